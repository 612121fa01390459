/*
 * Shows the image from the "url" extra in a zoomable view under an up-enabled action bar titled
 * from R.string.pdf_title. initViews binds the view and onStart requests the image, so the display
 * call repeats each time the activity becomes visible.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.ui.ZoomImageView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

public class VoucherImageActivity extends ScreenShortBaseActivity {
  ZoomImageView zoomImageView;

  public static void start(Context context, String url) {
    Intent intent = new Intent(context, VoucherImageActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowHomeEnabled(false);

    String title = ResourceUtil.getString(R.string.pdf_title);
    // The title is set only when the resource string is non-empty; otherwise the action bar keeps
    // its default.
    if (!TextUtils.isEmpty(title)) {
      actionBar.setTitle(title);
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void setContentLayout() {
    super.setContentLayout();
    setContentView(R.layout.activity_voucher_image);
  }

  @Override protected void initViews() {
    super.initViews();
    zoomImageView = (ZoomImageView)findViewById(R.id.zoomimageview);
  }

  @Override protected void onStart() {
    super.onStart();
    String url = getIntent().getStringExtra("url");
    // Uses zoomImageView bound in initViews, which must therefore have run before onStart.
    ImageLoader.getInstance().display(this, url, zoomImageView);
  }

}
