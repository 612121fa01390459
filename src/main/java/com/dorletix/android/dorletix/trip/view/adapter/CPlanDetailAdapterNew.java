/*
 * Renders a flat list of PlanItem groups in an expandable list, choosing one of five row kinds per
 * item by its Type: description, help/tip, gap, merchandise header and merchandise. getGroupType
 * maps each Type to an int view type, and getGroupView sends the item to the matching bind method.
 * Each bind method reuses convertView through a ViewHolder stored as the view's tag and resets the
 * visibilities it changes. Children of any group are drawn by bindHelpView. firstDesPosition is
 * state kept across calls: the first description row that getGroupView handles hides its divider.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * cplan detail
 */
public class CPlanDetailAdapterNew extends BaseExpandableListAdapter {

	/**
	 * May be null; getGroupCount then reports 0 and getGroup returns null.
	 */
	private ArrayList<PlanItem> groups = null;

	private LayoutInflater inflater;

	/**
	 * Matches the five type constants below, numbered 1 to 5. getGroupTypeCount adds it to the
	 * base count so every one of them falls below the type count the list expects.
	 */
	private int extraTypeCount = 5;

	private int typeDes = 1;
	private int typeHelp = 2; 
	private int typeGap = 3;
	private int typeMers = 4;
	private int typeMersHeader = 5;

	/**
	 * -1 means no description row has been bound yet. getGroupView sets it once, to the first
	 * typeDes group position it is asked for, and the shown code never resets it.
	 */
	private int firstDesPosition = -1;

	Context context;

	public enum Type {
		Des,
		Des_header,
		Des_content,

		Tip,
		Tip_Helper,

		DIRECTIONS,
		HELP_TITLE,
		HELP_CONTENT,
		HELP_GAP,
		MERS,
		MERS_HEADER,
		HELP_CONTENT3,
		HELP_CONTENT2,
		HELP_CONTENT4,
		MERS_LAST
	}

	/**
	 * What data holds depends on type. Des_header expects an ArrayList of at least two strings
	 * (title, then description), and MERS/MERS_LAST expect a Merchandise. The other types use
	 * data.toString() as text. In description rows, position is passed to setImageResource as the
	 * cover drawable id.
	 */
	public static class PlanItem {

		public Object data;
		public int position;
		public Type type;

		/**
		 * Null is treated as no children by getChildrenCount.
		 */
		public ArrayList<PlanItem> children ;
		
		public PlanItem(Object data, int position, Type type) {
			this.data = data;
			this.position = position;
			this.type = type;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public Type getType() {
			return type;
		}

		public void setType(Type type) {
			this.type = type;
		}

	}

	public CPlanDetailAdapterNew(final ArrayList<PlanItem> groups,
								 int mode, Context context) {
		this.groups = groups;
		this.mode = mode;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	private int mode;

	/**
	 * Gap rows carry no data, so a recycled view is returned unchanged.
	 */
	private View getGapView(View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gap_20dp, null);
		}
		return convertView;
	}

	/**
	 * Header rows show data.toString() as their title.
	 */
	private View bindMersHeader(View convertView, PlanItem planItem) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.cplan_detail_des_item_mer_header, null);
			holder.title = (TextView) ViewUtils.findView(convertView,
					R.id.ItemTitle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(planItem.getData().toString());
		return convertView;
	}


	private View bindMerchandiseView(View convertView, PlanItem planItem) {
		ViewHolder holder;
		// Data is expected to be a CPlanDetail.DetailContent.Merchandise for MERS and MERS_LAST
		// items.
		CPlanDetail.DetailContent.Merchandise merchandiseObj = null;
		if (planItem.getData() != null) {
			merchandiseObj = (CPlanDetail.DetailContent.Merchandise)planItem.getData();
		}

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cplan_detail_des_item, null);
			holder.itemView = convertView;
			holder.title = (TextView) ViewUtils.findView(convertView,
					R.id.ItemTitle);
			holder.cover = (ImageView) ViewUtils.findView(convertView,
					R.id.ItemCover);
			holder.arrow = (ImageView) ViewUtils.findView(convertView,
					R.id.ItemArrow);
			holder.divider = ViewUtils.findView(convertView, R.id.div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may come from a MERS_LAST item whose divider was hidden. The divider is
		// made visible first, and then hidden again only for MERS_LAST.
		resetItemVisibility(holder);
		if (planItem.type == Type.MERS_LAST) {
			holder.divider.setVisibility(View.GONE);
		}

		holder.arrow.setVisibility(View.VISIBLE);
		// Cancelling the pending Picasso request on the reused ImageView stops an earlier item's
		// image from loading over the placeholder.
		if (TextUtils.isEmpty(merchandiseObj.cover)){
			Picasso.with(context).cancelRequest(holder.cover);
			holder.cover.setImageResource(R.drawable.sjb_pic_holder);
		}else{
			// fit() resizes the loaded image to the ImageView's measured bounds.
			Picasso.with(context).load(merchandiseObj.cover).fit().into(holder.cover);
		}
		setItemClickListener(holder.itemView, merchandiseObj);
		holder.title.setText(merchandiseObj.title );

		return convertView;
	}


	private void setItemClickListener(View itemView, final CPlanDetail.DetailContent.Merchandise merchandiseObj ){
		// A new listener is set on every bind, replacing the one left by the row's previous item.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private View bindHelpView(View convertView, PlanItem planItem,
			boolean isExpanded) {
		// Every help-related Type shares the typeHelp view type, so a recycled view may come from
		// any of them. The indicator, arrow and divider are reset below before any branch sets
		// them.
		ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cplan_detail_des_item2, null);
			holder.itemView  = convertView;
			holder.indicator = (ImageView) ViewUtils.findView(convertView, R.id.ivIndicator);
			holder.space = ViewUtils.findView(convertView, R.id.viewSpace);
			holder.title = (TextView) ViewUtils.findView(convertView,
					R.id.ItemTitle);
			holder.cover = (ImageView) ViewUtils.findView(convertView,
					R.id.ItemCover);
			holder.viewTop = ViewUtils.findView(convertView, R.id.viewTop);
			holder.helpArrow = (ImageView) ViewUtils.findView(convertView, R.id.ivArrow);
			holder.divider = ViewUtils.findView(convertView,  R.id.div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Defaults for every help row: indicator and expand arrow hidden, divider taking space but
		// invisible.
		holder.indicator.setVisibility(View.GONE);
		holder.helpArrow.setVisibility(View.GONE);
		holder.divider.setVisibility(View.INVISIBLE);
		// Titles are plain text, orange, 16sp. All other help types are 14sp black and parse data
		// as HTML.
		if (planItem.type == Type.HELP_TITLE) {
			holder.viewTop.setVisibility(View.VISIBLE);
			holder.title.setTextColor(getColor2(R.color.orange_like));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.title.setText(planItem.data.toString());
			// Resource id 0 clears any icon left by a recycled row.
			holder.cover.setImageResource(0);
		} else {
			holder.viewTop.setVisibility(View.GONE);
			holder.title.setTextColor(getColor2(R.color.black_common));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.title.setText(Html.fromHtml(planItem.data.toString()));
			// cover
			holder.cover.setImageResource(0);
			if (planItem.type == Type.HELP_CONTENT) {
				holder.cover.setImageResource(R.drawable.cplan_detail_tips_icon);
			}else if(planItem.type == Type.Tip_Helper){
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else if (planItem.type == Type.HELP_CONTENT4) {
				// Widens the spacer to 10dp, for example 20px at a density of 2.0.
				ViewGroup.LayoutParams layoutParams = holder.space.getLayoutParams();
				layoutParams.width = (int) DensityUtils.dpToPx(context, 10);
				holder.space.setLayoutParams(layoutParams);
				holder.itemView.setBackgroundColor(getColor2(R.color.light_grag));
			} else if (planItem.type == Type.HELP_CONTENT2) {
				// HELP_CONTENT2 rows show a divider. If they have children, the indicator reflects
				// expansion: a collapsed row with 3 children shows the normal tab image and the
				// divider, while an expanded one shows the pressed image and the arrow and hides
				// the divider.
				holder.divider.setVisibility(View.VISIBLE);
				if (planItem.children != null && planItem.children.size() > 0) {
					holder.indicator.setVisibility(View.VISIBLE);
					holder.indicator
							.setImageResource(isExpanded ? R.drawable.tab_on_btn_pressed
									: R.drawable.tab_on_btn_normal);
					if (isExpanded) {
						holder.divider.setVisibility(View.INVISIBLE);
						holder.helpArrow.setVisibility(View.VISIBLE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
						holder.helpArrow.setVisibility(View.GONE);
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Resolves a color resource id through the adapter's context.
	 */
	private int getColor2(int color){
		return this.context.getResources().getColor(color);
	}
	private Drawable getDrawable2(int drawable){
		return this.context.getResources().getDrawable(drawable);
	}

	/**
	 * 描述项展示
	 */
	private View bindDesView(View convertView, final PlanItem planItem, int position) {
		ViewHolder holder;
		String title = "";
		String content = "";
		// The item's position field is used as a drawable resource id for the cover, not as a list
		// index.
		int cover = planItem.position;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cplan_detail_des_item, null);
			holder.title = (TextView) ViewUtils.findView(convertView,
					R.id.ItemTitle);
			holder.cover = (ImageView) ViewUtils.findView(convertView,
					R.id.ItemCover);
			holder.divider = ViewUtils.findView(convertView, R.id.div);
			holder.description = (TextView) ViewUtils.findView(convertView,
					R.id.ItemDescription);
			// Records the layout's own title gravity and description visibility once, when the
			// holder is created. Non-header rows then restore them after a Des_header row has
			// changed them.
			holder.titleGravity = holder.title.getGravity();
			holder.descriptionVisibility = holder.description.getVisibility();
			holder.arrow = (ImageView) ViewUtils.findView(convertView,
					R.id.ItemArrow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		resetItemVisibility(holder);

		holder.cover.setImageResource(cover);

		if (planItem.type == Type.Des_header) {
			// Index 0 becomes the bottom-aligned title and index 1 the top-aligned description. A
			// list with fewer than two entries throws here.
			ArrayList<String> texts = (ArrayList<String>) planItem.data;
			title = texts.get(0).toString();
			content = texts.get(1).toString();

			holder.title.setGravity(Gravity.BOTTOM);
			holder.title.setText(title);

			holder.description.setGravity(Gravity.TOP);

			holder.description.setPadding(0, 0, 0, 0);
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(content);
		} else {
			holder.title.setGravity(holder.titleGravity);
			holder.description.setVisibility(holder.descriptionVisibility);
			holder.title.setText(planItem.getData().toString());
		}

		// Des_content rows hide the cover; every other description row shows it.
		if (planItem.type == Type.Des_content) {
			holder.cover.setVisibility(View.GONE);
		} else {
			holder.cover.setVisibility(View.VISIBLE);
		}

		Logger2.debug("%s", "position " + position);
		// resetItemVisibility made the divider visible. Only the row at firstDesPosition hides it
		// again.
		if (position == firstDesPosition) {
			holder.divider.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holder fields can be null depending on which bind method created the holder, so each is
	 * checked before use.
	 */
	private void resetItemVisibility(ViewHolder holder) {
		if (holder.divider != null) {
			holder.divider.setVisibility(View.VISIBLE);
		}

		if (holder.arrow != null) {
			holder.arrow.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Zero-pads to two digits and groups thousands, for example 5 becomes "05" and 12345 becomes
	 * "12,345" in a locale that uses commas.
	 */
	private String formatNumber(int number) {
		return String.format("%1$,02d", number);
	}


	@Override
	public int getGroupCount() {
		// Null groups count as zero rows.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		PlanItem planItem = null;
		// getGroup returns null only when groups is null; an out-of-range position throws inside
		// ArrayList.get.
		if( getGroup(groupPosition) != null ) {
			planItem = (PlanItem) getGroup(groupPosition);
			result = planItem.children == null ? 0 : planItem.children.size();
		}
			
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups == null ? null : groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((PlanItem)getGroup(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs the two positions into one id, for example group 3, child 7 gives 307. Two
		// children get distinct ids only while a group has fewer than 100 children.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are derived from positions, so they change whenever items move and cannot be stable.
		return false;
	}
	
	@Override
	public int getGroupType(int groupPosition) {
		PlanItem item = (PlanItem)getGroup(groupPosition);
		
		// Mapping: the four HELP_CONTENT variants, HELP_TITLE and Tip_Helper go to typeHelp; MERS
		// and MERS_LAST to typeMers; MERS_HEADER and HELP_GAP to their own types. Everything else
		// (Des, Des_header, Des_content, Tip, DIRECTIONS) falls through to typeDes.
		if( item != null && item.type == Type.HELP_CONTENT 
				|| item.type == Type.HELP_TITLE
				|| item.type == Type.HELP_CONTENT2
				|| item.type == Type.HELP_CONTENT3
				|| item.type == Type.HELP_CONTENT4
				|| item.type == Type.Tip_Helper) {
			return typeHelp;
			}
		else if(item!= null && item.type == Type.MERS || item.type == Type.MERS_LAST){
			return typeMers;
		}
		else if(item != null && item.type == Type.MERS_HEADER){
			return typeMersHeader;
		} else if (item != null && item.type == Type.HELP_GAP) {
			return typeGap;
		} else {
			return typeDes;
		}
	}
	
	@Override
	public int getGroupTypeCount() {
		// The base class reports 1, so this returns 6, and the type values 1 to 5 all lie below
		// it.
		return super.getGroupTypeCount() + extraTypeCount;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		// The list recycles convertView only among rows of the same type. This value therefore
		// also decides which holder layout the bind method receives.
		int dataType = getGroupType(groupPosition);
		PlanItem planItem = (PlanItem) getGroup(groupPosition);
		Logger2.debug("%s", " position " + groupPosition + " type " + dataType);
		if (dataType == typeHelp) {
			view = bindHelpView(convertView, planItem, isExpanded);
		} else if (dataType == typeDes) {
			// Remembered on the first description row handled, so bindDesView can hide that row's
			// divider.
			if (-1 == firstDesPosition)
				firstDesPosition = groupPosition;
			view = bindDesView(convertView, planItem, groupPosition);
		} else if (dataType == typeMersHeader) {
			view = bindMersHeader(convertView, planItem);
		} else if(dataType == typeMers){
			view = bindMerchandiseView(convertView, planItem);
		} else if (dataType == typeGap) {
			view = getGapView(convertView);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Children are bound as help rows with isExpanded false, so a HELP_CONTENT2 child always
		// shows its collapsed look.
		PlanItem group = (PlanItem) getGroup(groupPosition);
		PlanItem child = (PlanItem)group.children.get(childPosition);
		return bindHelpView(convertView, child,false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps child rows from being selectable.
		return false;
	}

	/**
	 * Holds the sub-views of one row. Which fields are filled depends on the bind method that
	 * created it; for example, a merchandise header holder sets only title.
	 */
	private static class ViewHolder {
		public View itemView;
		public View viewTop;
		public ImageView indicator;
		public View space;

		public TextView title;
		public TextView description;
		public ImageView cover;
		public View divider;
		public ImageView arrow;
		public ImageView helpArrow;
		/**
		 * Snapshots of the inflated layout's original values, filled only by bindDesView.
		 */
		public int titleGravity;
		public int descriptionVisibility;


	}

}
