package com.priridex.xcel.ui.payments.fragments.bills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.ProviderCustomer;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.DataManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the customer's number with the biller and hands the customer it reports, with the
 * products it offers, to ServiceValidation, where the product is chosen. A number the biller
 * doesn't know shows its answer and goes back to the number.
 */
public class SelectProduct extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_PAYMENT = "payment";

    private String type;
    private Payment payment;

    public static SelectProduct newInstance(String type, Payment payment) {
        SelectProduct fragment = new SelectProduct();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(ARG_TYPE);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.select_title)).setText(payment.getMerchat_reg_name());
        Country country = new DataManager(requireContext()).getCountryByCode(payment.getCountry());
        // A saved beneficiary keeps the biller's id, not its provider id; the biller knows both.
        String provider = payment.getAlias() != null ? payment.getAlias() : payment.getMerchant_id();
        new MerchantApi(getContext()).validateProvider(country.getAlpha2Code(), payment.getService_id(), country.getCurrencyCode(), provider)
                .enqueue(new Callback<BaseModel<ProviderCustomer>>() {
                    @Override
                    public void onResponse(Call<BaseModel<ProviderCustomer>> call, Response<BaseModel<ProviderCustomer>> response) {
                        if (getContext() == null) return;
                        if (response.isSuccessful()) {
                            getParentFragmentManager().popBackStack();
                            getParentFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(R.id.payments_fragment_container, ServiceValidation.newInstance(type, payment, response.body().getData()), ServiceValidation.TAG)
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            getParentFragmentManager().popBackStack();
                            new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<ProviderCustomer>> call, Throwable t) {
                        if (getContext() == null) return;
                        getParentFragmentManager().popBackStack();
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
                    }
                });
    }
}
