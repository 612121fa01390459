/*
 * Static slot that hands guide elements to FloatGuideActivity, which reads them in onCreate and
 * clears them in finish, so each stored list serves one launch.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import java.util.ArrayList;

public class FloatGuideHolder {

    public static ArrayList<FloatGuideElement> elements;

    public static ArrayList<FloatGuideElement> getElements() {
        return elements;
    }

    public static void setElements(ArrayList<FloatGuideElement> elements) {
        FloatGuideHolder.elements = elements;
    }
    public static void clearElements(){
        FloatGuideHolder.elements = null;
    }
}
