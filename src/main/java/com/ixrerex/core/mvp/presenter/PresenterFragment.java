package com.ixrerex.core.mvp.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment with the presenter its {@link RequiresPresenter} names: created and attached with
 * the fragment, then told of the fragment's creation, start and stop.
 */
public abstract class PresenterFragment<P extends Presenter> extends Fragment {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = (P) getClass().getAnnotation(RequiresPresenter.class).value().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        presenter.attach(this);
        presenter.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.attach(null);
        super.onDestroy();
    }
}
