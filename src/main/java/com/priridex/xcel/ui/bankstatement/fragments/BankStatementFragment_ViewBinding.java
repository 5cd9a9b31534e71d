/*
 * Wires BankStatementFragment's annotated fields and click handlers to views under the given root.
 * Each view is looked up by id and cast; a missing view or one of another type throws, naming the
 * field in the message. The three clickable views reach the fragment's handlers through debouncing
 * listeners. unbind clears the fields and listeners, and throws if the bindings were already
 * cleared.
 */
package com.priridex.xcel.ui.bankstatement.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.github.barteksc.pdfviewer.PDFView;

public class BankStatementFragment_ViewBinding implements Unbinder {
  private BankStatementFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View startDateView;

  private View endDateView;

  private View btnRequestStatementView;

  @UiThread
  public BankStatementFragment_ViewBinding(final BankStatementFragment target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.customActionBar, "field 'customActionBar'", CustomActionBar.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.startDate, "field 'startDate' and method 'onStartDateClicked'");
    target.startDate = Utils.castView(view, R.id.startDate, "field 'startDate'", AppCompatTextView.class);
    startDateView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.endDate, "field 'endDate' and method 'onEndDateClicked'");
    target.endDate = Utils.castView(view, R.id.endDate, "field 'endDate'", AppCompatTextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateClicked();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnRequestStatement, "field 'btnRequestStatement' and method 'onRequestClicked'");
    target.btnRequestStatement = Utils.castView(view, R.id.btnRequestStatement, "field 'btnRequestStatement'", AppCompatButton.class);
    btnRequestStatementView = view;
    // The same debouncing keeps a double tap from enqueuing two statement requests before the
    // button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankStatementFragment target = this.target;
    // The target is cleared first, so a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.customActionBar = null;
    target.startDate = null;
    target.endDate = null;
    target.loader = null;
    target.btnRequestStatement = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    btnRequestStatementView.setOnClickListener(null);
    btnRequestStatementView = null;
  }
}
