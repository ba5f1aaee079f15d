// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the data-binding screens: sets the layout of getLayoutId() as the content view with
 * its binding, creates the view model named by the first type argument through the default view
 * model factory (Hilt's, in the Hilt_ subclasses), then calls initData.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends AppCompatActivity {

    private VM mViewModel;

    private VDB mBinding;

    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        if (mBinding != null) {
            mBinding.setLifecycleOwner(this);
        }
        Class<VM> vmClass = ViewModelTypes.viewModelClass(getClass());
        if (vmClass != null) {
            mViewModel = new ViewModelProvider(this, getDefaultViewModelProviderFactory()).get(vmClass);
            mViewModel.loadingEvent.observe(this, show -> {
                if (Boolean.TRUE.equals(show)) {
                    showLoading();
                } else {
                    hideLoading();
                }
            });
        }
        initData(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public VM getViewModel() {
        return mViewModel;
    }

    public VDB getViewDataBinding() {
        return mBinding;
    }

    public Context getContext() {
        return this;
    }

    public void showLoading() {
        if (mDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            mDialog = dialog;
        }
        if (!isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        if (mBinding != null) {
            mBinding.unbind();
        }
    }
}
