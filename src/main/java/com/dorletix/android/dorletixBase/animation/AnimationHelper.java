/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.dorletix.android.dorletixBase.animation;

public class AnimationHelper {
}
