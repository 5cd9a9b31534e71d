package com.priridex.xcel.ui.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;

/**
 * Card settings: PIN and security, opened from a card's menu.
 */
public class PinSecurity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_security);
    }
}
