/*
 * Connects a BankAccountName screen to its inflated layout. The constructor looks up the name,
 * mobile, email and bank-name edit fields by id, stores them in the target's fields, and wires the
 * continue button so that a click calls provideAmount. unbind reverses this and may run only once
 * per binding.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class BankAccountName_ViewBinding implements Unbinder {
  private BankAccountName target;

  /**
   * Kept only so unbind can detach the click listener; the button itself is never stored on the
   * target.
   */
  private View view7f0a035b;

  public BankAccountName_ViewBinding(final BankAccountName target, View source) {
    this.target = target;

    View view;
    target.payment_bank_account_name = Utils.findRequiredViewAsType(source, R.id.payment_bank_account_name, "field 'payment_bank_account_name'", AppCompatEditText.class);
    target.payment_bank_account_mobile = Utils.findRequiredViewAsType(source, R.id.payment_bank_account_mobile, "field 'payment_bank_account_mobile'", AppCompatEditText.class);
    target.payment_bank_account_email = Utils.findRequiredViewAsType(source, R.id.payment_bank_account_email, "field 'payment_bank_account_email'", AppCompatEditText.class);
    target.payment_bank_name = Utils.findRequiredViewAsType(source, R.id.payment_bank_name, "field 'payment_bank_name'", AppCompatEditText.class);
    // findRequiredView throws if the layout lacks this id, so a missing continue button fails at
    // bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.payment_bank_details_continue, "method 'provideAmount'");
    view7f0a035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.provideAmount();
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_bank_account_name = null;
    target.payment_bank_account_mobile = null;
    target.payment_bank_account_email = null;
    target.payment_bank_name = null;

    view7f0a035b.setOnClickListener(null);
    view7f0a035b = null;
  }
}
