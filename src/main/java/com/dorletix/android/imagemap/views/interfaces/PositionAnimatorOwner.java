package com.dorletix.android.imagemap.views.interfaces;

import com.dorletix.android.imagemap.animation.PositionAnimator;

/**
 * Interface for views that allows using of {@link PositionAnimator} that allows
 * animation inner view position
 */
public interface PositionAnimatorOwner {

    /** Getter for a {@link PositionAnimator} */
    public PositionAnimator getPositionAnimator();

}
