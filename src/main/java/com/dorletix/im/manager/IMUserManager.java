/*
 * Looks up chats and contacts by passing each call straight to the DBIMUserDao singleton, keeping
 * no state or cache of its own. One instance is created lazily, with a second null check under the
 * class lock, and the private constructor keeps other code from creating more.
 */
package com.dorletix.im.manager;

import com.dorletix.im.db.Dao.DBIMUserDao;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

public class IMUserManager{

	private static IMUserManager mInstance = null;

	public static IMUserManager getInstance() {
		if (mInstance == null) {
			synchronized (IMUserManager.class) {
				if (mInstance == null) {
					mInstance = new IMUserManager();
				}
			}
		}
		return mInstance;
	}

	private IMUserManager() {
	}
	/***
	 * 拿到聊天对象
	 */
	public SJBGroup getGroup(long chatId){
		SJBGroup mGroup= DBIMUserDao.getInstance().getGroup(chatId);
		return mGroup;
	}
	
	/***
	 * 拿到单个好友
	 */
	public SJBContacts getContact(long chatId){
		return DBIMUserDao.getInstance().getContactsByChatId(chatId);
	}
	

	/**
	 * 返回单聊或群聊的absContacts
	 */
	public AbsContacts getContactOrGroup(long chatId){
		AbsContacts mAbsContacts= DBIMUserDao.getInstance().getSingleOrGroup(chatId);
		return mAbsContacts;
	}

	/**
	 * The search key goes unchanged to findChats.
	 */
	public ArrayList<AbsContacts> getAbsContacts(String key){
		return DBIMUserDao.getInstance().findChats(key);
	}
}
