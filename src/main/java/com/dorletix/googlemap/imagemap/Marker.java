package com.dorletix.googlemap.imagemap;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Represents a marker to overlay on the map. Specifies an icon, title, and location. The icon may be
 * placed relative to the coordinate via gravity attributes; e.g. Gravity.BOTTOM Gravity.CENTER, etc.
 * An anchor offset is applied after the gravity alignment.
 * <p/>
 * Markers also have an optional rotation and scale.
 */
public class Marker {
    /**
     * PIN keeps a constant screen size, while STICK scales and rotates with the image.
     */
    public enum Mode {
        PIN,
        STICK
    }

    private String title;
    private String key;
    private Drawable icon;
    /**
     * With the default, the icon's top-left corner sits on the position.
     */
    private int gravity = Gravity.TOP + Gravity.LEFT;
    private int positionX = 0;
    private int positionY = 0;
    private int anchorX = 0;
    private int anchorY = 0;
    /**
     * Defaults of 1 and 0 make computeMatrix skip the scale and rotate steps.
     */
    private float scale = 1.0f;
    private float rotation = 0.0f;
    private Mode mode = Mode.PIN;

    public String getTitle() {
        return title;
    }

    public Marker setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Marker setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Sets the drawable to use for the marker icon
     *
     * @param drawable A drawable
     * @return This marker instance
     */
    public Marker setIcon(Drawable drawable) {
        this.icon = drawable;
        return this;
    }

    /**
     * Gets the icon for the marker
     *
     * @return A drawable
     */
    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Sets the icon align.
     *
     * @param gravity align constants, from android.view.Gravity.
     * @return This marker instance.
     * @see android.view.Gravity
     */
    public Marker setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Gets the icon align
     *
     * @return A android.view.Gravity value
     */
    public int getGravity() {
        return this.gravity;
    }

    /**
     * Sets the x, y position of the marker, in the coordinate system of the image.
     *
     * @param x The x position
     * @param y The y position
     * @return This Marker instance
     */
    public Marker setPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
        return this;
    }

    /**
     * Gets the x position of the marker
     *
     * @return The x position
     */
    public int getPositionX() {
        return this.positionX;
    }

    /**
     * Gets the y position of the marker
     *
     * @return The y position
     */
    public int getPositionY() {
        return this.positionY;
    }

    /**
     * Sets the x, y anchor where the marker will be placed.
     *
     * @param x The x position
     * @param y The y position
     * @return This Marker instance
     */
    public Marker setAnchor(int x, int y) {
        // In icon pixels. It is applied after gravity and before scale and rotation, so it is
        // scaled and rotated too.
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    /**
     * Gets the x anchor of the marker
     *
     * @return The x anchor
     */
    public int getAnchorX() {
        return this.anchorX;
    }

    /**
     * Gets the y anchor of the marker
     *
     * @return The y anchor
     */
    public int getAnchorY() {
        return this.anchorY;
    }

    /**
     * Sets the scale of the marker
     *
     * @param scale A scale value
     * @return This Marker instance
     */
    public Marker setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Sets the rotation of the marker
     *
     * @param rotation A rotation angle(in degrees).
     * @return This Marker instance
     */
    public Marker setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Gets the rotation of the marker
     *
     * @return A rotation angle
     */
    public float getRotation() {
        return this.rotation;
    }

    public Marker setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public Mode getMode() {
        return this.mode;
    }
}
