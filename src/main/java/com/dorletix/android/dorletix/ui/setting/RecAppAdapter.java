/*
 * Binds a list of recommended-app records to list rows, each showing an icon, a name, a
 * description and either an install or an open button. getView reuses rows through a ViewHolder
 * stored as the row's tag, clears it with resetHolder, and then fills it from the record at that
 * position. Which button shows depends on whether the record's package is installed on the device.
 * The visible button carries the record as its tag and sends clicks to the shared onClick, which
 * installs or launches by package name.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.RecAppInfoList;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class RecAppAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference, not copied. A null list is treated as empty by getCount.
     */
    private ArrayList<RecAppInfoList.RecAppInfo> apps = null;
    private Context context = null;
    LayoutInflater inflater = null;

    public RecAppAdapter(ArrayList<RecAppInfoList.RecAppInfo> list, Context context) {
        this.apps = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of calling size on
        // null.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only when no recycled row is offered. The holder is
        // cached in the row's tag so later calls skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_rec_app, null);
            holder = new ViewHolder();
            holder.divider = ViewUtils.findView(view, R.id.div_hor);
            holder.cover = (ImageView) ViewUtils.findView(view, R.id.ivCover);
            holder.title = (TextView) ViewUtils.findView(view, R.id.tvTitle);
            holder.description = (TextView) ViewUtils.findView(view, R.id.tvDescription);
            holder.divider = ViewUtils.findView(view, R.id.div_hor);
            holder.install = (Button) ViewUtils.findView(view, R.id.btnInstall);
            holder.open = (Button) ViewUtils.findView(view, R.id.btnOpen);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row still shows the previous record's text, icon, buttons and tags. Resetting
        // first means empty fields below leave a blank row: for example, an empty icon URL keeps
        // the launcher icon instead of an older app's icon.
        resetHolder(holder);
        RecAppInfoList.RecAppInfo info = apps.get(position);
        if (!TextUtils.isEmpty(info.app_icon_url)) {
            ImageLoader.getInstance().displayImage(context, info.app_icon_url, holder.cover);
        }
        holder.title.setText(info.app_name);
        holder.description.setText(info.app_description);
        // With an empty package name, both buttons stay hidden from the reset, so the row offers
        // no action.
        if (!TextUtils.isEmpty(info.app_package)) {
            if (com.dorletix.android.common.utils.CommonUtils.isAppInstalled(context, info.app_package)) {
                holder.open.setVisibility(View.VISIBLE);
                holder.install.setVisibility(View.GONE);
                // The record rides on the button's tag, so the one shared listener can tell which
                // row was tapped.
                holder.open.setTag(info);
                holder.open.setOnClickListener(this);
            } else {
                holder.open.setVisibility(View.GONE);
                holder.install.setVisibility(View.VISIBLE);
                holder.install.setTag(info);
                holder.install.setOnClickListener(this);
            }
        }
        return view;
    }

    private static class ViewHolder {
        public View divider;

        public ImageView cover;

        public TextView title;
        public TextView description;
        public Button install;
        public Button open;
    }

    /**
     * Restores a row to the blank state: empty text, the launcher icon, both buttons gone and no
     * record attached.
     */
    private void resetHolder(ViewHolder holder) {
        holder.title.setText("");
        holder.description.setText("");
        holder.cover.setImageResource(R.drawable.icon_launcher);
        holder.install.setVisibility(View.GONE);
        holder.open.setVisibility(View.GONE);
        holder.install.setTag(null);
        holder.open.setTag(null);
    }

    @Override
    public void onClick(View v) {
        // The tag is the record attached in getView. The view id tells install from open.
        RecAppInfoList.RecAppInfo info = (RecAppInfoList.RecAppInfo) v.getTag();
        int id = v.getId();

        // 判断是否有
        if (!TextUtils.isEmpty(info.app_package)) {
            // 安装或启动应用
            if (id == R.id.btnInstall) {
                // Only the install button installs; any other view id reaching here launches the
                // package.
                com.dorletix.android.common.utils.CommonUtils.installApp(context, info.app_package);
            } else {
                com.dorletix.android.common.utils.CommonUtils.launchApp(context, info.app_package);
            }
        }
    }
}
