/*
 * Signs a user in with email and password or with Google, then stores the user locally and opens
 * MainActivity. onCreate jumps straight to MainActivity when PrefManager already marks the user as
 * logged in. The email path validates both fields, checks connectivity, shows the progress dialog
 * and posts the credentials with the push token from getToken. The Google path gets an account in
 * onActivityResult and asks the server in checkSocialUser whether that account is known. A known
 * user on either path goes through saveUserInfo, while an unknown Google account is sent to
 * SocialRegistrationActivity; both requests share the one progress dialog.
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
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valvobex.travels.jabalpurtourism.R;
import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.CheckLoginRequest;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.CheckLoginResponse;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.LoginResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UserModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;
import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Request code that links the Google sign-in intent to its answer in onActivityResult.
     */
    public final int REQUEST_GOOGLE_SIGN_IN = 9001;
    /**
     * Sent to the server as the login type, saved in preferences and passed on to social
     * registration.
     */
    public static final String LOGIN_TYPE_GOOGLE = "Google";
    ImageView imgLogo;
    TextView goTORegistrationbtn;
    Button loginBtn, googleSignInBtn;
    ProgressDialog progressDialog;
    ScrollView mainScroll;
    EditText edtEmailId, edtPassword;
    GoogleSignInClient googleSignInClient;
    /**
     * Set in checkSocialUser from the Google account; its callback sends it to registration or
     * saves it in preferences.
     */
    String social_token_id = "";

    PrefManager prefManager;

    private static boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS
                .matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // The return after finish stops any views from being set up for an activity that is
        // already closing.
        if (prefManager.getIsLogin()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }
        // A failure here is only logged, and the screen is built either way.
        try {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        // Not cancelable, so the dialog stays up until one of the request callbacks dismisses it.
        progressDialog.setCancelable(false);

        mainScroll = findViewById(R.id.mainScroll);
        imgLogo = findViewById(R.id.imgLogo);
        Glide.with(this).load(R.drawable.travels_logo).into(imgLogo);

        edtEmailId = findViewById(R.id.edtEmailId);
        edtPassword = findViewById(R.id.edtPassword);

        goTORegistrationbtn = findViewById(R.id.goTORegistrationbtn);
        goTORegistrationbtn.setOnClickListener(v -> {
            startActivity(new Intent(LoginActivity.this,
                    RegistrationActivity.class));
            // The login screen finishes when moving to registration, so pressing back there does
            // not return here.
            finish();
        });

        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(v -> {
            // The checks run in order and stop at the first failure, so an empty form reports only
            // the email.
            if (!validateEmail()) {
                Snackbar.make(mainScroll, "!Please enter email Id...", Snackbar.LENGTH_LONG).show();
                return;
            }
            if (!validPassword()) {
                Snackbar.make(mainScroll, "!Please enter password...", Snackbar.LENGTH_LONG).show();
                return;
            }
            if (isNetworkConnected()) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
                loginUser(edtEmailId.getText().toString(), edtPassword.getText().toString(), getToken());
            } else {
                showAlertDialog(getResources().getString(R.string.internetMessage));
            }
        });

        // DEFAULT_SIGN_IN with requestEmail yields an account whose id, name and email
        // checkSocialUser uses.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        googleSignInBtn = findViewById(R.id.googleSignInBtn);
        googleSignInBtn.setOnClickListener(v -> {
            if (isNetworkConnected()) {
                startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
            } else {
                showAlertDialog(getResources().getString(R.string.internetMessage));
            }
        });
    }

    private String getToken() {
        // A Firebase token is fetched only when none is cached; the method then returns whatever
        // preferences hold after setToken.
        if (prefManager.getToken() == null || prefManager.getToken().length() <= 0) {
            String token = FirebaseInstanceId.getInstance().getToken();
            prefManager.setToken(token);
        }
        return prefManager.getToken();
    }

    private void loginUser(String emailId, String password, String token) {
        // Uses the client from getRetrofitClient, while checkSocialUser uses getNewRetrofitClient.
        Call<LoginResponseModel> callLogin = RetrofitService.
                getRetrofitClient().create(RetrofitApi.class).loginUser(emailId, password, token);
        callLogin.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponseModel> call, @NonNull Response<LoginResponseModel> response) {
                if (response.isSuccessful()) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Status is compared ignoring case, so "true" and "TRUE" both count; a
                        // null body throws inside the try and reaches the catch, which only closes
                        // the dialog.
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                            LoginResponseModel.UserDetails details = response.body().getUserDetails();
                            UserModel userModel = new UserModel();
                            userModel.setUserId("" + details.getUserId());
                            userModel.setUserName(details.getUserName());
                            userModel.setMobileNo(details.getMobileNo());
                            userModel.setEmailId(details.getEmail());
                            userModel.setEmergencyContact1(details.getContactNo1());
                            userModel.setEmergencyContact2(details.getContactNo2());
                            // The stored password and token are the values that were sent, not
                            // values taken from the response.
                            userModel.setPassword(password);
                            userModel.setToken(token);
                            userModel.setIsLogin(true);
                            saveUserInfo(userModel);
                        } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                            Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponseModel> call, @NonNull Throwable t) {
                onRequestFailed(t);
            }
        });
    }

    // Both server calls end here when no answer arrives.
    private void onRequestFailed(Throwable t) {
        Log.e("Observer", "" + t.toString());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(LoginActivity.this,
                getResources().getString(R.string.networkerror), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google request code is handled; a cancelled or failed sign-in throws
        // ApiException and is only logged, so the user sees nothing.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                checkSocialUser(account);
            } catch (ApiException e) {
                Log.e("GoogleSignIn", "sign in failed: " + e.getStatusCode());
            }
        }
    }

    private void checkSocialUser(GoogleSignInAccount account) {
        // Unlike loginUser, the dialog is shown here instead of in the click handler, and
        // onResponse closes it first for every outcome.
        if (progressDialog != null) {
            progressDialog.show();
        }
        social_token_id = account.getId();
        CheckLoginRequest checkLoginRequest = new CheckLoginRequest();
        checkLoginRequest.setSocialMediaTokenId(social_token_id);
        // The Google account id and the login type together let the server look up the social
        // user.
        checkLoginRequest.setUserLoginMobileType(LOGIN_TYPE_GOOGLE);

        Call<CheckLoginResponse> callCheck = RetrofitService.getNewRetrofitClient()
                .create(RetrofitApi.class).checkUser(checkLoginRequest);
        callCheck.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<CheckLoginResponse> call, @NonNull Response<CheckLoginResponse> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                            CheckLoginResponse.User user = response.body().getUser();
                            UserModel userModel = new UserModel();
                            userModel.setUserId("" + user.getUserId());
                            userModel.setUserName(user.getUserName());
                            userModel.setMobileNo(user.getMobileNo());
                            userModel.setEmailId(user.getEmailId());
                            userModel.setEmergencyContact1(user.getContactNo1());
                            userModel.setEmergencyContact2(user.getContactNo2());
                            // A social user has no password here, so an empty one is stored.
                            userModel.setPassword("");
                            userModel.setAddress(user.getAddress());
                            // getToken fetches a token from Firebase when none is cached yet.
                            userModel.setToken(getToken());
                            userModel.setIsLogin(true);
                            // Saved before saveUserInfo, which finishes this activity.
                            prefManager.setLoginType(LOGIN_TYPE_GOOGLE);
                            prefManager.setSocialTokenId(social_token_id);
                            saveUserInfo(userModel);
                        } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("False")) {
                            // Status False means the server knows no user for this id; the Google
                            // name and email prefill social registration, and this activity is not
                            // finished.
                            Intent intent = new Intent(LoginActivity.this, SocialRegistrationActivity.class);
                            intent.putExtra("social_token_id", social_token_id);
                            intent.putExtra("name", account.getDisplayName());
                            intent.putExtra("email", account.getEmail());
                            intent.putExtra("type", LOGIN_TYPE_GOOGLE);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CheckLoginResponse> call, @NonNull Throwable t) {
                onRequestFailed(t);
            }
        });
    }

    /**
     * Upserts the local user row keyed by EMAIL_ID, mirrors the user into preferences, opens
     * MainActivity and finishes.
     */
    public void saveUserInfo(UserModel model) {

        // String.valueOf turns a null email into the text "null", so the query always gets a
        // non-null argument.
        String[] selectionArgs = new String[]{String.valueOf(model.getEmailId())};
        // The query is used only to count rows with this EMAIL_ID; no columns are read.
        Cursor cursor = getContentResolver().query(User_TableData.CONTENT_URI_USER_INFO, null, "EMAIL_ID = ?",
                selectionArgs, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("USER_ID", model.getUserId());
        contentValues.put("USERNAME", model.getUserName());
        contentValues.put("MOBILE_NO", model.getMobileNo());
        contentValues.put("EMAIL_ID", model.getEmailId());
        // TOKEN is taken from preferences rather than from the model.
        contentValues.put("TOKEN", prefManager.getToken());
        contentValues.put("EMERGENCY_CONTACT1", model.getEmergencyContact1());
        contentValues.put("EMERGENCY_CONTACT2", model.getEmergencyContact2());
        contentValues.put("PASSWORD", model.getPassword());
        contentValues.put("IS_LOGIN", model.getIsLogin());
        contentValues.put("ADDRESS", model.getAddress());
        // Any count above zero updates every matching row; zero means a new row is inserted.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            getContentResolver().update(User_TableData.CONTENT_URI_USER_INFO, contentValues, "EMAIL_ID = ?", selectionArgs);
        } else {
            getContentResolver().insert(User_TableData.CONTENT_URI_USER_INFO, contentValues);
        }
        // The cursor is closed after the write because only its count was needed.
        if (cursor != null) {
            cursor.close();
        }
        prefManager.setUserId(model.getUserId());
        prefManager.setUserName(model.getUserName());
        prefManager.setUserMobileNo(model.getMobileNo());
        prefManager.setUserEmailId(model.getEmailId());
        prefManager.setUserPassword(model.getPassword());
        // onCreate checks this flag on the next launch to skip the login screen.
        prefManager.setIsLogin(true);

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // Name, email and mobile number go as extras so MainActivity can show them without reading
        // preferences.
        intent.putExtra("Username", model.getUserName());
        intent.putExtra("EmailId", model.getEmailId());
        intent.putExtra("MobileNo", model.getMobileNo());
        startActivity(intent);
        finish();
    }

    private boolean validateEmail() {
        // Text that is blank after trimming fails at once; the pattern check then sees the
        // untrimmed text.
        return edtEmailId.getText() != null && edtEmailId.getText().toString().trim().length() != 0
                && isValidEmail(edtEmailId.getText().toString());
    }

    public boolean validPassword() {

        // Any non-empty text passes, including text that is only spaces.
        return edtPassword.getText() != null && !edtPassword.getText().toString().isEmpty();
    }

    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // The single OK button just closes the dialog.
        builder.setNegativeButton("OK", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and is connected; a null first result
        // short-circuits before the second call.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
