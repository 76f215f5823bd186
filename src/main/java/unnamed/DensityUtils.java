/*
 * Rounds by adding 0.5 before the int cast, which gives the nearest value for positive input: 10
 * dp at density 2.75 is 27.5 + 0.5, so 28 px.
 */
package unnamed;

import android.content.Context;

/**
 * Converts sp and dp values to pixels with the display metrics of the given context.
 */
public class DensityUtils {

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
