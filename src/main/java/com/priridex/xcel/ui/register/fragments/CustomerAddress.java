/*
 * Collects the registration address for a CreateUser passed in through the fragment arguments and,
 * once it validates, hands the same object on to the next registration screen. The flow has two
 * modes, chosen by ApplicationManager.isModularEnabled for the user's country. In that lookup mode
 * only house number and postcode are shown, and the Next tap sends them to GetAddressApi, opening
 * AddressFragment with the returned addresses. Otherwise every field is shown and validated
 * locally before ReferralFragment opens. A 400 from the lookup sets allowAddressEntry, so later
 * taps fall through to the manual path, which in the lookup mode leads to IxrerexFragment. The
 * state value reaches createUser from either the text field's watcher or the dropdown's listener,
 * and onNextClicked reads it from createUser rather than from a view.
 */
package com.priridex.xcel.ui.register.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.responses.Address;
import com.priridex.xcel.services.http.GetAddressApi;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.DropDown;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAddress extends Fragment {
    /**
     * Bundle key under which newInstance stores the user and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    @BindView(R.id.btn_address_next)
    AppCompatButton btn_address_next;
    @BindView(R.id.register_edt_address_house_number)
    AppCompatEditText register_edt_address_house_number;
    @BindView(R.id.register_edt_address_street_name)
    AppCompatEditText register_edt_address_street_name;
    @BindView(R.id.register_edt_address_city)
    AppCompatEditText register_edt_address_city;
    @BindView(R.id.register_edt_address_postal_code)
    AppCompatEditText register_edt_address_postal_code;
    @BindView(R.id.register_edt_address_state)
    AppCompatEditText register_edt_address_state;
    @BindView(R.id.register_edt_address_state_dropdown)
    DropDown register_edt_address_state_dropdown;
    @BindView(R.id.street_name_label)
    AppCompatTextView street_name_label;
    @BindView(R.id.city_label)
    AppCompatTextView city_label;
    @BindView(R.id.state_label)
    AppCompatTextView state_label;
    @BindView(R.id.post_code_label)
    AppCompatTextView post_code_label;

    /**
     * Shared registration data, filled in by this screen's setters and passed whole to whichever
     * fragment comes next. It is set only from the arguments, so the fragment must be built
     * through newInstance, or the first createUser call in onViewCreated throws a
     * NullPointerException.
     */
    private CreateUser createUser;
    /**
     * Starts false and is set once the postcode lookup answers 400, after which onNextClicked uses
     * the manual validation path even in the lookup mode.
     */
    private boolean allowAddressEntry = false;

    public CustomerAddress() {
        // Required empty public constructor
    }

    /**
     * Puts the user into the arguments Bundle as a Parcelable, which the framework restores when
     * it recreates the fragment, unlike a constructor argument.
     */
    public static CustomerAddress newInstance(CreateUser user) {
        CustomerAddress fragment = new CustomerAddress();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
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
        return inflater.inflate(R.layout.fragment_customer_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // In the lookup mode the street, city and state rows are hidden so only house number and
        // postcode can be entered; they come back if the lookup answers 400.
        if (ApplicationManager.isModularEnabled(createUser.getCountry())) {
            register_edt_address_street_name.setVisibility(View.GONE);
            register_edt_address_city.setVisibility(View.GONE);
            register_edt_address_state.setVisibility(View.GONE);
            street_name_label.setVisibility(View.GONE);
            city_label.setVisibility(View.GONE);
            state_label.setVisibility(View.GONE);
            register_edt_address_state_dropdown.setVisibility(View.GONE);

            // The state field and label are relabelled as county while still hidden, so they
            // already read county when a 400 reveals them.
            register_edt_address_state.setHint(R.string.county);
            state_label.setText(R.string.county);
        } else {
            // Outside the lookup mode, populateStates may swap the state text field for a
            // dropdown.
            populateStates();
            register_edt_address_state.setHint("State");
        }

        // Copies the state text into createUser on each change, so the required-state check in
        // onNextClicked treats typed values the same way as dropdown choices; clearing the field
        // stores an empty string.
        register_edt_address_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                createUser.setState(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });


    }

    private void populateStates() {
        // Looks up the user's country through DataManager; a null result or an empty state list
        // leaves the free-text state field in place and hides the dropdown.
        Country country = new DataManager(getContext()).getCountryByCode(createUser.getCountry());

        if (country != null) {
            List<String> states = country.getStates();

            if (states.size() > 0) {
                // INVISIBLE rather than GONE keeps the text field's space in the layout while the
                // dropdown is shown.
                register_edt_address_state.setVisibility(View.INVISIBLE);
                register_edt_address_state_dropdown.setVisibility(View.VISIBLE);

                List<DropDown.DropdownItem<String>> dataSet = new ArrayList<>();

                // Each state name is both the label shown and the value stored, so picking one
                // writes that name to createUser.
                for (String s : states) {
                    DropDown.DropdownItem<String> item = new DropDown.DropdownItem<>();
                    item.setDisplay(s);
                    item.set_data(s);
                    dataSet.add(item);
                }


                register_edt_address_state_dropdown.setDialogTitle("Select State");
                register_edt_address_state_dropdown.setData(dataSet);
                register_edt_address_state_dropdown.setPlaceholder("State");
                register_edt_address_state_dropdown.setItemClickedListener((selectedItem, position) -> {
                    createUser.setState(selectedItem.get_data());
                });


            } else {
                register_edt_address_state_dropdown.setVisibility(View.GONE);
            }
        } else {
            register_edt_address_state_dropdown.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.btn_address_next)
    void onNextClicked() {
        // The lookup path runs only in the lookup mode and before any 400. It stores the postcode
        // before the request so AddressFragment receives it on createUser. The house number check
        // compares the raw text with an empty string, so a value of only spaces passes.
        if (ApplicationManager.isModularEnabled(createUser.getCountry()) && !allowAddressEntry) {
            //getaddress
            if (register_edt_address_house_number.getText().toString().equals("")) {
                register_edt_address_house_number.requestFocus();
                Toast.makeText(getContext(), "House number is required", Toast.LENGTH_SHORT).show();
                return;
            }

            if (register_edt_address_postal_code.getText().toString().equals("")) {
                register_edt_address_postal_code.requestFocus();
                Toast.makeText(getContext(), "Post code is required", Toast.LENGTH_SHORT).show();
                return;
            }


            createUser.setPostcode(register_edt_address_postal_code.getText().toString().trim());

            // The postcode is trimmed for the request, but the house number is sent as typed.
            getAddress(register_edt_address_postal_code.getText().toString().trim(), register_edt_address_house_number.getText().toString());
        } else {
            // Manual path: the checks run in screen order and stop at the first empty field,
            // focusing it and showing a toast.
            if (register_edt_address_house_number.getText().toString().equals("")) {
                register_edt_address_house_number.requestFocus();
                Toast.makeText(getContext(), "House number is required", Toast.LENGTH_SHORT).show();
                return;
            }

            if (register_edt_address_street_name.getText().toString().equals("")) {
                register_edt_address_street_name.requestFocus();
                Toast.makeText(getContext(), "Street address is required", Toast.LENGTH_SHORT).show();
                return;
            }

            if (register_edt_address_city.getText().toString().equals("")) {
                register_edt_address_city.requestFocus();
                Toast.makeText(getContext(), "City is required", Toast.LENGTH_SHORT).show();
                return;
            }

            // State is read from createUser, not the field, because either the watcher or the
            // dropdown may have set it. The message says county in the lookup mode, matching the
            // relabelled field.
            if (createUser.getState() == null || createUser.getState().equals("")) {
                register_edt_address_state.requestFocus();
                String message = "State is required";
                if (ApplicationManager.isModularEnabled(createUser.getCountry())) {
                    message = "County is required";
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }


            // House number "12" and street "Main Road" give "12 Main Road"; trim removes only
            // spaces at the ends, so extra spaces typed between the parts remain.
            String address = register_edt_address_house_number.getText().toString() + " " + register_edt_address_street_name.getText().toString();
            createUser.setAddress(address.trim());
            createUser.setCity(register_edt_address_city.getText().toString().trim());

            // In the lookup mode a postcode is required and the flow goes to IxrerexFragment.
            // Elsewhere the postcode is optional and is stored only when non-blank; otherwise any
            // earlier value on createUser is left as it was.
            if (ApplicationManager.isModularEnabled(createUser.getCountry())) {
                if (register_edt_address_postal_code.getText() == null || StringUtils.isNullOrEmpty(register_edt_address_postal_code.getText().toString())) {
                    Toast.makeText(getContext(), R.string.please_enter_post_code, Toast.LENGTH_LONG).show();
                    return;
                }
                createUser.setPostcode(register_edt_address_postal_code.getText().toString().trim());


                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.register_container, IxrerexFragment.newInstance(createUser));
                // addToBackStack lets Back return to this address screen.
                ft.addToBackStack(null);
                ft.commit();


                return;
            } else if (register_edt_address_postal_code.getText() != null && !register_edt_address_postal_code.getText().toString().trim().equals("")) {
                createUser.setPostcode(register_edt_address_postal_code.getText().toString().trim());
            }


            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.replace(R.id.register_container, ReferralFragment.newInstance(createUser));
            ft.addToBackStack(null);
            ft.commit();

        }


    }

    /**
     * Starts an asynchronous Retrofit call with the button disabled. Retrofit on Android delivers
     * the callbacks on the main thread, so they can touch the views directly.
     */
    private void getAddress(String postcode, String houseNo) {
        GetAddressApi getAddressApi = new GetAddressApi();

        showLoading(true);
        getAddressApi.getAddress(houseNo, postcode).enqueue(new Callback<Address>() {
            @Override
            public void onResponse(Call<Address> call, Response<Address> response) {
                // The reply may arrive after the fragment has left its activity, when
                // getParentFragmentManager would throw, so such replies are dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {

                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    ft.replace(R.id.register_container, AddressFragment.newInstance(createUser, response.body().getAddresses()));
                    ft.addToBackStack(null);
                    ft.commit();

                } else if (response.code() == 400) {
                    // On a 400 the manual rows are shown and the dropdown stays hidden.
                    // allowAddressEntry then switches the next tap to the manual path.
                    register_edt_address_street_name.setVisibility(View.VISIBLE);
                    register_edt_address_city.setVisibility(View.VISIBLE);
                    register_edt_address_state.setVisibility(View.VISIBLE);
                    street_name_label.setVisibility(View.VISIBLE);
                    city_label.setVisibility(View.VISIBLE);
                    state_label.setVisibility(View.VISIBLE);
                    register_edt_address_state_dropdown.setVisibility(View.GONE);

                    new AppSuccessErrorDialog(CustomerAddress.this.getActivity(), "info", "Kindly confirm your full address").showDialog();

                    allowAddressEntry = true;
                }

                // Runs for every response that passes the isAdded check, including codes other
                // than 400, which show no message.
                showLoading(false);
            }

            @Override
            public void onFailure(Call<Address> call, Throwable t) {
                if (!isAdded()) return;
                // A network failure, or a response that could not be read, lands here; the button
                // is re-enabled so the user can retry.
                new AppSuccessErrorDialog(CustomerAddress.this.getActivity(), "error", "Error completing request, check your internet connection and try again.").showDialog();
                showLoading(false);
            }
        });
    }

    /**
     * Disabling the button while the lookup runs keeps a second tap from starting another request;
     * afterwards the label returns to the continue string.
     */
    private void showLoading(boolean loading) {

        if (loading) {
            btn_address_next.setEnabled(false);
            btn_address_next.setText("Loading...");
        } else {
            btn_address_next.setEnabled(true);
            btn_address_next.setText(getString(R.string._continue));
        }
    }
}
