/*
 * Edits the savings target of the pot being created. The amount field shows the shared CreatePot's
 * target with the user's currency symbol, the plus and minus buttons step it by one, and the
 * host's next action commits whatever was typed. On first setup a target of zero is filled from
 * the account balance. The UK account balance is used when modular mode is enabled for the user's
 * country, and the wallet balance otherwise. The pot comes from a CreatePotsViewModel scoped to
 * the activity, so other steps see the same object. Each change goes back through the view model's
 * setter, and the observer rewrites the field from the pot.
 */
package com.priridex.xcel.ui.pots.ui.createpots;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.requests.CreatePot;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.pots.CreatePots;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

public class PotTargetFragment extends Fragment implements CreatePots.PotsFragmentInteractionListener {

    public static final String TAG = "potsTarget";
    @BindView(R.id.targetAmount)
    AppCompatEditText targetAmount;

    private OnFragmentInteractionListener onFragmentInteractionListener;
    private CreatePotsViewModel mViewModel;
    private CreatePot createPot;
    private DataManager dataManager;
    private UserResponse user;
    /**
     * True while the next focus gain should clear the field. Losing focus sets it back to true, so
     * every new focus clears the text.
     */
    private boolean firstTouch = true;

    public static PotTargetFragment newInstance() {
        return new PotTargetFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pot_target, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(requireActivity()).get(CreatePotsViewModel.class);
        // Read once so the balance defaults below have a pot to edit before any observer callback.
        createPot = mViewModel.getCreatePotMutableLiveData().getValue();

        mViewModel.getCreatePotMutableLiveData().observe(getViewLifecycleOwner(), createPot -> {
            PotTargetFragment.this.createPot = createPot;
            ConversionManager conversionManager = new ConversionManager(getContext());
            // Uses dataManager and user, which are assigned a few lines down. LiveData delivers
            // only once the view lifecycle is started, after this method returns, so both are set
            // by then.
            Country country = dataManager.getCountryByCode(user.getCountry());
            // String.valueOf on the float target gives text such as 250.0, which spanCurrency
            // combines with the country's symbol.
            targetAmount.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(createPot.getTarget())));
        });

        dataManager = new DataManager(getContext());
        user = dataManager.getUserCredentials();

        // Which balance seeds the target depends on the country-based modular flag.
        if (ApplicationManager.isModularEnabled(user.getCountry())) {
            getModularBalance();
        } else {
            getWalletBalance();
        }

        // Clear the field the first time it gains focus
        targetAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && firstTouch) {
                targetAmount.setText("");
                firstTouch = false;
            } else if (!hasFocus) {
                firstTouch = true;
            }
        });
    }

    // Default an unset target to the current account balance
    private void getModularBalance() {
        UkAccount ukAccount = dataManager.getUkAccount();
        // Only a zero target is replaced, so returning to this step keeps an amount already set.
        if (createPot.getTarget() == 0) {
            // The balance arrives as text and is parsed as a float; text that is not a number
            // throws NumberFormatException here.
            createPot.setTarget(Float.parseFloat(ukAccount.getBalance()));
            mViewModel.setCreatePotMutableLiveData(createPot);
        }
    }

    private void getWalletBalance() {
        AccountBalanceResponse<AccountBalanceResponse.Account> account = dataManager.getAccountBalance(user.getMobileNumber());
        if (createPot.getTarget() == 0) {
            createPot.setTarget(Float.parseFloat(account.getAccount().getCurrentBalance()));
            mViewModel.setCreatePotMutableLiveData(createPot);
        }
    }

    /**
     * Reads the field into the pot without publishing it; onNextClicked does the publishing. Empty
     * text becomes 0, and getEditTextValue also turns unparseable text into 0.
     */
    private void setTarget() {
        String target = targetAmount.getText().toString();

        if (StringUtils.isNullOrEmpty(target)) {
            target = "0";
        }
        float number = getEditTextValue(target);

        createPot.setTarget(number);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) context;
            onFragmentInteractionListener.onHideBar(false);
        }
    }

    @OnClick(R.id.subtract)
    void onSubtract() {
        String amount = targetAmount.getText().toString();
        // With an empty field nothing changes, so the buttons do nothing until an amount is shown.
        if (StringUtils.isNullOrEmpty(amount)) {
            return;
        }

        float number = getEditTextValue(amount);

        // Only values above 1 drop by one: 5 becomes 4 and 1.5 becomes 0.5, while 1 or 0.5 stay as
        // they are. Stepping down therefore never goes negative.
        if (number > 1) {
            number--;
        }

        createPot.setTarget(number);
        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @OnClick(R.id.add)
    void onAdd() {
        String amount = targetAmount.getText().toString();
        if (StringUtils.isNullOrEmpty(amount)) {
            return;
        }

        float number = getEditTextValue(amount);

        // There is no upper bound; 250 becomes 251.
        number++;

        createPot.setTarget(number);
        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    private float getEditTextValue(String value) {
        try {
            // The field holds currency-formatted text, so it goes through cleanNumber with "."
            // before parsing. A NumberFormatException yields 0.
            return Float.parseFloat(StringUtils.cleanNumber(value, "."));
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    @Override
    public void onNextClicked() {
        setTarget();
        mViewModel.setCreatePotMutableLiveData(createPot);
    }
}
