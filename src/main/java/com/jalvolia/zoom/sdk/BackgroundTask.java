/*
 * Runs a wrapped Runnable as a SafeAsyncTask, so it executes in doInBackground and any Throwable
 * it throws is logged instead of propagated.
 */
package com.jalvolia.zoom.sdk;

final class BackgroundTask extends SafeAsyncTask {
    private Runnable runnable;

    BackgroundTask(Runnable runnable) {
        super(null);
        this.runnable = runnable;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return super.executeSafely();
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.finishSafely();
    }

    @Override
    final void doWork() {
        runnable.run();
    }
}
