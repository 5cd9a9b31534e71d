/*
 * Connects the view fields and click handlers of TransactionDetails to a view tree, and later
 * releases them. The constructor looks up each required view by id and assigns it to the
 * activity's field. For the back, share and done views it attaches a debouncing listener that
 * forwards to back, takeScreenshot and sendAgain, and keeps those views so unbind can detach the
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.priridex.xcel.ui.transactions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Single-use binder: target is non-null from construction until the first unbind.
 */
public class TransactionDetails_ViewBinding implements Unbinder {
  private TransactionDetails target;

  private View backButtonView;

  private View shareButtonView;

  private View doneButtonView;

  @UiThread
  public TransactionDetails_ViewBinding(TransactionDetails target) {
    // Uses the window's decor view, so the activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetails_ViewBinding(final TransactionDetails target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type, naming the field in the
    // message.
    target.reference_text = Utils.findRequiredViewAsType(source, R.id.reference_text, "field 'reference_text'", AppCompatTextView.class);
    target.date_time_text = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'date_time_text'", AppCompatTextView.class);
    target.header_details = Utils.findRequiredViewAsType(source, R.id.header_details, "field 'header_details'", AppCompatTextView.class);
    target.beneficiary_text = Utils.findRequiredViewAsType(source, R.id.beneficiary_text, "field 'beneficiary_text'", AppCompatTextView.class);
    target.amount_text = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amount_text'", AppCompatTextView.class);
    target.description_text = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'description_text'", AppCompatTextView.class);
    target.description_header = Utils.findRequiredViewAsType(source, R.id.description_header, "field 'description_header'", AppCompatTextView.class);
    target.beneficiary_account_text = Utils.findRequiredViewAsType(source, R.id.beneficiary_account_text, "field 'beneficiary_account_text'", AppCompatTextView.class);
    target.initials = Utils.findRequiredViewAsType(source, R.id.initials, "field 'initials'", AppCompatTextView.class);
    target.beneficiary_account_header = Utils.findRequiredViewAsType(source, R.id.beneficiary_account_header, "field 'beneficiary_account_header'", AppCompatTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.transaction_details, "field 'content'", ConstraintLayout.class);
    // Looked up and cast in two steps, because the plain view is also kept for the click listener
    // and for unbind.
    view = Utils.findRequiredView(source, R.id.custom_action_bar_back, "field 'custom_action_bar_back' and method 'back'");
    target.custom_action_bar_back = Utils.castView(view, R.id.custom_action_bar_back, "field 'custom_action_bar_back'", AppCompatImageButton.class);
    backButtonView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap cannot start two captures or two payment screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'share_button' and method 'takeScreenshot'");
    target.share_button = Utils.castView(view, R.id.share_button, "field 'share_button'", FrameLayout.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeScreenshot();
      }
    });
    target.button_wrap = Utils.findRequiredViewAsType(source, R.id.button_wrap, "field 'button_wrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'sendAgain'");
    target.doneButton = Utils.castView(view, R.id.doneButton, "field 'doneButton'", AppCompatButton.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetails target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.reference_text = null;
    target.date_time_text = null;
    target.header_details = null;
    target.beneficiary_text = null;
    target.amount_text = null;
    target.description_text = null;
    target.description_header = null;
    target.beneficiary_account_text = null;
    target.initials = null;
    target.beneficiary_account_header = null;
    target.content = null;
    target.custom_action_bar_back = null;
    target.share_button = null;
    target.button_wrap = null;
    target.doneButton = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // classes.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
