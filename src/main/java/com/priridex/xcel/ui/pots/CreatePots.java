package com.priridex.xcel.ui.pots;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Pot;
import com.priridex.xcel.models.requests.CreatePot;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.ui.pots.ui.createpots.CreatePotsViewModel;
import com.priridex.xcel.ui.pots.ui.createpots.PotLockDuration;
import com.priridex.xcel.ui.pots.ui.createpots.PotTargetFragment;
import com.priridex.xcel.ui.pots.ui.createpots.PotsAmountToSaveFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a savings pot in three steps: the target, the amount to put in now and how long the pot
 * stays locked. The Next button saves the current step (onNextClicked) and moves on; on the last
 * step it sends the pot (MerchantApi.createPot).
 */
public class CreatePots extends AppCompatActivity implements OnFragmentInteractionListener {

    /** A step that saves its field into the view model when Next is pressed. */
    public interface PotsFragmentInteractionListener {
        void onNextClicked();
    }

    private CustomActionBar customActionBar;
    private View next;
    private View loader;
    private CreatePotsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pots);
        customActionBar = findViewById(R.id.custom_action_bar);
        customActionBar.bind(this);
        customActionBar.setTitle(R.string.pots_title);
        loader = findViewById(R.id.pots_loader);
        next = findViewById(R.id.pots_next);
        next.setOnClickListener(v -> onNext());

        viewModel = ViewModelProviders.of(this).get(CreatePotsViewModel.class);
        if (viewModel.getCreatePotMutableLiveData().getValue() == null) {
            viewModel.setCreatePotMutableLiveData(new CreatePot());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pots_container, PotTargetFragment.newInstance(), PotTargetFragment.TAG).commit();
        }
    }

    private void onNext() {
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.pots_container);
        if (step instanceof PotsFragmentInteractionListener) {
            ((PotsFragmentInteractionListener) step).onNextClicked();
        }
        if (step instanceof PotTargetFragment) {
            onNavigate(PotsAmountToSaveFragment.newInstance(), PotsAmountToSaveFragment.TAG);
        } else if (step instanceof PotsAmountToSaveFragment) {
            onNavigate(PotLockDuration.newInstance(), PotLockDuration.TAG);
        } else {
            createPot();
        }
    }

    private void createPot() {
        showLoading(true);
        new MerchantApi(this).createPot(viewModel.getCreatePotMutableLiveData().getValue()).enqueue(new Callback<BaseModel<Pot>>() {
            @Override
            public void onResponse(Call<BaseModel<Pot>> call, Response<BaseModel<Pot>> response) {
                showLoading(false);
                if (response.isSuccessful()) {
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(CreatePots.this, "success", getString(R.string.pots_created));
                    dialog.setOnCallbackResult(CreatePots.this::finish);
                    dialog.showDialog();
                    return;
                }
                BaseModel model = ErrorUtils.parseError(response);
                new AppSuccessErrorDialog(CreatePots.this, "error", model.getErrors()).showDialog();
            }

            @Override
            public void onFailure(Call<BaseModel<Pot>> call, Throwable t) {
                showLoading(false);
                new AppSuccessErrorDialog(CreatePots.this, "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    private void showLoading(boolean loading) {
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
        next.setEnabled(!loading);
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.pots_container, fragment, tag)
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
