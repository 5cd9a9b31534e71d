/*
 * Connects ServiceID's annotated view fields and its continue click to the views under a given
 * root, and later disconnects them. The constructor looks up each view by id as a required view
 * and installs a click listener that calls onContinue. unbind reverses this: it nulls the fields
 * and removes the listener.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.DropDown;

public class ServiceID_ViewBinding implements Unbinder {
  private ServiceID target;

  private View customerIdContinue;

  public ServiceID_ViewBinding(ServiceID target, View source) {
    this.target = target;

    // Required lookups fail at bind time if the id is absent or the view has a different type,
    // rather than leaving a null field.
    target.customer_id = Utils.findRequiredViewAsType(source, R.id.customer_id, "field 'customer_id'", AppCompatEditText.class);
    target.customer_id_text = Utils.findRequiredViewAsType(source, R.id.customer_id_text, "field 'customer_id_text'", AppCompatTextView.class);
    target.category_selector = Utils.findRequiredViewAsType(source, R.id.category_selector, "field 'category_selector'", DropDown.class);
    View view;
    view = Utils.findRequiredView(source, R.id.customer_id_continue, "method 'onContinue'");
    customerIdContinue = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not run onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceID target = this.target;
    // Bindings can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customer_id = null;
    target.customer_id_text = null;
    target.category_selector = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    customerIdContinue.setOnClickListener(null);
    customerIdContinue = null;
  }
}
