package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;

/**
 * Where one element of a share template sits on the card (template JSON "position"): distances
 * from the card's edges and the size, as fractions of the card; -1 leaves a value unset.
 * centerx / centery centre the element instead.
 */
public class PositionMode implements Serializable {
    public double top;
    public double bottom;
    public double leading;
    public double trailing;
    public double width;
    public double height;
    public boolean centerx;
    public boolean centery;
}
