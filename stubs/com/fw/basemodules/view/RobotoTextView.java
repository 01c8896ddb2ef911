// Stand-in for the maker's base library (com.fw.basemodules), which no registry serves: a
// TextView in the platform's Roboto face.
package com.fw.basemodules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {
    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
