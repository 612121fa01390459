/*
 * Connects TranlateActivity to its layout. The constructor looks up each view by id in the source
 * view and stores it in the activity's matching field. On clickable views it installs a debouncing
 * listener that forwards the click to the activity's single onClick. References to those clickable
 * views are kept here so that unbind can later detach their listeners, clear the activity's fields
 * and drop the activity, after which the binding cannot be unbound again. Bind once on the UI
 * thread after the layout is set, and unbind once when the activity goes away.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.MyListView;
import com.dorletix.android.dorletix.widget.DiffuseView;

public class TranlateActivity_ViewBinding<T extends TranlateActivity> implements Unbinder {

	/**
	 * The activity being bound; unbind sets it to null, and that is how a second unbind call is
	 * detected.
	 */
	protected T target;

	/**
	 * Each of these holds a clickable view only so unbind can remove its listener; three of them
	 * (back title, cancel mask, close) have no activity field at all.
	 */
	private View sourceTranslateView;
	private View targetTranslateView;
	private View switchTranslateView;
	private View showFloatView;
	private View floatHeaderView;
	private View nextMaskView;
	private View clearMaskView;
	private View transButtonView;
	private View backTitleView;
	private View cancelMaskView;
	private View closeView;

	@UiThread
	public TranlateActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tvTitleCenter, "field 'tvTitleCenter'", TextView.class);
		// For a view that is both a field and a click source, the view is found once, cast into
		// the field, remembered here, then given its listener, in that order.
		view = Utils.findRequiredView(source, R.id.tvSourceTranslate, "field 'tvSourceTranslate' and method 'onClick'");
		target.tvSourceTranslate = Utils.castView(view, R.id.tvSourceTranslate, "field 'tvSourceTranslate'", TextView.class);
		sourceTranslateView = view;
		// The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
		// target.onClick once. All bound views share that one handler, which must tell them apart
		// by the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvTargetTranslate, "field 'tvTargetTranslate' and method 'onClick'");
		target.tvTargetTranslate = Utils.castView(view, R.id.tvTargetTranslate, "field 'tvTargetTranslate'", TextView.class);
		targetTranslateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivSwitchTranslate, "field 'ivSwitchTranslate' and method 'onClick'");
		target.ivSwitchTranslate = Utils.castView(view, R.id.ivSwitchTranslate, "field 'ivSwitchTranslate'", ImageView.class);
		switchTranslateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvShowFloat, "field 'tvShowFloat' and method 'onClick'");
		target.tvShowFloat = Utils.castView(view, R.id.tvShowFloat, "field 'tvShowFloat'", TextView.class);
		showFloatView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Views the activity only reads or changes get a field and no listener.
		target.scrollViewMask = Utils.findRequiredViewAsType(source, R.id.scrollViewMask, "field 'scrollViewMask'", ScrollView.class);
		target.diffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'diffuseView'", DiffuseView.class);
		target.lvTranslate = Utils.findRequiredViewAsType(source, R.id.lvTranslate, "field 'lvTranslate'", MyListView.class);
		target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.llFloatHeader, "field 'llFloatHeader' and method 'onClick'");
		target.llFloatHeader = Utils.castView(view, R.id.llFloatHeader, "field 'llFloatHeader'", LinearLayout.class);
		floatHeaderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.etTranslateMask = Utils.findRequiredViewAsType(source, R.id.etTranslateMask, "field 'etTranslateMask'", EditText.class);
		view = Utils.findRequiredView(source, R.id.ivNextMask, "field 'ivNextMask' and method 'onClick'");
		target.ivNextMask = Utils.castView(view, R.id.ivNextMask, "field 'ivNextMask'", ImageView.class);
		nextMaskView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivClearMask, "field 'ivClearMask' and method 'onClick'");
		target.ivClearMask = Utils.castView(view, R.id.ivClearMask, "field 'ivClearMask'", ImageView.class);
		clearMaskView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvTranslateResultMask = Utils.findRequiredViewAsType(source, R.id.tvTranslateResultMask, "field 'tvTranslateResultMask'", TextView.class);
		// These field names differ from their ids (select_slide_list, select_dl), so renaming an
		// id means changing this lookup, not the field.
		target.mSlideFrameLayout = Utils.findRequiredViewAsType(source, R.id.select_slide_list, "field 'mSlideFrameLayout'", LinearLayout.class);
		target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.select_dl, "field 'mDrawerLayout'", DrawerLayout.class);
		target.lvLanguagesCategary = Utils.findRequiredViewAsType(source, R.id.lvLanguagesCategary, "field 'lvLanguagesCategary'", ListView.class);
		view = Utils.findRequiredView(source, R.id.btnTrans, "field 'btnTrans' and method 'onClick'");
		target.btnTrans = Utils.castView(view, R.id.btnTrans, "field 'btnTrans'", LinearLayout.class);
		transButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvTransText = Utils.findRequiredViewAsType(source, R.id.tvTransText, "field 'tvTransText'", TextView.class);
		target.tvTransTextEnd = Utils.findRequiredViewAsType(source, R.id.tvTransTextEnd, "field 'tvTransTextEnd'", TextView.class);
		// These three views only trigger onClick; nothing is stored on the activity, so the field
		// in this class is their only reference.
		view = Utils.findRequiredView(source, R.id.ivBackTitle, "method 'onClick'");
		backTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.vCancelMask, "method 'onClick'");
		cancelMaskView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one already left target null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing every field stops the activity from holding views after the binding ends. Any
		// later access to one of them yields null.
		target.tvTitleCenter = null;
		target.tvSourceTranslate = null;
		target.tvTargetTranslate = null;
		target.ivSwitchTranslate = null;
		target.tvShowFloat = null;
		target.scrollViewMask = null;
		target.diffuseView = null;
		target.lvTranslate = null;
		target.llBottom = null;
		target.llFloatHeader = null;
		target.etTranslateMask = null;
		target.ivNextMask = null;
		target.ivClearMask = null;
		target.tvTranslateResultMask = null;
		target.mSlideFrameLayout = null;
		target.mDrawerLayout = null;
		target.lvLanguagesCategary = null;
		target.btnTrans = null;
		target.tvTransText = null;
		target.tvTransTextEnd = null;

		// Each listener is removed before its reference is dropped, since the listener holds the
		// activity through the final target captured in the constructor.
		sourceTranslateView.setOnClickListener(null);
		sourceTranslateView = null;
		targetTranslateView.setOnClickListener(null);
		targetTranslateView = null;
		switchTranslateView.setOnClickListener(null);
		switchTranslateView = null;
		showFloatView.setOnClickListener(null);
		showFloatView = null;
		floatHeaderView.setOnClickListener(null);
		floatHeaderView = null;
		nextMaskView.setOnClickListener(null);
		nextMaskView = null;
		clearMaskView.setOnClickListener(null);
		clearMaskView = null;
		transButtonView.setOnClickListener(null);
		transButtonView = null;
		backTitleView.setOnClickListener(null);
		backTitleView = null;
		cancelMaskView.setOnClickListener(null);
		cancelMaskView = null;
		closeView.setOnClickListener(null);
		closeView = null;

		// Cleared last, so the check at the top rejects any later call.
		this.target = null;
	}
}
