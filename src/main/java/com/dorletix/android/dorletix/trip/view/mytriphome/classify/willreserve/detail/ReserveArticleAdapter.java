/*
 * Shows a list of articles, each row with a title, a description and a cover image loaded by
 * ImageLoader. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.Article;

import java.util.ArrayList;
import java.util.List;

public class ReserveArticleAdapter extends BaseAdapter {
    private Context context;
    private List<Article> articles = new ArrayList<>();

    public ReserveArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the articles shown before stay on screen. The caller's
     * list is stored as it is, not copied.
     */
    public void setArticles(List<Article> articles) {
        if (articles != null && articles.size() > 0) {
            this.articles = articles;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    public Article getArticle(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when no recycled one is given; otherwise the holder saved in
        // its tag gives direct access to the child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserve_choice, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tvDesc);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.ivRight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Article article = articles.get(position);
        viewHolder.titleView.setText(article.getTitle());
        viewHolder.descView.setText(article.getDesc());
        // The cover is loaded into the recycled ImageView on every bind, so a reused row gets the
        // image of its current article.
        ImageLoader.getInstance().displayImage(context, article.getCover(), viewHolder.coverView);
        return convertView;
    }

    static class ViewHolder {
        private TextView titleView;
        private TextView descView;
        private ImageView coverView;
    }

}
