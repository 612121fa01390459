package com.dorletix.android.dorletix.ui.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.Handler.FavoriteTotalHandler;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.utils.DrawableUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FavEvent;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.im.ui.main.IMActivity;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletixBase.widget.BadgeView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.NetUtil;
import com.dorletix.im.IMClient;
import com.dorletix.im.listeners.IMNotifyTotalNumListener;
import com.dorletix.im.listeners.listenerManager.IMTotalUnreadManager;

import de.greenrobot.event.EventBus;

/**
 * 个人中心Fragment
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {


    //我的喜爱
    private RelativeLayout inc_mylove;
    //我的IM
    private RelativeLayout inc_myim;

    private TextView tv_imNum;
    private TextView tv_loveNum;

    private BadgeView bvIM;
    private TextView tvIMNews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void setupViews(View view) {

        inc_mylove = (RelativeLayout) v(view,R.id.inc_mylove);
        inc_myim = (RelativeLayout) v(view,R.id.inc_myim);

        initData(inc_mylove,"我的心愿单");
        initData(inc_myim,"新消息");

        tv_loveNum = (TextView) v(inc_mylove,R.id.tvShowNum);
        tv_imNum = (TextView) v(inc_myim,R.id.tvShowNum);
        //赋值小物件
        tvIMNews = (TextView) v(inc_myim,R.id.tvNews);
        Drawable    nav_up=getResources().getDrawable(R.drawable.small_im_normal);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        //在标题的drawableLeft位置设置nav_up的图片
        TextView nailText=(TextView)v(inc_myim,R.id.tvShowTitle);
        nailText.setCompoundDrawables(nav_up, null, null, null);
        //设置背景
        tvIMNews.setBackgroundDrawable(DrawableUtils.getRadiusBackground(getSJBActvity(),getResources().getColor(R.color.common_orange)));
        ViewUtils.show(tvIMNews);

        //显示im数量
        bvIM = new BadgeView(getSJBActvity(), tv_imNum);


        initBadgeView(bvIM);
        flushData();
        refreshImNum(IMClient.getTotalUnreadNum());
        IMTotalUnreadManager.getInstance().add(new IMNotifyTotalNumListener() {
            @Override
            public void flushTotalNum(int num) {
                refreshImNum(num);
            }
        });
    }



    private void initBadgeView(BadgeView _badgeView){
        _badgeView.setText(" ");
        _badgeView.setTextColor(Color.WHITE);
        _badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.common_orange));
        _badgeView.setTextSize(12);
        final int horD = DensityUtils.dp2px(getSJBActvity(),18);
        final  int   verD = DensityUtils.dp2px(getSJBActvity(),5);
        _badgeView.setBadgeMargin(horD,verD);
        _badgeView.setBadgePosition(1);
    }

    private void initData(View pview,String title){
        TextView mTextView = (TextView) v(pview,R.id.tvShowTitle);
        mTextView.setText(title);
        pview.setOnClickListener(this);
    }

    private void flushData(){
        UserInfo userInfo = UserInfo.getUserInfo();
        tv_loveNum.setText(userInfo.favorite_super_num);
    }

    /**
     * 登录成功事件
     * @param _loginSuccess
     */
    public void onEvent(LoginEvent.LoginSuccess _loginSuccess){
        refreshIMCount();
    }

    /**
     * 已登录时刷新显示的数据。
     */
    private void refreshIMCount(){
        if (checkLoginState()) {
            flushData();
        }
    }


    public void onEvent(LoginEvent.NotiAQNumEvent event){
        flushData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIMCount();
    }

    public void onEvent(FavEvent _event){
        //重新刷新心愿单
        DorletixApiService.getInstance().getFavoriteTotal(getSJBActvity(), new FavoriteTotalHandler() {
            @Override
            public void onSuccess(String total) {
                UserInfo.saveFavNum(total);
                tv_loveNum.setText(total);
            }
        });
    }

    private void refreshImNum(int num){
        showImBadge(num);
        BadgeUtils.setBadgeCount(tv_imNum, num);
    }

    private void showImBadge(int im) {
        if (im > 0) {
            tvIMNews.setText(" new ");
            ViewUtils.show(tvIMNews);
        }else {
            ViewUtils.hide(tvIMNews);
        }
    }


    private boolean checkLoginState() {
        boolean isLoging = OauthCheckService.getInstance().checkLoginAccessToken(getActivity());
        if (!isLoging) {
            return false;
        }
        return true;
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.inc_mylove:
                if(!NetUtil.checkNetwork(getSJBActvity())){
                    ToastUtils.show(getSJBActvity(),"无法连接网络，请稍后重试");
                }else{
                    FavActivity.launch(getSJBActvity());
                    AnalysisUtilsNew.onMineFavor(getSJBActvity());
                }

                break;
            case R.id.inc_myim:
                AnalysisUtilsNew.onMineNews(getSJBActvity());
                AnalysisUtilsNew.onClickMineIm(getSJBActvity());
                IMActivity.lanuch(getSJBActvity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
