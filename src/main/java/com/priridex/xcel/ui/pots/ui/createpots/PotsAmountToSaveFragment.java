/*
 * Edits how much to put into the pot being created, reusing the target step's layout with a
 * different header. The field shows the pot's amount to save with the user's currency symbol, or
 * the target while no amount is set. Plus and minus step the value by one, and the host's next
 * action commits the typed text. Like the target step, it shares the CreatePot through an
 * activity-scoped CreatePotsViewModel. It writes only amountToSave and sends each change back
 * through the view model's setter.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreatePot;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.pots.CreatePots;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

public class PotsAmountToSaveFragment extends Fragment implements CreatePots.PotsFragmentInteractionListener {

    public static final String TAG = "potsAmountSave";
    @BindView(R.id.header)
    AppCompatTextView header;
    @BindView(R.id.targetAmount)
    AppCompatEditText targetAmount;

    private OnFragmentInteractionListener onFragmentInteractionListener;
    private CreatePotsViewModel mViewModel;
    private CreatePot createPot;
    private DataManager dataManager;
    private UserResponse user;
    private boolean firstTouch = true;

    public static PotsAmountToSaveFragment newInstance() {
        return new PotsAmountToSaveFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the target step; only the header text set in onViewCreated
        // tells them apart.
        return inflater.inflate(R.layout.fragment_pot_target, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, which fills header.
        header.setText(R.string.how_much_to_put);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(requireActivity()).get(CreatePotsViewModel.class);
        createPot = mViewModel.getCreatePotMutableLiveData().getValue();

        mViewModel.getCreatePotMutableLiveData().observe(getViewLifecycleOwner(), createPot -> {
            PotsAmountToSaveFragment.this.createPot = createPot;
            ConversionManager conversionManager = new ConversionManager(getContext());
            // dataManager and user are assigned below; callbacks start only once the view
            // lifecycle is started, after this method returns.
            Country country = dataManager.getCountryByCode(user.getCountry());

            // Fall back to the target while no amount to save is set
            if (createPot.getAmountToSave() == 0 || createPot.getAmountToSave() == 0.0) {
                targetAmount.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(createPot.getTarget())));
            } else {
                targetAmount.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(createPot.getAmountToSave())));
            }
        });

        dataManager = new DataManager(getContext());
        user = dataManager.getUserCredentials();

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

    /**
     * Reads the field into amountToSave without publishing it; onNextClicked publishes the pot.
     * Empty text becomes 0, and unparseable text also gives 0.
     */
    private void setAmountToSave() {
        String target = targetAmount.getText().toString();

        if (StringUtils.isNullOrEmpty(target)) {
            target = "0";
        }
        float number = getEditTextValue(target);

        createPot.setAmountToSave(number);
    }

    @OnClick(R.id.subtract)
    void onSubtract() {
        String amount = targetAmount.getText().toString();
        // With an empty field nothing changes.
        if (StringUtils.isNullOrEmpty(amount)) {
            return;
        }

        float number = getEditTextValue(amount);

        // Only values above 1 decrease: 20 becomes 19, and 1 stays 1. While the field shows the
        // target fallback, the first press writes the target minus one into amountToSave.
        if (number > 1) {
            number--;
        }

        createPot.setAmountToSave(number);
        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @OnClick(R.id.add)
    void onAdd() {
        String amount = targetAmount.getText().toString();
        if (StringUtils.isNullOrEmpty(amount)) {
            return;
        }

        float number = getEditTextValue(amount);

        // There is no upper bound; 20 becomes 21.
        number++;

        createPot.setAmountToSave(number);
        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    private float getEditTextValue(String value) {
        try {
            // Returns 0 when the cleaned text is not a number.
            return Float.parseFloat(StringUtils.cleanNumber(value, "."));
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    @Override
    public void onNextClicked() {
        setAmountToSave();
        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosts without the listener get no callback.
        if (context instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) context;
            onFragmentInteractionListener.onHideBar(false);
        }
    }
}
