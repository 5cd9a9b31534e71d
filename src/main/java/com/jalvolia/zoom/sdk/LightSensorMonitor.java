/*
 * Watches for low light from two sources, the ambient light sensor and the mean brightness of
 * camera frames from AgentInfo. When darkness lasts 200 ms, it calls LightCallback.onReady once
 * and stops itself. start registers the sensor after 50 ms and starts a Timer that samples the
 * latest frame every second. A dark reading from either source arms the delayed callback through
 * scheduleCheck, and a bright reading cancels it. stop unregisters the sensor off the calling
 * thread, cancels both timers and clears the callback.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

final class LightSensorMonitor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * The callback and the frame source are held weakly, so a collected listener or source
     * silently turns the timer work into no-ops.
     */
    private WeakReference<LightCallback> callbackRef = new WeakReference<>(null);
    private WeakReference<AgentInfo> frameSourceRef = new WeakReference<>(null);
    private Timer delayTimer;
    private Timer luminanceTimer;
    private boolean stopped;
    private boolean sensorRegistered;
    /**
     * Frame-timer ticks since the last sensor event; the timer increments it and onSensorChanged
     * resets it to 0.
     */
    private int ticks;

    interface LightCallback {
        void onReady();
    }

    LightSensorMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        stopped = false;
        sensorRegistered = false;
        ticks = 0;
    }

    final void start(LightCallback listener, AgentInfo frameSource) {
        callbackRef = new WeakReference<>(listener);
        frameSourceRef = new WeakReference<>(frameSource);

        if (lightSensor != null) {
            // The no-argument Handler binds to the calling thread's Looper, so start must be
            // called on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    sensorManager.registerListener(LightSensorMonitor.this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }, 50);
            // Set immediately, before the delayed registration has run, so frame sampling already
            // defers to the sensor.
            sensorRegistered = true;
        }

        LightSensorMonitor monitor = this;
        TimerTask luminanceTask = new TimerTask() {
            @Override
            public final void run() {
                ticks++;
                AgentInfo frameSource = monitor.frameSourceRef.get();
                if (frameSource == null)
                    return;

                // Frames are analysed when there is no sensor, or when the sensor has produced no
                // event for at least two consecutive timer runs (ticks above 1).
                if (!monitor.sensorRegistered || monitor.sensorRegistered && monitor.ticks > 1) {
                    AgentInfo.Frame frame = frameSource.getLatestFrame();
                    if (frame != null) {
                        byte[] imageData = frame.data;
                        int length = frame.width * frame.height;
                        int counter;
                        float result = 0;
                        int sectionTotal = 0;
                        int pixelThreshold = length / 4;

                        // Samples every fourth byte of the first width times height bytes, and
                        // pixelThreshold (length / 4) approximates the sample count, so the result
                        // is close to the mean sampled value. For a 640x480 frame there are 76800
                        // samples; if each one is 100, the total is 7,680,000 and the result is
                        // 100.
                        for (counter = 1; counter <= length; counter += 4) {
                            int pixelValue = imageData[counter - 1] & 0xFF;
                            sectionTotal += pixelValue;

                            if (counter % 8421504 == 0) {
                                result += (float) sectionTotal / pixelThreshold;
                                sectionTotal = 0;
                            }
                        }

                        result += (float) sectionTotal / pixelThreshold;
                        int luminosity = (int) result;

                        // A mean below 75 arms the delayed low-light callback; otherwise any
                        // pending callback is cancelled.
                        if (luminosity < 75) {
                            scheduleCheck();
                        } else {
                            // enough light: cancel a pending low-light notification
                            if (delayTimer != null) {
                                delayTimer.cancel();
                                delayTimer = null;
                            }
                        }
                    }
                }
            }
        };

        luminanceTimer = new Timer();
        luminanceTimer.scheduleAtFixedRate(luminanceTask, 500, 1000);
    }

    private void scheduleCheck() {
        // schedule invocation as delayed timer that can be cancelled
        if (delayTimer == null) {
            delayTimer = new Timer();
            LightSensorMonitor monitor = this;
            delayTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    // If the callback has been collected, the task returns without calling stop,
                    // so the sampling timer keeps running.
                    LightCallback listener = monitor.callbackRef.get();
                    if (listener == null)
                        return;

                    listener.onReady();
                    monitor.stop();
                }
            }, 200);
        }
    }

    final void stop() {
        // Makes onSensorChanged ignore events that still arrive after stopping.
        stopped = true;
        Sensor sensor = lightSensor;

        if (sensor != null) {
            // Clearing lightSensor here means a second stop call does not unregister again.
            lightSensor = null;
            LightSensorMonitor monitor = this;
            Runnable unregisterTask = new Runnable() {
                public final void run() {
                    monitor.sensorManager.unregisterListener(monitor, sensor);
                }
            };
            // Unregistering runs on the AsyncTask thread pool through RunnableTask instead of on
            // the calling thread.
            new RunnableTask(unregisterTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }

        if (luminanceTimer != null) {
            luminanceTimer.cancel();
            luminanceTimer = null;
        }

        if (callbackRef != null) {
            callbackRef.clear();
        }
    }

    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (!stopped) {
            // a sensor reading restarts the frame tick count
            ticks = 0;
            // TYPE_LIGHT reports lux in values[0]; a reading below 3 counts as dark.
            if (sensorEvent.values[0] < 3) {
                scheduleCheck();
            } else {
                if (delayTimer != null) {
                    delayTimer.cancel();
                    delayTimer = null;
                }
            }
        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
