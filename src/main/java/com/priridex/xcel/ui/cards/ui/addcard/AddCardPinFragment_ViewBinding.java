/*
 * Connects AddCardPinFragment to its layout. The constructor looks up each required view by id,
 * assigns it to the fragment's matching field, and makes the continue button call sendOtp through
 * a debouncing click listener. unbind clears those fields and removes that listener.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class AddCardPinFragment_ViewBinding implements Unbinder {
  private AddCardPinFragment target;

  /**
   * Holds the continue button so that unbind can detach its click listener.
   */
  private View view7f0a04f6;

  public AddCardPinFragment_ViewBinding(final AddCardPinFragment target, View source) {
    this.target = target;

    View view;
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.customActionBar, "field 'customActionBar'", CustomActionBar.class);
    target.transfer_pin_input = Utils.findRequiredViewAsType(source, R.id.transfer_pin_input, "field 'transfer_pin_input'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.transfer_pin_continue, "field 'transfer_pin_continue' and method 'sendOtp'");
    target.transfer_pin_continue = Utils.castView(view, R.id.transfer_pin_continue, "field 'transfer_pin_continue'", AppCompatButton.class);
    view7f0a04f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOtp();
      }
    });
    target.transfer_pin_loader = Utils.findRequiredViewAsType(source, R.id.transfer_pin_loader, "field 'transfer_pin_loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddCardPinFragment target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
    target.transfer_pin_input = null;
    target.transfer_pin_continue = null;
    target.transfer_pin_loader = null;

    view7f0a04f6.setOnClickListener(null);
    view7f0a04f6 = null;
  }
}
