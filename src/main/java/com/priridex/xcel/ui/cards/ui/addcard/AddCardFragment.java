/*
 * First step of adding a card: the user picks an annual or monthly subscription, and the choice is
 * stored in the activity-scoped AddCardViewModel that later steps read. The fragment also fetches
 * card payment data when the view model has none cached. Selection state lives in the view model.
 * The fragment's observer redraws the two radio images and enables the request button only when a
 * recognised payment type is set, and the click handlers write back to the same subscription
 * object.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.CardPayment;
import com.priridex.xcel.models.CardSubscription;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardFragment extends Fragment {

    /**
     * Compared case-insensitively against the subscription's payment type, and written by the
     * click handlers.
     */
    public static final String ANNUAL_SUB = "annually";

    public static final String MONTHLY_SUB = "monthly";

    @BindView(R.id.monthlySelector)
    AppCompatImageView monthlySelector;

    @BindView(R.id.annualSelector)
    AppCompatImageView annualSelector;

    @BindView(R.id.btnRequestCard)
    AppCompatButton btnRequestCard;

    private AddCardViewModel mViewModel;

    private CardSubscription cardSubscription;

    private OnFragmentInteractionListener listener;

    public static AddCardFragment newInstance() {
        return new AddCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_card_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(requireActivity()).get(AddCardViewModel.class);
        // Payment data lives in the view model, so coming back to this screen within the same
        // activity skips the request.
        CardPayment cardPayment = mViewModel.getCardPaymentMutableLiveData().getValue();
        if (cardPayment == null) {
            getCardPayment();
        }
        // The observer also keeps a reference to the current subscription. The click handlers
        // change that object, so they need the observer to have delivered a value first.
        mViewModel.getSubscriptionMutableLiveData().observe(getViewLifecycleOwner(), cardSubscription -> {
            this.cardSubscription = cardSubscription;
            // Three cases: annual, monthly, or anything else (null, empty or unknown), which
            // clears both selectors and disables the request button. For example, "Monthly"
            // matches MONTHLY_SUB because of equalsIgnoreCase.
            if (StringUtils.isNotNullOrEmpty(cardSubscription.getSubscription_payment_type()) && cardSubscription.getSubscription_payment_type().equalsIgnoreCase(ANNUAL_SUB)) {
                annualSelector.setImageResource(R.drawable.ic_fg_radio_active);
                monthlySelector.setImageResource(R.drawable.ic_fg_radio_inactive);
                btnRequestCard.setEnabled(true);
            } else if (StringUtils.isNotNullOrEmpty(cardSubscription.getSubscription_payment_type()) && cardSubscription.getSubscription_payment_type().equalsIgnoreCase(MONTHLY_SUB)) {
                annualSelector.setImageResource(R.drawable.ic_fg_radio_inactive);
                monthlySelector.setImageResource(R.drawable.ic_fg_radio_active);
                btnRequestCard.setEnabled(true);
            } else {
                annualSelector.setImageResource(R.drawable.ic_fg_radio_inactive);
                monthlySelector.setImageResource(R.drawable.ic_fg_radio_inactive);
                btnRequestCard.setEnabled(false);
            }
        });
    }

    /**
     * Fetches payment data for the user's country and stores it in the view model. Unsuccessful
     * responses and failures are ignored, so the value stays null and the next onActivityCreated
     * requests it again.
     */
    public void getCardPayment() {
        DataManager dataManager = new DataManager(requireContext());
        UserResponse user = dataManager.getUserCredentials();
        MerchantApi merchantApi = new MerchantApi(requireContext());
        merchantApi.getCardPayment(user.getCountry()).enqueue(new Callback<BaseModel<CardPayment>>() {
            @Override
            public void onResponse(Call<BaseModel<CardPayment>> call, Response<BaseModel<CardPayment>> response) {
                if (response.isSuccessful()) {
                    mViewModel.setCardPaymentMutableLiveData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<CardPayment>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @OnClick(R.id.annualCardSubscription)
    void annualSubscriptionSelected() {
        // Sets the type and a fixed price on the shared object and posts it again. This makes the
        // observer redraw the selectors and enable the button, and AddCardConfirmation shows this
        // amount.
        cardSubscription.setSubscription_payment_type(ANNUAL_SUB);
        cardSubscription.setAmount("51.99");
        mViewModel.setSubscriptionMutableLiveData(cardSubscription);
    }

    @OnClick(R.id.monthlyCardSubscription)
    void monthlyCardSubscriptionSelected() {
        // Same as the annual handler, with the monthly type and price.
        cardSubscription.setSubscription_payment_type(MONTHLY_SUB);
        cardSubscription.setAmount("4.99");
        mViewModel.setSubscriptionMutableLiveData(cardSubscription);
    }

    @OnClick(R.id.btnRequestCard)
    void onRequestCardClicked() {
        if (listener != null) {
            listener.onNavigate(AddCardConfirmation.newInstance(), AddCardConfirmation.TAG);
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        // Cancel acts like the system back button and leaves the handling to the activity's back
        // stack.
        requireActivity().onBackPressed();
    }
}
