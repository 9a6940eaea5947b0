package com.xg.core.base;

import android.app.Activity;
import android.content.Context;

import com.dalrolix.cloud.R;
import com.xg.core.dialog.LoadingDialog;

/**
 * Shows one loading dialog at a time for a screen. The dialog belongs to the activity it is shown
 * over; a later call with another activity builds a new one. Nothing is shown over a finishing
 * activity.
 */
public class DialogLoadingHelper {

    private final Context mContext;

    private LoadingDialog mDialog;

    private Activity mDialogActivity;

    public DialogLoadingHelper(Context context) {
        mContext = context;
    }

    public void showWaiting(String message, Activity activity) {
        showWaiting(message, true, activity);
    }

    /**
     * true shows the dialog with the default message; false takes it away.
     */
    public void showWaiting(boolean isShow, Activity activity) {
        if (isShow) {
            Context context = mContext != null ? mContext : activity;
            showWaiting(context.getString(R.string.core_loading), true, activity);
        } else {
            stopWaiting();
        }
    }

    public void showWaiting(String message, boolean cancelable, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mDialog == null || mDialogActivity != activity) {
            stopWaiting();
            mDialog = new LoadingDialog(activity);
            mDialogActivity = activity;
        }
        mDialog.setMessage(message);
        mDialog.setCancelable(cancelable);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void stopWaiting() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
