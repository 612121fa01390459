/*
 * The flag is a plain int, so subclasses such as City can write and read it directly when
 * parcelling.
 */
package com.dorletix.android.dorletix.minihelper.model;

/**
 * 可勾选的条目（国家、城市）：isCheck 为 1 表示选中，click 切换，clear 取消。
 */
public class BaseCheck {
    protected int isCheck;

    public void click() {
        // A stored value other than 0 or 1 reads as unchecked, yet click turns it into 0, so it
        // takes two clicks to check it.
        isCheck = isCheck == 0 ? 1 : 0;
    }

    public boolean isCheck() {
        return isCheck == 1;
    }

    public void clear() {
        this.isCheck = 0;
    }
}
