/*
 * Timeline entry inviting the user to share one day's trip story. The constructor fixes the
 * displayed text by picking one of seven prompts at random, and the first prompt is built around
 * the day number. getView then inflates or recycles the share row and shows that text and the
 * image. A click on the row posts a CountHolder carrying the day index on the EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.CountHolder;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class ShareTimelineItem extends TypedItemView {

	public int position;
	public int dayIndex;
	public String[] texts;
	public String imageUrl;
	public String text;

	public ShareTimelineItem(int dayIndex, String imageUrl) {
		texts = new String[] {  "\u7b2c{"+this.dayIndex+"}\u5929\u7684\u65c5\u884c\u6545\u4e8b\u5df2\u751f\u6210\uff0c\u628a\u65c5\u884c\u4e2d\u5e78\u798f\u7684\u56de\u5fc6\u5206\u4eab\u7ed9\u670b\u53cb\u4eec"  ,
				"\u5206\u4eab\u65c5\u884c\uff0c\u5206\u4eab\u798f\u5229\uff0c\u770b\u5230\u4f60\u5206\u4eab\u7684\u670b\u53cb\u53ef\u4ee5\u9886\u53d61000\u5143\u65c5\u884c\u57fa\u91d1"    ,
				"\u4e00\u952e\u751f\u6210\u65c5\u884c\u6545\u4e8b\uff0c\u7528\u7b80\u5355\u7684\u65b9\u5f0f\u8bb0\u5f55\u65c5\u884c"                               ,
				"\u8bd5\u8bd5\u5206\u4eab\u201c\u9ed1\u79d1\u6280\u201d\uff0c\u518d\u4e5f\u4e0d\u7528\u8f9b\u82e6\u5199\u6e38\u8bb0"                        ,
				"\u6652\u670b\u53cb\u5708\uff0c\u8fd9\u91cc\u6709\u66f4\u597d\u7684\u65b9\u5f0f"                                            ,
				"\u60a8\u7684\u4e13\u5c5e\u65c5\u884c\u6545\u4e8b\u5df2\u751f\u6210\uff0c\u52a8\u52a8\u624b\u6307\uff0c\u5206\u4eab\u65c5\u884c\u5e78\u798f"   ,
				"\u6652\u65c5\u884c\u8d62\u5927\u5956\uff0c\u6545\u4e8b\u5df2\u5907\u597d\uff0c\u53ea\u5dee\u60a8\u7684\u5206\u4eab",};
		this.dayIndex = dayIndex;
		this.imageUrl = imageUrl;
		// the first text carries the actual day index
		texts[0] = "\u7b2c"+dayIndex+"\u5929\u7684\u65c5\u884c\u6545\u4e8b\u5df2\u751f\u6210\uff0c\u628a\u65c5\u884c\u4e2d\u5e78\u798f\u7684\u56de\u5fc6\u5206\u4eab\u7ed9\u670b\u53cb\u4eec";
		// nextInt(7) yields 0 to 6, one index per entry in texts, so the bound must follow the
		// array length. Drawing once here keeps the text the same each time the row is rebound.
		int nextInt = new Random().nextInt(7);
		text = texts[nextInt];
	}

	
	
	@Override public String getTypeSign() {
		// Every share item returns the same fixed sign, so recycled views of this type can be
		// reused between them.
		return "share";
	}

	@Override public View getView(View convertView, LayoutInflater inflater, int position) {
		ShareViewHolder holder;
		// A new row has its views looked up once and cached as the tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.timeline_unit_share, null);
			holder = new ShareViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.civShare);
			holder.text = (TextView) convertView.findViewById(R.id.tvShareText);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		holder.text.setText(text);

		ImageLoader.getInstance().displayImage(holder.image.getContext(), imageUrl, R.drawable.sjb_pic_holder_new, holder.image);

		// The listener is set on each bind, so a recycled row posts this item's dayIndex and not
		// the one from the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				CountHolder count = new CountHolder();
				count.count = dayIndex;
				EventBus.getDefault().post(count);
			}
		});
		return convertView;
	}

	static class ShareViewHolder {
		ImageView image;
		TextView text;
	}
}
