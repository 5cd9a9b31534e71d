/*
 * Connects a Registration to its views. The constructor finds the progress bar and back button in
 * the source view, stores the bar on the activity and sends back-button clicks to goBack. unbind
 * undoes both steps and may run only once per binding.
 */
package com.priridex.xcel.ui.register;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

public class Registration_ViewBinding implements Unbinder {
  private Registration target;

  private View view7f0a00a3;

  @UiThread
  public Registration_ViewBinding(Registration target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Registration_ViewBinding(final Registration target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'goBack'");
    view7f0a00a3 = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not pop two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Registration target = this.target;
    // target is set to null before the views are released, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    view7f0a00a3.setOnClickListener(null);
    view7f0a00a3 = null;
  }
}
