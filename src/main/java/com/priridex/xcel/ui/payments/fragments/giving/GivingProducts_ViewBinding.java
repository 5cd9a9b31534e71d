/*
 * Connects GivingProducts to its layout. The constructor finds each required view by id, casts it
 * into the matching field of target, and attaches debounced click listeners that call onContinue
 * or onRadioButtonClicked. unbind reverses this by clearing the fields and listeners, so the
 * fragment stops holding views. It may run only once, because a second call throws
 * IllegalStateException.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class GivingProducts_ViewBinding implements Unbinder {
  private GivingProducts target;

  /**
   * The views that carry click listeners are kept here so that unbind can remove those listeners.
   */
  private View view7f0a0392;

  private View view7f0a04ac;

  private View view7f0a04aa;

  /**
   * Each findRequiredView call throws if its id is missing from source, and the message names the
   * field or method that needed it.
   */
  public GivingProducts_ViewBinding(final GivingProducts target, View source) {
    this.target = target;

    View view;
    target.giving_institution_initials = Utils.findRequiredViewAsType(source, R.id.giving_institution_initials, "field 'giving_institution_initials'", AvatarView.class);
    target.giving_merchant_name = Utils.findRequiredViewAsType(source, R.id.giving_merchant_name, "field 'giving_merchant_name'", AppCompatTextView.class);
    target.giving_merchant_address = Utils.findRequiredViewAsType(source, R.id.giving_merchant_address, "field 'giving_merchant_address'", AppCompatTextView.class);
    target.giving_merchant_address2 = Utils.findRequiredViewAsType(source, R.id.giving_merchant_address2, "field 'giving_merchant_address2'", AppCompatTextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.product_continue, "field 'product_continue' and method 'onContinue'");
    target.product_continue = Utils.castView(view, R.id.product_continue, "field 'product_continue'", AppCompatButton.class);
    view7f0a0392 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // does not run onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.taxpayer_group = Utils.findRequiredViewAsType(source, R.id.taxpayer_group, "field 'taxpayer_group'", RadioGroup.class);
    target.product_bar = Utils.findRequiredViewAsType(source, R.id.product_bar, "field 'product_bar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.taxpayer_true, "field 'taxpayer_true' and method 'onRadioButtonClicked'");
    target.taxpayer_true = Utils.castView(view, R.id.taxpayer_true, "field 'taxpayer_true'", RadioButton.class);
    view7f0a04ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both radio buttons share this handler, which tells them apart by the id of the clicked
        // view.
        target.onRadioButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taxpayer_false, "field 'taxpayer_false' and method 'onRadioButtonClicked'");
    target.taxpayer_false = Utils.castView(view, R.id.taxpayer_false, "field 'taxpayer_false'", RadioButton.class);
    view7f0a04aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(p0);
      }
    });
    target.categories_rv = Utils.findRequiredViewAsType(source, R.id.categories_rv, "field 'categories_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GivingProducts target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giving_institution_initials = null;
    target.giving_merchant_name = null;
    target.giving_merchant_address = null;
    target.giving_merchant_address2 = null;
    target.balance = null;
    target.product_continue = null;
    target.taxpayer_group = null;
    target.product_bar = null;
    target.taxpayer_true = null;
    target.taxpayer_false = null;
    target.categories_rv = null;

    // Removing the listeners stops the views from keeping a reference to target.
    view7f0a0392.setOnClickListener(null);
    view7f0a0392 = null;
    view7f0a04ac.setOnClickListener(null);
    view7f0a04ac = null;
    view7f0a04aa.setOnClickListener(null);
    view7f0a04aa = null;
  }
}
