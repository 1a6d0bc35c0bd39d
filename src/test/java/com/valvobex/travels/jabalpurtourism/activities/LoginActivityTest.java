package com.valvobex.travels.jabalpurtourism.activities;

import static com.valvobex.travels.jabalpurtourism.TestSupport.saved;
import static com.valvobex.travels.jabalpurtourism.TestSupport.snackbarText;
import static com.valvobex.travels.jabalpurtourism.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.TestSupport;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SocialRegRequest;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private PrefManager prefManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefManager = new PrefManager(activity);
    }

    private void logIn(String email, String password) {
        ((TextView) activity.findViewById(R.id.edtEmailId)).setText(email);
        ((TextView) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    /** Waits for the screen that the server's answer opens: requests started for a result stay queued. */
    private Intent nextStarted(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        // The condition only peeks, so the intent stays queued until it names the expected screen
        // and is then taken off with getNextStartedActivity.
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theLauncherShowsTheLoginScreen() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.loginBtn).isShown());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aLoggedInUserIsForwardedToMain() {
        // With the login flag already stored, a newly built login screen finishes at once and
        // starts MainActivity.
        prefManager.setIsLogin(true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInOpensMainWithTheUserSaved() throws Exception {
        // The registration sends mobile 9876543210 and returns the id, and the login is expected
        // to copy both into PrefManager.
        String id = TestSupport.register("Meera Joshi", "meera@example.com", "meera123");
        logIn("meera@example.com", "meera123");
        Intent main = nextStarted(activity, MainActivity.class);
        assertEquals("Meera Joshi", main.getStringExtra("Username"));
        assertEquals("meera@example.com", main.getStringExtra("EmailId"));
        assertEquals(id, prefManager.getUserId());
        assertEquals("9876543210", prefManager.getUserMobileNo());
        assertTrue(prefManager.getIsLogin());
        assertEquals("Meera Joshi", saved("meera@example.com", "USERNAME"));
        // Both the stored preference and the local PASSWORD column must be longer than 20
        // characters and must not contain the typed password, so neither keeps it as typed.
        for (String password : new String[]{prefManager.getUserPassword(), saved("meera@example.com", "PASSWORD")}) {
            assertTrue(password.length() > 20 && !password.contains("meera123"));
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        TestSupport.register("Kabir", "kabir@example.com", "kabir123");
        logIn("kabir@example.com", "wrong99");
        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!prefManager.getIsLogin());
    }

    @Test
    public void emptyFieldsSendNothing() {
        logIn("", "");
        // Each empty field stops the click with its own Snackbar, and email is checked before
        // password.
        assertEquals("!Please enter email Id...", snackbarText(activity));
        logIn("someone@example.com", "");
        assertEquals("!Please enter password...", snackbarText(activity));
        // The test takes the absence of any dialog as the sign that no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private Intent signInWithGoogle(String id, String name, String email) {
        activity.findViewById(R.id.googleSignInBtn).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the activity a successful Google result for the sign-in request it started, as the
        // sign-in screen would, and returns that request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, GoogleSignIn.signInResult(id, name, email));
        return request;
    }

    @Test
    public void aNewSocialAccountRegistersThenLandsOnMain() throws Exception {
        signInWithGoogle("g-1001", "Nisha Rao", "nisha@example.com");
        // An unknown social id leads to SocialRegistrationActivity, with the token id, name, email
        // and type Google as extras.
        Intent social = nextStarted(activity, SocialRegistrationActivity.class);
        assertEquals("g-1001", social.getStringExtra("social_token_id"));
        assertEquals("Nisha Rao", social.getStringExtra("name"));
        assertEquals("nisha@example.com", social.getStringExtra("email"));
        assertEquals("Google", social.getStringExtra("type"));

        ActivityController<SocialRegistrationActivity> controller = Robolectric.buildActivity(SocialRegistrationActivity.class, social).setup();
        SocialRegistrationActivity first = controller.get();
        ((TextView) first.findViewById(R.id.edtMobileNo)).setText("9988776655");
        ((TextView) first.findViewById(R.id.edtEmergencyContact1)).setText("9123456780");
        first.findViewById(R.id.imgMapAddres).performClick();
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
        shadowOf(first).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "Wright Town, Jabalpur").putExtra("lat", 23.17).putExtra("lng", 79.93));
        // Recreating after the picker's result checks that the picked address and coordinates
        // survive into the submitted form; the server later reports lat 23.17.
        SocialRegistrationActivity registration = controller.recreate().get();
        registration.findViewById(R.id.submitBtn).performClick();
        Intent main = nextStarted(registration, MainActivity.class);
        // Submit opens MainActivity with the typed mobile number, saves the user locally and
        // stores the social token and login flag.
        assertEquals("9988776655", main.getStringExtra("MobileNo"));
        assertEquals("Nisha Rao", saved("nisha@example.com", "USERNAME"));
        assertEquals("g-1001", prefManager.getSocialTokenId());
        assertTrue(prefManager.getIsLogin());
        assertEquals("23.17", TestSupport.api().getProfile(prefManager.getUserId()).execute().body().getUserDetails().getAddressLat());
    }

    @Test
    public void aKnownSocialAccountGoesStraightToMain() throws Exception {
        SocialRegRequest known = new SocialRegRequest();
        known.setName("Arjun Mehta");
        known.setEmail("arjun@example.com");
        known.setMobileNo("9000011111");
        known.setSocialTokenID("g-2002");
        known.setUserLoginMobileType("Google");
        // Registers the social account first through the new-URL client, so the sign-in below
        // finds it already known.
        RetrofitService.getNewRetrofitClient().create(RetrofitApi.class).registerSocial(known).execute();

        signInWithGoogle("g-2002", "Arjun Mehta", "arjun@example.com");
        // A known token skips social registration: MainActivity opens with the name, and the login
        // type is stored as Google.
        Intent main = nextStarted(activity, MainActivity.class);
        assertEquals("Arjun Mehta", main.getStringExtra("Username"));
        assertEquals("Google", prefManager.getLoginType());
        assertEquals("Arjun Mehta", saved("arjun@example.com", "USERNAME"));
    }
}
