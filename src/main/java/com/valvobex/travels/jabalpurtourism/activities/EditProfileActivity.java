/*
 * Edits the signed-in user's profile. Fields are prefilled from intent extras, and the address can
 * be picked on a map screen that returns text and coordinates. The update button checks the fields
 * and the network, then sends every value to the server through Retrofit while a progress dialog
 * shows. On a "True" status the name, mobile and email go into PrefManager, an ACTION_MAIN
 * broadcast carries name and email, and the local user row is updated before the activity
 * finishes. Each failure path dismisses the dialog.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valvobex.travels.jabalpurtourism.GeoLocation.LocationFetcher;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UpdateUserResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UserModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.LocationHelper;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    EditText edtName, edtMobileNumber, edtEmail, edtEmergencyContact1, edtEmergencyContact2, edtAddress;
    Button btnback, updateProfile;
    PrefManager prefManager;
    LinearLayout mainLinearLayout;
    /**
     * Defaults apply only without extras, because Bundle.getString returns null for an absent key
     * and overwrites these.
     */
    String name = "", mobileNo = "", emailId = "", contact1 = "", contact2 = "", address = "";
    ProgressDialog progressDialog;
    ImageView imgMapAddres;
    /**
     * Address coordinates as strings, taken from the "AddressLat" and "AddressLong" extras or from
     * the map result. They must stay numeric for the Double.valueOf calls that reopen the map.
     */
    String addressLat,addressLong,textAddress;
    /**
     * Device position sent unchanged with the update; it is replaced from the map result only when
     * that result's "getLoc" flag is false.
     */
    String currentLat,currentLong,UserAddress;
    /**
     * Matched in onActivityResult to tell the map screen's result apart from others.
     */
    public final int REQUEST_MAP__LOCATION_CUSTOM = 1234 ;
    LocationHelper myLocationHelper;
    /**
     * Static, so once a save succeeds it stays true for the rest of the process; nothing in this
     * class sets it back.
     */
    public static Boolean isUpdated = false;
    /**
     * Last coordinates returned by the map screen; 0.0 when the result lacks "lat" or "lng".
     */
    double Lat = 0.0;
    double Lng = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // Keeps the keyboard closed when the screen opens, even though edit fields are
            // present.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }catch (Exception e){
            e.printStackTrace();
        }


        setContentView(R.layout.activity_edit_profile);

        // Views, listeners and extras are bound on every creation. A recreated activity then gets
        // the fields' edited text back from its saved state.
        {

            prefManager = new PrefManager(EditProfileActivity.this);
            btnback = findViewById(R.id.btnback);
            btnback.setOnClickListener(view -> finish());

            edtName = findViewById(R.id.edtName);
            edtMobileNumber = findViewById(R.id.edtMobileNumber);
            edtEmail = findViewById(R.id.edtEmail);
            edtEmergencyContact1 = findViewById(R.id.edtEmergencyContact1);
            edtEmergencyContact2 = findViewById(R.id.edtEmergencyContact2);
            edtAddress = findViewById(R.id.edtAddress);
            mainLinearLayout = findViewById(R.id.mainLinearLayout);
            imgMapAddres= findViewById(R.id.imgMapAddres);
            imgMapAddres.setOnClickListener(view -> {
                Intent intent=new Intent(EditProfileActivity.this,LocationFetcher.class);
                // The current location is passed only when the address text and both coordinate
                // strings are non-empty. Otherwise the map screen starts with no extras.
                if (edtAddress.getText() != null && edtAddress.getText().toString().length() > 0 && addressLong != null && addressLong.length() > 0 && addressLat != null && addressLat.length() > 0)
                {
                    if(edtAddress.getText()!= null && edtAddress.getText().toString().length() > 0){
                        intent.putExtra("lat",Double.valueOf(addressLat));
                        intent.putExtra("lng",Double.valueOf(addressLong));
                        intent.putExtra("address",edtAddress.getText().toString());
                    }
                }
                startActivityForResult(intent, REQUEST_MAP__LOCATION_CUSTOM);
            });
            prefManager = new PrefManager(EditProfileActivity.this);
            progressDialog = new ProgressDialog(EditProfileActivity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            // Any missing key leaves its field null; setText(null) shows an empty field.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                name = extras.getString("name");
                mobileNo = extras.getString("mobileNo");
                emailId = extras.getString("emailId");
                contact1 = extras.getString("contact1");
                contact2 = extras.getString("contact2");
                currentLat = extras.getString("currentLat");
                currentLong = extras.getString("currentLong");
                address = extras.getString("address");
                addressLat=extras.getString("AddressLat");
                addressLong=extras.getString("AddressLong");
                edtName.setText(name);
                edtMobileNumber.setText(mobileNo);
                edtEmail.setText(emailId);
                edtEmergencyContact1.setText(contact1);
                edtEmergencyContact2.setText(contact2);
                edtAddress.setText(address);
            }

            updateProfile = findViewById(R.id.updateProfile);
            updateProfile.setOnClickListener(view -> {

                // Checks run in this order and the first failure shows its message and stops.
                // Email and the second emergency contact are not checked.
                if (!validName()) {
                    Snackbar.make(mainLinearLayout, "!Please enter name...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validMobileNo()) {
                    Snackbar.make(mainLinearLayout, "!Please enter mobile no...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validEmergencyContact1()) {
                    Snackbar.make(mainLinearLayout, "!Please Enter Emergency Contact 1...", Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!validateAddress()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(mainLinearLayout, "!Please select address...", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Connectivity is checked first; a missing stored user id then shows the
                // network-error toast rather than the offline dialog.
                if (isNetworkConnected()){
                    if (prefManager.getUserId() != null && prefManager.getUserId().length() > 0){
                        if (progressDialog != null){
                            progressDialog.show();
                        }
                        try {
                            EditProfileActivity.this.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The address is taken as typed; the coordinates sent with it are whatever
                        // addressLat and addressLong last held.
                        String strAddress=edtAddress.getText().toString();
                        String token;
                        // Fetches and stores the Firebase token when none is saved, so the
                        // getToken call in the argument list below reads it back.
                        // FirebaseInstanceId.getToken can return null before a token exists.
                        if(prefManager.getToken() == null || prefManager.getToken().length() <= 0){
                            token = FirebaseInstanceId.getInstance().getToken();
                            prefManager.setToken(token);
                        }
                        // Email comes before mobile in this argument order, matching the parameter
                        // order of updateUserProfile.
                        updateUserProfile(edtName.getText().toString(),
                                edtEmail.getText().toString(),
                                edtMobileNumber.getText().toString() ,
                                prefManager.getToken(),
                                edtEmergencyContact1.getText().toString(),
                                edtEmergencyContact2.getText().toString(),
                                prefManager.getUserId(),
                                currentLat,
                                currentLong,
                                strAddress,
                                addressLat,
                                addressLong
                               );

                    } else{
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        try{
                            Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showAlertDialog(getResources().getString(R.string.internetMessage));
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with a non-empty "address" extra changes anything; a cancelled or
        // empty result leaves every field and coordinate as it was.
        if (requestCode == REQUEST_MAP__LOCATION_CUSTOM) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getStringExtra("address") != null && data.getStringExtra("address").length() > 0) {
                        textAddress = data.getStringExtra("address");
                        if (textAddress != null && !textAddress.equals(""))
                            edtAddress.setText(textAddress);

                        Lat = data.getDoubleExtra("lat", 0.0);
                        Lng = data.getDoubleExtra("lng", 0.0);

                        // String.valueOf of the doubles, so a result lacking "lat" stores "0.0".
                        addressLat = String.valueOf(Lat);
                        addressLong = String.valueOf(Lng);
                        // A missing "getLoc" flag counts as false, so the current position is then
                        // overwritten. Missing "currentLat" or "currentLng" extras give "0.0".
                        boolean flagFindLocation = data.getBooleanExtra("getLoc",false);
                        if (!flagFindLocation){
                            currentLat=""+data.getDoubleExtra("currentLat",0.0);
                            currentLong=""+data.getDoubleExtra("currentLng",0.0);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing reads this flag back; onCreate binds the screen with or without a saved bundle.
        savedInstanceState.putBoolean("waiting...", true);
        // The picked coordinates show in no field; onRestoreInstanceState gives them back.
        savedInstanceState.putStringArray("coordinates", new String[]{addressLat, addressLong, currentLat, currentLong});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only when a saved bundle exists, after onCreate has rebound the views, and reads
        // the four-slot array in the order it was written: address latitude, address longitude,
        // current latitude, current longitude.
        String[] coordinates = savedInstanceState.getStringArray("coordinates");
        addressLat = coordinates[0];
        addressLong = coordinates[1];
        currentLat = coordinates[2];
        currentLong = coordinates[3];
    }

    /**
     * The single button only dismisses the dialog; the screen stays open so the user can retry.
     */
    private void showAlertDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                EditProfileActivity.this);
        builder.setMessage(message);
        builder.setNegativeButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void updateUserProfile(String userName, String emailId,
            String mobileNo,String Token,String EmergencyContact1, String EmergencyContact2,
            String userId, String CurrentLat ,String CurrentLong,String Address
            ,String lat,String lng ){

        // enqueue returns at once and the callbacks run later on the main thread, so the progress
        // dialog stays up until one of them dismisses it or saveUserInfo does.
        RetrofitService.getRetrofitClient().create(RetrofitApi.class)
                .updateUser(userName,emailId,mobileNo,Token,EmergencyContact1,EmergencyContact2,
                        userId,CurrentLat,CurrentLong,Address,lat,lng)
                .enqueue(new Callback<UpdateUserResponseModel>() {
                    @Override
                    public void onResponse(Call<UpdateUserResponseModel> call, Response<UpdateUserResponseModel> response) {
                        if (response.isSuccessful()){
                            try {
                                // The status is compared without regard to case, so "true" and
                                // "TRUE" also succeed. A null or other status takes neither
                                // branch.
                                if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                                    // The model is built from the text now in the fields, not from
                                    // the server reply. IS_LOGIN is written as false.
                                    UserModel model = new UserModel();
                                    model.setUserId(prefManager.getUserId());
                                    model.setUserName(edtName.getText().toString());
                                    model.setMobileNo(edtMobileNumber.getText().toString());
                                    model.setEmailId(edtEmail.getText().toString());
                                    model.setEmergencyContact1(edtEmergencyContact1.getText().toString());
                                    model.setEmergencyContact2(edtEmergencyContact2.getText().toString());
                                    model.setAddress(edtAddress.getText().toString());
                                    model.setIsLogin(false);
                                    prefManager.setUserName(edtName.getText().toString());
                                    prefManager.setUserMobileNo(edtMobileNumber.getText().toString());
                                    prefManager.setUserEmailId(edtEmail.getText().toString());

                                    isUpdated = true;
                                    // Implicit broadcast, so any receiver registered for
                                    // ACTION_MAIN gets the new name and email.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.putExtra("name", edtName.getText().toString());
                                    intent.putExtra("email", edtEmail.getText().toString());
                                    sendBroadcast(intent);

                                    // saveUserInfo finishes the activity; the toast below still
                                    // shows because it uses the activity as its context.
                                    saveUserInfo(model);
                                    try{
                                        Toast.makeText(EditProfileActivity.this, response.body().getRes(), Toast.LENGTH_SHORT).show();
                                    }catch(Exception e){
                                        if (progressDialog != null && progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        e.printStackTrace();
                                    }

                                } else if(response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                                    try{
                                        Toast.makeText(EditProfileActivity.this, "Network Problem", Toast.LENGTH_SHORT).show();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        }else {
                            // Reached for any non-2xx HTTP status; the reply body is not read.
                            if (progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateUserResponseModel> call, Throwable t) {
                        // Called for transport errors such as no connection or a timeout, not for
                        // HTTP error codes.
                        Log.e("Observer","" + t.toString());
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        try{
                            Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rows are matched by the user id in the model, so an edited email still finds the row. The
     * update runs only if at least one row matches. Either way the dialog is dismissed and the
     * activity finishes.
     */
    public void saveUserInfo(UserModel model) {
        String query = "USER_ID = ?";
        // The id is bound through the ? placeholder; a null id becomes the string "null" via
        // String.valueOf.
        String[] queryArgs = new String[]{String.valueOf(model.getUserId())};
        Cursor cursor = getContentResolver().query(
                User_TableData.CONTENT_URI_USER_INFO, null, query, queryArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("USER_ID",
                    model.getUserId());
            values.put("USERNAME",
                    model.getUserName());
            values.put("MOBILE_NO",
                    model.getMobileNo());
            values.put("EMAIL_ID",
                    model.getEmailId());

            // The token comes from PrefManager, which holds the one just sent to the server,
            // because the model carries none.
            values.put(
                    "TOKEN",
                    prefManager.getToken());
            values.put(
                    "EMERGENCY_CONTACT1",
                    model.getEmergencyContact1());
            values.put(
                    "EMERGENCY_CONTACT2",
                    model.getEmergencyContact2());
            // The model carries no password, so the row keeps the one it has.
            if (model.getPassword() != null) {
                values.put(
                        "PASSWORD",
                        model.getPassword());
            }
            values.put(
                    "IS_LOGIN",
                    model.getIsLogin());
            // Uses the same selection and arguments as the query above, so it changes exactly the
            // rows that were counted.
            getContentResolver().update(
                    User_TableData.CONTENT_URI_USER_INFO, values, query, queryArgs);

        }
        cursor.close();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }finish();
    }

    /**
     * Only an empty field fails; a name of spaces passes. Address validation, by contrast, trims
     * first.
     */
    public boolean validName(){
        if (edtName.getText() == null || edtName.getText().toString().isEmpty()){
            return false;
        }else
            return true;
    }

    public boolean validMobileNo(){
        if (edtMobileNumber.getText() == null || edtMobileNumber.getText().toString().isEmpty()){
            return false;
        }else
            return true;
    }

    public boolean validEmergencyContact1(){
        if (edtEmergencyContact1.getText() == null || edtEmergencyContact1.getText().toString().isEmpty()){
            return false;
        }else
            return true;
    }

    private boolean validateAddress() {
        if(edtAddress.getText().toString().isEmpty()){
            return false;
        }else if (edtAddress.getText().toString() == null || edtAddress.getText().toString().isEmpty()) {
            return false;
        } else if (edtAddress.getText().toString().trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Counts as connected when the active network entry is connected.
     */
    private boolean isNetworkConnected() {
        // getActiveNetworkInfo is null with no active network, which counts as disconnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
