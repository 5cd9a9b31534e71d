/*
 * Shows the chosen card subscription for confirmation and, on continue, asks the host to navigate
 * to the PIN step. The subscription comes from the activity-scoped AddCardViewModel that
 * AddCardFragment writes, so this screen reflects whichever plan was last selected there.
 * Navigation goes through the host activity as an OnFragmentInteractionListener; if the host does
 * not implement it, continue does nothing.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.CardSubscription;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

public class AddCardConfirmation extends Fragment {

    /**
     * Tag passed to onNavigate together with the instance, the same way AddCardFragment navigates
     * here.
     */
    public static final String TAG = "addCardConfirmation";

    @BindView(R.id.confirmationSendAmount)
    AppCompatTextView confirmationSendAmount;

    @BindView(R.id.confirmationSubscriptionType)
    AppCompatTextView confirmationSubscriptionType;

    @BindView(R.id.customActionBar)
    CustomActionBar customActionBar;

    private AddCardViewModel mViewModel;

    private OnFragmentInteractionListener listener;

    public static AddCardConfirmation newInstance() {
        return new AddCardConfirmation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        customActionBar.bind(requireActivity());
        customActionBar.setTitle(R.string.confirm_details);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtained from the activity, so it is the same instance that AddCardFragment set the
        // subscription on.
        mViewModel = ViewModelProviders.of(requireActivity()).get(AddCardViewModel.class);
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed.
        // LiveData delivers the current value at once if one is already set.
        mViewModel.getSubscriptionMutableLiveData().observe(getViewLifecycleOwner(), new Observer<CardSubscription>() {
            @Override
            public void onChanged(CardSubscription subscription) {
                DataManager dataManager = new DataManager(requireContext());
                // The currency symbol comes from the country record that matches the logged-in
                // user's country code.
                Country country = dataManager.getCountryByCode(dataManager.getUserCredentials().getCountry());
                ConversionManager conversionManager = new ConversionManager(requireContext());
                // spanCurrency returns styled text, so the buffer type is SPANNABLE. The amount is
                // the string stored on the subscription, for example 4.99 for monthly.
                confirmationSendAmount.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), subscription.getAmount()), TextView.BufferType.SPANNABLE);
                // The payment type is shown upper-cased, so monthly becomes MONTHLY.
                confirmationSubscriptionType.setText(subscription.getSubscription_payment_type().toUpperCase());
            }
        });
    }

    @OnClick(R.id.confirmation_continue)
    void onContinue(){
        if (listener != null) {
            listener.onNavigate(AddCardPinFragment.newInstance(), AddCardPinFragment.TAG);
        }
    }
}
