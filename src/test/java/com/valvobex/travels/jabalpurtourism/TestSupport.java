package com.valvobex.travels.jabalpurtourism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.db.User_TableData;
import com.valvobex.travels.jabalpurtourism.retrofit_api.RetrofitApi;
import com.valvobex.travels.jabalpurtourism.retrofit_api.services.RetrofitService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.ApiServerStandIn;

/** Shared by the tests: the server stand-in, the main looper, the texts on screen. */
public final class TestSupport {

    private static ApiServerStandIn server;

    private TestSupport() {
    }

    /** Starts the stand-in once per sandbox and points RetrofitService's settings at it. */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = ApiServerStandIn.start(0);
            System.setProperty("jabalpurtourism.base_url", server.baseUrl());
            System.setProperty("jabalpurtourism.base_new_url", server.baseNewUrl());
        }
    }

    public static RetrofitApi api() {
        return RetrofitService.getRetrofitClient().create(RetrofitApi.class);
    }

    /** Registers a user on the stand-in and returns its id. */
    public static String register(String name, String email, String password) throws Exception {
        return api().registerUser(name, email, "9876543210", password, "token", "9000000001", "",
                "23.18", "79.95", "Civic Centre, Jabalpur", "23.17", "79.93").execute().body().getResult();
    }

    /** A column of the locally stored user with this email, or null when there is none. */
    public static String saved(String email, String column) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(User_TableData.CONTENT_URI_USER_INFO,
                null, "EMAIL_ID = ?", new String[]{email}, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        }
    }

    /** Idles the main looper until the condition holds (answers come from the server's thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The text of the newest Snackbar shown in the activity, or null. */
    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, List<String> found) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The texts of the visible TextViews (and hints of empty fields) under a view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(text.getText().length() > 0 ? text.getText() : text.getHint() == null ? "" : "[" + text.getHint() + "]")
                    .append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
