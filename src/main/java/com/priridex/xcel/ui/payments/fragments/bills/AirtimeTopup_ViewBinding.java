/*
 * Connects an AirtimeTopup to its layout and undoes that on unbind. The constructor fills the tab
 * layout and list fields and routes clicks on the top-up button to onAirtimeClicked. The click
 * goes through ButterKnife's debouncing listener, which drops rapid repeat clicks.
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

public class AirtimeTopup_ViewBinding implements Unbinder {
  private AirtimeTopup target;

  /**
   * The button is kept so unbind can detach its click listener.
   */
  private View airtimeTopupView;

  @UiThread
  public AirtimeTopup_ViewBinding(final AirtimeTopup target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has the wrong type. The
    // description string is used in that error message.
    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.airtime_topup, "method 'onAirtimeClicked'");
    airtimeTopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAirtimeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirtimeTopup target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tab_layout = null;
    target.beneficiary_list = null;

    // Removing the listener stops the button's click handler from keeping a reference to the
    // fragment.
    airtimeTopupView.setOnClickListener(null);
    airtimeTopupView = null;
  }
}
