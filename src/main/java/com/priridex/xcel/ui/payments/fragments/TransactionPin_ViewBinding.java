/*
 * Connects TransactionPin's PIN input, continue button and progress bar to views in an inflated
 * layout. The continue button is both a bound field and the click target that calls transfer.
 * unbind clears all three fields and the listener, and can run only once.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class TransactionPin_ViewBinding implements Unbinder {
  private TransactionPin target;

  private View transferPinContinueView;

  public TransactionPin_ViewBinding(TransactionPin target, View source) {
    this.target = target;

    View view;
    target.transfer_pin_input = Utils.findRequiredViewAsType(source, R.id.transfer_pin_input, "field 'transfer_pin_input'", AppCompatEditText.class);
    // The same view serves as a field and a click target, so it is found once as a plain View and
    // then cast to AppCompatButton for the field.
    view = Utils.findRequiredView(source, R.id.transfer_pin_continue, "field 'transfer_pin_continue' and method 'transfer'");
    target.transfer_pin_continue = Utils.castView(view, R.id.transfer_pin_continue, "field 'transfer_pin_continue'", AppCompatButton.class);
    transferPinContinueView = view;
    // The debouncing listener filters rapid repeated taps, so transfer is not triggered twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transfer();
      }
    });
    target.transfer_pin_loader = Utils.findRequiredViewAsType(source, R.id.transfer_pin_loader, "field 'transfer_pin_loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TransactionPin target = this.target;
    // Guards against a second unbind, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transfer_pin_input = null;
    target.transfer_pin_continue = null;
    target.transfer_pin_loader = null;

    // The listener is removed through the saved view because the fragment's button field was
    // already set to null above.
    transferPinContinueView.setOnClickListener(null);
    transferPinContinueView = null;
  }
}
