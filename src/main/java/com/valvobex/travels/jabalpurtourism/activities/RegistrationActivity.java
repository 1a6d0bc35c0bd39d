/*
 * Runs the sign-up screen: it collects the user's details, lets the user pick an address on a map
 * screen, checks the fields, and sends the registration through a Retrofit call, moving to the
 * login screen when the server accepts it. The picked coordinates and the device position are kept
 * as string fields. onActivityResult fills them, the instance-state methods carry them across
 * recreation, and the register button passes them to registerUser. The progress dialog is shown
 * just before the request goes out and is dismissed in every callback path. saveUserInfo writes a
 * user row through a content provider, keyed by email.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valvobex.travels.jabalpurtourism.GeoLocation.LocationFetcher;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.RegisterReponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UserModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.CustomEditText;
import com.valvobex.travels.jabalpurtourism.utils.LocationHelper;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {


    /**
     * Request code sent with the map picker intent and matched in onActivityResult to recognise
     * its result.
     */
    public final int REQUEST_MAP__LOCATION_CUSTOM = 1234;
    /**
     * Last picked coordinates as doubles; they stay 0.0 until the picker returns an address.
     */
    double Lat = 0.0;
    double Lng = 0.0;
    LocationHelper myLocationHelper;
    PopupWindow pw;
    ImageView imgLogo, imgMapAddres;
    TextView goTOLoginbtn, terms;
    Button registerBtn;
    ProgressDialog progressDialog;
    ScrollView mainScroll;
    CustomEditText edtName, edtMobileNo, edtEmailId, edtEmergencyContact1, edtEmergencyContact2,
            edtPassword, edtConfirmPassword, edtAddress;
    String UserAddress;
    String textAdress;
    /**
     * Coordinates are kept as strings because registerUser sends them that way; each stays null
     * until onActivityResult sets it.
     */
    String currentLat;
    String currentLong;
    String addressLat;
    String addressLong;

    PrefManager prefManager;

    /**
     * Null or empty input is rejected before the platform email pattern is asked for a full match.
     */
    private static boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS
                .matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the keyboard hidden when the screen first opens; a failure here is only
            // logged, so layout still proceeds.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_registration);
        // Bound on every creation, also when recreated with a saved bundle.
        {

            prefManager=new PrefManager(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);

            mainScroll = findViewById(R.id.mainScroll);
            imgLogo = findViewById(R.id.imgLogo);
            Glide.with(this).load(R.drawable.travels_logo).into(imgLogo);

            goTOLoginbtn = findViewById(R.id.goTOLoginbtn);
            // finish removes this screen, so pressing back on the login screen does not return to
            // the form.
            goTOLoginbtn.setOnClickListener(v -> {
                startActivity(new Intent(RegistrationActivity.this,
                        LoginActivity.class));
                finish();
            });
            terms = findViewById(R.id.terms);
            final SpannableString content = new SpannableString(
                    getString(R.string.terms_sevices));
            // Underlines the whole terms text, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            terms.setText(content);
            terms.setOnClickListener(v -> startActivity(new Intent(
                    RegistrationActivity.this,
                    Terms_and_conditions.class)));

            edtName = findViewById(R.id.edtName);
            edtMobileNo = findViewById(R.id.edtMobileNo);
            edtEmailId = findViewById(R.id.edtEmailId);
            edtEmergencyContact1 = findViewById(R.id.edtEmergencyContact1);
            edtEmergencyContact2 = findViewById(R.id.edtEmergencyContact2);
            edtPassword = findViewById(R.id.edtPassword);
            edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
            edtAddress = findViewById(R.id.edtAddress);

            // Tapping the field's drawable opens the info dialog; the key string picks which
            // message it shows.
            edtMobileNo.setDrawableClickListener(target -> AlertDialog("mobile"));
            edtEmergencyContact1.setDrawableClickListener(target -> AlertDialog("contact"));

            imgMapAddres = findViewById(R.id.imgMapAddres);
            imgMapAddres.setOnClickListener(v -> {
                Intent intent = new Intent(RegistrationActivity.this, LocationFetcher.class);

                // The picker is prefilled only when an address and both coordinate strings exist;
                // the length checks also keep Double.valueOf from getting an empty string.
                // Otherwise the map opens with no extras.
                if (edtAddress.getText() != null && edtAddress.getText().toString().length() > 0
                        && addressLong != null && addressLong.length() > 0 && addressLat != null && addressLat.length() > 0) {
                    if (edtAddress.getText() != null && edtAddress.getText().toString().length() > 0) {
                        intent.putExtra("lat", Double.valueOf(addressLat));
                        intent.putExtra("lng", Double.valueOf(addressLong));
                        intent.putExtra("address", edtAddress.getText().toString());
                    }
                }
                startActivityForResult(intent, REQUEST_MAP__LOCATION_CUSTOM);
            });

            registerBtn = findViewById(R.id.registerBtn);
            // The checks run in a fixed order and stop at the first failure, so each tap shows one
            // message. For example, with both name and mobile empty, only the name message
            // appears.
            registerBtn.setOnClickListener(v -> {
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
                if (!validPassword()) {
                    Snackbar.make(mainScroll, "!Please enter password of atleast 6 digits...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validConfirmPassword()) {
                    Snackbar.make(mainScroll, "!Please enter confirm password...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validPasswordEquality()) {
                    Snackbar.make(mainScroll, "!Please enter same confirm password...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validateAddress()) {
                    // No dialog has been shown yet on this path, and the isShowing guard makes the
                    // dismiss harmless.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(mainScroll, "!Please select address...", Snackbar.LENGTH_LONG).show();
                    return;
                } else {
                    // Connectivity is checked before the dialog is shown; with no active network
                    // the user gets an alert and no request is made.
                    if (isNetworkConnected()) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        try {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String add = edtAddress.getText().toString();
                        // The push token is cached in PrefManager and fetched from Firebase only
                        // when the stored one is null or empty; getToken is read again below so
                        // the fresh value is sent.
                        if(prefManager.getToken()==null || prefManager.getToken().length()<=0) {
                            String token = FirebaseInstanceId.getInstance().getToken();
                            prefManager.setToken(token);
                        }

                        // The argument order must match registerUser: the device position goes as
                        // current coordinates, and the picked address with its coordinates goes as
                        // the drop values.
                        registerUser(edtName.getText().toString(),edtEmailId.getText().toString(),
                                edtMobileNo.getText().toString(),edtPassword.getText().toString(),
                                prefManager.getToken(),edtEmergencyContact1.getText().toString(),
                                edtEmergencyContact2.getText().toString(),currentLat,currentLong,
                                add,addressLat,addressLong
                                );
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showAlertDialog(getResources().getString(R.string.internetMessage));
                    }
                }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(
                "waiting...", true);
        // The picked coordinates show in no field; onRestoreInstanceState gives them back.
        savedInstanceState.putStringArray("coordinates", new String[]{addressLat, addressLong, currentLat, currentLong});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Indices follow the array written in onSaveInstanceState: 0 and 1 are the picked address,
        // 2 and 3 the device position. Both methods must keep the same order.
        String[] coordinates = savedInstanceState.getStringArray("coordinates");
        addressLat = coordinates[0];
        addressLong = coordinates[1];
        currentLat = coordinates[2];
        currentLong = coordinates[3];
    }

    /**
     * Shows a custom-layout dialog whose text depends on the key, "mobile" or "contact"; any other
     * key leaves the layout's own text. The OK button closes it.
     */
    public void AlertDialog(String from) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.my_alert_mobile_reg_box, null);
        alertDialog.setView(customView);
        TextView text = customView.findViewById(R.id.text);

        if (from != null && from.equals("mobile")) {
            text.setText(getResources().getString(R.string.mobile_reg));
        } else if (from != null && from.equals("contact")) {
            text.setText(getResources().getString(R.string.emergencycontact_reg));
        }
        Button OkBtn = customView.findViewById(R.id.OkBtn);
        OkBtn.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    private void registerUser(String name, String emailId, String mobileNO, String password, String token,
                              String emergencyNO1, String emergncy2,String currentLat,String currentLng,
                              String currentAddress,String dropLat,String dropLong)
    {
        // The call runs asynchronously through enqueue; Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views and the dialog.
        Call<RegisterReponseModel> callRegUser = RetrofitService.
                getRetrofitClient().create(RetrofitApi.class).registerUser(name,emailId,mobileNO,password
                ,token,emergencyNO1,emergncy2,currentLat,currentLng,
                        currentAddress,dropLat,dropLong);
        callRegUser.enqueue(new Callback<RegisterReponseModel>() {
            @Override
            public void onResponse(@NonNull Call<RegisterReponseModel> call, @NonNull Response<RegisterReponseModel> response) {
                // Only a 2xx response reaches this branch, and the dialog is dismissed first so it
                // closes whatever status the body carries.
                if (response.isSuccessful()) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Status is compared ignoring case. "True" or "true" shows the server
                        // message and opens login; "False" shows the message and keeps the form.
                        // Any other or null status shows nothing. A null body throws here, and the
                        // catch below still closes the dialog.
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {

                            Toast.makeText(RegistrationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            Intent intent=new Intent(RegistrationActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        else if(response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False"))
                        {
                            Toast.makeText(RegistrationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply gets the same generic network error text as a transport
                    // failure.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(RegistrationActivity.this,
                            getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RegisterReponseModel> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrives, for example on a dropped connection or an
                // unparseable body; the throwable is logged and a generic message is shown.
                Log.e("Observer", "" + t.toString());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    Toast.makeText(RegistrationActivity.this,
                            getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A plain message dialog with one OK button, used here for the no-connection case.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton("OK", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the map picker with data is handled; every other result
        // goes straight to super.
        if (requestCode == REQUEST_MAP__LOCATION_CUSTOM && resultCode == RESULT_OK && data != null) {

            // A result without a non-empty address is ignored entirely, so the earlier address and
            // coordinates stay as they were.
            if (data.getStringExtra("address") != null && data.getStringExtra("address").length() > 0) {
                textAdress = data.getStringExtra("address");

                if (textAdress != null && !textAdress.equals(""))
                {
                    edtAddress.setText(textAdress);
                }

                // A missing extra falls back to 0.0, and String.valueOf turns 23.1815 into
                // "23.1815" for sending and for prefilling the picker next time.
                Lat = data.getDoubleExtra("lat", 0.0);
                Lng = data.getDoubleExtra("lng", 0.0);
                addressLat=String.valueOf(Lat);
                addressLong=String.valueOf(Lng);


                // The current position is only taken when the picked place is not the device location
                boolean isCurrentLocation = data.getBooleanExtra("getLoc", false);
                if (!isCurrentLocation) {
                    // String concatenation gives the same text form, e.g. 79.9864 becomes
                    // "79.9864"; a missing extra becomes "0.0".
                    currentLat=""+data.getDoubleExtra("currentLat", 0.0);
                    currentLong=""+data.getDoubleExtra("currentLng", 0.0);
                }

            }

        }
        // super is called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Upserts a user row keyed by email: it queries for rows with that EMAIL_ID, updates them if
     * any exist and inserts otherwise. Both branches write the same columns, with TOKEN taken from
     * PrefManager instead of the model. It then closes the dialog, shows a toast and moves to
     * login.
     */
    public void saveUserInfo(UserModel model) {

        String[] selectionArgs = new String[]{String.valueOf(model.getEmailId())};
        Cursor cursor = getContentResolver().query(User_TableData.CONTENT_URI_USER_INFO, null, "EMAIL_ID = ?",
                selectionArgs, null);
        // A null cursor is treated like no match, so the row is inserted.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("USER_ID", model.getUserId());
            contentValues.put("USERNAME", model.getUserName());
            contentValues.put("MOBILE_NO", model.getMobileNo());
            contentValues.put("EMAIL_ID", model.getEmailId());
            contentValues.put("TOKEN", prefManager.getToken());
            contentValues.put("EMERGENCY_CONTACT1", model.getEmergencyContact1());
            contentValues.put("EMERGENCY_CONTACT2", model.getEmergencyContact2());
            contentValues.put("PASSWORD", model.getPassword());
            contentValues.put("IS_LOGIN", model.getIsLogin());
            contentValues.put("ADDRESS", model.getAddress());

            getContentResolver().update(User_TableData.CONTENT_URI_USER_INFO, contentValues, "EMAIL_ID = ?", selectionArgs);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("USER_ID", model.getUserId());
            contentValues.put("USERNAME", model.getUserName());
            contentValues.put("MOBILE_NO", model.getMobileNo());
            contentValues.put("EMAIL_ID", model.getEmailId());
            contentValues.put("TOKEN", prefManager.getToken());
            contentValues.put("EMERGENCY_CONTACT1", model.getEmergencyContact1());
            contentValues.put("EMERGENCY_CONTACT2", model.getEmergencyContact2());
            contentValues.put("PASSWORD", model.getPassword());
            contentValues.put("IS_LOGIN", model.getIsLogin());
            contentValues.put("ADDRESS", model.getAddress());


            getContentResolver().insert(User_TableData.CONTENT_URI_USER_INFO, contentValues);

        }
        // The cursor is closed only after it has decided between update and insert.
        if (cursor != null) {
            cursor.close();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(RegistrationActivity.this, edtName.getText().toString() + "Registered Successfully.", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
        finish();
    }

    public boolean validName() {

        // Any non-empty text passes, including spaces only.
        return edtName.getText() != null && !edtName.getText().toString().isEmpty();
    }

    public boolean validMobileNo() {

        // Accepts any non-empty text of at most 10 characters; the characters themselves are not
        // checked here. For example, "12345" passes and an 11-character entry fails.
        return edtMobileNo.getText() != null
                && !edtMobileNo.getText().toString().isEmpty()
                && edtMobileNo.getText() != null && edtMobileNo.getText().length() <=10;
    }

    private boolean validateEmail() {
        if (edtEmailId.getText().toString().isEmpty()) {
            return false;
        }
        return edtEmailId.getText().toString() != null
                && !edtEmailId.getText().toString().isEmpty() && edtEmailId.getText().toString().trim().length() != 0
                && isValidEmail(edtEmailId.getText().toString());
    }

    public boolean validEmergencyContact1() {

        return edtEmergencyContact1.getText() != null &&
                !edtEmergencyContact1.getText().toString().isEmpty();
    }

    public boolean validPassword() {

        // Counts characters of any kind: "abc123" passes with 6, "abc12" fails with 5.
        return edtPassword.getText() != null
                && !edtPassword.getText().toString().isEmpty()
                && edtPassword.getText().length()>=6;
    }

    public boolean validConfirmPassword() {

        // The confirm field has the same 6-character minimum, checked on its own before the
        // equality test.
        return edtConfirmPassword.getText() != null
                && !edtConfirmPassword.getText().toString().isEmpty()
                && edtConfirmPassword.getText().length()>=6;
    }

    public boolean validPasswordEquality() {

        // Exact, case-sensitive comparison; it runs only after both fields have passed their
        // length checks.
        return edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString());

    }


    /**
     * Whitespace-only text such as "   " is rejected by the trim check even though it is not
     * empty.
     */
    private boolean validateAddress() {
        if (edtAddress.getText().toString().isEmpty()) {
            return false;
        }
        return edtAddress.getText().toString() != null
                && !edtAddress.getText().toString().isEmpty() && edtAddress.getText().toString().trim().length() != 0;
    }

    /**
     * A null active network means no connection; otherwise the network's connected state decides.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
