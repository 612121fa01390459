/*
 * Orders ImageDesInfo objects by their time string, newest first, by negating the string
 * comparison; this matches date order only because the strings are zero-padded.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.Comparator;

public class ImageTimeComparator implements Comparator {
	@Override
	public int compare(Object object1, Object object2) {
		return compareByTimeDesc((ImageDesInfo)object1, (ImageDesInfo)object2);
	}
	
	public int compareByTimeDesc(ImageDesInfo mt1, ImageDesInfo mt2){
		return -mt1.time.compareTo(mt2.time);// descending order
	}
}
