package com.priridex.xcel.ui.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;

/**
 * Last step of ordering a card: the order went through; Done closes the flow.
 */
public class CardOrderSuccessFragment extends Fragment {

    public static CardOrderSuccessFragment newInstance() {
        return new CardOrderSuccessFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_order_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.card_order_done).setOnClickListener(v -> requireActivity().finish());
    }
}
