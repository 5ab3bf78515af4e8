// Stand-in for the LoaderView indicator library (not served by a registry): a plain indeterminate
// progress spinner.
package com.loadindicators.adrianlesniak.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoaderView extends ProgressBar {
    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
