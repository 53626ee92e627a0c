/*
 * SelectDialog passes 0 when AppSettings.getVipBig() equals "0", otherwise 1.
 */
package app.ui.dialog;

public interface SelectListener {

    void onSelect(int index);

}
