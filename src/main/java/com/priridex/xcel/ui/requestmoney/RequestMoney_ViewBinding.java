/*
 * Binds an activity's custom action bar view into its field and clears it on unbind; the
 * one-argument constructor searches the activity's whole window decor view, and unbind works only
 * once.
 */
package com.priridex.xcel.ui.requestmoney;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class RequestMoney_ViewBinding implements Unbinder {
  private RequestMoney target;

  public RequestMoney_ViewBinding(RequestMoney target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestMoney_ViewBinding(RequestMoney target, View source) {
    this.target = target;

    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.custom_action_bar, "field 'customActionBar'", CustomActionBar.class);
  }

  @Override
  public void unbind() {
    RequestMoney target = this.target;
    // Nulling target before clearing the field makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
  }
}
