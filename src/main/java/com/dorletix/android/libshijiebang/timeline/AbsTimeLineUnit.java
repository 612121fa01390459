/*
 * Base type for timeline list rows: each subclass builds its own row view and returns a type sign,
 * while isLeft chooses the row's side and isModele marks demo rows.
 */
package com.dorletix.android.libshijiebang.timeline;

import android.view.LayoutInflater;
import android.view.View;

public abstract class AbsTimeLineUnit
{
	protected boolean isLeft = true;
	
	protected boolean isModele = false;

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	
	public abstract View getView(View converView, LayoutInflater infalter);

	
	public abstract String getTypeSign();

	public boolean isModele() {
		return isModele;
	}

	public void setModele(boolean isModele) {
		this.isModele = isModele;
	}
}
