package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;
import com.priridex.xcel.models.BulkPayCategory;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bulk payment: lists the signed-in corporate's categories; the one tapped is kept in the view
 * model and its items are shown next.
 */
public class BulkpayCategoriesFragment extends Fragment {

    public static final String TAG = "bulkpay_categories";

    @BindView(R.id.categories_list)
    ListView categories_list;

    @BindView(R.id.categories_loader)
    ProgressBar categories_loader;

    private OnFragmentInteractionListener mListener;
    private BulkpayLoginViewModel mViewModel;

    public static BulkpayCategoriesFragment newInstance() {
        return new BulkpayCategoriesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bulkpay_categories_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mViewModel = ViewModelProviders.of(requireActivity()).get(BulkpayLoginViewModel.class);
        new MerchantApi(getContext()).getCorporatePayCategories(mViewModel.getUser().getValue().getMerchant_id())
                .enqueue(new Callback<BaseModel<List<BulkPayCategory>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<BulkPayCategory>>> call, Response<BaseModel<List<BulkPayCategory>>> response) {
                categories_loader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    showCategories(response.body().getData());
                } else {
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<BulkPayCategory>>> call, Throwable t) {
                categories_loader.setVisibility(View.GONE);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    private void showCategories(List<BulkPayCategory> categories) {
        List<String> names = new ArrayList<>();
        for (BulkPayCategory category : categories) names.add(category.getCategory());
        categories_list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        categories_list.setOnItemClickListener((parent, view, position, id) -> {
            mViewModel.setCategory(categories.get(position));
            mListener.onNavigate(BulkpayItemsFragment.newInstance("Bulk Payment"), BulkpayItemsFragment.TAG);
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }
}
