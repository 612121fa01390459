/*
 * Shows one recommendation as a banner page with an image, title and subtitle, and opens the
 * recommendation's detail when the image is tapped. newInstance parcels the RecommendModel under
 * TAG, and onCreate unparcels it. initViews binds the three views and the click handler, and
 * onActivityCreated then fills them from the model. onDestroy clears the image and drops the view
 * reference.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.ui.template.base.BaseFragment;

public class PicFragment extends BaseFragment{

    private static final String TAG = "PicFragment";

    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;

    private RecommendModel model;

    public static PicFragment newInstance(RecommendModel model){
        PicFragment fragment = new PicFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG, model);
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            model = args.getParcelable(TAG);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null model or blank title sets an empty string instead of the model's value; the
        // subtitle below follows the same rule.
        if(model != null && !StringUtils.isBlank(model.title)){
            titleView.setText(model.title);
        }else{
            titleView.setText("");
        }

        if(model != null && !StringUtils.isBlank(model.subtitle)){
            subtitleView.setText(model.subtitle);
        }else{
            subtitleView.setText("");
        }


        // No image load is started when the URL is null or empty, so the view keeps whatever the
        // layout shows.
        if(model != null && !TextUtils.isEmpty(model.image)){
            ImageLoader.getInstance().load(getContext(),model.image,imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The drawable is released before the reference is dropped, so the view no longer holds
        // the loaded image.
        imageView.setImageDrawable(null);
        imageView = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_switch_adapter;
    }

    @Override
    protected void initViews(final View contentView) {
        Logger2.logFormat("%s", "setupViews");
        imageView = (ImageView) contentView.findViewById(R.id.ivPic);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        subtitleView =(TextView) contentView.findViewById(R.id.tvSubTitle);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap records a homepage banner click, then hands the model, which is null if
                // no arguments were set, to RecommendUtils to open its detail.
                EventTracker.trackHomepageBannerClick(contentView.getContext());

                RecommendUtils.openDetail(getActivity(), model);

            }
        });

    }
}
