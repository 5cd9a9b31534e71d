/*
 * Hosts the change-device flow in a single container. On first creation it shows one of two
 * screens. If the launching intent has a non-empty otp_sid, it first stores the intent's wallet
 * and scheme_code in the shared ChangeDeviceViewModel and goes straight to code entry. Otherwise
 * it shows the phone-and-password screen. Later screens come in through onNavigate, which pushes
 * them onto the back stack so the cancel button returns to the previous screen.
 */
package com.priridex.xcel.ui.changedevice;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.changedevice.interfaces.OnProgressListener;
import com.priridex.xcel.ui.changedevice.ui.changedevice.ChangeDeviceFragment;
import com.priridex.xcel.ui.changedevice.ui.changedevice.ChangeDevicePin;
import com.priridex.xcel.ui.changedevice.ui.changedevice.ChangeDeviceViewModel;
import com.priridex.xcel.utils.StringUtils;

public class ChangeDeviceActivity extends AppCompatActivity implements OnFragmentInteractionListener, OnProgressListener {

    @BindView(R.id.determinateBar)
    ProgressBar determinateBar;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbar_title;

    ChangeDeviceViewModel deviceViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_device_activity);

        ButterKnife.bind(this);
        // Scoped to this activity, so fragments that call requireActivity() get this same instance
        // and see the wallet and scheme code set here.
        deviceViewModel = ViewModelProviders.of(this).get(ChangeDeviceViewModel.class);

        String otp_sid = getIntent().getStringExtra("otp_sid");
        // Only on a fresh start; after recreation the fragment manager restores the shown screen
        // itself.
        if (savedInstanceState == null) {
            if (StringUtils.isNotNullOrEmpty(otp_sid)) {
                String wallet = getIntent().getStringExtra("wallet");
                String scheme_code = getIntent().getStringExtra("scheme_code");
                deviceViewModel.setWallet_number(wallet);
                deviceViewModel.setScheme_code(scheme_code);

                // commitNow replaces synchronously and cannot be added to the back stack, so this
                // first screen sits at the bottom of the stack.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ChangeDevicePin.newInstance(otp_sid))
                        .commitNow();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ChangeDeviceFragment.newInstance())
                        .commitNow();
            }


        }
    }

    @OnClick(R.id.cancel_button)
    void goBack() {
        // Pops a screen pushed by onNavigate if there is one, otherwise finishes the activity.
        onBackPressed();
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        // addToBackStack(null) makes back return to the previous screen, and the tag lets the new
        // fragment be found by findFragmentByTag.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onProgressChange(int progress) {

    }

    @Override
    public void onTitleChange(String text) {

    }

    @Override
    public void onHideBar(boolean status) {

    }
}
