package util;

import android.content.Context;

/**
 * Converts sp and dp values to pixels with the display metrics of a context's resources.
 */
public class DisplayUtil {
    public static int spToPx(Context context, float spValue) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 3 × 1.5 +
        // 0.5 = 5.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
