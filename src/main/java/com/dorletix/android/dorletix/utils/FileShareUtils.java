/*
 * Opens a local file in another app or sends it to WeChat. openFile maps the path to a URI that
 * fits the Android version, gets a MIME type from the extension through getMimeType and
 * getFileExtension, and starts a chooser. shareFileToWeChat builds a WeChat file message and sends
 * it through an API instance that is created on first use and kept in a static field.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dorletix.android.share.ShareConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Locale;

public class FileShareUtils {
    private static int wxScene;

    public static void openFile(String filePath, Context context) {
        try{
            File file = new File(filePath);
            if(!file.exists()){
                ToastUtil.showToast("文件不存在");
                return;
            }
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.dorletix.android.dorletix.fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            String mimeType = getMimeType(file);
            Intent intent = new Intent();
            // NEW_TASK is required because the context may not be an Activity, and the grant flags
            // let the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            Intent chooser = Intent.createChooser(intent, "Select app");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
        catch (Exception e){

        }
    }

    private static String getMimeType(File file) {
        String suffix = getFileExtension(file);
        if (suffix == null) {
            return "*/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "*/*";
    }

    private static String getFileExtension(File file) {
        if (file != null && file.exists() && !file.isDirectory()) {
            String fileName = file.getName();
            // Examples: "Report.PDF" gives "pdf", while "notes." and "README" give null, as do a
            // missing file and a directory. Locale.US keeps the lowercasing independent of the
            // device language.
            if (fileName.equals("") || fileName.endsWith(".")) {
                return null;
            } else {
                int index = fileName.lastIndexOf(".");
                return index != -1 ? fileName.substring(index + 1).toLowerCase(Locale.US) : null;
            }
        } else {
            return null;
        }
    }


    private static IWXAPI wxApi;
    /**
     * 先检查文件是否存在,存在直接分享到微信,不存在则提示
     * @param filePath
     */
    public static void shareFileToWeChat(String filePath,Context context) {
        //1.判断文件是否已经下载到本地,如果有本地文件
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在");
        } else {
            // Created once; later calls reuse it with the first caller's context.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.WeixinKeys.appId, false);
            }
            WXFileObject fileObject = new WXFileObject();
            // 10 MiB, that is 10,485,760 bytes, is passed to the SDK as the content length limit.
            int MAX_PDF_SIZE = 1024*1024*10;
            fileObject.setContentLengthLimit(MAX_PDF_SIZE);
            fileObject.setFilePath(filePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileObject;
            msg.title = ResourceUtil.getString2(R.string.pdf_title);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("file");
            req.message = msg;
            req.scene = wxScene;
            wxApi.sendReq(req);
        }
    }
    private static String buildTransactionId(String path) {
        // The prefix followed by the current time in milliseconds, for example "file" plus the
        // millis. A null prefix gives the millis alone.
        return (path == null) ? String.valueOf(System.currentTimeMillis()) : path + System.currentTimeMillis();
    }
}
