// Stand-in for Ramotion's card slider (com.ramotion.cardslider), which Maven Central does not serve:
// a horizontal list of cards of one width, the first at activeCardLeft and the others cardsGap apart.
package com.ramotion.cardslider;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CardSliderLayoutManager extends LinearLayoutManager {

    private final int activeCardLeft;
    private final int cardWidth;
    private final float cardsGap;

    public CardSliderLayoutManager(int activeCardLeft, int cardWidth, float cardsGap) {
        super(null, HORIZONTAL, false);
        this.activeCardLeft = activeCardLeft;
        this.cardWidth = cardWidth;
        this.cardsGap = cardsGap;
    }

    int getActiveCardLeft() {
        return activeCardLeft;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int position = getPosition(child);
        params.width = cardWidth;
        params.leftMargin = position == 0 ? activeCardLeft : Math.round(cardsGap);
        // room after the last card, so that it too can scroll to the active place
        params.rightMargin = position == getItemCount() - 1 ? Math.max(0, getWidth() - activeCardLeft - cardWidth) : 0;
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
