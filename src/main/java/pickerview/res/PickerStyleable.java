/*
 * Holds the pickerview int array and seven index constants, 0 through 6, one for each position of
 * that array in the order listed. All of them are assigned in the static initializer, so none is a
 * compile-time constant: they cannot serve as switch case labels, and other classes read them at
 * run time instead of inlining them.
 */
package pickerview.res;

public final class PickerStyleable {
    public static final int pickerview_wheelview_dividerColor;

    public static final int pickerview_wheelview_dividerWidth;

    public static final int pickerview_wheelview_gravity;

    public static final int pickerview_wheelview_lineSpacingMultiplier;

    public static final int pickerview_wheelview_textColorCenter;

    public static final int pickerview_wheelview_textColorOut;

    public static final int pickerview_wheelview_textSize;

    public static final int[] pickerview;

    static {
        pickerview_wheelview_dividerColor = 0;
        pickerview_wheelview_dividerWidth = 1;
        pickerview_wheelview_gravity = 2;
        pickerview_wheelview_lineSpacingMultiplier = 3;
        pickerview_wheelview_textColorCenter = 4;
        pickerview_wheelview_textColorOut = 5;
        pickerview_wheelview_textSize = 6;
        pickerview = new int[]{ 2130904136, 2130904137, 2130904138, 2130904139, 2130904140, 2130904141, 2130904142 };
    }
}
