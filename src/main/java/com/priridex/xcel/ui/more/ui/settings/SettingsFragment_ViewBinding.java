/*
 * Connects SettingsFragment to its layout. The constructor looks up the action bar and the
 * biometrics switch into the fragment's fields and attaches click listeners that call the three
 * dialog-opening methods; unbind undoes all of this. A missing view makes its lookup throw, naming
 * the field or method.
 */
package com.priridex.xcel.ui.more.ui.settings;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * The three clicked views are kept only so unbind can detach their listeners.
   */
  private View view7f0a0454;

  private View view7f0a0455;

  private View view7f0a0459;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.more_action_bar, "field 'customActionBar'", CustomActionBar.class);
    target.settings_enable_biometrics = Utils.findRequiredViewAsType(source, R.id.settings_enable_biometrics, "field 'settings_enable_biometrics'", Switch.class);
    view = Utils.findRequiredView(source, R.id.settings_change_password, "method 'onChangePasswordClick'");
    view7f0a0454 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has handled, so a
    // fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_change_pin, "method 'onChangePinClick'");
    view7f0a0455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_reset_pin, "method 'onResetPinClick'");
    view7f0a0459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPinClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
    target.settings_enable_biometrics = null;

    // Clearing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    view7f0a0454.setOnClickListener(null);
    view7f0a0454 = null;
    view7f0a0455.setOnClickListener(null);
    view7f0a0455 = null;
    view7f0a0459.setOnClickListener(null);
    view7f0a0459 = null;
  }
}
