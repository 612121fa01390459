/*
 * Stores IM users and chats in two SQLite tables (one user row per uid, one chat row per chat id)
 * through a DBIMUserAdapter opened for the openId that RequestHeader holds. The insert-or-update
 * methods first look up the key, then call the matching update or insert, and both of those build
 * their columns with a private *2Value mapper. Reads run a query and turn rows back into objects
 * with a cursor2* mapper. Single chats are read by joining the chat table to the user table on
 * uid, while groups keep member uids in one column joined by "####" and resolve each member with
 * its own user query. Deleting a chat only sets a flag, which getAllGroup and getGroup filter out.
 */
package com.dorletix.im.db.Dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.db.Dao.DBIMUserDes.T_IMSingle;
import com.dorletix.im.db.Dao.DBIMUserDes.T_IMUser;
import com.dorletix.im.packets.RequestHeader;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.config.ImUtils;
import com.dorletix.messaging.protocol.im.OnlineStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBIMUserDao {
    // key = owner openId    value = UserDao
    private static Map<String, DBIMUserDao> mDaoMap;
    private DBIMUserAdapter mAdapter;
    public static final String SPE = "####";

    /**
     * Looks up the DAO by the openId current at call time, so after a login switch the next call
     * returns a different instance backed by a different adapter. The get and put share the class
     * lock, so two threads asking for the same owner get one instance.
     */
    public static DBIMUserDao getInstance() {

        if (mDaoMap == null) {
            synchronized (DBIMUserDao.class) {
                if (mDaoMap == null) {
                    mDaoMap = new HashMap<String, DBIMUserDao>();
                }
            }
        }
        // A null openId is a legal HashMap key, so it gets its own DAO like any other value.
        String owner = RequestHeader.getInstance().getOpenId();
        synchronized (DBIMUserDao.class) {
            DBIMUserDao mUserDao = mDaoMap.get(owner);
            if (mUserDao == null) {
                mUserDao = new DBIMUserDao(owner);
                mDaoMap.put(owner, mUserDao);
            }
            return mUserDao;
        }
    }

    private DBIMUserDao(String owner) {
        mAdapter = new DBIMUserAdapter(owner);
    }

    /** 插入或者按照uid 更新用户信息  */
    public boolean inserOrUpdateUser(IMUser mUser) {
        boolean inserOrUpdateState = false;
        if (mUser != null) {
            IMUser mCache = findUserByUid(mUser.getUid());
            if (mCache != null) {
                inserOrUpdateState = updateUser(mUser);
            }
            else {
                inserOrUpdateState = insertUser(mUser);
            }
        }
        return inserOrUpdateState;
    }

    /** 根据uid 查找用户 */
    public IMUser findUserByUid(long uid) {
        IMUser mIMUser = null;
        String where = T_IMUser.uid + " = ?  ";
        // The uid is bound as text, which matches the varchar type of the uid column.
        Cursor cursor = getDB().query(T_IMUser.TABLE_NAME, null, where, new String[] {String.valueOf(uid)}, null, null, null);
        if (cursor != null) {
            // If several rows share a uid, the last one read wins; with no rows the result stays
            // null.
            while (cursor.moveToNext()) {
                mIMUser = cursor2User(cursor);
            }
            cursor.close();
        }
        return mIMUser;
    }

    /** 根据uid 更新用户  */
    public boolean updateUser(IMUser mUser) {
        String where = T_IMUser.uid + " = ?   ";
        ContentValues values = user2Value(mUser);
        // Returns false when no row has this uid; nothing is inserted in that case.
        int count = getDB().update(T_IMUser.TABLE_NAME, values, where, new String[] { String.valueOf(mUser.getUid()) });
        return count > 0;
    }

    private SQLiteDatabase getDB() {
        // Reads also go through the writable database.
        return mAdapter.getWritableDatabase();
    }

    /** 插入用户 */
    public boolean insertUser(IMUser mUser) {
        ContentValues values = user2Value(mUser);
        // insert returns the new row id, or -1 on failure, so a failed insert returns false.
        int count = (int) getDB().insert(T_IMUser.TABLE_NAME, null, values);
        return count > 0;
    }

    /**
     * 通过chatId 获取联系人信息
     */
    public synchronized SJBContacts getContactsByChatId(long chatID) {

        // Both tables have uid and name columns, so the name is taken from t_imuser, and the
        // aliases fix the column names that cursor2Contacts looks up.
        String sqlStr = "SELECT   t_all_chat." + T_IMSingle.UIDS + " , t_all_chat." + T_IMSingle.CONVERSIOTION_ID + " AS " +
                                T_IMSingle.CONVERSIOTION_ID + " , t_imuser." + T_IMUser.name + " AS " + T_IMUser.name +
                                " , " + T_IMUser.contactsRole + " , " + T_IMUser.contactsStatus + " , " + T_IMUser.headImageURL +
                                " From t_all_chat INNER JOIN t_imuser    ON t_all_chat." + T_IMSingle.UIDS + " = " +
                                "t_imuser." + T_IMUser.uid + " where t_all_chat." + T_IMSingle.CONVERSIOTION_ID + " = " +
                                String.valueOf(chatID) + " AND  t_all_chat." + T_IMSingle.IS_GROUP + " = " + T_IMSingle.SINGLE;

        Cursor mCursor = getDB().rawQuery(sqlStr, null);
        SJBContacts mContacts = null;
        while (mCursor.moveToNext()) {
            mContacts = cursor2Contacts(mCursor);
        }
        mCursor.close();
        return mContacts;
    }

    public synchronized IMUser getCurrentUser(long uid) {
        return findUserByUid(uid);
    }

    /**
     * 通过uid 获取联系人信息
     */
    public synchronized SJBContacts getContactsByUid(long uid) {

        String sqlStr = "SELECT   t_all_chat." + T_IMSingle.UIDS + " , t_all_chat." + T_IMSingle.CONVERSIOTION_ID + " AS " +
                T_IMSingle.CONVERSIOTION_ID + " , t_imuser." + T_IMUser.name + " AS " + T_IMUser.name +
                " , " + T_IMUser.contactsRole + " , " + T_IMUser.contactsStatus + " , " + T_IMUser.headImageURL +
                " From t_all_chat INNER JOIN t_imuser    ON t_all_chat." + T_IMSingle.UIDS + " = " +
                "t_imuser." + T_IMUser.uid + " where t_imuser." + T_IMUser.uid + " = " +
                String.valueOf(uid) + " AND  t_all_chat." + T_IMSingle.IS_GROUP + " = " + T_IMSingle.SINGLE;

        // Logs the full SQL at error level on every call.
        Logger2.e("sqlStr = %s", sqlStr);

        Cursor mCursor = getDB().rawQuery(sqlStr, null);
        SJBContacts mContacts = null;
        if (mCursor.moveToNext()) {
            mContacts = cursor2Contacts(mCursor);
        }
        Logger2.e("SJBContacts  %s", mContacts);
        mCursor.close();
        return mContacts;
    }

    /**
     * 获取所有的联系人信息
     */
    public synchronized ArrayList<SJBContacts> getAllContactses() {

        String sqlStr = "SELECT   t_all_chat." + T_IMSingle.UIDS + "  AS " + T_IMSingle.UIDS + " , t_all_chat." + T_IMSingle.CONVERSIOTION_ID + " AS " +
                T_IMSingle.CONVERSIOTION_ID + " , t_imuser." + T_IMUser.name + " AS " + T_IMUser.name +
                " , " + T_IMUser.contactsRole + " , " + T_IMUser.contactsStatus + " , " + T_IMUser.headImageURL +
                " From t_all_chat INNER JOIN t_imuser    ON t_all_chat." + T_IMSingle.UIDS + " = " +
                "t_imuser." + T_IMUser.uid + " where t_all_chat." + T_IMSingle.IS_GROUP + " = " + T_IMSingle.SINGLE;

        Cursor mCursor = getDB().rawQuery(sqlStr, null);
        ArrayList<SJBContacts> mContactses = new ArrayList<SJBContacts>();
        while (mCursor.moveToNext()) {
            SJBContacts mContacts = cursor2Contacts(mCursor);
            mContactses.add(mContacts);
        }
        Logger2.e("SJBContacts  %s", mContactses);
        mCursor.close();
        return mContactses;
    }

    /**
     * Counts rows with this chat id regardless of is_group or is_delete, so a deleted or group row
     * still counts as present and leads to an update rather than a new insert.
     */
    private boolean hasContactsOrGroup(long chatId) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ?    ";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, new String[] { String.valueOf(chatId) }, null, null, null);
        boolean result = false;
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            result = count > 0;
        }
        return result;
    }

    /** 插入或者更新 联系人或者群信息 */
    public boolean inserOrUpdatetmContacts(SJBContacts mContacts) {
        boolean result = false;
        if (mContacts != null) {
            result = hasContactsOrGroup(mContacts.getChatId());
            if (result) {
                result = updateContacts(mContacts);
            }
            else {
                result = insertContacts(mContacts);
            }
        }
        return result;
    }

    /**
     * Writes only the chat row. The join-based reads see it only once a t_imuser row with the same
     * uid exists, for example one saved through inserOrUpdateUser.
     */
    public boolean insertContacts(SJBContacts mContacts) {
        ContentValues values = contacts2Value(mContacts);
        int count = (int) getDB().insert(T_IMSingle.TABLE_NAME, null, values);
        return count > 0;
    }

    public boolean updateContacts(SJBContacts mContacts) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ?  ";
        ContentValues values = contacts2Value(mContacts);
        // Matches on chat id alone, so saving a contact under a group's chat id overwrites that
        // row and sets is_group to SINGLE. is_delete is not written, so a deleted chat stays
        // flagged.
        int count = getDB().update(T_IMSingle.TABLE_NAME, values, where, new String[] { String.valueOf(mContacts.getChatId()) });
        return count > 0;
    }

    /**
     * getContactsRole() is dereferenced, so the user must carry a role; a null status is stored as
     * the OFFLINE value.
     */
    private ContentValues user2Value(IMUser user) {
        ContentValues values = new ContentValues();
        values.put(T_IMUser.uid, user.getUid());
        values.put(T_IMUser.name, user.getName());
        values.put(T_IMUser.contactsRole, user.getContactsRole().getType());
        values.put(T_IMUser.headImageURL, user.getHeadImageURL());
        int onlineState = OnlineStatus.OFFLINE.getValue();
        if (user.getContactsStatus() != null) {
            onlineState = user.getContactsStatus().getValue();
        }
        values.put(T_IMUser.contactsStatus, onlineState);
        return values;
    }

    /**
     * The uid column is text and is parsed back with Long.valueOf, which throws
     * NumberFormatException for a null or non-numeric value.
     */
    private IMUser cursor2User(Cursor cursor) {
        IMUser mUser = new IMUser();
        mUser.setUid(Long.valueOf(cursor.getString(cursor.getColumnIndex(T_IMUser.uid))))
                .setContactsRole(IMUser.SJBContactsRole.valueOf(cursor.getInt(cursor.getColumnIndex(T_IMUser.contactsRole))))
                .setHeadImageURL(cursor.getString(cursor.getColumnIndex(T_IMUser.headImageURL)))
                .setName(cursor.getString(cursor.getColumnIndex(T_IMUser.name)))
                .setContactsStatus(OnlineStatus.findByValue(cursor.getInt(cursor.getColumnIndex(T_IMUser.contactsStatus))));
        return mUser;
    }

    /**
     * getIMUser() must be non-null. The row is always marked SINGLE, and the chat's own name goes
     * into the name column.
     */
    private ContentValues contacts2Value(SJBContacts _sjbContacts) {
        ContentValues values = new ContentValues();
        values.put(T_IMSingle.CONVERSIOTION_ID, String.valueOf(_sjbContacts.getChatId()));
        values.put(T_IMSingle.UIDS, String.valueOf(_sjbContacts.getIMUser().getUid()));
        values.put(T_IMSingle.IS_GROUP, T_IMSingle.SINGLE);
        values.put(T_IMSingle.NAME, _sjbContacts.getName());
        return values;
    }

    /**
     * Works only on cursors from the join queries: contactsRole, contactsStatus and headImageURL
     * exist only in t_imuser, and name is the user's name, not the chat's.
     */
    private SJBContacts cursor2Contacts(Cursor cursor) {

        SJBContacts mSJBContacts = new SJBContacts();
        mSJBContacts.setChatId(Long.valueOf(cursor.getString(cursor.getColumnIndex(T_IMSingle.CONVERSIOTION_ID))));
        long uid = Long.valueOf(cursor.getString(cursor.getColumnIndex(T_IMSingle.UIDS)));
        String name = cursor.getString(cursor.getColumnIndex(T_IMUser.name));
        String headerUrl = cursor.getString(cursor.getColumnIndex(T_IMUser.headImageURL));
        IMUser.SJBContactsRole role = IMUser.SJBContactsRole.valueOf(cursor.getInt(cursor.getColumnIndex(T_IMUser.contactsRole)));
        OnlineStatus mStatus = OnlineStatus.findByValue(cursor.getInt(cursor.getColumnIndex(T_IMUser.contactsStatus)));
        IMUser mIMUser = new IMUser(uid, role, name, headerUrl, mStatus);
        mSJBContacts.setIMUser(mIMUser);
        return mSJBContacts;
    }

    /**
     * Resets is_delete to DELETE_NOT, so saving a deleted group through insert or update makes it
     * visible again. String.valueOf turns a null group name into the text "null".
     */
    private ContentValues Group2Value(SJBGroup _sjbGroup) {
        ContentValues values = new ContentValues();
        values.put(T_IMSingle.IS_DELETE, T_IMSingle.DELETE_NOT);
        values.put(T_IMSingle.CONVERSIOTION_ID, String.valueOf(_sjbGroup.getChatId()));
        values.put(T_IMSingle.NAME, String.valueOf(_sjbGroup.getName()));
        values.put(T_IMSingle.IS_GROUP, T_IMSingle.Group);
        // When CollectionUtil.isListMoreOne rejects the member list, getUIdStr returns null and
        // the uid column is written as null.
        values.put(T_IMSingle.UIDS, getUIdStr(_sjbGroup.getContactses()));
        return values;
    }

    /**
     * uid中间用####间隔
     */
    private String getUIdStr(ArrayList<IMUser> _users) {
        String uids = null;
        if (CollectionUtil.isListMoreOne(_users)) {

            for (int i = 0; i < _users.size(); i++) {
                if (i == 0) {
                    uids = "" + _users.get(i).getUid();
                }
                else {
                    uids = uids + SPE + _users.get(i).getUid();
                }
            }
        }
        return uids;
    }

    /** 解析群组里面的用户信息 */
    private ArrayList<IMUser> convertUsers(String uids) {
        ArrayList<IMUser> mUsers = null;
        if (!StringUtils.isEmpty(uids)) {
            mUsers = new ArrayList<IMUser>();
            if (uids.contains(SPE)) {
                String[] uidStrs = uids.split(SPE);
                for (String uid : uidStrs) {
                    IMUser mIMUser = convertUserByUid(uid);
                    if (mIMUser != null) {
                        mUsers.add(mIMUser);
                    }
                }
            }
            else {
                IMUser mIMUser = convertUserByUid(uids);
                if (mIMUser != null) {
                    mUsers.add(mIMUser);
                }
            }
        }
        return mUsers;
    }

    /** 获取所有的群组 */
    public ArrayList<SJBGroup> getAllGroup() {
        String where = T_IMSingle.IS_GROUP + " = 1 And " + T_IMSingle.IS_DELETE + " = 0";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, null, null, null, null);
        ArrayList<SJBGroup> list = null;
        if (cursor != null) {
            ArrayList<SJBGroup> mGroups = new ArrayList<SJBGroup>();
            while (cursor.moveToNext()) {
                SJBGroup mGroup = cursor2Group(cursor);
                mGroups.add(mGroup);
            }
            cursor.close();
            list = mGroups;
        }
        return list;
    }

    /** 解析群组里面的用户信息 */
    private IMUser convertUserByUid(String uid) {
        IMUser mIMUser = null;
        if (!StringUtils.isEmpty(uid)) {
            mIMUser = findUserByUid(Long.valueOf(uid));
        }
        return mIMUser;
    }

    private SJBGroup cursor2Group(Cursor cursor) {
        SJBGroup mGroup = new SJBGroup();
        mGroup.setChatId(Long.valueOf(cursor.getString(cursor.getColumnIndex(T_IMSingle.CONVERSIOTION_ID))));
        String name = cursor.getString(cursor.getColumnIndex(T_IMSingle.NAME));
        String uids = cursor.getString(cursor.getColumnIndex(T_IMSingle.UIDS));
        mGroup.setName(name);
        ArrayList<IMUser> mIMUsers = convertUsers(uids);
        // When isListMoreOne rejects the resolved members, setContactses is not called and the
        // group keeps whatever member list SJBGroup starts with.
        if (CollectionUtil.isListMoreOne(mIMUsers)) {
            mGroup.setContactses(mIMUsers);
        }
        return mGroup;
    }

    /*
     * 插入或者更新群信息
     */
    public boolean inserOrUpdatetGroup(SJBGroup mGroup) {
        boolean result = false;
        if (mGroup != null) {
            result = hasContactsOrGroup(mGroup.getChatId());
            if (result) {
                result = updateGroup(mGroup);
            }
            else {
                result = insertGroup(mGroup);
            }
        }
        return result;
    }

    public boolean insertGroup(SJBGroup mGroup) {
        ContentValues values = Group2Value(mGroup);
        int count = (int) getDB().insert(T_IMSingle.TABLE_NAME, null, values);
        return count > 0;
    }

    /**
     * Searches every chat row, single or group and deleted or not. It matches a name substring or
     * an exact uid column value. For keyword "ab" the arguments are "%ab%" and "ab". Because group
     * rows store "7####9"-style strings, the exact match can hit a group only when the string
     * equals the keyword. The result is never null.
     */
    public ArrayList<AbsContacts> findChats(String keyword){
        keyword = ImUtils.formatKeyword(keyword);
        String where = T_IMSingle.NAME + " LIKE ? OR " +
                T_IMSingle.UIDS + " = ? ";
        String selectArgs[] = new String[]{"%"+ keyword +"%",keyword};
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, selectArgs, null, null, null);
        ArrayList<AbsContacts> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor2AbsContact(cursor));
        }
        cursor.close();
        return list;
    }

    private AbsContacts cursor2AbsContact(Cursor cursor) {
        AbsContacts contacts = new AbsContacts();
        String name = cursor.getString(cursor.getColumnIndex(T_IMSingle.NAME));
        // is_group is read as text and parsed, then mapped through SJBChatType.valueOf.
        int chatType = Integer.parseInt(cursor.getString(cursor.getColumnIndex(T_IMSingle.IS_GROUP)));
        String chatId = cursor.getString(cursor.getColumnIndex(T_IMSingle.CONVERSIOTION_ID));
        contacts.setChatId(Long.parseLong(chatId));
        contacts.setName(name);
        contacts.setChatType(AbsContacts.SJBChatType.valueOf(chatType));
        return  contacts;
    }

    public boolean updateGroup(SJBGroup mGroup) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ?  ";
        ContentValues values = Group2Value(mGroup);
        int count = getDB().update(T_IMSingle.TABLE_NAME, values, where, new String[] { String.valueOf(mGroup.getChatId()) });
        return count > 0;
    }

    /**
     * Returns null when no row matches or the group is flagged deleted. Only the first matching
     * row is used.
     */
    public SJBGroup getGroup(long chatId) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ? And " + T_IMSingle.IS_GROUP + " =  1 And " + T_IMSingle.IS_DELETE +
                " = 0";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, new String[] { chatId + "" }, null, null, null);
        SJBGroup group = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                group = cursor2Group(cursor);
            }
            cursor.close();
        }
        return group;
    }

    /**
     * An unknown chat id makes isGroup false, so the single path runs and returns null. A deleted
     * group passes isGroup but getGroup filters it out, giving null. A deleted single chat is
     * still returned.
     */
    public AbsContacts getSingleOrGroup(long chatId) {
        AbsContacts mUnit;
        if (isGroup(chatId)) {
            mUnit = getGroup(chatId);
            if (mUnit != null) {
                mUnit.setChatType(AbsContacts.SJBChatType.GROUP);
            }
        }
        else {
            mUnit = getContactsByChatId(chatId);
            if (mUnit != null) {
                mUnit.setChatType(AbsContacts.SJBChatType.PERSIONAL);
            }
        }
        return mUnit;
    }

    /** 是否是群组 */
    public boolean isGroup(long chatId) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ?  ";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, new String[] { String.valueOf(chatId) }, null, null,
                null);

        boolean isGroup = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex(T_IMSingle.IS_GROUP)) == 1) {
                        isGroup = true;
                    }
                    else {
                        isGroup = false;
                    }
                }
            }
            cursor.close();
        }
        return isGroup;
    }

    /**
     * Does not check is_delete, so deleted groups still report their members. Long.valueOf throws
     * on a non-numeric piece. For example, "7####9" gives [7, 9].
     */
    public List<Long> getGroupUidsByChatId(long chatId) {
        String where = T_IMSingle.CONVERSIOTION_ID + " =  ?  " + "AND " + T_IMSingle.IS_GROUP + " =  1";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, new String[] { String.valueOf(chatId) }, null, null,
                null);
        List<Long> mChatUIds = null;
        if (cursor != null) {
            mChatUIds = new ArrayList<Long>();
            if (cursor.moveToNext()) {
                String uids = cursor.getString(cursor.getColumnIndex(T_IMSingle.UIDS));
                // A stored value without "####" (one uid) yields that uid. A missing row yields an
                // empty list; null only when the cursor is null.
                if (!StringUtils.isEmpty(uids)) {
                    String[] uidsStr = uids.split(SPE);
                    for (String uid : uidsStr) {
                        mChatUIds.add(Long.valueOf(uid));
                    }
                }
            }
            cursor.close();
        }

        return mChatUIds;
    }

    /** 获取所有有效的chatids */
    public List<Long> getAllChatIDs() {
        String where = T_IMSingle.IS_DELETE + " =  ? ";
        Cursor cursor = getDB().query(T_IMSingle.TABLE_NAME, null, where, new String[] { T_IMSingle.DELETE_NOT + "" }, null, null,
                null);
        List<Long> allChatUIds = null;
        if (cursor != null) {
            allChatUIds = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                Long uid = cursor.getLong(cursor.getColumnIndex(T_IMSingle.CONVERSIOTION_ID));
                allChatUIds.add(uid);
            }
            cursor.close();
        }
        return allChatUIds;
    }

    /** 删除群或者单聊 */
    public boolean deleteGroupOrSingle(long chatId) {
        String where = T_IMSingle.CONVERSIOTION_ID + " = ?  ";
        ContentValues values = new ContentValues();
        values.put(T_IMSingle.IS_DELETE, T_IMSingle.DELETE);
        int count = getDB().update(T_IMSingle.TABLE_NAME, values, where, new String[] { String.valueOf(chatId) });
        return count > 0;
    }
}
