/*
 * Connects AddCardFragment's two selector images and its request button to the fragment's fields,
 * and attaches debounced click handlers for request, annual, monthly and cancel. The request
 * button is both a field and a click target, so its view is looked up once and cast for the field.
 * Each listener calls straight into the fragment's package-private handler. Unbind clears the
 * fields and all four listeners and can run only once.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class AddCardFragment_ViewBinding implements Unbinder {
  private AddCardFragment target;

  /**
   * The click-target views are kept here so unbind can detach their listeners; of these, only
   * btnRequestCard is also kept on the fragment.
   */
  private View btnRequestCardView;

  private View annualCardSubscriptionView;

  private View monthlyCardSubscriptionView;

  private View cancelView;

  @UiThread
  public AddCardFragment_ViewBinding(final AddCardFragment target, View source) {
    this.target = target;

    View view;
    target.monthlySelector = Utils.findRequiredViewAsType(source, R.id.monthlySelector, "field 'monthlySelector'", AppCompatImageView.class);
    target.annualSelector = Utils.findRequiredViewAsType(source, R.id.annualSelector, "field 'annualSelector'", AppCompatImageView.class);
    // One lookup serves both roles, and the description names the field and the method so a
    // failure message covers both.
    view = Utils.findRequiredView(source, R.id.btnRequestCard, "field 'btnRequestCard' and method 'onRequestCardClicked'");
    // castView checks that the found view is an AppCompatButton before it is assigned.
    target.btnRequestCard = Utils.castView(view, R.id.btnRequestCard, "field 'btnRequestCard'", AppCompatButton.class);
    btnRequestCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestCardClicked();
      }
    });
    // The two subscription rows and cancel are click-only and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.annualCardSubscription, "method 'annualSubscriptionSelected'");
    annualCardSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.annualSubscriptionSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthlyCardSubscription, "method 'monthlyCardSubscriptionSelected'");
    monthlyCardSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthlyCardSubscriptionSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.monthlySelector = null;
    target.annualSelector = null;
    target.btnRequestCard = null;

    // Each listener is removed before its view reference is dropped, so no view keeps calling into
    // a fragment whose bindings are gone.
    btnRequestCardView.setOnClickListener(null);
    btnRequestCardView = null;
    annualCardSubscriptionView.setOnClickListener(null);
    annualCardSubscriptionView = null;
    monthlyCardSubscriptionView.setOnClickListener(null);
    monthlyCardSubscriptionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
