package com.priridex.xcel.ui.cards.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.cards.CardPageFragment;

/**
 * The tabs of the cards screen: one CardPageFragment a card type, titled from R.array.card_types.
 */
public class CardPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final int count;

    public CardPagerAdapter(@NonNull FragmentManager fm, Context context, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = context.getResources().getStringArray(R.array.card_types);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return CardPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
