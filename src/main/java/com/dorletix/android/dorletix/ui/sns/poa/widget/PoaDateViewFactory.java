/*
 * Builds a TextView showing the current date in one of five styles chosen by an integer type. Some
 * styles size parts of the text differently with spans. Every style then gets the given text
 * colour and a 3dp left padding. A type outside 0 to 4 matches no case and gives an empty view
 * that has only the colour and padding.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PoaDateViewFactory {
    /**
     * Valid types are 0 to 4 and there is no default branch; the order of the cases does not
     * matter because each one ends with break.
     */
    public static TextView createDateView(Context context, int type, int defultTextColor) {
        TextView dateView = new TextView(context);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (type) {
            case 0:
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM.dd.yyyy", Locale.ENGLISH);
                String formatted = dateFormat.format(date);
                // The first dot in "MMMM.dd.yyyy" ends the English month name, so a five-letter
                // month gives index 5: the month is drawn at 14sp and ".dd.yyyy" at 10sp.
                int dateIndex = formatted.indexOf(".");
                Spannable span = new SpannableString(formatted);
                AbsoluteSizeSpan dateSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14f));
                span.setSpan(dateSpan, 0, dateIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan yearSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(context, 10f));
                span.setSpan(yearSpan, dateIndex, formatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateView.setText(span);
                break;
            case 3:
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                String date1 = format.format(date);
                // In "dd MMMM yyyy" the first space always comes right after the two-digit day, so
                // the index is 2: the day is drawn at 25sp and the month and year at 12sp.
                int dateIndex1 = date1.indexOf(" ");
                Spannable span1 = new SpannableString(date1);
                AbsoluteSizeSpan dateSpan1 = new AbsoluteSizeSpan(DensityUtils.sp2px(context, 25f));
                span1.setSpan(dateSpan1, 0, dateIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan yearSpan1 = new AbsoluteSizeSpan(DensityUtils.sp2px(context, 12f));
                span1.setSpan(yearSpan1, dateIndex1, date1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateView.setText(span1);
                break;
            case 4:
                // No locale is passed here, so the device default locale formats the numeric date.
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
                dateView.setText(dateFormat1.format(date));
                break;
            case 1:
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd");
                String text = timeFormat.format(date) + "      ";
                // AM or PM is chosen from the 24-hour field and then the 12-hour "hh:mm" is
                // appended with no space between them.
                text += c.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                text += new SimpleDateFormat("hh:mm").format(date);
                dateView.setText(text);
                break;
            case 2:
                // The leading space in " MMMM" counts toward substring(0, 4), so the result is a
                // space plus the first three letters of the month, followed by ".dd" and then the
                // year on its own line.
                dateView.setText
                        ((new SimpleDateFormat(" MMMM", Locale.ENGLISH)).format(date).substring(0, 4)+(new SimpleDateFormat(".dd \n yyyy \n ", Locale.ENGLISH)).format(date));
                dateView.setTextSize(10);
                int padding= DensityUtils.dip2px(context,2f);
                dateView.setPadding(padding,padding,padding,padding);
                // The background is tinted by multiplying it with the text colour, so it follows
                // whatever colour the caller passes.
                Drawable drawable= context.getResources().getDrawable(R.drawable.poa_share_date_type2_bg);
                if(drawable!=null){
                    drawable.setColorFilter(defultTextColor, PorterDuff.Mode.MULTIPLY);
                    dateView.setBackgroundDrawable(drawable);
                }
                break;
        }
        dateView.setTextColor(defultTextColor);
        // Only the left padding is replaced here; the top, right and bottom values are kept,
        // including the 2dp set in case 2.
        dateView.setPadding(DensityUtils.dip2px(context, 3f), dateView.getPaddingTop(), dateView.getPaddingRight(), dateView.getPaddingBottom());
        return dateView;
    }

}
