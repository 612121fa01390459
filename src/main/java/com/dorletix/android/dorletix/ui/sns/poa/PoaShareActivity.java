/*
 * Builds a POA share card by parsing the bundled template list, sorting it, showing it in a
 * horizontal gallery and, unless the list is empty, putting the first template on the card.
 * Tapping a gallery item replaces the card with a fresh POACanvas sized to that template's aspect
 * ratio. Sending locks editing, renders the card into a bitmap and hands it to the share panel,
 * titled with the place's name from PoaShareData. Every step shares the current card, which is
 * released whenever it is replaced or the screen is destroyed.
 */
package com.dorletix.android.dorletix.ui.sns.poa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TempJson;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;
import com.dorletix.android.dorletix.ui.sns.poa.widget.PoaShareGalleryAdapter;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.share.ShareHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * POA 分享海报：下方是内置模板（TempJson），选中的模板填入 POACanvas（封面、地点、日期取自 PoaShareData）；
 * 点分享把画好的卡片作为图片交给分享面板
 */
public class PoaShareActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private FrameLayout canvasContainer;
    private POACanvas canvas;
    private final List<TemplateMode> templates = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, PoaShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poa_share);
        canvasContainer = (FrameLayout) findViewById(R.id.flPoaShareCanvas);
        findViewById(R.id.ivPoaShareBack).setOnClickListener(this);
        findViewById(R.id.tvPoaShareSend).setOnClickListener(this);

        // The bundled JSON holds the template array under "data"; Gson returns null when that key
        // is absent, hence the null check below.
        JsonObject root = new Gson().fromJson(TempJson.data, JsonObject.class);
        List<TemplateMode> parsed = new Gson().fromJson(root.get("data"), new TypeToken<List<TemplateMode>>() {
        }.getType());
        if (parsed != null) {
            templates.addAll(parsed);
            // The list is sorted before the adapter gets it, because click positions index this
            // same list; reordering it later would make a tap open a different template.
            Collections.sort(templates);
        }

        RecyclerView gallery = (RecyclerView) findViewById(R.id.rvPoaShareTemplates);
        gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PoaShareGalleryAdapter adapter = new PoaShareGalleryAdapter(this, templates);
        adapter.setOnItemClickListener(new PoaShareGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showTemplate(templates.get(position));
            }
        });
        gallery.setAdapter(adapter);
        if (!templates.isEmpty()) {
            showTemplate(templates.get(0));
        }
    }

    /** 换模板：旧卡片释放，按模板宽高比放一张新卡片 */
    private void showTemplate(TemplateMode template) {
        if (canvas != null) {
            canvas.release();
            canvasContainer.removeAllViews();
        }
        canvas = new POACanvas(this);
        int width = DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 32);
        // Height follows the template's width-to-height ratio. For example, a width of 1000 px and
        // a whRatio of 0.8 give 1250 px, and a ratio of 0 or less gives a square card.
        int height = template.whRatio > 0 ? (int) (width / template.whRatio) : width;
        canvasContainer.addView(canvas, new FrameLayout.LayoutParams(width, height));
        canvas.fillTemplate(template);
    }

    private Bitmap renderCanvas() {
        // Before layout the card can still measure 0 by 0, and createBitmap rejects a zero size,
        // so each side is kept at 1 pixel or more.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPoaShareBack) {
            finish();
        } else if (id == R.id.tvPoaShareSend && canvas != null) {
            // lockEditing is called before renderCanvas, so the shared picture is drawn only after
            // editing is locked.
            canvas.lockEditing();
            ShareHelper.of(this)
                    .setContent(PoaShareData.poi_name, PoaShareData.poi_name, new UMImage(this, renderCanvas()), null)
                    .share();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (canvas != null) {
            canvas.release();
        }
    }
}
