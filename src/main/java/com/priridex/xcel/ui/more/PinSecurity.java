package com.priridex.xcel.ui.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.more.ui.settings.SettingsFragment;

/**
 * PIN and security, opened from a card's menu: the settings screen (password, PIN, reset PIN,
 * biometrics).
 */
public class PinSecurity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_security);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pin_security_container, SettingsFragment.newInstance())
                    .commit();
        }
    }
}
