/*
 * Binds AccountCreation's five view fields from the source view and sends clicks on the verify
 * button to verifyDetails. unbind clears the fields and the listener so the fragment keeps no
 * views once its view is gone.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priridex.xcel.R;

public class AccountCreation_ViewBinding implements Unbinder {
  private AccountCreation target;

  private View view7f0a0522;

  @UiThread
  public AccountCreation_ViewBinding(AccountCreation target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // The verify button is looked up once and serves both as a field and as the click source.
    // castView then checks that it is an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.verify_account, "field 'verify_account' and method 'verifyDetails'");
    target.verify_account = Utils.castView(view, R.id.verify_account, "field 'verify_account'", AppCompatButton.class);
    view7f0a0522 = view;
    // Filters rapid repeat taps so that one double tap does not start two verification queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyDetails();
      }
    });
    target.great_text = Utils.findRequiredViewAsType(source, R.id.great_text, "field 'great_text'", AppCompatTextView.class);
    target.verification_description = Utils.findRequiredViewAsType(source, R.id.verification_description, "field 'verification_description'", AppCompatTextView.class);
    target.account_verification_loader = Utils.findRequiredViewAsType(source, R.id.account_verification_loader, "field 'account_verification_loader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCreation target = this.target;
    // target is set to null first, so calling unbind again throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.verify_account = null;
    target.great_text = null;
    target.verification_description = null;
    target.account_verification_loader = null;

    // The listener is removed before the reference is dropped, so the view stops holding the
    // anonymous listener that refers to the fragment.
    view7f0a0522.setOnClickListener(null);
    view7f0a0522 = null;
  }
}
