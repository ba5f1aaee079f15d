/*
 * Keeps a single loading dialog (a LoadDataDialog) in a static field that every caller shares.
 * Each show overload creates the dialog only when the field is null and otherwise shows the
 * existing one again. So the context, message and cancel flags of the first call stay in effect
 * until dissmiss closes the dialog and sets the field back to null.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

/**
 * 全局弹窗
 */
public class CustomProgressDialog {
    static Dialog dialog;
    static final String TAG = "CustomProgressDialog";

    /*
     * 创建加载弹窗
     * */
    public CustomProgressDialog(Context context, String msg) {
        createLoadingDialog(context, msg);
    }

    /*
     * 加载进度条
     * */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // The dialog is not cancelable by default; the show overloads that take isCheck may relax
        // this after creation.
        Dialog dialog = new LoadDataDialog(context, msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dissmiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // A destroyed activity (dissmiss called from its onDestroy) may still hold the
                // window, so it is dismissed too, with a failure caught like a non-activity one.
                Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field is cleared even when the dialog was not showing, so the next show creates
            // a new one with the current context.
            dialog = null;
        }
    }

    public static void show(Context context) {
        if (dialog == null) {
            dialog = createLoadingDialog(context, context.getResources().getString(R.string.loading));
            dialog.show();
        } else {
            dialog.show();
        }
    }

    public static void show(Context context, boolean isCheck) {
        if (dialog == null) {
            LogUtil.logDebugWithTag(TAG, " 弹窗创建。。。");
            dialog = createLoadingDialog(context, context.getResources().getString(R.string.loading));
            dialog.setCanceledOnTouchOutside(isCheck);
            dialog.setCancelable(isCheck);
            dialog.show();
        } else {
            LogUtil.logDebugWithTag(TAG, " 弹窗展示。。。");
            // This overload checks isShowing before showing again. Its log lines tell creation
            // apart from reuse.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public static void show(Context context, boolean isCheck, String msgValue) {
        if (dialog == null) {
            LogUtil.logDebugWithTag(TAG, " 弹窗创建。。。");
            dialog = createLoadingDialog(context, msgValue);
            dialog.setCanceledOnTouchOutside(isCheck);
            dialog.setCancelable(isCheck);
            dialog.show();
        } else {
            LogUtil.logDebugWithTag(TAG, " 弹窗展示。。。");
            // When the dialog is reused, msgValue and isCheck are ignored, and the message from
            // the first creation stays.
            dialog.show();
        }
    }

}
