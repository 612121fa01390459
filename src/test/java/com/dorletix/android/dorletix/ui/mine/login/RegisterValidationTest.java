/*
 * Calls RegisterViewModel.register directly, with one bad field at a time, and reads the latest
 * toast after idling the main looper. In each case the fields before the bad one are valid, so
 * each case shows which check comes first.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorletix.android.dorletix.ui.mine.login.register.RegisterViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering checks the fields in the order user name, password, phone, code; the first bad one
 * is told in a toast and nothing is sent (the loading toggle stays unset).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterValidationTest {

    private String registerAndGetToast(String user, String pwd, String phone, String code, RegisterViewModel model) {
        model.register(user, pwd, phone, code);
        // Idling lets any toast queued on the main looper show before it is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstBadFieldIsToldAndNothingIsSent() {
        RegisterViewModel model = new RegisterViewModel(RuntimeEnvironment.getApplication());

        assertEquals("用户名不能为空", registerAndGetToast("", "", "", "", model));
        // A one-letter name fails the length rule even though every later field is valid.
        assertEquals("用户名必须为2~20位", registerAndGetToast("a", "Abcdefg1", "13800000000", "1234", model));
        assertEquals("密码必须包含至少8位字符", registerAndGetToast("traveller", "abc", "13800000000", "1234", model));
        assertEquals("密码必须包含大写与小写字母", registerAndGetToast("traveller", "abcdefg1", "13800000000", "1234", model));
        assertEquals("请输入11位大陆手机号", registerAndGetToast("traveller", "Abcdefg1", "1380000", "1234", model));
        // A code of a single space is refused as empty, so blank input counts as missing.
        assertEquals("验证码不能为空", registerAndGetToast("traveller", "Abcdefg1", "13800000000", " ", model));
        // A loading value that is still null shows that none of the six calls started a request.
        assertNull(model.getLoadingData().getValue());
    }
}
