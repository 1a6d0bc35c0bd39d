/*
 * Shows the logged-in user's profile and keeps a local copy of it. onCreateView binds the fields
 * and, when a user id is stored, shows a blocking progress dialog and fetches the profile through
 * Retrofit; onResume repeats the fetch each time the screen comes back. A successful response
 * fills the fields and the coordinate strings and stores the token. It then either writes the user
 * to the content provider through saveUserInfo or, when EditProfileActivity.isUpdated is set, only
 * clears that flag. The edit button passes the values on screen and the coordinates to
 * EditProfileActivity as extras, and the success path, the error paths and the caught exceptions
 * each dismiss the progress dialog.
 */
package com.valvobex.travels.jabalpurtourism.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.activities.EditProfileActivity;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.ProfileResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UserModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    EditText edtName, edtMobileNumber, edtEmail, edtEmergencyContact1, edtEmergencyContact2, edtAddress;
    /**
     * The coordinates start as empty strings, so the edit screen receives empty extras until a
     * profile response replaces them.
     */
    String currentLat = "", currentLong = "", AddressLat = "", AddressLong = "";
    Button editProfileBtn;
    PrefManager prefManager;
    /**
     * Not cancelable, so the user must wait until one of the response paths dismisses it.
     */
    ProgressDialog progressDialog;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        // Bound on every creation, also when recreated with a saved state.
        {
            prefManager = new PrefManager(getActivity());

            edtName = root.findViewById(R.id.edtName);
            edtMobileNumber = root.findViewById(R.id.edtMobileNumber);
            edtEmail = root.findViewById(R.id.edtEmail);
            edtEmergencyContact1 = root.findViewById(R.id.edtEmergencyContact1);
            edtEmergencyContact2 = root.findViewById(R.id.edtEmergencyContact2);
            edtAddress = root.findViewById(R.id.edtAddress);


            editProfileBtn = root.findViewById(R.id.editProfileBtn);
            // Sends the text currently in the fields, including anything typed since the last
            // fetch, together with the four coordinate strings as they were last set.
            editProfileBtn.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                intent.putExtra("name", edtName.getText().toString());
                intent.putExtra("mobileNo", edtMobileNumber.getText().toString());
                intent.putExtra("emailId", edtEmail.getText().toString());
                intent.putExtra("contact1", edtEmergencyContact1.getText().toString());
                intent.putExtra("contact2", edtEmergencyContact2.getText().toString());
                intent.putExtra("currentLat", currentLat);
                intent.putExtra("currentLong", currentLong);
                intent.putExtra("address", edtAddress.getText().toString());
                intent.putExtra("AddressLat", AddressLat);
                intent.putExtra("AddressLong", AddressLong);
                startActivity(intent);
            });


            prefManager = new PrefManager(getActivity());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);

            // The fetch runs only when a non-empty user id is stored; with a null or empty id the
            // fields stay blank and no dialog appears.
            if (prefManager.getUserId() != null && prefManager.getUserId().length() > 0) {

                if (progressDialog != null)
                    progressDialog.show();
                getUserProfile(prefManager.getUserId());
            }
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("waiting", 1);
    }


    /**
     * Asynchronous: enqueue returns at once, and the callback runs later on the main thread, where
     * it writes to the views and to this fragment's fields directly.
     */
    private void getUserProfile(String userId) {
        RetrofitApi api = RetrofitService.getRetrofitClient().create(RetrofitApi.class);
        Call<ProfileResponseModel> call = api.getProfile(userId);

        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body throws here and lands in the outer catch, which dismisses
                        // the dialog; the status is compared ignoring case, so "true" or "TRUE"
                        // also match.
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                            UserModel userModel = new UserModel();
                            // Joining with an empty string turns the id into a String whatever its
                            // type, so 42 becomes "42".
                            userModel.setUserId("" + response.body().getUserDetails().getUserId());
                            userModel.setUserName(response.body().getUserDetails().getUserName());
                            userModel.setMobileNo(response.body().getUserDetails().getMobileNo());
                            userModel.setEmailId(response.body().getUserDetails().getEmail());
                            userModel.setEmergencyContact1(response.body().getUserDetails().getContactNo1());
                            userModel.setEmergencyContact2(response.body().getUserDetails().getContactNo2());
                            userModel.setPassword(response.body().getUserDetails().getPassword());
                            userModel.setToken(response.body().getUserDetails().getTokenId());
                            // A null or empty address leaves the model's address unset, and the
                            // matching check below leaves the address field holding the text it
                            // already had.
                            if (response.body().getUserDetails().getAddress() != null && response.body().getUserDetails().getAddress().length() > 0) {
                                userModel.setAddress(response.body().getUserDetails().getAddress());
                            }
                            userModel.setIsLogin(true);

                            edtName.setText(response.body().getUserDetails().getUserName());
                            edtMobileNumber.setText(response.body().getUserDetails().getMobileNo());
                            edtEmail.setText(response.body().getUserDetails().getEmail());
                            edtEmergencyContact1.setText(response.body().getUserDetails().getContactNo1());
                            edtEmergencyContact2.setText(response.body().getUserDetails().getContactNo2());
                            if (response.body().getUserDetails().getAddress() != null && response.body().getUserDetails().getAddress().length() > 0) {
                                edtAddress.setText(response.body().getUserDetails().getAddress());
                            }
                            currentLat = response.body().getUserDetails().getCurrentLat();
                            currentLong = response.body().getUserDetails().getCurrentLong();
                            AddressLat = response.body().getUserDetails().getAddressLat();
                            AddressLong = response.body().getUserDetails().getAddressLong();

                            // Stored before saveUserInfo runs, because that method reads the token
                            // back from prefManager for the TOKEN column, so the row gets the
                            // token from this response.
                            prefManager.setToken(response.body().getUserDetails().getTokenId());
                            // The flag is a static field on EditProfileActivity; when it is set,
                            // the local row is not rewritten and the flag is reset, so the next
                            // fetch saves again.
                            if (EditProfileActivity.isUpdated == false) {
                                saveUserInfo(userModel);
                            } else {
                                EditProfileActivity.isUpdated = false;
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();

                            }
                        } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                            // Wrapped so that a failure in showing the Toast, for example when the
                            // fragment is already detached, does not skip the dialog dismissal
                            // below.
                            try {
                                Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // isAdded guards getResources, which throws once the fragment is detached.
                    if (isAdded())
                        Toast.makeText(getActivity(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                Log.e("Observer", "" + t.toString());
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // This branch has no isAdded check; the try catches what getResources throws when
                // the fragment is detached, and the dialog is already dismissed above.
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView when the screen first appears, and again
        // each time the screen returns, so the fields are fetched again after the user comes back
        // from editing.
        if (prefManager.getUserId() != null && prefManager.getUserId().length() > 0) {
            if (progressDialog != null)
                progressDialog.show();
            getUserProfile(prefManager.getUserId());
        }


    }

    /**
     * Writes the user to the content provider, matching on email: a query for rows with this
     * EMAIL_ID decides between an update and an insert, so a user already stored under that email
     * is overwritten rather than added twice. Both branches write the same ten columns. On the
     * main success path this method is also where the progress dialog gets dismissed.
     */
    public void saveUserInfo(UserModel userModel) {//save data to database
        Cursor cursor = getActivity().getContentResolver().query(User_TableData.CONTENT_URI_USER_INFO, null, "EMAIL_ID = ?", new String[]{String.valueOf(userModel.getEmailId())}, null);
        // A null cursor is handled like no match and leads to an insert.
        if (cursor != null && cursor.getCount() > 0) {
            //user exists in the database

            ContentValues contentValues = new ContentValues();
            contentValues.put("USER_ID", userModel.getUserId());
            contentValues.put("USERNAME", userModel.getUserName());
            contentValues.put("MOBILE_NO", userModel.getMobileNo());
            contentValues.put("EMAIL_ID", userModel.getEmailId());
            contentValues.put("TOKEN", prefManager.getToken());
            contentValues.put("EMERGENCY_CONTACT1", userModel.getEmergencyContact1());
            contentValues.put("EMERGENCY_CONTACT2", userModel.getEmergencyContact2());
            contentValues.put("PASSWORD", userModel.getPassword());
            contentValues.put("ADDRESS", userModel.getAddress());
            contentValues.put("IS_LOGIN", userModel.getIsLogin());
            getActivity().getContentResolver().update(User_TableData.CONTENT_URI_USER_INFO, contentValues, "EMAIL_ID = ?", new String[]{String.valueOf(userModel.getEmailId())});
        } else {
            //no user with this email id exists, create one
            ContentValues contentValues = new ContentValues();
            contentValues.put("USER_ID", userModel.getUserId());
            contentValues.put("USERNAME", userModel.getUserName());
            contentValues.put("MOBILE_NO", userModel.getMobileNo());
            contentValues.put("EMAIL_ID", userModel.getEmailId());
            contentValues.put("TOKEN", prefManager.getToken());
            contentValues.put("EMERGENCY_CONTACT1", userModel.getEmergencyContact1());
            contentValues.put("EMERGENCY_CONTACT2", userModel.getEmergencyContact2());
            contentValues.put("PASSWORD", userModel.getPassword());
            contentValues.put("ADDRESS", userModel.getAddress());
            contentValues.put("IS_LOGIN", userModel.getIsLogin());
            getActivity().getContentResolver().insert(User_TableData.CONTENT_URI_USER_INFO, contentValues);

        }

        // Closed only after the update or insert, because the cursor is used solely for its count.
        if (cursor != null)
            cursor.close();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
