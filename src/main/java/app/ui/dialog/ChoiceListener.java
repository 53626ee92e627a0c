/*
 * ConfirmDialog calls onChoice with true for confirm, false for cancel or close.
 */
package app.ui.dialog;

import android.app.Dialog;

public interface ChoiceListener {

    void onChoice(Dialog dialog, boolean choice);

}
