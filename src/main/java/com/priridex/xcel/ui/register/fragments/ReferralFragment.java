/*
 * Optional referral step of registration: it receives the CreateUser being built and lets the user
 * enter a referrer's number through NumberInput before moving on to CreatePassword. A blank number
 * goes straight on. Otherwise the number is recorded as the referral, and the server is asked
 * whether it belongs to a registered device. A 2xx response proceeds, any other response asks the
 * user to confirm or stay, and a transport failure shows an error dialog. The loader progress bar
 * is visible while the request runs.
 */
package com.priridex.xcel.ui.register.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReferralFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReferralFragment extends Fragment {
    /**
     * Key under which newInstance stores the user and onCreate reads it back.
     */
    private static final String ARG_USER = "user";

    @BindView(R.id.account_details_input)
    NumberInput account_details_input;

    @BindView(R.id.loader)
    ProgressBar loader;

    /**
     * Set only from the arguments in onCreate; the same object gains the referral here and is
     * passed on to CreatePassword.
     */
    private CreateUser createUser;

    public ReferralFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param user the user being registered
     * @return A new instance of fragment ReferralFragment.
     */
    public static ReferralFragment newInstance(CreateUser user) {
        // The user travels as a Parcelable in the arguments, which the framework restores when the
        // fragment is recreated.
        ReferralFragment fragment = new ReferralFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER,user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            createUser = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_referral, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        List<Country> countries =  new DataManager(getContext()).getCountryList();
        // The input receives the full country list so the user can choose the referrer's calling
        // code.
        account_details_input.setCountries(countries);
    }

    @OnClick(R.id.verify_account_details)
    void onContinue(){
        String phoneNumber = account_details_input.getNumber(true);
        // A null or empty number means the user skipped the referral.
        if (StringUtils.isNotNullOrEmpty(phoneNumber))
        {
            // The referral is recorded before the check, so it stays on the user even when the
            // user later chooses to continue after a failed check.
            createUser.setReferral(phoneNumber);
            verifyRegisteredWallet(phoneNumber,
                    ApplicationManager.getSchemeCode(account_details_input.getCountry().getCallingCode()));
        }else {
            // Skipping goes straight to CreatePassword, with a back-stack entry so Back returns
            // here.
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.register_container, CreatePassword.newInstance(createUser));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void verifyRegisteredWallet(String phoneNumber, String schemeCode) {
        MerchantApi merchantApi = new MerchantApi(getContext());
        showLoader(true);
        merchantApi.getRegisteredDevice(phoneNumber, schemeCode).enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                // The callback can arrive after the fragment is detached, when the fragment
                // manager and context are unusable.
                if (!isAdded()) return;
                showLoader(false);
                // Any 2xx response counts as verified; the body is not inspected.
                if(response.isSuccessful()){
                    FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    transaction.replace(R.id.register_container, CreatePassword.newInstance(createUser));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    // Cancel leaves the user on this screen to edit the number, while Continue
                    // proceeds as if the check had passed.
                    new AlertDialog.Builder(getContext())
                            .setTitle("Confirm Number")
                            .setMessage("We could not verify the number provided do you want to continue?")
                            .setNegativeButton("Cancel", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            })
                            .setPositiveButton("Continue", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                                transaction.replace(R.id.register_container, CreatePassword.newInstance(createUser));
                                transaction.addToBackStack(null);
                                transaction.commit();
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                if (!isAdded()) return;
                // Transport failure shows the throwable's message and keeps the user on this
                // screen.
                new AppSuccessErrorDialog(getActivity(),"error", t.getMessage()).showDialog();
                showLoader(false);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the loader's space in the layout, so nearby views do not
     * shift when it toggles.
     */
    private void showLoader(boolean show)
    {
        if (show)
        {
            loader.setVisibility(View.VISIBLE);
        }else {
            loader.setVisibility(View.INVISIBLE);
        }
    }
}
