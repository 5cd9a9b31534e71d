/*
 * Shows the user's current balance on the request-money screen and lets them share a payment
 * request as plain text through the system chooser. After the view is bound, the user credentials
 * and country come from DataManager, and the balance source depends on whether the user's country
 * is modular-enabled. The host activity must implement OnFragmentInteractionListener, which
 * onAttach checks; it receives the screen title and is asked to open the amount editor. The shared
 * amount and note come from an activity-scoped RequestMoneyViewModel obtained in
 * onActivityCreated.
 */
package com.priridex.xcel.ui.requestmoney.ui.requestmoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

public class RequestMoneyFragment extends Fragment {

    /**
     * Activity-scoped, so it holds whatever amount and message another fragment of the same
     * activity stored in it; null until onActivityCreated runs.
     */
    private RequestMoneyViewModel mViewModel;

    private OnFragmentInteractionListener listener;

    private DataManager dataManager;
    private UserResponse userResponse;

    @BindView(R.id.current_balance)
    AppCompatTextView current_balance;

    public static RequestMoneyFragment newInstance() {
        return new RequestMoneyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_money_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before current_balance is used below, because binding is what assigns that
        // field.
        ButterKnife.bind(this, view);

        dataManager = new DataManager(getContext());
        userResponse = dataManager.getUserCredentials();

        ConversionManager conversionManager = new ConversionManager(getContext());
        Country country = dataManager.getCountryByCode(userResponse.getCountry());

        // Modular-enabled countries read the balance from the stored UK account, and others look
        // up the account balance by the user's mobile number; both are shown with the country's
        // currency symbol as a spannable.
        if (ApplicationManager.isModularEnabled(userResponse.getCountry())) {
            UkAccount ukAccount = dataManager.getUkAccount();
            current_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), ukAccount.getBalance()), TextView.BufferType.SPANNABLE);
        } else {
            AccountBalanceResponse<AccountBalanceResponse.Account> accountBalanceResponse = dataManager.getAccountBalance(userResponse.getMobileNumber());
            current_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), accountBalanceResponse.getAccount().getCurrentBalance()), TextView.BufferType.SPANNABLE);
        }

        // listener is set in onAttach, which the fragment lifecycle runs before onViewCreated.
        listener.onTitleChange(getString(R.string.request_money));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(requireActivity()).get(RequestMoneyViewModel.class);
    }

    @OnClick(R.id.edit_amount)
    void onEditAmount() {
        listener.onNavigate(EditAmountFragment.newInstance(), "edit_anmount");
    }

    @OnClick(R.id.share_button)
    void onShareLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The %s slots are filled in order: the user's name, the amount set on EditAmountFragment
        // (else "payment"), its note on a line of its own, then the App Store and Play Store lines.
        String message = "Hi there, %s is requesting %s from you.%s\nClick to download XCel from the Play Store or App Store and make payment. It’s fast and easy.\n%s\n%s";
        String amount = mViewModel.getAmount().getValue();
        String note = mViewModel.getMessage().getValue();
        // Example: a null or empty amount gives "payment", and otherwise the country's currency
        // symbol is prefixed to the formatted amount; a note of "Lunch" becomes "\nLunch" on its
        // own line, and an empty note adds nothing.
        String requested = StringUtils.isNullOrEmpty(amount) ? "payment"
                : dataManager.getCountryByCode(userResponse.getCountry()).getCurrencySymbol() + new ConversionManager().currencyFormatter(amount);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(message, userResponse.getName(), requested, StringUtils.isNullOrEmpty(note) ? "" : "\n" + note, "App Store: https://apps.apple.com/ng/app/xcel-app/id1506145493","Play Store: https://play.google.com/store/apps/details?id=com.xcelapp.prod"));
        sendIntent.setType("text/plain");
        // A null title leaves the chooser without a custom heading.
        startActivity(Intent.createChooser(sendIntent, null));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time rather than failing later on the first title change or navigation.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
}
