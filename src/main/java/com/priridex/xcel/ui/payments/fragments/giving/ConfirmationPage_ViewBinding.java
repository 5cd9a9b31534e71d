/*
 * Connects ConfirmationPage's fifteen text fields and its continue button to views in the inflated
 * layout, and releases them in unbind. The constructor looks up every view by id and fails at once
 * if one is absent or of the wrong type, so the layout and the fields must match. unbind clears
 * the fragment's fields and the button listener, so the fragment and its views stop holding each
 * other.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class ConfirmationPage_ViewBinding implements Unbinder {
  private ConfirmationPage target;

  /**
   * Held only so unbind can remove the click listener from the continue button.
   */
  private View view7f0a0151;

  public ConfirmationPage_ViewBinding(ConfirmationPage target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or is not an
    // AppCompatTextView.
    target.confirmation_send_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_send_amount, "field 'confirmation_send_amount'", AppCompatTextView.class);
    target.confirmation_receive_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_receive_amount, "field 'confirmation_receive_amount'", AppCompatTextView.class);
    target.confirmation_recipient_name = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_name, "field 'confirmation_recipient_name'", AppCompatTextView.class);
    target.confirmation_recipient_number = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_number, "field 'confirmation_recipient_number'", AppCompatTextView.class);
    target.confirmation_fee_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_fee_amount, "field 'confirmation_fee_amount'", AppCompatTextView.class);
    target.confirmation_fee = Utils.findRequiredViewAsType(source, R.id.confirmation_fee, "field 'confirmation_fee'", AppCompatTextView.class);
    target.confirmation_rate_amount = Utils.findRequiredViewAsType(source, R.id.confirmation_rate_amount, "field 'confirmation_rate_amount'", AppCompatTextView.class);
    target.confirmation_rate = Utils.findRequiredViewAsType(source, R.id.confirmation_rate, "field 'confirmation_rate'", AppCompatTextView.class);
    target.confirmation_recipient_details = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_details, "field 'confirmation_recipient_details'", AppCompatTextView.class);
    target.confirmation_recipient_account_number = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_account_number, "field 'confirmation_recipient_account_number'", AppCompatTextView.class);
    target.confirmation_you_send = Utils.findRequiredViewAsType(source, R.id.confirmation_you_send, "field 'confirmation_you_send'", AppCompatTextView.class);
    target.confirmation_recipient_receives = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_receives, "field 'confirmation_recipient_receives'", AppCompatTextView.class);
    target.confirmation_comment_header = Utils.findRequiredViewAsType(source, R.id.confirmation_comment_header, "field 'confirmation_comment_header'", AppCompatTextView.class);
    target.confirmation_recipient_sort_code_header = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_sort_code_header, "field 'confirmation_recipient_sort_code_header'", AppCompatTextView.class);
    target.confirmation_recipient_sort_code = Utils.findRequiredViewAsType(source, R.id.confirmation_recipient_sort_code, "field 'confirmation_recipient_sort_code'", AppCompatTextView.class);
    // The continue button is looked up as a plain View because it is only given a listener, not
    // stored in the fragment.
    view = Utils.findRequiredView(source, R.id.confirmation_continue, "method 'onConfirmed'");
    view7f0a0151 = view;
    // ButterKnife's debouncing listener drops taps that arrive before the previous one has been
    // handled, which guards against pushing TransactionPin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmed();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationPage target = this.target;
    // Calling unbind twice fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's text fields are null, so any later use of them throws.
    target.confirmation_send_amount = null;
    target.confirmation_receive_amount = null;
    target.confirmation_recipient_name = null;
    target.confirmation_recipient_number = null;
    target.confirmation_fee_amount = null;
    target.confirmation_fee = null;
    target.confirmation_rate_amount = null;
    target.confirmation_rate = null;
    target.confirmation_recipient_details = null;
    target.confirmation_recipient_account_number = null;
    target.confirmation_you_send = null;
    target.confirmation_recipient_receives = null;
    target.confirmation_comment_header = null;
    target.confirmation_recipient_sort_code_header = null;
    target.confirmation_recipient_sort_code = null;

    // Removing the listener stops the button from keeping a reference to the fragment through the
    // anonymous listener.
    view7f0a0151.setOnClickListener(null);
    view7f0a0151 = null;
  }
}
