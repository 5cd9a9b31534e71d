package com.priridex.xcel.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.priridex.xcel.R;

/**
 * Shows the picture of the card's details behind a temporary link. Done closes it and tells the
 * fragment beside it that implements OnCardDetailsInteraction.
 */
public class CardDetailsFragment extends Fragment {

    private static final String IMAGE_URL = "image_url";

    public interface OnCardDetailsInteraction {
        void onDoneClicked();
    }

    private OnCardDetailsInteraction listener;

    public static CardDetailsFragment newInstance(String imageUrl) {
        CardDetailsFragment fragment = new CardDetailsFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public String getImageUrl() {
        return requireArguments().getString(IMAGE_URL);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof OnCardDetailsInteraction) {
                listener = (OnCardDetailsInteraction) fragment;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(this).load(getImageUrl()).into((ImageView) view.findViewById(R.id.details_image));
        view.findViewById(R.id.card_details_done).setOnClickListener(v -> {
            getParentFragmentManager().popBackStack();
            if (listener != null) {
                listener.onDoneClicked();
            }
        });
    }
}
