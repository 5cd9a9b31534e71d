/*
 * Connects ChangeDeviceFragment's phone input, password field and action button to views inside
 * the fragment's inflated layout. A tap on the button runs onChangeDeviceClicked, and unbind
 * clears every link.
 */
package com.priridex.xcel.ui.changedevice.ui.changedevice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.NumberInput;

public class ChangeDeviceFragment_ViewBinding implements Unbinder {
  private ChangeDeviceFragment target;

  private View view7f0a00dc;

  @UiThread
  public ChangeDeviceFragment_ViewBinding(final ChangeDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout, naming the field in the
    // message.
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", NumberInput.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an AppCompatButton before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_change_device_action, "field 'btn_change_device_action' and method 'onChangeDeviceClicked'");
    target.btn_change_device_action = Utils.castView(view, R.id.btn_change_device_action, "field 'btn_change_device_action'", AppCompatButton.class);
    view7f0a00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeDeviceClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDeviceFragment target = this.target;
    // Clearing target first is what makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_number = null;
    target.password = null;
    target.btn_change_device_action = null;

    // The listener captures the fragment, so removing it stops the view from keeping the fragment
    // reachable.
    view7f0a00dc.setOnClickListener(null);
    view7f0a00dc = null;
  }
}
