/*
 * Shows a full-window poster dialog made of one remote image sized from the screen width, a
 * content area and a cancel icon. Tapping the content area calls onConfirm and tapping the icon
 * calls cancel on the optional NewContentPosterListener, after which the dialog dismisses. It uses
 * the same style, layout and view ids as NewContentDialog, so both render alike.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;

public class NewContentPosterDialog extends BaseTipDialog implements View.OnClickListener {

    public interface NewContentPosterListener{
        void onConfirm();
        void cancel();
    }

    private ImageView image;
    private ImageView cancelImage;
    private LinearLayout contentLayout;


    private String imageUrl;
    private NewContentPosterListener listener;

    public NewContentPosterDialog(Context context, String imageUrl, NewContentPosterListener listener) {
        super(context);
        this.listener = listener;
        this.imageUrl =imageUrl;
        // Relies on image having been set by initViews during super(), and on imageUrl being
        // assigned just above, so the order of these lines matters.
        loadImage();
    }

    private void loadImage(){
        ImageLoader.getInstance().loadImage(context.getApplicationContext(),imageUrl,image, DensityUtils.dip2px(context,3f));
    }

    @Override
    public void initViews(AlertDialog dialog) {
        contentLayout = (LinearLayout) dialog.findViewById(R.id.llNewContent);
        image = (ImageView) dialog.findViewById(R.id.ivNewContent);
        cancelImage = (ImageView) dialog.findViewById(R.id.ivNewContentCancel);

        contentLayout.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        int screenWidth = com.dorletix.android.common.utils.DensityUtils.getScreenWidth(context);
        // With truncating arithmetic, a 720-pixel-wide screen gives an image of 540 by 750,
        // keeping a width-to-height ratio of 0.72.
        params.width = (int) ((double)screenWidth*0.75d);
        params.height = (int)((double)params.width/0.72);
        image.setLayoutParams(params);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Only the two view ids wired in initViews reach here. Each notifies the listener if one
        // is set and then dismisses.
        switch (v.getId()){
            case  R.id.llNewContent:
                if(listener != null) listener.onConfirm();
                dismissDialog();
                break;
            case R.id.ivNewContentCancel:
                if(listener != null) listener.cancel();
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_new_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_new_content;
    }
}
