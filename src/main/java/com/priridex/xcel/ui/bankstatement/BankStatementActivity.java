/*
 * Hosts the bank statement screens in one container. On a fresh start it puts
 * BankStatementFragment there without a back stack entry. As the fragments' listener, it swaps in
 * any fragment they ask for and adds that swap to the back stack, so Back returns to the form. The
 * bar and title callbacks do nothing here.
 */
package com.priridex.xcel.ui.bankstatement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.bankstatement.fragments.BankStatementFragment;

public class BankStatementActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_statement_activity);
        // After recreation the fragment manager restores the container itself, so adding the form
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, BankStatementFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    public void onHideBar(boolean show) {

    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTitleChange(String title) {

    }
}
