package com.jalvolia.zoom.sdk;

final class CallbackRunnable implements Runnable {
    private ApiClient.SettingsCallback callback;
    private ApiClient.Outcome outcome;

    CallbackRunnable(ApiClient.SettingsCallback code, ApiClient.Outcome outcome) {
        this.callback = code;
        this.outcome = outcome;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.outcome);
    }
}
