package com.priridex.xcel.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;

/**
 * The main screen after sign-in: tabs for Home, Cards and More.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
