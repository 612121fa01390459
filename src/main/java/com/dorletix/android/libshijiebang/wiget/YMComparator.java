/*
 * Orders photo entries by their time strings in descending lexicographic order, putting later day
 * strings first.
 */
package com.dorletix.android.libshijiebang.wiget;

import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo.ImageDesInfo;

import java.util.Comparator;

public class YMComparator implements Comparator<ImageDesInfo> {

	@Override
	public int compare(ImageDesInfo o1, ImageDesInfo o2) {
		
		return -o1.time.compareTo(o2.time);
	}

}
