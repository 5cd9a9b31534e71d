/*
 * Collects the registrant's country and mobile number, checks the number with the server, and then
 * hands a filled CreateUser to BioInfoFragment. onViewCreated binds the views and picks a starting
 * country from the stored location, or else the first list entry. It builds the country bottom
 * sheet and wires the validate button so that it is enabled only while the number is non-empty and
 * the agreement box is checked. Tapping validate opens a confirmation BasicDialog; its OK path
 * calls sendVerification, which calls initiateVerify only after a successful server status. The
 * terms screen is shown by hiding this fragment, and onAccept shows it again and ticks the
 * agreement box.
 */
package com.priridex.xcel.ui.register.fragments;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.priridex.xcel.R;
import com.priridex.xcel.adapters.CountryAdapter;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.BasicDialog;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for both the country rows and the terms screen's accept button, so both
 * flows write back into the same country and checkbox state.
 */
public class PhoneNumber extends Fragment implements CountryAdapter.CountryClickListener, TermsAndConditions.OnTermsAccepted{

    @BindView(R.id.country_bottom_sheet)
    public LinearLayoutCompat bottom_sheet;

    @BindView(R.id.select_country_img)
    AppCompatImageView select_country_img;

    @BindView(R.id.mobile_number)
    AppCompatEditText mobile_number;

    @BindView(R.id.country_code)
    AppCompatTextView country_code;

    @BindView(R.id.btn_validate_number)
    AppCompatButton btn_validate_number;

    @BindView(R.id.agreement_checkbox)
    CheckBox agreement_checkbox;


    private List<Country> countries;
    /**
     * Currently selected country, read by setCountryData, validatePhoneNumber, sendVerification
     * and initiateVerify; it is set in onViewCreated and replaced by onCountrySelected.
     */
    private Country country;
    private BottomSheetDialog dialog;
    private BasicDialog basicDialog;
    private RecyclerView rv_country;
    private CountryAdapter mAdapter;
    /**
     * showTermsAndCondition hides this fragment and onAccept shows it by looking it up under this
     * tag, so the fragment has to be added under the same tag for those lookups to find it.
     */
    public static String TAG ="phone_number_fragment";
    private MerchantApi merchantApi;


    public PhoneNumber() {
        // Required empty public constructor
    }

    public static PhoneNumber newInstance() {
        return new PhoneNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_phone_number, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
         // Country fallback chain: the stored location is trimmed and looked up, and if there is
         // no location or no match the first list entry is used, which needs a non-empty list.
         countries =  new DataManager(getContext()).getCountryList();

            String location = new DataManager(getContext()).getLocation();
            if (location != null)
            {
                country = new DataManager(getContext()).getCountryByCode(location.trim());
                if (country == null)
                {
                    country = countries.get(0);
                }
            }
            else
            {
                country = countries.get(0);
            }

            setCountryData();

         // Inflated with no parent because the sheet lives in the BottomSheetDialog, not in this
         // fragment's view hierarchy.
         View sheet = getLayoutInflater().inflate(R.layout.country_bottom_sheet, null);
         rv_country = sheet.findViewById(R.id.rv_country);
         initCountryRv();
         basicDialog = new BasicDialog();


         dialog = new BottomSheetDialog(getContext());
         dialog.setContentView(sheet);

        // The button is enabled only when at least one character is typed and the box is ticked;
        // typing the first digit with the box ticked enables it, and clearing the field disables
        // it again.
        mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1 && agreement_checkbox.isChecked())
                {
                    if (!btn_validate_number.isEnabled()){
                        btn_validate_number.setEnabled(true);
                    }
                }else {
                    btn_validate_number.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the text watcher's rule from the checkbox side, so ticking first or typing first
        // ends in the same button state.
        agreement_checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (isChecked && !mobile_number.getText().toString().isEmpty())
                    {
                        btn_validate_number.setEnabled(true);
                    }else {
                        btn_validate_number.setEnabled(false);
                    }
                });
    }

    @OnClick(R.id.country_selector)
    void showCountryPicker(){
         dialog.show();
    }

    @OnClick(R.id.btn_validate_number)
    void onValidateClicked(){
        validatePhoneNumber();
    }


    @OnClick(R.id.terms_text)
    void showTermsAndCondition(){
        // Adds the terms screen and hides this one instead of replacing it, so this view, the
        // typed number and the chosen country survive; the back-stack entry lets Back undo both
        // steps.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TermsAndConditions termsAndConditions = TermsAndConditions.newInstance();
        termsAndConditions.setListener(this);
        transaction.add(R.id.register_container,termsAndConditions, TermsAndConditions.TAG);
        transaction.hide(getFragmentManager().findFragmentByTag(TAG));
        transaction.addToBackStack(null);
        transaction.commit();
    }


    void validatePhoneNumber(){
        // Display form only: with a calling code of 254 and input 0712 the header reads +2540712,
        // since leading zeros are not stripped here as they are for the number that is sent.
        String phoneNumber = "+"+country.getCallingCode()+mobile_number.getText().toString();
        basicDialog.setHeaderText(phoneNumber);
        basicDialog.setOkText("YES");
        basicDialog.setBodyText("A verification code will be sent to this number. \n Do you want to continue?");

        if (getActivity() !=  null){
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Any BasicDialog already attached under the same tag is removed in the same
            // transaction, so only one copy is on screen at a time.
            Fragment current = getActivity().getSupportFragmentManager().findFragmentByTag(BasicDialog.TAG);
            if (current != null)
            {
                transaction.remove(current);
            }
            transaction.addToBackStack(null);
            // OK puts the dialog into its loading state and leaves it open until the request
            // finishes; Cancel only dismisses it.
            basicDialog.setOnButtonClickedListener(i -> {
                if(i == BasicDialog.TYPE.TYPE_OK){
                basicDialog.setLoadingState(true);
                sendVerification();
                }else if(i == BasicDialog.TYPE.TYPE_CANCEL)
                {
                    basicDialog.dismiss();
                }
            });
            basicDialog.show(transaction,BasicDialog.TAG);
        }
    }

    private void sendVerification() {
        merchantApi = new MerchantApi();

        // The regex strips leading zeros but keeps one zero when the input is only zeros, so 00712
        // becomes 712 and 000 becomes 0; the result is calling code plus digits without a plus
        // sign.
        String phoneNumber = country.getCallingCode()+mobile_number.getText().toString().replaceFirst("^0+(?!$)", "");
        // The next step is committed only once the server has accepted the number.
        Call<BaseModel<String>> call = merchantApi.validateNumber(phoneNumber,
                ApplicationManager.getSchemeCode(country.getCallingCode()));
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                // The response can arrive after the fragment has been detached, when getActivity
                // and the dialog's host are gone, so nothing is touched then.
                if (!isAdded()) return;
                basicDialog.setLoadingState(false);
                basicDialog.dismiss();

                // Only a 2xx response with a body whose status is true moves on; any other
                // response shows the parsed server errors.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    initiateVerify();
                } else {
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                if (!isAdded()) return;
                basicDialog.setLoadingState(false);
                basicDialog.dismiss();

                // Transport failures show the throwable's message rather than server errors.
                new AppSuccessErrorDialog(getActivity(),"error", t.getMessage()).showDialog();
            }
        });

    }

    /**
     * Builds the CreateUser for the next step and replaces this screen with BioInfoFragment; the
     * Android ID fills both the installation ID and the IMEI fields.
     */
    private void initiateVerify(){
        String androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Uses the same leading-zero stripping as sendVerification, so the stored mobile and
        // subscriber number equals the one the server accepted.
        String phoneNumber = country.getCallingCode()+mobile_number.getText().toString().replaceFirst("^0+(?!$)", "");

        CreateUser createUser = new CreateUser();
        createUser.setCountry(country.getAlpha2Code());
        createUser.setCountrycode(ApplicationManager.getSchemeCode(country.getCallingCode(),""));
        createUser.setCurrency(country.getCurrencyCode());
        createUser.setScheme(ApplicationManager.getSchemeCode(country.getCallingCode()));
        createUser.setMobileNumber(phoneNumber);
        createUser.setSubscriber(phoneNumber);
        createUser.setSecureInstallationId(androidId);
        createUser.setImei(androidId);

        // Replace plus a back-stack entry, so Back from BioInfoFragment returns to this screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();


        transaction.replace(R.id.register_container, BioInfoFragment.newInstance(createUser));
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Does nothing while the fragment is not attached; otherwise loads the flag image by the
     * country's alpha-2 code and formats the calling code through the calling_code string
     * resource.
     */
    private void setCountryData() {
         if (getContext() != null)
         {
             String url = "https://www.countryflags.io/"+country.getAlpha2Code()+"/flat/64.png";
             Glide.with(getContext()).load(url).into(select_country_img);
             String code = getContext().getApplicationContext().getString(R.string.calling_code, country.getCallingCode());
             country_code.setText(code);
         }
    }

    private void initCountryRv() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_country.setItemAnimator(new DefaultItemAnimator());
        rv_country.setLayoutManager(manager);
        rv_country.setNestedScrollingEnabled(false);
        // Fixed size and disabled nested scrolling let the list measure and scroll on its own
        // inside the bottom sheet.
        rv_country.setHasFixedSize(true);
        mAdapter = new CountryAdapter(getActivity(),countries, this);
        // The first row is marked selected when the list is built.
        mAdapter.setmSelectedItem(0);
        rv_country.setAdapter(mAdapter);
    }

    @Override
    public void onCountrySelected(Country country, int position) {
        // Only the country changes; the typed number is kept and is combined with the new calling
        // code on the next validation.
        this.country = country;
        mAdapter.setmSelectedItem(position);
        setCountryData();
        dialog.dismiss();
    }

    @Override
    public void onAccept() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TermsAndConditions conditions = TermsAndConditions.newInstance();
        conditions.setListener(this);
        transaction.hide(getFragmentManager().findFragmentByTag(TermsAndConditions.TAG));
        transaction.show(getFragmentManager().findFragmentByTag(PhoneNumber.TAG));
        transaction.addToBackStack(null);
        transaction.commit();
        // Ticking the box fires the checkbox listener, which enables the button if a number is
        // already typed.
        agreement_checkbox.setChecked(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the country sheet so it is not left showing while the fragment is paused.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }


}
