/*
 * Null-tolerant emptiness checks: both methods return false for a null argument and true only when
 * at least one element is present.
 */
package com.dorletix.android.common.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    /**
     * 判断list里面是不是有值
     *
     * @param mArrayList arraylist
     * @return boolean
     */
    public static boolean isListMoreOne(List mArrayList) {
        return mArrayList != null && mArrayList.size() > 0;
    }

    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }
}
