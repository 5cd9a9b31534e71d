/*
 * Connects an ElectricityPayments instance to its inflated view and is used through
 * ButterKnife.bind. The constructor fills the tab layout and beneficiary list fields and makes the
 * pay_bills view call initPayment when clicked. unbind clears all of this and may run only once.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class ElectricityPayments_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private ElectricityPayments target;

  /**
   * Keeps the pay_bills view so unbind can remove its click listener.
   */
  private View view7f0a0350;

  @UiThread
  public ElectricityPayments_ViewBinding(final ElectricityPayments target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is absent or its view has another type, and the quoted text
    // names the failing field in the error.
    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pay_bills, "method 'initPayment'");
    view7f0a0350 = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap opens only one next
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPayment();
      }
    });
  }

  @Override
  public void unbind() {
    ElectricityPayments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the fragment from holding views after they are released.
    target.type_tab_layout = null;
    target.beneficiary_list = null;

    view7f0a0350.setOnClickListener(null);
    view7f0a0350 = null;


  }
}
