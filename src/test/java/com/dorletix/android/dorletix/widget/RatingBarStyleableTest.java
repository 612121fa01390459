package com.dorletix.android.dorletix.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.dorletix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RatingBar reads its styleable by index (3 = star count, 4 = rating), so the declared attr order
 * decides which value lands where.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingBarStyleableTest {

    @Test
    public void starCountAndRatingAreReadFromTheirIndexes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.app_rb3_starNum, "4")
                .addAttribute(R.attr.app_rb4_starCurrent, "2.5")
                .build();
        RatingBar bar = new RatingBar(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(4, bar.getChildCount());
        int visible = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        // 2.5 stars: two full and one half are shown, the fourth stays hidden.
        assertEquals(3, visible);
    }

    @Test
    public void defaultsApplyWithoutAttributes() {
        RatingBar bar = new RatingBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertEquals(5, bar.getChildCount());
    }
}
