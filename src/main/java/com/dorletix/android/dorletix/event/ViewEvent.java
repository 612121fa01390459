/*
 * View-related event types: BookClose is a bare marker, while MineHiden carries the visibility
 * flag given to its constructor.
 */
package com.dorletix.android.dorletix.event;

/**
 * 视图相关的事件，比如MineFragment隐藏与显示
 * <p>
 */
public class ViewEvent {

    /**
     * 关闭时刷新数据
     */
    public static class BookClose {

    }

    public static class MineHiden {

        public boolean isVisibleToUser;

        public MineHiden(boolean _isVisibleToUser) {
            this.isVisibleToUser = _isVisibleToUser;
        }
    }

}
