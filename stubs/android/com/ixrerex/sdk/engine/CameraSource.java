/*
 * Stand-in for the device's camera, which can't be had here: it delivers plain frames (a solid
 * grey card for the back camera, a solid beige one for the front camera, each with the word
 * "Camera"), five a second, on the main thread. Nothing is recognisable in them.
 */
package com.ixrerex.sdk.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

public class CameraSource {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean front;
    private FrameListener listener;
    private Bitmap frame;

    public CameraSource(boolean front) {
        this.front = front;
    }

    public void start(FrameListener listener) {
        this.listener = listener;
        handler.post(tick);
    }

    public void stop() {
        listener = null;
        handler.removeCallbacks(tick);
    }

    /** The last frame delivered, or null before the first. */
    public Bitmap lastFrame() {
        return frame;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(front ? Color.rgb(0xD9, 0xC2, 0xA7) : Color.rgb(0x60, 0x60, 0x60));
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.WHITE);
            text.setTextSize(48);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Camera", 320, 250, text);
            listener.onFrame(frame);
            handler.postDelayed(this, 200);
        }
    };
}
