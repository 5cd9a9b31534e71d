package com.priridex.xcel.ui.payments.fragments;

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
import com.priridex.xcel.adapters.CountryAdapter;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.ui.payments.fragments.bills.MerchantCategoryFragment;
import com.priridex.xcel.ui.payments.fragments.bills.SelectMerchant;
import com.priridex.xcel.ui.payments.fragments.giving.GivingSearch;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country an international payment goes to (every country but the user's). The action
 * ("Topup", "Bills", "Cable", "Water", "Electricity", "General", "Minstrel", "School") decides
 * where the payment, now carrying that country, goes next.
 */
public class CountrySelector extends Fragment {

    private static final String ARG_ACTION = "action";
    private static final String ARG_PAYMENT = "payment";

    private String action;
    private Payment payment;

    public static CountrySelector newInstance(String action, Payment payment) {
        CountrySelector fragment = new CountrySelector();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION, action);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = requireArguments().getString(ARG_ACTION);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.country_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataManager dataManager = new DataManager(requireContext());
        String own = dataManager.getUserCredentials().getCountry();
        List<Country> countries = new ArrayList<>();
        for (Country country : dataManager.getCountryList()) {
            if (!country.getAlpha2Code().equalsIgnoreCase(own)) countries.add(country);
        }
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.payments_select_country);
        RecyclerView list = view.findViewById(R.id.rv_country);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new CountryAdapter(requireContext(), countries, (country, position) -> {
            payment.setCountry(country.getAlpha2Code());
            navigate(next());
        }));
    }

    private Fragment next() {
        switch (action) {
            case "Topup":
                return SelectMerchant.newInstance(SelectMerchant.TOPUP, payment, action);
            case "Bills":
                return MerchantCategoryFragment.newInstance(action, payment);
            case "Cable":
            case "Water":
            case "Electricity":
                return SelectMerchant.newInstance(action.toUpperCase(Locale.US), payment, action);
            default:
                GivingSearch search = GivingSearch.newInstance(action, (OnPaymentFragmentChange) getActivity());
                search.setPayment(payment);
                return search;
        }
    }

    private void navigate(Fragment fragment) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
