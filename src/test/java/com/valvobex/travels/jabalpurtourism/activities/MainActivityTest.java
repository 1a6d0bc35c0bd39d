package com.valvobex.travels.jabalpurtourism.activities;

import static com.valvobex.travels.jabalpurtourism.TestSupport.saved;
import static com.valvobex.travels.jabalpurtourism.TestSupport.snackbarText;
import static com.valvobex.travels.jabalpurtourism.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.Switch;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.TestSupport;
import com.valvobex.travels.jabalpurtourism.fragments.HomeFragment;
import com.valvobex.travels.jabalpurtourism.fragments.NotificationsFragment;
import com.valvobex.travels.jabalpurtourism.fragments.ProfileFragment;
import com.valvobex.travels.jabalpurtourism.fragments.ResetPasswordFragment;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests set login state here before a screen starts and read back what the screens stored, so
     * this instance is expected to share storage with them.
     */
    private final PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // isUpdated is static, so it is reset before each test to keep one test's profile edit
        // from affecting the next.
        EditProfileActivity.isUpdated = false;
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity loggedIn(String name, String email, String password) throws Exception {
        prefManager.setUserId(TestSupport.register(name, email, password));
        prefManager.setIsLogin(true);
        // An empty intent carries no Username or EmailId extras, so what the screen shows has to
        // come from the stored id and the server.
        return start(new Intent());
    }

    private Fragment show(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Idling runs the fragment transaction the tab change queued; without it the container
        // would still hold the previous fragment.
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndSwitchesAmongTheFragments() {
        MainActivity main = start(new Intent().putExtra("Username", "Sita Verma").putExtra("EmailId", "sita@example.com"));
        assertEquals("Sita Verma", text(main, R.id.txtUserName));
        assertEquals("sita@example.com", text(main, R.id.txtUserEmail));
        // HomeFragment is in the container before any tab is chosen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue(show(main, R.id.navigation_profile) instanceof ProfileFragment);
        assertTrue(show(main, R.id.navigation_reset_password) instanceof ResetPasswordFragment);
        assertTrue(show(main, R.id.navigation_notifications) instanceof NotificationsFragment);
        assertTrue(show(main, R.id.navigation_home) instanceof HomeFragment);
    }

    @Test
    public void profileIsFilledFromTheServerThenEditedAndBroadcast() throws Exception {
        MainActivity main = loggedIn("Gopal Das", "gopal@example.com", "gopal123");
        show(main, R.id.navigation_profile);
        // The profile arrives from the server's thread, so the test waits for the name field; the
        // address is the one TestSupport.register sent.
        waitFor(() -> text(main, R.id.edtName).equals("Gopal Das"));
        assertEquals("Civic Centre, Jabalpur", text(main, R.id.edtAddress));
        assertEquals("Gopal Das", saved("gopal@example.com", "USERNAME"));

        editName(main, "Gopal Das Sharma");
        // One edit is expected to reach four places: PrefManager, the header name, the local user
        // row and the server's profile.
        assertEquals("Gopal Das Sharma", prefManager.getUserName());
        assertEquals("Gopal Das Sharma", text(main, R.id.txtUserName));
        assertEquals("Gopal Das Sharma", saved("gopal@example.com", "USERNAME"));
        assertEquals("Gopal Das Sharma", TestSupport.api().getProfile(prefManager.getUserId()).execute().body()
                .getUserDetails().getUserName());
    }

    /** Edits the name from the shown profile as the user does; returns when Edit profile closes. */
    private void editName(MainActivity main, String name) throws InterruptedException {
        main.findViewById(R.id.editProfileBtn).performClick();
        // The edit screen is started plainly, not for a result, and is built here from that
        // intent.
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        ((TextView) edit.findViewById(R.id.edtName)).setText(name);
        edit.findViewById(R.id.updateProfile).performClick();
        // The edit screen is expected to finish once the update is done; waitFor idles the looper
        // until then.
        waitFor(edit::isFinishing);
    }

    @Test
    public void aRecreatedEditProfileSavesTheNewEmailAndPlaceOnTheSameRowAndKeepsThePassword() throws Exception {
        MainActivity main = loggedIn("Kiran Rai", "kiran@example.com", "kiran123");
        show(main, R.id.navigation_profile);
        waitFor(() -> text(main, R.id.edtName).equals("Kiran Rai"));
        String password = saved("kiran@example.com", "PASSWORD");
        // Registration stored a password longer than 20 characters that does not contain the typed
        // one.
        assertTrue(password.length() > 20 && !password.contains("kiran123"));

        main.findViewById(R.id.editProfileBtn).performClick();
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.imgMapAddres).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "Gorakhpur, Jabalpur").putExtra("lat", 23.15).putExtra("lng", 79.92));
        // The picker's result is delivered before recreation, so the picked place must survive
        // into the new instance; the email is changed only afterwards.
        EditProfileActivity edit = controller.recreate().get();
        ((TextView) edit.findViewById(R.id.edtEmail)).setText("kiran.rai@example.com");
        edit.findViewById(R.id.updateProfile).performClick();
        waitFor(edit::isFinishing);
        // The local row is found under the new email with its name and a non-null password.
        // PrefManager holds the new email, and the server has lat 23.15 from the picker.
        assertEquals("Kiran Rai", saved("kiran.rai@example.com", "USERNAME"));
        assertNotNull(saved("kiran.rai@example.com", "PASSWORD"));
        assertEquals("kiran.rai@example.com", prefManager.getUserEmailId());
        assertEquals("23.15", TestSupport.api().getProfile(prefManager.getUserId()).execute().body().getUserDetails().getAddressLat());
    }

    @Test
    public void theTabsStillWorkAfterTheScreenIsRecreated() throws Exception {
        prefManager.setUserId(TestSupport.register("Anil", "anil@example.com", "anil123"));
        prefManager.setIsLogin(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        show(controller.get(), R.id.navigation_profile);
        MainActivity profile = controller.recreate().get();
        // After recreation the restored profile fragment still loads the name from the server.
        waitFor(() -> text(profile, R.id.edtName).equals("Anil"));

        show(profile, R.id.navigation_reset_password);
        MainActivity password = controller.recreate().get();
        password.findViewById(R.id.updatePassword).performClick();
        // The recreated reset fragment still checks its fields and shows this Snackbar for an
        // empty old password.
        assertEquals("!Please enter old password...", snackbarText(password));

        show(password, R.id.navigation_notifications);
        ((Switch) controller.recreate().get().findViewById(R.id.allowNotificationSwitch)).setChecked(false);
        assertFalse(prefManager.getIsNotificationsAllow());
    }

    @Test
    public void resetPasswordChecksTheOldOneAndClearsTheFields() throws Exception {
        MainActivity main = loggedIn("Lata", "lata@example.com", "lata123");
        show(main, R.id.navigation_reset_password);
        // Old, new and confirm fields, filled in this order from each array.
        int[] fields = {R.id.edtOldPassword, R.id.edtNewPassword, R.id.edtConfirmNewPassword};
        String[] wrong = {"nope12", "lata456", "lata456"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) main.findViewById(fields[i])).setText(wrong[i]);
        }
        main.findViewById(R.id.updatePassword).performClick();
        // A wrong old password is refused by the server with this toast.
        waitFor(() -> "Old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) main.findViewById(R.id.edtOldPassword)).setText("lata123");
        main.findViewById(R.id.updatePassword).performClick();
        waitFor(() -> "Password changed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Success clears all three fields, and the server now accepts lata456 at login.
        assertEquals("", text(main, R.id.edtOldPassword) + text(main, R.id.edtNewPassword) + text(main, R.id.edtConfirmNewPassword));
        assertEquals("True", TestSupport.api().loginUser("lata@example.com", "lata456", "t").execute().body().getStatus());

        String[] again = {"lata456", "lata789", "lata789"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) main.findViewById(fields[i])).setText(again[i]);
        }
        // The test taps update and at once switches to Home, replacing the reset fragment while
        // the request runs. Once the progress dialog closes, the server accepts lata789, so the
        // change completes without the fragment.
        main.findViewById(R.id.updatePassword).performClick();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("True", TestSupport.api().loginUser("lata@example.com", "lata789", "t").execute().body().getStatus());
    }

    @Test
    public void notificationsSwitchIsStoredAndNeedsALogin() {
        MainActivity loggedOut = start(new Intent());
        show(loggedOut, R.id.navigation_notifications);
        // With no login stored, the notifications switch is disabled.
        assertFalse(loggedOut.findViewById(R.id.allowNotificationSwitch).isEnabled());

        prefManager.setIsLogin(true);
        MainActivity main = start(new Intent());
        show(main, R.id.navigation_notifications);
        Switch allow = main.findViewById(R.id.allowNotificationSwitch);
        // Once logged in, the switch is enabled and starts checked, and unchecking it stores
        // false.
        assertTrue(allow.isEnabled() && allow.isChecked());
        allow.setChecked(false);
        assertFalse(prefManager.getIsNotificationsAllow());
    }

    @Test
    public void hindiSwitchStoresReloadsAndRestartsInHindiWithTheEditedName() throws Exception {
        prefManager.setUserId(TestSupport.register("Pooja Shukla", "pooja@example.com", "pooja123"));
        MainActivity main = start(new Intent().putExtra("Username", "Pooja Shukla").putExtra("EmailId", "pooja@example.com"));
        show(main, R.id.navigation_profile);
        waitFor(() -> text(main, R.id.edtName).equals("Pooja Shukla"));
        editName(main, "Pooja S. Tiwari");
        show(main, R.id.navigation_notifications);
        ((Switch) main.findViewById(R.id.changelanguage)).setChecked(true);
        // Checking the language switch stores type 2 for Hindi, reloads HomeFragment's static web
        // view with ln=hi and finishes the screen.
        assertEquals(2, prefManager.getLanguageType());
        assertTrue(shadowOf(HomeFragment.webview).getLastLoadedUrl().endsWith("ln=hi"));
        assertTrue(main.isFinishing());

        // The restart intent is the next started activity. The new screen uses the hi locale and
        // shows the name as edited before the switch, and its notifications tab has the Hindi
        // title.
        MainActivity hindi = start(shadowOf(main).getNextStartedActivity());
        assertEquals("hi", hindi.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Pooja S. Tiwari", text(hindi, R.id.txtUserName));
        assertEquals("सेटिंग्स", ((BottomNavigationView) hindi.findViewById(R.id.navigation)).getMenu()
                .findItem(R.id.navigation_notifications).getTitle().toString());
        show(hindi, R.id.navigation_notifications);
        Switch language = hindi.findViewById(R.id.changelanguage);
        assertTrue(language.isChecked());
        language.setChecked(false);
        // Unchecking switches back to type 1 and ln=en.
        assertEquals(1, prefManager.getLanguageType());
        assertTrue(shadowOf(HomeFragment.webview).getLastLoadedUrl().endsWith("ln=en"));
    }
}
