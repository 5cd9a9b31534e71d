/*
 * Finds the WaterPayments tab layout and beneficiary list by id, assigns them to its fields, and
 * sends pay button clicks to initPayment. unbind reverses this once. Each lookup throws if the
 * view is missing or has another type.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class WaterPayments_ViewBinding implements Unbinder {
  private WaterPayments target;

  /**
   * Kept only to detach the listener on unbind, since the pay button has no field on the target.
   */
  private View payBillsView;

  public WaterPayments_ViewBinding(WaterPayments target, View source) {
    this.target = target;

    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_bills, "method 'initPayment'");
    payBillsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPayment();
      }
    });
  }

  @Override
  public void unbind() {
    WaterPayments target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tab_layout = null;
    target.beneficiary_list = null;

    payBillsView.setOnClickListener(null);
    payBillsView = null;
  }
}
