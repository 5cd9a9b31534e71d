package com.priridex.xcel.services.media;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.priridex.xcel.notifications.NotificationDetailsNew;
import com.priridex.xcel.utils.DataManager;

import java.io.IOException;

/**
 * Streams a notification's audio: the URL in the start intent's "media" extra, then the track that
 * DataManager.saveCurrentAudio holds whenever NotificationDetailsNew broadcasts
 * Broadcast_PLAY_NEW_AUDIO. A bound activity pauses and resumes it.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;

    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            play(new DataManager(context).getCurrentAudio().getMedia());
        }
    };

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextCompat.registerReceiver(this, playNewAudio, new IntentFilter(NotificationDetailsNew.Broadcast_PLAY_NEW_AUDIO),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("media") != null) play(intent.getStringExtra("media"));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void play(String media) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(media);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e("Media Player", "" + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void playMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(playNewAudio);
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
