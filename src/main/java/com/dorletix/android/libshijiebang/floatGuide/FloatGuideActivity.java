/*
 * Full-screen activity that shows a guide overlay. A caller first stores the elements with
 * FloatGuideHolder.setElements and then calls start. onCreate reads them from that static slot
 * into a FloatGuideView sized to the screen. finish empties the slot and turns off the exit
 * animation.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.common.utils.DensityUtils;

import java.util.ArrayList;

public class FloatGuideActivity extends Activity {

    private ArrayList<FloatGuideElement> elements;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FloatGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If nothing was stored this is null, and the view then draws nothing and reacts to no
        // tap.
        elements = FloatGuideHolder.getElements();
        FloatGuideView floatGuideView = new FloatGuideView(this);
        floatGuideView.setScreenHeight(DensityUtils.getScreenHeight(this));
        floatGuideView.setScreenWidth(DensityUtils.getScreenWidth(this));
        floatGuideView.setElementList(elements);
        setContentView(floatGuideView);
    }

    @Override
    public void finish() {
        super.finish();
        FloatGuideHolder.clearElements();
        this.elements = null;
        overridePendingTransition(0, 0);
    }
}
