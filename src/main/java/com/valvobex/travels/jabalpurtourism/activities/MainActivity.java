/*
 * Hosts one fragment at a time in fragmentContainer, chosen from the bottom navigation.
 * Language_Util runs before setContentView so the layout is inflated in the chosen locale. The
 * header prefers the launching intent's extras and falls back to PrefManager. profileReceiver is
 * registered in onCreate and unregistered in onDestroy, and keeps both the header and those extras
 * up to date.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.fragments.HomeFragment;
import com.valvobex.travels.jabalpurtourism.fragments.NotificationsFragment;
import com.valvobex.travels.jabalpurtourism.fragments.ProfileFragment;
import com.valvobex.travels.jabalpurtourism.fragments.ResetPasswordFragment;
import com.valvobex.travels.jabalpurtourism.utils.Language_Util;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

/**
 * Shows the user's name and email and hosts the home page, profile, password and settings
 * fragments behind a bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    TextView txtUserName, txtUserEmail;
    BottomNavigationView navigation;
    PrefManager prefManager;

    // EditProfileActivity broadcasts ACTION_MAIN with the new name and email. They also go into
    // this screen's intent, which NotificationsFragment starts again on a language change.
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            txtUserName.setText(intent.getStringExtra("name"));
            txtUserEmail.setText(intent.getStringExtra("email"));
            getIntent().putExtra("Username", intent.getStringExtra("name")).putExtra("EmailId", intent.getStringExtra("email"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the views would be inflated with the old locale.
        Language_Util.setLanguage(this);
        setContentView(R.layout.activity_main);

        prefManager = new PrefManager(this);
        txtUserName = findViewById(R.id.txtUserName);
        txtUserEmail = findViewById(R.id.txtUserEmail);
        String name = getIntent().getStringExtra("Username");
        String email = getIntent().getStringExtra("EmailId");
        // When the activity is launched without extras, the values saved by
        // LoginActivity.saveUserInfo are shown instead.
        txtUserName.setText(name != null ? name : prefManager.getUserName());
        txtUserEmail.setText(email != null ? email : prefManager.getUserEmailId());

        navigation = findViewById(R.id.navigation);
        // Each selection builds a new fragment instance; any id not listed, including the home
        // item, loads HomeFragment.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_profile:
                    loadFragment(new ProfileFragment());
                    return true;
                case R.id.navigation_reset_password:
                    loadFragment(new ResetPasswordFragment());
                    return true;
                case R.id.navigation_notifications:
                    loadFragment(new NotificationsFragment());
                    return true;
                default:
                    loadFragment(new HomeFragment());
                    return true;
            }
        });
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment that was shown, and loading here would replace it.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
        // Registered after the views are found, since onReceive writes to them.
        registerReceiver(profileReceiver, new IntentFilter(Intent.ACTION_MAIN));
    }

    private void loadFragment(Fragment fragment) {
        // replace runs without addToBackStack, so back leaves the activity instead of stepping
        // through fragments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(profileReceiver);
        super.onDestroy();
    }
}
