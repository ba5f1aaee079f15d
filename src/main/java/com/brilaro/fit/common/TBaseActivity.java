package com.brilaro.fit.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import presenter.BasePresenter;

/**
 * Base of an activity driven by a presenter: the subclass creates it in createPresenter, it is
 * ready once onCreate has run, and it follows the activity's start, pause, stop and destroy.
 */
public abstract class TBaseActivity<T extends BasePresenter> extends AppCompatActivity {

    protected T presenter;

    public abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
