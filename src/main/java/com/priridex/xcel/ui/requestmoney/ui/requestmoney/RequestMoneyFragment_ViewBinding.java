/*
 * Wires RequestMoneyFragment to its layout: stores the balance text view in its field and sends
 * debounced taps on the edit-amount and share views to onEditAmount and onShareLink. Each view
 * reference kept here lets unbind remove its listener; unbind works once and then throws.
 */
package com.priridex.xcel.ui.requestmoney.ui.requestmoney;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class RequestMoneyFragment_ViewBinding implements Unbinder {
  private RequestMoneyFragment target;

  private View editAmountView;

  private View shareButtonView;

  public RequestMoneyFragment_ViewBinding(final RequestMoneyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no current_balance view or that view is not an AppCompatTextView,
    // naming the field in the message.
    target.current_balance = Utils.findRequiredViewAsType(source, R.id.current_balance, "field 'current_balance'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.edit_amount, "method 'onEditAmount'");
    editAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onShareLink'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareLink();
      }
    });
  }

  @Override
  public void unbind() {
    RequestMoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.current_balance = null;

    // Clearing both listeners stops later taps from calling into a fragment whose bindings are
    // gone.
    editAmountView.setOnClickListener(null);
    editAmountView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
