package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view whose number rises to its value (see RiseNumberBase); EndListener is told when it ends.
 */
public class RiseNumberTextView extends AppCompatTextView {

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EndListener {
        void onEndFinish();
    }
}
