/*
 * Connects a BillPayments fragment to its layout and clears that on unbind. The constructor sets
 * the tab layout and list fields and routes pay button clicks to initPayment. The click goes
 * through ButterKnife's debouncing listener, which ignores rapid repeat clicks.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class BillPayments_ViewBinding implements Unbinder {
  private BillPayments target;

  /**
   * The button is kept so unbind can clear its click listener.
   */
  private View payBillsView;

  @UiThread
  public BillPayments_ViewBinding(final BillPayments target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field or method in the message.
    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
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
  @CallSuper
  public void unbind() {
    BillPayments target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tab_layout = null;
    target.beneficiary_list = null;

    // Clearing the listener stops the button from holding a reference to the fragment.
    payBillsView.setOnClickListener(null);
    payBillsView = null;
  }
}
