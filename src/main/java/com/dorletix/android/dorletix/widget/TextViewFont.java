/*
 * A text view that picks its typeface when it is constructed. It uses the asset font when its
 * boolean XML attribute is true and the platform serif face otherwise.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorletix.android.dorletix.R;

public class TextViewFont extends AppCompatTextView {
    private Context context;

    public TextViewFont(Context context) {
        super(context);
        this.context = context;
        applyFont(context, null);
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont(context, attrs);
    }

    public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.TextViewFont);
        // Index 0 of the TextViewFont styleable. With null attrs, as the one-argument constructor
        // passes, it reads as false and the serif face is used.
        if (array.getBoolean(0, false)) {

            Typeface customFont = selectTypeface(context);
            setTypeface(customFont);

        } else {

            setTypeface(Typeface.SERIF);
        }
        // Returns the TypedArray to its pool, so it must not be read after this line.
        array.recycle();
    }

    private Typeface selectTypeface(Context context) {
        // Loads the asset again on every call, so each view creates its own Typeface; if the file
        // is missing, createFromAsset throws.
        return Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
    }
}
