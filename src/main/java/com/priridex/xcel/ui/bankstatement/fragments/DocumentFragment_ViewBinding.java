/*
 * Binds DocumentFragment's action bar and PDF viewer fields to views under the given root, and
 * routes taps on the download button to onDownloadClicked through a debouncing listener. unbind
 * clears them, and throws if called a second time.
 */
package com.priridex.xcel.ui.bankstatement.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.github.barteksc.pdfviewer.PDFView;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  private View btnDownloadView;

  @UiThread
  public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
    this.target = target;

    View view;
    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.customActionBar, "field 'customActionBar'", CustomActionBar.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    // The download button has no field in the fragment, only a handler, so the view is kept here
    // alone for unbind.
    view = Utils.findRequiredView(source, R.id.btnDownload, "method 'onDownloadClicked'");
    btnDownloadView = view;
    // Debouncing ignores a second tap until the first is handled, so one tap writes the file once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentFragment target = this.target;
    // The target is cleared before the fields, so repeated unbind calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
    target.pdfView = null;

    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
