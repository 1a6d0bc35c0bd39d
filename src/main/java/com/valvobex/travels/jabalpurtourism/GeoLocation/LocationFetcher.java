/*
 * Lets the user pick a place and hands it back to the calling activity as a result. onCreate shows
 * any earlier address passed in with its coordinates. It connects a delayed autocomplete field to
 * GeoAutoCompleteAdapter and sets up a button that turns the device's current fix into an address.
 * A pick from the dropdown and the button press both end in returnResult, which packs the extras
 * into a RESULT_OK intent and finishes. The adapter's Filter calls findLocations from its worker
 * thread and swaps resultList only in publishResults, which runs on the UI thread.
 */
package com.valvobex.travels.jabalpurtourism.GeoLocation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.valvobex.travels.jabalpurtourism.GeoLocation.CustomView.DelayAutoCompleteTextView;
import com.valvobex.travels.jabalpurtourism.GeoLocation.model.GeoSearchResult;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.utils.LocationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Address picker: searches the typed place with the Geocoder, or takes the device's current
 * location, and returns address, lat, lng, getLoc, currentLat and currentLng to the caller.
 */
public class LocationFetcher extends AppCompatActivity {

    /**
     * Upper bound on matches for one lookup, passed to both Geocoder overloads, so a search gives
     * zero to five suggestions.
     */
    private static final int MAX_RESULTS = 5;

    DelayAutoCompleteTextView geoAutocomplete;
    ProgressBar loadingIndicator;
    TextView txtPreviousAddress;
    Button btnCurrentLocation;
    LocationHelper myLocationHelper;
    /**
     * One Geocoder is shared by the current-location button and the adapter, which gets it through
     * its constructor.
     */
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fetcher);
        // Built before the listeners below because both read its location; the dropdown path
        // passes that fix, possibly null, as the current position.
        myLocationHelper = new LocationHelper(this);
        geocoder = new Geocoder(this);
        // The permission request runs asynchronously, and onCreate goes on building the screen
        // without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        txtPreviousAddress = findViewById(R.id.txtPreviousAddress);
        Bundle extras = getIntent().getExtras();
        // The earlier address is shown only when an "address" extra is present; lat and lng are
        // read with getDouble, which gives 0.0 when absent, so the text may read "Main Road\n(0.0,
        // 0.0)".
        if (extras != null && extras.getString("address") != null) {
            txtPreviousAddress.setText(extras.getString("address") + "\n("
                    + extras.getDouble("lat") + ", " + extras.getDouble("lng") + ")");
            txtPreviousAddress.setVisibility(View.VISIBLE);
        }

        loadingIndicator = findViewById(R.id.pb_loading_indicator);
        geoAutocomplete = findViewById(R.id.geo_autocomplete);
        geoAutocomplete.setLoadingIndicator(loadingIndicator);
        geoAutocomplete.setAdapter(new GeoAutoCompleteAdapter(this, geocoder));
        // The item is the GeoSearchResult the adapter holds at that position, carrying the LatLng
        // set in findLocations; getLoc false marks a searched place rather than the device's own
        // position.
        geoAutocomplete.setOnItemClickListener((parent, view, position, id) -> {
            GeoSearchResult result = (GeoSearchResult) parent.getItemAtPosition(position);
            returnResult(result.getAddress(), result.getLatLng(), false, myLocationHelper.getLocation());
        });

        btnCurrentLocation = findViewById(R.id.btnCurrentLocation);
        btnCurrentLocation.setOnClickListener(v -> {
            Location location = myLocationHelper.getLocation();
            // Without a fix the activity stays open and returns nothing.
            if (location == null) {
                Toast.makeText(this, "Current location not available", Toast.LENGTH_SHORT).show();
                return;
            }
            // Fallback label used when reverse geocoding finds nothing or fails, e.g. "23.18,
            // 79.95" for a fix at those coordinates.
            String address = location.getLatitude() + ", " + location.getLongitude();
            try {
                // Asks for a single address because only the first one is used.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = new GeoSearchResult(addresses.get(0)).getAddress();
                }
            } catch (IOException e) {
                Log.e("LocationFetcher", "" + e);
            }
            // Here the chosen point and the current position are the same fix, and getLoc is true.
            returnResult(address, new LatLng(location.getLatitude(), location.getLongitude()), true, location);
        });
    }

    /** current: the device's position, or null when it is not known. */
    private void returnResult(String address, LatLng latLng, boolean getLoc, Location current) {
        Intent data = new Intent();
        data.putExtra("address", address);
        data.putExtra("lat", latLng.latitude);
        data.putExtra("lng", latLng.longitude);
        data.putExtra("getLoc", getLoc);
        // currentLat and currentLng are left out entirely when there is no fix, so a reader of the
        // result needs hasExtra to tell that case from getDouble's 0.0 default.
        if (current != null) {
            data.putExtra("currentLat", current.getLatitude());
            data.putExtra("currentLng", current.getLongitude());
        }
        // The result must be set before finish so that it reaches the caller when this activity
        // closes.
        setResult(RESULT_OK, data);
        finish();
    }

    /** Lists the Geocoder's matches for the typed text. */
    static class GeoAutoCompleteAdapter extends BaseAdapter implements Filterable {

        private final Context context;
        private final Geocoder geocoder;
        /**
         * Replaced as a whole in publishResults and never changed in place; it starts empty, so
         * getCount is 0 before the first search.
         */
        private List<GeoSearchResult> resultList = new ArrayList<>();

        GeoAutoCompleteAdapter(Context context, Geocoder geocoder) {
            this.context = context;
            this.geocoder = geocoder;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public GeoSearchResult getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; the platform one-line dropdown layout has a
            // TextView at its root, which the cast below relies on.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            ((TextView) convertView).setText(getItem(position).getAddress());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on each call; the only state the filtering keeps is
            // resultList.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint gives an empty FilterResults with count 0, which
                    // publishResults treats the same as no matches.
                    if (constraint != null) {
                        List<GeoSearchResult> results = findLocations(constraint.toString());
                        filterResults.values = results;
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only a non-empty result replaces resultList; with zero matches the list is
                    // left as it was and the view is told the data set is invalid.
                    if (results != null && results.count > 0) {
                        resultList = (List<GeoSearchResult>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return ((GeoSearchResult) resultValue).getAddress();
                }
            };
        }

        /**
         * Lookup errors are logged and swallowed, so a failed search gives the same empty list as
         * a search with no match; three geocoder hits give three results.
         */
        private List<GeoSearchResult> findLocations(String query) {
            List<GeoSearchResult> results = new ArrayList<>();
            try {
                for (Address address : geocode(query)) {
                    GeoSearchResult result = new GeoSearchResult(address);
                    // The LatLng is copied from the Address here, and the dropdown's click
                    // listener reads it back.
                    result.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
                    results.add(result);
                }
            } catch (IOException | InterruptedException e) {
                Log.e("LocationFetcher", "" + e);
            }
            return results;
        }

        // Runs on the filter's worker thread; from Android 13 on, the Geocoder answers a listener.
        private List<Address> geocode(String query) throws IOException, InterruptedException {
            // Below API 33 the blocking overload returns the list directly on the filter's thread.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return geocoder.getFromLocationName(query, MAX_RESULTS);
            }
            List<Address> found = new ArrayList<>();
            // The listener may be called on another thread; the latch holds this method until
            // onGeocode or onError counts it down once.
            CountDownLatch done = new CountDownLatch(1);
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    found.addAll(addresses);
                    done.countDown();
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("LocationFetcher", "" + errorMessage);
                    done.countDown();
                }
            });
            // await gives up after 30 seconds; its boolean result is not checked, so the list is
            // returned as it stands, empty if no callback has added to it.
            done.await(30, TimeUnit.SECONDS);
            return found;
        }
    }
}
