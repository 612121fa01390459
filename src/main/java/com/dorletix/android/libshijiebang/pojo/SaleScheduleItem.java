/*
 * Plain holder for one calendar-style cell: a day number, a shift value, whether the day belongs
 * to the displayed month, and a today flag. It is not parcelable.
 */
package com.dorletix.android.libshijiebang.pojo;

public class SaleScheduleItem {
	
	private int day; //日
	private int work; //班次
	private boolean isCurrentMonth;
	/**
	 * The constructor does not take this flag, so it stays false until setToday is called.
	 */
	private boolean isToday = false;
	
	
	public SaleScheduleItem(int day, int work, boolean isCurrentMonth) {
		this.day = day;
		this.work = work;
		this.isCurrentMonth = isCurrentMonth;
	}

	public int getDay() {
		return day;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	public int getWork() {
		return work;
	}
	
	public void setWork(int work) {
		this.work = work;
	}

	public boolean isCurrentMonth() {
		return isCurrentMonth;
	}

	public void setCurrentMonth(boolean isCurrentMonth) {
		this.isCurrentMonth = isCurrentMonth;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
}
