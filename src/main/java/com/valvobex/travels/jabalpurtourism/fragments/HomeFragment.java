/*
 * Shows a web page in a WebView built in code and with JavaScript on, and picks the page language
 * from PrefManager: "hi" when Hindi is set, otherwise "en".
 */
package com.valvobex.travels.jabalpurtourism.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

public class HomeFragment extends Fragment {
    /**
     * Static, so it holds the view from the most recent onCreateView across all instances.
     */
    public static WebView webview;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        webview = new WebView(getActivity());
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webview.setWebViewClient(new WebViewClient());

        PrefManager prefManager = new PrefManager(getActivity());
        webview.loadUrl("http://jabalpurtourism.in/getLanguage?ln=" + (prefManager.getIsLanguageHindi() ? "hi" : "en"));
        return webview;
    }
}
