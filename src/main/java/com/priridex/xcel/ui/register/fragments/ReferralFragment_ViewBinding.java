/*
 * Connects ReferralFragment's input and loader fields to views and routes debounced taps on the
 * verify_account_details view to onContinue. unbind clears the fields, removes the listener and
 * may run only once; a second call throws IllegalStateException.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.NumberInput;

public class ReferralFragment_ViewBinding implements Unbinder {
  private ReferralFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View view7f0a0523;

  public ReferralFragment_ViewBinding(final ReferralFragment target, View source) {
    this.target = target;

    View view;
    target.account_details_input = Utils.findRequiredViewAsType(source, R.id.account_details_input, "field 'account_details_input'", NumberInput.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.verify_account_details, "method 'onContinue'");
    view7f0a0523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    ReferralFragment target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_details_input = null;
    target.loader = null;

    view7f0a0523.setOnClickListener(null);
    view7f0a0523 = null;
  }
}
