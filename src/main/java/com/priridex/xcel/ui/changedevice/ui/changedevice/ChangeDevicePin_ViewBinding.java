/*
 * Connects ChangePin's code field and action button to views in its layout and routes button taps
 * to changeDevice, with unbind clearing each link.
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

public class ChangeDevicePin_ViewBinding implements Unbinder {
  private ChangeDevicePin target;

  private View view7f0a00dc;

  @UiThread
  public ChangeDevicePin_ViewBinding(final ChangeDevicePin target, View source) {
    this.target = target;

    View view;
    target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", AppCompatEditText.class);
    // A single lookup backs both the field and the handler, so the view must be an AppCompatButton
    // or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_change_device_action, "field 'btn_change_device_action' and method 'changeDevice'");
    target.btn_change_device_action = Utils.castView(view, R.id.btn_change_device_action, "field 'btn_change_device_action'", AppCompatButton.class);
    view7f0a00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDevicePin target = this.target;
    // Clearing target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otp = null;
    target.btn_change_device_action = null;

    // Dropping the listener releases its captured reference to the fragment.
    view7f0a00dc.setOnClickListener(null);
    view7f0a00dc = null;
  }
}
