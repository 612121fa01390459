/*
 * Base activity that turns a phone shake into a screenshot popup offering feedback or sharing, and
 * checks that the IM service is running. onCreate builds a main-thread Handler and a progress HUD,
 * registers the shake listener, and schedules the IM check. A shake shows a popup with a capture
 * of the content view, which dismisses itself after eight seconds. A button click saves the
 * capture to external storage on a worker thread, then opens feedback or the share board on the
 * main thread. onResume and onPause start and stop the detector, and onDestroy clears pending
 * Handler work and recycles the capture.
 */
package com.dorletix.android.libshijiebang.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ScreenshotUtils;
import com.dorletix.android.common.utils.ShakeDetector;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.dorletix.event.EventTypes.RefreshEvent;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.service.ChatService;
import com.dorletix.im.service.IMService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScreenShortBaseActivity extends BaseActivity implements ChatService.IMServiceListener{

  /**
   * Used both as the preferences file name and as the boolean key inside it.
   */
  public static final String OPEN_SCREEN_SHORT_KEY = "key_open_screen_short";

  private static final String SHAKE_LOG_MESSAGE = "Device has shaken";
  /**
   * Time in milliseconds before a shown popup closes itself.
   */
  private static final long DISMISS_DELAY_MS = 8000;

  /**
   * Holds the capture from the last shown popup; it is recycled when the popup dismisses or the
   * activity is destroyed.
   */
  private Bitmap       screenBitmap;
  private PopupWindow popupWindow;
  private ImageView   screenImageView;

  /** 摇一摇监听 */
  private ShakeDetector shakeDetector;

  /**
   * Target path for the current capture, set each time the popup opens, so clicks on one popup
   * reuse the same file.
   */
  private String screenShotPath;
  /**
   * Set from the worker thread after saving or from the cached file; runPopupAction reads it on
   * the main thread.
   */
  private File           shareFile;

  private KProgressHUD  progressHud;
  private Handler mHandler;

  private  ChatService imServiceHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bound to the main looper so the delayed IM check below runs on the UI thread.
    mHandler=new Handler(getMainLooper());
    progressHud = KProgressHUD.create(getContext())
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(true)
        .setAnimationSpeed(2)
        .setDimAmount(0.5f);
    setUpShakeDetector();
    checkIMService();
  }

  public void checkIMService(){
    try {
      // Waits one second, then starts ChatService only if IMService reports it is not running.
      mHandler.postDelayed(new Runnable() {
        @Override public void run() {
          if(!IMService.isRunning(getContext())){
            Logger2.debug("IMService not Running restart");
            startImService();
          }

        }
      }, 1*1000);
    }catch (Exception e){
      Logger2.error("IMService not Running restart e:"+e.getMessage());
      startImService();
      e.printStackTrace();
    }
  }

  private void startImService(){
    imServiceHelper=new ChatService();
    // Connects with the application context and this activity as listener, so onConnected below
    // receives the result.
    imServiceHelper.connect(getApplication().getApplicationContext(), null, -1, this);
  }

  @Override
  public void onConnected() {
    // After connecting, user info is loaded and a RefreshEvent is posted so subscribers can
    // reload.
    IMManager.getInstance().initUserInfo();
    EventBus.getDefault().post(new RefreshEvent());
  }

  @Override
  public void onReceive(String s, Intent intent, BroadcastReceiver broadcastReceiver) {

  }

  private void setUpShakeDetector(){
    shakeDetector=new ShakeDetector(this);
    shakeDetector.setListener(new ShakeDetector.OnShakeListener() {
      @Override public void onShake() {
        // Both the stored preference and the screen's own switch must be true; otherwise the shake
        // is ignored.
        if (isShakeEnabled() && isScreenShotEnabled()){
          shakeDetector.vibrate(); // 开启震动

          Logger2.debug(SHAKE_LOG_MESSAGE,SHAKE_LOG_MESSAGE);
          showScreenShotPopup();
        }
      }
    });
  }
  /**
   * Sets the shake detector up again (SelectActivity calls it from initViews).
   */
  protected void initScreenShot() {
    // Replaces the shakeDetector field with a new instance, so later onResume and onPause calls
    // act on the new detector.
    setUpShakeDetector();
  }

  protected int getLayoutResId(){
    // Zero means use the default layout view_feedback_share; a subclass's layout must still
    // contain screen_img, feedback and shared.
    return 0;
  }
  protected void showScreenShotPopup() {
    //1.0 首次摇一摇时创建popupWindow并赋值给全局的popupWindow
    int width = DensityUtils.dip2px(this,95f);
    // The popup is 95 by 200 dp, converted to pixels for this display.
    int height=DensityUtils.dip2px(this,200f);
    if (popupWindow == null) {
      int layoutResId=getLayoutResId();
      if(layoutResId==0){
        layoutResId=R.layout.view_feedback_share;
      }
      View upView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
      screenImageView = (ImageView)upView.findViewById(R.id.screen_img);
      upView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger2.info("Click feedback");
          onPopupButtonClick("feedback");
        }
      });

      upView.findViewById(R.id.shared).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger2.info("Click shared");
          onPopupButtonClick("shared");
        }
      });
      popupWindow = new PopupWindow(upView, width, height);
      // 动画
      popupWindow.setAnimationStyle(R.style.popwin_anim_style);
      popupWindow.setContentView(upView);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setBackgroundDrawable(new ColorDrawable(0));
      // Closing the popup, by timeout, outside touch or onPause, disables the detector and frees
      // the capture.
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          shakeDetector.setEnabled(false);
          recycleBitmaps();
        }
      });
    }
    //2.0 判断popupwindow是否已经显示中，没有显示才进获取截图
    if (!popupWindow.isShowing()) {
      screenBitmap =  ScreenshotUtils.captureView(findViewById(android.R.id.content));
      if (screenBitmap == null) {
        // A failed capture leaves the popup hidden and the detector unchanged.
        return;
      }
      //3.0 给POP中的ImageView赋值显示
      screenImageView.setImageBitmap(screenBitmap);
      //4.0 显示POP
      popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.RIGHT, 0,0);
      shakeDetector.setEnabled(true);
      //5.0 生成截图保存路径，保存操作比较耗时，放在了点击事件中
      String sharePath=Environment.getExternalStorageDirectory() + "/dorletix";
      File path = new File(sharePath);
      if (!path.exists()) {
        path.mkdirs();
      }
      // The path ends in screenShort_<currentTimeMillis>.jpg, so each opening gets a new file name
      // and the file is only written on a button click.
      screenShotPath = sharePath +"/screenShort_"+System.currentTimeMillis()+".jpg";

      //=====自动8秒自动关闭====
      screenImageView.postDelayed(new Runnable() {
        @Override public void run() {
          dismissPopup();
        }
      }, DISMISS_DELAY_MS);
    }
  }

  private void dismissPopup() {
    try {
      // The popup is not dismissed once the activity is finishing.
      if (popupWindow != null
          && popupWindow.isShowing()
          && (!this.isFinishing())) {
        popupWindow.dismiss();
      }
    } catch (Exception ex) {
      Logger2.logException(ex, "dismissPopupWindow");
    }
  }

  private void recycleBitmaps(){
    try{
      ((BitmapDrawable) screenImageView.getDrawable()).getBitmap().recycle();//先获得drawable再回收
      screenImageView.setImageBitmap(null);
      screenBitmap.recycle();
    }catch(Exception ignored){}
  }

  private void onPopupButtonClick(final String action) {
    if (screenBitmap == null) {
      return;
    }
    //1.0 保存截图，写SDCARD是耗时动作，在这里进行
    if (TextUtils.isEmpty(screenShotPath)) {
      return;
    }
    final File saveFile=new File(screenShotPath);
    if(!saveFile.exists()) {
      progressHud.show();
      // The worker gets its own copy, so the original can be recycled by a dismiss while the save
      // is still running.
      final Bitmap bitmapToSave = screenBitmap.copy(screenBitmap.getConfig(), false);
      final Thread thread = new Thread(new Runnable() {
        @Override public void run() {
          Logger2.debug(SHAKE_LOG_MESSAGE, "saveBitmap2File");
          shareFile = ScreenshotUtils.saveBitmap(bitmapToSave, screenShotPath);
          bitmapToSave.recycle();
          //2.0 回到主线程响应按钮点击
          screenImageView.post(new Runnable() {
            @Override public void run() {
              progressHud.dismiss();
              runPopupAction(action);
            }
          });
        }
      });
      thread.start();
    }else {
      Logger2.debug(SHAKE_LOG_MESSAGE, "saveBitmap2File 4cache");
      shareFile=saveFile;
      runPopupAction(action);
    }
  }

  private void runPopupAction(final String action) {
    // Nothing happens when the save produced no file, or the file is gone.
    if(shareFile!=null&&shareFile.exists()){
        //2.0key反馈弹出反馈界面，share弹出分享界面
        if("feedback".equals(action)){
          Logger2.debug(SHAKE_LOG_MESSAGE,"screenShortAction feedback");
          FeedBackActivity.start(getContext(),shareFile.toString());
        }else if("shared".equals(action)){
          Logger2.debug(SHAKE_LOG_MESSAGE,"screenShortAction share");
          shareScreenShot();
        }
    }

  }

  @Override protected void onDestroy() {
    super.onDestroy();//在界面销毁时清除所有的回调方法和消息
    if (mHandler != null) {
        // Removes the pending one-second IM check if the activity closes first.
        mHandler.removeCallbacksAndMessages(null);
    }
    recycleBitmaps();
  }

  @Override protected void onResume() {
    // Started before super.onResume, so shakes are detected whenever the screen is in the
    // foreground.
    if(shakeDetector!=null) {
      shakeDetector.start();
    }
    super.onResume();
  }

  @Override protected void onPause() {
    // The popup is closed before the detector stops, so no popup stays attached to a paused
    // screen.
    dismissPopup();
    if (shakeDetector != null) {
      shakeDetector.stop();
    }
    super.onPause();
  }

  /**
   * 分享截屏
   */
  private void shareScreenShot() {
    //1.0判断截图是否成功，如果失败直接返回
    if (shareFile==null) {
      return;
    }
    //2.0分享数据
    ShareHelper.of(getContext()).openShareBoard(new ShareBoardlistener() {
      // The picked platform is not read; each click wraps shareFile in a UMImage and calls
      // shareWeixinCircle.
      @Override public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        UMImage image = new UMImage(getContext(), shareFile);
        ShareHelper.of(getContext()).setContent("", "", image, "").shareWeixinCircle();
      }
    });
  }

  /**
   * Whether this screen offers the shake screenshot; a screen returns false to opt out.
   */
  public boolean isScreenShotEnabled() {
    // A screen can opt out by overriding either this method or isShareEnabled.
    return isShareEnabled();
  }

  /** The same switch under the name some screens override (true by default). */
  public boolean isShareEnabled() {
    return true;
  }

  /** handleBackPressed is the home-button back switch (shouldBackOnHome) under the name screens override. */
  @Override public boolean handleBackPressed() { return true; }

  /**
   * Overriding handleBackPressed therefore also changes the result of shouldBackOnHome.
   */
  @Override protected boolean shouldBackOnHome() { return handleBackPressed(); }

  /**
   * 是否摇一摇反馈
   */
  protected boolean isShakeEnabled() {
    // Reads the shake switch from its own preferences file and defaults to on when it has never
    // been set.
    return PrefsManager.getInstance(getContext(), OPEN_SCREEN_SHORT_KEY)
        .getBoolean(OPEN_SCREEN_SHORT_KEY, true);
  }

  /**
   * 设置是否进行摇一摇反馈
   */
  protected void setShakeEnabled(boolean enabled) {
    PrefsManager.getInstance(getContext(), OPEN_SCREEN_SHORT_KEY).putBoolean(OPEN_SCREEN_SHORT_KEY, enabled);
  }
}
