/*
 * Binds NewCardFragment's five view fields from the inflated layout by id and clears them again on
 * unbind. The constructor fails fast through findRequiredViewAsType when a view is missing or has
 * the wrong type. Unbind may run only once, since it nulls target and throws on a second call.
 */
package com.priridex.xcel.ui.cards;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.google.android.material.tabs.TabLayout;

public class NewCardFragment_ViewBinding implements Unbinder {
  private NewCardFragment target;

  @UiThread
  public NewCardFragment_ViewBinding(NewCardFragment target, View source) {
    this.target = target;

    // The description strings are used only in the exception message when a lookup fails.
    target.noCardView = Utils.findRequiredViewAsType(source, R.id.noCardView, "field 'noCardView'", ConstraintLayout.class);
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.custom_action_bar, "field 'customActionBar'", CustomActionBar.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.cardsFragmentViewPager = Utils.findRequiredViewAsType(source, R.id.cardsFragmentViewPager, "field 'cardsFragmentViewPager'", ViewPager.class);
    target.cardsTab = Utils.findRequiredViewAsType(source, R.id.cardsTab, "field 'cardsTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views, so the fragment no longer holds a
    // destroyed view hierarchy.
    target.noCardView = null;
    target.customActionBar = null;
    target.loader = null;
    target.cardsFragmentViewPager = null;
    target.cardsTab = null;
  }
}
