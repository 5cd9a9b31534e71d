/*
 * Connects the views of a ServiceValidation layout to that object's fields and sends clicks on the
 * continue button to its onContinue method; unbind undoes both. The constructor looks up each view
 * by id under the given source view. Each lookup throws if the view is missing or has another
 * type, and the quoted field name goes into that message. The binding keeps the target and the
 * button so that unbind can clear the fields and detach the listener, and unbind may run only
 * once.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class ServiceValidation_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, where null marks the bindings as already
   * cleared.
   */
  private ServiceValidation target;

  /**
   * Holds the same view as target.btn_continue, so the listener can still be removed after that
   * field is nulled.
   */
  private View btnContinueView;

  public ServiceValidation_ViewBinding(ServiceValidation target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.provider_logo = Utils.findRequiredViewAsType(source, R.id.provider_logo, "field 'provider_logo'", AppCompatImageView.class);
    target.provider_info = Utils.findRequiredViewAsType(source, R.id.provider_info, "field 'provider_info'", AppCompatTextView.class);
    target.card_number_text = Utils.findRequiredViewAsType(source, R.id.card_number_text, "field 'card_number_text'", AppCompatTextView.class);
    target.customer_text = Utils.findRequiredViewAsType(source, R.id.customer_text, "field 'customer_text'", AppCompatTextView.class);
    target.total_repayment_text = Utils.findRequiredViewAsType(source, R.id.total_repayment_text, "field 'total_repayment_text'", AppCompatTextView.class);
    target.package_text = Utils.findRequiredViewAsType(source, R.id.package_text, "field 'package_text'", AppCompatTextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.transfer_rate, "field 'rate'", AppCompatTextView.class);
    target.package_wrap = Utils.findRequiredViewAsType(source, R.id.package_wrap, "field 'package_wrap'", ConstraintLayout.class);
    target.change_package = Utils.findRequiredViewAsType(source, R.id.change_package, "field 'change_package'", AppCompatButton.class);
    View view;
    // The button is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onContinue'");
    target.btn_continue = Utils.castView(view, R.id.btn_continue, "field 'btn_continue'", AppCompatButton.class);
    btnContinueView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not call onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    ServiceValidation target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.provider_logo = null;
    target.provider_info = null;
    target.card_number_text = null;
    target.customer_text = null;
    target.total_repayment_text = null;
    target.package_text = null;
    target.rate = null;
    target.package_wrap = null;
    target.change_package = null;
    target.btn_continue = null;
    target.loader = null;
    target.content = null;

    // The anonymous listener holds the target, so removing it lets the target be released after
    // unbind.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
