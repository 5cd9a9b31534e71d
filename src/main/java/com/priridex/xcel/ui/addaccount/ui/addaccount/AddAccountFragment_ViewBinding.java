/*
 * Wires AddAccountFragment to its inflated layout. The constructor looks up the number input and
 * the continue button and routes button clicks to onContinue, and unbind reverses both.
 */
package com.priridex.xcel.ui.addaccount.ui.addaccount;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.NumberInput;

public class AddAccountFragment_ViewBinding implements Unbinder {
  private AddAccountFragment target;

  /**
   * Kept so that unbind can detach the click listener from the continue button.
   */
  private View view7f0a00dd;

  @UiThread
  public AddAccountFragment_ViewBinding(final AddAccountFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, so a layout change fails at
    // bind time.
    target.account_number = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'account_number'", NumberInput.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinue'");
    view7f0a00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_number = null;

    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
  }
}
