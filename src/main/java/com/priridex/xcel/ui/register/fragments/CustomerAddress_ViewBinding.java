/*
 * Connects CustomerAddress to its inflated layout for ButterKnife. The constructor finds each
 * annotated view by id, casts it to the field's type and stores it in the fragment's
 * package-private field, then attaches onNextClicked to the next button. unbind undoes this by
 * nulling every field and detaching the listener, and it may be called only once.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.DropDown;

public class CustomerAddress_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it is null after unbind, which is how a second
   * unbind is detected.
   */
  private CustomerAddress target;

  /**
   * Kept apart from the fragment's field so the click listener can still be removed after unbind
   * has nulled btn_address_next.
   */
  private View btnAddressNextView;

  @UiThread
  public CustomerAddress_ViewBinding(final CustomerAddress target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field from its description string if the id
    // is missing or has the wrong type, so a layout change surfaces at bind time rather than as a
    // later null.
    target.register_edt_address_house_number = Utils.findRequiredViewAsType(source, R.id.register_edt_address_house_number, "field 'register_edt_address_house_number'", AppCompatEditText.class);
    target.register_edt_address_street_name = Utils.findRequiredViewAsType(source, R.id.register_edt_address_street_name, "field 'register_edt_address_street_name'", AppCompatEditText.class);
    target.register_edt_address_city = Utils.findRequiredViewAsType(source, R.id.register_edt_address_city, "field 'register_edt_address_city'", AppCompatEditText.class);
    target.register_edt_address_postal_code = Utils.findRequiredViewAsType(source, R.id.register_edt_address_postal_code, "field 'register_edt_address_postal_code'", AppCompatEditText.class);
    target.register_edt_address_state = Utils.findRequiredViewAsType(source, R.id.register_edt_address_state, "field 'register_edt_address_state'", AppCompatEditText.class);
    // The button is looked up once as a plain View and then cast, because the same view serves
    // both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_address_next, "field 'btn_address_next' and method 'onNextClicked'");
    target.btn_address_next = Utils.castView(view, R.id.btn_address_next, "field 'btn_address_next'", AppCompatButton.class);
    btnAddressNextView = view;
    // The debouncing listener drops a click that follows another too closely, so one quick double
    // tap cannot call onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.register_edt_address_state_dropdown = Utils.findRequiredViewAsType(source, R.id.register_edt_address_state_dropdown, "field 'register_edt_address_state_dropdown'", DropDown.class);
    target.street_name_label = Utils.findRequiredViewAsType(source, R.id.street_name_label, "field 'street_name_label'", AppCompatTextView.class);
    target.city_label = Utils.findRequiredViewAsType(source, R.id.city_label, "field 'city_label'", AppCompatTextView.class);
    target.state_label = Utils.findRequiredViewAsType(source, R.id.state_label, "field 'state_label'", AppCompatTextView.class);
    target.post_code_label = Utils.findRequiredViewAsType(source, R.id.post_code_label, "field 'post_code_label'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerAddress target = this.target;
    // this.target is cleared before the fields, so a repeat call reaches this check and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_edt_address_house_number = null;
    target.register_edt_address_street_name = null;
    target.register_edt_address_city = null;
    target.register_edt_address_postal_code = null;
    target.register_edt_address_state = null;
    target.btn_address_next = null;
    target.register_edt_address_state_dropdown = null;
    target.street_name_label = null;
    target.city_label = null;
    target.state_label = null;
    target.post_code_label = null;

    btnAddressNextView.setOnClickListener(null);
    btnAddressNextView = null;
  }
}
