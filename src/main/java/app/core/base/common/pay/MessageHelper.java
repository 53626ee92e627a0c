package app.core.base.common.pay;

import android.app.Dialog;
import android.content.Context;

import app.ui.dialog.MessageDialog;

public class MessageHelper {

    /**
     * Shows the message in a dialog that its confirm button closes.
     */
    public static void show(Context context, String message) {
        new MessageDialog(context)
                .setMessage(message)
                .setConfirmText("确定")
                .setCallback(Dialog::dismiss)
                .show();
    }
}
