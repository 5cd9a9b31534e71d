package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class BioInfoFragment_ViewBinding implements Unbinder {
  private BioInfoFragment target;

  private View viewBioNext;

  @UiThread
  public BioInfoFragment_ViewBinding(final BioInfoFragment target, View source) {
    this.target = target;

    View view;
    target.register_edt_bio_first_name = Utils.findRequiredViewAsType(source, R.id.register_edt_bio_first_name, "field 'register_edt_bio_first_name'", AppCompatEditText.class);
    target.register_edt_bio_middle_name = Utils.findRequiredViewAsType(source, R.id.register_edt_bio_middle_name, "field 'register_edt_bio_middle_name'", AppCompatEditText.class);
    target.register_edt_bio_last_name = Utils.findRequiredViewAsType(source, R.id.register_edt_bio_last_name, "field 'register_edt_bio_last_name'", AppCompatEditText.class);
    target.register_edt_bio_email = Utils.findRequiredViewAsType(source, R.id.register_edt_bio_email, "field 'register_edt_bio_email'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bio_next, "method 'onNextClicked'");
    viewBioNext = view;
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
    BioInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_edt_bio_first_name = null;
    target.register_edt_bio_middle_name = null;
    target.register_edt_bio_last_name = null;
    target.register_edt_bio_email = null;

    viewBioNext.setOnClickListener(null);
    viewBioNext = null;
  }
}
