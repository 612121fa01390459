/*
 * A horizontal pager of theme POA cards, each showing a cover image and a title. Tapping the cover
 * routes that POA's schema link through DeepLinkRouter. The ViewPager creates and removes pages on
 * demand, using the inflated view itself as the page key.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;

import java.util.List;

public class ThemePoaAdapter extends PagerAdapter {

    private Context context;
    private List<HomeListItemModel.PoasEntity> poas;

    public ThemePoaAdapter(Context context, List<HomeListItemModel.PoasEntity> poas) {
        this.context = context;
        this.poas = poas;
    }

    @Override
    public int getCount() {
        return poas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view as the key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_theme_poa, null);
        ImageView ivPoaCover = (ImageView) root.findViewById(R.id.iv_poa_cover);
        TextView tvPoaTitle = (TextView) root.findViewById(R.id.tv_poa_title);

        tvPoaTitle.setText(poas.get(position).getPoaTitle());
        ImageLoader.getInstance().displayImage(context, poas.get(position).getPoaImgUrl(), ivPoaCover);

        ivPoaCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads poas at click time, so the entry found at this index when the tap happens
                // is the one routed.
                DeepLinkRouter.getInstance().route(context, poas.get(position).getPoaSchema());
            }
        });
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 27% of the pager width, so about three and a half cards are visible at
        // once.
        return 0.27f;
    }
}
