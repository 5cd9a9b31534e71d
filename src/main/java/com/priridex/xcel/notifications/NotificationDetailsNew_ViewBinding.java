/*
 * Connects the annotated fields of NotificationDetailsNew to views in its layout and routes taps
 * on the resume button to onPausePlay. The constructor finds each view by id and checks its type,
 * and unbind later clears every field and the click listener. ButterKnife.bind in the activity's
 * onCreate leads here, after setContentView has set the layout.
 */
package com.priridex.xcel.notifications;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class NotificationDetailsNew_ViewBinding implements Unbinder {
  private NotificationDetailsNew target;

  /**
   * Kept so that unbind can remove the click listener set on the action_resume view.
   */
  private View view7f0a0065;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public NotificationDetailsNew_ViewBinding(NotificationDetailsNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationDetailsNew_ViewBinding(final NotificationDetailsNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.custom_action_bar = Utils.findRequiredViewAsType(source, R.id.custom_action_bar, "field 'custom_action_bar'", CustomActionBar.class);
    target.notification_title = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notification_title'", AppCompatTextView.class);
    target.notification_message = Utils.findRequiredViewAsType(source, R.id.notification_message, "field 'notification_message'", AppCompatTextView.class);
    target.merchant_name = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchant_name'", AppCompatTextView.class);
    target.tracker_hint = Utils.findRequiredViewAsType(source, R.id.tracker_hint, "field 'tracker_hint'", AppCompatTextView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", AppCompatTextView.class);
    target.youtube_player_view = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youtube_player_view'", YouTubePlayerView.class);
    // Fetched as a plain View first, because the same view receives both the field and the click
    // listener; the cast to ImageButton follows.
    view = Utils.findRequiredView(source, R.id.action_resume, "field 'action_resume' and method 'onPausePlay'");
    target.action_resume = Utils.castView(view, R.id.action_resume, "field 'action_resume'", ImageButton.class);
    view7f0a0065 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a burst of taps does not toggle playback several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPausePlay();
      }
    });
    target.media_player_controls = Utils.findRequiredViewAsType(source, R.id.media_player_controls, "field 'media_player_controls'", ConstraintLayout.class);
    target.media_loader = Utils.findRequiredViewAsType(source, R.id.media_loader, "field 'media_loader'", ProgressBar.class);
    target.visualizer_view = Utils.findRequiredViewAsType(source, R.id.visualizer_view, "field 'visualizer_view'", GLAudioVisualizationView.class);
    target.media_tracker = Utils.findRequiredViewAsType(source, R.id.media_tracker, "field 'media_tracker'", SeekBar.class);
  }

  @Override
  public void unbind() {
    NotificationDetailsNew target = this.target;
    // Clearing target first makes a second call throw instead of clearing twice. Afterwards the
    // activity holds none of these views and the button has no listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_action_bar = null;
    target.notification_title = null;
    target.notification_message = null;
    target.merchant_name = null;
    target.tracker_hint = null;
    target.link = null;
    target.youtube_player_view = null;
    target.action_resume = null;
    target.media_player_controls = null;
    target.media_loader = null;
    target.visualizer_view = null;
    target.media_tracker = null;

    view7f0a0065.setOnClickListener(null);
    view7f0a0065 = null;
  }
}
