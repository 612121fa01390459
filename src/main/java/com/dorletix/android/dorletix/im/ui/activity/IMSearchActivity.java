/*
 * Searches the IM contacts as the user types and opens a chat either from a tapped result or from
 * a numeric UID typed into the box. Each text change queries ContactsLookup with the whole current
 * text and replaces the adapter's items, or clears them when the text is empty or nothing matches.
 * One button acts as cancel or search depending on its label, which onTextChanged sets according
 * to whether the box is empty. A search started from the button or from the keyboard goes to
 * openChatByUid.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.SearchAdapter;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.pojo.AbsContacts;

import java.util.ArrayList;

public class IMSearchActivity extends ScreenShortBaseActivity {

    private TextView    cancelView;
    private ListView    resultList;
    private EditText    searchInput;
    private SearchAdapter resultAdapter;
    private ImageView   clearView;
    private Dialog  progressDialog;
    private static final   int MSG_NO_RESULT = 101;
    private ArrayList<AbsContacts> contactsResults;


    public static void start(Context context){
        Intent intent = new Intent(context,IMSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_im_search);
    }

    @Override
    protected void initView() {
        cancelView = (TextView) findView(R.id.tv_cancel);
        resultList = (ListView) findView(R.id.lv_search_input);
        searchInput = (EditText) findView(R.id.et_searchkey);
        clearView = (ImageView) findView(R.id.iv_close);
        contactsResults = new ArrayList<>();
        resultAdapter = new SearchAdapter(this,true);
        resultAdapter.setItems(contactsResults);
        resultList.setAdapter(resultAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label doubles as state: the click listener compares it with the same
                // cancel literal set here, so the two strings must stay identical.
                if (s.length() > 0) {
                    cancelView.setText("搜索");
                } else {
                    cancelView.setText("取消");
                }
                if (s.length() > 0) {
                    // The lookup runs on every keystroke with the full text, not just the change.
                    // A null or empty result clears the list instead of keeping the previous
                    // matches.
                    ArrayList<AbsContacts> searchResult = ContactsLookup.getInstance().searchContacts(s.toString());
                    if(searchResult == null || searchResult.size() <=0){
                        resultAdapter.clearItems();

                    }else{
                        resultAdapter.setItems(searchResult);
                    }

                }else{
                    resultAdapter.clearItems();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openChatByUid();
                    return true;
                } else {
                    return false;
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("取消".equals(cancelView.getText().toString())){
                    IMSearchActivity.this.finish();
                }else{
                    openChatByUid();
                }

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Setting empty text fires onTextChanged, which resets the label to cancel and
                    // clears the results.
                    searchInput.setText("");
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chat of the contact at that position and closes the search screen.
                IMChatActivity.start(IMSearchActivity.this,((AbsContacts)resultAdapter.getItem(position)).getChatId());
                finish();
            }
        });
    }

    private  Handler noResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(progressDialog != null ){
                progressDialog.dismiss();
            }
            ToastUtils.showTopToast(IMSearchActivity.this,"没有相关数据");
        }
    };

    /**
     * Blank or whitespace-only input shows an error toast. Otherwise the untrimmed text is opened
     * as a UID chat only if StringUtils.isInteger accepts it; any other text shows the not-found
     * toast without looking anything up.
     */
    private void openChatByUid() {
        if(StringUtils.isBlank(searchInput.getText().toString().trim())) {
            ToastUtil.showToast(R.string.error_no_keywords);
            return;
        }else{
            String uid = searchInput.getText().toString();
            if(StringUtils.isInteger(uid)){
                IMChatActivity.startWithUid(getActivityContext(), Long.parseLong(uid), null);
            }else{
                ToastUtils.showTopToast(this,"该uid不存在");

            }
        }

    }

    public void im_cancel(View view) {
        finish();
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if(progressDialog != null ){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
