/*
 * Shows and manages one IM group's detail screen: its member grid, the doyen and sales-assistant
 * schedules with a one- or two-month duty calendar, business quick-entry rows, and chips for trip
 * fellows who are not yet members. initView looks up the views, then loadGroup reads the intent
 * extras and reloads the group from ContactsDao by chatId, and bindGroupView fills the grid. Each
 * onResume requests business info, and the result comes back through EventBus into onEvent. Adding
 * members sends the full comma-separated uid list to the server and then waits for GroupListener
 * callbacks, with messageHandler acting as timeout and progress controller. The group, members and
 * pendingUid fields are shared between those callbacks and the UI code.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.QunCartAdapter;
import com.dorletix.android.dorletix.im.ui.adapter.SaleScheduleItemAdapter;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowOrderCache;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.im.IMManager;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.listeners.GroupListener;
import com.dorletix.im.listeners.listenerManager.ChatDeleteManager;
import com.dorletix.im.listeners.listenerManager.ChatSyncManager;
import com.dorletix.im.listeners.listenerManager.GroupMemberManager;
import com.dorletix.im.net.QuickEntryCallback;
import com.dorletix.im.pojo.ChatSummary;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.QuickEntryInfo;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SaleScheduleModel;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the quick-entry rows registered in initView, which onClick
 * dispatches by view id.
 */
public class IMGroupCartActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    /**
     * What codes for messageHandler: dismiss after a confirmed add, failure or timeout of an add,
     * and a delayed redraw of the fellow chips after a group update.
     */
    private static final int MSG_DISMISS_PROGRESS = 111;
    private static final int MSG_ADD_FAILED = 112;
    private static final int MSG_REFRESH_FELLOWS = 113;
    /**
     * Request code for opening a member's person card; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_PERSON_CART = 101;
    public static final int REQUEST_CODE_FELLOW_EDIT = 110;
    public static final int REQUEST_CODE_GROUP_EDIT = 90;

    /**
     * Intent extra keys written by start and read back in loadGroup; each extra must use the same
     * key on both sides.
     */
    private static final String GROUP_EXTRA = "INTENT_GROUP";
    private static final String SALE_SCHEDULE_EXTRA = "SaleScheduleModel";
    private static String doyenUserExtraKey = "INTENT_DOYENUSER";
    private static String saleUserExtraKey = "INTENT_SALEUSER";
    private TextView titleText;
    private TextView groupNameText;
    private ScrollGridView memberGrid;
    private QunCartAdapter memberAdapter;
    private LinearLayout quickEntryLayout, threeImLayout, partnerAddLayout;
    private RelativeLayout demandLayout, orderLayout, shellLayout, tripLayout, bibleLayout, saleScheduleLayout;
    private TextView doyenScheduleText, saleScheduleText, doyenNoteText, saleNoteText, doyenStateText,
            saleStateText, monthNoteText,partnerAddText;
    private ImageView monthPreView,monthNextView;
    private CircleImageView doyenHeadImg, saleHeadImg;
    private String orderUrl, demandUrl, shellUrl, tripUrl, addFellowUrl;
    private String tripId;
    /**
     * Uid of the single fellow whose addition is awaiting confirmation from onMembersAdded; 0
     * means no single add is pending, and both terminal handler messages and addRemainingFellows
     * reset it to 0.
     */
    private long pendingUid = 0;
    private FlexboxLayout partnerFlexbox;
    private KProgressHUD progressHud;
    private TextView telText;
    private EditText debugEditText;
    private Button debugButton;
    private LinearLayout debugGroupLayout;
    private LinearLayout partnerTitleLayout;
    /**
     * Current member list, replaced from the DAO's group on load and on each group update;
     * bindGroupView, the grid click handler and onEvent all read it.
     */
    private ArrayList<IMUser> members;
    private ViewPager schedulePager;
    private String groupName;
    private SJBGroup group;
    private IMUser doyenUser, saleUser;

    /**
     * Schedule currently bound; buildSaleCalendar reads its saleSchedule list and currentDate.
     */
    private SaleScheduleModel saleScheduleModel;
    /**
     * Cells for the current-month and next-month pager pages, 42 each when built; nextMonthItems
     * is not rebuilt when the schedule runs out before the current grid is full.
     */
    private List<SaleScheduleItem> monthItems,nextMonthItems;
    private List<Integer> scheduleValues;
    /**
     * Working calendars that are only used inside buildSaleCalendar.
     */
    private Calendar currentCal,monthStartCal,monthEndCal,firstOfMonthCal;
    private SaleScheduleModel saleScheduleExtra;
    /**
     * Last business info received in onEvent, kept so MSG_REFRESH_FELLOWS can redraw the fellow
     * chips after the membership changes.
     */
    private QuickEntryInfo quickEntryInfo;

    /**
     * Chat id of the shown group, taken from the intent's group in loadGroup; every GroupListener
     * callback compares against it to ignore other chats.
     */
    private long chatId;
    /**
     * Handler bound to the thread that creates the activity, so network callbacks can post here to
     * touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_PROGRESS:
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    pendingUid = 0;
                    break;
                // Sent at once when an update request fails, or as a delayed timeout after one
                // succeeds; it is removed when the add is confirmed or the group updates, so it
                // only fires if neither arrives in time.
                case MSG_ADD_FAILED:
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    ToastUtils.showShortToast("添加失败,请稍后重试!");
                    pendingUid = 0;
                    break;
                // Posted one second after onGroupUpdated; showFellows re-reads the group from
                // ContactsDao and drops fellows who have become members.
                case MSG_REFRESH_FELLOWS:
                    if(progressHud!=null){
                        progressHud.dismiss();
                    }
                    // quickEntryInfo stays null until the first onEvent, and then no chips are
                    // redrawn.
                    if(quickEntryInfo!=null) {
                        ArrayList<QuickEntryInfo.Fellows> fellows =
                                (ArrayList<QuickEntryInfo.Fellows>) quickEntryInfo.getFellows();
                        showFellows(fellows);
                    }
                    break;
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; every callback first checks that the event
     * belongs to this chatId.
     */
    GroupListener groupListener = new GroupListener() {

        @Override
        public void onGroupUpdated(long chatId) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                // Re-reads the group from the DAO rather than using callback data, then rebinds
                // title, name and member grid.
                SJBGroup updatedGroup = ContactsDao.getInstance().getGroup(chatId);
                if (updatedGroup == null) return;
                Logger2.info("IMGroupListener---group=%s,group.get1=", updatedGroup, updatedGroup.getContactses());
                members = updatedGroup.getContactses();
                groupName = updatedGroup.getName();
                bindGroupView();
                // A group update counts as the add having landed: the pending timeout is
                // cancelled, and the chips are refreshed a second later, which also dismisses the
                // HUD.
                messageHandler.removeMessages(MSG_ADD_FAILED);
                messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_FELLOWS, 1000);
            }
        }

        @Override
        public void onGroupDeleted(long chatId) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                // The group is gone: the chat is deleted from the local database and through
                // ChatDeleteManager, then RESULT_OK goes back to the caller that started this
                // screen with REQUEST_CLOSE_CHAT.
                ChatDatabase.getInstance().deleteChat(chatId);
                ChatDeleteManager.getInstance().deleteChat(chatId);
                setResult(RESULT_OK);
                IMGroupCartActivity.this.finish();
            }
        }

        @Override
        public void onMembersUpdated(long chatId, ArrayList<IMUser> contactses) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger2.info("IMGroupListener---group=%s,group.get1=", contactses);
            }
        }

        @Override
        public void onMembersRemoved(long chatId, ArrayList<IMUser> contactses) {
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger2.info("IMGroupListener---group=%s,group.get1=", contactses);
            }
        }

        @Override
        public void onMembersAdded(long chatId, ArrayList<IMUser> contactses) {
            // Only additions lead to action; member updates and removals are just logged.
            if (IMGroupCartActivity.this.chatId == chatId) {
                Logger2.info("IMGroupListener---group=%s,group.get1=", contactses);
                confirmMemberAdded(contactses);
            }
        }
    };

    /**
     * Matches the added users against pendingUid; on a hit it cancels the timeout and posts the
     * dismiss message, which also clears pendingUid. With pendingUid at 0, as after
     * addRemainingFellows, only a user with uid 0 would match, so that path depends on
     * onGroupUpdated or the timeout instead.
     */
    private void confirmMemberAdded(ArrayList<IMUser> contactses) {
        if(contactses==null)return;
        for (IMUser item : contactses) {
            if (item.getUid() == pendingUid) {
                messageHandler.removeMessages(MSG_ADD_FAILED);
                messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                break;
            }
        }
    }

    /**
     * Opens the card for a result with IMChatActivity.REQUEST_CLOSE_CHAT. from must be an Activity
     * because it is cast, otherwise a ClassCastException is thrown. The group, the schedule and
     * the two users travel as parcelable extras.
     */
    public static void start(Context from, SJBGroup group, SaleScheduleModel saleScheduleModel, IMUser doyenUser, IMUser saleUser) {
        Intent intent = new Intent(from, IMGroupCartActivity.class);
        intent.putExtra(GROUP_EXTRA, group);
        intent.putExtra(SALE_SCHEDULE_EXTRA, saleScheduleModel);
        intent.putExtra(doyenUserExtraKey, doyenUser);
        intent.putExtra(saleUserExtraKey, saleUser);
        ((Activity) from).startActivityForResult(intent, IMChatActivity.REQUEST_CLOSE_CHAT);
    }

    /**
     * Must run after the view lookups in initView because it writes telText, threeImLayout and the
     * schedule views. The parcelled group only supplies chatId; the group itself comes from
     * ContactsDao.
     */
    private void loadGroup() {
        group = getIntent().getParcelableExtra(GROUP_EXTRA);
        saleScheduleExtra = getIntent().getParcelableExtra(SALE_SCHEDULE_EXTRA);
        doyenUser = getIntent().getParcelableExtra(doyenUserExtraKey);
        saleUser = getIntent().getParcelableExtra(saleUserExtraKey);
        // 通过chatId从数据库重新获取群组数据
        chatId= group.getChatId();
        // Replaces the parcelled group; if the DAO has no group for chatId, members and groupName
        // stay unset and initView sees group == null and finishes.
        group = ContactsDao.getInstance().getGroup(chatId);
        if (group == null) return;
        Logger2.info("---group=%s,group.get1=", group, group.getContactses());
        members = group.getContactses();
        groupName = group.getName();
        bindHotlineText();
        // The schedule section is shown only when IMManager finds both a doyen and a consultant in
        // the group; otherwise bindSchedule is not called at all.
        if (IMManager.getInstance().hasDoyenAndConsultant(group)) {
            threeImLayout.setVisibility(View.VISIBLE);
            bindSchedule(saleScheduleExtra);
        } else {
            threeImLayout.setVisibility(View.GONE);
        }
        showAddFellowRow();
    }

    /**
     * The add-fellow row starts hidden. It is shown only when a cached trip order exists for this
     * chat, the group has a doyen and a consultant, isFellow() is false and the trip id is not
     * "0"; its deep-link URL is then kept for the row's click handler.
     */
    private void showAddFellowRow() {
        partnerAddLayout.setVisibility(View.GONE);
        TripFlowListItemInfo orderByChatId = TripFlowOrderCache.getOrderByChatId(chatId);
        if (orderByChatId == null || !IMManager.getInstance().hasDoyenAndConsultant(group)
                || orderByChatId.isFellow() || "0".equals(orderByChatId.getTripId())) {
            return;
        }
        partnerAddLayout.setVisibility(View.VISIBLE);
        addFellowUrl = orderByChatId.addFellowUrl;
    }

    /**
     * Builds the hotline text with only the number part clickable and drawn in orange; a tap hands
     * off to DialogUtils.callServicePhone.
     */
    private void bindHotlineText() {
        final String intlNumber = getContext().getString(R.string.service_number_intl);
        SpannableString hotlineText = new SpannableString("境外紧急服务热线：" + intlNumber);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogUtils.callServicePhone(getContext());
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange));
            }
        };
        // The span starts at 9, the length of the prefix including its full-width colon, so it
        // covers exactly the number; a 15-character number gives the range 9 to 24. The offset
        // must change if the prefix changes.
        hotlineText.setSpan(clickableSpan, 9, 9 + intlNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // never clicked.
        telText.setMovementMethod(LinkMovementMethod.getInstance());
        telText.setText(hotlineText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the listener lives as long as the activity.
        GroupMemberManager.getInstance().addListener(groupListener);
    }

    /**
     * Looks up views and wires listeners, then loads the group; the order matters because
     * loadGroup and bindGroupView write into the views found above.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_im_group_cart);
        titleText = findView(R.id.tv_title);
        groupNameText = findView(R.id.tv_groupname);
        memberGrid = findView(R.id.gv_group);
        quickEntryLayout = findView(R.id.ll_quick_entry);
        demandLayout = findView(R.id.rl_im_demand);
        orderLayout = findView(R.id.rl_im_order);
        shellLayout = findView(R.id.rl_im_shell);
        tripLayout = findView(R.id.rl_im_trip);
        bibleLayout = findView(R.id.rl_im_bible);
        saleScheduleLayout = findView(R.id.rl_group_sale_schedule);


        demandLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        shellLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        bibleLayout.setOnClickListener(this);


        doyenScheduleText = findView(R.id.tv_doyen_schedule);
        saleScheduleText = findView(R.id.tv_sale_schedule);
        doyenStateText = findView(R.id.tv_doyen_schedule_state);
        saleStateText = findView(R.id.tv_sale_schedule_state);
        doyenNoteText = findView(R.id.tv_doyen_schedule_note);
        saleNoteText = findView(R.id.tv_sale_schedule_note);
        doyenHeadImg = findView(R.id.iv_doyen_head_img);
        saleHeadImg = findView(R.id.iv_sale_head_img);
        schedulePager = findView(R.id.flipper);
        monthNoteText = findView(R.id.tv_month_note);
        monthPreView = findView(R.id.iv_month_pre);
        monthNextView = findView(R.id.iv_month_next);
        partnerFlexbox = findView(R.id.fl_partner);
        telText = findView(R.id.tv_tel);
        partnerTitleLayout = findView(R.id.ll_partner_title);
        threeImLayout = findView(R.id.ll_is_three_im);
        partnerAddLayout = findView(R.id.ll_partner_add);
        partnerAddText = findView(R.id.tv_partner_add);
        debugGroupLayout = findView(R.id.debugGroupLl);
        debugEditText = findView(R.id.debugGroupEdit);
        debugButton = findView(R.id.debugGroupBtn);

        // The debug row is always hidden, although bindGroupView still fills it and wires its
        // button.
        debugGroupLayout.setVisibility(View.GONE);
        // The pager has at most two pages, the current month at 0 and the next month at 1, so the
        // arrows just jump between them.
        monthPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedulePager.setCurrentItem(0,true);
            }
        });
        monthNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedulePager.setCurrentItem(1,true);
            }
        });
        // The fellow-invite row routes its URL through DeepLinkRouter; addFellowUrl is set only
        // when showAddFellowRow shows the row.
        partnerAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(addFellowUrl)){
                    DeepLinkRouter.getInstance().route(getContext(),addFellowUrl);
                }

            }
        });
        // Keeps the arrows and the month label in step with the visible page.
        schedulePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    monthPreView.setVisibility(View.GONE);
                    monthNextView.setVisibility(View.VISIBLE);
                    // Calendar.MONTH is zero-based, hence the +1; the label comes from the device
                    // clock, not from the schedule's currentDate.
                    monthNoteText.setText(Calendar.getInstance().get(Calendar.YEAR)+"年"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"月");
                }else {
                    monthPreView.setVisibility(View.VISIBLE);
                    monthNextView.setVisibility(View.GONE);
                    // Adding a month rolls the year as well, so in the last month of a year page 1
                    // shows the next year's first month.
                    Calendar nextMonth = Calendar.getInstance();
                    nextMonth.add(Calendar.MONTH, 1);
                    monthNoteText.setText(nextMonth.get(Calendar.YEAR)+"年"+(nextMonth.get(Calendar.MONTH)+1)+"月");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With no loadable group there is nothing to show, so the activity finishes before
        // bindGroupView, which reads members and group.
        loadGroup();
        if (group == null) {
            finish();
            return;
        }
        bindGroupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the quick-entry rows and fellow chips reflect changes made
        // on screens opened from here.
        requestQuickEntries();
    }

    /**
     * Runs on every resume and requests the business info for this chat again. The result is
     * posted to EventBus.
     */
    private void requestQuickEntries() {
        // The result is posted to EventBus rather than bound here, so onEvent does the binding;
        // failures are only logged.
        ApiClient.getInstance().getImBusinessInfo(this, chatId, new QuickEntryCallback() {

            @Override
            public void onQuickEntryLoaded(QuickEntryInfo quickEntryInfo) {
                super.onQuickEntryLoaded(quickEntryInfo);
                EventBus.getDefault().post(quickEntryInfo);
            }

            @Override
            public void onFailure(Throwable e, String errorString) {
                super.onFailure(e, errorString);
                Logger2.info("getTripInfoByChatId failed %s", "onFailure");
            }
        });
    }

    /**
     * Draws one chip per trip fellow who is not yet a group member, or hides the partner title
     * when fellows is null or every fellow is already a member.
     */
    private void showFellows(final ArrayList<QuickEntryInfo.Fellows> fellows) {
        // ArrayList.clone is a shallow copy, so removing entries from it leaves the list held by
        // quickEntryInfo intact for later refreshes.
        final ArrayList<QuickEntryInfo.Fellows> copy = fellows == null ? null : (ArrayList<QuickEntryInfo.Fellows>) fellows.clone();
        if(copy != null){
            // Re-reads the group so the filter uses the latest membership. Example: members with
            // uids 11 and 22 and fellows 22 and 33 leave a single chip, for 33.
            group = ContactsDao.getInstance().getGroup(chatId);
            //将剩余的同行人添加到tag列表中。
            ArrayList<IMUser> imUsers = group.getContactses();
            ArrayList<QuickEntryInfo.Fellows> removeFellows = new ArrayList<QuickEntryInfo.Fellows>();
            for (IMUser member: imUsers) {
                for (QuickEntryInfo.Fellows fellow: copy) {
                    if (member.getUid()==fellow.getUid()){
                        removeFellows.add(fellow);
                    }
                }
            }
            copy.removeAll(removeFellows);
            removeFellows.clear();
            // Existing chips are cleared first, so repeated calls do not stack duplicates.
            partnerFlexbox.removeAllViews();
            if(copy.size()>0){
                partnerTitleLayout.setVisibility(View.VISIBLE);
                for (final QuickEntryInfo.Fellows fellow : copy) {
                    RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.search_multi_item, partnerFlexbox, false);
                    TextView textView = (TextView) relativeLayout.findViewById(com.dorletix.android.dorletix.R.id.tvItem);
                    TextView hotTextView = (TextView) relativeLayout.findViewById(com.dorletix.android.dorletix.R.id.iv_hot_note);
                    textView.setText(fellow.getName());
                    hotTextView.setVisibility(View.GONE);
                    textView.setBackgroundResource(R.drawable.bg_corner_rect_gray_light);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the chip whose uid is -101010101 calls addRemainingFellows
                            // with every fellow still shown; any other chip asks for confirmation
                            // and then adds only that uid.
                            if(fellow.getUid()== -101010101){
                                addRemainingFellows(copy);
                            }else {
                                DialogUtils.showAddToGroupDialog(getContext(), fellow.getName(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        addFellow(fellow.getUid());
                                    }
                                });
                            }
                        }
                    });
                    partnerFlexbox.addView(relativeLayout);
                }
            }else {
                partnerTitleLayout.setVisibility(View.GONE);
            }
        }else {
            partnerTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a copy of the current members, minus any listed in fellows, followed by the uids of
     * those fellows other than the special tag.
     */
    private void addRemainingFellows(List<QuickEntryInfo.Fellows> fellows) {
        // Example: members 11, 22, 33 and fellows 33, 44 and the special tag leave sources 11 and
        // 22, and the id list becomes "11,22,33,44," with a trailing comma.
        ArrayList<IMUser> imUsers = group.getContactses();
        // Members are removed from a clone, so the loop can walk the original list without a
        // ConcurrentModificationException.
        ArrayList<IMUser> sources = (ArrayList<IMUser>) imUsers.clone();
        for(IMUser imUser: imUsers){
            for (QuickEntryInfo.Fellows fellow: fellows) {
                if (imUser.getUid()==fellow.getUid()){
                    sources.remove(imUser);
                }
            }
        }
        StringBuilder idList = new StringBuilder();
        for (IMUser imUser : sources) {
            idList.append(imUser.getUid());
            idList.append(",");
        }
        for (QuickEntryInfo.Fellows fellow: fellows) {
            if (fellow.getUid() != -101010101) {
                idList.append(fellow.getUid());
                idList.append(",");
            }
        }
        showAddProgress();
        // pendingUid is zeroed because several uids are added at once; completion then comes from
        // onGroupUpdated or the timeout, not from confirmMemberAdded.
        pendingUid = 0;
        requestUpdateMembers(idList.toString());
    }

    /**
     * A uid of 0 is rejected with a toast, and nothing is sent.
     */
    private void addFellow(long uid) {
        if(uid==0){
            ToastUtils.showShortToast("添加失败,UID为空!");
            return;
        }
        ArrayList<IMUser> imUsers = group.getContactses();
        requestAddMembers(uid,imUsers);
    }

    /**
     * Sends the full desired membership, the existing uids plus the new one; members 11 and 22
     * with uid 33 give "11,22,33". If the uid is already a member, it shows a toast and stops
     * without a request.
     */
    private void requestAddMembers(long uid, ArrayList<IMUser> imUsers) {
        showAddProgress();
        StringBuilder idList = new StringBuilder();
        for (IMUser item : imUsers) {
            if (item.getUid() == uid) {
                ToastUtils.showShortToast("已经在群组里啦");
                return;
            } else {
                idList.append(item.getUid());
                idList.append(",");
            }
        }
        if(uid!=0) {
            idList.append(uid);
        }
        // Set just before the request so confirmMemberAdded can recognise this uid when
        // onMembersAdded reports it.
        pendingUid = uid;
        requestUpdateMembers(idList.toString());
    }

    /**
     * Builds the HUD once and reuses it; it is cancellable, so the user can close it while an add
     * is still pending.
     */
    private void showAddProgress() {
        if(progressHud==null){
            progressHud = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        progressHud.show();
    }

    /**
     * Updates the chat with the current group name and the given comma-separated uid list, which
     * replaces the membership as a whole.
     */
    private void requestUpdateMembers(String idList) {
        ApiClient.getInstance().updateImChat(getContext(),String.valueOf(chatId), groupName, idList.toString(), new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseBody, Throwable e) {
                // A failed request shows the failure toast at once, through the same message the
                // timeout uses.
                messageHandler.sendEmptyMessage(MSG_ADD_FAILED);
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
                // Delayed by ServerConfig.TIMEOUT_MILLIS; confirmMemberAdded and onGroupUpdated
                // remove it first, otherwise it shows the failure toast and clears pendingUid.
                messageHandler.sendEmptyMessageDelayed(MSG_ADD_FAILED, ServerConfig.TIMEOUT_MILLIS);
                refreshChatInfo();
            }
        });
    }

    /**
     * Fetches the chat, parses its data field as a ChatSummary with the shared Gson and hands it
     * to ChatSyncManager; a parse error is only logged, and a failed request is ignored.
     */
    private void refreshChatInfo() {
        ApiClient.getInstance().getImChatInfo(getContext(), String.valueOf(chatId), new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    String data = json.getString("data");
                    ChatSummary chatSummary = GsonProvider.getInstance().getGson().fromJson(data, ChatSummary.class);
                    ChatSyncManager.getInstance().addChat(chatSummary);
                } catch (Exception e) {
                    Logger2.error("e" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseBody, Throwable e) {

            }
        });
    }

    /**
     * Called from initView and on each group update; each call creates a new member adapter and
     * reattaches both click handlers.
     */
    private void bindGroupView() {
        titleText.setText("群组信息(" + members.size() + ")");
        groupNameText.setText(groupName);
        memberAdapter = new QunCartAdapter(this, true);
        memberAdapter.setItems(members);
        memberGrid.setAdapter(memberAdapter);
        // Debug uid list in the same comma-separated form that requestUpdateMembers sends, for
        // example "11,22,".
        ArrayList<IMUser> contactses = group.getContactses();
        StringBuilder sb = new StringBuilder();
        for (IMUser imUser : contactses) {
            sb.append(imUser.getUid());
            sb.append(",");
        }
        debugEditText.setText(sb);
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddProgress();
                requestUpdateMembers(debugEditText.getText().toString());
            }
        });
        // Opens the person card for the tapped member, falling back to an SJBContacts that wraps
        // the IMUser when IMManager has no contact for that uid.
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long uid = members.get(position).getUid();
                SJBContacts item = IMManager.getInstance().getContact(uid);
                if (item == null) {
                    item = new SJBContacts();
                    item.setIMUser(members.get(position));
                }
                IMPersonCartActivity.startForResult(IMGroupCartActivity.this, item, REQUEST_PERSON_CART);
            }
        });
    }

    /**
     * Public with a View parameter, the form an XML onClick handler takes; it closes the screen.
     */
    public void im_cancel(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so group callbacks stop reaching a destroyed activity.
        GroupMemberManager.getInstance().removeListener(groupListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON_CART) {
            // A result code of 105 from the person card is passed back unchanged to this screen's
            // caller, and this screen closes too; other results are ignored.
            if (resultCode == 105) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    /**
     * onEvent below is a greenrobot EventBus handler for the QuickEntryInfo posted by
     * requestQuickEntries; it only receives events while this activity is registered with the
     * default bus.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /***
     * 业务入口
     */
    public void onEvent(QuickEntryInfo quickEntryInfo){
        // The current user counts as doyen or consultant when their uid, compared as a string with
        // UserInfo's userId, belongs to a member whose role type is DOYEN or CONSULTANT.
        boolean isDoyenOrConsultant = false;
        for(IMUser user:members ){
            if(String.valueOf(user.getUid()).equals(UserInfo.getUserInfo().userId)){
                if(user.getContactsRole().getType() == IMUser.SJBContactsRole.DOYEN.getType()){
                    isDoyenOrConsultant = true;
                }
                if(user.getContactsRole().getType() == IMUser.SJBContactsRole.CONSULTANT.getType()){
                    isDoyenOrConsultant = true;
                }
            }
        }
        Logger2.debug("jdoe isDoyenOrConsultant = "+isDoyenOrConsultant);
        ArrayList<QuickEntryInfo.Fellows> fellows = (ArrayList<QuickEntryInfo.Fellows>) quickEntryInfo.getFellows();

        // A non-empty info message from the server is shown as a toast on each delivery, that is,
        // on each resume.
        String info = quickEntryInfo.getInfo();
        if(!TextUtils.isEmpty(info)){
            ToastUtils.showShortToast(info);
        }
        showFellows(fellows);
        // Stores the URLs and trip id for onClick, and keeps the object for later fellow
        // refreshes.
        if(quickEntryInfo!=null) {
            this.quickEntryInfo = quickEntryInfo;
            orderUrl = quickEntryInfo.getOrder_url();
            demandUrl = quickEntryInfo.getDemand_url();
            shellUrl = quickEntryInfo.getShell_url();
            tripUrl = quickEntryInfo.getTrip_url();
            tripId = quickEntryInfo.getTrip_id();
            // Both branches hide the section from anyone who is not a doyen or consultant. For
            // them, only rows with a non-empty URL are switched to visible, and no row is hidden
            // here; the bible row follows tripUrl.
            if (TextUtils.isEmpty(orderUrl) && TextUtils.isEmpty(demandUrl) && TextUtils.isEmpty(shellUrl) && TextUtils.isEmpty(tripUrl) && !isDoyenOrConsultant) {
                quickEntryLayout.setVisibility(View.GONE);
            } else {
                if (!isDoyenOrConsultant) {
                    quickEntryLayout.setVisibility(View.GONE);
                } else {
                    quickEntryLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderUrl)) {
                        orderLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(demandUrl)) {
                        demandLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(shellUrl)) {
                        shellLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(tripUrl)) {
                        tripLayout.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(tripUrl)) {
                        bibleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Fills the doyen and sales-assistant cards and the duty calendar pager. Times are formatted
     * for the city resolved from the device location, or for "unknown" when no location is known.
     */
    private void bindSchedule(SaleScheduleModel scheduleModel) {
        if(scheduleModel == null){
            ToastUtils.showShortToast("数据加载中，请稍后再试");
            IMGroupCartActivity.this.finish();
        }
        // 本地化服务时间
        saleScheduleModel = scheduleModel;
        // city goes to the time formatter; cityName is only the label suffix, which gets a fixed
        // city name when the resolved name is "unknown" and is empty otherwise.
        String city = "unknown";
        String cityName = "unknown";
        final SJBLocation sjbLocation = LocationService.currentLocation;
        if (sjbLocation != null) {
            city = GeoUtils.toLocationName(sjbLocation.getLatitude(),
                    sjbLocation.getLongitude());
            cityName = city;
        }
        if ("unknown".equals(cityName)) {
            cityName = "(北京)";
        } else {
            cityName = "";
        }

        // The doyen card is filled only when a doyen user was passed. Its schedule text needs a
        // non-empty doyenSchedule and a currentDate; otherwise a failure text takes its place and
        // the state badge is hidden.
        if (doyenUser!=null) {
            doyenNoteText.setText(String.format(getString(R.string.schedule_doyen_note), doyenUser.getName()));
            if (saleScheduleModel != null && saleScheduleModel.doyenSchedule != null
                    && saleScheduleModel.doyenSchedule.size() > 0 && saleScheduleModel.currentDate != null) {
                String doyenScheduleStr = "";
                boolean isDoyenWorkingTime = false;
                // Every work range is appended to the text, and the doyen counts as on duty if the
                // model's current timestamp falls in any one of them.
                for (DoyenSchedule doyenSchedule : saleScheduleModel.doyenSchedule) {
                    doyenScheduleStr += com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(),
                            doyenSchedule.workStart,city) +
                            "-" + com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(),
                            doyenSchedule.workEnd,city);
                    if (TimeUtils.isInTimeRange(doyenSchedule.workStart, doyenSchedule.workEnd, saleScheduleModel.getCurTimeStamp())) {
                        isDoyenWorkingTime = true;
                    }
                }
                doyenScheduleText.setText(getString(R.string.schedule_work_time) + cityName + ": " + doyenScheduleStr);
                if (isDoyenWorkingTime) {
                    doyenStateText.setText("服务中");
                    doyenStateText.setBackgroundResource(R.drawable.bg_corner_rect_green);
                } else {
                    doyenStateText.setText("非服务时间");
                    doyenStateText.setBackgroundResource(R.drawable.bg_corner_rect_gray);
                }
            }else {
                doyenScheduleText.setText(getString(R.string.schedule_get_doyen_failed));
                doyenStateText.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().display(this, doyenUser.getHeadImageURL(), doyenHeadImg);
        }
        // The sales-assistant hours are fixed at 09:30 to 21:30 and formatted for the same city as
        // the doyen's.
        saleNoteText.setText(String.format(getString(R.string.schedule_sale_note), saleUser.getName()));
        ImageLoader.getInstance().display(this, saleUser.getHeadImageURL(), saleHeadImg);
        if (saleScheduleModel != null) {
            String saleTimeStart = com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(), "09:30", city);
            String saleTimeEnd = com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(), "21:30", city);
            saleScheduleText.setText(getString(R.string.schedule_work_time) + cityName + ": " + saleTimeStart + "-" + saleTimeEnd);
            if (TimeUtils.isInTimeRange("09:30", "21:30", saleScheduleModel.getCurTimeStamp())) {
                saleStateText.setText("服务中");
                saleStateText.setBackgroundResource(R.drawable.bg_corner_rect_green);
            } else {
                saleStateText.setText("非服务时间");
                saleStateText.setBackgroundResource(R.drawable.bg_corner_rect_gray);
            }
            // The label starts at the current month from the device clock, matching page 0.
            monthNoteText.setText(Calendar.getInstance().get(Calendar.YEAR)+"年"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"月");
            // 根据当前时间填充今天日期和表格
            // 根据数据源下标填充客服助理的排班情况
            if (saleScheduleModel.saleSchedule != null && saleScheduleModel.saleSchedule.size() > 0) {
                // buildSaleCalendar fills monthItems and, when the schedule reaches far enough,
                // nextMonthItems; page 1 exists only when nextMonthItems is non-empty.
                buildSaleCalendar();
                List<View> list = new ArrayList<View>();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View currentMonthCalendar = inflater.inflate(R.layout.layout_sale_schedule, null);
                GridView gridView = (GridView) currentMonthCalendar.findViewById(R.id.gv_sale_work_table);
                SaleScheduleItemAdapter currentMonthAdapter = new SaleScheduleItemAdapter(getContext(), monthItems);
                gridView.setAdapter(currentMonthAdapter);
                list.add(currentMonthCalendar);
                if(nextMonthItems!=null&&nextMonthItems.size()>0) {
                    View nextMonthView = inflater.inflate(R.layout.layout_sale_schedule, null);
                    GridView nextMonthGridView = (GridView) nextMonthView.findViewById(R.id.gv_sale_work_table);
                    SaleScheduleItemAdapter nextMonthAdapter = new SaleScheduleItemAdapter(getContext(), nextMonthItems);
                    nextMonthGridView.setAdapter(nextMonthAdapter);
                    list.add(nextMonthView);
                }else {
                    // With a single page, both arrows are hidden.
                    monthPreView.setVisibility(View.GONE);
                    monthNextView.setVisibility(View.GONE);
                }
                ViewListAdapter viewAdapter = new ViewListAdapter(list);
                schedulePager.setAdapter(viewAdapter);
            } else {
                monthPreView.setVisibility(View.GONE);
                monthNextView.setVisibility(View.GONE);
                // Without schedule data, a one-page adapter shows a centred failure message
                // instead of a calendar.
                schedulePager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return 1;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup group, int pos) {
                        TextView tv = new TextView(getContext());
                        tv.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(16f);
                        tv.setText(getString(R.string.schedule_get_sale_failed));
                        group.addView(tv);
                        return tv;
                    }
                });
            }
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt pages; each view is added on instantiate and
     * removed on destroy, and the view itself is the page key.
     */
    private class ViewListAdapter extends PagerAdapter {
        private List<View> views;
        public ViewListAdapter(List<View> views){
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Builds the current month as 42 cells, six weeks starting on Sunday, where saleSchedule index
     * 0 is today's value and each later index is one day further. Earlier days and the leading
     * previous-month days get 0. If the list runs out before the grid ends, hasException stops the
     * method before the next-month grid is built.
     */
    private void buildSaleCalendar() {
        monthItems = new ArrayList<SaleScheduleItem>();
        scheduleValues = saleScheduleModel.saleSchedule;
        int scheduleCount = scheduleValues.size();
        // currentDate from the model, not the device clock, anchors both the today cell and index
        // 0.
        currentCal = TimeUtils.parseCalendar(saleScheduleModel.currentDate);
        monthEndCal = TimeUtils.dateOnly(currentCal);
        firstOfMonthCal = Calendar.getInstance();
        // Only the weekday of firstOfMonthCal is read, so its time of day does not matter.
        firstOfMonthCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), 1);
        int currentDate = currentCal.get(Calendar.DATE);
        // DAY_OF_WEEK is 1 for Sunday, so startWeekDay - 1 is the number of leading cells; a month
        // starting on a Wednesday (4) gets three.
        int startWeekDay = firstOfMonthCal.get(Calendar.DAY_OF_WEEK);
        monthStartCal = TimeUtils.dateOnly(firstOfMonthCal);
        monthStartCal.add(Calendar.DAY_OF_YEAR, -1 * (startWeekDay - 1));
        // Leading cells count back from the first of the month, oldest first, showing the previous
        // month's day numbers with value 0 and marked outside the month.
        for (int i = startWeekDay - 1; i > 0; i--) {
            Calendar calendar = TimeUtils.dateOnly(firstOfMonthCal);
            calendar.add(Calendar.DAY_OF_YEAR, -1 * i);
            monthItems.add(new SaleScheduleItem(calendar.get(Calendar.DATE), 0, false));
        }
        // Days before today belong to the month but carry 0.
        for (int i = 1; i < currentDate; i++) {
            monthItems.add(new SaleScheduleItem(i, 0, true));
        }
        // Last day of currentCal's month.
        Calendar nextCal = TimeUtils.dateOnly(currentCal);
        // The first of this month, plus one month, minus one day gives the last day, for example
        // 31.
        nextCal.set(Calendar.DATE, 1);
        nextCal.add(Calendar.MONTH, 1);
        nextCal.add(Calendar.DATE,-1);
        monthEndCal = nextCal;
        int nextMonthLastDate = monthEndCal.get(Calendar.DATE);
        boolean hasException = false;
        // Today and later days use index i - currentDate. Example with 31 days, today the 20th and
        // 45 schedule entries: days 20 to 31 map to indices 0 to 11, and day 20 is flagged as
        // today.
        for (int i = currentDate; i <= nextMonthLastDate; i++) {
            // Once an index passes the list end, that cell and every later one get 0, because
            // hasException stays true.
            if (!hasException && i - currentDate < scheduleCount) {
                SaleScheduleItem item = new SaleScheduleItem(i, scheduleValues.get(i - currentDate), true);
                if (i == currentDate) {
                    item.setToday(true);
                }
                monthItems.add(item);
            } else {
                monthItems.add(new SaleScheduleItem(i, 0, true));
                hasException = true;
            }
        }
        // Pads the grid to 42: a Wednesday start (4) and 31 days give 42 - 31 - 4 + 1 = 8 trailing
        // cells, for 3 + 19 + 12 + 8 = 42. Their indices continue after the last day, so with
        // today the 20th they are 12 to 19.
        int trailingCount = 42 - nextMonthLastDate - startWeekDay + 1;
        for (int i = 1; i <= trailingCount; i++) {
            if (!hasException && nextMonthLastDate - currentDate + i < scheduleCount) {
                monthItems.add(new SaleScheduleItem(i, scheduleValues.get(nextMonthLastDate - currentDate + i), false));
            } else {
                monthItems.add(new SaleScheduleItem(i, 0, false));
                hasException = true;
            }
        }
        // A short schedule skips the next-month page entirely, and nextMonthItems keeps whatever
        // it held before.
        if(hasException){
            return;
        }
        // The next page is another 42-cell grid, for the following month.
        nextMonthItems = new ArrayList<SaleScheduleItem>();
        Calendar nextMonthCal = TimeUtils.dateOnly(currentCal);
        nextMonthCal.set(Calendar.DATE, 1);
        nextMonthCal.add(Calendar.MONTH, 1);
        // Number of leading cells before next month's first day; they are the last days of this
        // month. In the running example the 1st is a Saturday (7), giving six cells for days 26 to
        // 31.
        int nextMonthEndWeek = nextMonthCal.get(Calendar.DAY_OF_WEEK)-1;
        for (int i = nextMonthEndWeek;i>0; i--) {
            Calendar calendar = TimeUtils.dateOnly(nextMonthCal);
            calendar.add(Calendar.DAY_OF_YEAR, -1 * (i));
            // Leading days of this month are indexed as day minus currentDate, so days 26 to 31
            // with today the 20th give indices 6 to 11.
            int index = calendar.get(Calendar.DATE)-currentDate;
            // Only indices from 1 to scheduleCount - 1 take a schedule value; others, including
            // days before today, show 0.
            if(0<index&&index<scheduleCount) {
                nextMonthItems.add(new SaleScheduleItem(calendar.get(Calendar.DATE),scheduleValues.get(index), false));
            }else {
                nextMonthItems.add(new SaleScheduleItem(calendar.get(Calendar.DATE),0, false));
            }
        }
        // Last day of next month, found as the first of this month plus two months minus one day.
        Calendar nextMonthEndCal = TimeUtils.dateOnly(currentCal);
        nextMonthEndCal.set(Calendar.DATE, 1);
        nextMonthEndCal.add(Calendar.MONTH, 2);
        nextMonthEndCal.add(Calendar.DATE,-1);
        int nextMonthEndDate = nextMonthEndCal.get(Calendar.DATE);
        for (int i = 1; i <= nextMonthEndDate; i++) {
            // Day i of next month is index (last day of this month - currentDate + i); with 31
            // days and today the 20th, the 1st is index 12. Days past the list end show 0.
            int index = nextMonthLastDate-currentDate+i;
            if(0<index&&index<scheduleCount) {
                nextMonthItems.add(new SaleScheduleItem(i,scheduleValues.get(index), true));
            }else {
                nextMonthItems.add(new SaleScheduleItem(i, 0, true));
            }
        }
        // Pads the page to 42 cells: a 30-day month with six leading cells gets 42 - 30 - 6 = 6.
        int nextTrailingCount = 42 - nextMonthEndDate - nextMonthEndWeek;
        for (int i = 1;i<=nextTrailingCount; i++) {
            nextMonthItems.add(new SaleScheduleItem(i,0, false));
        }
    }

    /**
     * Opens the chosen quick-entry target; the URL fields are set in onEvent and stay null until
     * it has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_im_demand:
                HelperH5Activity.openUrl(this,demandUrl);
                break;
            case R.id.rl_im_shell:
                HelperH5Activity.openUrl(this,shellUrl);
                break;
            case R.id.rl_im_order:
                HelperH5Activity.openUrl(this,orderUrl);
                break;
            case R.id.rl_im_trip:
                // A positive numeric trip id opens the native timeline with only tripId filled in;
                // otherwise the trip URL opens in the H5 helper.
                if(!TextUtils.isEmpty(tripId)&&Integer.parseInt(tripId)>0){
                    TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
                    timeLineIntentModel.tripId = tripId;
                    timeLineIntentModel.tripTitle = "";
                    timeLineIntentModel.demoInfo = null;
                    timeLineIntentModel.orderUrl = null;
                    timeLineIntentModel.hasStart = false;
                    timeLineIntentModel.doyenNick = "";
                    TimelineActivity.launch(getContext(),timeLineIntentModel);
                }else {
                    HelperH5Activity.openUrl(this,tripUrl);
                }
                break;
            case R.id.rl_im_bible:
                // The bible row acts only for a positive numeric trip id and does nothing
                // otherwise.
                if(!TextUtils.isEmpty(tripId)&&Integer.parseInt(tripId)>0){
                    BibleCountriesIntentModel intentModel = new BibleCountriesIntentModel();
                    intentModel.tid = tripId;
                    BibleCountriesActivity.start(getContext(),intentModel);

                }
                break;
        }
    }

    /**
     * Turns on the base activity's screenshot handling for this screen.
     */
    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }
}
