/*
 * Base for AsyncTask subclasses that put their work in doWork and their completion step in
 * onFinished. doInBackground and onPostExecute send both through try/catch wrappers that pass any
 * Throwable to ErrorLogger.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

abstract class SafeAsyncTask extends AsyncTask {
    protected Context appContext = null;
    abstract void doWork();

    @Override
    protected Object doInBackground(Object[] objects) {
        return executeSafely();
    }

    SafeAsyncTask(Context context) {
        // hold only the application context
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns null whether doWork completes or throws, so the task's result never shows success or
     * failure.
     */
    protected final Void executeSafely() {
        try {
            doWork();
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
        return null;
    }

    protected final void finishSafely() {
        try {
            onFinished();
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            onFinished();
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    protected void onFinished() { }
}
