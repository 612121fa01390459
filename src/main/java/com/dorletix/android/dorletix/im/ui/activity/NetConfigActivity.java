package com.dorletix.android.dorletix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.manager.ImSessionManager;

/**
 * Lets the IM client be pointed at another host and port and a user id be chosen, then opens the
 * message center with those settings.
 */
public class NetConfigActivity extends ScreenShortBaseActivity implements View.OnClickListener {


    private Button    connectButton;
    private EditText  ipEditText;
    private EditText  portEditText;
    private EditText  uidEditText;
    private RadioGroup userRadioGroup;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NetConfigActivity.class));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_net_config);
    }

    @Override
    protected void initViews() {
        ipEditText = (EditText) findView(R.id.etIp);
        portEditText = (EditText) findView(R.id.etPort);
        uidEditText = (EditText) findView(R.id.Uid);
        connectButton = (Button) findView(R.id.btnConnect);
        connectButton.setOnClickListener(this);
        ipEditText.setText(ServerConfig.getHost());
        // Concatenating with "" passes text. setText(int) would treat the number as a string
        // resource id.
        portEditText.setText(ServerConfig.PORT + "");
        uidEditText.setText(AuthManager.getInstance().getMyUid() + "");

        userRadioGroup = (RadioGroup) findView(R.id.rg_user);

    }

    @Override
    public void onClick(View v) {
        // An empty or non-numeric port leaves the session and the settings untouched.
        int port;
        try {
            port = Integer.valueOf(portEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // The session is disposed before the new settings are applied, so it is closed even when
        // a parse below throws and the new settings are only partly applied.
        ImSessionManager.getInstance().dispose();

        String ip = ipEditText.getText().toString().trim();
        ServerConfig.setHost(ip);
        ServerConfig.PORT = port;
        int radioButtonId = userRadioGroup.getCheckedRadioButtonId();
        // The uid comes from the checked radio button's label, not from uidEditText. With nothing
        // checked the id is -1, and the label must parse as a long.
        RadioButton radioButton = (RadioButton) findView(radioButtonId);
        String uid = radioButton.getText().toString();
        long myUid = Long.valueOf(uid);
        AuthManager.getInstance().setMyUid(myUid);
        MsgCenterActivity.start(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
