/*
 * Base activity that ties a presenter to its lifecycle. The presenter comes from the subclass's
 * createPresenter in onCreate. It gets this activity as its view and is started there, then ended
 * and detached in onDestroy. EventBus registration is opt-in through useEventBus.
 */
package com.brilaro.fit.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brilaro.fit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import presenter.BasePresenterImpl;
import presenter.BaseView;

public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends FragmentActivity implements BaseView {

    public T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null, so every later presenter call is guarded.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setView((V) this);
            presenter.onStart();
        }
        // useEventBus is read again in onDestroy, so it must return the same value both times for
        // register and unregister to pair up.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter's onDestroy runs before detachView, so it still holds its view while
        // cleaning up.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }


    @Override
    public Context getContext() {
        // The activity is its own Context.
        return this;
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(getApplicationContext(),message);
    }

    public abstract T createPresenter();

    public boolean useEventBus() {
        return false;
    }
}
