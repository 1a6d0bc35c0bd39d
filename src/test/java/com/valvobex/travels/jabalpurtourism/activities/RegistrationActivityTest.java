/*
 * Robolectric tests drive RegistrationActivity only through its views, then check what it shows,
 * what it starts and what the server behind TestSupport.api() stored. setUp starts that server and
 * builds a resumed activity into the shared activity field. type and clickRegister act on that
 * instance, while the static fillForm takes any instance, so the duplicate and recreate tests can
 * fill a second one. fillForm fills every field and answers the map pick itself. The tests wait
 * with waitFor for the register click's outcome before checking.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import static com.valvobex.travels.jabalpurtourism.TestSupport.snackbarText;
import static com.valvobex.travels.jabalpurtourism.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.TestSupport;
import com.valvobex.travels.jabalpurtourism.utils.CustomEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Set in setUp. The recreate test replaces it with the rebuilt instance, so the waitFor
     * lambda, which reads this field, watches the activity that actually registers.
     */
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    /**
     * Sets the text straight on the view, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the text of the snackbar the click showed, so the checks compare whole messages,
     * leading "!" included.
     */
    private String clickRegister() {
        activity.findViewById(R.id.registerBtn).performClick();
        return snackbarText(activity);
    }

    /** Fills every field and picks the address as the map screen returns it. */
    static void fillForm(RegistrationActivity activity, String email) {
        // ids and texts are parallel: texts[i] goes into ids[i]. Both passwords are the same six
        // characters, enough for the length check that rejects five. The email comes from the
        // caller because a second registration of one address is refused.
        int[] ids = {R.id.edtName, R.id.edtMobileNo, R.id.edtEmailId, R.id.edtEmergencyContact1, R.id.edtPassword, R.id.edtConfirmPassword};
        String[] texts = {"Ravi Kumar", "9876543210", email, "9123456780", "secret1", "secret1"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(texts[i]);
        }
        // The map icon starts the picker for a result. The started intent is taken back and
        // answered with RESULT_OK and the place extras, so no real picker runs. The lat 23.16 is
        // what the recreate test later reads back as AddressLat.
        activity.findViewById(R.id.imgMapAddres).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "Napier Town, Jabalpur")
                .putExtra("lat", 23.16).putExtra("lng", 79.94).putExtra("currentLat", 23.18).putExtra("currentLng", 79.95));
    }

    @Test
    public void checksStopAtTheFirstFailingFieldAndSendNothing() {
        // Each step corrects the field that failed and leaves the next one wrong, so every message
        // proves the checks run in this order and stop at the first failure. An empty form fails
        // on the name first.
        assertEquals("!Please enter name...", clickRegister());
        type(R.id.edtName, "Ravi");
        // Eleven digits fail the mobile check; the ten digits typed next pass.
        type(R.id.edtMobileNo, "98765432101");
        assertEquals("!Please enter mobile no...", clickRegister());
        type(R.id.edtMobileNo, "9876543210");
        // An email with no "@" fails.
        type(R.id.edtEmailId, "ravi.example.com");
        assertEquals("!Please enter email Id...", clickRegister());
        type(R.id.edtEmailId, "ravi@example.com");
        assertEquals("!Please Enter Emergency Contact 1...", clickRegister());
        type(R.id.edtEmergencyContact1, "9123456780");
        // Five characters fail the minimum of six; "123456" passes.
        type(R.id.edtPassword, "12345");
        assertEquals("!Please enter password of atleast 6 digits...", clickRegister());
        type(R.id.edtPassword, "123456");
        assertEquals("!Please enter confirm password...", clickRegister());
        type(R.id.edtConfirmPassword, "654321");
        assertEquals("!Please enter same confirm password...", clickRegister());
        type(R.id.edtConfirmPassword, "123456");
        // An address of only spaces counts as none, since no place was picked in this test.
        type(R.id.edtAddress, "   ");
        assertEquals("!Please select address...", clickRegister());
        // After all these clicks, no dialog was shown and no activity was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registeringStoresTheUserAndOpensLogin() throws Exception {
        fillForm(activity, "ravi.kumar@example.com");
        activity.findViewById(R.id.registerBtn).performClick();
        // Waits for the activity to finish before reading what it started.
        waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the address and password fillForm typed succeeds, so the server stored
        // the user with that password.
        assertEquals("True", TestSupport.api().loginUser("ravi.kumar@example.com", "secret1", "t").execute().body().getStatus());

        // A second form uses the same address. The server refuses it, the toast shows its message
        // and this activity stays open.
        RegistrationActivity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fillForm(again, "ravi.kumar@example.com");
        again.findViewById(R.id.registerBtn).performClick();
        waitFor(() -> "This email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void aRecreatedFormStillRegistersWithThePickedPlace() throws Exception {
        // The controller is kept because recreate() needs it. recreate() destroys and rebuilds the
        // activity, as a rotation does, so the typed fields and the picked place must survive
        // through saved state.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        fillForm(controller.get(), "ravi.rotated@example.com");
        activity = controller.recreate().get();
        activity.findViewById(R.id.registerBtn).performClick();
        waitFor(() -> activity.isFinishing());
        // getUserId() + "" turns the id, whatever its type, into the String that getProfile takes.
        String id = TestSupport.api().loginUser("ravi.rotated@example.com", "secret1", "t").execute().body().getUserDetails().getUserId() + "";
        // "23.16" is the latitude fillForm picked before the recreate, so the rebuilt activity
        // sent the picked place.
        assertEquals("23.16", TestSupport.api().getProfile(id).execute().body().getUserDetails().getAddressLat());
    }

    @Test
    public void fieldIconsShowTheirInfo() {
        // Each field's icon opens a dialog with that field's help string.
        assertEquals(activity.getString(R.string.mobile_reg), tapIcon(R.id.edtMobileNo));
        assertEquals(activity.getString(R.string.emergencycontact_reg), tapIcon(R.id.edtEmergencyContact1));
    }

    private String tapIcon(int id) {
        CustomEditText field = activity.findViewById(id);
        // Down time and event time are both now. Only an ACTION_UP is sent, with meta state 0, at
        // 2 pixels in from the right edge and 5 down, where the test expects the field's icon.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
        // Reads the text of the latest dialog. If the touch opened none, getLatestDialog() gives
        // null and the test fails with a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void termsLinkOpensUnderlinedTermsThatBackCloses() {
        activity.findViewById(R.id.terms).performClick();
        // The intent the terms link started is used to build the Terms_and_conditions activity, so
        // that screen gets whatever extras the link put in.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Terms_and_conditions terms = Robolectric.buildActivity(Terms_and_conditions.class, next).setup().get();
        // headers and texts are parallel: each header view must show its matching string.
        int[] headers = {R.id.mobile, R.id.contact, R.id.address};
        int[] texts = {R.string.header_2, R.string.header_3, R.string.header_4};
        for (int i = 0; i < headers.length; i++) {
            TextView header = terms.findViewById(headers[i]);
            assertEquals(terms.getString(texts[i]), header.getText().toString());
            // spans[0] assumes at least one UnderlineSpan. Its end must equal the text length, so
            // the underline reaches the last character.
            UnderlineSpan[] spans = ((Spanned) header.getText()).getSpans(0, header.length(), UnderlineSpan.class);
            assertEquals(header.length(), ((Spanned) header.getText()).getSpanEnd(spans[0]));
        }
        // The back button must finish the terms screen.
        terms.findViewById(R.id.btnback).performClick();
        assertTrue(terms.isFinishing());
    }
}
