/*
 * Robolectric tests for the place picker, in three cases: a typed search started from
 * registration, whose chosen result flows back; a request for the device's own position; and how a
 * search result formats its address lines. The device position comes from a faked GPS fix and the
 * geocoder's answers from its shadow, so no real location or network is involved.
 */
package com.valvobex.travels.jabalpurtourism.GeoLocation;

import static com.valvobex.travels.jabalpurtourism.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.GeoLocation.CustomView.DelayAutoCompleteTextView;
import com.valvobex.travels.jabalpurtourism.GeoLocation.model.GeoSearchResult;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.activities.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {

    /**
     * Builds an English Address whose lines are numbered from 0 in the given order, as the
     * geocoder shadow will hand it back.
     */
    private static Address address(double lat, double lng, String... lines) {
        Address address = new Address(Locale.ENGLISH);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /**
     * Grants fine location, enables GPS and gives it a last-known fix stamped now, so a lookup
     * that takes the newest enabled fix gets these coordinates.
     */
    private static void deviceIsAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void aTypedPlaceIsSearchedAndTheChosenOneFillsRegistration() throws Exception {
        deviceIsAt(23.18, 79.95);
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(R.id.imgMapAddres).performClick();
        Intent request = shadowOf(registration).getNextStartedActivityForResult().intent;
        LocationFetcher fetcher = Robolectric.buildActivity(LocationFetcher.class, request).setup().get();
        shadowOf(fetcher.geocoder).setFromLocation(Arrays.asList(
                address(23.13, 79.80, "Bhedaghat", "Jabalpur"), address(23.20, 79.90, "Bargi Dam")));

        DelayAutoCompleteTextView search = fetcher.findViewById(R.id.geo_autocomplete);
        search.setText("Bhed");
        // Advances the main looper clock by 300 ms so work the search field posted with a delay
        // can run; waitFor then covers results arriving off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListAdapter adapter = search.getAdapter();
        waitFor(() -> adapter.getCount() == 2);
        // Address lines are joined with a newline and the text ends with a comma: the lines
        // Bhedaghat and Jabalpur become Bhedaghat, newline, Jabalpur and a final comma.
        assertEquals("Bhedaghat\nJabalpur,", ((GeoSearchResult) adapter.getItem(0)).getAddress());

        // The item click listener is called directly rather than through a tap on the dropdown, so
        // it is given a ListView over the same adapter from which position 0 can be read.
        ListView list = new ListView(fetcher);
        list.setAdapter(adapter);
        search.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertTrue(fetcher.isFinishing());
        Intent result = shadowOf(fetcher).getResultIntent();
        // currentLat is the device's 23.18 from deviceIsAt, not the chosen place's 23.13.
        assertEquals(23.18, result.getDoubleExtra("currentLat", 0), 1e-9);
        shadowOf(registration).receiveResult(request, shadowOf(fetcher).getResultCode(), result);
        assertEquals("Bhedaghat\nJabalpur,", ((TextView) registration.findViewById(R.id.edtAddress)).getText().toString());

        registration.findViewById(R.id.imgMapAddres).performClick();
        Intent again = shadowOf(registration).getNextStartedActivityForResult().intent;
        // Opening the picker again passes the place chosen before, 23.13 and 79.80 of Bhedaghat,
        // so registration kept the coordinates from the earlier result.
        assertEquals(23.13, again.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(79.80, again.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void theCurrentLocationComesBackWithGetLoc() {
        deviceIsAt(23.16, 79.93);
        LocationFetcher fetcher = Robolectric.buildActivity(LocationFetcher.class).setup().get();
        shadowOf(fetcher.geocoder).setFromLocation(Collections.singletonList(address(23.16, 79.93, "Napier Town")));
        fetcher.findViewById(R.id.btnCurrentLocation).performClick();
        // The current-location button ends the picker with RESULT_OK, the getLoc flag, and the
        // address line and coordinates the geocoder gives for the device's fix.
        assertEquals(Activity.RESULT_OK, shadowOf(fetcher).getResultCode());
        Intent result = shadowOf(fetcher).getResultIntent();
        assertTrue(result.getBooleanExtra("getLoc", false));
        assertEquals("Napier Town", result.getStringExtra("address"));
        assertEquals(79.93, result.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void aSearchResultKeepsItsLastAddressLine() {
        GeoSearchResult result = new GeoSearchResult(address(0, 0, "Dhuandhar Falls", "Bhedaghat", "Jabalpur 483053"));
        // getAddress ends the last of the three lines with a comma, while toString ends on the
        // line itself.
        assertTrue(result.getAddress().endsWith("Jabalpur 483053,"));
        assertTrue(result.toString().endsWith("Jabalpur 483053"));
    }
}
