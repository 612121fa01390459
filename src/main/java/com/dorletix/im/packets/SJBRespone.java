package com.dorletix.im.packets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.DataUtils;
import com.dorletix.im.listeners.SyncMessageStateManager;
import com.dorletix.im.listeners.listenerManager.IMChatListManager;
import com.dorletix.im.listeners.listenerManager.IMCreateChatManager;
import com.dorletix.im.listeners.listenerManager.IMHBManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMMarkReadManager;
import com.dorletix.im.listeners.listenerManager.IMSendMessageManager;
import com.dorletix.im.listeners.listenerManager.IMSensitiveManager;
import com.dorletix.im.listeners.listenerManager.IMUnReadManager;
import com.dorletix.im.listeners.listenerManager.IMUnReadTotalCountManager;
import com.dorletix.im.listeners.listenerManager.ImChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusManager;
import com.dorletix.messaging.protocol.channel.Response;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SendMessage;

/**
 * com.dorletix.im.packets
 * <p/>
 * 1.该类介绍:封装Response的回调数据，供上层使用
 */

public class SJBRespone extends Response {
    /**
     * These are the message codes posted to MainHandler, one per ResponseCode that has its own
     * handling.
     */
    private static final int RESPONSE_OK = 1;
    private static final int RESPONSE_SENSE = 2;
    private static final int RESPONSE_UID_NOT = 3;

    private static SJBRespone mInstance = null;
    private MainHandler mHandler;

    private Looper mLooper = null;

    public SJBRespone(){
        // Bound to the main Looper, so every deal* method and listener notification runs on the
        // main thread, whichever thread calls dispatchListeners.
        mLooper = Looper.getMainLooper();
        mHandler = new MainHandler(mLooper);
    }
    public static SJBRespone getInstance() {
        if (mInstance == null) {
            synchronized (SJBRespone.class) {
                if (mInstance == null) {
                    mInstance = new SJBRespone();
                }
            }
        }

        return mInstance;
    }

    /**
     * OK, SENSITIVE_WORD and UID_NOT_EXIST are posted to the main thread. Any other code only
     * removes the request, on the calling thread, and no listener is notified.
     */
    public void dispatchListeners(SJBRespone _respone, SJBRequest _request) {

        if (_respone.responseCode == ResponseCode.OK) {
            Logger2.e("dispatchListeners %s","dispatchListeners");
            Message msg=new Message();
            msg.what=RESPONSE_OK;
            // The request travels with its response because the message is handled later, on
            // another thread.
            msg.obj=new Pair(_respone,_request);
            mHandler.sendMessage(msg);
        } else if (_respone.responseCode == ResponseCode.SENSITIVE_WORD) {
            Message msg=new Message();
            msg.what=RESPONSE_SENSE;
            msg.obj=new Pair(_respone,_request);
            mHandler.sendMessage(msg);
        } else if (_respone.responseCode == ResponseCode.UID_NOT_EXIST) {
            Message msg=new Message();
            msg.what=RESPONSE_UID_NOT;
            msg.obj=new Pair(_respone,_request);
            mHandler.sendMessage(msg);
        }else {
            RequestQueue.getInstance().remove(_request);
        }
    }


    /**
     * UID不存在
     * @param _respone
     * @param _request
     */
    private void dealNoUIDData(SJBRespone _respone, SJBRequest _request) {
        RequestQueue.getInstance().remove(_request);
        // Chat-creation listeners receive -1 as the chat id when the UID does not exist.
        IMCreateChatManager.getInstance().notifyChatID(-1);//todo 返回错误码
    }

    /**
     *  消息敏感词
     * @param _respone
     * @param _request
     */
    private void dealSenseData(SJBRespone _respone, SJBRequest _request) {
        RequestQueue.getInstance().remove(_request);
        Logger2.e("dealSenseData  _request=%s",_request);
        // tempId is looked up only for send-message requests. A null request or any other type
        // removes the queued request and notifies no one.
        if (_request != null && _request.getType() == Type.IM_SEND_MESSAGE) {
            SendMessage imSendMessage = _request.getImSendMessage();
            long tempId = DataUtils.getInstance().getTempBySeedMessge(imSendMessage);
            IMSensitiveManager.getInstance().notifySubs(imSendMessage.getChatId(), tempId);
        }
    }


    /**
     * 正常服务端返回数据
     *
     * @param _respone
     */
    private void dealOkData(SJBRespone _respone, SJBRequest _request) {
        Logger2.e("dealOkData  %s",_respone);
        // Responses carrying push data do not remove the queued request. A push is not tied to
        // that request, and removing it would drop the head before its own response arrives.
        if (!_respone.isSetImPushData()) {//对于PushData做着单独处理，因为它的信息会有很多下行数据来源。故做单独处理
            Logger2.e("mSendRequest = %s",_request);
            RequestQueue.getInstance().remove(_request);
        }
        // A chat id is forwarded whatever else the response carries.
        if (_respone.isSetChatId()) {
            IMCreateChatManager.getInstance().add(_respone.getChatId());
        }
        // Only one of push data, chat history or the per-type switch is handled. If push data is
        // set, chat history in the same response is ignored.
        if (_respone.isSetImPushData()) {
            PushData mPushData = _respone.getImPushData();
            if (mPushData.isSetSyncChatList()) {//Login和sync的异步返回结果(取req中的sync信息，然后取Push数据)
                IMChatListManager.getInstance().notifyChatList(mPushData.getSyncChatList());
            }
            if (mPushData.isSetChatUnread()) {//sendmsg的异步返回结果
                Logger2.e("isSetUnread = %s",mPushData.getChatUnread());
                // Listeners receive -1 when the request is not a send-message request.
                long tempId=-1;
                if (_request != null && _request.getType() == Type.IM_SEND_MESSAGE) {
                    tempId = DataUtils.getInstance().getTempBySeedMessge(_request.getImSendMessage());
                }
                // Unread updates without a message are dropped.
                if (mPushData.getChatUnread().getMessage() != null) {
                    IMUnReadManager.getInstance().notifyUnRead(mPushData.getChatUnread(), tempId);
                }
            }
            if (mPushData.isSetSyncUnreadCounter()) {//login和sync的异步返回结果
                Logger2.e("isSetSyncUnreadCounter = %s",mPushData.getSyncUnreadCounter());
                IMUnReadTotalCountManager.getInstance().notifyUnReadCount(mPushData.getSyncUnreadCounter());
            }
            if (mPushData.isSetSyncOnlineStatus()) {
                Logger2.e("isSetSyncOnlineStatus = %s",mPushData.isSetSyncOnlineStatus());
                OnlineStatusManager.getInstance().notifyOnlineStatus(mPushData.getSyncOnlineStatus());
            }
            if (mPushData.isSetSyncMessageState()) {//sendmsg的异步返回结果
                Logger2.e("isSetSyncMessageState = %s",mPushData.getSyncMessageState());
                SyncMessageStateManager.getInstance().notifyMessageStatus(mPushData.getSyncMessageState());
            }
        }else if(_respone.isSetImChatHistory()){ //anRequest IM_LOAD_CHAT_HISTORY的异步返回结果
            notifyChatHistory(_respone);
        }else {//同步返回
            Type mType = _respone.type;
            // Switching on a null type throws NullPointerException.
            switch (mType) {
                case SYNC:           //同步请求的返回结果
                    IMHBManager.getInstance().notifySubs(_respone);
                    break;
                case IM_SEND_MESSAGE://sendmsg的同步返回结果
                    IMSendMessageManager.getInstance().notifySubs(_respone);
                    break;
                case IM_MARK_AS_READ://markRead主动请求的同步返回结果
                    IMMarkReadManager.getInstance().notifySubs(_respone);
                    break;
                case IM_LOAD_CHAT_HISTORY://anRequest IM_LOAD_CHAT_HISTORY的同步返回结果
                    notifyChatHistory(_respone);
                    break;
                case LOGIN://登陆请求的返回，通知登陆监听
                    notifyLogin(_respone);
                    break;
                default:
                    break;
            }
        }
    }
        private void notifyLogin(SJBRespone _respone) {
            IMLoginManager.getInstance().notifySubs(_respone);
        }
        private void notifyChatList(SJBRespone _respone) {
            IMChatListManager.getInstance().notifySubs(_respone);
        }
        private void notifyChatHistory(SJBRespone _respone) {
            ImChatHistoryManager.getInstance().notifySubs(_respone);
        }
    /**
     * This is true only when both the push data and its chat unread are present.
     */
    public boolean hasUnread(){
        return getImPushData() !=null &&getImPushData().getChatUnread() !=null;
    }

    public class Pair{
        SJBRequest mRequest;
        SJBRespone mRespone;

        public Pair(SJBRespone _respone,SJBRequest _request){
            mRequest=_request;
            mRespone=_respone;
        }

        public SJBRequest getRequest() {
            return mRequest;
        }

        public SJBRespone getRespone() {
            return mRespone;
        }
    }


    class MainHandler extends Handler {
        MainHandler(Looper mLooper) {
            super(mLooper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // Messages without a Pair, or with an unknown what value, are ignored.
           if (msg.obj != null && msg.obj instanceof Pair) {
                Pair mPair= (Pair) msg.obj;
                if (msg.what == RESPONSE_OK) {        //正常被消息的监听
                    dealOkData(mPair.getRespone(),mPair.getRequest());
                } else if (msg.what == RESPONSE_SENSE) {    //敏感词消息的监听
                    dealSenseData(mPair.getRespone(),mPair.getRequest());
                } else if (msg.what == RESPONSE_UID_NOT) { //UID不存在消息的监听
                    dealNoUIDData(mPair.getRespone(),mPair.getRequest());
                }
            }
        }

    }
}
