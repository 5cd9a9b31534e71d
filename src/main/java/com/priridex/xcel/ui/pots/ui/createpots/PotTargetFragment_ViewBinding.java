/*
 * Attaches PotTargetFragment to its layout. It finds the amount field by id and wires debounced
 * clicks on the subtract and add buttons to onSubtract and onAdd. unbind reverses this by nulling
 * the field and removing both listeners, and it throws if called a second time.
 */
package com.priridex.xcel.ui.pots.ui.createpots;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PotTargetFragment_ViewBinding implements Unbinder {
  private PotTargetFragment target;

  /**
   * Kept so unbind can remove the subtract button's listener.
   */
  private View view7f0b01ff;

  /**
   * Kept so unbind can remove the add button's listener.
   */
  private View view7f0b00af;

  @UiThread
  public PotTargetFragment_ViewBinding(PotTargetFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks targetAmount or if that view is not an AppCompatEditText.
    target.targetAmount = Utils.findRequiredViewAsType(source, R.id.targetAmount, "field 'targetAmount'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.subtract, "method 'onSubtract'");
    view7f0b01ff = view;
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
    PotTargetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetAmount = null;

    // Removing the listeners stops clicks from reaching the fragment after its views are released.
    view7f0b01ff.setOnClickListener(null);
    view7f0b01ff = null;
    view7f0b00af.setOnClickListener(null);
    view7f0b00af = null;
  }
}
