/*
 * Syncs the local offline-info table with server data, either for one trip (updateTrip) or for
 * every trip of the current user (updateAllSilently). Each response is parsed into OfflineInfo
 * records and compared with database rows through classifyChanges or markUpdates. The results are
 * written back, and SUCCESS, FAILURE or DELETED is reported through OfflineCallback.onResult. The
 * comparison methods fill shared static lists that the response handlers then read, so these lists
 * hold only the latest comparison and are shared by overlapping syncs. A server delete flag
 * instead removes the trip's or the user's files on disk, and only then their rows.
 */
package com.dorletix.android.dorletix.trip.offline;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线信息同步类，主要负责从服务器端更新离线所需的信息，以及对比是否需要更新
 * 
 */
public class OfflineSync {
	/**
	 * Shared output buffers: markUpdates fills updateList and deleteList, and classifyChanges
	 * fills addList and continueList; each method clears its own pair before filling it.
	 */
	private static ArrayList<OfflineInfo> updateList = new ArrayList<>();
	private static ArrayList<OfflineInfo> deleteList = new ArrayList<>();
	private static ArrayList<OfflineInfo> addList = new ArrayList<>();
	private static ArrayList<OfflineInfo> continueList = new ArrayList<>();
	/**
	 * Preference key holding the server's auto_check value as a boolean.
	 */
	public static final String AUTO_CHECK_KEY = "offline_auto_check";

	/**
	 * Writes each record back through updateInfo; a null list counts as empty, as it does in
	 * addInfos and logInfos.
	 */
	private static void updateInfos(List<OfflineInfo> infos) {
		for (int i = 0; infos != null && i < infos.size(); i++) {
			OfflineInfo info = infos.get(i);
			OfflineInfoDao.getInstance().updateInfo(info);
		}
	}

	private static void addInfos(List<OfflineInfo> infos) {
		for (int i = 0; infos != null && i < infos.size(); i++) {
			OfflineInfo info = infos.get(i);
			OfflineInfoDao.getInstance().saveInfo(info);
		}
	}

	private static void logInfos(List<OfflineInfo> infos, String reason) {
		for (int i = 0; infos != null && i < infos.size(); i++) {
			OfflineInfo info = infos.get(i);
			if (info != null)
			Logger2.debug("jordan <" + reason + "> " + " offline info " + info.toString());
		}
	}

	/**
	 * The response must hold an array of trip ids under the uid itself as key, plus an "info"
	 * object mapping each trip id to an array of record objects. For example
	 * {"u1":["t1"],"info":{"t1":[{..},{..}]}} with uid u1 yields two records. The result is null
	 * only for null json; a missing id array or info object gives an empty list.
	 */
	private static List<OfflineInfo> parseOfflineInfos(String uid, JSONObject json) {
		if (json == null)
			return null;
		ArrayList<OfflineInfo> results = new ArrayList<>();
		try {

			JSONArray tids = json.optJSONArray(uid);
			JSONObject jsonInfo = json.optJSONObject("info");
			OfflineInfo info;
			for (int i = 0; jsonInfo != null && tids != null && i < tids.length(); i++) {
				JSONArray tripinfos = jsonInfo.optJSONArray(tids.optString(i));
				for (int j = 0; tripinfos != null && j < tripinfos.length(); j++) {
					JSONObject item = (JSONObject) tripinfos.get(j);
					if (item != null) {
						info = GsonProvider.getInstance().getGson().fromJson( item.toString(), OfflineInfo.class);
						results.add(info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	private static List<OfflineInfo> loadLocalInfos(String tripId) {
		return OfflineInfoDao.getInstance().findByTid(tripId);
	}

	private static List<OfflineInfo> loadAllLocalInfos() {
		return OfflineInfoDao.getInstance().findAll();
	}

	/**
	 * 更新某个Trip的所有离线信息
	 * 
	 * @param tripId
	 *            Trip Id
	 * @param callback
	 */
	public static void updateTrip(String tripId, OfflineCallback callback) {
		// The uid is read once and used both for the request and as the key of the trip-id array
		// in the response.
		String uid = UserHelper.getUidFromUserInfo();
		ApiClient.getInstance().getOfflineTripInfo(AppContext.getContext(), uid, tripId,
				new BaseApiHandler() {
					@Override
					protected void onJsonSuccess(JSONObject response) throws JSONException {
						super.onJsonSuccess(response);
						Logger2.debug("jordan getupdate " + response.toString());
						int auto_check = response.optInt("auto_check");
						// auto_check is stored only when it is 1, so a 0 here keeps any earlier
						// true value, whereas updateAllSilently always overwrites it.
						if (auto_check == 1)
							AppPrefs.getInstance().putBoolean2(
									OfflineSync.AUTO_CHECK_KEY,
									auto_check == 1 ? true : false);

						int delete = response.optInt("delete"); // 该Trip是否需要删除
						// A delete flag of 1 starts removing the trip's files in the background
						// and reports DELETED at once, before the rows are gone; no comparison
						// follows.
						if (delete == 1) {
							OfflineSync.deleteTrip(tripId);
							if (callback != null) {
								callback.onResult(OfflineCallback.DELETED);
							}
							return;
						}
						List<OfflineInfo> locals = loadLocalInfos(tripId); // 本地获取的Trip的离线信息
						logInfos(locals, "DB");
						List<OfflineInfo> netInfos = parseOfflineInfos(
								uid, response); // 网络获取的Trip的离线信息
						logInfos(netInfos, "Net");
						// Server records with no local match are inserted, and matches that
						// compare greater are written over the existing rows.
						classifyChanges(netInfos, locals);
						logInfos(addList, "add");
						logInfos(continueList, "continue");
						updateInfos(continueList);
						addInfos(addList);
						logInfos(loadLocalInfos(tripId), "DB");
						if (callback != null)
							callback.onResult(OfflineCallback.SUCCESS);
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						if (callback != null) {
							callback.onResult(OfflineCallback.FAILURE);
						}
					}
				});
		Logger2.debug("jordan update........ ");
	}

	/**
	 * Always overwrites the flag: any value but 1, including a missing key that optInt reads as 0,
	 * stores false.
	 */
	private static void saveAutoCheck(JSONObject json) {
		int auto_check = json.optInt("auto_check");
		AppPrefs.getInstance().putBoolean2(
				OfflineSync.AUTO_CHECK_KEY, auto_check == 1 ? true : false);
	}

	/**
	 * 更新当前用户下所有Trip的离线信息
	 * 
	 * @param callback
	 */
	public static void updateAllSilently(final OfflineCallback callback) {
		String uid = UserHelper.getUidFromUserInfo();
		final List<OfflineInfo> locals = loadAllLocalInfos();
		// Only a null result skips the request and reports SUCCESS; an empty list still goes to
		// the server.
		if (locals == null) {
			Logger2.debug("jordan Sliently update........DB noData ");
			if (callback != null) {
				callback.onResult(OfflineCallback.SUCCESS);
			}
			return;
		}
		ApiClient.getInstance().getOfflineTripInfo(AppContext.getContext(), uid, "",
				new BaseApiHandler() {
					@Override
					protected void onJsonSuccess(final JSONObject response) throws JSONException {
						super.onJsonSuccess(response);
						Logger2.debug("jordan get Sliently update........" + "onJsonSuccess  " + response.toString());
						logInfos(locals, "DB");

						saveAutoCheck(response);

						int delete = response.optInt("delete"); // 是否需要删除这些Trip
						if (delete == 1) {
							deleteAll();
							if (callback != null) {
								callback.onResult(OfflineCallback.DELETED);
							}
							return;
						}
						List<OfflineInfo> netInfos = parseOfflineInfos(
								uid, response);
						logInfos(netInfos, "Net");
						// After markUpdates, updateList holds the server records to refresh; each
						// gets operate_type 0 before it is written back.
						markUpdates(netInfos, locals);
						for (int i = 0; i < updateList.size(); i++)
							updateList.get(i).operate_type = 0;
						updateInfos(updateList);
						logInfos(loadAllLocalInfos(), "DB");

						logInfos(updateList, "update add");
						logInfos(deleteList, "update del");

						// Downloads are queued and needUpdate is cleared only when at least one
						// record is to be refreshed; a non-empty deleteList alone triggers
						// nothing.
						if (updateList.size() > 0) {
							OfflineDownloadManager.getInstance(
									AppContext.getContext()).enqueueAll(updateList, deleteList);
							AppPrefs.getInstance().putBoolean2("needUpdate", false);
						}
						if (callback != null)
							callback.onResult(OfflineCallback.SUCCESS);
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						Logger2.debug("jordan get update........ " + "onFailure ");
						if (callback != null) {
							callback.onResult(OfflineCallback.FAILURE);
						}
					}
				});
		Logger2.debug("jordan Sliently update........ ");
	}

	/**
	 * 对网络和本地信息进行对比，这个主要用于批量更新的时候，目前只用于全局刷新
	 * 
	 * @param netInfos
	 *            网络信息
	 * @param locals
	 *            本地信息
	 */
	public static void markUpdates(List<OfflineInfo> netInfos, List<OfflineInfo> locals) {
		// If either list is null the clear below is skipped too, so updateList and deleteList keep
		// their earlier contents.
		if (netInfos == null || locals == null)
			return;
		if (updateList != null)
			updateList.clear();
		if (deleteList != null)
			deleteList.clear();
		// Every matching local and server pair is compared. When the server record compares
		// greater and local.canUpdate() holds, the local row goes to deleteList and the server
		// record, marked dUType 2, to updateList. When they compare equal and
		// local.canUpdateContinue() holds, the server record goes to updateList alone; a lower
		// server record is ignored.
		for (int i = 0; i < locals.size(); i++) {
			OfflineInfo local = locals.get(i);

			for (int j = 0; j < netInfos.size(); j++) {
				OfflineInfo net = netInfos.get(j);

				if (!local.match(net))
					continue;

				if (net.compare(local) > 0) {
					if (local.canUpdate()) {
						deleteList.add(local);
						net.dUType = 2;
						updateList.add(net);
					}

				} else if (net.compare(local) == 0) {
					if (local.canUpdateContinue())
						updateList.add(net);
				}
			}
		}
	}

	/**
	 * 对比网络和本地信息，区分需要新增和需要继续更新的离线信息
	 * 
	 * @param netInfos
	 *            网络信息
	 * @param locals
	 *            本地信息
	 */
	public static void classifyChanges(List<OfflineInfo> netInfos, List<OfflineInfo> locals) {
		// A null netInfos returns before the clear, so addList and continueList keep the previous
		// results.
		if (netInfos == null)
			return;
		if (addList != null)
			addList.clear();
		if (continueList != null)
			continueList.clear();
		// With no local rows, every server record is new.
		if (locals == null) {
			for (int i = 0; i < netInfos.size(); i++) {
				OfflineInfo net = netInfos.get(i);
				addList.add(net);
			}
		} else {
			for (int i = 0; i < netInfos.size(); i++) {
				OfflineInfo net = netInfos.get(i);
				boolean noMatch = true;
				// A server record goes to addList only if no local row matches it. If a match
				// compares greater, it goes to continueList with dUType 2, once for each such
				// match, so several matching rows add it several times.
				for (int j = 0; j < locals.size(); j++) {
					OfflineInfo local = locals.get(j);
					if (local.match(net)) {
						noMatch = false;
						if (net.compare(local) > 0) {
							net.dUType = 2;
							continueList.add(net);
						} else if (net.compare(local) == 0) {
							local.canUpdateContinue();
						}
					}
				}

				if (noMatch)
					addList.add(net);
			}
		}
	}

	/**
	 * 删除某个Trip的离线信息
	 * 
	 * @param tripId
	 */
	public static void deleteTrip(final String tripId) {
		String uid = UserHelper.getUidFromUserInfo();
		// A trip's files live under the files directory, then the uid, then the trip id; deleteAll
		// removes the whole uid folder.
		String tripPath = AppContext.getFilesDirPath() + File.separator + uid + File.separator
				+ tripId;

		new DeleteFileTask(tripPath, new DeleteFileTask.DeleteListener() {
			@Override
			public void onDeleteResult(String result) {
				// Rows are deleted only when the task reports "1"; any other result leaves the
				// database untouched.
				if (result.equals("1")) {
					OfflineInfoDao.getInstance().deleteByTid(tripId);
					logInfos(loadLocalInfos(tripId), "DB");
				}
			}
		}).execute();
	}

	/**
	 * 删除所有Trip的离线信息
	 */
	public static void deleteAll() {
		String uid = UserHelper.getUidFromUserInfo();
		String userPath = AppContext.getFilesDirPath() + File.separator + uid;

		new DeleteFileTask(userPath, new DeleteFileTask.DeleteListener() {
			@Override
			public void onDeleteResult(String result) {
				// As in deleteTrip, all rows are dropped only once the folder removal reports "1".
				if (result.equals("1")) {
					OfflineInfoDao.getInstance().deleteAll();
					logInfos(loadAllLocalInfos(), "DB");
				}
			}
		}).execute();

	}

}
