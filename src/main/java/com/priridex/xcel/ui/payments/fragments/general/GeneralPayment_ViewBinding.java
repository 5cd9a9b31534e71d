/*
 * Connects GeneralPayment's two view fields and its click handler to views in the inflated layout,
 * and releases them again in unbind.
 */
package com.priridex.xcel.ui.payments.fragments.general;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class GeneralPayment_ViewBinding implements Unbinder {
  private GeneralPayment target;

  /**
   * Kept so unbind can detach the click listener from the general button.
   */
  private View view7f0a0209;

  public GeneralPayment_ViewBinding(GeneralPayment target, View source) {
    this.target = target;

    View view;
    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.general, "method 'initPayment'");
    view7f0a0209 = view;
    // Taps on the general button reach initPayment with the tapped view, through ButterKnife's
    // debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPayment(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GeneralPayment target = this.target;
    // A second unbind fails here; target is cleared first, so the fields and the listener are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tab_layout = null;
    target.beneficiary_list = null;

    view7f0a0209.setOnClickListener(null);
    view7f0a0209 = null;
  }
}
