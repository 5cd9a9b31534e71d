package com.priridex.xcel.ui.login;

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

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View viewLoginButton;

  private View viewRegisterButton;

  private View viewRegisterPhoneButton;

  @UiThread
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.wallet_number = Utils.findRequiredViewAsType(source, R.id.wallet_number, "field 'wallet_number'", AppCompatEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'login_button' and method 'onLogin'");
    target.login_button = Utils.castView(view, R.id.login_button, "field 'login_button'", AppCompatButton.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegister'");
    viewRegisterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_button, "method 'onRegisterWithPhone'");
    viewRegisterPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterWithPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_number = null;
    target.password = null;
    target.login_button = null;
    target.loader = null;

    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;
    viewRegisterPhoneButton.setOnClickListener(null);
    viewRegisterPhoneButton = null;
  }
}
