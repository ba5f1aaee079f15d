/*
 * Shows one shared alert asking the user to turn on location, kept in the static dialog field so
 * that repeated show calls reuse it. show builds a new dialog only when the field is null or
 * isStale reports the current one as hidden or tied to a finishing or destroyed activity. dissmiss
 * closes the dialog and clears the field. The positive button cancels the dialog and opens the
 * location settings through LocationServiceUtils, and the negative button only cancels it. Because
 * the field is static, every caller shares the same dialog.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.brilaro.fit.ProductList.utils.LocationServiceUtils;
import com.brilaro.fit.R;

public class CustomGpsDialog {

    static Dialog dialog;


    public CustomGpsDialog(Context context, String s) {

        createLoadingDialog(context, s);
    }


    /**
     * Each call builds a fresh, unshown dialog and leaves the static field untouched.
     * setCancelable(false) blocks back-press dismissal unless a caller changes it after create.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(context.getString(R.string.wxtip));
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(context.getString(R.string.goSetting), (dialogInterface, i) -> {
            openLocationSettings(context, dialogInterface, i);
        });


        alertDialog.setNegativeButton(context.getString(R.string.cancel), (dialogInterface, i) -> {
            cancelDialog(dialogInterface, i);
        });

        return alertDialog.create();
    }

    //取消对话框
    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    //跳转到系统设置页面,开启定位功能
    private static void openLocationSettings(Context context, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        LocationServiceUtils.goLocationSetting(context);
    }


    /**
     * A hidden dialog counts as stale, so show rebuilds it with the newly given message. Otherwise
     * a finishing or destroyed activity marks it stale, and a base context that is not an Activity
     * leaves it live.
     */
    private static boolean isStale(Dialog d) {
        if (!d.isShowing()) {
            return true;
        }
        Context c = d.getContext();
        // Wrappers such as a themed context are peeled off until an Activity or a non-wrapper
        // context is reached.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    public static void dissmiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Assumes the dialog's context is a ContextWrapper; the base context is checked so
                // only a live activity's dismiss may throw.
                Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                } else {
                    // Without a live activity, a failed dismiss is caught and logged rather than
                    // thrown.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field is cleared whether or not dismiss ran, so the next show always builds a
            // new dialog with the caller's context.
            dialog = null;
        }
    }

    public static void show(Context context, String s) {
        // An existing dialog still showing in a live activity is reshown as is: the new context
        // and message are ignored until dissmiss runs.
        if (dialog == null || isStale(dialog)) {
            dialog = createLoadingDialog(context, s);
            dialog.show();
        } else{
            dialog.show();
        }
    }


    public static void show(Context context, boolean isCheck) {
        if (dialog == null || isStale(dialog)) {
            dialog = createLoadingDialog(context, context.getResources().getString(R.string.locationOpenTip));
            // When isCheck is true, back press and outside taps close the dialog; when it is
            // false, only a button closes it. These flags apply only to a newly created dialog,
            // and a reused one keeps its earlier settings.
            dialog.setCanceledOnTouchOutside(isCheck);
            dialog.setCancelable(isCheck);
            dialog.show();
        } else {
            dialog.show();
        }
    }
}
