/*
 * Only btn_skip is stored in a fragment field. The scan and close views are looked up solely to
 * attach listeners that call startNetVerify and close, each through a debouncing listener.
 */
package com.priridex.xcel.ui.register.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Binds IxrerexFragment's skip button and the three click handlers to the layout's views, and clears
 * them on unbind.
 */
public class IxrerexFragment_ViewBinding implements Unbinder {
  private IxrerexFragment target;

  /**
   * The three view references are kept here so unbind can detach their listeners, since the scan
   * and close views have no field on the fragment.
   */
  private View btnSkipView;

  private View fabStartScanView;

  private View closeView;

  @UiThread
  public IxrerexFragment_ViewBinding(final IxrerexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if an id is absent from the layout, so all three views must exist
    // even though the fragment hides btn_skip right after binding.
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'skip'");
    target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", AppCompatButton.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_start_scan, "method 'startNetVerify'");
    fabStartScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNetVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IxrerexFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_skip = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // captured as target.
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    fabStartScanView.setOnClickListener(null);
    fabStartScanView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
