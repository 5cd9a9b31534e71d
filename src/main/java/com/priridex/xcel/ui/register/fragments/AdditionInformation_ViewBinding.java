/*
 * Binds AdditionInformation's views. The date and title fields are stored on the fragment and also
 * get click listeners, while the next button gets only a listener. unbind nulls both fields and
 * detaches all three listeners, after which this binding cannot be used again.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class AdditionInformation_ViewBinding implements Unbinder {
  private AdditionInformation target;

  private View view7f0a03dc;

  private View view7f0a03dd;

  private View view7f0a00df;

  @UiThread
  public AdditionInformation_ViewBinding(final AdditionInformation target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.register_edt_info_date_of_birth, "field 'register_edt_info_date_of_birth' and method 'onDateClicked'");
    // castView fails if the view found is not an AppCompatTextView.
    target.register_edt_info_date_of_birth = Utils.castView(view, R.id.register_edt_info_date_of_birth, "field 'register_edt_info_date_of_birth'", AppCompatTextView.class);
    view7f0a03dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    // The title is an edit text, but a click on it opens the salutation list rather than typing.
    view = Utils.findRequiredView(source, R.id.register_edt_info_title, "field 'register_edt_info_title' and method 'onSalutationClicked'");
    target.register_edt_info_title = Utils.castView(view, R.id.register_edt_info_title, "field 'register_edt_info_title'", AppCompatEditText.class);
    view7f0a03dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSalutationClicked();
      }
    });
    // The next button needs no field, only its click route to onNextClicked.
    view = Utils.findRequiredView(source, R.id.btn_info_next, "method 'onNextClicked'");
    view7f0a00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionInformation target = this.target;
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_edt_info_date_of_birth = null;
    target.register_edt_info_title = null;

    // Each listener is removed so the views no longer keep the fragment reachable through it.
    view7f0a03dc.setOnClickListener(null);
    view7f0a03dc = null;
    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
  }
}
