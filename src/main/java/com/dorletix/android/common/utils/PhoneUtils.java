/*
 * Opens the dialer or places a phone call for a number, ignoring a missing context or empty number
 * and showing a toast when launching fails.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class PhoneUtils {

    /**
     * Make a Call.
     */
    public static void dial(final Context context, final String phoneString) {
        if (context == null || TextUtils.isEmpty(phoneString))
            return;
        String brand = Build.BRAND;
        try{
            String tel = "tel:" + phoneString;
            // Accepts both "123" and "tel:123"; the prefix is added only when missing.
            if(phoneString.startsWith("tel:")){
                tel = phoneString;
            }
            // On the matched brand only the dialer opens; otherwise ACTION_CALL places the call
            // directly, which needs the CALL_PHONE permission.
            if(brand.contains("Xiaomi")){
                context.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse(tel)));
            }else{
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(tel)));
            }
        }catch (Exception e){
            // Any launch failure, such as a SecurityException or no handling activity, ends here
            // with a short toast.
            ToastUtils.showShortToast(context,"您的手机没有拨号功能");
        }

    }

    public static Intent createEmptyIntent(){
        return new Intent();
    }
}
