/*
 * Shows two switches bound to stored preferences: one turns notifications on or off and can be
 * toggled only by a logged-in user, and the other chooses between Hindi and English. Each switch
 * takes its starting state from PrefManager and writes the new value back when the user changes
 * it. The language switch also sends HomeFragment.webview, when it is not null, to a language
 * address, records a language type and relaunches the host activity. A dialog method logs the user
 * out by clearing preferences, marking the local user row as not logged in and opening
 * LoginActivity.
 */
package com.valvobex.travels.jabalpurtourism.fragments;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.activities.LoginActivity;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.utils.Language_Util;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

public class NotificationsFragment extends Fragment {
 /**
  * Both switches and prefManager are assigned in onCreateView, and the listeners read prefManager,
  * so they depend on that assignment happening first.
  */
 Switch allowNotificationSwitch,changelanguage;
 PrefManager prefManager;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Bound on every creation, also when recreated with a saved state.
        {
            allowNotificationSwitch = root.findViewById(R.id.allowNotificationSwitch);
            prefManager=new PrefManager(getActivity());
            // Without a login the switch stays visible but cannot be toggled, and it still shows
            // the stored value applied below.
            if(prefManager.getIsLogin()==false)
                allowNotificationSwitch.setEnabled(false);
            else
                allowNotificationSwitch.setEnabled(true);

            if(prefManager.getIsNotificationsAllow()==true)
                allowNotificationSwitch.setChecked(true);
            else
                allowNotificationSwitch.setChecked(false);
            // Registered after setChecked, so applying the starting state does not fire this
            // listener or write the preference again.
            allowNotificationSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {

                if (checked){
                    prefManager.setIsNotificationsAllow(true);
                }
                else{
                    prefManager.setIsNotificationsAllow(false);
                }
            });

            changelanguage = root.findViewById(R.id.changelanguage);
            if(prefManager.getIsLanguageHindi()==true)
                changelanguage.setChecked(true);
            else
                changelanguage.setChecked(false);
            // Same order as above: the stored state is applied before the listener exists, so only
            // a toggle by the user changes the language and restarts the activity.
            changelanguage.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (checked){
                    prefManager.setIsLanguageHindi(true);
                    if(HomeFragment.webview!=null) {
                        HomeFragment.webview.loadUrl("http://jabalpurtourism.in/getLanguage?ln=hi");
                    }
                    // Type 2 is paired with Hindi here and type 1 with English in the other
                    // branch, and Language_Util.setLanguage is called only after the type is
                    // stored.
                    prefManager.setLanguageType(2);
                    Language_Util.setLanguage(getActivity());
                    // Finishing the activity and then starting its own intent relaunches the same
                    // screen, so it is built again after the language change.
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }
                else{
                    prefManager.setIsLanguageHindi(false);
                    if(HomeFragment.webview!=null) {
                        HomeFragment.webview.loadUrl("http://jabalpurtourism.in/getLanguage?ln=en");
                    }
                    prefManager.setLanguageType(1);
                    Language_Util.setLanguage(getActivity());
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }

            });

        }

        return root;
    }

    /**
     * Shows a cancelable dialog with only a yes button; on yes it stores the logged-out state and
     * language type 0, clears preferences, sets IS_LOGIN to false on the row whose EMAIL_ID
     * matches the stored email, opens the login screen and finishes the host activity.
     */
    private void showAlert() {
        // show alert dialog


        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert)
                .setMessage("After login you can have notification feature.")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, (dialog, which) -> {

                    //set login false
                    prefManager.setIsLogin(false);
                    prefManager.setLanguageType(0);
                    Language_Util.setLanguage(getActivity());
                    prefManager.clear();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("IS_LOGIN", false);
                    getActivity().getContentResolver().update(User_TableData.CONTENT_URI_USER_INFO, contentValues, "EMAIL_ID = ?", new String[]{String.valueOf(prefManager.getUserEmailId())});


                    // move to login page
                    Intent mainIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mainIntent);
                    getActivity().finish();
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores an extra int 1 under the key waiting, next to the state saved by the superclass.
        savedInstanceState.putInt("waiting", 1);
    }
}
