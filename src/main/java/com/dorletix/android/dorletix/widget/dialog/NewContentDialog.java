/*
 * Shows a full-window dialog with one remote image sized to the screen width. Tapping the content
 * confirms and tapping the cancel icon cancels; each notifies the optional NewContentListener and
 * then dismisses. initViews, called from the base constructor, finds and sizes the views, and the
 * constructor then stores the URL and loads the image into them.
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

public class NewContentDialog extends BaseTipDialog implements View.OnClickListener {

    public interface NewContentListener{
        void onConfirm();
        void cancel();
    }

    private ImageView image;
    private ImageView cancelImage;
    private LinearLayout contentLayout;


    private String imageUrl;
    private NewContentListener listener;

    public NewContentDialog(Context context, String imageUrl, NewContentListener listener) {
        super(context);
        this.listener = listener;
        this.imageUrl =imageUrl;
        // Must follow super() and the imageUrl assignment, because image is only found during
        // initViews inside the base constructor.
        loadImage();
    }

    private void loadImage(){
        ImageLoader.getInstance().loadImage(context.getApplicationContext(),imageUrl,image,DensityUtils.dip2px(context,3f));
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
        // Width is three quarters of the screen width and height is width / 0.72, both truncated.
        // A 1080-pixel screen gives 810 by 1125.
        params.width = (int) ((double)screenWidth*0.75d);
        params.height = (int)((double)params.width/0.72);
        image.setLayoutParams(params);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Back presses and outside taps dismiss the dialog without reaching this method, so
        // neither listener call happens in those cases.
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
