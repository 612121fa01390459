/*
 * AndroidAnnotations subclass of TripMineListFragment that provides its view and binds its fields.
 * It inflates fragment_trip_list when the parent gives no view, and keeps that root for
 * findViewById. onCreate registers this fragment on its own notifier. onViewCreated then fires
 * that notifier, which calls onViewChanged to bind container and listView and run initViews.
 * builder() creates configured instances.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripMineListFragment_
		extends TripMineListFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
	 * exists.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static registration in init_ goes to whatever notifier is current, so this one is
		// swapped in first and the previous one is put back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Before onCreateView or after onDestroyView this returns null, so lookups never reach a
		// discarded view.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent takes precedence, and the layout is inflated only as a fallback.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_trip_list, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so any lookup during teardown returns null.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires after super.onViewCreated, so onViewChanged sees the finished view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Missing ids give null, so either field can be null if the layout lacks that view.
		this.container = ((FrameLayout) hasViews.findViewById(R.id.flContainer));
		this.listView = ((PullToRefreshListView) hasViews.findViewById(R.id.lvContent));
		// Called only after both fields are assigned.
		initViews();
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<TripMineListFragment_.Builder, TripMineListFragment> {

		/**
		 * Each call returns a new instance.
		 */
		public TripMineListFragment build() {
			TripMineListFragment_ fragment_ = new TripMineListFragment_();
			// args holds whatever was set through the FragmentBuilder before build.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
