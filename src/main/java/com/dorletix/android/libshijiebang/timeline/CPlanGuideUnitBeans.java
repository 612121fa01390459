/*
 * Builds the flat row list for a trip timeline from TripDetail data, and keeps a side index of
 * where each day row sits. format walks the doas in order: it adds one TimeLineDayUnit per doa,
 * then one unit per poa, and finally a blank TimeLineTrafficUnit. add is overridden so that every
 * day unit, however it is added, first records its day label, title and list position in daylist.
 */
package com.dorletix.android.libshijiebang.timeline;

import android.content.Context;

import com.dorletix.android.libshijiebang.pojo.TripDetail;

import java.util.ArrayList;

/** 
 * 每天有一个TimeLineDayUnit；非交通游记在列表两旁左右交替放置；最后添加一个空白的交通条目占位
 */
public class CPlanGuideUnitBeans extends ArrayList<AbsTimeLineUnit>
{
	private static final long	serialVersionUID	= 1261213751121301979L;
	// 记录每天日期相关内容和所在TimeLineList中的位置
	private ArrayList<ListDayUnit> daylist = null;

	public static class ListDayUnit
	{
		public String mDayNo; // 如D1,D2...
		public String mTitle; // 每天的标题
		/**
		 * Equals size() at the moment the day row was added, so it is the row's own index; the
		 * first day row of a list gets 0.
		 */
		public int mPosInTimelineList; // 在timeline列表中的位置(item的position序号)

		public ListDayUnit(String no, String title, int pos)
		{
			mDayNo = no;
			mTitle = title;
			mPosInTimelineList = pos;
		}
	}

	
	
	public CPlanGuideUnitBeans(){
		daylist = new ArrayList<>();
	}

	@Override
	public boolean add(AbsTimeLineUnit unit)
	{
		if (unit == null)
			return false;
		
		// 维护每天数据
		if(unit instanceof TimeLineDayUnit){
			TimeLineDayUnit daydata = (TimeLineDayUnit)unit;
			// 因CPlanGuideUnitBeans继承ArrayList.add(Obj)方法，所以不需要+1了
			daylist.add(new ListDayUnit(daydata.getDayNoForList(), daydata.getTitle(), size()));
		}else if(unit instanceof  TimeLineTrafficUnit){
			
		}else if(unit instanceof TimeLineNOTrafficUnit){
			
		}
		
		return super.add(unit);
	}

	
	/**
	 * 转换UI数据
	 */
	public static CPlanGuideUnitBeans format(Context context, TripDetail.DataClass originData, boolean isDemo){
		// Null input gives null rather than an empty list, so callers must check for it.
		if(originData == null) return null;
		CPlanGuideUnitBeans resultArraylist = new CPlanGuideUnitBeans();
		
		String trip_start_date = originData.start_date;
		String trip_real_start_date = originData.real_start_date;
		String trip_end_date = originData.end_date;
		
		// 左右交替跨天延续
		boolean isTrue = true;
		 for(TripDetail.DoaData doaData : originData.doas){
	
			 TimeLineDayUnit day = new TimeLineDayUnit(doaData.mDoaType, doaData.mDoaNo, doaData.title, trip_start_date, trip_real_start_date,trip_end_date, doaData.locations, doaData, originData.doas.size());
			 resultArraylist.add(day);
			 
			//添加doa下面的交通或非交通游记
			if(doaData == null || doaData.poas == null) continue;
			if(doaData.poas.size()<=0) continue;
			
			AbsTimeLineUnit poaUnit = null;
			for(int i=0;i<doaData.poas.size();i++){
				
				TripDetail.PoaData poaData_noTraffic = doaData.poas.get(i);
				if(!poaData_noTraffic.isTraffic()){
					poaUnit = new TimeLineNOTrafficUnit(isTrue, poaData_noTraffic,context, isDemo);
					if(isTrue == true){
						isTrue = false;
					}
					else{
						isTrue = true;
					}
					resultArraylist.add(poaUnit);
				}else{
					if(doaData.poas.get(i).isTraffic()){
						poaUnit = new TimeLineTrafficUnit(poaData_noTraffic, context, isTrue);
						poaUnit.setModele(isDemo);
						resultArraylist.add(poaUnit);
					}
				}
			}
		 }
		 
		 // The trailing blank traffic row is appended even when doas is empty, so the result then
		 // holds exactly one row.
		 TimeLineTrafficUnit blankUnit = new TimeLineTrafficUnit(null, context, false);
		 blankUnit.setBlank(true);

		 resultArraylist.add(blankUnit);
		 
		 
		return resultArraylist;
	}

	public ArrayList<ListDayUnit> getDaylist() {
		return daylist;
	}

	public void setDaylist(ArrayList<ListDayUnit> daylist) {
		this.daylist = daylist;
	}
}
