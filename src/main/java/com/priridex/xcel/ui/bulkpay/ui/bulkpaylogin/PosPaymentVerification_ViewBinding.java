/*
 * Wires the verification fragment's three text views, loader, animation view and Done button to
 * the inflated layout, and sends Done taps to goToMarketplace(). Each lookup fails if the id is
 * missing or the view has the wrong type. unbind clears all six fields and the click listener, and
 * may run only once.
 */
package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priridex.xcel.R;

public class PosPaymentVerification_ViewBinding implements Unbinder {
  private PosPaymentVerification target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View doneButtonView;

  @UiThread
  public PosPaymentVerification_ViewBinding(final PosPaymentVerification target, View source) {
    this.target = target;

    View view;
    target.payment_value = Utils.findRequiredViewAsType(source, R.id.payment_value, "field 'payment_value'", AppCompatTextView.class);
    target.payment_info = Utils.findRequiredViewAsType(source, R.id.payment_info, "field 'payment_info'", AppCompatTextView.class);
    target.payer_details = Utils.findRequiredViewAsType(source, R.id.payer_details, "field 'payer_details'", AppCompatTextView.class);
    // The Done view is looked up once, then used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'goToMarketplace'");
    target.doneButton = Utils.castView(view, R.id.doneButton, "field 'doneButton'", AppCompatButton.class);
    doneButtonView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled, so finish() is not requested twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMarketplace();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.pos_animation, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    PosPaymentVerification target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_value = null;
    target.payment_info = null;
    target.payer_details = null;
    target.doneButton = null;
    target.loader = null;
    target.animationView = null;

    // Removing the listener stops a tap after unbind from reaching the cleared fragment.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
