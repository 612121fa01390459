/*
 * Lists stored trip notifications from DBNotifiDao, either all of them or only those of one trip
 * id passed in the launching intent. onCreate reads the intent into mMesCat and tid, then loads
 * the rows into msgLit, which the inner adapter reads by position. When the list check fails,
 * NoMessageFragment fills the load-state container and no adapter is set. Each pause calls
 * markAllReaded and posts NotificationEvent.MerchEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.events.NotificationEvent;
import com.dorletix.android.libshijiebang.pojo.TripNotifiContent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity implements
        LoadStateFragment.OnReloadClickListener {
    /**
     * Category values carried under TAG_CAT; CAT_ALL is also the default when the extra is absent.
     */
    public static final int CAT_ALL = 1;// 全部消息
    public static final int CAT_TID = 2;// 单行程消息
    public static final String TAG_CAT = "TAG_CAT";
    public static final String TAG_TID = "TAG_TID";
    private ListView lvMsgCenter;
    private MsgCenterAdapter msgAdapter;
    private ArrayList<TripNotifiContent> msgLit;
    private DBNotifiDao mNotifiDao;
    /**
     * Stays null unless the category read from the intent is CAT_TID.
     */
    private String tid = null;
    private int mMesCat = CAT_ALL;

    /**
     * Builds the intent that getIntentData reads back. _tid is only read when _mesCat is CAT_TID,
     * so lanuch(a, someTid, CAT_ALL) still lists every message and leaves tid null.
     */
    public static void lanuch(Activity _activity, String _tid, int _mesCat) {
        Intent mIntent = new Intent();
        mIntent.putExtra(TAG_CAT, _mesCat);
        mIntent.putExtra(TAG_TID, _tid);
        mIntent.setClass(_activity, MessageCenterActivity.class);
        _activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO must be set before fetchDbData queries it just below, and markHaveReaded uses it
        // again on each pause.
        mNotifiDao = DBNotifiDao.getInstance(this);
        // Category and trip id must be read before the query, because fetchDbData branches on
        // them.
        getIntentData();
        fetchDbData();
    }

    private void getIntentData() {
        mMesCat = getIntent().getIntExtra(TAG_CAT, CAT_ALL);
        // 单行程
        if (mMesCat == CAT_TID) {
            tid = getIntent().getStringExtra(TAG_TID);
        }
        Logger2.e("trip id = %s", tid);
    }

    @Override
    protected void setContentView() {
        // 设置布局
        setContentView(R.layout.acitivity_message_center);
        setupActionbarWithUp(R.string.page_message_center);
    }

    @Override
    protected void setupViews() {
        // 初始化视图
        lvMsgCenter = (ListView) v(R.id.lvMsgCenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Picks the DAO query by category; a value other than the two constants leaves msgLit
     * unchanged. It uses lvMsgCenter, so setupViews must already have bound the list view when
     * onCreate reaches this call.
     */
    private void fetchDbData() {
        // 从数据库获取数据如果没有数据显示其他界面
        if (mMesCat == CAT_ALL) {
            msgLit = mNotifiDao.getAll();
        } else if (mMesCat == CAT_TID) {
            msgLit = mNotifiDao.getAllByTid(tid);
        }

        // When CollectionUtil.isListMoreOne reports false for msgLit, the empty-state fragment
        // replaces the container and the method returns before any adapter is attached, so the
        // list stays blank.
        if (!CollectionUtil.isListMoreOne(msgLit)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // commitAllowingStateLoss avoids the exception commit() throws once the
                    // activity state has been saved.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.loadStateContainer,
                                    new NoMessageFragment())
                            .commitAllowingStateLoss();
                }
            });
            return;
        }
        // The adapter reads msgLit directly on each call, so replacing msgLit needs a new adapter
        // or notifyDataSetChanged.
        msgAdapter = new MsgCenterAdapter();
        lvMsgCenter.setAdapter(msgAdapter);
    }

    @Override
    protected void onPause() {
        // Runs on every pause in either category, so leaving a single-trip view still calls
        // markAllReaded rather than a per-trip update.
        super.onPause();
        // 标记所有消息为已读
        markHaveReaded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 标记所有消息为已读
     */
    private void markHaveReaded() {
        mNotifiDao.markAllReaded();
        EventBus.getDefault().post(new NotificationEvent.MerchEvent());
    }

    /**
     * Maps msgLit row by row. getItemId returns the position itself, so an id names a slot in the
     * list, not a message.
     */
    class MsgCenterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgLit.size();
        }

        @Override
        public Object getItem(int position) {
            return msgLit.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its three TextViews are cached in a ViewHolder tag. A
            // recycled row reuses that tag, so every field has to be set again below for the
            // current position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_message_center, null);
                holder = new ViewHolder();
                holder.tvTiltle = (TextView) ViewUtils.findView(convertView,
                        R.id.msgItemTitle);
                holder.tvContent = (TextView) ViewUtils.findView(convertView,
                        R.id.msgItemSubTitle);
                holder.tvDate = (TextView) ViewUtils.findView(convertView,
                        R.id.msgItemDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TripNotifiContent tripContent = msgLit.get(position);
           Logger2.e("item = %s",tripContent.toString());
            holder.tvTiltle.setText(tripContent.getMsgTitle());
            holder.tvContent.setText(tripContent.getMsgContent());
            holder.tvDate.setText(tripContent.getMsgDate()+" 20:00:00");
            return convertView;

        }

        class ViewHolder {
            public TextView tvTiltle;
            public TextView tvContent;
            public TextView tvDate;
        }

    }

    @Override
    public boolean isReloadClick() {
        return false;
    }

    @Override
    public void onReloadClick() {
    }
}
