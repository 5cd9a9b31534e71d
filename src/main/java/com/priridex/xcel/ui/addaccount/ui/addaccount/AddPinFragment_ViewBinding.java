/*
 * Wires AddPinFragment to its layout. The constructor finds the PIN field, the loader and the
 * continue button, and routes button clicks to onNextClicked. unbind clears these fields and
 * detaches the listener.
 */
package com.priridex.xcel.ui.addaccount.ui.addaccount;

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

public class AddPinFragment_ViewBinding implements Unbinder {
  private AddPinFragment target;

  private View view7f0a00dd;

  @UiThread
  public AddPinFragment_ViewBinding(final AddPinFragment target, View source) {
    this.target = target;

    View view;
    target.account_pin = Utils.findRequiredViewAsType(source, R.id.account_pin, "field 'account_pin'", AppCompatEditText.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onNextClicked'");
    // The same view serves as the btn_continue field and as the click source; castView checks that
    // it is an AppCompatButton.
    target.btn_continue = Utils.castView(view, R.id.btn_continue, "field 'btn_continue'", AppCompatButton.class);
    view7f0a00dd = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, adding to the
    // loader's disabling of the button against duplicate registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice.
    this.target = null;

    target.account_pin = null;
    target.loader = null;
    target.btn_continue = null;

    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
  }
}
