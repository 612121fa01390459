/*
 * Stores IM user profiles and chat entries, both single contacts and groups, in a per-account
 * SQLite database. getInstance hands out one DAO per logged-in OAuth id. Profiles live in the user
 * table keyed by uid. Each chat is one all-chat row keyed by chat_id, where is_group tells a
 * personal chat from a group and is_delete hides groups. Personal contacts are read by joining a
 * chat row's uid to the user table. A group row keeps its member uids as one SEPARATOR-joined
 * string that is split and resolved against the user table on read. The save methods check whether
 * the row exists and then update or insert, so callers need no lookup first.
 */
package com.dorletix.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.config.ImUtils;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.messaging.protocol.im.OnlineStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人相关的数据库操作封装. 与之相关的表是：User和AllChat
 *
 * @see ImDbSchema
 */
public class ContactsDao {
    /** 表示分割符 */
    public static final String SEPARATOR = "####";
    /**
     * Gives access to this account's database file; every query reaches it through getDatabase.
     */
    private ChatDbHelper2 dbHelper;
    /**
     * Maps each OAuth id to its DAO, filled lazily by getInstance; lookups and inserts happen
     * under the class lock.
     */
    private static Map<String, ContactsDao> instances;

    private ContactsDao(String userId) {
        dbHelper = new ChatDbHelper2(userId);
    }

    public static ContactsDao getInstance() {
        // Double-checked creation, so concurrent first calls end up sharing one map.
        if (instances == null) {
            synchronized (ContactsDao.class) {
                if (instances == null) {
                    instances = new HashMap<String, ContactsDao>();
                }
            }
        }

        // The DAO depends on the account logged in at call time. A reference kept across an
        // account switch still points at the previous account's database.
        String userId = AuthManager.getInstance().getOauthId();
        // Get-or-create runs under one lock, so two threads asking for the same id receive the
        // same DAO and only one helper is built.
        synchronized (ContactsDao.class) {
            ContactsDao dao = instances.get(userId);
            if (dao == null) {
                dao = new ContactsDao(userId);
                instances.put(userId, dao);
            }
            return dao;
        }
    }

    /**
     * 用户表相关操作
     * 
     * @see ImDbSchema.ImUserTable
     */
    /** 增加或更新一个User */
    public boolean saveUser(IMUser user) {
        // Upsert keyed on uid: an existing row is updated in place, otherwise a new row is
        // inserted. A null user returns false without touching the database.
        boolean result = false;
        if (user != null) {
            if (getUserById(user.getUid()) != null) {
                result = updateUser(user);
            } else {
                result = insertUser(user);
            }
        }
        return result;
    }

    /** 根据uid获取IMUser */
    public IMUser getUserById(long uid) {
        IMUser user = null;
        String whereStr = ImDbSchema.ImUserTable.COLUMN_UID + " = ?  ";
        // The uid is bound as a string parameter and compared against the text uid column.
        Cursor cursor = getDatabase().query(ImDbSchema.ImUserTable.IM_USER_TABLE, null, whereStr, new String[] { String.valueOf(uid) }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // If several rows share the uid, the loop leaves the last one in user.
                while (cursor.moveToNext()) {
                    user = readUser(cursor);
                }
                cursor.close();
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return user;
    }

    /** 更新用户信息 */
    public boolean updateUser(IMUser user) {
        String whereStr = ImDbSchema.ImUserTable.COLUMN_UID + " = ?   ";
        ContentValues values = buildUserValues(user);
        // True only when at least one row matched the uid. A user that is not stored yet returns
        // false rather than being inserted; saveUser covers that case.
        return getDatabase().update(ImDbSchema.ImUserTable.IM_USER_TABLE, values, whereStr,
            new String[] { String.valueOf(user.getUid()) }) > 0;
    }

    private SQLiteDatabase getDatabase() {
        return dbHelper.getDatabase();
    }

    /** 将用户插入数据库 */
    public boolean insertUser(IMUser user) {
        ContentValues values = buildUserValues(user);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, which makes this method
        // return false.
        long id = getDatabase().insert(ImDbSchema.ImUserTable.IM_USER_TABLE, null, values);
        return (int) id > 0;
    }

    /**
     * 功能描述：根据chatId获取单聊联系人
     *
     * @param chatId
     */
    public synchronized SJBContacts getChatContacts(long chatId) {
        SJBContacts contacts = null;
        // Joins the chat row to the user table on uid and keeps only personal rows with this
        // chat_id. Both tables have a name column, so the user table's name is aliased to make the
        // contact's name come from the profile. A chat whose uid has no user row yields no result.
        String sqlStr = "SELECT   " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_UID +
                " , " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " AS " +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " , " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "." +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " AS " +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL +
                " From " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                " INNER JOIN " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "    ON " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_UID + " = "
                        + ImDbSchema.ImUserTable.IM_USER_TABLE + "." + ImDbSchema.ImUserTable.COLUMN_UID + " where "
                        + ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_CHAT_ID
                        + " = " + String.valueOf(chatId) + " AND  " + ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "."
                        + ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " = " + ImDbSchema.AllChatTable.TYPE_PERSONAL;
        Cursor cursor = getDatabase().rawQuery(sqlStr, null);
        // No joined row, or no cursor, gives null; the cursor is closed on the way out.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            // Should several rows match, the last one read is returned.
            while (cursor.moveToNext()) {
                contacts = readContacts(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return contacts;
    }

    /**
     * 功能描述：根据uid获取用户
     *
     * @param uid
     */
    public synchronized IMUser getUser(long uid) {
        // Same lookup as getUserById, but serialized with the other synchronized readers of this
        // DAO.
        return getUserById(uid);
    }

    /** 按用户表的uid获取单聊 SJBContacts对象 */
    public synchronized SJBContacts getContactsByChatId(long chatId) {
        SJBContacts contacts = null;
        // Same join as getChatContacts, but the argument is compared with the user table's uid
        // rather than the chat_id column. With chat_id 5 and uid 42, passing 42 finds the contact
        // and passing 5 does not.
        String sqlStr = "SELECT   " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_UID +
                " , " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " AS " +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " , " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "." +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " AS " +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL +
                " From " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                " INNER JOIN " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "    ON " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_UID + " = "
                        + ImDbSchema.ImUserTable.IM_USER_TABLE + "." + ImDbSchema.ImUserTable.COLUMN_UID + " where "
                        + ImDbSchema.ImUserTable.IM_USER_TABLE + "." + ImDbSchema.ImUserTable.COLUMN_UID + " = "
                        + String.valueOf(chatId) + " AND  " + ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "."
                        + ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " = " + ImDbSchema.AllChatTable.TYPE_PERSONAL;
        Logger2.debug("sqlStr = %s", sqlStr);

        Cursor cursor = getDatabase().rawQuery(sqlStr, null);
        // Only the first matching row is read; null when nothing matches.
        if (cursor.moveToNext()) {
            contacts = readContacts(cursor);
        }
        Logger2.debug("SJBContacts %s", contacts);
        cursor.close();
        return contacts;
    }

    /** 获取所有单聊联系人 SJBContacts */
    public synchronized ArrayList<SJBContacts> getAllContacts() {
        ArrayList<SJBContacts> contactsList = null;
        // Returns every personal chat row that has a matching user row, in the order the database
        // returns them. There is no delete-flag condition.
        String sqlStr = "SELECT   " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_UID +
                "  AS " +
                ImDbSchema.AllChatTable.COLUMN_UID +
                " , " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " AS " +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " , " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "." +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " AS " +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL +
                " From " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                " INNER JOIN " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "    ON " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_UID + " = "
                        + ImDbSchema.ImUserTable.IM_USER_TABLE + "." + ImDbSchema.ImUserTable.COLUMN_UID + " where "
                        + ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_IS_GROUP
                        + " = " + ImDbSchema.AllChatTable.TYPE_PERSONAL;
        Cursor cursor = getDatabase().rawQuery(sqlStr, null);

        // The list is empty, never null, when no row matches.
        contactsList = new ArrayList<SJBContacts>();
        while (cursor.moveToNext()) {
            SJBContacts contact = readContacts(cursor);
            contactsList.add(contact);
        }
        Logger2.debug("SJBContacts  %s", contactsList);
        cursor.close();
        return contactsList;
    }

    /** 分页获取单聊联系人，每页50条 */
    public synchronized ArrayList<SJBContacts> getContactsPage(int offset) {
        ArrayList<SJBContacts> contactsList = null;
        // offset counts rows, not pages. For example, offset 100 returns rows 101 to 150. A list
        // shorter than 50, or empty, marks the end. No sort order is given, so pages follow the
        // database's row order.
        String sqlStr = "SELECT   " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_UID +
                "  AS " +
                ImDbSchema.AllChatTable.COLUMN_UID +
                " , " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                "." +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " AS " +
                ImDbSchema.AllChatTable.COLUMN_CHAT_ID +
                " , " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "." +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " AS " +
                ImDbSchema.ImUserTable.COLUMN_NAME +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS +
                " , " +
                ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL +
                " From " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE +
                " INNER JOIN " +
                ImDbSchema.ImUserTable.IM_USER_TABLE +
                "    ON " +
                ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_UID + " = "
                        + ImDbSchema.ImUserTable.IM_USER_TABLE + "." + ImDbSchema.ImUserTable.COLUMN_UID + " where "
                        + ImDbSchema.AllChatTable.ALL_CHAT_TABLE + "." + ImDbSchema.AllChatTable.COLUMN_IS_GROUP
                        + " = " + ImDbSchema.AllChatTable.TYPE_PERSONAL + " Limit 50 Offset "
                        + offset;
        Cursor cursor = getDatabase().rawQuery(sqlStr, null);

        contactsList = new ArrayList<SJBContacts>();
        while (cursor.moveToNext()) {
            SJBContacts contact = readContacts(cursor);
            contactsList.add(contact);
        }
        Logger2.debug("SJBContacts  %s", contactsList);
        cursor.close();
        return contactsList;
    }

    /** 判断当前chatid 是否存在于 ALL_CHAT表中 */
    private boolean hasChat(long chatId) {
        // Matches any row with this chat_id whatever its is_group or is_delete value. So
        // saveContacts and saveGroup treat a chat_id stored as the other kind as existing and
        // overwrite that row.
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ?    ";
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { String.valueOf(chatId) }, null, null, null);
        if (cursor == null) {
            return false;
        }
        boolean result = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * 功能描述：保存SJBContacts
     *
     * @param contacts
     */
    public boolean saveContacts(SJBContacts contacts) {
        boolean result = false;
        if (contacts != null) {
            // Upsert keyed on chat_id: an existing chat row is rewritten, otherwise a new one is
            // inserted. A null argument returns false.
            if (hasChat(contacts.getChatId())) {
                result = updateContacts(contacts);
            } else {
                result = insertContacts(contacts);
            }
        }
        return result;
    }

    /** 插入到 all_chat */
    public boolean insertContacts(SJBContacts contacts) {
        ContentValues values = buildContactsValues(contacts);
        long id = getDatabase().insert(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, values);
        return (int) id > 0;
    }

    /**
     * 功能描述：插入联系人列表
     *
     * @param contactsList
     */
    public boolean insertContactsList(List<SJBContacts> contactsList) {
        // All inserts share one transaction, so an exception rolls back every row and returns
        // false. On success the result reflects only the last insert's row id. An empty list
        // returns false because rowId stays -1.
        long rowId = -1;
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        ContentValues values = null;
        try {
            for (SJBContacts contacts : contactsList) {
                values = buildContactsValues(contacts);
                rowId = database.insert(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, values);
            }
            // Without this mark, endTransaction in the finally block rolls the inserts back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            rowId = -1;
        } finally {
            database.endTransaction();
        }
        return rowId > 0;
    }

    /** 修改联系人信息 */
    public boolean updateContacts(SJBContacts contacts) {
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ?  ";
        ContentValues values = buildContactsValues(contacts);
        // Rewrites chat_id, uid, is_group and name of the matching row. is_delete is not in the
        // values, so an existing delete flag is kept.
        return getDatabase().update(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, values, whereStr,
            new String[] { String.valueOf(contacts.getChatId()) }) > 0;
    }

    /**
     * Maps an IMUser onto the five user-table columns. The role is stored as its numeric type.
     */
    private ContentValues buildUserValues(IMUser user) {
        ContentValues values = new ContentValues();
        values.put(ImDbSchema.ImUserTable.COLUMN_UID, user.getUid());
        values.put(ImDbSchema.ImUserTable.COLUMN_NAME, user.getName());
        values.put(ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE, user.getContactsRole().getType());
        values.put(ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL, user.getHeadImageURL());
        // When the user has no status, the OFFLINE value is stored, so the column always gets an
        // explicit value and never its schema default.
        int status = OnlineStatus.OFFLINE.getValue();
        if (user.getContactsStatus() != null) {
            status = user.getContactsStatus().getValue();
        }
        values.put(ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS, status);
        return values;
    }

    /**
     * Columns are found by name, so any cursor over the user table works. The uid is stored as
     * text and parsed back with Long.valueOf, which throws for a non-numeric value.
     */
    private IMUser readUser(Cursor cursor) {
        IMUser user = new IMUser();
        user.setUid(
            Long.valueOf(cursor.getString(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_UID))))
                .setContactsRole(IMUser.SJBContactsRole.valueOf(
                    cursor.getInt(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE))))
                .setHeadImageURL(cursor.getString(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL)))
                .setName(cursor.getString(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_NAME)))
                .setContactsStatus(OnlineStatus.findByValue(
                    cursor.getInt(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS))));
        return user;
    }

    private ContentValues buildContactsValues(SJBContacts contacts) {
        ContentValues values = new ContentValues();
        // chat_id and uid are written as strings. The readers parse them back with Long.valueOf.
        values.put(ImDbSchema.AllChatTable.COLUMN_CHAT_ID, String.valueOf(contacts.getChatId()));
        // With no IMUser the uid column is left out of the values. An insert then stores the
        // column default, and an update keeps the stored uid.
        if (contacts.getIMUser() != null) {
            values.put(ImDbSchema.AllChatTable.COLUMN_UID, String.valueOf(contacts.getIMUser().getUid()));
        }
        // Every contact write forces the row to personal, even when the same chat_id was stored as
        // a group.
        values.put(ImDbSchema.AllChatTable.COLUMN_IS_GROUP, ImDbSchema.AllChatTable.TYPE_PERSONAL);
        values.put(ImDbSchema.AllChatTable.COLUMN_NAME, contacts.getName());
        return values;
    }

    /**
     * Expects the cursor columns produced by the join queries: chat_id, uid, name, contactsRole,
     * contactsStatus and headImageURL. Because of the alias in those queries, name here is the
     * user profile's name.
     */
    private SJBContacts readContacts(Cursor cursor) {
        SJBContacts contacts = new SJBContacts();
        long chatId =
            Long.valueOf(
                cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_CHAT_ID)));
        contacts.setChatId(chatId);
        long uid =
            Long.valueOf(cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_UID)));
        String name = cursor.getString(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_NAME));
        String headImageURL =
            cursor.getString(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_HEAD_IMAGE_URL));

        IMUser.SJBContactsRole contactsRole =
            IMUser.SJBContactsRole.valueOf(
                cursor.getInt(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_CONTACTS_ROLE)));
        OnlineStatus onlineStatus =
            OnlineStatus.findByValue(
                cursor.getInt(cursor.getColumnIndex(ImDbSchema.ImUserTable.COLUMN_CONTACTS_STATUS)));
        // The joined profile columns become a new IMUser attached to the contact; only chat_id is
        // set on the contact itself.
        contacts.setIMUser(new IMUser(uid, contactsRole, name, headImageURL, onlineStatus));
        return contacts;
    }

    private ContentValues buildGroupValues(SJBGroup group) {
        ContentValues values = new ContentValues();
        // Every group write resets is_delete to FLAG_NONE. Saving or updating a group that
        // markDeleted had hidden therefore makes it visible again.
        values.put(ImDbSchema.AllChatTable.COLUMN_IS_DELETE, ImDbSchema.AllChatTable.FLAG_NONE);
        values.put(ImDbSchema.AllChatTable.COLUMN_CHAT_ID, String.valueOf(group.getChatId()));
        values.put(ImDbSchema.AllChatTable.COLUMN_NAME, String.valueOf(group.getName()));
        values.put(ImDbSchema.AllChatTable.COLUMN_IS_GROUP, ImDbSchema.AllChatTable.TYPE_GROUP);
        // Members go into the uid column as a single joined string, or null when there are none.
        values.put(ImDbSchema.AllChatTable.COLUMN_UID, joinUids(group.getContactses()));
        return values;
    }

    /**
     * Members with uids 7, null and 9 give "7####9". Null entries are skipped, and an empty or
     * null list gives null.
     */
    private String joinUids(ArrayList<IMUser> contactses) {
        String uids = null;
        if (CollectionUtil.isNotEmpty(contactses)) {
            for (int i = 0; i < contactses.size(); i++) {
                if (contactses.get(i) != null) {
                    if (uids == null) {
                        uids = "";
                        if (contactses.get(i) != null) {
                            uids += contactses.get(i).getUid();
                        }
                    } else {
                        uids += SEPARATOR + contactses.get(i).getUid();
                    }
                }

            }
        }
        return uids;
    }

    /**
     * Reverse of joinUids. "7####9" is split into "7" and "9", and each is resolved through
     * getUserById. Ids with no user row are dropped, so the list can be shorter than the stored
     * ids. Blank input gives null rather than an empty list.
     */
    private ArrayList<IMUser> splitUids(String uids) {
        ArrayList<IMUser> contactses = null;
        if (!StringUtils.isBlank(uids)) {
            contactses = new ArrayList<IMUser>();
            if (uids.contains(SEPARATOR)) {
                // String.split treats its argument as a regular expression; '#' has no special
                // meaning there, so the separator is matched literally.
                String[] userIds = uids.split(SEPARATOR);
                IMUser user = null;
                for (String userId : userIds) {
                    user = getUserFromUids(userId);
                    if (user != null) {
                        contactses.add(user);
                    }
                }
            } else {
                IMUser user = getUserFromUids(uids);
                if (user != null) {
                    contactses.add(user);
                }
            }
        }

        return contactses;
    }

    /**
     * 获取所有群组
     */
    public ArrayList<SJBGroup> getAllGroups() {
        // Group rows that markDeleted has not flagged.
        String whereStr = ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " = " + ImDbSchema.AllChatTable.TYPE_GROUP + " And "
                + ImDbSchema.AllChatTable.COLUMN_IS_DELETE + " = " + ImDbSchema.AllChatTable.FLAG_NONE;
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr, null, null, null,
            null);
        if (cursor == null) {
            return null;
        }
        ArrayList<SJBGroup> groups = new ArrayList<SJBGroup>();
        while (cursor.moveToNext()) {
            // Each row resolves its members one by one against the user table, so the cost grows
            // with the member count.
            SJBGroup group = readGroup(cursor);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }

    /**
     * 功能描述：分页获取群组，每页50条
     *
     * @param offset
     */
    public ArrayList<SJBGroup> getGroupPage(int offset) {
        String whereStr = ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " = " + ImDbSchema.AllChatTable.TYPE_GROUP + " And "
                + ImDbSchema.AllChatTable.COLUMN_IS_DELETE + " = " + ImDbSchema.AllChatTable.FLAG_NONE;
        // A limit string "offset,50" makes SQLite skip offset rows and return the next 50; for
        // example, 100 gives rows 101 to 150. No sort order is given.
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr, null, null,
            null, null, offset + ",50");
        if (cursor == null) {
            return null;
        }
        ArrayList<SJBGroup> groups = new ArrayList<SJBGroup>();
        while (cursor.moveToNext()) {
            SJBGroup group = readGroup(cursor);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }

    /**
     * Blank ids return null without a query. A non-numeric id makes Long.valueOf throw.
     */
    private IMUser getUserFromUids(String uid) {
        IMUser user = null;
        if (!StringUtils.isBlank(uid)) {
            user = getUserById(Long.valueOf(uid));
        }
        return user;
    }

    private SJBGroup readGroup(Cursor cursor) {
        SJBGroup group = new SJBGroup();
        long chatId =
            Long.valueOf(cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_CHAT_ID)));
        group.setChatId(chatId);
        // For group rows, name comes from the chat row itself, since no join is involved.
        String name = cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_NAME));
        String uids = cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_UID));
        // uids 分割
        group.setName(name);
        ArrayList<IMUser> users = splitUids(uids);
        // When no member resolves to a stored user, the group's member list is left unset.
        if (CollectionUtil.isNotEmpty(users)) {
            group.setContactses(users);
        }
        return group;
    }

    /** 将获取到的群聊记录写入本地数据库 */
    public boolean saveGroup(SJBGroup group) {
        boolean result = false;
        // Upsert keyed on chat_id through hasChat, the same way saveContacts works. A null group
        // returns false.
        if (group != null) {
            if (hasChat(group.getChatId())) {
                result = updateGroup(group);
            } else {
                result = insertGroup(group);
            }
        }
        return result;
    }

    /** 将获取到的群聊记录写入本地数据库 */
    public boolean insertGroup(SJBGroup group) {
        // The stored row always has is_group set to TYPE_GROUP and is_delete set to FLAG_NONE.
        ContentValues values = buildGroupValues(group);
        long id = getDatabase().insert(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, values);
        return (int) id > 0;
    }

    /**
     * 功能描述：插入群聊记录列表
     *
     * @param groupList
     */
    public boolean insertGroupList(List<SJBGroup> groupList) {
        // Same transaction rule as insertContactsList: any exception rolls back every row and
        // returns false. Otherwise only the last insert decides the result, and an empty list
        // gives false.
        long rowId = -1;
        ContentValues values = null;
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            database.beginTransaction();
            for (SJBGroup group : groupList) {
                values = buildGroupValues(group);
                rowId = database.insert(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Unlike insertContactsList, the exception is logged before the result is forced to
            // failure.
            Logger2.error("insertGroupList exception %s", "exception=" + e.toString());
            rowId = -1;
        } finally {
            database.endTransaction();
        }
        return rowId > 0;
    }

    /** 从本地获取查找条件的联系人 */
    public ArrayList<AbsContacts> searchContacts(String userOrChatId) {
        // The keyword passes through ImUtils.formatKeyword and is then matched as a substring of
        // name or uid. A group therefore also matches when any member uid contains the keyword.
        // Personal and group rows are both returned, with no delete-flag condition.
        userOrChatId = ImUtils.formatKeyword(userOrChatId);
        String whereStr = ImDbSchema.AllChatTable.COLUMN_NAME + " LIKE ? " + "OR "
                + ImDbSchema.AllChatTable.COLUMN_UID + " LIKE ? ";
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { "%" + userOrChatId + "%", "%" + userOrChatId + "%" }, null, null, null);
        ArrayList<AbsContacts> contactsList = new ArrayList<AbsContacts>();
        while (cursor.moveToNext()) {
            AbsContacts contacts = readAbsContacts(cursor);
            contactsList.add(contacts);
        }

        cursor.close();
        return contactsList;
    }

    /**
     * Reads only name, is_group and chat_id, so no user-table lookup is needed. is_group is parsed
     * from its string form before mapping to a chat type.
     */
    private AbsContacts readAbsContacts(Cursor cursor) {
        AbsContacts contacts = new AbsContacts();
        String name = cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_NAME));
        int isGroup =
            Integer.parseInt(cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_IS_GROUP)));
        long chatId =
            Long.parseLong(cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_CHAT_ID)));
        contacts.setChatId(chatId);
        contacts.setName(name);
        contacts.setChatType(AbsContacts.SJBChatType.valueOf(isGroup));
        return contacts;
    }

    /** 更新 群聊信息 */
    public boolean updateGroup(SJBGroup group) {
        // Rewrites the whole group row, including its member list and the reset of is_delete.
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ?  ";
        ContentValues values = buildGroupValues(group);
        return getDatabase().update(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, values, whereStr,
            new String[] { String.valueOf(group.getChatId()) }) > 0;
    }

    /**
     * 获取群组
     *
     * @param chatId
     */
    public SJBGroup getGroup(long chatId) {
        // The row must have this chat_id, be a group and not be flagged deleted.
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ? And "
                + ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " =  " + ImDbSchema.AllChatTable.TYPE_GROUP + " And "
                + ImDbSchema.AllChatTable.COLUMN_IS_DELETE + " = " + ImDbSchema.AllChatTable.FLAG_NONE;
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { String.valueOf(chatId) }, null, null, null);
        if (cursor == null) {
            return null;
        }
        SJBGroup group = null;
        // Only the first matching row is read; null when none.
        if (cursor.moveToNext()) {
            group = readGroup(cursor);
        }
        cursor.close();
        return group;

    }

    /**
     * 功能描述：根据chatid判断是群组还是个人，然后获取相对应的对象
     *
     * @param chatId
     */
    public AbsContacts getChat(long chatId) {
        // Same lookup as getContact.
        return getContact(chatId);
    }

    public AbsContacts getContact(long chatId) {
        AbsContacts contact = null;
        // isGroup picks the lookup. A group flagged deleted yields null from getGroup. An unknown
        // chat_id takes the personal path, which returns null when no joined row exists.
        if (isGroup(chatId)) {
            contact = getGroup(chatId);
            if (contact != null) {
                // Neither getGroup nor getChatContacts sets the chat type, so it is set here from
                // the branch taken.
                contact.setChatType(AbsContacts.SJBChatType.GROUP);
            }
        } else {
            contact = getChatContacts(chatId);
            if (contact != null) {
                contact.setChatType(AbsContacts.SJBChatType.PERSIONAL);
            }
        }
        return contact;
    }

    /**
     * 判断是否为群组
     *
     * @param chatId
     */
    public boolean isGroup(long chatId) {
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ?  ";
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { String.valueOf(chatId) }, null, null, null);
        if (cursor == null) {
            return false;
        }
        // Reads is_group from the first row with this chat_id and is true only when it equals
        // TYPE_GROUP. No row gives false. is_delete is not considered.
        boolean result = (cursor.getCount() > 0 && cursor.moveToNext()) ? cursor.getInt(cursor
            .getColumnIndex(ImDbSchema.AllChatTable.COLUMN_IS_GROUP)) == ImDbSchema.AllChatTable.TYPE_GROUP : false;
        cursor.close();
        return result;
    }

    /**
     * Returns member ids straight from the stored string, with no user lookups. "7####9" gives [7,
     * 9]. No row or a blank string gives an empty list. There is no delete-flag condition, and a
     * non-numeric piece makes Long.valueOf throw.
     */
    public List<Long> getGroupMemberIds(long chatId) {
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " =  ?  AND "
                + ImDbSchema.AllChatTable.COLUMN_IS_GROUP + " =  " + ImDbSchema.AllChatTable.TYPE_GROUP;
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { String.valueOf(chatId) }, null, null, null);
        if (cursor == null) {
            return null;
        }
        // 分割用户字符串
        List<Long> idsList = new ArrayList<Long>();
        if (cursor.moveToNext()) {
            String uids = cursor.getString(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_UID));
            if (!StringUtils.isBlank(uids)) {
                String[] ids = uids.split(SEPARATOR);
                for (String id : ids) {
                    idsList.add(Long.valueOf(id));
                }
            }
        }
        cursor.close();
        return idsList;
    }

    /**
     * 功能描述：获取未删除的chatid
     */
    public List<Long> getDeletedChatIds() {
        // Selects rows whose is_delete equals 0, personal and group alike, and collects their
        // chat_ids.
        String whereStr = ImDbSchema.AllChatTable.COLUMN_IS_DELETE + " =  ? ";
        Cursor cursor = getDatabase().query(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, whereStr,
            new String[] { String.valueOf(0) }, null, null, null);
        if (cursor == null) {
            return null;
        }
        List<Long> chatIds = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            chatIds.add(cursor.getLong(cursor.getColumnIndex(ImDbSchema.AllChatTable.COLUMN_CHAT_ID)));
        }
        cursor.close();
        return chatIds;
    }

    /**
     * 功能描述：标记为已删除
     *
     * @param chatid
     */
    public boolean markDeleted(long chatid) {
        boolean result = false;
        String whereStr = ImDbSchema.AllChatTable.COLUMN_CHAT_ID + " = ?  ";
        ContentValues values = new ContentValues();
        // Sets is_delete to 1. The row stays in the table, so hasChat and isGroup still find it.
        // The group queries that require FLAG_NONE, and the is_delete = 0 query above, no longer
        // return it.
        values.put(ImDbSchema.AllChatTable.COLUMN_IS_DELETE, 1);
        result =
            getDatabase().update(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, values, whereStr,
                new String[] { String.valueOf(chatid) }) > 0;
        return result;
    }

    /**
     * 清除所有用户信息
     */
    public boolean clearUsers() {
        // A null where clause deletes every row. The count is never negative, so the result is
        // true unless delete throws.
        int id = getDatabase().delete(ImDbSchema.ImUserTable.IM_USER_TABLE, null, null);
        return id >= 0;
    }

    /**
     * 清除所有联系人信息
     */
    public boolean clearContacts() {
        // Empties the chat table the same way and leaves stored user profiles in place.
        int id = getDatabase().delete(ImDbSchema.AllChatTable.ALL_CHAT_TABLE, null, null);
        return id >= 0;
    }
}
