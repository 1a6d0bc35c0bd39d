/*
 * Shows the terms screen: the back button finishes it, and three heading TextViews get their
 * string resources underlined along their whole length.
 */
package com.valvobex.travels.jabalpurtourism.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.TextView;

import com.valvobex.travels.jabalpurtourism.R;

public class Terms_and_conditions extends AppCompatActivity {

    Button btnback;
    TextView contact,address,mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        btnback = findViewById(R.id.btnback);
        // finish returns to the screen that opened this one, such as the registration form's terms
        // link.
        btnback.setOnClickListener(view -> {finish();});

        mobile = findViewById(R.id.mobile);
        // Each span runs from 0 to the string's length, so the whole heading is underlined.
        SpannableString content_terms = new SpannableString(getString(R.string.header_2));
        content_terms.setSpan(new UnderlineSpan(), 0, content_terms.length(), 0);
        mobile.setText(content_terms);

        contact = findViewById(R.id.contact);
        SpannableString content_contact = new SpannableString(getString(R.string.header_3));
        content_contact.setSpan(new UnderlineSpan(), 0, content_contact.length(), 0);
        contact.setText(content_contact);

        address = findViewById(R.id.address);
        SpannableString content_address = new SpannableString(getString(R.string.header_4));
        content_address.setSpan(new UnderlineSpan(), 0, content_address.length(), 0);
        address.setText(content_address);
    }


}
