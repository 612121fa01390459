package com.dorletix.android.imagemap.views.interfaces;

import com.dorletix.android.imagemap.GestureController;

/** Any object that has a gesture controller should implement this interface */
public interface ControllerOwner {

    /** Getter for a {@link GestureController} */
    GestureController getController();

}
