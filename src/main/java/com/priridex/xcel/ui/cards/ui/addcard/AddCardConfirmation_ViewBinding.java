/*
 * Wires AddCardConfirmation's three view fields and the continue button's click handler from the
 * inflated layout, and undoes both on unbind. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks, so a double tap does not call
 * onContinue twice.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class AddCardConfirmation_ViewBinding implements Unbinder {
  private AddCardConfirmation target;

  /**
   * Kept so that unbind can remove the listener; the button is not a field on the fragment.
   */
  private View confirmationContinueView;

  @UiThread
  public AddCardConfirmation_ViewBinding(final AddCardConfirmation target, View source) {
    this.target = target;

    View view;
    target.confirmationSendAmount = Utils.findRequiredViewAsType(source, R.id.confirmationSendAmount, "field 'confirmationSendAmount'", AppCompatTextView.class);
    target.confirmationSubscriptionType = Utils.findRequiredViewAsType(source, R.id.confirmationSubscriptionType, "field 'confirmationSubscriptionType'", AppCompatTextView.class);
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.customActionBar, "field 'customActionBar'", CustomActionBar.class);
    // Looked up only for its click; a missing view throws with a message naming onContinue.
    view = Utils.findRequiredView(source, R.id.confirmation_continue, "method 'onContinue'");
    confirmationContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardConfirmation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmationSendAmount = null;
    target.confirmationSubscriptionType = null;
    target.customActionBar = null;

    // Clearing the listener breaks the reference from the view back to the fragment.
    confirmationContinueView.setOnClickListener(null);
    confirmationContinueView = null;
  }
}
