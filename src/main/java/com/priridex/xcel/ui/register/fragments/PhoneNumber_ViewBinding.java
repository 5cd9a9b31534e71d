/*
 * Connects PhoneNumber's annotated fields and click methods to the views of its layout, and undoes
 * that on unbind. The constructor looks up each required view by id, casts it to the field's type,
 * and attaches debounced click listeners that forward to onValidateClicked, showCountryPicker and
 * showTermsAndCondition. The clickable views are kept in fields so that unbind can detach their
 * listeners and drop references to the fragment. unbind may run only once per binding; a second
 * call throws.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PhoneNumber_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private PhoneNumber target;

  private View view7f0a00e7;

  private View view7f0a0174;

  private View view7f0a04ae;

  public PhoneNumber_ViewBinding(final PhoneNumber target, View source) {
    this.target = target;

    View view;
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.country_bottom_sheet, "field 'bottom_sheet'", LinearLayoutCompat.class);
    target.select_country_img = Utils.findRequiredViewAsType(source, R.id.select_country_img, "field 'select_country_img'", AppCompatImageView.class);
    target.mobile_number = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobile_number'", AppCompatEditText.class);
    target.country_code = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'country_code'", AppCompatTextView.class);
    // The validate button is looked up once and serves both as a field and as a click target,
    // which is why its message names both.
    view = Utils.findRequiredView(source, R.id.btn_validate_number, "field 'btn_validate_number' and method 'onValidateClicked'");
    target.btn_validate_number = Utils.castView(view, R.id.btn_validate_number, "field 'btn_validate_number'", AppCompatButton.class);
    view7f0a00e7 = view;
    // A debouncing listener drops rapid repeat taps, which limits duplicate onValidateClicked calls and
    // duplicate fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateClicked();
      }
    });
    target.agreement_checkbox = Utils.findRequiredViewAsType(source, R.id.agreement_checkbox, "field 'agreement_checkbox'", CheckBox.class);
    // The country selector has no field; the view is kept only so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.country_selector, "method 'showCountryPicker'");
    view7f0a0174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountryPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_text, "method 'showTermsAndCondition'");
    view7f0a04ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsAndCondition();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumber target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottom_sheet = null;
    target.select_country_img = null;
    target.mobile_number = null;
    target.country_code = null;
    target.btn_validate_number = null;
    target.agreement_checkbox = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes after unbind.
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
    view7f0a0174.setOnClickListener(null);
    view7f0a0174 = null;
    view7f0a04ae.setOnClickListener(null);
    view7f0a04ae = null;
  }
}
