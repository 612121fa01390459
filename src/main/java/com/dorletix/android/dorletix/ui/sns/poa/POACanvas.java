/*
 * Builds an editable share poster inside this FrameLayout from a TemplateMode. fillTemplate adds
 * the cover photo, an optional mask, author, logos, stickers, text boxes, labels, location and
 * date views, and createLayoutParams places each one using fractions of the canvas size. The cover
 * loads asynchronously, and a palette swatch of the loaded bitmap sets PoaShareData.isCoverBright.
 * adjustColorsToCover then tints stickers that overlap the cover and rebuilds overlapping date,
 * location and author views in black or white. Static PoaShareData fields hold the cover URL, the
 * bitmap, the author and the place name across calls and instances, and release writes the user's
 * edited author and place back there before tearing down.
 */
package com.dorletix.android.dorletix.ui.sns.poa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.ContentsMode;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PositionMode;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;
import com.dorletix.android.dorletix.ui.sns.poa.widget.PoaDateViewFactory;
import com.dorletix.android.dorletix.ui.sns.poa.widget.SingleTouchView;
import com.dorletix.android.dorletix.ui.sns.share.AdvisorRequest;
import com.dorletix.android.dorletixBase.anim.BreathAnimator;
import com.dorletix.android.dorletixBase.util.BitmapUtils;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoView;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class POACanvas extends FrameLayout
{

    /**
     * Cover photo created by addCover and used as the reference rectangle in every overlap check;
     * it is null before addCover and after release, and adjustColorsToCover returns early in that
     * case.
     */
    PhotoView coverView;

    /**
     * These lists track the views added by their add methods so that recolouring, rebuilding, the
     * breath hint and release can reach them; each add method clears and refills its list, and a
     * list stays null until its first add.
     */
    List<SingleTouchView> stickers;
    List<EditText> editViews;
    List<EditText> locations;
    List<EditText> authors;
    List<TextView> dates;

    /**
     * Kept so removeCoveredViews can rebuild date, location and author views from
     * template.contents; release clears it.
     */
    TemplateMode template;

    public POACanvas(Context context)
    {
        super(context);
    }

    /**
     * The TemplateMode argument is not stored; the canvas stays empty until fillTemplate is
     * called.
     */
    public POACanvas(Context context, TemplateMode drawablePath) {
        super(context);
    }

    public POACanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 填充模板内容到容器
     *
     * @param t
     */
    public void fillTemplate(TemplateMode t) {

        template = t;
        // Default author is the logged-in user's nick, falling back to the template's author when
        // the nick is empty; a name saved earlier in PoaShareData.author still takes precedence
        // below.
        String author = UserInfo.getUserInfo().nick;

        if (TextUtils.isEmpty(author)) {
            author = t.author;
        }

        long createTime = t.time;

        //模板内容
        ContentsMode contentsMode = t.contents;
        //1.封面
        addCover(contentsMode.cover);
        // The mask is added right after the cover, so in FrameLayout's add-order drawing it sits
        // above the photo but below every view added later.
        if(contentsMode.cover.mask == 1){
            //添加遮罩
            addMaskCover();
        }
        //添加作者
        String authorName = !TextUtils.isEmpty(PoaShareData.author) ? PoaShareData.author : author;
        // Template colours are used first (handleContrast false); the contrast pass may later
        // replace these views with black or white ones.
        addAuthors(contentsMode.author, authorName, false);

        //添加logo到容器中
        addLogos(contentsMode.logo);
        //2.添加用户添加的图片stickers
        addStickers(contentsMode.sticker);

        //添加输入框到容器中，作为文字内容
        addEditViews(contentsMode.editView);

        //添加标签到容器中
        addLabels(contentsMode.label);
        //添加地点标记
        addLocations(contentsMode.location, PoaShareData.poi_name, false);

        //添加时间标记
        addDates(contentsMode.date, false);

        //根据封面位置，设置标签颜色
        postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // The 200 ms delay lets the new children be laid out, so the overlap checks see
                // real bounds. isCoverBright is whatever PoaShareData holds at that moment, and
                // detectCoverBrightness runs the same pass again once a bitmap loads.
                adjustColorsToCover();
            }
        }, 200);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void addCover(ContentsMode.Cover cover) {
        LayoutParams para = createLayoutParams(cover.position);

        coverView = new PhotoView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(Color.GRAY);
        coverView.setImageResource(R.drawable.sjb_pic_holder_new);

        // Passing null reuses the cover URL or cached bitmap from PoaShareData. The bitmap reaches
        // the view through the coverView field, so it still shows even though addView comes later.
        setCover(null);

        coverView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // The photo-tap handler casts the context to Activity, so this canvas must be
                // created with an Activity context.
                PhotoPicker.showChangePhotoDialog((Activity)getContext());
            }
        });

        addView(coverView, para);

    }

    public void setCover(Object cover) {

        String u = null;
        if (cover == null) {
            u = PoaShareData.imgCover;
        } else {
            u = cover.toString();
            // A non-empty value becomes the stored URL and drops the cached bitmap, which forces a
            // reload, e.g. setCover("a.jpg") with a cached bitmap ends on the load branch. An
            // empty string changes nothing stored, so an unrecycled cached bitmap is shown again.
            if(!TextUtils.isEmpty(u)){
                PoaShareData.imgCover = u;
                if(PoaShareData.imgCoverBitMap != null){
                    PoaShareData.imgCoverBitMap = null;
                }
            }
        }

        // The cached bitmap is reused only while it is unrecycled. Brightness is detected only on
        // the load branch, so a cached cover keeps the stored isCoverBright value.
        if(PoaShareData.imgCoverBitMap != null && !PoaShareData.imgCoverBitMap.isRecycled()){
            if (coverView != null)
            {
                coverView.setImageBitmap(PoaShareData.imgCoverBitMap);
            }
        }
        else {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
                {
                    // The loaded bitmap is cached for later canvases. The view is updated only if
                    // it still exists, because release nulls coverView while the load may still be
                    // pending.
                    PoaShareData.imgCoverBitMap = bitmap;
                    if (coverView != null)
                    {
                        coverView.setImageBitmap(bitmap);
                    }
                    detectCoverBrightness(bitmap);
                }
            };

            // 加载图片
            CoverImageLoader.getInstance();
            CoverImageLoader.loadBitmap(getContext(), u, target);
        }
    }

    private void addMaskCover(){
        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with a null root discards the layout's own root params, so the MATCH_PARENT
        // params given here make the mask cover the whole canvas.
        View view = layoutInflater.inflate(R.layout.poa_share_mask_cover, null);
        addView(view, para);
    }

    /**
     * 探测封面的亮度
     */
    private void detectCoverBrightness(Bitmap bitmap){
        // Palette generation is asynchronous. Only the first swatch in the list is checked, and a
        // brightness below 0.7 marks the cover dark, e.g. 0.65 gives isCoverBright false and later
        // white text. An empty swatch list leaves the flag unchanged and skips recolouring.
        AdvisorRequest.generatePalette(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Logger2.debug("xyz  getSwatches " + String.valueOf(palette.getSwatches().size()));
                if (palette.getSwatches().size() != 0)
                {
                    Palette.Swatch swatch = palette.getSwatches().get(0);
                    if (swatch != null)
                    {
                        float contrast = AdvisorRequest.getBrightness(swatch.getRgb());
                        if (contrast < 0.7f)
                            PoaShareData.isCoverBright = false;
                        else
                            PoaShareData.isCoverBright = true;

                        adjustColorsToCover();
                    }
                }
            }
        });
    }

    /**
     * 添加作者
     *
     * @param authors
     */
    public void addAuthors(List<ContentsMode.Author> authors, String author, boolean handleContrast) {
        // A null list returns without touching the existing views or list. Otherwise one EditText
        // is added per template entry. Earlier author views are not removed from the layout here,
        // so a caller that rebuilds must remove them first, as removeCoveredViews does.
        if (authors == null)
            return;

        if (this.authors == null) {
            this.authors = new ArrayList<EditText>();
        } else
            this.authors.clear();

        EditText authorView;
        for (ContentsMode.Author auth : authors) {
            authorView = new EditText(getContext());
            // The span boundary 3 is the length of the "By:" prefix. Without a template colour,
            // the prefix is grey and the name black, and handleContrast has no effect.
            SpannableString ss = new SpannableString("By:"+author);
            if (TextUtils.isEmpty(auth.color)) {
                ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 3, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else{
                int color = Color.parseColor(auth.color);
                // When handleContrast is set, the parsed template colour is replaced by black on a
                // bright cover or white on a dark one. Color.parseColor throws
                // IllegalArgumentException on a malformed colour string.
                if(handleContrast){
                    color = PoaShareData.isCoverBright?Color.BLACK:Color.WHITE;
                }
                ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            authorView.setText(ss);
            authorView.setTextSize(12);
            authorView.setMinEms(3);

            int padding = DensityUtils.dpToPx(getContext(),5f);
            authorView.setPadding(padding, padding, padding, padding);
            authorView.setBackgroundDrawable(null);
            LayoutParams params = createLayoutParams(auth.position);
            addView(authorView, params);
            this.authors.add(authorView);
        }
    }

    /**
     * 添加EditView
     *
     * @param editViews
     */
    public void addEditViews(List<ContentsMode.EditView> editViews) {
        // A null list leaves the current edit views alone. Otherwise the list is refilled and each
        // entry becomes a borderless black EditText.
        if (editViews == null)
            return;
        if (this.editViews == null) {
            this.editViews = new ArrayList<EditText>();
        } else
            this.editViews.clear();

        EditText editView;
        for (ContentsMode.EditView editViewContent : editViews) {
            editView = new EditText(getContext());
            // Template font sizes are halved before being used as sp, e.g. a fontsize of 28 gives
            // 14sp text.
            editView.setTextSize(editViewContent.fontsize / 2);
            editView.setText(editViewContent.text);
            editView.setTextColor(Color.BLACK);
            editView.setBackgroundDrawable(null);

            // Only "center" and "left" are recognised; any other alignment keeps the EditText's
            // default gravity.
            if ("center".equals(editViewContent.alignment)) {
                editView.setGravity(Gravity.CENTER);
            } else if ("left".equals(editViewContent.alignment)) {
                editView.setGravity(Gravity.LEFT);
            }

            LayoutParams params = createLayoutParams(editViewContent.position);

            // Any height derived from the position is replaced by WRAP_CONTENT, so the box grows
            // with its text up to the line limit below.
            params.height = LayoutParams.WRAP_CONTENT;
            editView.setLineSpacing(0, 1.5f);
            // A maxline of zero or less falls back to three lines.
            if (editViewContent.maxline > 0) {
                editView.setMaxLines(editViewContent.maxline);
            } else {
                editView.setMaxLines(3);
            }

            addView(editView, params);
            this.editViews.add(editView);
        }

    }

    /**
     * 添加用户自己输入的地点
     *
     * @param locations
     */
    public void addLocations(List<ContentsMode.Location> locations, String poiName, boolean handleContrast) {
        // The "来自:" prefix is stripped first so that type 2 entries, which add it back, never show
        // it twice. The name saved by release is already stripped.
        if(!TextUtils.isEmpty(poiName)){
            poiName = poiName.replace("来自:", "");
        }

        if (locations == null)
            return;

        if (this.locations == null) {
            this.locations = new ArrayList<EditText>();
        } else {
            this.locations.clear();
        }

        for (ContentsMode.Location location : locations) {
            // Each entry's own colour is parsed, and handleContrast replaces it with black or
            // white based on isCoverBright; that colour also tints the pin icon below.
            int locationColor = Color.parseColor(location.color);
            if(handleContrast){
                locationColor = PoaShareData.isCoverBright?Color.BLACK:Color.WHITE;
            }
            EditText locationView = new EditText(getContext());
            locationView.setText(poiName);
            locationView.setTextSize(12);
            locationView.setTextColor(locationColor);

            // The icon is sized from a 12sp line height: the width is three quarters of the
            // height, e.g. a 36px line gives a 27x36 icon. MULTIPLY tints the icon with the text
            // colour, and it sits half a line from the text.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.poa_share_location_white_icon);
            int tvHeight = DensityUtils.spToPx(getContext(),12);

            if(drawable != null) {
                drawable.setBounds(0, 0, tvHeight * 3 / 4, tvHeight);
                drawable.setColorFilter(locationColor, PorterDuff.Mode.MULTIPLY);
                locationView.setCompoundDrawables(drawable, null, null, null);
                locationView.setCompoundDrawablePadding(tvHeight / 2);
            }

            int padding = DensityUtils.dpToPx(getContext(),2f);
            // Padding is 6dp on the left and 20dp on the right (three and ten times 2dp), with
            // none vertically.
            locationView.setPadding(padding * 3, 0, padding * 10, 0);

            // Type 1 gets the background drawable only over a dark cover. Type 2 is shown grey
            // with the "来自:" prefix and no icon or background, which overrides any contrast
            // colour. Every other type has no background.
            if(location.type == 1 && !PoaShareData.isCoverBright) {
                locationView.setBackgroundResource(R.drawable.poa_share_bg_location);
            }
            else  if(location.type == 2) {
                locationView.setTextColor(Color.GRAY);
                locationView.setText("来自:" + poiName);
                locationView.setCompoundDrawables(null,null,null,null);
                locationView.setBackgroundDrawable(null);
            }
            else{
                locationView.setBackgroundDrawable(null);
            }
            this.locations.add(locationView);
            addView(locationView, createLayoutParams(location.position));
        }
    }

    /**
     * 添加时间标记
     *
     * @param dates
     */
    public void addDates(List<ContentsMode.Date> dates, boolean handleContrast) {
        // A null list keeps the existing date views; otherwise they are recreated like the author
        // and location views.
        if (dates == null)
            return;
        if (this.dates == null) {
            this.dates = new ArrayList<TextView>();
        } else {
            this.dates.clear();
        }

        for (ContentsMode.Date date : dates) {
            int dateColor = Color.parseColor(date.color);
            if(handleContrast){
                dateColor = PoaShareData.isCoverBright?Color.BLACK:Color.WHITE;
            }

            // PoaDateViewFactory builds the date view for the entry's type in the chosen colour;
            // this class does not set the date text itself.
            TextView view = PoaDateViewFactory.createDateView(getContext(), date.type, dateColor);
            this.dates.add(view);
            addView(view, createLayoutParams(date.position));
        }
    }

    public void addLabels(List<ContentsMode.Label> labels) {
        // Labels are not kept in a list, so the contrast pass never rebuilds them; only
        // removeAllViews in release detaches them.
        if (labels == null)
            return;

        TextView label;
        for (ContentsMode.Label l : labels) {
            label = new TextView(getContext());
            label.setText(l.text);
            label.setTextColor(Color.parseColor(l.color));
            // Template sizes are halved and one is added, e.g. a fontsize of 20 gives 11sp.
            label.setTextSize((float) (1 + l.fontsize / 2));
            // setLetterSpacing exists only from API 21, so older devices keep default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                label.setLetterSpacing(0.3f);
            }
            addView(label, createLayoutParams(l.position));
        }
    }

    public void addLogos(List<ContentsMode.Logo> logo) {
        // Logos are not tracked in a list either; they are added once and removed only by
        // removeAllViews.
        if(logo == null || logo.size() == 0)
            return;

        int size = DensityUtils.dpToPx(getContext(), 35f);
        ImageView icon;
        for (ContentsMode.Logo l : logo) {
            icon = new ImageView(getContext());
            // The image name is resolved as a drawable resource in the app's own package at run
            // time.
            icon.setImageResource(getContext().getResources().getIdentifier(l.image, "drawable", getContext().getPackageName()));
            LayoutParams para = createLayoutParams(l.position);
            // A fixed 35dp square replaces any size from the template position, while its margins
            // and gravity are kept.
            para.width = para.height = size;
            addView(icon, para);
        }
    }

    public void addStickers(List<ContentsMode.Sticker> stickers) {
        // An empty or null list returns before the existing sticker list is touched.
        if (stickers == null || stickers.size() == 0)
            return;

        if (this.stickers == null) {
            this.stickers = new ArrayList<SingleTouchView>();
        } else {
            this.stickers.clear();
        }

        SingleTouchView view;
        for (ContentsMode.Sticker s : stickers) {
            view = new SingleTouchView(getContext());
            view.setEditable(false);
            view.setFrameColor(getContext().getResources().getColor(R.color.orange));
            view.setControlLocation(2);
            view.setControlDrawable(getContext().getResources().getDrawable(R.drawable.single_touch_rotate_icon));

            // The image is looked up as a drawable by name. An id of 0 means no such resource, and
            // the sticker is then left without an image.
            if(!TextUtils.isEmpty(s.image)){
                int id = getContext().getResources().getIdentifier(s.image, "drawable", getContext().getPackageName());
                if(id != 0) {
                    view.setImageResource(id);
                }

            }else if (!TextUtils.isEmpty(s.url)) {

            }
            // Added images are drawn at 80% scale.
            view.setImageScale(0.8f);

            LayoutParams para = createLayoutParams(s.position);
            addView(view, para);

            // The layout params only reserve space; the sticker's own centre point is set after
            // layout by positionSticker.
            positionSticker(view, s.position);

            this.stickers.add(view);
        }
    }

    /**
     * 计算贴纸位置
     * @param stickerView
     * @param position
     */
    private void positionSticker(final SingleTouchView stickerView, final PositionMode position){
        // Posting to the sticker defers the calculation until it is attached and laid out, so both
        // the canvas size and the sticker size are known.
        stickerView.post(new Runnable() {
            @Override
            public void run() {

                // The default centre is half the sticker's size, which puts its top-left corner at
                // the canvas origin.
                int x = stickerView.getViewWidth() / 2;
                int y = stickerView.getViewHeight() / 2;

                if(position.centerx){
                    x = getWidth() / 2;
                }
                else {
                    // Leading is checked after trailing, so leading wins when both are set. For
                    // example, a canvas width of 1000 and a sticker width of 200 give x = 200 for
                    // leading 0.1, or x = 1000 - (100 + 100) = 800 for trailing 0.1.
                    if (position.trailing >= 0) {
                        x = (int) (getWidth() - (getWidth() * position.trailing + stickerView.getViewWidth() / 2));
                    }
                    if (position.leading >= 0) {
                        x = (int) (getWidth() * position.leading + stickerView.getViewWidth() / 2);
                    }
                }

                // The vertical axis follows the same rules, with top winning over bottom, e.g. a
                // height of 800, top 0.25 and a sticker height of 100 give y = 250.
                if(position.centery){
                    y = getHeight() / 2;
                }
                else {
                    if (position.bottom >= 0) {
                        y = (int) (getHeight() - (getHeight() * position.bottom + stickerView.getViewHeight() / 2));
                    }
                    if (position.top >= 0) {
                        y = (int) (getHeight() * position.top + stickerView.getViewHeight() / 2);
                    }
                }

                PointF center = new PointF(x, y);
                stickerView.setCenterPoint(center);
            }
        });


    }


    /**
     * 根据位置返回相对于容器的布局参数
     *
     * @param pos
     * @return
     */
    private LayoutParams createLayoutParams(PositionMode pos) {
        // All sizes and margins are fractions of the canvas's current getWidth and getHeight, so
        // the canvas needs its final size when this runs. A negative field means "not set", and a
        // null position yields plain WRAP_CONTENT params.
        if (pos == null)
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int height = LayoutParams.WRAP_CONTENT;
        int width = LayoutParams.WRAP_CONTENT;

        // An explicit fractional size comes first, e.g. height 0.5 on an 800px canvas gives 400px.
        if (pos.height > 0) {
            height = (int) (pos.height * getHeight());
        }
        if (pos.width > 0) {
            width = (int) (pos.width * getWidth());
        }

        // When both vertical edges are set, the gap between them replaces any explicit height,
        // e.g. top 0.1 and bottom 0.2 on 800px give 560px. A sum of 1 or more keeps the earlier
        // value.
        if (pos.top >= 0 && pos.bottom >= 0) {
            float v = (float) (1 - pos.top - pos.bottom);
            if (v > 0)
                height = (int) (getHeight() * v);
        }
        if (pos.leading >= 0 && pos.trailing >= 0) {
            float h = (float) (1 - pos.leading - pos.trailing);
            if (h > 0)
                width = (int) (getWidth() * h);
        }

        // Centring ignores the leading and trailing margins completely.
        int gravityH = Gravity.NO_GRAVITY;
        int marginLeft = 0;
        int marginRight = 0;
        if (pos.centerx == true) {
            gravityH = Gravity.CENTER_HORIZONTAL;
        } else {
            if (pos.trailing >= 0) {
                gravityH = Gravity.RIGHT;
                marginRight = (int) (getWidth() * pos.trailing);
            }
            // When both edges are set, leading overrides the gravity to LEFT, but marginRight from
            // trailing stays in the params, e.g. leading 0.05 on 1000px gives marginLeft 50.
            if (pos.leading >= 0) {
                gravityH = Gravity.LEFT;
                marginLeft = (int) (getWidth() * pos.leading);
            }
        }

        int gravityV = Gravity.NO_GRAVITY;
        int marginTop = 0;
        int marginBottom = 0;
        if (pos.centery == true) {
            gravityV = Gravity.CENTER_VERTICAL;
        } else {
            if (pos.bottom >= 0) {
                gravityV = Gravity.BOTTOM;
                marginBottom = (int) (getHeight() * pos.bottom);
            }
            // As horizontally, top overrides bottom for gravity, while marginBottom is still
            // applied.
            if (pos.top >= 0) {
                gravityV = Gravity.TOP;
                marginTop = (int) (getHeight() * pos.top);
            }
        }

        // NO_GRAVITY is 0, so OR-ing the two parts keeps whichever axis was set.
        LayoutParams para = new LayoutParams(width, height, gravityV | gravityH);
        para.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return para;
    }

    public void lockEditing() {
        // 指定RootFocus View，取消可编辑TextView的焦点以及编辑状态
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Stickers are switched back to non-editable; the text views only lose focus through the
        // request above.
        if (stickers != null) {
            for (SingleTouchView stickerView : stickers) {
                stickerView.setEditable(false);
            }
        }

    }

    public void release() {
        // Only the field is dropped; the bitmap stays cached in PoaShareData.imgCoverBitMap for
        // the next canvas.
        if(coverView != null){
            coverView = null;
        }


        // Sticker image views are recycled through BitmapUtils before their list is discarded.
        if(stickers != null) {
            for(SingleTouchView stickerView : stickers) {
                BitmapUtils.recycleImageView(stickerView);
            }
            stickers.clear();
            stickers = null;
        }

        if(editViews != null){
            editViews.clear();
            editViews = null;
        }

        // The first location's text is saved, minus the "来自:" prefix, before the list is cleared,
        // so the next fillTemplate shows the user's edit.
        if(locations != null){
            EditText et = locations.isEmpty() ? null : locations.get(0);
            if(et != null){
                PoaShareData.poi_name = et.getText().toString().replace("来自:", "");
            }

            locations.clear();
            locations = null;
        }

        // The first author's edited text is likewise saved without "By:", and fillTemplate prefers
        // it over the nick.
        if(authors != null){
            EditText et = authors.isEmpty() ? null : authors.get(0);
            if(et != null){
                PoaShareData.author = et.getText().toString().replace("By:", "");
            }

            authors.clear();
            authors = null;
        }

        if(dates != null){
            dates.clear();
            dates = null;
        }

        template = null;

        // Detaches every child, including untracked labels, logos and the mask. Any pending
        // palette callback or delayed colour pass then finds coverView null and stops early.
        removeAllViews();

        System.gc();
    }



    /**
     * 根据封面调整贴纸，文字颜色
     */
    protected void adjustColorsToCover(){
        // Can run twice per cover: once from the delayed post in fillTemplate and again after the
        // palette is generated.
        if(coverView == null){
            return;
        }

        Logger2.debug("xyz  transColor isCoverBright:" + String.valueOf(PoaShareData.isCoverBright));

        if(stickers != null) {
            for (SingleTouchView stickerView : stickers) {
                // Only stickers overlapping the cover get a black or white filter. The others are
                // marked not editable, which makes showBreathHint skip them.
                boolean isViewIntersect = ViewUtils.isOverlapping(coverView, stickerView);
                if (isViewIntersect) {
                    Logger2.debug("xyz  isViewIntersect true");

                    if (PoaShareData.isCoverBright)
                        stickerView.setColorFilter(Color.BLACK);
                    else
                        stickerView.setColorFilter(Color.WHITE);

                } else {
                    Logger2.debug("xyz  isViewIntersect false");
                    stickerView.setCanEdit(false);
                }
            }
        }

        //移除遮滩的subview
        removeCoveredViews();
    }

    /**
     * 移除与封面遮滩的subview，
     * 并重新create标签
     */
    private void removeCoveredViews(){
        // Needs the template stored by fillTemplate; without it no view is rebuilt.
        if(template == null ||  template.contents == null)
            return;

        ContentsMode mode = template.contents;

        // If any view in a group overlaps the cover, the whole group is removed and rebuilt with
        // contrast colours. The break is required because the add method clears and refills the
        // very list being iterated.
        if (dates != null) {
            for (TextView dateView : dates) {
                boolean isViewIntersect = ViewUtils.isOverlapping(coverView, dateView);
                if (isViewIntersect) {
                    for (TextView v : dates) {
                        removeView(v);
                    }
                    addDates(mode.date, true);
                    break;
                }
            }
        }

        if (locations != null) {
            for (EditText locationView : locations) {
                boolean isViewIntersect = ViewUtils.isOverlapping(coverView, locationView);
                if (isViewIntersect) {
                    for (EditText v : locations) {
                        removeView(v);
                    }
                    // Locations are rebuilt from the template and PoaShareData.poi_name, and the
                    // add method strips the prefix again.
                    addLocations(mode.location, PoaShareData.poi_name, true);
                    break;
                }
            }
        }

        if (authors != null) {
            for (EditText authorView : authors) {
                boolean isViewIntersect = ViewUtils.isOverlapping(coverView, authorView);
                if (isViewIntersect) {
                    for (EditText v : authors) {
                        removeView(v);
                    }
                    // The saved name is preferred, then the nick, then the template author, as in
                    // fillTemplate.
                    String authorName = !TextUtils.isEmpty(PoaShareData.author) ? PoaShareData.author : UserInfo.getUserInfo().nick;
                    if (TextUtils.isEmpty(authorName)) {
                        authorName = template.author;
                    }
                    addAuthors(mode.author, authorName, true);
                    break;
                }
            }
        }
    }

    public void showBreathHint(String userName){

        // The hint is shown once per user name: a boolean keyed by the name prefix plus userName
        // in the "poa_share_showBreath_" preferences stops any repeat.
        if(PrefsManager.getInstance(getContext(), "poa_share_showBreath_").getBoolean("poa_share_showBreath_" + userName, false))
            return;

        int breathColor = Color.parseColor("#fb6a00");
        float breathAlpha = 0.2f;
        long duration = 3000;
        SingleTouchView pic = null;
        // Only the first sticker is considered, and only while it is editable; the other targets
        // are the first location, text box and author view, and any of them may stay null.
        if(stickers != null && stickers.size() > 0) {
            SingleTouchView stickerView = stickers.get(0);
            if(stickerView.isCanEdit())
                pic = stickerView;
        }

        EditText location = null;
        if(locations !=null && locations.size() > 0){
            location = locations.get(0);
        }

        EditText content = null;
        if(editViews != null && editViews.size() > 0){
            content = editViews.get(0);
        }

        EditText title = null;
        if(authors != null && authors.size() > 0){
            title = authors.get(0);
        }


        // The views pulse in the parsed colour at 0.2 alpha over 3000 ms.
        BreathAnimator.startBreath(breathColor, breathAlpha, duration, pic, location, content, title
        );

        // The flag is set right after starting the animation, so later calls for the same user
        // return at the check above.
        PrefsManager.getInstance(getContext(), "poa_share_showBreath_").putBoolean("poa_share_showBreath_" + userName, true);
    }

}
