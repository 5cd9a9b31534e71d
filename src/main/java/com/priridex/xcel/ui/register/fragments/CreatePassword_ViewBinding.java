package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class CreatePassword_ViewBinding implements Unbinder {
  private CreatePassword target;

  private View viewPasswordNext;

  @UiThread
  public CreatePassword_ViewBinding(final CreatePassword target, View source) {
    this.target = target;

    View view;
    target.register_edt_password = Utils.findRequiredViewAsType(source, R.id.register_edt_password, "field 'register_edt_password'", AppCompatEditText.class);
    target.register_edt_password_confirm = Utils.findRequiredViewAsType(source, R.id.register_edt_password_confirm, "field 'register_edt_password_confirm'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_password_next, "method 'onNextClicked'");
    viewPasswordNext = view;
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
    CreatePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_edt_password = null;
    target.register_edt_password_confirm = null;

    viewPasswordNext.setOnClickListener(null);
    viewPasswordNext = null;
  }
}
