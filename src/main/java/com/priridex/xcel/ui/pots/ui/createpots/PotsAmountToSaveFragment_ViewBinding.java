/*
 * Attaches PotsAmountToSaveFragment to the shared target layout. It finds the header and the
 * amount field by id and wires debounced clicks on the subtract and add buttons to onSubtract and
 * onAdd. unbind nulls both fields and removes both listeners, and a second call throws
 * IllegalStateException.
 */
package com.priridex.xcel.ui.pots.ui.createpots;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PotsAmountToSaveFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is what rejects a second unbind.
   */
  private PotsAmountToSaveFragment target;

  /**
   * Stored only so unbind can detach the subtract listener.
   */
  private View view7f0b01ff;

  /**
   * Stored only so unbind can detach the add listener.
   */
  private View view7f0b00af;

  @UiThread
  public PotsAmountToSaveFragment_ViewBinding(PotsAmountToSaveFragment target, View source) {
    this.target = target;

    View view;
    // The header must exist in the layout as an AppCompatTextView or binding throws; onViewCreated
    // sets its text right after binding.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", AppCompatTextView.class);
    target.targetAmount = Utils.findRequiredViewAsType(source, R.id.targetAmount, "field 'targetAmount'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.subtract, "method 'onSubtract'");
    view7f0b01ff = view;
    // Debouncing keeps a quick double tap from stepping the amount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtract();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onAdd'");
    view7f0b00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PotsAmountToSaveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.targetAmount = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the old fragment.
    view7f0b01ff.setOnClickListener(null);
    view7f0b01ff = null;
    view7f0b00af.setOnClickListener(null);
    view7f0b00af = null;
  }
}
