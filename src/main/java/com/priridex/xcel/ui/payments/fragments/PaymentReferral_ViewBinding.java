/*
 * Connects PaymentReferral's header text, service ID field and reference-name field to views in an
 * inflated layout, and wires the continue button's click to onContinue. unbind nulls those fields,
 * detaches the click listener and can run only once. After unbind, the fragment no longer holds
 * these views.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PaymentReferral_ViewBinding implements Unbinder {
  private PaymentReferral target;

  private View paymentServiceContinueView;

  /**
   * Each lookup throws if its ID is missing or has the wrong type, and the quoted text names the
   * field or method in the error.
   */
  public PaymentReferral_ViewBinding(PaymentReferral target, View source) {
    this.target = target;

    View view;
    target.service_id_header = Utils.findRequiredViewAsType(source, R.id.service_id_header, "field 'service_id_header'", AppCompatTextView.class);
    target.service_id = Utils.findRequiredViewAsType(source, R.id.service_id, "field 'service_id'", AppCompatEditText.class);
    target.service_reference_name = Utils.findRequiredViewAsType(source, R.id.service_reference_name, "field 'service_reference_name'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.payment_service_continue, "method 'onContinue'");
    paymentServiceContinueView = view;
    // The debouncing listener filters rapid repeated taps, so onContinue does not push
    // GivingProducts twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentReferral target = this.target;
    // A second call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.service_id_header = null;
    target.service_id = null;
    target.service_reference_name = null;

    // Clearing the listener stops the button from keeping the fragment reachable.
    paymentServiceContinueView.setOnClickListener(null);
    paymentServiceContinueView = null;
  }
}
