package com.dorletix.android.libshijiebang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.pojo.TripNotifiContent;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 行程的通知数据库Dao层
 * 
 */
public class DBNotifiDao {
	
	private static volatile DBNotifiDao mDBNotifDao;
	private Context mContext;
	private SQLiteDatabase mDb;
	private DBNotifiAdapter mAdapter;
	
	private DBNotifiDao(Context context) {
		mContext = context;
		mAdapter = DBNotifiAdapter.getInstance(mContext);
		mDb = mAdapter.getWritableDatabase();
	}
	
	public static DBNotifiDao getInstance(Context context) {
		if (mDBNotifDao == null) {
			synchronized (DBTripDao.class) {
				if (mDBNotifDao == null) {
					mDBNotifDao = new DBNotifiDao(context.getApplicationContext());
				}
			}
		}
		
		return mDBNotifDao;
	}
	
	public boolean insertOrUpdate(TripNotifiContent notif) {
		String id = notif.getMsgID();
		return exist(id) ? update(notif) : insert(notif);
	}
	
	/**
	 * 插入到通知表
	 * @param notif  notif
	 * @return boolean  
	 */
	private boolean insert(TripNotifiContent notif) {
		boolean result = false;
		if (!mDb.isOpen()) {
			try {
				mDb = mAdapter.open();
			} catch (SQLException e) {
				e.printStackTrace();
				return result;
			}
		}
		//判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb, DBNotifiDescription.T_TripNotify.TABLE_NAME
				+ LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			ContentValues values = bean2Value(notif);
			int count = (int) mDb.insert(DBNotifiDescription.T_TripNotify.TABLE_NAME
					+ LoginInfo.getUserID(mContext), null, values);
			if (count > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	private ContentValues bean2Value(TripNotifiContent notif) {
		ContentValues values = new ContentValues();
		values.put(DBNotifiDescription.T_TripNotify.MSGID, notif.getMsgID());
		values.put(DBNotifiDescription.T_TripNotify.MSGTITLE, notif.getMsgTitle());
		values.put(DBNotifiDescription.T_TripNotify.MSGCOVERURL, notif.getMsgCoverUrl());
		values.put(DBNotifiDescription.T_TripNotify.MSGCONTENT, notif.getMsgContent());
		values.put(DBNotifiDescription.T_TripNotify.MSGDATE, notif.getMsgDate());
		values.put(DBNotifiDescription.T_TripNotify.TID, notif.getTid());
		
		return values;
	}
	
	/**
	 * 更新通知
	 * 
	 * @param notif
	 * @return  boolean
	 */
	private boolean update(TripNotifiContent notif) {
		
		boolean result = false;
		if (!mDb.isOpen()) {
			try {
				mDb = mAdapter.open();
			} catch (SQLException e) {
				e.printStackTrace();
				return result;
			}
		}
		//判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb,
				DBNotifiDescription.T_TripNotify.TABLE_NAME + LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			String where = DBNotifiDescription.T_TripNotify.MSGID + " = ?";
			ContentValues values = bean2Value(notif);
			int count = mDb.update(DBNotifiDescription.T_TripNotify.TABLE_NAME
					+ LoginInfo.getUserID(mContext), values, where, new String[] { notif.getMsgID() });
			if (count > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 查询该ID的通知是否存在,以id为主键
	 * @param id  id
	 * @return  boolean
	 */
	public boolean exist(String id) {
		boolean result = false;
		if (!mDb.isOpen()) {
			try {
				mDb = mAdapter.open();
			} catch (SQLException e) {
				e.printStackTrace();
				return result;
			}
		}
		
		//判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb,DBNotifiDescription.T_TripNotify.TABLE_NAME+LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			String where = DBNotifiDescription.T_TripNotify.MSGID + " = ?";
			Cursor cursor = mDb.query(DBNotifiDescription.T_TripNotify.TABLE_NAME + LoginInfo.getUserID(mContext), null, where, new String[] { id }, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				if (count > 0) {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 取出所有的通知
	 * 
	 * @return
	 */
	public ArrayList<TripNotifiContent> getAll() {
		ArrayList<TripNotifiContent> list = null;
		if (!mDb.isOpen()) {
			return list;
		}
		
		// 判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb,
				DBNotifiDescription.T_TripNotify.TABLE_NAME
						+ LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			list = new ArrayList<TripNotifiContent>();
			Cursor cursor = mDb.query(
					DBNotifiDescription.T_TripNotify.TABLE_NAME
							+ LoginInfo.getUserID(mContext), null, null, null,
					null, null, " "
							+ DBNotifiDescription.T_TripNotify.MSGDATE
							+ "  desc");

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						TripNotifiContent notifyInfo = value2Bean(cursor);
						list.add(notifyInfo);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	/**
	 * 取出差数据库中所有的该TripId的通知
	 * @param tid  tid
	 * @return
	 */
	public ArrayList<TripNotifiContent> getAllByTid(String tid) {
		ArrayList<TripNotifiContent> list = null;
		if (!mDb.isOpen()) {
			return list;
		}
		
		// 判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb,
				DBNotifiDescription.T_TripNotify.TABLE_NAME
						+ LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			list = new ArrayList<TripNotifiContent>();
			String where = DBNotifiDescription.T_TripNotify.TID + " = ?";
			Cursor cursor = null;
			try {
				cursor = mDb.query(
						DBNotifiDescription.T_TripNotify.TABLE_NAME
								+ LoginInfo.getUserID(mContext), null, where,
						new String[]{tid} , null, null, " "
								+ DBNotifiDescription.T_TripNotify.MSGDATE
								+ "  desc");
				if (cursor == null) {
					return list;
				}
				if (cursor.getCount() == 0) {
					cursor.close();
					return list;
				} else {
					while (cursor.moveToNext()) {
						TripNotifiContent notifyInfo = value2Bean(cursor);
						list.add(notifyInfo);
					}
					cursor.close();
					return list;	
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor!=null) {
					cursor.close();
				}
			}

		}
		return list;
	}
	
	/**
	 * 查找数据库中是否有未读通知
	 * 
	 * @return boolean true为有未读的通知  false为没有未读通知
	 */
	public boolean getNotReaded(){
		boolean isRead = true;
		List<TripNotifiContent> list = getAll();
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				TripNotifiContent notifyInfo = list.get(i);
				if(notifyInfo.isIsReaded() == 1){	//==1代表未读
					return isRead;
				}
			}
		}else{
			return false;
		}
		return false;
	}
	
	/**
	 * 获取没读的消息
	 * @return
	 */
	public int getNotReadCount(){
		List<TripNotifiContent> list = getAll();
		int count = 0;
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				TripNotifiContent notifyInfo = list.get(i);
				if(notifyInfo.isIsReaded() == 1){	//==1就是未读
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * 获取未读trip消息的通知列表，未读的tid数量就是未读trip数量
	 * @return 
	 */
	public ArrayList<String> getNotReadTripIdList(){
		List<TripNotifiContent> list = getAll();
		ArrayList<String> notTripIds = new ArrayList<String>();
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				TripNotifiContent notifyInfo = list.get(i);
				if(notifyInfo.isIsReaded() == 1){	//==1就是未读
					notTripIds.add(notifyInfo.getTid());
					Logger2.w("getNotReadTripIdList >> %s",notifyInfo.toString());
				}
			}
		}
		//表里存的是每条未读消息，同一个行程可能有多条消息，所以会出现很多一样的tripid
		//下面使用LinkedHashSet是为了去掉tripid中重复的数据  保证getNotReadTripIdList数量为所有未读行程的个数
		ArrayList<String> uniqueTripIds = new ArrayList<String>(new LinkedHashSet<String>(notTripIds));
		return uniqueTripIds;
	}
	
	private TripNotifiContent value2Bean(Cursor cursor) {
		TripNotifiContent notifyInfo = new TripNotifiContent();
		notifyInfo.setMsgContent(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.MSGCONTENT)));
		notifyInfo.setMsgTitle(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.MSGTITLE)));
		notifyInfo.setMsgCoverUrl(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.MSGCOVERURL)));
		notifyInfo.setMsgDate(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.MSGDATE)));
		notifyInfo.setMsgID(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.MSGID)));
		notifyInfo.setTid(cursor.getString(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.TID)));
		notifyInfo.setReaded(cursor.getInt(cursor.getColumnIndex(DBNotifiDescription.T_TripNotify.isReaded)));
		return notifyInfo;
	}

	/**
	 * 将本地保存的notify 都标为已读
	 */
	public void markAllReaded(){
		if (!mDb.isOpen()) {
			try {
				mDb = mAdapter.open();
			} catch (SQLException e) {
				e.printStackTrace();
				return;
			}
		}

		// 判断表是否存在
		boolean isContainsTable = DBQuerryUtil.isContainsTable(mDb,	DBNotifiDescription.T_TripNotify.TABLE_NAME	+ LoginInfo.getUserID(mContext));
		if (!isContainsTable) {
			mAdapter.createDbTable(mDb);
		} else {
			String UPDATE_DATA="update   "+DBNotifiDescription.T_TripNotify.TABLE_NAME+LoginInfo.getUserID(mContext) +"  set   "+DBNotifiDescription.T_TripNotify.isReaded+" = 0 ";
			mDb.execSQL(UPDATE_DATA);
		}
	}
	
	/**
	 * 判断当前账号是否存在notify表
	 * @return
	 */
	public boolean hasNotifTable(){
		return DBQuerryUtil.isContainsTable(mDb, DBNotifiDescription.T_TripNotify.TABLE_NAME + LoginInfo.getUserID(mContext));
	}
	
	/**
	 * 创建notify表
	 */
	public void createNotifyTable(){
		mAdapter.createTripNotifDb(mDb);
	}
}
