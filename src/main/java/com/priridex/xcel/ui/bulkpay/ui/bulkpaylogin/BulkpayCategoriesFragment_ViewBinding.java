package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Binds the categories list and its loader.
 */
public class BulkpayCategoriesFragment_ViewBinding implements Unbinder {
  private BulkpayCategoriesFragment target;

  @UiThread
  public BulkpayCategoriesFragment_ViewBinding(BulkpayCategoriesFragment target, View source) {
    this.target = target;

    target.categories_list = Utils.findRequiredViewAsType(source, R.id.categories_list, "field 'categories_list'", ListView.class);
    target.categories_loader = Utils.findRequiredViewAsType(source, R.id.categories_loader, "field 'categories_loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BulkpayCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categories_list = null;
    target.categories_loader = null;
  }
}
