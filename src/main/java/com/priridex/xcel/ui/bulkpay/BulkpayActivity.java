package com.priridex.xcel.ui.bulkpay;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin.BulkpayLoginFragment;

/**
 * Hosts the bulk pay and POS steps in R.id.container; their BulkpayLoginViewModel is scoped to it.
 * It first asks which of the two the user wants, the type the corporate login routes on.
 */
public class BulkpayActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulkpay_activity);
        if (savedInstanceState == null) {
            String[] types = getResources().getStringArray(R.array.bulkpay_types);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.bulkpay_choose_type)
                    .setItems(types, (dialog, which) -> getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, BulkpayLoginFragment.newInstance(types[which]))
                            .commit())
                    .setOnCancelListener(dialog -> finish())
                    .show();
        }
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
