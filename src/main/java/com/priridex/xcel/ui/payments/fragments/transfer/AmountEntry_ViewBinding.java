package com.priridex.xcel.ui.payments.fragments.transfer;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Binds the views of AmountEntry; the continue button is both stored as a field and wired to
 * onContinue.
 */
public class AmountEntry_ViewBinding implements Unbinder {
  private AmountEntry target;

  private View viewContinue;

  public AmountEntry_ViewBinding(final AmountEntry target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.amount_entry_amount = Utils.findRequiredViewAsType(source, R.id.amount_entry_amount, "field 'amount_entry_amount'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.amount_entry_continue, "field 'amount_entry_continue' and method 'onContinue'");
    target.amount_entry_continue = Utils.castView(view, R.id.amount_entry_continue, "field 'amount_entry_continue'", AppCompatButton.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.fees = Utils.findRequiredViewAsType(source, R.id.transfer_fees, "field 'fees'", AppCompatTextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.transfer_rate, "field 'rate'", AppCompatTextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", AppCompatTextView.class);
    target.receiver_text = Utils.findRequiredViewAsType(source, R.id.receiver_text, "field 'receiver_text'", AppCompatTextView.class);
    target.receive_flag = Utils.findRequiredViewAsType(source, R.id.receive_flag, "field 'receive_flag'", AppCompatImageView.class);
    target.network_logo = Utils.findRequiredViewAsType(source, R.id.network_logo, "field 'network_logo'", AppCompatImageView.class);
    target.sender_flag = Utils.findRequiredViewAsType(source, R.id.sender_flag, "field 'sender_flag'", AppCompatImageView.class);
    target.sender_country = Utils.findRequiredViewAsType(source, R.id.sender_country, "field 'sender_country'", AppCompatTextView.class);
    target.receiver_country = Utils.findRequiredViewAsType(source, R.id.receiver_country, "field 'receiver_country'", AppCompatTextView.class);
    target.receiver_receives = Utils.findRequiredViewAsType(source, R.id.receiver_receives, "field 'receiver_receives'", AppCompatTextView.class);
    target.receiver_receives_amount = Utils.findRequiredViewAsType(source, R.id.receiver_receives_amount, "field 'receiver_receives_amount'", AppCompatTextView.class);
    target.topping_up_info = Utils.findRequiredViewAsType(source, R.id.topping_up_info, "field 'topping_up_info'", AppCompatTextView.class);
    target.topping_up = Utils.findRequiredViewAsType(source, R.id.topping_up, "field 'topping_up'", AppCompatTextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", AppCompatEditText.class);
    target.transfer_fees_heading = Utils.findRequiredViewAsType(source, R.id.transfer_fees_heading, "field 'transfer_fees_heading'", AppCompatTextView.class);
    target.topup_wrap = Utils.findRequiredViewAsType(source, R.id.topup_wrap, "field 'topup_wrap'", ConstraintLayout.class);
    target.you_wrap = Utils.findRequiredViewAsType(source, R.id.you_wrap, "field 'you_wrap'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AmountEntry target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.amount_entry_amount = null;
    target.amount_entry_continue = null;
    target.fees = null;
    target.rate = null;
    target.balance = null;
    target.receiver_text = null;
    target.receive_flag = null;
    target.network_logo = null;
    target.sender_flag = null;
    target.sender_country = null;
    target.receiver_country = null;
    target.receiver_receives = null;
    target.receiver_receives_amount = null;
    target.topping_up_info = null;
    target.topping_up = null;
    target.remark = null;
    target.transfer_fees_heading = null;
    target.topup_wrap = null;
    target.you_wrap = null;

    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
