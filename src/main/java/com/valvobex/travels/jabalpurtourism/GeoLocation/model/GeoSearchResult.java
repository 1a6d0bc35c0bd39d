package com.valvobex.travels.jabalpurtourism.GeoLocation.model;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

public class GeoSearchResult {
	private Address address;
	private LatLng latLng;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public GeoSearchResult(Address address) {
		this.address = address;
	}

	public String getAddress() {
		// The first line ends with a newline and later lines with ", ". The substring drops the
		// last character. A single line "X" gives "X". getMaxAddressLineIndex() is the last index in
		// use, so the loops include it.
		String addressText = address.getAddressLine(0) + "\n";
		for (int i = 1; i <= address.getMaxAddressLineIndex(); i++)
			addressText += address.getAddressLine(i) + ", ";

		return addressText.substring(0, addressText.length() - 1);
	}

	@Override
	public String toString() {
		String s = "";
		// The feature name is prefixed only when the address has one.
		if (address.getFeatureName() != null)
			s = address.getFeatureName() + ", ";
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
			s += address.getAddressLine(i);
		return s;
	}
}
