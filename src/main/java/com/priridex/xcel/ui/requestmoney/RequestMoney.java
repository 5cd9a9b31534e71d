package com.priridex.xcel.ui.requestmoney;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.ui.requestmoney.ui.requestmoney.RequestMoneyFragment;

/**
 * Hosts the request-money steps: RequestMoneyFragment, then EditAmountFragment.
 */
public class RequestMoney extends AppCompatActivity implements OnFragmentInteractionListener {

    @BindView(R.id.custom_action_bar)
    CustomActionBar customActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_money);
        ButterKnife.bind(this);
        customActionBar.bind(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, RequestMoneyFragment.newInstance()).commit();
        }
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onHideBar(boolean status) {
        customActionBar.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTitleChange(String title) {
        customActionBar.setTitle(title);
    }
}
