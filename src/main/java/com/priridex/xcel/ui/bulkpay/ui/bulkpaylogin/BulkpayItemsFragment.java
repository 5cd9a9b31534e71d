package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.BulkPayCategory;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.bulkpay.adapters.CategoryItemsAdapter;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The items to be paid for: those of the category chosen for a bulk payment, or for a POS
 * payment those of all the corporate's categories. The user ticks items and may change their
 * amounts; their total and names go to the view model, then the payer's wallet is asked for.
 */
public class BulkpayItemsFragment extends Fragment implements CategoryItemsAdapter.OnItemInteract {

    public static final String TAG = "bulkpay_items";
    private static final String ARG_TYPE = "type";

    @BindView(R.id.items_list)
    RecyclerView items_list;

    @BindView(R.id.items_loader)
    ProgressBar items_loader;

    private OnFragmentInteractionListener mListener;
    private BulkpayLoginViewModel mViewModel;
    private MerchantApi api;
    private String type;
    private String merchantId;
    private final List<ProductResponse.Data> items = new ArrayList<>();
    private CategoryItemsAdapter adapter;

    public static BulkpayItemsFragment newInstance(String type) {
        BulkpayItemsFragment fragment = new BulkpayItemsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(ARG_TYPE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bulkpay_items_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mViewModel = ViewModelProviders.of(requireActivity()).get(BulkpayLoginViewModel.class);
        api = new MerchantApi(getContext());
        merchantId = mViewModel.getUser().getValue().getMerchant_id();
        adapter = new CategoryItemsAdapter(items, this, true, requireContext());
        items_list.setLayoutManager(new LinearLayoutManager(requireContext()));
        items_list.setAdapter(adapter);
        if (items.isEmpty()) {
            if ("Bulk Payment".equals(type)) {
                loadItems(mViewModel.getCategory().getValue().getCategory_id());
            } else {
                loadAllItems();
            }
        }
    }

    private void loadAllItems() {
        api.getCorporatePayCategories(merchantId).enqueue(new Callback<BaseModel<List<BulkPayCategory>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<BulkPayCategory>>> call, Response<BaseModel<List<BulkPayCategory>>> response) {
                if (response.isSuccessful()) {
                    for (BulkPayCategory category : response.body().getData()) loadItems(category.getCategory_id());
                } else {
                    showError(ErrorUtils.parseError(response).getErrors());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<BulkPayCategory>>> call, Throwable t) {
                showError(getString(R.string.request_error));
            }
        });
    }

    private void loadItems(String categoryId) {
        // the path takes the category first, then the merchant
        api.getCategoryItems(categoryId, merchantId).enqueue(new Callback<BaseModel<ProductResponse>>() {
            @Override
            public void onResponse(Call<BaseModel<ProductResponse>> call, Response<BaseModel<ProductResponse>> response) {
                items_loader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    items.addAll(response.body().getData().getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showError(ErrorUtils.parseError(response).getErrors());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ProductResponse>> call, Throwable t) {
                showError(getString(R.string.request_error));
            }
        });
    }

    private void showError(String message) {
        items_loader.setVisibility(View.GONE);
        new AppSuccessErrorDialog(getActivity(), "error", message).showDialog();
    }

    @Override
    public void onItemChecked(ProductResponse.Data product, int position, boolean checked) {
        product.setChecked(checked);
    }

    @Override
    public void onItemValueChanged(ProductResponse.Data product, int position, String value) {
        try {
            product.setValue(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            product.setValue(0);
        }
    }

    @OnClick(R.id.items_continue)
    void onContinue() {
        float total = 0;
        StringBuilder description = new StringBuilder();
        for (ProductResponse.Data product : items) {
            if (!product.isChecked()) continue;
            total += product.getValue();
            description.append(description.length() > 0 ? ", " : "").append(product.getName());
        }
        if (total <= 0) {
            Toast.makeText(getContext(), R.string.bulkpay_select_items, Toast.LENGTH_LONG).show();
            return;
        }
        mViewModel.setTotal(total);
        mViewModel.setDescription(description.toString());
        mListener.onNavigate(WalletEntryFragment.newInstance(type), WalletEntryFragment.TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }
}
