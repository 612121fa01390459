/*
 * Receives Huawei push payloads: after the superclass handling, it decodes the message bytes as
 * UTF-8 and only logs the text.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dorletix.android.common.utils.Logger2;

import java.io.UnsupportedEncodingException;

public class HMSPushMessageReceiver
        extends PushReceiver
{

    public HMSPushMessageReceiver()
    {

    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token)
    {
        super.onPushMsg(context,msg,token);
        try
        {
            String content = new String(msg,"UTF-8");
            Logger2.e("onPushMsg:"+content);
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported on Java platforms, so this branch is not expected to run.
            e.printStackTrace();
        }
    }

}
