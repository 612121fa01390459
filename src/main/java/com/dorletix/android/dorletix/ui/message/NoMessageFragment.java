/*
 * Empty-state fragment that only supplies the no-message layout shown by MessageCenterActivity.
 */
package com.dorletix.android.dorletix.ui.message;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

public class NoMessageFragment extends BaseFragment {

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_no_message_center;
    }
}
