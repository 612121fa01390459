/*
 * Supplies the three pages of a pager: SMS login, registration and phone login. Pages are
 * identified by the public position constants. Each call to getItem creates a new fragment through
 * that page's newInstance.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginWithPhoneFragment;
import com.dorletix.android.dorletix.ui.mine.login.register.RegisterFragment;
import com.dorletix.android.dorletix.ui.mine.login.sms.LoginSmsFragment;

public class MinePagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_LOGIN_SMS = 0;
    public static final int PAGE_REGISTER = 1;
    public static final int PAGE_LOGIN_PHONE = 2;


    public MinePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions 0 to 2 match the constants; any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_LOGIN_SMS:
                return LoginSmsFragment.newInstance();
            case PAGE_REGISTER:
                return RegisterFragment.newInstance();
            case PAGE_LOGIN_PHONE:
                return LoginWithPhoneFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        // The count of 3 must stay equal to the number of PAGE_ constants, or getItem will be
        // asked for a position it maps to null.
        return 3;
    }
}
