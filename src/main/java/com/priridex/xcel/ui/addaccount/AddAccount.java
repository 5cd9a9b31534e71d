package com.priridex.xcel.ui.addaccount;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.addaccount.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.addaccount.ui.addaccount.AddAccountFragment;
import com.priridex.xcel.ui.components.CustomActionBar;

/**
 * Adds another wallet for the signed-in user (Home's "add" card): number, address, PIN, and for a
 * modular country the password check, each a step on the back stack.
 */
public class AddAccount extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        CustomActionBar actionBar = findViewById(R.id.custom_action_bar);
        actionBar.bind(this);
        actionBar.setTitle(R.string.add_account_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AddAccountFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
