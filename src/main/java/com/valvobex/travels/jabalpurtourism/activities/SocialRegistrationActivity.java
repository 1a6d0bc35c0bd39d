/*
 * Collects a user's details after a social sign-in, sends them to the server and, on success,
 * stores them locally and opens the main screen. onCreate wires the form: name and email may
 * arrive prefilled and locked from the intent extras, and the map icon opens a location picker
 * whose result, read in onActivityResult, fills the address and its coordinates. The submit button
 * runs the validators, checks connectivity, makes sure a push token is stored, then calls
 * registerUser. A reply with status "True" leads to saveUserInfo, which upserts the user row by
 * email, copies the details into PrefManager and finishes this screen.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valvobex.travels.jabalpurtourism.GeoLocation.LocationFetcher;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SociaRegResponse;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SocialRegRequest;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UserModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.CustomEditText;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Response;

public class SocialRegistrationActivity extends AppCompatActivity {
    TextView terms;
    ImageView imgMapAddres, imgLogo;
    ProgressDialog progressDialog;
    PrefManager prefManager;
    Button submitBtn;
    String textAdress, currentLat, currentLong, addressLat, addressLong;
    CustomEditText edtName, edtMobileNo, edtEmailId, edtEmergencyContact1, edtEmergencyContact2, edtAddress;
    ScrollView mainScroll;
    /**
     * Request code passed to the location picker; onActivityResult handles a result only when it
     * carries this code.
     */
    final public int REQUEST_MAP__LOCATION_CUSTOM = 1234;
    /**
     * Lat and Lng keep the last picked address coordinates as doubles; addressLat and addressLong
     * hold their string forms, which are sent to the server.
     */
    double Lat = 0.0;
    double Lng = 0.0;
    /**
     * These start as empty strings, but onCreate replaces them with the intent extras whenever
     * extras exist, and an absent key then gives null.
     */
    String userAddress, social_token_id = "", name = "",email="", type="";
    /**
     * Empty or null text returns false before the matcher runs; any other text must fully match
     * the platform email pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_registration);
        try {
            // Keeps the keyboard closed when the screen opens; a failure here is only logged.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Setup runs on every creation, also when the activity is recreated with a saved state
        // bundle, so the views, listeners, dialog and prefManager below are always assigned.
        {
            prefManager = new PrefManager(SocialRegistrationActivity.this);
            // One non-cancelable dialog is shared by the submit handler and the network callbacks,
            // and each ending path dismisses it only if it is showing.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);

            mainScroll = findViewById(R.id.mainScroll);


            imgLogo = findViewById(R.id.imgLogo);
            Glide.with(this).load(R.drawable.travels_logo).into(imgLogo);

            terms = findViewById(R.id.terms);
            SpannableString content_terms = new SpannableString(getString(R.string.terms_sevices));
            // The span runs from index 0 to the full length, so the whole terms text is
            // underlined; flags 0 apply no extra span behaviour.
            content_terms.setSpan(new UnderlineSpan(), 0, content_terms.length(), 0);
            terms.setText(content_terms);
            terms.setOnClickListener(view -> {
                Intent i = new Intent(SocialRegistrationActivity.this, Terms_and_conditions.class);
                startActivity(i);
            });
            edtName = findViewById(R.id.edtName);
            edtMobileNo = findViewById(R.id.edtMobileNo);
            edtEmailId = findViewById(R.id.edtEmailId);
            edtEmergencyContact1 = findViewById(R.id.edtEmergencyContact1);
            edtEmergencyContact2 = findViewById(R.id.edtEmergencyContact2);
            edtAddress = findViewById(R.id.edtAddress);

            // Tapping the field's drawable opens the info dialog; "mobile" and "contact" pick
            // which message AlertDialog(String) shows.
            edtMobileNo.setDrawableClickListener(target -> AlertDialog("mobile"));

            edtEmergencyContact1.setDrawableClickListener(target -> AlertDialog("contact"));

            imgMapAddres = findViewById(R.id.imgMapAddres);
            imgMapAddres.setOnClickListener(v -> {
                Intent mapIntent = new Intent(SocialRegistrationActivity.this, LocationFetcher.class);
                // The picker gets the earlier location only when the address field has text and
                // both coordinate strings are non-empty; otherwise it starts with no extras.
                // Double.valueOf parses the strings that onActivityResult stored, for example
                // "23.18" becomes 23.18.
                if (edtAddress.getText() != null && edtAddress.getText().toString().length() > 0) {
                    if (addressLong != null && addressLong.length() > 0 && addressLat != null && addressLat.length() > 0) {
                        if (edtAddress.getText() != null && edtAddress.getText().toString().length() > 0) {
                            mapIntent.putExtra("lat", Double.valueOf(addressLat));
                            mapIntent.putExtra("lng", Double.valueOf(addressLong));
                            mapIntent.putExtra("address", edtAddress.getText().toString());
                        }
                    }
                }
                startActivityForResult(mapIntent, REQUEST_MAP__LOCATION_CUSTOM);
            });

            submitBtn = findViewById(R.id.submitBtn);
            submitBtn.setOnClickListener(view -> {
                // Checks run in a fixed order and stop at the first failure, so only one snackbar
                // shows: a valid name with an empty mobile number shows only the mobile message.
                if (!validName()) {
                    Snackbar.make(mainScroll, "!Please enter name...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validMobileNo()) {
                    Snackbar.make(mainScroll, "!Please enter mobile no...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validateEmail()) {
                    Snackbar.make(mainScroll, "!Please enter email Id...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validEmergencyContact1()) {
                    Snackbar.make(mainScroll, "!Please Enter Emergency Contact 1...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The dialog is dismissed here in case it is still showing from an earlier submit.
                if (!validateAddress()) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Snackbar.make(mainScroll, "!Please select address...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // The dialog is shown and the request is sent only while a network is connected;
                // otherwise only the internet alert appears.
                if (isNetworkConnected()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }

                    try {
                        SocialRegistrationActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // registerUser reads userAddress rather than the field, so this value must be
                    // set before the call.
                    userAddress = edtAddress.getText().toString();
                    // A Firebase token is fetched only when none is stored, so a saved token is
                    // reused on later submits.
                    if (prefManager.getToken() == null || prefManager.getToken().length() <= 0) {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        prefManager.setToken(token);
                    }

                    registerUser();
                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    showAlertDialog(getResources().getString(R.string.internetMessage));
                }

            });
            // When launching extras are present, a provided email or name is shown and its field
            // disabled, so those values cannot be edited; the other fields stay editable.
            if (getIntent().getExtras() != null) {
                social_token_id = getIntent().getExtras().getString("social_token_id");
                name = getIntent().getExtras().getString("name");
                email = getIntent().getExtras().getString("email");
                type = getIntent().getExtras().getString("type");

                if (email != null && email.length() > 0) {
                    edtEmailId.setText(email);
                    edtEmailId.setEnabled(false);
                }
                if (name != null && name.length() > 0) {
                    edtName.setText(name);
                    edtName.setEnabled(false);
                }
            }
        }
    }

    /**
     * Builds the request from the current field text, the stored token and the coordinate strings,
     * then posts it with enqueue. Retrofit on Android runs the callbacks on the main thread, so
     * they can touch views and the dialog directly. The dialog is shown only if it is not already
     * up.
     */
    private void registerUser() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }


        SocialRegRequest socialRegRequest = new SocialRegRequest();
        socialRegRequest.setName(edtName.getText().toString());
        socialRegRequest.setEmail(edtEmailId.getText().toString());
        socialRegRequest.setMobileNo(edtMobileNo.getText().toString());
        socialRegRequest.setTokenID(prefManager.getToken());
        socialRegRequest.setSocialTokenID(social_token_id);
        socialRegRequest.setUserLoginMobileType(type);
        socialRegRequest.setContact1(edtEmergencyContact1.getText().toString());
        socialRegRequest.setContact2(edtEmergencyContact2.getText().toString());
        // currentLat and currentLong are set only by onActivityResult or a state restore; before
        // that they are sent as null.
        socialRegRequest.setCurrentLat(currentLat);
        socialRegRequest.setCurrentLongt(currentLong);
        socialRegRequest.setAddress(userAddress);
        socialRegRequest.setAddressLat(addressLat);
        socialRegRequest.setAddressLongt(addressLong);


        Call<SociaRegResponse> callRegister = RetrofitService.getNewRetrofitClient()
                .create(RetrofitApi.class).registerSocial(socialRegRequest);
        callRegister.enqueue(new retrofit2.Callback<SociaRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<SociaRegResponse> call, @NonNull Response<SociaRegResponse> response) {
                // An HTTP success alone is not enough: the body status is compared
                // case-insensitively with "True" and "False", and any other status or a null
                // status only dismisses the dialog.
                if (response.isSuccessful()) {
                    // Any exception while reading the body, such as a missing body or result, is
                    // caught, dismisses the dialog and is logged.
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equalsIgnoreCase("True")) {

                                Toast.makeText(SocialRegistrationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                UserModel userObj = new UserModel();
                                // Concatenating with "" turns the returned id, whatever its type,
                                // into a string.
                                userObj.setUserId(response.body().getResult().getUserId() + "");
                                userObj.setUserName(edtName.getText().toString());
                                userObj.setMobileNo(edtMobileNo.getText().toString());
                                userObj.setEmailId(edtEmailId.getText().toString());
                                userObj.setEmergencyContact1(edtEmergencyContact1.getText().toString());
                                userObj.setEmergencyContact2(edtEmergencyContact2.getText().toString());
                                // The password is stored as an empty string; this form collects
                                // none.
                                userObj.setPassword("");
                                userObj.setToken(prefManager.getToken());
                                userObj.setIsLogin(true);
                                // The login type and social token id are saved before
                                // saveUserInfo, because that method finishes this activity.
                                prefManager.setLoginType(type);
                                prefManager.setSocialTokenId(social_token_id);
                                saveUserInfo(userObj);

                            } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                                Toast.makeText(SocialRegistrationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        ex.printStackTrace();
                    }
                } else {
                    // A non-2xx reply dismisses the dialog and shows the generic network error.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Toast.makeText(SocialRegistrationActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }

            // Retrofit calls onFailure when the request could not run or the response could not be
            // handled, such as on a dropped connection.
            @Override
            public void onFailure(@NonNull Call<SociaRegResponse> call, @NonNull Throwable t) {
                Log.e("Observer", "" + t.toString());
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    Toast.makeText(SocialRegistrationActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Upserts by EMAIL_ID: the query counts rows with this email, and if any exist the update
     * rewrites all of them; otherwise one row is inserted. It then mirrors the details into
     * PrefManager and opens MainActivity.
     */
    public void saveUserInfo(UserModel savedObj) {
        ContentValues cv;
        String where = "EMAIL_ID = ?";
        String[] whereArgs = new String[]{savedObj.getEmailId()};
        Cursor cursor = this.getContentResolver().query(User_TableData.CONTENT_URI_USER_INFO, null, where, whereArgs, null);
        // For example, an email registered before takes the update path, while a new email takes
        // the insert path.
        if (cursor != null && cursor.getCount() > 0) {
            cv = new ContentValues();
            cv.put("USER_ID", savedObj.getUserId());
            cv.put("USERNAME", savedObj.getUserName());
            cv.put("MOBILE_NO", savedObj.getMobileNo());
            cv.put("EMAIL_ID", savedObj.getEmailId());
            cv.put("TOKEN", savedObj.getToken());
            cv.put("EMERGENCY_CONTACT1", savedObj.getEmergencyContact1());
            cv.put("EMERGENCY_CONTACT2", savedObj.getEmergencyContact2());
            cv.put("PASSWORD", savedObj.getPassword());
            cv.put("IS_LOGIN", savedObj.getIsLogin());
            this.getContentResolver().update(User_TableData.CONTENT_URI_USER_INFO, cv, where, whereArgs);
        } else {
            cv = new ContentValues();
            cv.put("USER_ID", savedObj.getUserId());
            cv.put("USERNAME", savedObj.getUserName());
            cv.put("MOBILE_NO", savedObj.getMobileNo());
            cv.put("EMAIL_ID", savedObj.getEmailId());
            cv.put("TOKEN", savedObj.getToken());
            cv.put("EMERGENCY_CONTACT1", savedObj.getEmergencyContact1());
            cv.put("EMERGENCY_CONTACT2", savedObj.getEmergencyContact2());
            cv.put("PASSWORD", savedObj.getPassword());
            cv.put("IS_LOGIN", savedObj.getIsLogin());
            this.getContentResolver().insert(User_TableData.CONTENT_URI_USER_INFO, cv);
        }
        // The cursor is only used for its count, so it is closed once the branch has run.
        cursor.close();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        prefManager.setUserId(savedObj.getUserId());
        prefManager.setUserName(savedObj.getUserName());
        prefManager.setUserMobileNo(savedObj.getMobileNo());
        prefManager.setUserEmailId(savedObj.getEmailId());
        prefManager.setUserPassword(savedObj.getPassword());
        prefManager.setIsLogin(true);
        // The token is written only when non-empty, so an empty value never overwrites a stored
        // token.
        if (savedObj.getToken() != null && savedObj.getToken().length() > 0)
            prefManager.setToken(savedObj.getToken());

        Intent intent = new Intent(SocialRegistrationActivity.this, MainActivity.class);
        intent.putExtra("Username", savedObj.getUserName());
        intent.putExtra("EmailId", savedObj.getEmailId());
        intent.putExtra("MobileNo", savedObj.getMobileNo());
        startActivity(intent);
        // Finishing takes the registration screen off the back stack, so pressing back from
        // MainActivity does not return here.
        finish();
    }

    /**
     * Shows a dialog with a custom layout; the type picks its message, and any other type keeps
     * the layout's default text. The Ok button dismisses it.
     */
    public void AlertDialog(String type) {
        final AlertDialog dialogBuilder = new AlertDialog.Builder(SocialRegistrationActivity.this).create();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.my_alert_mobile_reg_box, null);
        dialogBuilder.setView(layout);


        final TextView text = layout.findViewById(R.id.text);
        if (type != null && type.equals("mobile")) {
            text.setText(getResources().getString(R.string.mobile_reg));
        } else if (type != null && type.equals("contact")) {
            text.setText(getResources().getString(R.string.emergencycontact_reg));
        }
        final Button Ok = layout.findViewById(R.id.OkBtn);
        Ok.setOnClickListener(view -> dialogBuilder.dismiss());
        dialogBuilder.show();
    }

    /**
     * Shows a plain message with a single OK button; the submit handler uses it for the
     * no-internet message.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SocialRegistrationActivity.this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNegativeButton("OK",
                (dialog, id) -> {

                    dialog.dismiss();
                });

        alertDialogBuilder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MAP__LOCATION_CUSTOM) {
            // Cancelled or failed results leave the address untouched.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Only results with a non-empty address change anything; missing coordinates
                    // default to 0.0.
                    if (data.getStringExtra("address") != null && data.getStringExtra("address").length() > 0) {
                        textAdress = data.getStringExtra("address");
                        if (textAdress != null && !textAdress.equals("")) {
                            edtAddress.setText(textAdress);
                        }
                        Lat = data.getDoubleExtra("lat", 0.0);
                        Lng = data.getDoubleExtra("lng", 0.0);
                        // For example, Lat 23.18 is stored as "23.18" and later parsed back when
                        // the picker is reopened.
                        addressLat = String.valueOf(Lat);
                        addressLong = String.valueOf(Lng);
                        // The current location is copied only when getLoc is false or absent;
                        // otherwise the earlier current coordinates are kept.
                        if (!data.getBooleanExtra("getLoc", false)) {
                            currentLat = data.getDoubleExtra("currentLat", 0.0) + "";
                            currentLong = data.getDoubleExtra("currentLng", 0.0) + "";
                        }
                    }
                }
            }
        }
        // super is called after the handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Whenever state is saved, this entry is added; onCreate sets the screen up either way.
        outState.putBoolean("waiting...", true);
        // The picked coordinates show in no field; onRestoreInstanceState gives them back.
        outState.putStringArray("coordinates", new String[]{addressLat, addressLong, currentLat, currentLong});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The array order matches onSaveInstanceState: address lat, address long, current lat,
        // current long. Entries are null when nothing has been picked yet.
        String[] coordinates = savedInstanceState.getStringArray("coordinates");
        addressLat = coordinates[0];
        addressLong = coordinates[1];
        currentLat = coordinates[2];
        currentLong = coordinates[3];
    }

    public boolean validName() {
        return edtName.getText() != null && !edtName.getText().toString().isEmpty();
    }

    public boolean validMobileNo() {
        // Accepts any non-empty text of at most 10 characters: a 10-character entry passes and an
        // 11-character one fails. The characters themselves are not checked.
        return edtMobileNo.getText() != null && !edtMobileNo.getText().toString().isEmpty() && (edtMobileNo.getText() != null && edtMobileNo.getText().length() <= 10);
    }

    private boolean validateEmail() {
        String email = edtEmailId.getText().toString();
        if (email.isEmpty()) {
            return false;
        } else {
            // Text made only of spaces fails the trim check before isValidEmail runs.
            return edtEmailId.getText().toString() != null && !edtEmailId.getText().toString().isEmpty() && edtEmailId.getText().toString().trim().length() != 0 && isValidEmail(edtEmailId.getText().toString());
        }
    }

    /**
     * Only the first emergency contact is required; the second may stay empty.
     */
    public boolean validEmergencyContact1() {
        return edtEmergencyContact1.getText() != null && !edtEmergencyContact1.getText().toString().isEmpty();
    }

    private boolean validateAddress() {
        String address = edtAddress.getText().toString();
        if (address.isEmpty()) {
            return false;
        } else {
            // An address of only spaces fails because its trimmed length is zero.
            return edtAddress.getText().toString() != null && !edtAddress.getText().toString().isEmpty() && edtAddress.getText().toString().trim().length() != 0;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the active network is connected, even if the server cannot be reached.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }
}
