// Stand-in for the DotLoader view library (not served by a registry): a plain "..." busy label.
package com.bhargavms.dotloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotLoader extends TextView {
    public DotLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("...");
    }
}
