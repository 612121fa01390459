/*
 * Creates a page fragment whose url and chat flag travel in its arguments Bundle, so they survive
 * re-creation. The fragment inflates a PhotoView and loads the url into it once the activity
 * exists.
 */
package com.dorletix.android.libshijiebang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoView;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * One zoomable page of PhotoBrowserActivity, showing one image url (or local path); like
 * SNSImageBrowerFragment without the caption. isImMode marks pages opened from a chat.
 */
public class ImageBrowerFragment extends BaseFragment {

    public static final String ARG_URL = "url";
    public static final String ARG_IM = "im";

    private PhotoView photoView;

    /**
     * Use this factory rather than the constructor; isImMode reads the flag it stores.
     */
    public static ImageBrowerFragment newInstance(String url, boolean isImMode) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_IM, isImMode);
        ImageBrowerFragment fragment = new ImageBrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_select_brower;
    }

    @Override
    protected void initView(View root) {
        photoView = (PhotoView) findView(root, R.id.photoView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = getArguments().getString(ARG_URL);
        // A null or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtils.setPicassoDefault(photoView, url.startsWith("/") ? "file://" + url : url);
        }
    }

    /**
     * Returns false for a fragment created without arguments, rather than throwing.
     */
    public boolean isImMode() {
        return getArguments() != null && getArguments().getBoolean(ARG_IM);
    }
}
