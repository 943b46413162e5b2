package com.lanrizo.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that shows the theme's touch ripple when tapped (as its background, unless the
 * layout gives it one).
 */
public final class RippleRelativeLayout extends RelativeLayout {
    public RippleRelativeLayout(Context context) {
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        if (getBackground() == null) {
            setBackground(a.getDrawable(0));
        }
        a.recycle();
        setClickable(true);
    }
}
