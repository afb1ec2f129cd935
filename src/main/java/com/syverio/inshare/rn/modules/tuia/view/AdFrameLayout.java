package com.syverio.inshare.rn.modules.tuia.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that the banner and the wall ad views are put into. React Native does not lay out
 * children that native code adds after mount, so this measures and lays them out again whenever
 * they ask for layout; otherwise an added ad view has no size on screen.
 */
public class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted, so the pass runs after the current layout request, with the size React Native
        // gave this frame.
        post(this::measureAndLayout);
    }

    private void measureAndLayout() {
        // EXACTLY with the frame's own size, so children laid out here get the frame's bounds, not
        // their own wishes.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
