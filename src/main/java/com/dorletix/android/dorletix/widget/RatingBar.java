/*
 * Shows a rating as a horizontal row of star ImageViews, with one child view per star. The
 * constructor reads sizes, drawables, star count and rating from XML attributes and then builds
 * the children. setStarNum rebuilds the whole row, while setCurrentNum only restyles the children
 * that already exist. Stars past the rating are hidden with GONE rather than drawn empty, so the
 * row's width shrinks as the rating drops.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;

public class RatingBar extends LinearLayout {

    private Context context;

    private int starNum;
    private float currentNum;

    private float starImageWidth;
    private float imagePadding;
    private float starImageHeight;

    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private Drawable starEmptyDrawable;

    /**
     * This only stores the drawable; it is shown on the next updateStars, which both setCurrentNum
     * and setStarNum trigger.
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Sizes and padding are read only in createStarView, so a change here shows only after
     * initStars rebuilds the row.
     */
    public void setStarImageWidth(float starImageWidth) {
        this.starImageWidth = starImageWidth;
    }

    public void setStarImageHeight(float starImageHeight) {
        this.starImageHeight = starImageHeight;
    }

    public void setImagePadding(float imagePadding) {
        this.imagePadding = imagePadding;
    }

    public void setCurrentNum(float currentNum) {
        this.currentNum = currentNum;
        updateStars();
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        initStars();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        // Attributes are read by index: 0 width, 1 height, 2 padding, 3 star count, 4 rating, 5
        // empty, 6 fill and 7 half drawable. The defaults are 20, 20 and 5 pixels, 5 stars and a
        // rating of 0.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starHalfDrawable = type.getDrawable(7);
        starEmptyDrawable = type.getDrawable(5);
        starFillDrawable = type.getDrawable(6);
        starImageWidth = type.getDimension(0, 20);
        starImageHeight = type.getDimension(1, 20);
        imagePadding = type.getDimension(2, 5);
        starNum = type.getInteger(3, 5);
        currentNum = type.getFloat(4, 0);
        initStars();
    }

    /**
     * Builds one star that starts hidden, sized to the rounded width and height with imagePadding
     * as right padding; the empty drawable is set only when there is one.
     */
    private ImageView createStarView(Context context, boolean empty) {
        ImageView starImageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(starImageWidth), Math.round(starImageHeight));
        starImageView.setLayoutParams(layoutParams);
        starImageView.setPadding(0, 0, Math.round(imagePadding), 0);
        starImageView.setVisibility(GONE);
        if (empty) {
            if (starEmptyDrawable != null) {
                starImageView.setImageDrawable(starEmptyDrawable);
            }
        } else {
            starImageView.setImageDrawable(starFillDrawable);
        }
        return starImageView;
    }

    private void setFullStar(int index) {
        ImageView starImageView = (ImageView) getChildAt(index);
        starImageView.setImageDrawable(starFillDrawable);
        starImageView.setVisibility(VISIBLE);
    }

    private void setHalfStar(int index) {
        ImageView starImageView = (ImageView) getChildAt(index);
        starImageView.setImageDrawable(starHalfDrawable);
        starImageView.setVisibility(VISIBLE);
    }

    /**
     * Hides the star; the empty drawable is swapped in when one is set, but it is not visible
     * while the view is GONE.
     */
    private void setEmptyStar(int index) {
        ImageView starImageView = (ImageView) getChildAt(index);
        if (starEmptyDrawable != null) {
            starImageView.setImageDrawable(starEmptyDrawable);
        }
        starImageView.setVisibility(GONE);
    }

    /**
     * Drops all children, creates starNum hidden stars, then applies the current rating.
     */
    public void initStars() {
        removeAllViews();
        for (int i = 0; i < starNum; i++) {
            addView(createStarView(context, true));
        }
        updateStars();
    }

    public void updateStars() {
        // A rating at or above starNum fills every star, which also stops the half-star index
        // below from reaching past the last child.
        if (currentNum >= starNum) {
            for (int i = 0; i < starNum; i++) {
                setFullStar(i);
            }
        } else {
            // Example with 5 stars and a rating of 3.5: indexes 0 to 2 are full, 3 is half and 4
            // is hidden. With 3.0, index 3 is hidden as well, because only a nonzero fraction
            // gives a half star.
            int fullStarsNum = (int) Math.floor(currentNum);
            for (int i = 0; i < fullStarsNum; i++) {
                setFullStar(i);
            }
            if (currentNum - fullStarsNum > 0) {
                setHalfStar(fullStarsNum);
            } else {
                setEmptyStar(fullStarsNum);
            }
            for (int i = fullStarsNum + 1; i < starNum; i++) {
                setEmptyStar(i);
            }
        }
    }
}
