/*
 * Draws a flight ticket card in the traffic timeline from a list of merchandises. The first item's
 * extra_info supplies the airline name, logo, flight number, airport codes and names, and start
 * date, while the ticket label counts the whole list. Clicking the card wraps the list in a new
 * Merchandises and opens it through MerchandiseNavigator. The first item and the list are both
 * parceled after the superclass fields.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.MerchandiseNavigator;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

public class TimeLinePlaneUnit extends TimeLineTrafficUnit {
    /**
     * The first list element, cached by the constructor and parceled on its own.
     */
    Merchandises.Merchandise merchandise;
    ArrayList<Merchandises.Merchandise> merchandises;
    /**
     * Loaded from an asset in the constructor for each instance. The Parcel constructor does not
     * set it, so a unit rebuilt from a parcel passes null to setTypeface, which uses the default
     * typeface.
     */
    Typeface typeface;
    
    public TimeLinePlaneUnit(Context context, String tid, TripDetail.PoaData poaData, boolean hasEndPadding, ArrayList<Merchandises.Merchandise> merchandises) {
        super(context, tid, poaData, hasEndPadding);
        this.merchandises = merchandises;
        // The list must be non-null and non-empty: an empty list throws IndexOutOfBoundsException
        // here.
        this.merchandise = this.merchandises.get(0);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
    }
    
    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        PlaneViewHolder vh = null;
        // Views are looked up only on first inflation. Recycled rows take the holder from their
        // tag.
        if (convertView == null) {
            vh = new PlaneViewHolder();
            convertView = inflater.inflate(R.layout.poa_traffic_plane_timeline, null);
            vh.company = (TextView) convertView.findViewById(R.id.tv_plane_company);
            vh.icon = (ImageView) convertView.findViewById(R.id.tv_plane_icon);
            vh.planeNum = (TextView) convertView.findViewById(R.id.tv_plane_num);
            vh.startCityEname = (TextView) convertView.findViewById(R.id.tv_plane_start_city_ename);
            vh.endCityEname = (TextView) convertView.findViewById(R.id.tv_plane_end_city_ename);
            
            vh.ticketName = (TextView) convertView.findViewById(R.id.tvTicketName);
            vh.startCityName = (TextView) convertView.findViewById(R.id.tv_plane_start_city_name);
            vh.endCityName = (TextView) convertView.findViewById(R.id.tv_plane_end_city_name);
            vh.startDate = (TextView) convertView.findViewById(R.id.tv_plane_start_date);
            convertView.setTag(vh);
        } else {
            vh = (PlaneViewHolder) convertView.getTag();
        }
        
        // Set again on each bind so a recycled view opens this unit's list. An empty string is
        // passed as the navigator's last argument.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Merchandises merchandisesWrap = new Merchandises();
                merchandisesWrap.merchandises = merchandises;
                poaData.getProd_indexs();
                
                MerchandiseNavigator.openMerchandises(context, merchandisesWrap, "");
            }
        });
        
        // Only the first merchandise's details are shown, even when the list holds several
        // tickets.
        Merchandises.Extra_info extra_info = merchandise.getExtra_info();
        if (extra_info == null) {
            //为了不在卡片中显示null
            extra_info = new Merchandises.Extra_info();
        }
        vh.company.setText(extra_info.getAir_line_name());
        vh.planeNum.setTypeface(typeface);
        vh.planeNum.setText(extra_info.getPlane_no());
        vh.startCityEname.setTypeface(typeface);
        vh.startCityEname.setText(extra_info.getFrom_airport_code());
        
        vh.endCityEname.setTypeface(typeface);
        vh.endCityEname.setText(extra_info.getTo_airport_code());
        int size = merchandises.size();
        // For example, 3 tickets give "机票×3" and a single ticket gives the plain label.
        if (size > 1) {
            vh.ticketName.setText("机票×" + size);
        } else {
            vh.ticketName.setText("机票");
        }
        
        // Passes the same default plane drawable for both drawable arguments of displayImage.
        ImageLoader.getInstance().displayImage(context, extra_info.getAir_line_img(), R.drawable.ic_timeline_plane_default, R.drawable.ic_timeline_plane_default, vh.icon);
        vh.startCityName.setText(extra_info.getFrom_airport());
        vh.endCityName.setText(extra_info.getTo_airport());
        vh.startDate.setText("使用日期：" + extra_info.getStart_date());
        return convertView;
    }
    
    private static class PlaneViewHolder {
        TextView company;
        ImageView icon;
        TextView planeNum;
        TextView startCityEname;
        TextView endCityEname;
        
        TextView ticketName;
        TextView startCityName;
        TextView endCityName;
        TextView startDate;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order, first item and then list, must match the reads in the Parcel
        // constructor.
        dest.writeParcelable(this.merchandise,flags);
        dest.writeList(this.merchandises);
    }
    
    protected TimeLinePlaneUnit(Parcel in) {
        super(in);
        this.merchandise = (Merchandises.Merchandise) in.readParcelable(Merchandises.Merchandise.class.getClassLoader());
        // readList fills an existing list, so one is created first and the Merchandise class
        // loader is passed in.
        this.merchandises = new ArrayList<Merchandises.Merchandise>();
        in.readList(this.merchandises, Merchandises.Merchandise.class.getClassLoader());
    }
    
    /**
     * Parcelable requires this creator to rebuild units from a parcel.
     */
    public static final Parcelable.Creator<TimeLinePlaneUnit> CREATOR = new Parcelable.Creator<TimeLinePlaneUnit>() {
        @Override
        public TimeLinePlaneUnit createFromParcel(Parcel source) {
            return new TimeLinePlaneUnit(source);
        }
        
        @Override
        public TimeLinePlaneUnit[] newArray(int size) {
            return new TimeLinePlaneUnit[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
}
