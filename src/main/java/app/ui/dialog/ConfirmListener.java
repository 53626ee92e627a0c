/*
 * MessageDialog calls onConfirm with its dialog when the confirm view is tapped.
 */
package app.ui.dialog;

import android.app.Dialog;

public interface ConfirmListener {

    void onConfirm(Dialog dialog);

}
