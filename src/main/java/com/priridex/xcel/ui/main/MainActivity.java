package com.priridex.xcel.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.priridex.xcel.R;
import com.priridex.xcel.ui.bankstatement.BankStatementActivity;
import com.priridex.xcel.ui.bulkpay.BulkpayActivity;
import com.priridex.xcel.ui.cards.NewCardFragment;
import com.priridex.xcel.ui.home.HomeFragment;
import com.priridex.xcel.ui.more.ui.settings.SettingsFragment;
import com.priridex.xcel.ui.pots.CreatePots;

/**
 * The main screen after sign-in: tabs for Home, Cards and More, each showing its screen below.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabs = findViewById(R.id.main_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_home));
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_cards));
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_more));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) show(0);
    }

    private void show(int tab) {
        Fragment fragment;
        if (tab == 0) fragment = new HomeFragment();
        else if (tab == 1) fragment = NewCardFragment.newInstance();
        else if (tab == 2) fragment = SettingsFragment.newInstance();
        else return;
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.pots_title).setIntent(new Intent(this, CreatePots.class));
        menu.add(R.string.statement_title).setIntent(new Intent(this, BankStatementActivity.class));
        menu.add(R.string.bulkpay_title).setIntent(new Intent(this, BulkpayActivity.class));
        return true;
    }
}
