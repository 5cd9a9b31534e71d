/*
 * Shows one Notification taken from the launching Intent and presents its multimedia by type: docs
 * and video as a tappable link, youtube in an embedded player, and audio through
 * MediaPlayerService. For audio, initViews calls playAudio, which saves the track, starts and
 * binds the service, asks for the permission the visualizer needs and starts a background thread
 * that runs run. The service connection fills player and serviceBound. run, onPausePlay and
 * onStopTrackingTouch all read player and do nothing with it until that has happened. The polling
 * thread is kept in playerThread so that onPausePlay and onDestroy can interrupt it.
 */
package com.priridex.xcel.notifications;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cleveroad.audiovisualization.AudioVisualization;
import com.cleveroad.audiovisualization.DbmHandler;
import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.cleveroad.audiovisualization.VisualizerDbmHandler;
import com.priridex.xcel.R;
import com.priridex.xcel.models.ActiveAudio;
import com.priridex.xcel.models.Notification;
import com.priridex.xcel.services.media.MediaPlayerService;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.utils.DataManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own Runnable for the progress thread and its own seek bar listener.
 */
public class NotificationDetailsNew extends AppCompatActivity implements Runnable, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.custom_action_bar)
    CustomActionBar custom_action_bar;
    @BindView(R.id.notification_title)
    AppCompatTextView notification_title;
    @BindView(R.id.notification_message)
    AppCompatTextView notification_message;
    @BindView(R.id.merchant_name)
    AppCompatTextView merchant_name;
    @BindView(R.id.tracker_hint)
    AppCompatTextView tracker_hint;
    @BindView(R.id.link)
    AppCompatTextView link;
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youtube_player_view;
    @BindView(R.id.action_resume)
    ImageButton action_resume;
    @BindView(R.id.media_player_controls)
    ConstraintLayout media_player_controls;
    @BindView(R.id.media_loader)
    ProgressBar media_loader;
    @BindView(R.id.visualizer_view)
    GLAudioVisualizationView visualizer_view;
    @BindView(R.id.media_tracker)
    SeekBar media_tracker;

    /**
     * Null after a pause has ended the poller; onPausePlay treats null as the signal to start a
     * new thread.
     */
    private Thread playerThread;
    /**
     * Set from the binder in onServiceConnected and null until then.
     */
    private MediaPlayerService player;
    /**
     * Decides in playAudio between starting and binding the service and broadcasting to the one
     * already bound; it is saved and restored under the key ServiceState.
     */
    boolean serviceBound = false;

    /**
     * Intent extra key under which the caller must put the Parcelable Notification; onCreate reads
     * it.
     */
    public static String NOTIFICATION_TAG = "notification_tag";
    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    /**
     * Tried in this order, and the first to find a match wins: a v= or vi= query value, a watch
     * query with v=, an embed, v or vi path segment, and last a leading run of letters, digits and
     * hyphens, which serves bare ids such as those left after a youtu.be host.
     */
    final String[] videoIdRegex = { "\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};
    private Notification notification;
    private static final int PERMISSIONS_RECORD_AUDIO = 100;
    private AudioVisualization audioVisualization;
    /**
     * Action of the broadcast sent instead of binding again when the service is already bound; it
     * carries no extras.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.priridex.xcel.notifications";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The layout must be set before ButterKnife.bind, which looks the fields' views up in it,
        // and binding must come before custom_action_bar is used.
        setContentView( R.layout.activity_notification_details );
        ButterKnife.bind( this );
        custom_action_bar.bind( this );
        custom_action_bar.setTitle( getString( R.string.notification_details ) );

        notification = getIntent().getParcelableExtra( NOTIFICATION_TAG );
        // Without a notification the screen shows a message and closes, and no media is started.
        if (notification == null) {
            Toast.makeText( this, "Notification not selected", Toast.LENGTH_LONG ).show();
            onBackPressed();
        } else {
            initViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    /**
     * The type is lower-cased before comparing, so "Audio" and "audio" both play. A type other
     * than docs, video, youtube or audio shows only the text and any link. For docs or video,
     * showLink runs a second time on the same view, so the multimedia URL replaces a link set just
     * before it, both its text and its click target.
     */
    private void initViews() {
        audioVisualization = visualizer_view;

        notification_title.setText( notification.getTitle() );
        notification_message.setText( notification.getMessage() );
        merchant_name.setText( notification.getName() );

        if (notification.getLink() != null && !notification.getLink().equals( "" ))
            showLink( notification.getLink() );

        if (notification.getType().toLowerCase().equals( "docs" ) || notification.getType().toLowerCase().equals( "video" )) {
            showLink( notification.getMultimedia() );

        } else if (notification.getType().toLowerCase().equals( "youtube" )) {
            youtube_player_view.setVisibility( View.VISIBLE );
            // Registered as a lifecycle observer so the player view receives this activity's
            // lifecycle events.
            getLifecycle().addObserver( youtube_player_view );
            youtube_player_view.addYouTubePlayerListener( new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    // onReady fires once the embedded player can take commands; loading starts at
                    // second 0.
                    String videoId = extractVideoIdFromUrl( notification.getMultimedia() );
                    youTubePlayer.loadVideo( videoId, 0 );
                }
            } );

        } else if (notification.getType().toLowerCase().equals( "audio" )) {
            ActiveAudio audio = new ActiveAudio();
            audio.setMedia( notification.getMultimedia() );
            audio.setTitle( notification.getTitle() );
            playAudio( notification.getMultimedia(), audio );
        }
    }


    /**
     * Saves the track through DataManager first. Then it either starts and binds
     * MediaPlayerService with the URL under the extra "media", or, if already bound, sends
     * Broadcast_PLAY_NEW_AUDIO. startService comes before bindService so the service stays started
     * when the binding ends. The controls and the poller are set up at once, even though player
     * stays null until the connection arrives; run waits for it.
     */
    private void playAudio(String media, ActiveAudio audio) {
        DataManager dataManager = new DataManager( this );
        dataManager.saveCurrentAudio( audio );

        if (!serviceBound) {
            Intent playerIntent = new Intent( this, MediaPlayerService.class );
            playerIntent.putExtra( "media", media );
            startService( playerIntent );
            bindService( playerIntent, serviceConnection, Context.BIND_AUTO_CREATE );

        } else {
            //Service is active
            sendBroadcast( new Intent( Broadcast_PLAY_NEW_AUDIO ) );
        }

        checkVisualizerPermission();

        media_player_controls.setVisibility( View.VISIBLE );
        media_tracker.setOnSeekBarChangeListener( this );

        playerThread = new Thread( this );
        playerThread.start();
    }

    /**
     * Below API 23, permissions are granted at install, so the visualizer is linked at once;
     * otherwise linking waits for onRequestPermissionsResult.
     */
    private void checkVisualizerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission( Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, PERMISSIONS_RECORD_AUDIO );
        } else {
            showVisualizer();
        }
    }

    private void showVisualizer() {
        Log.e( "Visualizer Error", "Visualizer is showing" );
        VisualizerDbmHandler dbmHandler = DbmHandler.Factory.newVisualizerHandler(this, 0);
        audioVisualization.linkTo( dbmHandler );
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
            Toast.makeText( NotificationDetailsNew.this, "Service Bound", Toast.LENGTH_SHORT ).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // player is not cleared here, so it keeps the last service reference.
            serviceBound = false;
        }
    };

    private void showLink(String url) {
        // HYPERLINK
        link.setVisibility( View.VISIBLE );
        SpannableString content = new SpannableString( url );
        content.setSpan( new UnderlineSpan(), 0, content.length(), 0 );
        link.setText( content );

        link.setOnClickListener( v -> {
            String target = url;
            if (!target.startsWith( "http://" ) && !target.startsWith( "https://" ))
                target = "http://" + target;

            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( target ) ) );
        } );
    }

    public String extractVideoIdFromUrl(String url) {
        String youTubeLinkWithoutProtocolAndDomain = youTubeLinkWithoutProtocolAndDomain( url );

        for (String regex : videoIdRegex) {
            Pattern compiledPattern = Pattern.compile( regex );
            Matcher matcher = compiledPattern.matcher( youTubeLinkWithoutProtocolAndDomain );

            if (matcher.find()) {
                return matcher.group( 1 );
            }
        }

        return null;
    }

    private String youTubeLinkWithoutProtocolAndDomain(String url) {
        Pattern compiledPattern = Pattern.compile( youTubeUrlRegEx );
        Matcher matcher = compiledPattern.matcher( url );

        if (matcher.find()) {
            return url.replace( matcher.group(), "" );
        }
        return url;
    }

    @OnClick(R.id.action_resume)
    void onPausePlay() {
        // Before the service connects, neither branch runs and the tap does nothing. Pausing
        // clears playerThread after interrupting it, so resuming starts a fresh thread, since an
        // ended Java thread cannot be restarted.
        if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            player.pauseMedia();
            action_resume.setImageResource( R.drawable.ic_play );
            if (playerThread != null) {
                playerThread.interrupt();
                playerThread = null;
            }

        } else if (player != null && player.getMediaPlayer() != null && !player.getMediaPlayer().isPlaying()) {
            player.playMedia();
            action_resume.setImageResource( R.drawable.ic_pause );
            if (playerThread == null) {
                playerThread = new Thread( this );
                playerThread.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visualizer's rendering is resumed and paused together with the activity.
        audioVisualization.onResume();
    }

    @Override
    public void onPause() {
        audioVisualization.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (playerThread != null) playerThread.interrupt();
        // Null when the screen closed from onCreate for want of a notification.
        if (audioVisualization != null) audioVisualization.release();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_RECORD_AUDIO:
                // The visualizer is linked only if the first result, RECORD_AUDIO, was granted and
                // a fresh check confirms it. A refusal leaves playback running without it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this, Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED) {
                    showVisualizer();
                }
                break;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }


    /**
     * Polls the player once a second while it plays, and five times a second for it to play. An
     * interrupt ends it.
     */
    @Override
    public void run() {
        while (true) {
            if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
                MediaPlayer mediaPlayer = player.getMediaPlayer();
                int currentPosition = mediaPlayer.getCurrentPosition();
                int total = mediaPlayer.getDuration();
                // The bound is the duration read before the loop; once the position reaches it,
                // the outer loop goes back to waiting. For a 180000 ms track started at 0 that is
                // about 180 one-second updates.
                while (currentPosition < total) {
                    try {
                        Thread.sleep( 1000 );
                        currentPosition = mediaPlayer.getCurrentPosition();
                    } catch (Exception e) {
                        Log.e( "Media Player", "" + e.getMessage() );
                        return;
                    }

                    // The maximum is reset on each tick from the live duration, while the loop
                    // bound stays fixed.
                    media_tracker.setMax( mediaPlayer.getDuration() );

                    media_tracker.setProgress( currentPosition );

                    // The text is set on the UI thread. The position is read again when the posted
                    // code runs, so it can differ slightly from the value given to the seek bar.
                    runOnUiThread( () -> tracker_hint.setText( getTimeString( mediaPlayer.getCurrentPosition() ) ) );
                }
            } else {
                try {
                    Thread.sleep( 200 );
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }


    /**
     * Whole hours, minutes and seconds are taken by division, and the remainder is dropped; hours
     * appear only when above zero. 3725000 ms gives "01:02:05" and 65000 ms gives "01:05". The
     * fixed locale keeps ASCII digits whatever the device locale.
     */
    private String getTimeString(long millis) {
        StringBuilder buf = new StringBuilder();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf.append( (hours > 0 ? String.format( Locale.UK, "%02d", hours ) + ":" : "") )
                .append( String.format( Locale.UK, "%02d", minutes ) )
                .append( ":" )
                .append( String.format( Locale.UK, "%02d", seconds ) );

        return buf.toString();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released thumb position only while playing; a drag while paused or before
        // connection is not applied to the player.
        if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            player.getMediaPlayer().seekTo( seekBar.getProgress() );
        }
    }
}
