/*
 * Wires three fields of WalletEntryFragment to the inflated layout: the NumberInput, the verify
 * button and its loader. It sends taps on the verify button to onVerifyAccount() and taps on the
 * select-from-contact view to selectContact(). The contact view has a click handler but no field,
 * so it is kept only in this binding. unbind clears the three fields and both listeners, and may
 * run only once.
 */
package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.NumberInput;

public class WalletEntryFragment_ViewBinding implements Unbinder {
  private WalletEntryFragment target;

  /**
   * Held so unbind can remove the verify button's listener.
   */
  private View verifyAccountDetailsView;

  /**
   * The only reference to the contact view, because the fragment has no field for it.
   */
  private View selectContactView;

  @UiThread
  public WalletEntryFragment_ViewBinding(final WalletEntryFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no such id or the view is not a NumberInput.
    target.account_details_input = Utils.findRequiredViewAsType(source, R.id.account_details_input, "field 'account_details_input'", NumberInput.class);
    // The description names both the field and the method, and appears in the exception message if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.verify_account_details, "field 'verify_account_details' and method 'onVerifyAccount'");
    target.verify_account_details = Utils.castView(view, R.id.verify_account_details, "field 'verify_account_details'", AppCompatButton.class);
    verifyAccountDetailsView = view;
    // Debounced, so a quick double tap triggers verification once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyAccount();
      }
    });
    target.verify_account_details_loader = Utils.findRequiredViewAsType(source, R.id.verify_account_details_loader, "field 'verify_account_details_loader'", ProgressBar.class);
    // Looked up only to attach a click handler, so no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.select_from_contact, "method 'selectContact'");
    selectContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContact();
      }
    });
  }

  @Override
  public void unbind() {
    WalletEntryFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three bound fields are cleared, since the contact view was never assigned to the
    // fragment.
    target.account_details_input = null;
    target.verify_account_details = null;
    target.verify_account_details_loader = null;

    // Both listeners are removed, so taps after unbind no longer reach the fragment.
    verifyAccountDetailsView.setOnClickListener(null);
    verifyAccountDetailsView = null;
    selectContactView.setOnClickListener(null);
    selectContactView = null;
  }
}
