// Stand-in for the ads SDK's ad size, written for this project.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final AdSize a = new AdSize(320, 50);

    /**
     * Width and height are dropped here, unlike the SDK's AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
