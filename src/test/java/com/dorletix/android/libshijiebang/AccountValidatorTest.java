/*
 * Pins the message AccountValidator returns for each input rule, and null for valid input, by
 * walking each rule's edges: blank, too short, too long, a missing character class and a passing
 * value. getErrorMessage maps server result codes to their text. The expected strings are the
 * shown texts themselves, so a changed message in the validator must change here too.
 */
package com.dorletix.android.libshijiebang;

import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The sign-in and register screens' input rules: each returns the message shown, or null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountValidatorTest {

    @Test
    public void passwordNeedsEightToTwentyCharactersWithADigitAndBothCases() {
        // Whitespace only counts as empty, not as a two-character password.
        assertEquals("密码不能为空", AccountValidator.validatePassword("  "));
        assertEquals("密码必须包含至少8位字符", AccountValidator.validatePassword("Ab1"));
        // 21 characters is one over the maximum of 20 and gets the same length message as a
        // too-short password.
        assertEquals("密码必须包含至少8位字符", AccountValidator.validatePassword("Abcdefgh1234567890123"));
        // Eight letters pass the length check, so the missing digit is what gets reported.
        assertEquals("密码必须包含至少一个数字", AccountValidator.validatePassword("Abcdefgh"));
        assertEquals("密码必须包含大写与小写字母", AccountValidator.validatePassword("ABCDEFG1"));
        assertEquals("密码必须包含大写与小写字母", AccountValidator.validatePassword("abcdefg1"));
        // Nine characters with a digit, an upper-case letter and a lower-case letter pass.
        assertNull(AccountValidator.validatePassword("Travel123"));
    }

    @Test
    public void usernameIsTwoToTwentyCharacters() {
        assertEquals("用户名不能为空", AccountValidator.validateUsername(""));
        assertEquals("用户名必须为2~20位", AccountValidator.validateUsername("a"));
        // 21 letters exceed 20, while two CJK characters pass, so length counts characters.
        assertEquals("用户名必须为2~20位", AccountValidator.validateUsername("abcdefghijklmnopqrstu"));
        assertNull(AccountValidator.validateUsername("林晓"));
    }

    @Test
    public void phoneIsElevenDigitsAndCodeAtLeastTwo() {
        assertEquals("电话号码不能为空", AccountValidator.validatePhone(" "));
        // Ten digits fail; exactly eleven pass.
        assertEquals("请输入11位大陆手机号", AccountValidator.validatePhone("1380000000"));
        assertNull(AccountValidator.validatePhone("13800000000"));
        assertEquals("验证码不能为空", AccountValidator.validateCode(""));
        // One character is under the minimum of two.
        assertEquals("验证码至少2位", AccountValidator.validateCode("1"));
        assertNull(AccountValidator.validateCode("1234"));
    }

    @Test
    public void serverCodesOfRegistrationBecomeTheirMessages() {
        assertEquals("手机号已注册", AccountValidator.getErrorMessage(1104));
        assertEquals("该昵称已存在", AccountValidator.getErrorMessage(9));
    }
}
