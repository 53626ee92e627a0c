/*
 * OptionDialog forwards its cancel and confirm taps here without dismissing itself.
 */
package app.ui.dialog;

import android.app.Dialog;

public interface OptionListener {

    void onCancel(Dialog dialog);

    void onConfirm(Dialog dialog);

}
