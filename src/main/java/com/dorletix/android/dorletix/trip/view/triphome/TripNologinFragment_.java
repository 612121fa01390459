/*
 * AndroidAnnotations subclass of TripNologinFragment that provides its view, binds its fields and
 * wires its clicks. onCreate registers this fragment on its own notifier. onViewCreated fires that
 * notifier, which calls onViewChanged to bind the five views and attach two click listeners. It
 * then runs loadDemoData, addGuideItems and setupBackground in that order. builder() creates
 * configured instances.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripNologinFragment_
		extends TripNologinFragment
		implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ registers on the current notifier, so this fragment's notifier is swapped in first
		// and the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null whenever no content view exists, before creation or after destruction.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent's view wins, and fragment_trip_unlogin is inflated only when it returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_trip_unlogin, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so lookups during teardown get null.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		this.nickView = ((TextView) hasViews.findViewById(R.id.tvTripNick));
		this.titleView = ((TextView) hasViews.findViewById(R.id.tvTripTitle));
		this.container = ((LinearLayout) hasViews.findViewById(R.id.llContainer));
		this.imageView = ((ImageView) hasViews.findViewById(R.id.ivTripImage));
		this.customContainer = ((FrameLayout) hasViews.findViewById(R.id.flSeeCustom));
		View view_btnCustomTrip = hasViews.findViewById(R.id.btnCustomTrip);
		// A listener is attached only if the layout contains btnCustomTrip. That button calls
		// onHelpClick.
		if (view_btnCustomTrip != null) {
			view_btnCustomTrip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					((TripNologinFragment) TripNologinFragment_.this).onHelpClick(view);
				}
			});
		}
		// The customContainer field bound above calls onTripClick when tapped.
		if (customContainer != null) {
			customContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					((TripNologinFragment) TripNologinFragment_.this).onTripClick(view);
				}
			});
		}
		// Runs after all fields are bound, because addGuideItems calls container.addView. Each new
		// view issues a new request and adds a fresh set of guide items.
		loadDemoData();
		addGuideItems();
		setupBackground();
	}

	public static class Builder
			extends org.androidannotations.api.builder.FragmentBuilder<TripNologinFragment_.Builder, TripNologinFragment> {

		/**
		 * Each call returns a new instance.
		 */
		public TripNologinFragment build() {
			// Each call creates a separate fragment that carries the builder's args.
			TripNologinFragment_ fragment_ = new TripNologinFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
