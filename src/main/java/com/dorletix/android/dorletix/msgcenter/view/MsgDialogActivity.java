package com.dorletix.android.dorletix.msgcenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.receiver.PushIntentKeys;

import java.util.List;

/**
 * 推送弹窗：显示推送的标题和内容，点“查看”打开推送的链接。
 */
public class MsgDialogActivity extends Activity implements View.OnClickListener {
    private PushDataModel pushData;

    public static void start(Context context, PushDataModel pushData) {
        Intent starter = new Intent(context, MsgDialogActivity.class);
        starter.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA, pushData);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushData = getIntent().getParcelableExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA);
        if (pushData == null || pushData.getAps() == null || pushData.getAps().getAlert() == null) {
            finish();
            return;
        }
        setContentView(R.layout.chat_dialog_push);
        PushDataModel.ApsEntity.AlertEntity alert = pushData.getAps().getAlert();
        ((TextView) findViewById(R.id.chat_push_title)).setText(alert.getTitle());
        ((TextView) findViewById(R.id.chat_push_body)).setText(alert.getBody());
        findViewById(R.id.chat_push_cancel).setOnClickListener(this);
        findViewById(R.id.chat_push_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_push_ok && pushData.getExtra() != null) {
            List<PushDataModel.ExtraEntity.SchemaArrayEntity> schemas = pushData.getExtra().getSchema_array();
            if (schemas != null && schemas.size() > 0) {
                DeepLinkRouter.getInstance().routeDecoded(this, schemas.get(0).getSchema_url());
            }
        }
        finish();
    }
}
