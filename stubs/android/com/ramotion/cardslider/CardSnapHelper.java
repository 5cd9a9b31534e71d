// Stand-in for Ramotion's card slider (com.ramotion.cardslider), which Maven Central does not serve:
// snaps the card nearest the active place so that its left edge rests at the layout manager's activeCardLeft.
package com.ramotion.cardslider;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof CardSliderLayoutManager)) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int left = ((CardSliderLayoutManager) layoutManager).getActiveCardLeft();
        return new int[]{layoutManager.getDecoratedLeft(targetView) - left, 0};
    }
}
