/*
 * Connects CustomerConfirmationPage's three text fields and its continue button to views in an
 * inflated layout, and undoes this on unbind. The constructor looks up each view by its ID and
 * wires the button's click to onConfirmed. unbind clears the fields and the listener, and can run
 * only once.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class CustomerConfirmationPage_ViewBinding implements Unbinder {
  private CustomerConfirmationPage target;

  private View confirmationContinueView;

  /**
   * findRequiredViewAsType throws if an ID is absent or of another type; the quoted description
   * names the field in that error.
   */
  public CustomerConfirmationPage_ViewBinding(CustomerConfirmationPage target, View source) {
    this.target = target;

    View view;
    target.confirmation_tag = Utils.findRequiredViewAsType(source, R.id.confirmation_tag, "field 'confirmation_tag'", AppCompatTextView.class);
    target.confirmation_send_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_send_amount, "field 'confirmation_send_amount'", AppCompatTextView.class);
    target.confirmation_receive_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_receive_amount, "field 'confirmation_receive_amount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.confirmation_continue, "method 'onConfirmed'");
    confirmationContinueView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not start two PIN
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmed();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerConfirmationPage target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmation_tag = null;
    target.confirmation_send_amount = null;
    target.confirmation_receive_amount = null;

    // Removing the listener drops the button's reference to the fragment, so the view no longer
    // keeps it alive.
    confirmationContinueView.setOnClickListener(null);
    confirmationContinueView = null;
  }
}
