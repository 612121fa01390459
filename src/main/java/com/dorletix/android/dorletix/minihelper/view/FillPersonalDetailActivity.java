/*
 * Collects how many people are traveling, and how many of them are children or older people, as
 * one step of the advisor flow, then moves on to the phone-number step. Each count row opens a
 * picker through PhoneUtils, passing its own OptionSelector (bound to that row's TextView) and a
 * TYPE code. The static counts are zeroed when the activity is created and read when next is
 * pressed. At that point they are cached in SelectionCache and reported to the step tracker, and
 * FillPhoneNumberActivity is started.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.AdvisorStepTracker;
import com.dorletix.android.dorletix.minihelper.model.OptionSelector;
import com.dorletix.android.dorletix.minihelper.model.SelectionCache;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.PhoneUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FillPersonalDetailActivity extends BaseActivity {
    /**
     * Picker type codes passed to PhoneUtils.showCountPicker so it can tell which of the three
     * rows opened it.
     */
    public static final int TYPE_OUT = 0;
    public static final int TYPE_CHILDREN = 1;
    public static final int TYPE_OLDER = 2;

    private TextView outText, childrenText, olderText, knownMoreView;
    private Button nextButton;
    /**
     * Each selector is bound to one row's TextView in initViews, before its click listener can
     * open a picker.
     */
    private OptionSelector outSelector = new OptionSelector();
    private OptionSelector olderSelector = new OptionSelector();
    private OptionSelector childrenSelector = new OptionSelector();
    /**
     * Shared by all instances. This class only zeroes them in resetCounts and reads them when next
     * is pressed, so any other value they hold at that point is written outside this class.
     */
    public static int totalCount = 0;
    public static int childCount = 0;
    public static int olderCount = 0;

    /**
     * Starts the step with an intent that carries no extras, so the counts travel only through the
     * static fields and SelectionCache.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FillPersonalDetailActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Uses the layout's own toolbar in place of the hidden action bar, so the content view
        // from setupContentView must already be set here.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tab_custombook);
        toolbar.inflateMenu(R.menu.menu_main_common);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.action_phone == item.getItemId()) {
                    PhoneUtils.callHotline(FillPersonalDetailActivity.this);
                } else if (R.id.action_chat == item.getItemId()) {
                    MsgCenterActivity.start(FillPersonalDetailActivity.this);
                }
                // Returns true for every item, including ones that match neither id.
                return true;
            }
        });
        // Starting the step again clears counts left from an earlier visit, so next does not reuse
        // them.
        resetCounts();
    }

    private void resetCounts() {
        FillPersonalDetailActivity.totalCount = 0;
        FillPersonalDetailActivity.childCount = 0;
        FillPersonalDetailActivity.olderCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.fragment_minihelper_stepthree);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The first entry of this array is the placeholder shown in all three rows. Next compares
        // against it to tell whether a total was picked.
        final String[] outOptions = this.getResources().getStringArray(R.array.mini_helper_out_num);
        nextButton = findView(R.id.next);
        outText = findView(R.id.outtxt);
        outSelector.bindTextView(outText);
        View outOption = findView(R.id.outnum);
        View childrenOption = findView(R.id.children);
        View olderOption = findView(R.id.older);
        final TextView errortxt = findView(R.id.errortxt);
        outText.setText(outOptions[0]);
        outOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.showCountPicker(FillPersonalDetailActivity.this, outSelector, TYPE_OUT);
            }
        });
        childrenText = findView(R.id.childrentxt);
        childrenText.setText(outOptions[0]);
        childrenSelector.bindTextView(childrenText);
        childrenOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhoneUtils.showCountPicker(FillPersonalDetailActivity.this, childrenSelector, TYPE_CHILDREN);

            }
        });
        olderText = findView(R.id.oldertxt);
        olderText.setText(outOptions[0]);
        olderSelector.bindTextView(olderText);
        olderOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhoneUtils.showCountPicker(FillPersonalDetailActivity.this, olderSelector, TYPE_OLDER);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String outTxt = outText.getText().toString();
                String childTxt = childrenText.getText().toString();
                String olderText1 = olderText.getText().toString();
                // Only the total is required; the children and older rows may keep the
                // placeholder. Because contains is used, any total text that includes the
                // placeholder string also counts as unpicked.
                if (outTxt.contains(outOptions[0])) {
                    errortxt.setText("您需要选择出行人数");
                } else {
                    errortxt.setText("");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("total",totalCount);
                        // Adults are derived rather than picked. With totalCount 5, olderCount 1
                        // and childCount 2 this puts "2" as a string, while total is put as a
                        // number. The subtraction result is used as is, without clamping.
                        object.put("adult",(totalCount-olderCount-childCount)+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Counts are cached in SelectionCache even if building the JSON above threw,
                    // since that exception is only printed.
                    SelectionCache.saveTravelerCounts(totalCount,olderCount,childCount);
                    AdvisorStepTracker.trackStepWithData(FillPersonalDetailActivity.this,"app_sy_advisor_step4",object.toString());
                    FillPhoneNumberActivity.start(FillPersonalDetailActivity.this);
                }
            }
        });
        knownMoreView = findView(R.id.knownmore);
        knownMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.showKnownMore(FillPersonalDetailActivity.this);
            }
        });
        ImageView flowBar=findView(R.id.flowbar);
        // Uses the third entry (index 2) of HelperFragment's flow bar images for this step, along
        // with the local helper_step_3 drawable.
        PicassoUtils.setPicassoDefault(flowBar,HelperFragment.flowBarImages.get(2),R.drawable.helper_step_3);
    }
}
