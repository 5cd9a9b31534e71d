/*
 * Connects PotLockDuration to its inflated layout. The constructor looks up the four radio icons
 * and the date label by id and stores them in the fragment's fields. It then attaches debounced
 * click listeners to the four option rows, each calling the matching handler. References to those
 * rows are kept so unbind can detach the listeners and null every field; after that the fragment
 * must not touch its bound views. Construction and unbinding belong on the UI thread.
 */
package com.priridex.xcel.ui.pots.ui.createpots;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class PotLockDuration_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind fail.
   */
  private PotLockDuration target;

  /**
   * Row views are kept only so unbind can clear their click listeners.
   */
  private View view1ed6;

  private View view1ed5;

  private View view1ed4;

  private View view1ed2;

  @UiThread
  public PotLockDuration_ViewBinding(PotLockDuration target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and the field types must agree.
    target.radioThreeMonths = Utils.findRequiredViewAsType(source, R.id.radioThreeMonths, "field 'radioThreeMonths'", AppCompatImageView.class);
    target.radioSixMonths = Utils.findRequiredViewAsType(source, R.id.radioSixMonths, "field 'radioSixMonths'", AppCompatImageView.class);
    target.radioOneYear = Utils.findRequiredViewAsType(source, R.id.radioOneYear, "field 'radioOneYear'", AppCompatImageView.class);
    target.radioSelectDate = Utils.findRequiredViewAsType(source, R.id.radioSelectDate, "field 'radioSelectDate'", AppCompatImageView.class);
    target.selectedDateText = Utils.findRequiredViewAsType(source, R.id.selectedDateText, "field 'selectedDateText'", AppCompatTextView.class);
    // Listeners go on the option rows, not on the radio icons themselves.
    view = Utils.findRequiredView(source, R.id.optionThreeMonths, "method 'onThreeMonthsClicked'");
    view1ed6 = view;
    // Debouncing means a rapid double tap on an option runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeMonthsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionSixMonths, "method 'onSixMonthsClicked'");
    view1ed5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixMonthsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionOneYear, "method 'onOneYearClicked'");
    view1ed4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneYearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionSelectDate, "method 'onCustomDateSelected'");
    view1ed2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomDateSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PotLockDuration target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioThreeMonths = null;
    target.radioSixMonths = null;
    target.radioOneYear = null;
    target.radioSelectDate = null;
    target.selectedDateText = null;

    // Detaching the listeners stops the rows from calling into the fragment after unbind.
    view1ed6.setOnClickListener(null);
    view1ed6 = null;
    view1ed5.setOnClickListener(null);
    view1ed5 = null;
    view1ed4.setOnClickListener(null);
    view1ed4 = null;
    view1ed2.setOnClickListener(null);
    view1ed2 = null;
  }
}
