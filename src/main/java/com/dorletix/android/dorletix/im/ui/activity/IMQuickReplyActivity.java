/*
 * Shows a list of quick-reply messages supplied by the caller and returns the text of the tapped
 * one as an activity result. onCreate wires up the views first, then loads the list from the
 * qMessageList extra into a QuickMessageAdapter. The same list backs both the adapter and the
 * click handler, so a list position maps directly to its message.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.QuickMessageAdapter;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.List;

public class IMQuickReplyActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private ListView  quickReplyList;
    private ImageView cancelView;
    private Context            activityContext;
    private List<SJBQuickMessage> quickMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply);
        activityContext = this;
        // setUpList must run first: loadQuickMessages uses quickReplyList, which setUpList assigns.
        setUpList();
        loadQuickMessages();
    }


    private void setUpList() {
        quickReplyList = (ListView) findViewById(R.id.lv_quick_reply);
        cancelView = (ImageView) findViewById(R.id.iv_quick_reply_cancle);
        cancelView.setOnClickListener(this);
        quickReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Falls back to getqMessageTC when the content is null or empty. The chosen text
                // goes back under quickMessageContent with result code 1002, which is the code the
                // caller has to check for.
                SJBQuickMessage message = quickMessages.get(position);
                String messageContent = message.getqMessageContent();
                if(messageContent==null||messageContent.equals("")){
                    messageContent = message.getqMessageTC();
                }
                Intent intent =new Intent(activityContext,IMChatActivity.class);
                intent.putExtra("quickMessageContent",messageContent);
                setResult(1002,intent);
                finish();
            }
        });
    }


    private void loadQuickMessages(){
        quickMessages = (List<SJBQuickMessage>) getIntent().getSerializableExtra("qMessageList");
        // A missing extra becomes an empty list, so neither the adapter nor the click handler ever
        // sees null.
        if(quickMessages==null){
            quickMessages = new ArrayList<>();
        }
        QuickMessageAdapter adapter = new QuickMessageAdapter(activityContext,quickMessages);
        quickReplyList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel icon only finishes; no result is set, so the caller receives
            // RESULT_CANCELED.
            case R.id.iv_quick_reply_cancle:
                finish();
                break;
        }
    }

}
