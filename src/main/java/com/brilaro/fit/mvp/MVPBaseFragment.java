/*
 * Fragment version of the MVP base, with the same presenter wiring. In onCreate the fragment
 * creates the presenter, sets itself as its view and starts it, and it ends and detaches the
 * presenter in onDestroy. Subclasses can opt into EventBus registration through useEventBus.
 */
package com.brilaro.fit.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import presenter.BasePresenterImpl;
import presenter.BaseView;

public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {

    public T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists, and the result may be null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setView((V) this);
            presenter.onStart();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Cleanup happens before detachView, so the presenter can still reach its view.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public Context getContext() {
        // Fragment.getContext returns null while the fragment is not attached to a host.
        return super.getContext();
    }

    public abstract T createPresenter();

    public boolean useEventBus() {
        return false;
    }
}
