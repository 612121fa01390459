/*
 * Lets the user write a caption for each picked photo and then hands the edited list back to the
 * caller. The photo list comes in through the intent and is shown in a list view by the inner
 * adapter, which builds one row per photo. Each row's text box writes its text straight into that
 * photo's `summary` field as the user types, so the list returned by the finish button already
 * holds every caption. Deleting a row posts a `DeletePhotoesEvent` on the default EventBus and
 * drops the photo from the adapter.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.events.DeletePhotoesEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.utils.SJBViewUtil;
import com.dorletix.android.libshijiebang.utils.ToolBarUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class SNSEditPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same key that the photo picker uses, so the extra it put in the intent can be read here.
     */
    private static final String Tag = SelectPhotoActivity.TAG_CURRENT_SELECTED;
    private Button btnRightTitle;
    private ListView lvContent;
    private ArrayList<SNSPOAInfo.ImageDesInfo> mDeleteImages;
    private EditPicAdapter mEditPicAdapter;
    private ArrayList<SNSPOAInfo.ImageDesInfo> mImageDesInfos;
    /**
     * Caption length limit: the input filter caps the text box at this many characters, and the
     * "characters left" tip counts down from it.
     */
    private final int MAX_INPUT_NUMBER = 80;
    private HashMap<Integer, String> mWriteHash = new HashMap<Integer, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null if the caller put no list under this key; `onPostCreate` then leaves the
        // list view without an adapter.
        mImageDesInfos = getIntent().getParcelableArrayListExtra(Tag);
        mDeleteImages = new ArrayList<SNSPOAInfo.ImageDesInfo>();
        hideActionBar();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_edit_pic);
        // The adapter is created here but only filled and attached in `onPostCreate`, once the
        // views from `setupViews` exist.
        mEditPicAdapter = new EditPicAdapter(this, true);
    }


    @Override
    protected void setupViews() {
        lvContent = (ListView) v(R.id.list);
        ToolBarUtils.setTiltle(this, "添加图片描述");
        v(R.id.back).setOnClickListener(this);
        btnRightTitle = (Button) v(R.id.btnCustom);
        btnRightTitle.setText(R.string.app_finish);
        btnRightTitle.setVisibility(View.VISIBLE);
        btnRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without calling `setResult`, so the caller gets no returned list and
            // any captions typed here are not passed back.
            case R.id.back:
                finish();
                break;
            case R.id.btnCustom:
                Intent mIntent = new Intent();
                // Returns the same list object that the rows edited in place, so the captions
                // typed in the text boxes travel back under this key.
                mIntent.putParcelableArrayListExtra("tag_return_value", mImageDesInfos);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With no photos there is nothing to caption: the list stays empty and has no adapter.
        if (mImageDesInfos == null || mImageDesInfos.size() <= 0) {
            return;
        }
        mEditPicAdapter.setList(mImageDesInfos);
        lvContent.setAdapter(mEditPicAdapter);
        // Runs only after the adapter is attached, so the helper works on the filled list.
        SJBViewUtil.setListViewHeightBasedOnChildren(lvContent);
    }

    /**
     * Binds each photo to a row with a cover image, a caption box, a "characters left" tip and a
     * delete button. Its `onClick` handles taps on the caption box.
     */
    public class EditPicAdapter extends BaseListAdapter<SNSPOAInfo.ImageDesInfo> implements View.OnClickListener {

        public EditPicAdapter(Context mContext, boolean isSameList) {
            super(mContext, isSameList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // `convertView` is ignored and every call inflates a fresh row. Because `fillItem`
            // adds a new TextWatcher each time, this keeps watchers from piling up on a reused
            // EditText.
            ViewHolder mViewHolder = new ViewHolder();
            View view = mInflater.inflate(R.layout.item_sns_edit_pic, null);
            mViewHolder.ivCover = (ImageView) ViewUtils.findView(view, R.id.ivCover);
            mViewHolder.etContent = (EditText) ViewUtils.findView(view, R.id.etContent);
            mViewHolder.etContent.setOnClickListener(this);
            mViewHolder.ivDelete = (ImageView) ViewUtils.findView(view, R.id.ivDelete);
            mViewHolder.tvTips = (TextView) ViewUtils.findView(view, R.id.tvTips);
            mViewHolder.viewItem = view;
            // The holder is stored on the EditText so the adapter's `onClick` can get back to the
            // row from the tapped view.
            mViewHolder.etContent.setTag(mViewHolder);
            view.setTag(mViewHolder);
            initItem(mViewHolder);
            fillItem(mViewHolder, position);
            return view;
        }

        private void initItem(ViewHolder mViewHolder) {
            // Clears the box before `fillItem` attaches its watcher, so this reset does not write
            // an empty caption into the photo.
            mViewHolder.etContent.setText("");
        }

        private void fillItem(final ViewHolder mViewHolder, final int position) {
            final SNSPOAInfo.ImageDesInfo mImageDesInfo = mList.get(position);

            // Every edit copies the whole text into `summary` and refreshes the tip. For example,
            // 30 typed characters leave 80 − 30 = 50, and the result is clamped at 0.
            mViewHolder.etContent.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = mViewHolder.etContent.getText().toString();
                    int number = MAX_INPUT_NUMBER - content.length();
                    number = number <= 0 ? 0 : number;
                    mImageDesInfo.summary = content.toString();
                    mViewHolder.tvTips.setText(getString(R.string.shared_edit_pic_content_left, number));
                }
            });
            // Copies the text on focus change as well, so `summary` matches the box when focus
            // leaves it.
            mViewHolder.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String content = mViewHolder.etContent.getText().toString();
                    mImageDesInfo.summary = content.toString();
                }
            });
            InputFilter[] filters = {new InputFilter.LengthFilter(MAX_INPUT_NUMBER)};
            // The filters are set before the stored caption is put back. A caption longer than 80
            // characters is therefore cut to 80 by `setText`, and the watcher writes the shortened
            // text back into `summary`.
            mViewHolder.etContent.setFilters(filters);
            int contentlength;
            // An empty caption shows the hint with the full 80 characters left. A stored caption
            // is put back and its length is clamped, so a 95-character caption shows 0 left rather
            // than a negative number.
            if (StringUtils.isEmpty(mImageDesInfo.summary)) {
                contentlength = 0;
                mViewHolder.etContent.setHint("添加照片说明");
            } else {
                mViewHolder.etContent.setHint("");
                mViewHolder.etContent.setText(mImageDesInfo.summary);
                contentlength = mImageDesInfo.summary.length() >= MAX_INPUT_NUMBER ? MAX_INPUT_NUMBER : mImageDesInfo
                        .summary.length();
            }
            mViewHolder.tvTips.setText(getString(R.string.shared_edit_pic_content_left, MAX_INPUT_NUMBER - contentlength));
            mViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo is announced on the EventBus before the row is removed, so
                    // listeners still receive the photo object that was deleted.
                    mDeleteImages.remove(mImageDesInfo);
                    EventBus.getDefault().post(new DeletePhotoesEvent(mImageDesInfo));
                    remove(position);
                }
            });
            PicassoUtils.setPicassoDefault(mViewHolder.ivCover, mImageDesInfo.fileUri);
        }

        @Override
        public void onClick(View v) {
            // Tapping the caption box toggles the soft keyboard for its row and makes the box
            // focusable.
            if (v.getId() == R.id.etContent) {
                ViewHolder mViewHolder = (ViewHolder) v.getTag();
                SoftKeyboardHelper.toggleKeyboard(mContext, mViewHolder.viewItem);
                mViewHolder.etContent.setFocusable(true);
            }
        }

        class ViewHolder {
            public EditText etContent;
            public ImageView ivCover;
            public ImageView ivDelete;
            public TextView tvTips;
            public View viewItem;
        }
    }
}
