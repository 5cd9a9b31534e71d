package com.priridex.xcel.ui.payments.fragments.bills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.RowAdapter;
import com.priridex.xcel.models.AirtimeProvider;
import com.priridex.xcel.models.Cable;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The billers of one kind ("CABLE", "WATER", "ELECTRICITY") in the payment's country, or its
 * mobile networks ("TOPUP"). The one picked becomes the payee, and ServiceID asks for the
 * customer's number with it.
 */
public class SelectMerchant extends Fragment {

    public static final String TOPUP = "TOPUP";

    private static final String ARG_ID = "id";
    private static final String ARG_PAYMENT = "payment";
    private static final String ARG_CATEGORY = "category";

    private String id;
    private String category;
    private Payment payment;
    private View loader;
    private RecyclerView list;

    public static SelectMerchant newInstance(String id, Payment payment, String category) {
        SelectMerchant fragment = new SelectMerchant();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = requireArguments().getString(ARG_ID);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
        category = requireArguments().getString(ARG_CATEGORY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.select_title)).setText(R.string.payments_select_provider);
        loader = view.findViewById(R.id.select_loader);
        list = view.findViewById(R.id.select_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        Country country = new DataManager(requireContext()).getCountryByCode(payment.getCountry());
        String schemeCode = ApplicationManager.getSchemeCode(country.getCallingCode(), "");
        MerchantApi api = new MerchantApi(getContext());
        if (TOPUP.equals(id)) {
            api.getAirtimeProviders(schemeCode).enqueue(new Loaded<List<AirtimeProvider>>() {
                @Override
                void show(List<AirtimeProvider> providers) {
                    list.setAdapter(new RowAdapter<AirtimeProvider>(providers, (provider, position) -> {
                        payment.setNetwork(provider.getName());
                        payment.setMerchant_id(provider.getId());
                        payment.setMerchat_reg_name(provider.getName());
                        payment.setAlias(provider.getId());
                        next(provider.getName(), getString(R.string.payments_mobile_number));
                    }) {
                        @Override
                        protected String title(AirtimeProvider provider) {
                            return provider.getName();
                        }
                    });
                }
            });
        } else {
            api.findCable(schemeCode, id).enqueue(new Loaded<List<Cable>>() {
                @Override
                void show(List<Cable> billers) {
                    list.setAdapter(new RowAdapter<Cable>(billers, (biller, position) -> {
                        payment.setMerchant_id(biller.getId());
                        payment.setMerchat_reg_name(biller.getName());
                        payment.setAlias(biller.getProvider_id());
                        payment.setProduct_id(biller.getName());
                        next(biller.getName(), null);
                    }) {
                        @Override
                        protected String title(Cable biller) {
                            return biller.getName();
                        }
                    });
                }
            });
        }
    }

    private void next(String name, String refName) {
        Merchant merchant = new Merchant();
        merchant.setMerchant_id(payment.getMerchant_id());
        merchant.setReg_name(name);
        merchant.setCategories(new ArrayList<>());
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, ServiceID.newInstance(merchant, category, payment, refName), ServiceID.TAG)
                .addToBackStack(null)
                .commit();
    }

    /** Hides the loader, then shows the list or the error. */
    private abstract class Loaded<T> implements Callback<BaseModel<T>> {
        abstract void show(T data);

        @Override
        public void onResponse(Call<BaseModel<T>> call, Response<BaseModel<T>> response) {
            if (getContext() == null) return;
            loader.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                show(response.body().getData());
            } else {
                new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
            }
        }

        @Override
        public void onFailure(Call<BaseModel<T>> call, Throwable t) {
            if (getContext() == null) return;
            loader.setVisibility(View.GONE);
            new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
        }
    }
}
