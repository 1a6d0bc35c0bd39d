/*
 * Wraps one private SharedPreferences file, "pref_feedback", in typed getters and setters for
 * login, user, SOS, language, notification and location values. The constructor opens the file and
 * keeps a single Editor. Each setter puts one value and calls apply, so readers of the same
 * preferences see the change at once while the disk write happens in the background. Getters
 * return a fixed default when a key is absent, and clear wipes every key in the file. Passwords
 * pass through hashPassword before storage, so getUserPassword returns the hashed form, not the
 * typed text.
 */
package com.valvobex.travels.jabalpurtourism.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PrefManager {

    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    // Shared pref file name
    private static final String PREF_NAME = "pref_feedback";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * These strings are the stored keys themselves; renaming one makes earlier saved values
     * unreachable, and its getter then falls back to its default.
     */
    private static final String IS_LOGIN = "IsLogin";
    private static final String SOS_ON = "SOS_ON";
    private static final String SOS_ID = "SOS_ID";
    private static final String USER_ID = "USER_ID";
    private static final String SOCIAL_TOKEN_ID = "SOCIAL_TOKEN_ID";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_EMAILID = "USER_EMAILID";
    private static final String USER_MOBILENO = "USER_MOBILENO";
    private static final String USER_PASSWORD = "USER_PASSWORD";
    private static final String TOKEN = "TOKEN";
    private static final String IS_NOTIFICATIONS_ALLOW = "IS_NOTIFICATIONS_ALLOW";
    private static final String IS_LANGUAGE_CHECK = "IsLanguageCheck";
    private static final String LanguageType = "LanguageType";
    private static final String IS_HINDI = "IS_HINDI";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String USER_LATITUDE = "LATITUDE";
    private static final String USER_LONGITUDE = "LONGITUDE";



    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // All setters share this one Editor; its puts stay pending until apply or commit, which is
        // why each setter applies straight after its put.
        editor = pref.edit();
    }

    public String getLoginType() {
        return pref.getString(LOGIN_TYPE, "");
    }

    public void setLoginType(String id) {
        editor.putString(LOGIN_TYPE, id);
        editor.apply();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    public void setUserId(String id) {
        editor.putString(USER_ID, id);
        editor.apply();
    }

    public String getSocialTokenId() {
        return pref.getString(SOCIAL_TOKEN_ID, "");
    }

    public void setSocialTokenId(String id) {
        editor.putString(SOCIAL_TOKEN_ID, id);
        editor.apply();
    }

    public String getUserName() {
        return pref.getString(USER_NAME, "");
    }

    public void setUserName(String id) {
        editor.putString(USER_NAME, id);
        editor.apply();
    }

    public String getUserEmailId() {
        return pref.getString(USER_EMAILID, "");
    }

    public void setUserEmailId(String id) {
        editor.putString(USER_EMAILID, id);
        editor.apply();
    }

    public String getUserPassword() {
        return pref.getString(USER_PASSWORD, "");
    }

    public void setUserPassword(String id) {
        // The stored value is hashPassword's "salt:digest" string, so reading it back gives that
        // string; null or empty pass through unchanged.
        editor.putString(USER_PASSWORD, hashPassword(id));
        editor.apply();
    }

    // A password is kept on the device only as "salt:digest" (PBKDF2, Base64), never as typed.
    // Nothing reads it back; null and empty (social accounts) stay as they are.
    public static String hashPassword(String password) {
        if (password == null || password.isEmpty()) {
            return password;
        }
        try {
            // A fresh 16-byte random salt on each call means the same password hashes to a
            // different string each time, so a check must reuse the salt stored before the colon.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // Runs 10000 PBKDF2 iterations and yields a 256-bit (32-byte) key.
            byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps the Base64 free of line breaks; 16 salt bytes encode to 24 characters
            // and 32 digest bytes to 44, so a result is 24 + 1 + 44 = 69 characters.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm surfaces as an unchecked IllegalStateException, so callers such
            // as setUserPassword need no try block.
            throw new IllegalStateException(e);
        }
    }


    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }


    public String getUserMobileNo() {
        return pref.getString(USER_MOBILENO, "");
    }

    public void setUserMobileNo(String id) {
        editor.putString(USER_MOBILENO, id);
        editor.apply();
    }

    public boolean isFirstTimeLaunch() {
        // An absent key means true, so a fresh install, or the state after clear(), counts as a
        // first launch until setFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setToken(String token) {
        editor.putString(TOKEN, token);
        editor.apply();
    }

    public String getToken() {
        return pref.getString(TOKEN, "");
    }

    public void setIsNotificationsAllow(Boolean isNotificationsAllow) {
        // putBoolean takes a primitive, so passing null here throws NullPointerException on
        // unboxing; the same holds for the other Boolean setters.
        editor.putBoolean(IS_NOTIFICATIONS_ALLOW, isNotificationsAllow);
        editor.apply();
    }

    public Boolean getIsNotificationsAllow() {
        // Defaults to true, so notifications count as allowed until they are set to false.
        return pref.getBoolean(IS_NOTIFICATIONS_ALLOW, true);
    }

    public Boolean getIsLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setIsLogin(Boolean isLogin) {
        editor.putBoolean(IS_LOGIN, isLogin);
        editor.apply();
    }

    public Boolean getIsLanguageCheck() {
        return pref.getBoolean(IS_LANGUAGE_CHECK, false);
    }

    public void setIsLanguageCheck(Boolean isLanguageCheck) {
        editor.putBoolean(IS_LANGUAGE_CHECK, isLanguageCheck);
        editor.apply();
    }


    public String getSosId() {
        return pref.getString(SOS_ID, "");
    }

    public void setSosId(String sosId) {
        editor.putString(SOS_ID, sosId);
        editor.apply();
    }

    public Boolean getSOS_ON() {
        return pref.getBoolean(SOS_ON, false);
    }

    public void setSOS_ON(Boolean sosStatus) {
        editor.putBoolean(SOS_ON, sosStatus);
        editor.apply();
    }


    public String getUserLatitude() {
        // The default is the string "0", not empty, so an unset position reads as "0" for both
        // latitude and longitude.
        return pref.getString(USER_LATITUDE, "0");
    }

    public void setUserLatitude(String latitude) {
        editor.putString(USER_LATITUDE, latitude);
        editor.apply();
    }


    public String getUserLongitude() {
        return pref.getString(USER_LONGITUDE, "0");
    }

    public void setUserLongitude(String longitude) {
        editor.putString(USER_LONGITUDE, longitude);
        editor.apply();
    }

    public int getLanguageType() {
        return pref.getInt(LanguageType, 0);
    }

    public void setLanguageType(int languageType) {
        editor.putInt(LanguageType, languageType);
        editor.apply();
    }


    public void setIsLanguageHindi(Boolean isLanguageHindi) {
        editor.putBoolean(IS_HINDI, isLanguageHindi);
        editor.apply();
    }

    public Boolean getIsLanguageHindi() {
        return pref.getBoolean(IS_HINDI, false);
    }


    public void clear() {
        editor.clear();
        // Unlike the setters' apply, commit writes synchronously, so the wipe is on disk when
        // clear returns; its boolean result is ignored.
        editor.commit();
    }
}
