/*
 * Shows one ImageDesInfo in a zoomable PhotoView. newInstance stores the info, its position and
 * the total in the fragment arguments; onActivityCreated reads them back and loads the image, with
 * a local fileUri taking priority over url. A tap on the photo is broadcast as a SimpleEvent on
 * the default EventBus. An ImageActionListener is taken from the host activity on attach and
 * dropped on detach.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.events.SimpleEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoView;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoViewAttacher;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

public class SNSImageBrowerFragment extends BaseFragment implements PhotoViewAttacher.OnViewTapListener {
    /**
     * ARG_URL holds the whole parcelable ImageDesInfo, not just a url string.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_POS = "pos";
    public static final String ARG_TOTAL = "total";
    private PhotoView photoView;
    private ImageDesInfo imageInfo = null;
    private int position = 0;
    private int total = 0;

    public interface ImageActionListener {
        void onImageSelected(int position, ImageDesInfo imageInfo);
    }

    private ImageActionListener listener;
    private AtomicBoolean firstShown = new AtomicBoolean(true);

    public static SNSImageBrowerFragment newInstance(ImageDesInfo imageDesInfo, int position, int total) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URL, imageDesInfo);
        args.putInt(ARG_POS, position);
        args.putInt(ARG_TOTAL, total);
        SNSImageBrowerFragment fragment = new SNSImageBrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host doesn't implement ImageActionListener, the listener stays null unless
        // setListener is called.
        if (activity instanceof ImageActionListener) {
            listener = (ImageActionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_select_brower;
    }

    @Override
    protected void initView(View root) {
        photoView = (PhotoView) findView(root, R.id.photoView);
        photoView.setOnViewTapListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        imageInfo = getArguments().getParcelable(ARG_URL);
        position = getArguments().getInt(ARG_POS);
        total = getArguments().getInt(ARG_TOTAL);
        loadImage();
    }

    /**
     * fileUri takes priority over url; if both are empty, nothing is loaded and the view stays
     * blank.
     */
    private void loadImage() {
        if (!TextUtils.isEmpty(imageInfo.fileUri)) {
            //本地图片
            PicassoUtils.setPicassoDefault(photoView, imageInfo.fileUri);
        } else if (!TextUtils.isEmpty(imageInfo.url)) {
            PicassoUtils.setPicassoDefault(photoView, imageInfo.url);
        }
    }


    public ImageActionListener getListener() {
        return listener;
    }

    /**
     * Replaces the listener taken from the activity in onAttach; onDetach still clears it.
     */
    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onViewTap(View view, float x, float y) {
        // Every tap posts a new, empty SimpleEvent; the fragment doesn't handle it itself, so any
        // reaction is up to the event's subscribers.
        EventBus.getDefault().post(new SimpleEvent());
    }
}
