package com.priridex.xcel.ui.cards.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Card;

import java.util.List;

/**
 * One page a card in the card slider of CardPageFragment: the face of the card.
 */
public class CardsAdapter extends FragmentStatePagerAdapter {

    private final List<Card> cards;

    public CardsAdapter(@NonNull FragmentManager fm, int behavior, List<Card> cards, Context context) {
        super(fm, behavior);
        this.cards = cards;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new CardFace();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    /** The face of a card. */
    public static class CardFace extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.item_card, container, false);
        }
    }
}
