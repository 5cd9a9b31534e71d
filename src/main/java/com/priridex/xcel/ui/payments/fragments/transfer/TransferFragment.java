package com.priridex.xcel.ui.payments.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.BeneficiaryListAdapter;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.DestinationSelector;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.ui.payments.fragments.BankDetails;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.SwipeToDeleteCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start of a transfer: the country the money goes to, then either another wallet, found by its
 * number, or a bank account (BankDetails); saved wallet and bank payees can be paid again.
 */
public class TransferFragment extends Fragment {

    public static String TAG = "transfer_frag";
    public static final String WALLET = "Wallet";
    public static final String BANK = "Bank";

    private OnPaymentFragmentChange paymentFragmentChangeListener;
    private NumberInput walletNumber;
    private View loader;
    private Payment payment;

    public static TransferFragment newInstance(OnPaymentFragmentChange listener) {
        TransferFragment fragment = new TransferFragment();
        fragment.paymentFragmentChangeListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paymentFragmentChangeListener.onTitleChange(getString(R.string.payments_transfer));
        DataManager dataManager = new DataManager(requireContext());
        UserResponse user = dataManager.getUserCredentials();
        Country own = dataManager.getCountryByCode(user.getCountry());
        payment = new Payment();
        payment.setCountry(own.getAlpha2Code());
        payment.setScheme(user.getScheme());
        payment.setSourceAccount(user.getMobileNumber());
        payment.setMobileNumber(user.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setSecureInstallationId(ApplicationManager.uniqueId(requireContext()));

        walletNumber = view.findViewById(R.id.transfer_wallet_number);
        walletNumber.setCountries(dataManager.getCountryList());
        walletNumber.setDefaultCountry(own);
        loader = view.findViewById(R.id.transfer_loader);
        DestinationSelector destination = view.findViewById(R.id.transfer_destination);
        destination.setCountries(dataManager.getCountryList());
        destination.setDefaultCountry(own);
        destination.setListener((country, position) -> {
            payment.setCountry(country.getAlpha2Code());
            walletNumber.setDefaultCountry(country);
        });
        view.findViewById(R.id.transfer_wallet_continue).setOnClickListener(v -> findWallet());
        view.findViewById(R.id.transfer_bank).setOnClickListener(v -> {
            payment.setType(BANK);
            navigate(BankDetails.newInstance(BANK, payment), BankDetails.TAG);
        });
        showBeneficiaries(view.findViewById(R.id.beneficiary_list), dataManager, user);
    }

    /** Looks the wallet up by its number and scheme, and takes its holder as the payee. */
    private void findWallet() {
        String number = walletNumber.getNumber(true);
        if (number.isEmpty()) {
            Toast.makeText(getContext(), R.string.payments_enter_wallet_number, Toast.LENGTH_LONG).show();
            return;
        }
        Country country = walletNumber.getCountry();
        payment.setCountry(country.getAlpha2Code());
        loader.setVisibility(View.VISIBLE);
        new MerchantApi(getContext()).verifyBankAccount(ApplicationManager.getSchemeCode(country.getCallingCode()), number)
                .enqueue(new Callback<BaseModel<RegisterDevice>>() {
                    @Override
                    public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                        if (getContext() == null) return;
                        loader.setVisibility(View.GONE);
                        if (!response.isSuccessful()) {
                            new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                            return;
                        }
                        RegisterDevice wallet = response.body().getData();
                        payment.setType(WALLET);
                        payment.setBeneficiaryFirstname(wallet.getFirst_name());
                        payment.setBeneficiaryLastname(wallet.getLast_name());
                        payment.setBeneficiaryEmail(wallet.getEmail());
                        payment.setBeneficiaryNumber(wallet.getWallet_no());
                        payment.setBeneficiaryAccount(wallet.getWallet_no());
                        payment.setDes_scheme(wallet.getScheme_code());
                        payment.setDest_wallet_no(wallet.getWallet_no());
                        payment.setDestAccount(wallet.getWallet_no());
                        payment.setDestinationAccountId(wallet.getAccount_id());
                        navigate(AmountEntry.newInstance(WALLET, payment), AmountEntry.TAG);
                    }

                    @Override
                    public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                        if (getContext() == null) return;
                        loader.setVisibility(View.GONE);
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
                    }
                });
    }

    private void showBeneficiaries(RecyclerView list, DataManager dataManager, UserResponse user) {
        BeneficiaryListAdapter adapter = new BeneficiaryListAdapter(dataManager.getBeneficiaries(WALLET, BANK), (beneficiary, position) -> {
            Payment saved = new Payment();
            saved.setCountry(beneficiary.getCountry_code());
            saved.setScheme(user.getScheme());
            saved.setSourceAccount(user.getMobileNumber());
            saved.setMobileNumber(user.getMobileNumber());
            saved.setToken("IFT");
            saved.setChannel_id(getString(R.string.app_name));
            saved.setSecureInstallationId(ApplicationManager.uniqueId(requireContext()));
            saved.setType(beneficiary.getTrans_type());
            saved.setDes_scheme(beneficiary.getScheme());
            saved.setSortCode(beneficiary.getSort_code());
            saved.setAccountNumber(beneficiary.getAccount_no());
            saved.setDestAccount(beneficiary.getAccount_no());
            saved.setDest_wallet_no(beneficiary.getMobile_no());
            saved.setDestinationAccountId(beneficiary.getAccount_id());
            saved.setBeneficiaryBankcode(beneficiary.getBank_code());
            saved.setBeneficiaryFirstname(beneficiary.getFirst_name());
            saved.setBeneficiaryLastname(beneficiary.getLast_name());
            navigate(AmountEntry.newInstance(beneficiary.getTrans_type(), saved), AmountEntry.TAG);
        }, getActivity());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        new ItemTouchHelper(new SwipeToDeleteCallback<>(adapter)).attachToRecyclerView(list);
    }

    private void navigate(Fragment fragment, String tag) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
