/*
 * Connects ChangeDeviceActivity's annotated fields and its cancel-button handler to views in the
 * activity's layout, and unbind reverses every one of those links.
 */
package com.priridex.xcel.ui.changedevice;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class ChangeDeviceActivity_ViewBinding implements Unbinder {
  private ChangeDeviceActivity target;

  private View view7f0a00f9;

  @UiThread
  public ChangeDeviceActivity_ViewBinding(ChangeDeviceActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeDeviceActivity_ViewBinding(final ChangeDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.determinateBar = Utils.findRequiredViewAsType(source, R.id.determinateBar, "field 'determinateBar'", ProgressBar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'goBack'");
    view7f0a00f9 = view;
    // Repeat taps arriving before the listener re-enables itself are ignored, so a double tap
    // calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDeviceActivity target = this.target;
    // Clearing target first is what makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.determinateBar = null;
    target.toolbar_title = null;

    // The listener holds the captured target, so removing it keeps the view from referencing the
    // activity.
    view7f0a00f9.setOnClickListener(null);
    view7f0a00f9 = null;
  }
}
