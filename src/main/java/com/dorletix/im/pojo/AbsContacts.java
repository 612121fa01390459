package com.dorletix.im.pojo;

/**
 * What personal chats, groups and chats share: the chat id, a name and whether it is a group.
 */
public class AbsContacts {

    /**
     * The chat kind; the number is the is_group value stored in the chat table.
     */
    public enum SJBChatType {
        PERSIONAL(0),
        GROUP(1);

        private final int type;

        SJBChatType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * 1 is a group; any other number a personal chat.
         */
        public static SJBChatType valueOf(int type) {
            return type == GROUP.type ? GROUP : PERSIONAL;
        }
    }

    protected long chatId;
    protected String name;
    protected SJBChatType chatType;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SJBChatType getChatType() {
        return chatType;
    }

    public void setChatType(SJBChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public String toString() {
        return "AbsContacts{chatId=" + chatId + ", name='" + name + "', chatType=" + chatType + '}';
    }
}
