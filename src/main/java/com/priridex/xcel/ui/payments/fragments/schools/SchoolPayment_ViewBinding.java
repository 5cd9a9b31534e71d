/*
 * Connects a SchoolPayment to its inflated layout. It fills the tab layout and beneficiary list
 * fields and makes each of the three school level views call initPayment when clicked. The three
 * views are kept so that unbind can remove their listeners and clear every reference.
 */
package com.priridex.xcel.ui.payments.fragments.schools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class SchoolPayment_ViewBinding implements Unbinder {
  private SchoolPayment target;

  private View view2131362849;

  private View view2131362850;

  private View view2131362851;

  public SchoolPayment_ViewBinding(final SchoolPayment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in the message.
    target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
    target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.school_primary, "method 'initPayment'");
    view2131362849 = view;
    // The debouncing listener drops a repeat click that comes before the previous one has been
    // handled, so a double tap does not start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initPayment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_secondary, "method 'initPayment'");
    view2131362850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initPayment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_tertiary, "method 'initPayment'");
    view2131362851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initPayment(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolPayment target = this.target;
    // A second unbind fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_tab_layout = null;
    target.beneficiary_list = null;

    // Removing the listeners lets the views drop their link to the fragment once it is gone.
    view2131362849.setOnClickListener(null);
    view2131362849 = null;
    view2131362850.setOnClickListener(null);
    view2131362850 = null;
    view2131362851.setOnClickListener(null);
    view2131362851 = null;
  }
}
