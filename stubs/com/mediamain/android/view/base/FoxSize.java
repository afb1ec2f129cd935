// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view.base;

/**
 * The size that a banner ad is asked for: width and height in pixels, and the SDK's size name.
 */
public class FoxSize {

    private final int width;
    private final int height;
    private final String size;

    public FoxSize(int width, int height, String size) {
        this.width = width;
        this.height = height;
        this.size = size;
    }
}
