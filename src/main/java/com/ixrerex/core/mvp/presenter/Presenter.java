package com.ixrerex.core.mvp.presenter;

/**
 * The logic behind one view; its view drives onCreate, onStart and onStop.
 */
public abstract class Presenter<V> {

    private V view;

    public V getView() {
        return view;
    }

    public boolean hasView() {
        return view != null;
    }

    protected void onCreate() {
    }

    protected abstract void onStart();

    protected abstract void onStop();

    void attach(V view) {
        this.view = view;
    }
}
