/*
 * Shows a one-button dialog titled 意见反馈 whose message is the given contact text; the button just
 * dismisses it.
 */
package com.lanmevik.misdk.ui;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper {

    /**
     * 反馈弹窗: shows how to reach support.
     */
    public static void showFeedbackDialog(Activity activity, String contact) {
        new AlertDialog.Builder(activity)
                .setTitle("意见反馈")
                .setMessage(contact)
                .setPositiveButton("确定", null)
                .show();
    }
}
