/*
 * Holds five public int constants named for picker text sizes and top bar size and padding;
 * pickerview_textsize is assigned in the static initializer.
 */
package pickerview.res;

public final class PickerDimens {
    public static final int pickerview_textsize;

    public static final int pickerview_topbar_btn_textsize = 2131100136;

    public static final int pickerview_topbar_height = 2131100137;

    public static final int pickerview_topbar_padding = 2131100138;

    public static final int pickerview_topbar_title_textsize = 2131100139;

    static {
        pickerview_textsize = 2131100135;
    }
}
