// Stand-in for the support library's context helper (v4 "c.a"), written for this project.
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /**
     * Uses API 23 Context methods directly, unlike the library, which also supports older
     * platforms.
     */
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
