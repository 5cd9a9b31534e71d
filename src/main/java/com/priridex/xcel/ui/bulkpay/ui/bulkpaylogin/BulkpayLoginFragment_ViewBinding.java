/*
 * Wires the login fragment's view fields to the inflated layout and sends button taps to login().
 * The constructor looks up each view by id and fails if one is missing or of the wrong type.
 * unbind reverses every assignment and removes the click listener.
 */
package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class BulkpayLoginFragment_ViewBinding implements Unbinder {
  private BulkpayLoginFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View btnLoginView;

  @UiThread
  public BulkpayLoginFragment_ViewBinding(final BulkpayLoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", AppCompatButton.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.login_loader = Utils.findRequiredViewAsType(source, R.id.login_loader, "field 'login_loader'", ProgressBar.class);
    target.login_email = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'login_email'", AppCompatEditText.class);
    target.login_password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'login_password'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    BulkpayLoginFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment holds no view references after unbind.
    target.btn_login = null;
    target.login_loader = null;
    target.login_email = null;
    target.login_password = null;

    // Removing the listener stops a later tap from reaching a fragment that has been unbound.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
