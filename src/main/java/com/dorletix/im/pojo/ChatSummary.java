/*
 * Holds one conversation's display data: a title, a group id, an icon URL, the member ids and a
 * list of ChatItem entries. Each ChatItem carries an id, name, avatar and URL. It is a plain bean
 * with no logic, and every setter stores the reference it is given, so a list passed in stays
 * shared with the caller.
 */
package com.dorletix.im.pojo;

import java.util.List;

/**
 *  对话
 */
public class ChatSummary {
    private String title;
    private long groupId;
    private String iconUrl;


    private List<Long> memberIds;  //群成员
    private List<ChatItem> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public List<ChatItem> getItems() {
        return items;
    }

    public void setItems(List<ChatItem> items) {
        this.items = items;
    }


    /**
     * One entry of the conversation with its id, name, avatar and URL. All four are set only
     * through setters and stay null or zero until then.
     */
    public static class ChatItem{
        private long id;
        private String name;
        private String avatar;
        private String url;


        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
