/*
 * Drives a message list: getView binds each Message into a recycled item_msg row and can add one
 * footer row at the end. Each row gets two click actions. Tapping the content marks an unread
 * message as read and then routes to its schema. Tapping delete asks the server to delete the
 * message and removes the row once that succeeds. The showFooter and noMoreData flags are read on
 * every getCount and getView call. The optional list fragment is only used to report that a delete
 * emptied the list.
 */
package com.dorletix.android.dorletix.msgcenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.widget.BadgeView;

public class MessageListAdapter extends BaseListAdapter<Message> {
    public static final int TYPE_NORMAL=0;

    /**
     * When true and at least one message exists, getCount reports one extra row at the end, which
     * getView fills with the footer layout instead of a message.
     */
    private boolean showFooter=false;
    /**
     * Read only while the footer row is built: true shows the no_more_data text, false makes it
     * INVISIBLE so the footer keeps its height.
     */
    private boolean noMoreData;
    /**
     * Receives onEmptyResult when a delete leaves no messages; it is null after the one-argument
     * constructor, and that callback is then skipped.
     */
    private BasePullToRefreshListFragment listFragment;
    public MessageListAdapter(Context context) {
        super(context);
    }
    public MessageListAdapter(Context context,BasePullToRefreshListFragment listFragment) {
        super(context);
        this.listFragment=listFragment;
    }
    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public MessageListAdapter setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // The footer is counted only when messages exist, so an empty list reports 0 and never
        // shows a lone footer; e.g. 5 messages with the footer on give 6 rows, positions 0 to 5,
        // with 5 being the footer.
        if (showFooter&&count!=0){
            count++;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent) {
        if (showFooter && position == getCount() - 1) {
            // The footer is inflated fresh each time and gets no tag, so if it comes back as
            // convertView for a message position, the tag check below rejects it and a new
            // item_msg row is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one, null);
            ((TextView) convertView.findViewById(R.id.no_more_data)).setVisibility(noMoreData ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        ViewHolder viewHolder;
                // Only rows built in the else branch carry a tag, so a tagged view always holds a
                // ViewHolder.
                if (convertView != null && convertView.getTag() != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_msg, null);
                    viewHolder = createViewHolder(convertView);
                    // 设置缓存
                    convertView.setTag(viewHolder);
                }

                // The footer position has already returned above, so position here indexes a real
                // message.
                if (items != null) {
                    Message message = items.get(position);

                    // 绑定 数据到Holder中
                    bindItem(viewHolder, message);
                    // 侦听
                    bindItemActions(convertView, message, position);
                }
        return convertView;
    }

    private void bindItemActions(View view, final Message message, final int position) {
        // Reads the holder from the tag getView set, so this must run after setTag; the listeners
        // keep this holder and this message.
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        view.findViewById(R.id.drag_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hasRead of "1" is the same state in which bindItem shows the badge; only then
                // is a mark request sent, with action code 2, while other messages go straight to
                // routing.
                if ("1".equals(message.getHasRead())) {
                    // 标记已读
                    ApiClient.getInstance().markMessage(
                            context,
                            message.getMsgType(),
                            message.getId(),
                            2,
                            0,
                            new BaseApiHandler() {
                                @Override
                                protected void onNoDataSuccess() {
                                    super.onNoDataSuccess();
                                    Logger2.log("robin   mess mark onNoDataSuccess!");
                                    // The local flag and the badge change only after the server
                                    // accepts, and then the unread total is fetched again.
                                    message.markReaded();
                                    viewHolder.badge.setVisibility(View.GONE);

                                    //标记已读
                                    MsgCenterActivity.fetchUnreadCount(context);
                                }

                                @Override
                                public void onFailure(Throwable throwable, String strMsg) {
                                    super.onFailure(throwable, strMsg);
                                    Logger2.log("robin   mess mark onFailure!" + strMsg);
                                }
                            });
                    Logger2.log("robin  markMSG!");
                }

                // Routing starts as soon as the request is sent, not after it succeeds, so the
                // target opens even if marking fails; an exception from routing is printed and not
                // rethrown.
                try {
                    //跳转
                    DeepLinkRouter.getInstance().route(context, message.getSchema());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Delete uses the same markMessage call with action code 3, and the row is removed only
        // after the server confirms.
        view.findViewById(R.id.drag_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                ApiClient.getInstance().markMessage(
                        context,
                        message.getMsgType(),
                        message.getId(),
                        3,
                        0,
                        new BaseApiHandler() {
                            @Override
                            protected void onNoDataSuccess() {
                                super.onNoDataSuccess();
                                Logger2.log("robin   mess mark onNoDataSuccess!");
                                // The index is looked up again instead of using the captured
                                // position, because other deletes may have shifted rows while the
                                // request was pending; -1 means the message is already gone and
                                // nothing is removed.
                                int index = items != null ? items.indexOf(message) : -1;
                                if (index >= 0) {
                                    removeItemAt(index);
                                }
                                // getCount is 0 only when no messages remain, because the footer
                                // row is counted only while messages exist.
                                if (getCount() == 0&& listFragment!=null)
                                    listFragment.onEmptyResult();
                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                super.onFailure(throwable, strMsg);
                                Logger2.log("robin   mess mark onFailure!" + strMsg);
                                ToastUtil.showToast("删除失败，请检查网络。",0);
                            }
                        });

                Logger2.log("robin  markMSG!");
            }
        });
    }

    /**
     * Only template type "1" is shown in full; any other value, null included, gets the
     * placeholder title and text with only the date kept.
     */
    protected  void bindItem(ViewHolder holder, Message message) {
        if (message == null) return;

        if ("1".equals(message.getTemplateType())) {
            holder.badge.setVisibility("1".equals(message.getHasRead()) ? View.VISIBLE : View.GONE);

            // The arrow depends only on the schema being non-null, so an empty schema string still
            // shows it.
            holder.arrowIcon.setVisibility(message.getSchema() != null ? View.VISIBLE : View.GONE);

            holder.title.setText(message.getTitle());
            holder.content.setText(message.getContent());
            holder.date.setText(message.getCreateTime());
            // Rows without an image URL hide both the picture and its label, so a recycled row
            // cannot keep an old message's image.
            if (TextUtils.isEmpty(message.getImgUrl())) {
                holder.image.setVisibility(View.GONE);
                holder.imageTag.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.imageTag.setVisibility(View.VISIBLE);

                PicassoUtils.setPicassoWithUrlDefualt(context, holder.image, message.getImgUrl());
            }
        } else {
            // A recycled row may still show a template-1 message's badge, arrow and image.
            holder.badge.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.imageTag.setVisibility(View.GONE);
            holder.title.setText("消息格式不支持");
            holder.content.setText("该消息格式无法显示，请下载最新版本客户端");
            holder.date.setText(message.getCreateTime());
        }
    }
    /**
     * Looks up each child view once per inflated row; getView then reuses these references through
     * the view tag.
     */
    protected  ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.badge = (BadgeView) view.findViewById(R.id.status);
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.content = (TextView) view.findViewById(R.id.content);
        viewHolder.date = (TextView) view.findViewById(R.id.mess_date);
        viewHolder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_r);
        viewHolder.image = (ImageView) view.findViewById(R.id.ivPic);
        viewHolder.imageTag = (TextView) view.findViewById(R.id.tvWithImage);
        return viewHolder;
    }
    /**
     * Holds the child views of one item_msg row; createViewHolder is the only code shown that
     * fills these package-private fields.
     */
    public static class ViewHolder {
        BadgeView badge;
        TextView title;
        TextView content;
        TextView date;
        ImageView arrowIcon;
        ImageView image;
        TextView imageTag;
    }
}
