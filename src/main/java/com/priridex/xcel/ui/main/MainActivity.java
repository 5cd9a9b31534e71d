package com.priridex.xcel.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.pots.CreatePots;

/**
 * The main screen after sign-in: tabs for Home, Cards and More.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.pots_title).setIntent(new Intent(this, CreatePots.class));
        return true;
    }
}
