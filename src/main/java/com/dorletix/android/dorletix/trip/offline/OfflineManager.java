/*
 * Reads and writes per-trip offline flags in app preferences, and rewrites remote URLs to local
 * cache files when offline data exists. Each flag key is a fixed prefix joined directly to the
 * trip id, so a setter and its getter must be given the same id string. The offline-mode flag
 * gates both isOfflineAvailable and the URL rewriting: when it is false, the database is not
 * queried and URLs come back unchanged. Callers reach it through a lazily created singleton.
 */
package com.dorletix.android.dorletix.trip.offline;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;

import java.io.File;
import java.util.List;

/**
 * 离线模式相关状态的读写操作
 *
 */
public class OfflineManager {
	private static OfflineManager instance;

	private OfflineManager() {
	}

	public static OfflineManager getInstance() {
		// The instance is checked a second time inside the class lock, so two callers that both
		// saw null do not each create one.
		if (instance == null) {
			synchronized (OfflineManager.class) {
				if (instance == null) {
					instance = new OfflineManager();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 离线数据管理列表，是否从服务端重新获取
	 */
	public void setOfflineManageFromServer(String tripId, boolean from_server) {
		AppPrefs.getInstance().putBoolean2("offline_manage_from_server" + tripId, from_server);
	}
	
	/**
	 * 离线数据管理列表，是否从服务端重新获取
	 */
	public boolean isOfflineManageFromServer(String tripId) {
		return AppPrefs.getInstance().getBoolean("offline_manage_from_server" + tripId);
	}

	/**
	 * 某个trip是否处于离线可用模式
	 */
	public boolean isTripOfflineMode(String tripId) {
		return AppPrefs.getInstance().getBoolean("trip_offline_mode" + tripId);
	}

	/**
	 * 设置某个Trip是否进入离线可用模式
	 */
	public void setTripOfflineMode(String tripId, boolean active) {
		AppPrefs.getInstance().putBoolean2("trip_offline_mode" + tripId, active);
	}

	/**
	 * 记录进入timeline的offine状态
	 */
	public void setLastOfflineModeOfTimeline(String tripId, boolean offline) {
		AppPrefs.getInstance().putBoolean2("lastOfflineModeOfTimeline" + tripId, offline);
	}

	/**
	 * 获取进入timeline时记录的offine状态
	 */
	public boolean isLastOfflineModeOfTimeline(String tripId) {
		return AppPrefs.getInstance().getBoolean("lastOfflineModeOfTimeline" + tripId);
	}
	
	
	/**
	 * 某个trip指定类型的离线数据是否可用
	 * 
	 * @param tripId  trip全局id
	 * @param type 离线数据类型
	 */
	public boolean isOfflineAvailable(String tripId, int type) {
		boolean available = false;
		// Only a trip in offline mode asks the database whether this type has finished; otherwise
		// the result is false and no query runs.
		if (isTripOfflineMode(tripId)) {
			available = OfflineInfoDao.getInstance().hasSingleFinished(tripId, type);
		}
		return available;
	}
	
	public boolean hasOfflineInfo(String tripId) {
		return OfflineInfoDao.getInstance().allUpdatable(tripId);
	}
	
	
	public String getOfflineFilePath(String tripId, int type,String name){
		UserInfo.getUserInfo();
		// The cache path is built from the current uid, the trip id, the type and the name, which
		// toLocalUrl fills with the URL itself.
		return FileUtils.buildCachePath(UserInfo.getUid(), tripId, type, name);
	}
	
	public String toLocalUrl(String tripId, String url, int type) {
		if (isTripOfflineMode(tripId)) {
			String localPath = getOfflineFilePath(tripId, type, url);
			File local = new File(localPath);
			if (local.exists()) {
				url = "file://" + localPath;
			}
		}
		return url;
	}
	
	/**
	 * 转换为本地路径
	 */
	public String toLocalUrl(String tripId, String url) {
		// Delegates with the type fixed to 2.
		return toLocalUrl(tripId, url, 2);
	}
	
	/**
	 * 转换为本地路径
	 */
	public List<String> toLocalUrls(String tripId, List<String> list) {
		return toLocalUrls(tripId, list, 2);
	}
	
	/**
	 * 转换为本地路径
	 */
	public List<String> toLocalUrls(String tripId, List<String> list, int type) {
		// The list is rewritten in place and the same instance is returned; a null list, or a trip
		// not in offline mode, comes back untouched.
		if (isTripOfflineMode(tripId) && null != list) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				String url = list.get(i);
				url = toLocalUrl(tripId, url, type);
				list.set(i, url);
			}
		}
		
		return list;
	}
	
	
}
