package com.dorletix.googlemap.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Drawable that draws a simple piece of text, gracefully supporting {@link
 * #setBounds(int, int, int, int)} and {@link #draw(Canvas)}. Replacement for
 * {@link android.widget.TextView} when it needs to be used in a {@link
 * Drawable} form.
 *
 * <p>The initial text size, typeface, style and color are taken from the
 * theme's android:textAppearance. If undefined, the color defaults to black.
 */
public class TextDrawable extends Drawable {
    private static final int FONT_SANS = 1;
    private static final int FONT_SERIF = 2;
    private static final int FONT_MONOSPACE = 3;

    /**
     * getIndex() returns positions in this array. The cases 0 to 3 in the constructor depend on
     * this order.
     */
    private static final int[] TEXT_ATTRS = new int[] {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };
    private static final int[] TEXT_APPEARANCE_ATTRS = new int[] {
            android.R.attr.textAppearance
    };

    private Resources resources;
    private Rect textBounds;
    private TextPaint textPaint;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private CharSequence text = "";
    private StaticLayout layout;
    private Path textPath;
    private ColorStateList textColor;

    public TextDrawable(Context context) {
        resources = context.getResources();
        textBounds = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Sets the paint's density from the display.
        textPaint.density = resources.getDisplayMetrics().density;
        textPaint.setDither(true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                TEXT_APPEARANCE_ATTRS);

        // Gives -1 when the theme has no textAppearance, and then the 15px size and the black
        // color below are used.
        int ap = a.getResourceId(0, -1);
        a.recycle();
        TypedArray ta = null;
        if (ap != -1) {
            ta = context.obtainStyledAttributes(ap, TEXT_ATTRS);
        }

        ColorStateList textColor = null;
        // Given in pixels: it goes to applyTextSize with no unit conversion, just like the value
        // from getDimensionPixelSize.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;

        if (ta != null) {
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);

                // Case numbers are positions in TEXT_ATTRS, not attribute ids.
                switch (attr) {
                    case 0:
                        textSize = ta.getDimensionPixelSize(attr, textSize);
                        break;

                    case 1:
                        typefaceIndex = ta.getInt(attr, typefaceIndex);
                        break;

                    case 2:
                        styleIndex = ta.getInt(attr, styleIndex);
                        break;

                    case 3:
                        textColor = ta.getColorStateList(attr);
                        break;
                }
            }

            ta.recycle();
        }

        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF000000);
        }

        // Before the first updateLayout the text is already "", so building the layout here has
        // text to work with.
        setTextColor(textColor);
        applyTextSize(textSize);

        Typeface tf = null;
        // Matches the android:typeface values. Normal (0) and a missing value (-1) leave tf null,
        // so the paint keeps its default typeface.
        switch (typefaceIndex) {
            case FONT_SANS:
                tf = Typeface.SANS_SERIF;
                break;
            case FONT_SERIF:
                tf = Typeface.SERIF;
                break;
            case FONT_MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }
        setTypefaceAndStyle(tf, styleIndex);
    }

    /**
     * Sets the text that's displayed by the drawable.
     *
     * @param text The text that's displayed by the drawable.
     */
    public void setText(CharSequence text) {
        // A null text is stored as "", so both the layout and draw always have a value.
        if (text == null) {
            text = "";
        }
        this.text = text;
        updateLayout();
    }

    /**
     * Returns the text that's displayed by the drawable.
     *
     * @return The text that's displayed by the drawable.
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * Gets the size of the drawable's text.
     *
     * @return The size of the drawable's text.
     */
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Sets the size of the drawable's text.
     *
     * <p>Specifies the size in scaled pixels.
     *
     * @param size The size of the text.
     */
    public void setTextSize(float size) {
        // Size is in sp. For example, 14 at a scale density of 2.0 becomes 28px.
        setTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Sets the size of the drawable's text.
     *
     * @param unit The unit of the size.
     * @param size The size of the text.
     */
    public void setTextSizeUnit(int unit, float size) {
        applyTextSize(TypedValue.applyDimension(unit, size,
                resources.getDisplayMetrics()));
    }

    /**
     * Applies the specified text size to the paint and updates the
     * drawable's layout if needed.
     *
     * @param size The size of the text.
     */
    private void applyTextSize(float size) {
        // Skips rebuilding the layout when the size has not changed.
        if (size != textPaint.getTextSize()) {
            textPaint.setTextSize(size);
            updateLayout();
        }
    }

    /**
     * Returns the drawable's horizontal scaling factor.
     *
     * @return The drawable's horizontal scaling factor.
     */
    public float getTextScaleX() {
        return textPaint.getTextScaleX();
    }

    /**
     * Sets the text's horizontal scaling on the drawable.
     *
     * <p>The default scale value is <code>1.0</code>. Values less than <code>1.0</code>
     * compress the text's width by that factor, while values greater than <code>1.0</code>
     * expand the text's width.
     *
     * @param size The horizontal scaling factor.
     */
    public void setTextScaleX(float size) {
        if (size != textPaint.getTextScaleX()) {
            textPaint.setTextScaleX(size);
            updateLayout();
        }
    }

    /**
     * Returns the alignment of the text within the drawable.
     *
     * @return The alignment of the text within the drawable.
     */
    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment of the text within the drawable.
     *
     * <p>Possible value options are: {@link Layout.Alignment#ALIGN_NORMAL}, {@link
     * Layout.Alignment#ALIGN_OPPOSITE}, and {@link Layout.Alignment#ALIGN_CENTER}.
     *
     * @param align The alignment of the text within the drawable.
     */
    public void setAlignment(Layout.Alignment align) {
        if (alignment != align) {
            alignment = align;
            updateLayout();
        }
    }

    /**
     * Sets the typeface used to render the drawable's text.
     *
     * @param typeface The typeface used to render the drawable's text.
     */
    public void setTypeface(Typeface typeface) {
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);
            updateLayout();
        }
    }

    /**
     * Sets the typeface and style used to render the drawable's text.
     *
     * @param typeface The typeface used to render the drawable's text.
     * @param style The style mode to use with the typeface.
     */
    public void setTypefaceAndStyle(Typeface typeface, int style) {
        // Adds fake bold or skew only for the style bits the typeface cannot supply itself. For
        // example, if BOLD_ITALIC (3) is asked for and the typeface gives BOLD (1), need = 2, so
        // the text is skewed by -0.25 and no fake bold is added.
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);

            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // With no style, any earlier fake bold or skew is cleared.
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    /**
     * Returns the typeface used to render the drawable's text.
     *
     * @return The typeface used to render the drawable's text.
     */
    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    /**
     * Sets the color of the drawable's text.
     *
     * @param color The color of the drawable's text.
     */
    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Sets the colors of the drawable's text.
     *
     * <p>A simple way of defining this color state list is of the following form:
     * <pre>
     * &lt;selector xmlns:android="http://schemas.android.com/apk/res/android">
     *     &lt;item android:color="#FF666666" android:state="pressed" />
     *     &lt;item android:color="#FF000000" />
     * &lt;/selector></pre>
     *
     * @param color A color state list that defines the color of the drawable's text.
     */
    public void setTextColor(ColorStateList color) {
        this.textColor = color;
        // Picks the color for the current drawable state right away.
        updateColor(getState());
    }

    /**
     * Sets the path that's used to render the drawable's text.
     *
     * <p>Setting a path for the text ignores the drawable's bounds and text alignment.
     *
     * @param text The path that's used to render the drawable's text.
     */
    public void setTextPath(Path text) {
        if (textPath != text) {
            textPath = text;
            updateLayout();
        }
    }

    /**
     * Updates the layout based on the bounds of the text.
     */
    private void updateLayout() {
        // With a path set, there is no layout and the bounds are empty, so the intrinsic width and
        // height report -1.
        if (textPath != null) {
            layout = null;
            textBounds.setEmpty();
        } else {
            // Rounded up so the text is not wrapped. For example, a desired width of 42.3 gives
            // 43. Only newlines in the text start new lines.
            double width = Math.ceil(Layout.getDesiredWidth(text, textPaint));
            layout = new StaticLayout(text, textPaint, (int) width,
                    alignment, 1.0f, 0.0f, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }

        invalidateSelf();
    }

    /**
     * Updates the color used by the paint based on the specified state.
     *
     * @param state The state used to determine the color to use.
     *
     * @return {@code true} if the color has changed.
     */
    private boolean updateColor(int[] state) {
        // White is used when the list has no color for the given state.
        int newColor = textColor.getColorForState(state, Color.WHITE);
        if (textPaint.getColor() != newColor) {
            // setColor also sets alpha, so a state color change replaces the alpha set through
            // setAlpha.
            textPaint.setColor(newColor);
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds replace the measured text size, so the intrinsic size reports the bounds until
        // the next updateLayout.
        textBounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        // textColor is never null here, because the constructor always sets it.
        return textColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor(state);
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.isEmpty() ? -1 : textBounds.bottom - textBounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return textBounds.isEmpty() ? -1 : textBounds.right - textBounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saved so the translate below does not reach the caller's canvas.
        int count = canvas.save();

        // The layout is drawn from the top-left corner of the bounds at its own width and is not
        // clipped to the bounds.
        canvas.translate(bounds.left, bounds.top);
        if (textPath == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, textPaint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (textPaint.getAlpha() != alpha) {
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (textPaint.getColorFilter() != colorFilter) {
            textPaint.setColorFilter(colorFilter);
        }
    }
}
