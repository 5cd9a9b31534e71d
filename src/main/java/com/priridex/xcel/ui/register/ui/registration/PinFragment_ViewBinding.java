/*
 * Connects PinFragment's annotated fields and its continue click handler to an inflated view, and
 * clears them again in unbind. ButterKnife.bind in PinFragment looks this class up by name and
 * constructs it.
 */
package com.priridex.xcel.ui.register.ui.registration;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PinFragment_ViewBinding implements Unbinder {
  private PinFragment target;

  private View btnContinueView;

  @UiThread
  public PinFragment_ViewBinding(PinFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view is of another type, so a
    // layout without these views fails at bind time. The quoted text names the field in that
    // error.
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", AppCompatEditText.class);
    target.pin_confirm = Utils.findRequiredViewAsType(source, R.id.pin_confirm, "field 'pin_confirm'", AppCompatEditText.class);
    target.create_account_loader = Utils.findRequiredViewAsType(source, R.id.create_account_loader, "field 'create_account_loader'", ProgressBar.class);
    View view;
    // The button is both a field and a click target. The raw view is kept in btnContinueView so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", AppCompatButton.class);
    btnContinueView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls onContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinFragment target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pin = null;
    target.pin_confirm = null;
    target.create_account_loader = null;
    target.btnContinue = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
