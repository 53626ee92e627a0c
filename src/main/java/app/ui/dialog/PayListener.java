/*
 * PayChooserDialog calls onWxPay for payType 1 and onAliPay for payType 2.
 */
package app.ui.dialog;

import android.app.Dialog;

public interface PayListener {

    void onWxPay(Dialog dialog);

    void onAliPay(Dialog dialog);

}
