/*
 * Empty state shown when the wish list has no entries, built with AndroidAnnotations, which
 * injects the three views and binds the click. Its button posts GoRecomEvent(false) on the default
 * EventBus and then closes the host activity.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoRecomEvent;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine_fav_none)
public class MineFavNoneFragment extends BaseFragment {
    @ViewById(R.id.tvTips)
    public TextView tvTips;
    @ViewById(R.id.ivCalendar)
    public ImageView ivShow;
    @ViewById(R.id.btnDetail)
    public Button btnDetail;
    
    public static MineFavNoneFragment newInstance(){
        // Returns the generated MineFavNoneFragment_ subclass, since only that subclass performs
        // the layout, view injection and click binding.
        return new MineFavNoneFragment_();
    }
    
    @Click
    void btnDetail(){
        EventBus.getDefault().post(new GoRecomEvent(false));
        // The event is posted before finish, so subscribers receive it while the activity is still
        // closing.
        getSJBActvity().finish();
    }
}
