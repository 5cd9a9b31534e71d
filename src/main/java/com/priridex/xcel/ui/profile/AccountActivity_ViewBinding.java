package com.priridex.xcel.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.custom_action_bar, "field 'customActionBar'", CustomActionBar.class);
    target.profile_name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profile_name'", AppCompatTextView.class);
    target.profile_wallet_no = Utils.findRequiredViewAsType(source, R.id.profile_wallet_no, "field 'profile_wallet_no'", AppCompatTextView.class);
    target.profile_email = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profile_email'", AppCompatTextView.class);
    target.profile_address = Utils.findRequiredViewAsType(source, R.id.profile_address, "field 'profile_address'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
    target.profile_name = null;
    target.profile_wallet_no = null;
    target.profile_email = null;
    target.profile_address = null;
  }
}
