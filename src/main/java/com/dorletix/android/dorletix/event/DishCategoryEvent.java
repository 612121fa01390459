/*
 * Immutable event: the category position is set once in the constructor and can only be read back
 * afterwards.
 */
package com.dorletix.android.dorletix.event;

/**
 * The dish category picked (DishTopTypeActivity → DishTranslateFragment).
 */
public class DishCategoryEvent {

    private final int position;

    public DishCategoryEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
