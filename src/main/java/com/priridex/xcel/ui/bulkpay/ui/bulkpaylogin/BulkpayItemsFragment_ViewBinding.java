package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Binds the items list and its loader; the continue button's click goes to onContinue().
 */
public class BulkpayItemsFragment_ViewBinding implements Unbinder {
  private BulkpayItemsFragment target;

  private View itemsContinueView;

  @UiThread
  public BulkpayItemsFragment_ViewBinding(final BulkpayItemsFragment target, View source) {
    this.target = target;

    View view;
    target.items_list = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'items_list'", RecyclerView.class);
    target.items_loader = Utils.findRequiredViewAsType(source, R.id.items_loader, "field 'items_loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.items_continue, "method 'onContinue'");
    itemsContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    BulkpayItemsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items_list = null;
    target.items_loader = null;

    itemsContinueView.setOnClickListener(null);
    itemsContinueView = null;
  }
}
