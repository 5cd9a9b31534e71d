package com.priridex.xcel.ui.profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.utils.DataManager;

/**
 * The profile of the account in use (opened from Home's profile picture): name, wallet number,
 * email and address, as stored at sign-in.
 */
public class AccountActivity extends AppCompatActivity {

    @BindView(R.id.custom_action_bar)
    CustomActionBar customActionBar;
    @BindView(R.id.profile_name)
    AppCompatTextView profile_name;
    @BindView(R.id.profile_wallet_no)
    AppCompatTextView profile_wallet_no;
    @BindView(R.id.profile_email)
    AppCompatTextView profile_email;
    @BindView(R.id.profile_address)
    AppCompatTextView profile_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        customActionBar.bind(this);
        customActionBar.setTitle(R.string.home_profile);

        UserResponse user = new DataManager(this).getUserCredentials();
        profile_name.setText(user.getName());
        profile_wallet_no.setText(user.getMobileNumber());
        profile_email.setText(user.getEmail());
        RegisterDevice.Address address = user.getAddress();
        if (address != null) profile_address.setText(address.getLine1() + ", " + address.getCity());
    }
}
