/*
 * Builds and shows the app's dialogs: service-phone and dial prompts, a trip-delete sheet, a
 * map-app chooser, logout and other message dialogs, a wheel picker, and an app-settings prompt.
 * Several entry points check for a FragmentActivity and use a dedicated dialog class in that case,
 * falling back to an AlertDialog whose window is filled by hand. Those hand-built dialogs are
 * shown first, then given a custom layout, an animation and usually bottom gravity. The wheel
 * picker writes the user's choice back into a DateColumn as text and indices. The language picker
 * also reads the static languageListener while it is being built.
 */
package com.dorletix.android.dorletix.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.PhoneUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.dailog.ContentDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.minihelper.model.DateColumn;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.twilio.CallFloatWindow;
import com.dorletix.twilio.VoiceActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * Helpers that build and show the app's dialogs.
 */
public class DialogUtils {

    /**
     * A single static listener is shared by every picker and by both instance accessors. Only the
     * language picker (type 3) reads it, when the picker is built, and it holds the listener
     * registered through setLanguageListener.
     */
    private static LanguageListener languageListener;

    /**
     * Requests CALL_PHONE through RxPermissions first. If granted, it shows PhoneServiceDialog for
     * a FragmentActivity and the window-built sheet otherwise. If denied, a centered toast
     * explains that the permission is required.
     */
    public static void callServicePhone(final Activity activity) {
        new RxPermissions(activity).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                onPermissionResult(granted);
            }

            // Plain helper on the anonymous Action1, so call() hands the permission result
            // straight to this branch.
            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    if (activity instanceof FragmentActivity) {
                        new PhoneServiceDialog(activity).show();
                    } else {
                        showServicePhoneDialog(activity);
                    }
                } else {
                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                }

            }
        });
    }

    /**
     * Fallback bottom sheet with domestic, international and optional VoIP rows plus a cancel row;
     * each row closes the sheet once it acts.
     */
    @Deprecated
    private static void showServicePhoneDialog(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Showing first lets AlertDialog install its own content; setContentView on the window
        // then replaces it with the custom layout, so the findViewById calls below find the
        // sheet's views.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.book_dialog_ass);// 设置Dialog显示的内容
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.setCanceledOnTouchOutside(true);
        // Pins the window to the bottom edge with no horizontal offset; onWindowAttributesChanged
        // applies the edited attributes to the live window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        String internationalPhone = AppConfig.getConfigString(activity, "international_phone");
        String nativePhone = AppConfig.getConfigString(activity, "native_phone");

        // fall back to the built-in service numbers when nothing is configured
        final String domesticNumber;
        if (TextUtils.isEmpty(nativePhone)) {
            domesticNumber = activity.getString(R.string.service_number_china);
        } else {
            domesticNumber = nativePhone;
        }
        if (TextUtils.isEmpty(internationalPhone)) {
            internationalPhone = activity.getString(R.string.service_number_intl);
        }
        // internationalPhone may be reassigned above, so it is copied into a final local that the
        // click listener can capture.
        final String internationalNumber = internationalPhone;

        TextView tvChina = (TextView) window.findViewById(R.id.tv_china);
        tvChina.setText("国内：" + domesticNumber);
        tvChina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports an analytics event before dialing, then dismisses so the sheet does not
                // stay behind the dialer.
                AnalysisReporter.report(1040);
                PhoneUtils.dial(activity, domesticNumber);
                dialog.dismiss();
            }
        });
        TextView tvIntenational = (TextView) window.findViewById(R.id.tv_international);
        tvIntenational.setText("国际：" + internationalNumber);
        tvIntenational.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisReporter.report(1041);
                PhoneUtils.dial(activity, internationalNumber);
                dialog.dismiss();
            }
        });
        // The VoIP row is visible only when the config switch is on and the "sp_is_tour"
        // preference is true; a missing preference counts as false.
        LinearLayout llVoip = (LinearLayout) window.findViewById(R.id.ll_net_voip);
        //voip是否开启
        if (AppConfig.isVoipSwitcherOn(activity) && AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            llVoip.setVisibility(View.VISIBLE);
        } else {
            llVoip.setVisibility(View.GONE);
        }

        TextView tvVoip = (TextView) window.findViewById(R.id.tv_net_voip);
        String phoneNumber = activity.getResources().getString(R.string.service_number_voip);
        SpannableString spVoip = new SpannableString(phoneNumber);
        // Colors the text red from the first full-width "（" through the end; the part before that
        // bracket keeps the layout's color.
        int index = phoneNumber.indexOf("（");
        int length = phoneNumber.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan((Color.parseColor("#ff2602")));
        spVoip.setSpan(colorSpan, index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVoip.setText(spVoip);
        llVoip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Microphone access is requested only when the row is tapped, so a denial only
                // affects VoIP calls.
                new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        onPermissionResult(granted);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            AnalysisReporter.report(1042);
                            // Opens the voice call screen, passing the elapsed time kept by
                            // CallFloatWindow.
                            VoiceActivity.start(activity, CallFloatWindow.getElapsedTime());
                        } else {
                            Toast.makeText(activity, "请去设置页面开启麦克风权限！", Toast.LENGTH_LONG).show();
                        }
                        // Dismisses whether or not the permission was granted, so the sheet closes
                        // after either a toast or the call screen.
                        dialog.dismiss();
                    }
                });
            }
        });

        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation before dialing the given number.
     * @param activity 上下文
     * @param phone 电话号码
     */
    public static void showDialPhoneDialog(final Activity activity,String phone) {
        String number = phone;
        final String target ;
        // Normalises the input into a dial target with the "tel:" prefix and a display number
        // without it. "12345" gives target "tel:12345" and shows "12345". "tel:12345" is kept as
        // the target and shows "12345".
        if(!phone.startsWith("tel:")){
            target =  "tel:"+phone;
        }else{
            target =  phone;
            number = phone.replace("tel:","");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否要致电："+number);
        // The positive slot carries the app_cancel text and only closes the dialog.
        builder.setPositiveButton(activity.getText(R.string.app_cancel),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative slot carries the app_ok text; it closes the dialog and then dials the
        // prefixed target.
        builder.setNegativeButton(activity.getText(R.string.app_ok),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PhoneUtils.dial(activity,target);
            }
        });
        AlertDialog dialog = builder.create();
        // Outside taps do not close this prompt, so one of the two buttons or the back key must be
        // used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Bottom sheet that asks before deleting a trip. The caller's listener receives the delete
     * view, and nothing else happens on confirm.
     */
    public static void showDeleteTripDialog(final Context context, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_delete_trip);// 设置Dialog显示的内容
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        final View tvDelete = window.findViewById(R.id.tvTripDeleteOK);
        final View tvCancel = window.findViewById(R.id.tvTripDeleteCancel);
        tvDelete.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The caller's listener runs before the sheet is dismissed, so it still sees the
                // dialog open while it works.
                listener.onClick(tvDelete);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * A FragmentActivity gets the fragment-based chooser and returns early. Any other context gets
     * the window-built list below.
     */
    public static void showMapNavigationDialog(final Context context, final List<MapAppModel> mapApps) {
        if (context instanceof FragmentActivity) {
            new MapAppChooserDialog(context, mapApps).show();
            return;
        }
        showMapNavigationList(context, mapApps);

    }

    /**
     * 弹出地图列表
     *
     * @param context
     * @param mapApps
     */
    private static void showMapNavigationList(final Context context, final List<MapAppModel> mapApps) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_map_navigation);// 设置Dialog显示的内容
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        // Unlike the other sheets, this one also forces full width and writes the attributes back
        // with setAttributes before notifying the dialog.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.onWindowAttributesChanged(lp);

        final ListView lv = (ListView) window.findViewById(R.id.lvMapApps);
        lv.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return mapApps.size();
            }

            @Override
            public Object getItem(int position) {
                return mapApps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh and bound to its MapAppModel by position.
                View v = LayoutInflater.from(context).inflate(R.layout.item_dialog_select_map_app, null);
                TextView tvDes = (TextView) v.findViewById(R.id.tvDes);
                View divide = v.findViewById(R.id.divider);
                // Hides the divider under the last row only. With three apps, rows 0 and 1 show a
                // divider and row 2 does not.
                if (position == getCount() - 1) {
                    divide.setVisibility(View.GONE);
                } else {
                    divide.setVisibility(View.VISIBLE);
                }
                final MapAppModel model = mapApps.get(position);
                tvDes.setText("使用" + model.mapName + "查看位置");
                tvDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a row does not launch the map yet. It first shows a notice, and
                        // only that notice's button closes the chooser and starts the model's
                        // mapIntent.
                        showMessageDialogWithListener(context, "提示", "即将离开行程大师，打开其他地图软件。请仔细检查搜索地点、时间，谨慎选择查询结果位置、时间、换乘等适合的线路。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // "dialog" here is the outer chooser captured from the enclosing
                                // method, not the notice that was clicked.
                                dialog.dismiss();
                                context.startActivity(model.mapIntent);
                            }
                        });
                    }
                });
                return v;
            }
        });

        final View tvCancel = window.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * FragmentActivity contexts get LogoutDialog with the caller's listener. Others get a plain
     * confirm where only the positive button runs that listener.
     */
    public static void showLogoutDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context instanceof FragmentActivity) {
            LogoutDialog dialog = new LogoutDialog(context, listener);
            dialog.show();
            return;
        }

        new AlertDialog.Builder(context).setMessage("确定退出该帐号？")
            .setPositiveButton("确定", listener)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create()
            .show();
    }

    /**
     * The given name is placed directly into the confirmation text; only the positive button runs
     * the caller's listener.
     */
    public static void showAddToGroupDialog(Context context, String name, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage("确定添加" + name + "到群聊？")
            .setPositiveButton("确定", listener)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create()
            .show();
    }

    public static void showContentDialog(FragmentManager fm, String title, View content) {
        // Shown as a fragment dialog under the tag "content_fragment", so it follows the
        // FragmentManager's lifecycle.
        ContentDialog.newInstance(title).setContent(content).show(fm, "content_fragment");
    }

    public static void showDownloadTripDataDialog(Context context, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back and outside taps are ignored and the single button is the only
        // way out; its listener runs when pressed.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("请先下载行程数据")
                .setCancelable(false)
                .setPositiveButton("知道了", listener)
                .create()
                .show();
    }

    public static void showNonWifiDownloadDialog(Context context, DialogInterface.OnClickListener cancelListener,
                                                 DialogInterface.OnClickListener okListener) {
        // Each choice runs its own listener. AlertDialog buttons close the dialog after the click
        // even when the given listener is null.
        new AlertDialog.Builder(context)
                .setTitle("检测到您当前处于非WIFI环境")
                .setMessage("是否继续下载？")
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("土豪不在乎", okListener)
                .create()
                .show();
    }

    /**
     * The button has no listener, so pressing it only closes the dialog.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .create()
                .show();
    }

    public static void showMessageDialogWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", listener)
                .create()
                .show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss or change it later.
     */
    public static AlertDialog showOkDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("好的", listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when flag is false; otherwise it shows a titled message with a close-only
     * button.
     */
    public static void showMessageIfTrue(Context context, String message, boolean flag) {
        if (flag) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("知道了", null)
                    .create()
                    .show();
        }
    }

    /**
     * Builds the dialog but does not show it. Because it is not cancelable, the supplied content
     * must offer its own way to dismiss it.
     */
    public static Dialog createContentDialog(Context context, View content) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Titled with the app name from CommonUtils; the single button runs the caller's listener.
     */
    public static void showViewDetailDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(CommonUtils.getAppName(context))
                .setMessage(message)
                .setPositiveButton("查看详情", listener)
                .create()
                .show();
    }

    /**
     * Bottom wheel picker whose type picks the content: 0 year, 1 month and day, 2 number of days,
     * 3 language. Done writes the choice into the column's target view and stores the wheel
     * indices in the column. Any other type matches no case, so the layout is shown with no
     * adapters or button listeners.
     */
    public static void showMiniHelperPicker(final Context context, final DateColumn column, int type) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.mini_helper_pick_dialog);
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.horizontalMargin = 0;
        lp.gravity = Gravity.BOTTOM;
        // setLayout makes the sheet full width with wrapped height, and lp keeps it at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.onWindowAttributesChanged(lp);

        final WheelVerticalView firstWheel = (WheelVerticalView) window.findViewById(R.id.firstwheel);
        final WheelVerticalView secondWheel = (WheelVerticalView) window.findViewById(R.id.secondwheel);
        TextView popupcancel = (TextView) window.findViewById(R.id.popupcancel);
        TextView popuptile = (TextView) window.findViewById(R.id.popuptitle);
        TextView popupdone = (TextView) window.findViewById(R.id.popupdone);

        Resources resources = context.getResources();
        switch (type) {
            case 1: // month and day
                final String[] dateStrings = resources.getStringArray(R.array.mini_helper_date);
                // Builds two prefixes of the day array: one without its last entry and one without
                // its last three. With 31 entries they hold 30 and 28.
                final String[] dateStrings1 = new String[dateStrings.length - 1];
                final String[] dateStrings2 = new String[dateStrings.length - 3];
                for (int i = 0; i < dateStrings.length - 1; i++) {
                    dateStrings1[i] = dateStrings[i];
                }

                for (int i = 0; i < dateStrings.length - 3; i++) {
                    dateStrings2[i] = dateStrings[i];
                }
                final String[] monthStrings = resources.getStringArray(R.array.mini_helper_month);
                popuptile.setText("出行月份／日期");
                popupcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                popupdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int item = firstWheel.getCurrentItem();
                        int item2 = secondWheel.getCurrentItem();
                        // Reads the day text from the full array even when a shorter list is on
                        // the wheel. This works because the shorter lists are prefixes, so an
                        // index names the same entry in all three.
                        column.getTargetView().setText(monthStrings[item] + "/" + dateStrings[item2]);
                        column.setFirstIndex(item);
                        column.setSecondIndex(item2);
                        dialog.dismiss();
                    }
                });
                Calendar calendar = Calendar.getInstance();
                calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DATE);
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, monthStrings));
                firstWheel.setVisibleItems(3);
                secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dateStrings));
                secondWheel.setVisibleItems(3);
                // A stored first index of 0 means nothing was picked yet. The wheels then start at
                // month + 2 and date + 4, where Calendar.MONTH is zero-based and DATE is
                // one-based; MONTH 0 and DATE 1 give items 2 and 5.
                if (column.getFirstIndex() == 0) {
                    firstWheel.setCurrentItem(month + 2);
                } else {
                    firstWheel.setCurrentItem(column.getFirstIndex());
                }
                // This check also uses the first index, so the stored second index is restored
                // only when the first one is nonzero.
                if (column.getFirstIndex() == 0) {
                    secondWheel.setCurrentItem(date + 4);
                } else {
                    secondWheel.setCurrentItem(column.getSecondIndex());
                }
                secondWheel.setVisibility(View.VISIBLE);
                firstWheel.setVisibility(View.VISIBLE);
                // shorten the day list depending on the chosen month
                firstWheel.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        // newValue is a wheel index. Index 3 gets the list without its last three
                        // entries; 5, 7, 10 and 12 get the list without its last entry; every
                        // other index gets the full list.
                        if (newValue == 3) {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dateStrings2));
                        } else if (newValue == 5 || newValue == 7 || newValue == 10 || newValue == 12) {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dateStrings1));
                        } else {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dateStrings));
                        }
                        // Every month change resets the day wheel to its first item, so a day
                        // chosen before changing the month is lost.
                        secondWheel.setCurrentItem(0);
                        secondWheel.setVisibleItems(3);
                    }
                });
                break;
            case 0: // year
                secondWheel.setVisibility(View.GONE);
                popuptile.setText("出行年份");

                Calendar year = Calendar.getInstance();
                int curyear = year.get(Calendar.YEAR);
                // Offers only the current year and the next one. If the current year is Y, index 0
                // shows Y and index 1 shows Y + 1.
                final String[] pickyear = new String[2];
                pickyear[0] = String.valueOf(curyear);
                pickyear[1] = String.valueOf(curyear + 1);
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(SJBApplication.context, pickyear));
                firstWheel.setVisibleItems(3);
                // Restores the stored index, which matches this two-entry list only when it is 0
                // or 1.
                firstWheel.setCurrentItem(column.getFirstIndex());
                firstWheel.setVisibility(View.VISIBLE);
                popupcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                popupdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = column.getTargetView();
                        int currentItem = firstWheel.getCurrentItem();
                        // A null target view still records the index, so the choice is kept even
                        // when there is no label to update.
                        if (tv != null) {
                            tv.setText(pickyear[currentItem]);
                        }
                        column.setFirstIndex(currentItem);
                        dialog.dismiss();
                    }
                });
                break;
            case 2: // number of days
                secondWheel.setVisibility(View.GONE);
                popuptile.setText("出行天数");
                // Day counts come from a string array, and the stored index points into that
                // array.
                final String[] daystrings = resources.getStringArray(R.array.mini_helper_days);
                popupcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                popupdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = column.getTargetView();
                        int currentItem = firstWheel.getCurrentItem();
                        if (tv != null) {
                            tv.setText(daystrings[currentItem]);
                        }
                        column.setFirstIndex(currentItem);
                        dialog.dismiss();
                    }
                });
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, daystrings));
                firstWheel.setVisibleItems(3);
                firstWheel.setCurrentItem(column.getFirstIndex());
                firstWheel.setVisibility(View.VISIBLE);
                break;
            case 3: // language
                secondWheel.setVisibility(View.GONE);
                firstWheel.setVisibility(View.VISIBLE);
                popuptile.setText("选择语种");
                // The language list is read from a raw JSON resource and parsed with Gson into
                // Language objects; each wheel label is its getcName value.
                String languageJson = RawResourceUtils.readRawResource(context, R.raw.language);
                Gson gson = new Gson();
                final List<Language> languages = gson.fromJson(languageJson, new TypeToken<List<Language>>() {
                }.getType());
                // Copies the static listener into a local while the picker is built. Later changes
                // to the field, including the restore in showMiniHelperPickerWithListener, do not
                // affect this dialog's done button.
                final LanguageListener pickerListener = languageListener;
                String[] languageStrings = new String[languages.size()];
                for (int i = 0; i < languages.size(); i++) {
                    languageStrings[i] = languages.get(i).getcName();
                }
                popupcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                popupdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = column.getTargetView();
                        int currentItem = firstWheel.getCurrentItem();
                        if (tv != null) {
                            tv.setText(languages.get(currentItem).getcName());
                        }
                        // This is the listener that was set when this picker was built. It may be
                        // null if nothing was registered.
                        if (pickerListener != null) {
                            pickerListener.onLanguageSelected(languages.get(currentItem));
                        }
                        // The index is stored after the listener runs, and even when there is no
                        // target view or listener.
                        column.setFirstIndex(currentItem);
                        dialog.dismiss();
                    }
                });
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, languageStrings));
                firstWheel.setVisibleItems(3);
                firstWheel.setCurrentItem(column.getFirstIndex());
                break;
        }

    }

    /**
     * The listener is used only by the picker shown here.
     */
    public static void showMiniHelperPickerWithListener(final Context context, final DateColumn column, int type, LanguageListener languageListener) {
        // The listener is set while the picker is built, and the previous listener is put back
        // afterwards, so later pickers do not receive it.
        LanguageListener previous = DialogUtils.languageListener;
        DialogUtils.languageListener = languageListener;
        // showMiniHelperPicker returns once the dialog is shown, so restoring the field right away
        // is safe for type 3, which already holds its own copy.
        showMiniHelperPicker(context, column, type);
        DialogUtils.languageListener = previous;
    }

    /**
     * Instance method over the static field: it returns whatever listener was last stored,
     * whichever instance or call stored it.
     */
    public LanguageListener getLanguageListener() {
        return languageListener;
    }

    /**
     * Writes the static field, so every picker built afterwards through showMiniHelperPicker reads
     * this listener until it is replaced.
     */
    public void setLanguageListener(LanguageListener languageListener) {
        DialogUtils.languageListener = languageListener;
    }

    /**
     * Called by the language picker's done button with the Language at the selected wheel
     * position.
     */
    public interface LanguageListener {
        void onLanguageSelected(Language language);
    }

    public static void showPassportConfirmDialog(Context context) {

        // The single button calls cancel, which closes the dialog and would also fire any cancel
        // listener.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(context.getResources().getString(R.string.passport_confirm_note)).setPositiveButton("知道了",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
    }

    /**
     * Centered prompt with a fixed size. Tapping the image only closes it, while the button closes
     * it and opens this app's system settings page.
     */
    public static void showOpenSettingsDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();

        // The layout is inflated without a parent, and its listeners are attached before it
        // replaces the shown dialog's window content below.
        View openCall = LayoutInflater.from(context).inflate(R.layout.layout_notification_dialog, null);
        ImageView ivCard = (ImageView) openCall.findViewById(R.id.iv_card);
        Button tvCardOk = (Button) openCall.findViewById(R.id.tv_card_ok);
        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // open this app's system settings page
                Intent intent = new Intent();
                // The package Uri built from CommonUtils.getPackageName selects which app's
                // details page opens.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", CommonUtils.getPackageName(context), null));
                context.startActivity(intent);
            }
        });

        window.setContentView(openCall);
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width and height are fixed 268 by 328 dp values, converted to pixels with DensityUtils,
        // so the box does not follow its content's size.
        lp.width = DensityUtils.dip2px(context, 268);
        lp.height = DensityUtils.dip2px(context, 328);
        dialog.onWindowAttributesChanged(lp);
    }
}
