/*
 * Generated subclass of MineFavNoneFragment that supplies the fragment's view and binds three of
 * its child views. onCreate installs this instance's own OnViewChangedNotifier while the base
 * onCreate runs, and registers the fragment with it as a listener. onCreateView keeps the root
 * view, inflating fragment_mine_fav_none if the superclass returns none. onViewCreated then fires
 * the notifier, which calls onViewChanged to find the tips text, calendar icon and detail button
 * by id and attach a click listener to the button.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import com.dorletix.android.dorletix.ui.mine.secondarypage.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of MineFavNoneFragment that inflates the layout and binds its views.
 */
public final class MineFavNoneFragment_
        extends MineFavNoneFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById returns null whenever
     * it is unset.
     */
    private View rootView;
    private TextView tipsView;
    private ImageView calendarIcon;
    private Button detailButton;

    /**
     * Notifier belonging to this instance; listeners registered during onCreate go into it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so bindAnnotations registers into it, then restores
        // the previous notifier so fragments created afterwards are unaffected.
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            // Before onCreateView and after onDestroyView there is no view to search, so every
            // lookup gives null.
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates only when the superclass supplies no view; attachToRoot is false because
            // the fragment manager adds the view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_mine_fav_none, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the fragment does not hold on to the destroyed view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void bindAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can find the views by id.
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static NoneFragmentBuilder newBuilder() {
        return new NoneFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tipsView = ((TextView) finder.internalFindViewById(R.id.tvTips));
        calendarIcon = ((ImageView) finder.internalFindViewById(R.id.ivCalendar));
        detailButton = ((Button) finder.internalFindViewById(R.id.btnDetail));
        // The listener is attached only if the layout actually contains btnDetail.
        if (detailButton != null) {
            detailButton.setOnClickListener(new NoneFragmentClickListener(this));
        }
    }

    /**
     * Builds a MineFavNoneFragment_ carrying the builder's arguments.
     */
    public static class NoneFragmentBuilder
            extends FragmentBuilder {

        @Override
        public MineFavNoneFragment build() {
            // Creates the generated subclass rather than the base class, so the view binding above
            // applies; args come from FragmentBuilder.
            MineFavNoneFragment_ fragment_ = new MineFavNoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
