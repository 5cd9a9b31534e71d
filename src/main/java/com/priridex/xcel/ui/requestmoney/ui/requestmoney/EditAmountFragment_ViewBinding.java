/*
 * Looks up the amount and message edit texts and the continue button in a fragment's view, stores
 * the edit texts in the fragment's fields, and routes debounced button taps to onContinue; unbind
 * reverses each step once.
 */
package com.priridex.xcel.ui.requestmoney.ui.requestmoney;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class EditAmountFragment_ViewBinding implements Unbinder {
  private EditAmountFragment target;

  private View btnContinueView;

  public EditAmountFragment_ViewBinding(final EditAmountFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception thrown when the id is missing from source or
    // the view has another type.
    target.amount_edt = Utils.findRequiredViewAsType(source, R.id.amount_edt, "field 'amount_edt'", AppCompatEditText.class);
    target.message_edt = Utils.findRequiredViewAsType(source, R.id.message_edt, "field 'message_edt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    EditAmountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount_edt = null;
    target.message_edt = null;

    // Detaching the listener drops its reference to the fragment, so the button cannot keep it
    // alive after unbinding.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
