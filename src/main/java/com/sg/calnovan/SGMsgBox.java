/*
 * Builds and shows an AlertDialog with up to three optional buttons and reports the outcome
 * through one callback. Each button click stores its result code in the instance and then
 * dismisses the dialog. The dismiss listener passes the stored code to the callback, so it fires
 * once for every dismissal, whether it came from a button, the back key or an outside touch.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class SGMsgBox {
    public interface MsgboxCallback {
        void onMsgboxResult(int result);
    }

    private AlertDialog dialog;
    private Activity activity;
    private String title;
    private String message;
    private String positiveText;

    private String neutralText;

    private String negativeText;

    private boolean cancelable;
    /**
     * Written by the button listeners before they call dismiss() and read by the dismiss listener:
     * 1 for positive, 0 for neutral, -1 for negative.
     */
    private int result;

    public SGMsgBox(Activity activity, String title, String message,
                    String positiveText, String neutralText, String negativeText,
                    boolean cancelable, final MsgboxCallback callback) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.neutralText = neutralText;
        this.negativeText = negativeText;
        // result when the dialog is dismissed without pressing a button
        this.result = -2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // A null label leaves that button out. If all three labels are null, the dialog has no
        // buttons at all.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SGMsgBox.this.result = 1;
                            dialog.dismiss();
                        }
                    });
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SGMsgBox.this.result = 0;
                            dialog.dismiss();
                        }
                    });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SGMsgBox.this.result = -1;
                            dialog.dismiss();
                        }
                    });
        }
        // Runs after a button's onClick has set result, because each click handler assigns result
        // before calling dismiss().
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onMsgboxResult(result);
                }
            }
        });

        // With cancelable false, the back key and outside touches do not close the dialog, so a
        // button has to.
        this.dialog = builder.create();
        this.cancelable = cancelable;
        this.dialog.setCancelable(this.cancelable);
    }

    /**
     * Builds and shows the dialog in one call. The instance is not returned, so the caller cannot
     * dismiss it later.
     */
    public static void launchMsgBox(Activity activity, String title,
                                    String message, String positiveText, String neutralText,
                                    String negativeText, boolean cancelable, MsgboxCallback callback) {
        SGMsgBox msgbox = new SGMsgBox(activity, title, message, positiveText,
                neutralText, negativeText, cancelable, callback);
        msgbox.show();
    }

    public void show() {
        dialog.show();
    }
}
