/*
 * Adds and removes favorites for RecommendModel items on the server and keeps local models and
 * list adapters in step. addFavorite and delFavorite first check connectivity and show a toast
 * when offline. Otherwise they change isFavourited and favouriteNumber on the model before sending
 * the request, and post a FavEvent on the default EventBus on success. handleFavorite reads the
 * static favCacheID, an item id stored earlier with setFavCacheID, favorites that item once the
 * user is logged in, and then refreshes flags for the adapter's list through requestFavList; the
 * static isRequest flag blocks overlapping passes.
 */
package com.dorletix.android.dorletix.ui.recommend.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.client.RequestType;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.Handler.CommonRequestHandler;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.rest.SJBRequestParams;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FavEvent;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FavUtil  {

    public static String getFavCacheID() {
        return favCacheID;
    }

    public static void setFavCacheID(String _id) {
        favCacheID = _id;
    }

    /**
     * Static, so the stored id lives across screens until handleFavorite consumes and clears it.
     */
    public static String favCacheID = null;

    /**
     * When online, this scales the view on both axes from 0.8 to 1.5 over 300 ms alongside the
     * request; when offline it only shows the toast and neither animates nor sends anything.
     */
    public static void addFavorite(final Context mContext, final RecommendModel _model, final View _view, final AbsOnFavFinish _AbsOnFavFinish) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {// 判断网络
            SJBToastUtil.show(R.string.fav_error_no_net);
        } else {

            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new LinearInterpolator());//差值器
            final ValueAnimator objectAnimX = ObjectAnimator.ofFloat(_view, "scaleX", 0.8f, 1.5f);
            objectAnimX.setRepeatCount(0);

            final ValueAnimator objectAnimY = ObjectAnimator.ofFloat(_view, "scaleY", 0.8f, 1.5f);
            objectAnimY.setRepeatCount(0);

            set.playTogether(objectAnimX, objectAnimY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Without this reset the view would stay enlarged at 1.5 after the animation.
                    ViewHelper.setScaleX(_view, 1f);
                    ViewHelper.setScaleY(_view, 1f);
                }
            });

            set.setDuration(300).start();

            // The three-argument overload checks the network again before updating the model and
            // sending the request.
            addFavorite(mContext, _model, _AbsOnFavFinish);

        }
    }
    /**
     * Any nonzero value counts as favorited, so both 1 and 2 return true.
     */
    public static boolean isFav(int fav){
        return fav != 0;

    }

    public static void addFavorite(final Context mContext, final RecommendModel _model){
        // The cast selects the callback overload, because a bare null would match both the View
        // and the AbsOnFavFinish overloads.
        addFavorite(mContext,_model,(AbsOnFavFinish) null );
    }

    public static void addFavorite(final Context mContext, final RecommendModel _model, final View _view){

        addFavorite(mContext,_model,_view,null );
    }

    public static void addFavorite(final Context mContext, final RecommendModel _model, final AbsOnFavFinish _AbsOnFavFinish) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {// 判断网络
            SJBToastUtil.show(R.string.fav_error_no_net);
        } else {

            // The model shows the favorite and the count goes up by one before the server replies;
            // the failure handlers leave both values as set here.
            _model.isFavourited = 1;
            ++_model.favouriteNumber;

            // Sends the item's id and title to /super/favorite/ with the service's default request
            // settings.
            DorletixApiService.getInstance().commonRequest(

                    mContext, ResultModel.class, "/super/favorite/", SJBRequestParams.addFavortite(_model.id, _model.title), new CommonRequestHandler<ResultModel>() {

                        @Override
                        public void onSuccess(ResultModel jsonData) {

                            if( _AbsOnFavFinish != null){
                                _AbsOnFavFinish.onSuccess();
                                _AbsOnFavFinish.onFinish();
                            }
                            // Posted only on success and after the callback, so other listeners
                            // see the already updated model.
                            EventBus.getDefault().post(new FavEvent(_model));

                        }

                        @Override
                        public void onNetError(int code) {
                            super.onNetError(code);

                            if( _AbsOnFavFinish != null){
                                _AbsOnFavFinish.onFail();
                                _AbsOnFavFinish.onFinish();
                            }
                        }

                        @Override
                        public void onFail(ResultModel resultModel) {

                            // A server-side failure calls only onFinish, not onFail.
                            if( _AbsOnFavFinish != null){

                                _AbsOnFavFinish.onFinish();
                            }

                            // A 900 code is only logged as not logged in; nothing else reacts to
                            // it here.
                            if (900 == resultModel.code) {
                                Logger2.e("%s", " not login");
                            }
                        }

                    });
        }
    }

    public static void delFavorite(final Context mContext, final RecommendModel _model){

        delFavorite(mContext,_model,null);

    }

    public static void delFavorite(final Context mContext, final RecommendModel _model, final AbsOnFavFinish _AbsOnFavFinish) {

        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {// 判断网络
            SJBToastUtil.show(R.string.fav_cancel_error_no_net);
        } else {

            // Clears the flag and lowers the count, clamped at zero, so a count of 0 stays 0
            // instead of becoming -1.
            _model.isFavourited = 0;
            --_model.favouriteNumber;

            if (_model.favouriteNumber < 0) {
                _model.favouriteNumber = 0;
            }

            // Removal uses a DELETE request on the same path that addFavorite posts to.
            RequestConfig config = new RequestConfig.Builder(mContext)
                    .requestType(RequestType.DELETE)
                    .build();

            DorletixApiService.getInstance().commonRequest(

                    mContext, ResultModel.class, "/super/favorite/", SJBRequestParams.delFavortite(_model.id), config, new CommonRequestHandler<ResultModel>() {

                        @Override
                        public void onSuccess(ResultModel jsonData) {

                            // Here the event is posted before the callback runs, the reverse of
                            // the order in addFavorite.
                            EventBus.getDefault().post(new FavEvent(_model));
                            if( _AbsOnFavFinish != null){
                                _AbsOnFavFinish.onSuccess();
                                _AbsOnFavFinish.onFinish();
                            }
                        }

                        @Override
                        public void onFail(ResultModel resultModel) {
                            if( _AbsOnFavFinish != null){
                                _AbsOnFavFinish.onFinish();
                            }
                            if (900 == resultModel.code) {
                                Logger2.e("%s", " not login");
                            }
                        }

                        @Override
                        public void onNetError(int code) {
                            super.onNetError(code);
                            if( _AbsOnFavFinish != null){
                                _AbsOnFavFinish.onFail();
                                _AbsOnFavFinish.onFinish();
                            }
                        }

                    });
        }
    }

    /**
     * A null activity is only logged. A logged-in user with no cached id just gets a flag refresh;
     * with a cached id, the matching item is favorited first and the refresh follows. Without
     * login, every item in the adapter is marked as not favorited locally.
     */
    public static void handleFavorite(final Activity _activity, final BaseListAdapter mAdapter) {
        if (_activity != null) {
            boolean isLogin = OauthCheckService.getInstance().checkLoginAccessToken(_activity);
            if (isLogin) {// 已经登录

                String id = getFavCacheID();
                // This path does not touch isRequest; requestFavList's handlers reset it anyway.
                if(StringUtils.isEmpty(id)) {
                    requestFavList(_activity, mAdapter);
                    return;
                }
                // isRequest blocks a second pass while one is pending. The requestFavList
                // handlers reset it, or the check below when no item matches.
                if (!isRequest) {
                    // Set before the search, so a second call made while the add or refresh is
                    // pending returns at once.
                    isRequest = true;
                }else{
                    return;
                }

                // Only the first adapter item whose id equals the cached id is favorited, because
                // the loop breaks after it.
                ArrayList<RecommendModel> list = mAdapter.getList();
                boolean matched = false;
                for(RecommendModel recommendModel:list){
                    if(id.equals( recommendModel.id)){
                        matched = true;
                        addFavorite(_activity, recommendModel, new AbsOnFavFinish() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onFinish(){
                                // The refresh starts after the add completes, so the server list
                                // includes the new favorite, and its handlers clear isRequest.
                                requestFavList(_activity, mAdapter);
                            }
                        });
                        break;
                    }
                }
                if (!matched) {
                    isRequest = false;
                }
                // Cleared whether or not an item matched, so each cached id is used at most once.
                setFavCacheID(null);

            } else {// 重回未登录状态,需要将所有的改为未收藏
                // Only the flags are cleared; favouriteNumber keeps its last value.
                ArrayList<RecommendModel> dataList = mAdapter.getList();
                for (RecommendModel modelData: dataList) {
                    modelData.isFavourited = 0;
                }
                mAdapter.notifyDataSetChanged();
            }

        } else {
            Logger2.e("%s", "Activiyt null");
        }
    }

    /**
     * Shared by all callers; set only in handleFavorite and cleared by requestFavList's handlers
     * or when no item matches.
     */
    private static boolean isRequest = false;

    /**
     * Fetches the user's favorites and copies favouriteNumber and isFavourited onto adapter items
     * with the same non-empty id; items missing from the response keep their values, and every
     * handler clears isRequest.
     */
    private static void requestFavList(final Activity _activity, final BaseListAdapter mAdapter) {
        DorletixApiService.getInstance().commonRequest(

                _activity, JsonAPlanRecommendModel.class, "/super/favorite/list/",

                SJBRequestParams.listCommon(1, 200), new CommonRequestHandler<JsonAPlanRecommendModel>() {

                    @Override
                    public void onSuccess(JsonAPlanRecommendModel jsonData) {
                        isRequest = false;
                        ArrayList<RecommendModel> favList = jsonData.data;
                        Logger2.d("%s", " fav list " + favList.size());

                        ArrayList<RecommendModel> dataList = mAdapter.getList();

                        // Each favorite updates only the first adapter item with its id; with
                        // favorites [a, b] and items [b, c], b is updated and c is left alone.
                        for (RecommendModel modelFav : favList) {
                            for (RecommendModel modelData: dataList) {
                                if (!StringUtils.isEmpty(modelFav.id) && !StringUtils.isEmpty(modelData.id) && modelData.id.equals(modelFav.id)) {
                                    modelData.favouriteNumber = modelFav.favouriteNumber;
                                    modelData.isFavourited = modelFav.isFavourited;
                                    break;
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(ResultModel resultModel) {
                        Logger2.e("%s", resultModel.toString());
                        isRequest = false;

                    }

                    @Override
                    public void onNetError(int code) {
                        super.onNetError(code);
                        isRequest = false;

                    }

                });
    }

}
