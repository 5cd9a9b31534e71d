package com.priridex.xcel.ui.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses that the post-code lookup found ("line, town, county"); the one picked becomes the
 * user's address, and identity verification comes next, as after an address typed in by hand.
 */
public class AddressFragment extends Fragment {
    private static final String ARG_USER = "user";
    private static final String ARG_ADDRESSES = "addresses";

    @BindView(R.id.address_list)
    ListView address_list;

    private CreateUser createUser;
    private List<String> addresses;

    public static AddressFragment newInstance(CreateUser user, List<String> addresses) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        args.putStringArrayList(ARG_ADDRESSES, new ArrayList<>(addresses));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            createUser = getArguments().getParcelable(ARG_USER);
            addresses = getArguments().getStringArrayList(ARG_ADDRESSES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        address_list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, addresses));
        address_list.setOnItemClickListener((parent, item, position, id) -> onAddressSelected(addresses.get(position)));
    }

    private void onAddressSelected(String address) {
        String[] parts = address.split(",");
        createUser.setAddress(parts[0].trim());
        createUser.setCity(parts.length > 1 ? parts[1].trim() : "");
        createUser.setState(parts.length > 2 ? parts[2].trim() : "");

        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.register_container, IxrerexFragment.newInstance(createUser));
        ft.addToBackStack(null);
        ft.commit();
    }
}
