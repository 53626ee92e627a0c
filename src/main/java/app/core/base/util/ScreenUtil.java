package app.core.base.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * dp to whole pixels, rounded. Example: 8 dp at density 2.75 gives 22 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
