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
import com.priridex.xcel.models.BillsCategory;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The kinds of bills that can be paid in the payment's country; the one picked lists its billers.
 */
public class MerchantCategoryFragment extends Fragment {

    private static final String ARG_ACTION = "action";
    private static final String ARG_PAYMENT = "payment";

    private Payment payment;

    public static MerchantCategoryFragment newInstance(String action, Payment payment) {
        MerchantCategoryFragment fragment = new MerchantCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION, action);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.select_title)).setText(R.string.payments_select_category);
        View loader = view.findViewById(R.id.select_loader);
        RecyclerView list = view.findViewById(R.id.select_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        Country country = new DataManager(requireContext()).getCountryByCode(payment.getCountry());
        new MerchantApi(getContext()).getBillsCategories(ApplicationManager.getSchemeCode(country.getCallingCode(), ""))
                .enqueue(new Callback<BaseModel<List<BillsCategory>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<BillsCategory>>> call, Response<BaseModel<List<BillsCategory>>> response) {
                        if (getContext() == null) return;
                        loader.setVisibility(View.GONE);
                        if (!response.isSuccessful()) {
                            new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                            return;
                        }
                        list.setAdapter(new RowAdapter<BillsCategory>(response.body().getData(), (category, position) -> {
                            payment.setType(category.getId());
                            requireActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(R.id.payments_fragment_container, SelectMerchant.newInstance(category.getId(), payment, category.getName()), "frag_select_merchant")
                                    .addToBackStack(null)
                                    .commit();
                        }) {
                            @Override
                            protected String title(BillsCategory category) {
                                return category.getName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<BillsCategory>>> call, Throwable t) {
                        if (getContext() == null) return;
                        loader.setVisibility(View.GONE);
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
                    }
                });
    }
}
