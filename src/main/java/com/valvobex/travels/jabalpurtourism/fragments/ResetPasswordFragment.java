/*
 * Lets a logged-in user change their password. A button click checks the three fields in a fixed
 * order and stops with a Snackbar at the first check that fails, then checks connectivity. With a
 * network it shows a blocking progress dialog and sends the user id with the old and new passwords
 * through Retrofit; without one it shows an alert with a single OK button. The response callback
 * shows the server's message as a Toast, clears the fields on success, hides the keyboard and
 * dismisses the dialog.
 */
package com.valvobex.travels.jabalpurtourism.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.ResetPasswordResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends Fragment {
    EditText edtOldPassword, edtNewPassword, edtConfirmNewPassword;
    Button updatePassword;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    /**
     * Anchor view for the validation Snackbars.
     */
    ScrollView mainScroll;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // Bound on every creation, also when recreated with a saved state.
        {
            edtOldPassword = view.findViewById(R.id.edtOldPassword);
            edtNewPassword = view.findViewById(R.id.edtNewPassword);
            edtConfirmNewPassword = view.findViewById(R.id.edtConfirmNewPassword);
            mainScroll = view.findViewById(R.id.mainScroll);

            prefManager = new PrefManager(getActivity());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);

            // buttons
            updatePassword = view.findViewById(R.id.updatePassword);

            // The checks run in this order and the first failure returns; for example old "a", new
            // "abc" and confirm "abd" pass the three empty-field checks and stop at the equality
            // check.
            updatePassword.setOnClickListener(view1 -> {

                // validate fields
                if (!validOldPassword()) {
                    Snackbar.make(mainScroll, "!Please enter old password...", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                if (!validNewPassword()) {
                    Snackbar.make(mainScroll, "!Please enter new  password...", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                if (!validConfirmNewPassword()) {
                    Snackbar.make(mainScroll, "!Please enter confirm new password...", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                if (!validNewPasswordEquality()) {
                    Snackbar.make(mainScroll, "!Please enter same confirm new password...", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // check for internet
                if (isNetworkConnected()) {

                    // Reached only after the connectivity check passes, so a tap while offline
                    // never shows the dialog.
                    if (progressDialog != null)
                        progressDialog.show();

                    // hide keyboard
                    try {
                        // SOFT_INPUT_STATE_HIDDEN asks the window to keep the keyboard hidden; a
                        // failure here is only logged and does not stop the request.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // The caller passes the old password, the new password and then the user id,
                    // and getResetPassword hands them to the API as user id, old, new.
                    getResetPassword(edtOldPassword.getText().toString(), edtNewPassword.getText().toString(), prefManager.getUserId());
                } else {
                    // hide progress
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    String message = getResources().getString(R.string.internetMessage);
                    showAlertDialog(message);
                }
            });
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("waiting", 1);
    }


    // internet check back dialog
    private void showAlertDialog(String message) {
        AlertDialog.Builder alertDialogB = new AlertDialog.Builder(getActivity());
        alertDialogB.setMessage(message);
        alertDialogB.setNegativeButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialogB.create().show();
    }


    // check for internet functions
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and is connected; with no active network
        // getActiveNetworkInfo returns null and the result is false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    // validate edit text fields
    // valid old password
    public boolean validOldPassword() {
        // Passes any non-empty text, including text made only of spaces, because isEmpty is true
        // only for length 0.
        if (edtOldPassword.getText() == null || edtOldPassword.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    // valid new password
    public boolean validNewPassword() {
        if (edtNewPassword.getText() == null || edtNewPassword.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    // valid confirm password
    public boolean validConfirmNewPassword() {
        if (edtConfirmNewPassword.getText() == null || edtConfirmNewPassword.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    // new passwords equality
    public boolean validNewPasswordEquality() {
        // An exact, case-sensitive comparison; in the click handler the empty-field checks run
        // first, so two empty fields never reach this check.
        if (!edtNewPassword.getText().toString().equals(edtConfirmNewPassword.getText().toString()))
            return false;
        return true;
    }

    // service for reset password
    private void getResetPassword(String oldPassword, String newPassword, String UserId) {
        // prepare call in Retrofit 2.0
        RetrofitApi retrofitApi = RetrofitService.getRetrofitClient().create(RetrofitApi.class);
        Call<ResetPasswordResponseModel> call = retrofitApi.resetPassword(UserId, oldPassword, newPassword);

        //asynchronous call
        call.enqueue(new Callback<ResetPasswordResponseModel>() {
            @Override
            public void onResponse(Call<ResetPasswordResponseModel> call, Response<ResetPasswordResponseModel> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body throws here and is caught below, and after that the keyboard
                        // is still hidden and the dialog dismissed.
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                            // successful password
                            Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();

                            // The fields are cleared only on success, so after a False status the
                            // user can correct the entries and send again.
                            edtOldPassword.setText("");
                            edtNewPassword.setText("");
                            edtConfirmNewPassword.setText("");
                        } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                            // password fails
                            Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // hide keyboard, unless the user has left this screen meanwhile
                    if (isAdded())
                        hideKeyboard(getActivity());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                } else {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // isAdded guards getResources, which throws once the fragment is detached.
                    if (isAdded())
                        Toast.makeText(getActivity(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponseModel> call, Throwable t) {
                Log.e("Observer", "" + t.toString());
                // display Toast
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();
                    // Both calls share one try, so on a detached fragment they are skipped, but
                    // the dialog below is still dismissed.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // hide progress
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    // close the soft keyboard if open
    public static void hideKeyboard(Activity activity) {
        // Static, so it works with any activity passed in; it takes the window token from the view
        // that has focus.
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            // A new View is never attached to a window, so its token is null; it only ensures
            // there is a view to ask for a token.
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}
