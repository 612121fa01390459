/*
 * Adds and removes favorites on the server for a recommendation and keeps the local models,
 * optional count and icon views, and adapter lists in step. The add path can first play a
 * grow-then-shrink animation on a view. It then sends the request, and on success it changes the
 * model's flag and count, refreshes the stored views and posts a RecommendEvent. The views are
 * static fields shared by every call. They are read when a response arrives, so each WithViews
 * entry point must set them and the plain entry points must clear them. refreshFavorites can first
 * send a pending favorite for the remembered selectedId and then pull the server's favorite list
 * to copy flags and counts into the adapter's items.
 */
package com.dorletix.android.dorletix.ui.recommend.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.client.RequestType;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.api.config.RequestConfig;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.util.ArrayList;

public class FavoriteHelper {

  /**
   * Views that the next add or delete response updates. They are set by the WithViews methods and
   * nulled by addFavorite, removeFavorite and refreshFavorites. A response reads whatever is
   * stored when it arrives, not what was stored when its request was sent.
   */
  private static ImageView favIcon;
  private static TextView favCount;


  public static String getSelectedId() {
    return selectedId;
  }

  public static void setSelectedId(String selectedId) {
    FavoriteHelper.selectedId = selectedId;
  }

  /**
   * Id of an item to favorite later. refreshFavorites posts it for a logged-in user and clears it
   * only when the network is available, so an offline attempt keeps it for the next refresh.
   */
  public static String selectedId;

  /**
   * Set to true before refreshFavorites posts the pending favorite, and set back to false when the
   * list fetch succeeds, returns a data error or returns an HTTP error.
   */
  private static boolean favLoading;

  /**
   * 添加收藏，并显示动画
   *
   * @param context 用于发起请求
   * @param targetView 动画所在view
   */
  public static void addFavoriteAnimated(final Context context, final RecommendModel recommend,
                                         final View targetView, final ActionCallback callback) {

    // Checked before the animation so an offline tap neither animates nor calls back; postFavorite
    // repeats the check for callers that skip this method.
    if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
      ToastUtil.showToast( R.string.fav_error_no_net);
      return;
    }


    /** 显示缩放动画 **/
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new LinearInterpolator());


    // The first phase scales both axes from 0.8 to 1.5 in 250 ms, and the listener then scales
    // back from 1.5 to 1 in another 250 ms, so the whole pulse lasts 500 ms.
    ValueAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.8F, 1.5F);
    scaleX.setRepeatCount(0);


    ValueAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.8F, 1.5F);
    scaleY.setRepeatCount(0);

    animatorSet.playTogether(scaleX, scaleY);


    // The shrink set is built inside onAnimationEnd so that it starts only after the grow phase
    // finishes instead of fighting it on the same properties.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());

        ValueAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.5F, 1F);
        scaleX.setRepeatCount(0);

        ValueAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.5F, 1F);
        scaleY.setRepeatCount(0);

        animatorSet.playTogether(scaleX, scaleY);

        animatorSet.setDuration(250).start();
      }
    });

    // The request is sent right after the animation starts and does not wait for it to end, so a
    // fast response can update the views mid-pulse.
    animatorSet.setDuration(250).start();
    // 发起网络请求
    postFavorite(context, recommend, callback);

  }

  /**
   * 添加到我的收藏
   */
  public static void addFavorite(final Context context, final RecommendModel recommend) {
    // Clearing the shared views stops this response from updating views left over from an earlier
    // WithViews call.
    favCount = null;
    favIcon = null;
    postFavorite(context, recommend, null);
  }

  /**
   * 添加收藏，并在targetView上显示动画
   */
  public static void addFavoriteFromView(final Context context, RecommendModel recommend,
                                         final View targetView) {

    // Passes no callback, so the caller learns of the outcome only through toasts, the model
    // fields and the RecommendEvent.
    addFavoriteAnimated(context, recommend, targetView, null);

  }

  /**
   * 添加收藏，在收藏图标上显示动画，请求成功后更新传入的view
   */
  public static void addFavoriteWithViews(final Context context, final RecommendModel recommend, final TextView favCount, final ImageView favIcon) {

    // The icon is both the animation target and the view whose image the success handler switches.
    FavoriteHelper.favCount = favCount;
    FavoriteHelper.favIcon = favIcon;
    addFavoriteAnimated(context, recommend, favIcon, null);
  }

  /**
   * 发起收藏请求
   *
   * @param callback 执行完毕后回调
   */
  private static void postFavorite(final Context context, final RecommendModel recommend, final ActionCallback callback) {

    // Offline, the callback gets onFailure and then onFinish, which is the same pair an HTTP error
    // produces, so callers can treat both cases alike.
    if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
      ToastUtil.showToast(R.string.fav_error_no_net);
      if (callback != null) {
        callback.onFailure();
        callback.onFinish();
      }
      return;
    }

    // The add request sends id, title and type, while the delete request sends only id and type.
    ApiClient.getInstance().getTyped(context, ResultModel.class, "/super/favorite/",
        RequestParamFactory.buildSuperTitleParams(recommend.id, recommend.title, recommend.type),
        new ResultCallback<ResultModel>() {

          @Override
          public void onDataSuccess(ResultModel resultModel) {
            // The count is bumped locally instead of being read from the response, so it can drift
            // from the server until fetchFavoriteList overwrites it.
            recommend.isFavourited = 1;
            recommend.favouriteNumber += 1;

            // The callback runs before the toast, the view refresh and the event post, which is
            // the reverse of deleteFavorite's order.
            if (callback != null) {
              callback.onSuccess();
              callback.onFinish();
            }

            ToastUtil
                .showToast("收藏成功");
            FavoriteHelper.updateFavoriteViews(recommend, FavoriteHelper.favCount, FavoriteHelper.favIcon);
            // Subscribers receive the same model object that was just changed, already carrying
            // the new flag and count.
            de.greenrobot.event.EventBus.getDefault().post(new
                RecommendEvent(recommend));

          }

          // An HTTP status error leaves the model untouched and reports onFailure followed by
          // onFinish.
          @Override
          public void handleErrorCode(int httpStatusCode) {
            super.handleErrorCode(httpStatusCode);
            if (callback != null) {
              callback.onFailure();
              callback.onFinish();
            }
          }

          // A data error calls only onFinish and never onFailure. Result code 900 is logged as a
          // not-logged-in failure.
          @Override
          public void onDataError(ResultModel resultModel) {
            ToastUtil.showToast("收藏失败");

            if (callback != null) {
              callback.onFinish();
            }

            if (900 == resultModel.code) {
              Logger2.error("Request fail: not login");
            }
          }
        }
    );

  }

  /**
   * 取消收藏
   */
  public static void removeFavorite(final Context context, final RecommendModel recommend) {
    favCount = null;
    favIcon = null;
    deleteFavorite(context, recommend, null);
  }

  /**
   * 取消收藏，请求成功后更新传入的view
   */
  public static void removeFavoriteWithViews(final Context context, final RecommendModel recommend, final TextView favCount, final ImageView favIcon) {
    // Unlike addFavoriteWithViews, removal plays no animation and passes no callback.
    FavoriteHelper.favCount = favCount;
    FavoriteHelper.favIcon = favIcon;
    deleteFavorite(context, recommend, null);
  }

  /**
   * 取消收藏
   */
  private static void deleteFavorite(final Context context, final RecommendModel recommend, final ActionCallback callback) {

    // Offline, removal shows its own toast and returns without calling any callback, unlike
    // postFavorite.
    if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
      ToastUtil.showToast(R.string.fav_cancel_error_no_net);
      return;
    }

    // Sent as a DELETE through requestWithCache on the same path as the add request.
    RequestConfig config = new RequestConfig.Builder(context).setRequestType(RequestType.DELETE).build();
    ApiClient.getInstance().requestWithCache(context,
        ResultModel.class,
        "/super/favorite/",
        RequestParamFactory.buildSuperTypeParams(recommend.id, recommend.type), config, new ResultCallback<ResultModel>() {
          @Override
          public void onDataSuccess(ResultModel resultModel) {
            // The count is clamped at zero, so a model that shows 0 goes to -1 and then back to 0
            // instead of going negative.
            recommend.isFavourited = 0;
            recommend.favouriteNumber -= 1;
            if (recommend.favouriteNumber < 0) {
              recommend.favouriteNumber = 0;
            }

            // Here the views and the event are updated before the callback runs.
            FavoriteHelper.updateFavoriteViews(recommend, FavoriteHelper.favCount, FavoriteHelper.favIcon);
            de.greenrobot.event.EventBus.getDefault().post(new
                RecommendEvent(recommend));

            if (callback != null) {
              callback.onSuccess();
              callback.onFinish();
            }

            ToastUtil
                .showToast("取消收藏成功");
          }


          @Override
          public void onDataError(ResultModel resultModel) {
            ToastUtil.showToast("取消失败");

            if (callback != null) {
              callback.onFinish();
            }

            if (900 == resultModel.code) {
              Logger2.error("Request fail: not login");
            }
          }

          // An HTTP error shows the failure toast here, whereas postFavorite's handler relies only
          // on super.
          @Override
          public void handleErrorCode(int httpStatusCode) {
            super.handleErrorCode(httpStatusCode);
            ToastUtil.showToast("取消失败");
            if (callback != null) {
              callback.onFailure();
              callback.onFinish();
            }
          }
        }
    );
  }

  /**
   * 刷新adapter中条目的收藏状态；已登录且有选中的条目时先补发收藏请求
   */
  public static void refreshFavorites(final Activity activity, final BaseListAdapter adapter) {
    // An empty list returns early, which also keeps the get(0) type checks below from failing.
    if (adapter.getItems().size() <= 0) {
      return;
    }

    if (activity != null) {
      if (UserHelper.isLoggedIn(activity)) {
        String id = FavoriteHelper.getSelectedId();
        // With nothing pending, this skips straight to the list fetch.
        if (!StringUtils.isBlank(id)) {
          // 收藏之前选中的条目，完成后再拉取收藏列表
          FavoriteHelper.favLoading = true;
          // No views for these requests; otherwise views from an earlier WithViews call would be updated.
          favCount = null;
          favIcon = null;
          // Records whether a matching item was found; if not, the list is fetched directly so the
          // refresh still happens.
          boolean posted = false;
          // The item type is decided by the first element, and every item is then cast to that
          // type, so the list must not mix the two model types.
          if (adapter.getItems().get(0) instanceof RecommendModel) {

            for (Object item : adapter.getItems()) {
              RecommendModel i = (RecommendModel) item;
              if (id.equals(i.id)) {
                // Clearing only when online keeps the pending id when postFavorite is about to
                // fail for lack of network.
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                  FavoriteHelper.setSelectedId(null);
                }
                posted = true;
                // All four postFavorite outcomes (offline, success, data error and HTTP error)
                // call onFinish, so the list is always fetched after the post settles and reflects
                // the new favorite.
                FavoriteHelper.postFavorite(activity, i, new ActionCallback() {
                  @Override
                  public void onSuccess() {
                  }

                  @Override
                  public void onFailure() {
                  }

                  @Override
                  public void onFinish() {
                    FavoriteHelper.fetchFavoriteList(activity, adapter);
                  }
                });
                break;
              }
            }
          } else if (adapter.getItems().get(0) instanceof NewRecommendModel) {

            for (Object item : adapter.getItems()) {
              NewRecommendModel i = (NewRecommendModel) item;
              // NewRecommendModel items are matched and favorited through their main_pack model.
              if (id.equals(i.main_pack.id)) {
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                  FavoriteHelper.setSelectedId(null);
                }
                posted = true;
                FavoriteHelper.postFavorite(activity, i.main_pack, new ActionCallback() {
                  @Override
                  public void onSuccess() {
                  }

                  @Override
                  public void onFailure() {
                  }

                  @Override
                  public void onFinish() {
                    FavoriteHelper.fetchFavoriteList(activity, adapter);
                  }
                });
                break;
              }
            }

          }
          if (!posted) {
            FavoriteHelper.fetchFavoriteList(activity, adapter);
          }
        } else {
          FavoriteHelper.fetchFavoriteList(activity, adapter);
        }
      } else {
        // A logged-out user gets no request: every item's flag is cleared locally, and counts are
        // left as they are.
        if (adapter.getItems().get(0) instanceof RecommendModel) {
          for (Object to : adapter.getItems()) {
            ((RecommendModel) to).isFavourited = 0;
          }
        } else if (adapter.getItems().get(0) instanceof NewRecommendModel) {
          for (Object to : adapter.getItems()) {
            ((NewRecommendModel) to).main_pack.isFavourited = 0;
          }
        }

        adapter.notifyDataSetChanged();
      }
    } else {
      Logger2.error("Activity is null");
    }

  }


  /**
   * 拉取收藏列表，并同步adapter中条目的收藏状态和收藏数
   */
  private static void fetchFavoriteList(final Activity activity, final BaseListAdapter adapter) {
    // Same empty guard as refreshFavorites, needed again because the list can change before the
    // post's onFinish runs.
    if (adapter.getItems().size() <= 0) {
      return;
    }
    // Only page 1 with up to 200 favorites is requested, and items that do not appear in it keep
    // their current values.
    ApiClient.getInstance().getTyped(activity, JsonAPlanRecommendModel.class,
        "/super/favorite/list/", RequestParamFactory.buildPageSizeParams(1 ,200), new ResultCallback<JsonAPlanRecommendModel>() {


          @Override
          public void onDataSuccess(JsonAPlanRecommendModel result) {
            FavoriteHelper.favLoading = false;

            // Each server favorite is matched to the first adapter item with the same non-blank
            // id, which receives its count and flag; the break stops at that first match.
            ArrayList<RecommendModel> data = result.data;

            Logger2.debug("%s", " fav list " + data.size());


            // 更新收藏
            if (adapter.getItems().get(0) instanceof RecommendModel) {
              // 更新收藏和收藏数量
              ArrayList<RecommendModel> items = adapter.getItems();
              for (RecommendModel f : data) {
                for (RecommendModel i : items) {
                  if (!StringUtils.isBlank(f.id) && !StringUtils.isBlank(i.id) &&
                      i.id.equals(f.id)) {
                    //更新收藏数
                    ((RecommendModel) i).favouriteNumber = f.favouriteNumber;
                    ((RecommendModel) i).isFavourited = f.isFavourited;
                    break;
                  }
                }
              }
            } else if (adapter.getItems().get(0) instanceof NewRecommendModel) {
              // 更新收藏和收藏数量
              ArrayList<NewRecommendModel> items = adapter.getItems();
              for (RecommendModel f : data) {
                for (NewRecommendModel i : items) {
                  if (!StringUtils.isBlank(f.id) && !StringUtils.isBlank(i.main_pack.id) &&
                      i.main_pack.id.equals(f.id)) {
                    //更新收藏数
                    i.main_pack.favouriteNumber = f.favouriteNumber;
                    i.main_pack.isFavourited = f.isFavourited;
                    break;
                  }
                }
              }
            }
            // A single notify after every match has been copied redraws the whole list once.
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onDataError(ResultModel resultModel) {
            // Both error paths only reset favLoading and leave the adapter items unchanged.
            Logger2.error("requestFavList failed: resultModel=%s", resultModel);
            FavoriteHelper.favLoading = false;
          }

          @Override
          public void handleErrorCode(int httpStatusCode) {
            super.handleErrorCode(httpStatusCode);
            FavoriteHelper.favLoading = false;
          }
        });
  }


  /**
   * Each view is optional, and a null view is skipped, which is how the plain add and remove paths
   * avoid touching the UI.
   */
  public static void updateFavoriteViews(final RecommendModel recommend, TextView favCount, ImageView favIcon) {
    if (favCount != null) {

      // 已收藏数量
      if (recommend.favouriteNumber <= 0) {
        favCount.setVisibility(View.GONE);
      } else {
        favCount.setVisibility(View.VISIBLE);
        // For example, a count of 150 shows "99+", a count of 7 shows "7", and 0 or less hides the
        // label.
        String count = recommend.favouriteNumber > 99 ? "99+" : String.valueOf(recommend.favouriteNumber);
        favCount.setText(count);
      }
    }

    if (favIcon != null) {
      // 图标
      if (recommend.isFavourited == 0) {
        favIcon.setImageResource(R.drawable.fav_normal);
      } else {
        // The gray text color is applied only on the favorited branch and only when a count view
        // exists; the normal branch does not reset it.
        if (favCount != null) {
          favCount.setTextColor(ResourceUtil.getColor5(R.color.gray));
        }
        favIcon.setImageResource(R.drawable.fav_pressed);
      }
    }
  }


  /**
   * Any nonzero value counts as favorited, so both 1 and -1 give true and only 0 gives false.
   */
  public static boolean isFavourite(int isFavouritedValue) {
    boolean isFavourited = false;
    if (0 != isFavouritedValue) {
      isFavourited = true;
    }
    return isFavourited;
  }
}
