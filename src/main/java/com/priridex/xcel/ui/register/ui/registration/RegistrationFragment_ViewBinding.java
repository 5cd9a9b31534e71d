/*
 * Connects RegistrationFragment's phone number input and its continue click handler to an inflated
 * view, and unbind reverses both.
 */
package com.priridex.xcel.ui.register.ui.registration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.NumberInput;

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  private View btnContinueView;

  @UiThread
  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", NumberInput.class);
    View view;
    // The button is looked up only to attach the click, since the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'");
    btnContinueView = view;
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
    RegistrationFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_number = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
