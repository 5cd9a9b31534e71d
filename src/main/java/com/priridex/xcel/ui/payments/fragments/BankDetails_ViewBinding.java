/*
 * Connects a BankDetails screen to its inflated layout. The sort code field, account number field,
 * bank dropdown, loader and continue button are looked up by id, checked for type and written into
 * the fragment's fields, and the button's clicks are routed to goToAccountName. unbind nulls those
 * fields and detaches the listener, so the fragment must not use them afterwards.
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
import com.priridex.xcel.ui.components.DropDown;

public class BankDetails_ViewBinding implements Unbinder {
  private BankDetails target;

  private View view7f0a035b;

  public BankDetails_ViewBinding(final BankDetails target, View source) {
    this.target = target;

    View view;
    target.payment_bank_sort_code = Utils.findRequiredViewAsType(source, R.id.payment_bank_sort_code, "field 'payment_bank_sort_code'", AppCompatEditText.class);
    target.bank_dropdown = Utils.findRequiredViewAsType(source, R.id.bank_dropdown, "field 'bank_dropdown'", DropDown.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.verify_account_details_loader, "field 'loader'", ProgressBar.class);
    target.payment_bank_account_number = Utils.findRequiredViewAsType(source, R.id.payment_bank_account_number, "field 'payment_bank_account_number'", AppCompatEditText.class);
    // The continue view is both a field and the click source, so it is found once and then cast;
    // castView fails if it is not an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.payment_bank_details_continue, "field 'payment_bank_details_continue' and method 'goToAccountName'");
    target.payment_bank_details_continue = Utils.castView(view, R.id.payment_bank_details_continue, "field 'payment_bank_details_continue'", AppCompatButton.class);
    view7f0a035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAccountName();
      }
    });
  }

  @Override
  public void unbind() {
    BankDetails target = this.target;
    // A second call finds target already null and throws, so unbinding twice is an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_bank_sort_code = null;
    target.bank_dropdown = null;
    target.loader = null;
    target.payment_bank_account_number = null;
    target.payment_bank_details_continue = null;

    view7f0a035b.setOnClickListener(null);
    view7f0a035b = null;
  }
}
