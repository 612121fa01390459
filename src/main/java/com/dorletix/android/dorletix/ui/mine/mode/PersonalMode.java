package com.dorletix.android.dorletix.ui.mine.mode;

import java.util.List;

/**
 * The mine menu configuration (Gson, from getMenus or MineMenuConfig.defaultMenuJson): the header
 * shortcuts, the member rights with a link to all of them, and the menu groups.
 */
public class PersonalMode {

    private List<ItemBean> headers;
    private List<ItemBean> rights;
    /** The page listing all member rights. */
    private String moreRights;
    private List<List<ItemBean>> groups;

    public List<ItemBean> getHeaders() {
        return headers;
    }

    public List<ItemBean> getRights() {
        return rights;
    }

    public String getMoreRights() {
        return moreRights;
    }

    public List<List<ItemBean>> getGroups() {
        return groups;
    }

    /** One menu entry: its title, icon (an url or a drawable name) and the schema it opens. */
    public static class ItemBean {
        private String title;
        private String imageUrl;
        private String schema;
        /** 1 shows the "new" badge until the entry was opened once. */
        private int isNew;
        /** 1 draws the entry highlighted. */
        private int highLight;
        private String visibleUser;
        private int guestSee;
        private String startVersion;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSchema() {
            return schema;
        }

        public int getIsNew() {
            return isNew;
        }

        public boolean getHighLight() {
            return highLight == 1;
        }

        public String getVisibleUser() {
            return visibleUser;
        }

        public int getGuestSee() {
            return guestSee;
        }

        public String getStartVersion() {
            return startVersion;
        }
    }
}
