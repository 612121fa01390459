/*
 * Builds two dialogs on top of inflated layouts: a picker pinned to the bottom edge and a centered
 * promotion box. showPickDialog fills one or two wheel views from the current year or from
 * string-array resources, chosen by pickerType. It starts the wheels at the indices stored in the
 * DateColumn. On done it writes the chosen text into the column's TextView and stores the indices
 * back, so the next opening starts where the user left off. showPromoteDialog's done button hands
 * off to DialogUtils.callServicePhone, and every button listener dismisses the dialog it captured.
 */
package com.dorletix.android.dorletix.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.minihelper.model.DateColumn;
import com.dorletix.android.dorletix.utils.DialogUtils;

import java.util.Calendar;

public class MiniHelperDialogs {
    /**
     * 弹出底部选择框：0 出行年份，1 出行月份/日期，2 出行天数
     */
    public static void showPickDialog(final Context context,
                                      final DateColumn dateColumn,
                                      final int pickerType) {
        // show() runs before setContentView so the AlertDialog has already built its own content;
        // setting the layout afterwards replaces it and lets findViewById on the window see the
        // picker views.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.mini_helper_pick_dialog);
        window.setWindowAnimations(R.style.telDialogAnim); // 添加动画
        dialog.setCanceledOnTouchOutside(true);
        // Gravity BOTTOM plus a MATCH_PARENT width pins the sheet across the bottom edge, and
        // onWindowAttributesChanged pushes the edited params to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.horizontalMargin = 0;
        params.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.onWindowAttributesChanged(params);
        final WheelVerticalView firstWheel = (WheelVerticalView) window.findViewById(R.id.firstwheel);
        final WheelVerticalView secondWheel = (WheelVerticalView) window.findViewById(R.id.secondwheel);
        TextView cancelView = (TextView) window.findViewById(R.id.popupcancel);
        TextView titleview = (TextView) window.findViewById(R.id.popuptitle);
        TextView doneview = (TextView) window.findViewById(R.id.popupdone);
        Resources resources = context.getResources();
        // A pickerType other than 0, 1 or 2 leaves the dialog showing the unfilled layout with no
        // button listeners.
        switch (pickerType) {
            case 0: {
                secondWheel.setVisibility(View.GONE);
                titleview.setText("出行年份");
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // There are only two choices: index 0 is the current year Y and index 1 is Y+1, so
                // the stored first index must be 0 or 1.
                final String[] yearItems = new String[]{String.valueOf(year), String.valueOf(year + 1)};
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(SJBApplication.context, yearItems));
                firstWheel.setVisibleItems(3);
                firstWheel.setCurrentItem(dateColumn.getFirstIndex());
                firstWheel.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                doneview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TextView may be null; the index is still saved so the wheel reopens
                        // on it.
                        TextView view = dateColumn.getTextView();
                        int yearIndex = firstWheel.getCurrentItem();
                        if (view != null) {
                            view.setText(yearItems[yearIndex]);
                        }
                        dateColumn.setFirstIndex(yearIndex);
                        dialog.dismiss();
                    }
                });
                break;
            }
            case 1: {
                // The two shorter lists are prefixes of the date array: longMonthDays drops its
                // last entry and shortMonthDays its last three, so a 31-entry array gives 30 and
                // 28.
                String[] dateValues = resources.getStringArray(R.array.mini_helper_date);
                final String[] longMonthDays = new String[dateValues.length - 1];
                final String[] shortMonthDays = new String[dateValues.length - 3];
                for (int i = 0; i < dateValues.length - 1; i++) {
                    longMonthDays[i] = dateValues[i];
                }
                for (int i = 0; i < dateValues.length - 3; i++) {
                    shortMonthDays[i] = dateValues[i];
                }
                final String[] monthNames = resources.getStringArray(R.array.mini_helper_month);
                titleview.setText("出行月份／日期");
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                // The default day index is today's day of month plus four, clamped to the array's
                // last index further down; day 29 gives 33, and with a 31-entry array the wheel
                // starts at index 30.
                int day = calendar.get(Calendar.DAY_OF_MONTH) + 4;
                final String[] monthItems = monthNames;
                final String[] dayItems = dateValues;
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, monthItems));
                firstWheel.setVisibleItems(3);
                secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dayItems));
                secondWheel.setVisibleItems(3);
                // A stored first index of 0 counts as nothing picked yet, so both wheels use
                // today's defaults instead of the saved indices. The month wheel then starts at
                // the zero-based Calendar.MONTH plus two, so a month value of 4 selects item 6.
                if (dateColumn.getFirstIndex() == 0) {
                    firstWheel.setCurrentItem(month + 2);
                } else {
                    firstWheel.setCurrentItem(dateColumn.getFirstIndex());
                }
                if (dateColumn.getFirstIndex() == 0) {
                    secondWheel.setCurrentItem(Math.min(day, dayItems.length - 1));
                } else {
                    secondWheel.setCurrentItem(dateColumn.getSecondIndex());
                }
                secondWheel.setVisibility(View.VISIBLE);
                firstWheel.setVisibility(View.VISIBLE);
                // Moving the first wheel swaps the second wheel's list by index. Index 3 gets the
                // list three entries shorter, and 5, 7, 10 and 12 get the list one entry shorter.
                // Every other index gets the full list. The day then resets to index 0 so it
                // cannot point past the end of a shorter list.
                firstWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (newValue == 3) {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, shortMonthDays));
                        } else if (newValue == 5 || newValue == 7 || newValue == 10 || newValue == 12) {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, longMonthDays));
                        } else {
                            secondWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dayItems));
                        }
                        secondWheel.setCurrentItem(0);
                        secondWheel.setVisibleItems(3);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                doneview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is read from the full dayItems even while a shorter list is
                        // showing; the shorter lists are prefixes of it, so the same index yields
                        // the same text, joined to the month name with "/".
                        int monthindex = firstWheel.getCurrentItem();
                        int dayindex = secondWheel.getCurrentItem();
                        dateColumn.getTextView().setText(monthItems[monthindex] + "/" + dayItems[dayindex]);
                        dateColumn.setFirstIndex(monthindex);
                        dateColumn.setSecondIndex(dayindex);
                        dialog.dismiss();
                    }
                });
                break;
            }
            case 2: {
                secondWheel.setVisibility(View.GONE);
                titleview.setText("出行天数");
                // The stored first index must lie within this resource array, since it is used
                // directly as the wheel position.
                final String[] dayCounts = resources.getStringArray(R.array.mini_helper_days);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // These listeners are attached before the adapter is set, but they read the wheel
                // only when clicked, so the order has no effect.
                doneview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = dateColumn.getTextView();
                        int dayCountIndex = firstWheel.getCurrentItem();
                        if (view != null) {
                            view.setText(dayCounts[dayCountIndex]);
                        }
                        dateColumn.setFirstIndex(dayCountIndex);
                        dialog.dismiss();
                    }
                });
                firstWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dayCounts));
                firstWheel.setVisibleItems(3);
                firstWheel.setCurrentItem(dateColumn.getFirstIndex());
                firstWheel.setVisibility(View.VISIBLE);
            }
            default:
                break;
        }
    }

    /**
     * require only closes the dialog. done casts the context to Activity for
     * DialogUtils.callServicePhone, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void showPromoteDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // As in the picker, show() precedes setContentView so the custom layout replaces the
        // AlertDialog's own content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.fragment_minihelper_promote);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        Button require = (Button) window.findViewById(R.id.require);
        Button done = (Button) window.findViewById(R.id.done);
        require.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.callServicePhone((Activity) context);
                dialog.dismiss();
            }
        });
    }

}
