/*
 * Binds TermsAndConditions' custom_action_bar field and routes debounced taps on the accept view
 * to accept(). unbind clears the field and the listener, and calling it twice throws
 * IllegalStateException.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class TermsAndConditions_ViewBinding implements Unbinder {
  private TermsAndConditions target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View view7f0a0015;

  public TermsAndConditions_ViewBinding(final TermsAndConditions target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the view or if it has a different type.
    target.custom_action_bar = Utils.findRequiredViewAsType(source, R.id.custom_action_bar, "field 'custom_action_bar'", CustomActionBar.class);
    view = Utils.findRequiredView(source, R.id.accept, "method 'accept'");
    view7f0a0015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_action_bar = null;

    view7f0a0015.setOnClickListener(null);
    view7f0a0015 = null;
  }
}
