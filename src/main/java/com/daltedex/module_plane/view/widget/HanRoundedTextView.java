/*
 * Text view that applies the shared typeface from TypefaceManager and drops the extra font padding
 * when that typeface is available; otherwise it keeps the default font.
 */
package com.daltedex.module_plane.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_plane.manager.TypefaceManager;

public class HanRoundedTextView extends AppCompatTextView {
    private Context mContext;

    public HanRoundedTextView(Context context) {
        this(context, null);
    }

    private void initTextView() {
        // A null typeface skips both settings, so the font padding stays on too.
        Typeface typeface = TypefaceManager.getInstance().getTypeface();
        if (typeface != null) {
            setTypeface(typeface);
            setIncludeFontPadding(false);
        }
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initTextView();
    }
}
