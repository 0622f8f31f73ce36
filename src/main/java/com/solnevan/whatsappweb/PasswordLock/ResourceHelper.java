/*
 * Static resource lookups: resolveColor returns the helper's int for a color id, resolveDimension
 * the dimension in pixels.
 */
package com.solnevan.whatsappweb.PasswordLock;

import android.content.Context;

public class ResourceHelper {

    public static int resolveColor(Context context, int color) {
        return android.support.v4.c.a_2.c(context, color);
    }

    public static float resolveDimension(Context context, int dimen) {
        return context.getResources().getDimension(dimen);
    }
}
