/*
 * Abstract row of a two-level share list: type tells a trip (0) from a point (1), depth and
 * expanded hold nesting state, and subclasses supply their children.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import java.util.List;

/**
 * 景点分享项
 */
public abstract class ShareListItem {
	
	public final static int TYPE_TRIP=0;
	
	public final static int TYPE_POA=1;
	
	public int type;
	
	public int depth = 0;
	
	public boolean expanded = false;
	
	public int getType() {
		return type;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	abstract public List getChildren();
	
	abstract public int getChildCount();

}
