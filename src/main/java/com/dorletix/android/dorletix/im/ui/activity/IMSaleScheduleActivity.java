/*
 * Shows the working schedules of a chat group's DOYEN and CONSULTANT members, with the
 * consultant's schedule laid out as a month calendar that pages between this month and the next.
 * loadSchedules picks the first member of each role from the group extra and requests both
 * schedules through ApiClient. On success, bindSchedule fills in the header texts and avatars and
 * builds the pager pages. buildSaleCalendar turns the consultant's per-day list, which starts at
 * the server's current date, into grids of 42 cells; a second month's grid is built only if the
 * list reaches past the end of the first grid. A failed request shows a network error, and its
 * retry reruns loadSchedules with the same group.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.SaleScheduleItemAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.im.net.SaleScheduleCallback;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SaleScheduleModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IMSaleScheduleActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {

    private static final String EXTRA_GROUP = "INTENT_GROUP";

    private TextView                      doyenScheduleView;
    private TextView                      doyenNoteView;
    private TextView                      saleNoteView;
    private CircleImageView               doyenHeadView;
    private CircleImageView               saleHeadView;
    private ViewPager                     schedulePager;
    private TextView                      monthNoteView;
    private ImageView                     monthPreView;
    private ImageView                     monthNextView;
    private SJBGroup                      group;

    /**
     * Per-day consultant values from the server: index 0 is the server's current day and each
     * following index is one day later.
     */
    private List<Integer>            saleScheduleDays;
    private Calendar                 firstOfMonth;        // 当月的第1天
    private Calendar                 monthEnd;            // 当月的最后1天
    private Calendar                 weekStart;
    private Calendar                 currentMonth;
    /**
     * Cell lists for the two calendar pages, 42 entries each when built; nextMonthItems is
     * assigned only when the schedule outlasts the first grid.
     */
    private List<SaleScheduleItem>   currentMonthItems;
    private List<SaleScheduleItem>   nextMonthItems;
    private IMUser                   saleUser;
    private IMUser                   doyenUser;
    /**
     * Holds the last loaded model; buildSaleCalendar reads this field instead of taking a
     * parameter, so bindSchedule must set it first.
     */
    private SaleScheduleModel        scheduleModel;
    private LoadStateView            loadState               = null;

    public static void start(Context context, SJBGroup group) {
        Intent intent = new Intent(context, IMSaleScheduleActivity.class);
        intent.putExtra(EXTRA_GROUP,group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.schedule_title));
        // The request callbacks use loadState, which showLoadState assigns just after the request
        // starts. Both callbacks must therefore arrive after onCreate returns.
        loadGroupSchedules();
        showLoadState();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_sale_schedule);
    }

    @Override
    protected void initView() {
        super.initView();
        doyenScheduleView = (TextView) findView(R.id.tv_doyen_schedule);
        doyenNoteView = (TextView) findView(R.id.tv_doyen_schedule_note);
        saleNoteView = (TextView) findView(R.id.tv_sale_schedule_note);
        doyenHeadView = (CircleImageView) findView(R.id.iv_doyen_head_img);
        saleHeadView = (CircleImageView) findView(R.id.iv_sale_head_img);
        schedulePager = (ViewPager) findView(R.id.flipper);
        monthNoteView = (TextView) findView(R.id.tv_month_note);
        monthPreView = (ImageView) findView(R.id.iv_month_pre);
        monthNextView = (ImageView) findView(R.id.iv_month_next);
        setUpMonthArrows();
    }

    /**
     * The arrows jump straight to page 0 or page 1; the page listener then shows only the arrow
     * that leads to the other page and updates the month title.
     */
    private void setUpMonthArrows(){
        monthPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedulePager.setCurrentItem(0, true);
            }
        });
        monthNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedulePager.setCurrentItem(1, true);
            }
        });
        schedulePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // These titles come from the device clock through Calendar.getInstance, not from
            // scheduleModel.currentDate, which buildSaleCalendar uses. Adding a month also rolls
            // the year over, so in December the second page shows January of the next year.
            @Override
            public void onPageSelected(int page) {
                if (page == 0) {
                    monthPreView.setVisibility(View.GONE);
                    monthNextView.setVisibility(View.VISIBLE);
                    monthNoteView.setText(
                            Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                } else {
                    monthPreView.setVisibility(View.VISIBLE);
                    monthNextView.setVisibility(View.GONE);
                    Calendar nextMonth = Calendar.getInstance();
                    nextMonth.set(Calendar.DAY_OF_MONTH, 1);
                    nextMonth.add(Calendar.MONTH, 1);
                    monthNoteView.setText(
                            nextMonth.get(Calendar.YEAR) + "年" + (nextMonth.get(Calendar.MONTH) + 1) + "月");
                }
            }
        });
    }

    /**
     * The group is kept in a field so onRetry can reload the same group.
     */
    private void loadGroupSchedules() {
        group = getIntent().getParcelableExtra(EXTRA_GROUP);
        loadSchedules(group);
    }

    /**
     * Fills the header from doyenUser and saleUser, which loadSchedules set before the request,
     * and from the loaded model. The consultant calendar is built only when saleSchedule has
     * entries; otherwise the pager gets a single page with a failure text and both arrows are
     * hidden.
     */
    private void bindSchedule(SaleScheduleModel scheduleModel) {
        this.scheduleModel = scheduleModel;
        // doyenUser and saleUser may be null here. loadSchedules leaves them null when the
        // group has no member with that role.
        if (doyenUser != null) {
            doyenNoteView.setText(getString(R.string.schedule_doyen_note) + doyenUser.getName() + getString(R.string.schedule_work_time));
        }
        if (scheduleModel.doyenSchedule != null && scheduleModel.doyenSchedule.size() > 0) {
            String doyenScheduleStr = "";
            // Joins every working span as start-end followed by a space, so two spans give "a-b
            // c-d " with a trailing space; the result is appended to the weekday label.
            for (DoyenSchedule schedule : scheduleModel.doyenSchedule) {
                doyenScheduleStr += schedule.workStart + "-" + schedule.workEnd + " ";
            }
            doyenScheduleView.setText(getString(R.string.schedule_monday_to_friday) + doyenScheduleStr);
        } else {
            doyenScheduleView.setText(getString(R.string.schedule_get_doyen_failed));
        }
        if (doyenUser != null) {
            ImageLoader.getInstance().displayHeadImage(this, doyenUser.getHeadImageURL(), doyenHeadView);
        }
        if (saleUser != null) {
            saleNoteView.setText(getString(R.string.schedule_sale_note) + saleUser.getName() + getString(R.string.schedule_work_time));
            ImageLoader.getInstance().displayHeadImage(this, saleUser.getHeadImageURL(), saleHeadView);
        }
        monthNoteView.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        if (scheduleModel.saleSchedule != null && scheduleModel.saleSchedule.size() > 0) {
            buildSaleCalendar();
            List<View> pages = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(getActivityContext());
            View currentMonthPage = inflater.inflate(R.layout.layout_sale_schedule, null);
            GridView gv = (GridView) currentMonthPage.findViewById(R.id.gv_sale_work_table);
            gv.setAdapter(new SaleScheduleItemAdapter(getActivityContext(), currentMonthItems));
            pages.add(currentMonthPage);
            // nextMonthItems is non-empty only when buildSaleCalendar built a second grid; without
            // it a single page is shown and both arrows are hidden.
            if (nextMonthItems != null && nextMonthItems.size() > 0) {
                View nextMonthPage = inflater.inflate(R.layout.layout_sale_schedule, null);
                GridView gvNext = (GridView) nextMonthPage.findViewById(R.id.gv_sale_work_table);
                gvNext.setAdapter(new SaleScheduleItemAdapter(getActivityContext(), nextMonthItems));
                pages.add(nextMonthPage);
            } else {
                monthPreView.setVisibility(View.GONE);
                monthNextView.setVisibility(View.GONE);
            }
            schedulePager.setAdapter(new SchedulePagerAdapter(pages));
        } else {
            monthPreView.setVisibility(View.GONE);
            monthNextView.setVisibility(View.GONE);
            // Fallback adapter with a single centred text page saying the consultant schedule
            // could not be loaded.
            schedulePager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View view, Object obj) {
                    return view == obj;
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    TextView tv = new TextView(getActivityContext());
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(16);
                    tv.setText(getString(R.string.schedule_get_sale_failed));
                    container.addView(tv);
                    return tv;
                }
            });
        }
    }

    /**
     * Builds Sunday-first grids of 42 cells, six weeks of seven days, padded with days from the
     * neighbouring months. In each SaleScheduleItem the first argument is the day of the month,
     * the second is the schedule value (0 where none applies), and the third is true for days of
     * the month the page shows and false for padding days.
     */
    private void buildSaleCalendar() {
        currentMonthItems = new ArrayList<>();
        // 判断客服排班日子的数量
        saleScheduleDays = scheduleModel.saleSchedule;
        int scheduleCount = saleScheduleDays.size();
        // 获取当月第一天
        currentMonth = TimeUtils.toCalendar(scheduleModel.currentDate);
        monthEnd = TimeUtils.dateOnly(currentMonth);
        // firstOfMonth starts from the device clock and only its year, month and day are replaced,
        // so it keeps the current time of day; only its weekday and its date are read later.
        firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), 1);
        int currentDay = currentMonth.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekday - 1 is the number of
        // leading cells before the 1st. A month whose 1st is a Wednesday (4) gets 3 padding cells.
        int firstOfMonthWeekday = firstOfMonth.get(Calendar.DAY_OF_WEEK);
        // 补齐首周中上月的日期
        weekStart = TimeUtils.dateOnly(firstOfMonth);
        weekStart.add(Calendar.DAY_OF_YEAR, -(firstOfMonthWeekday - 1));
        // Counts down so the padding days are added oldest first; with 3 cells these are the 1st
        // minus 3, 2 and 1 days, which are the last three days of the previous month.
        for (int i = firstOfMonthWeekday - 1; i > 0; i--) {
            Calendar day = TimeUtils.dateOnly(firstOfMonth);
            day.add(Calendar.DAY_OF_YEAR, -i);
            SaleScheduleItem item = new SaleScheduleItem(day.get(Calendar.DAY_OF_MONTH), 0, false);
            currentMonthItems.add(item);
        }
        // 放达当天前一天
        for (int i = 1; i < currentDay; i++) {
            SaleScheduleItem item = new SaleScheduleItem(i, 0, true);
            currentMonthItems.add(item);
        }
        // First day of this month, plus one month, minus one day gives the last day of this month.
        // For example, 15 Feb 2023 → 1 Feb → 1 Mar → 28 Feb, so lastMonthDays = 28. This uses
        // scheduleModel.currentDate.
        Calendar maxDate = TimeUtils.dateOnly(currentMonth);
        maxDate.set(Calendar.DAY_OF_MONTH, 1);
        maxDate.add(Calendar.MONTH, 1);
        maxDate.add(Calendar.DATE, -1);
        monthEnd = maxDate;
        int lastMonthDays = monthEnd.get(Calendar.DAY_OF_MONTH);
        boolean outOfSaleSchedule = false;
        // Day i reads schedule index i - currentDay, so today is index 0 and is marked with
        // setToday. Once the index reaches scheduleCount, outOfSaleSchedule stays true and every
        // later cell, here and in the trailing loop, gets 0.
        for (int i = currentDay; i <= lastMonthDays; i++) {
            if (!outOfSaleSchedule && i - currentDay < scheduleCount) {
                SaleScheduleItem item = new SaleScheduleItem(i, saleScheduleDays.get(i - currentDay), true);
                if (i == currentDay) {
                    item.setToday(true);
                }
                currentMonthItems.add(item);
            } else {
                SaleScheduleItem item = new SaleScheduleItem(i, 0, true);
                currentMonthItems.add(item);
                outOfSaleSchedule = true;
            }
        }
        // Trailing cells fill the grid up to 42. Leading padding plus month length is at most 6 +
        // 31 = 37, so this is never negative; for a 28-day month starting on a Wednesday, 42 - 28
        // - 3 = 11 cells cover days 1 to 11 of the next month.
        int nextLeaveDays = 42 - lastMonthDays - (firstOfMonthWeekday - 1);
        for (int i = 1; i <= nextLeaveDays; i++) {
            // Continues the schedule across the month boundary: day i of the next month maps to
            // index lastMonthDays - currentDay + i. With currentDay 15 in a 28-day month, day 1
            // reads index 14; with scheduleCount 20, day 7 reaches index 20, sets
            // outOfSaleSchedule, and the method then returns without building a second page.
            if (!outOfSaleSchedule && lastMonthDays - currentDay + i < scheduleCount) {
                SaleScheduleItem item = new SaleScheduleItem(i, saleScheduleDays.get(lastMonthDays - currentDay + i), false);
                currentMonthItems.add(item);
            } else {
                SaleScheduleItem item = new SaleScheduleItem(i, 0, false);
                currentMonthItems.add(item);
                outOfSaleSchedule = true;
            }
        }
        // A second page is built only when no cell of the first grid ran past the end of the
        // schedule list.
        if (outOfSaleSchedule) {
            return;
        }
        nextMonthItems = new ArrayList<>();
        Calendar firstNextMonth = TimeUtils.dateOnly(currentMonth);
        firstNextMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstNextMonth.add(Calendar.MONTH, 1);
        int nextMonthStartWeekday = firstNextMonth.get(Calendar.DAY_OF_WEEK);
        // 补齐首周中上月的日期
        int coverDays = (nextMonthStartWeekday - 1);
        for (int i = coverDays; i > 0; i--) {
            Calendar day = TimeUtils.dateOnly(firstNextMonth);
            day.add(Calendar.DAY_OF_YEAR, -i);
            // Current-month days map to index dayOfMonth - currentDay, as on the first page; today
            // (index 0) and indices past the list get 0. In the 28-day example the next month also
            // starts on a Wednesday, so days 26 to 28 read indices 11 to 13.
            int nextIndex = day.get(Calendar.DAY_OF_MONTH) - currentDay;
            if (nextIndex > 0 && nextIndex < scheduleCount) {
                SaleScheduleItem item = new SaleScheduleItem(day.get(Calendar.DAY_OF_MONTH), saleScheduleDays.get(nextIndex), false);
                nextMonthItems.add(item);
            } else {
                SaleScheduleItem item = new SaleScheduleItem(day.get(Calendar.DAY_OF_MONTH), 0, false);
                nextMonthItems.add(item);
            }
        }
        // The first of this month plus two months minus one day is the last day of the next month;
        // a 28-day month followed by a 31-day month gives 31.
        Calendar nextlastMonthDate = TimeUtils.dateOnly(currentMonth);
        nextlastMonthDate.set(Calendar.DAY_OF_MONTH, 1);
        nextlastMonthDate.add(Calendar.MONTH, 2);
        nextlastMonthDate.add(Calendar.DATE, -1);
        int nextlastMonthDays = nextlastMonthDate.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= nextlastMonthDays; i++) {
            // Uses the same mapping as the trailing cells of the first grid, so a day that appears
            // on both pages reads the same schedule value.
            int nextIndex = lastMonthDays - currentDay + i;
            if (nextIndex > 0 && nextIndex < scheduleCount) {
                SaleScheduleItem item = new SaleScheduleItem(i, saleScheduleDays.get(nextIndex), true);
                nextMonthItems.add(item);
            } else {
                SaleScheduleItem item = new SaleScheduleItem(i, 0, true);
                nextMonthItems.add(item);
            }
        }
        // Pads the second grid to 42 cells with zero-value days of the month after; in the example
        // that is 42 - 31 - 3 = 8.
        int nextcoverDays = 42 - nextlastMonthDays - (nextMonthStartWeekday - 1);
        for (int i = 1; i <= nextcoverDays; i++) {
            SaleScheduleItem item = new SaleScheduleItem(i, 0, false);
            nextMonthItems.add(item);
        }
    }

    /**
     * 获取顾问日程和规划师日程相关信息，并执行回调函数
     *
     * @param group
     */
    private void loadSchedules(SJBGroup group) {
        // Only the first member of each role is used. A role with no member leaves its id at 0 and
        // its user field unset, and the request is still sent with that 0.
        long saleId = 0, doyenId = 0;
        for(IMUser user : group.getContactses()){
            int type = user.getContactsRole().getType();
            if (type == IMUser.SJBContactsRole.DOYEN.getType()){
                if(doyenId == 0){
                    doyenId = user.getUid();
                    doyenUser = user;
                }
            }else if (type == IMUser.SJBContactsRole.CONSULTANT.getType()){
                if (saleId == 0){
                    saleId = user.getUid();
                    saleUser = user;
                }
            }
        }
        // On success the loading view is dismissed before binding; on failure it switches to the
        // network-error state, whose retry calls onRetry.
        ApiClient.getInstance().getSalesSchedule(getActivityContext(), saleId, doyenId, new SaleScheduleCallback() {
            @Override
            public void onSaleScheduleLoaded(SaleScheduleModel scheduleModel) {
                super.onSaleScheduleLoaded(scheduleModel);
                loadState.dismiss(getActivityContext());
                bindSchedule(scheduleModel);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadState.showNetworkError();
            }
        });
    }

    /**
     * Pager over a fixed list of prebuilt page views. instantiateItem attaches the stored view
     * itself and returns it as the key, which is why isViewFromObject compares by identity;
     * destroyItem detaches the view again.
     */
    private class SchedulePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public SchedulePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Shows LoadStateFragment in fl_container and casts the returned object to LoadStateView,
     * which the request callbacks use to dismiss it or to show the error.
     */
    protected void showLoadState() {
        loadState = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.fl_container);
    }

    @Override
    public void onRetry() {
        loadSchedules(group);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
