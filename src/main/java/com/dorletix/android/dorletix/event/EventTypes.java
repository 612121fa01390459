package com.dorletix.android.dorletix.event;

import com.dorletix.android.corerest.pojo.UserInfo;

/**
 * Event Types
 */

public class EventTypes {
    /**
     * Plain int codes 1 to 4; nothing in this class ties them to a particular event.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * Clear.
     */
    public static class ClearEvent {
    }

    /**
     * User update event.
     */
    public static class UserUpdateEvent {
        /**
         * Holds the given user by reference; null is not rejected.
         */
        public UserInfo user;

        public UserUpdateEvent(UserInfo user) {
            this.user = user;
        }
    }

    /**
     * The type Flag change event.
     */
    public static class FlagChangeEvent {
        /**
         * Carries a single boolean flag, stored as given.
         */
        public boolean flag;

        public FlagChangeEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Dismiss event.
     */
    public static class DismissEvent {
    }

    /**
     * Refresh event.
     */
    public static class RefreshEvent {
    }

    /**
     * The type Sync event.
     */
    public static class SyncEvent {
    }

    /**
     * The type User event.
     */
    public static class UserEvent {
        /**
         * Same field as UserUpdateEvent, but a separate class.
         */
        public UserInfo user;

        public UserEvent(UserInfo user) {
            this.user = user;
        }
    }

    /**
     * The type User position event.
     */
    public static class UserPositionEvent {
        public UserInfo user;
        /**
         * Stays 0 when built with the one-argument constructor.
         */
        public int count = 0;

        public UserPositionEvent(UserInfo user) {
            this.user = user;
        }

        public UserPositionEvent(UserInfo user, int position) {
            this.user = user;
            // The position argument is stored in count.
            this.count = position;
        }
    }

    /**
     * The type Position event.
     */
    public static class PositionEvent {
        public int position;

        /**
         * Any int is accepted; no range check.
         */
        public PositionEvent(int position) {
            this.position = position;
        }
    }

    /**
     * The type Reload event.
     */
    public static class ReloadEvent {
    }

    /**
     * The type Cancel event.
     */
    public static class CancelEvent {
    }
}
