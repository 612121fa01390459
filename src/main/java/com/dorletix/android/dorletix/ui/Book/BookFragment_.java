/*
 * BookFragment subclass that binds its fields and click handlers to views and runs its delayed UI
 * methods through a main-looper Handler. During onCreate this object registers with its own
 * OnViewChangedNotifier; onViewCreated then triggers onViewChanged, which looks up each view by
 * id, attaches listeners that forward to allDesClicked and bt_privateorder, and finally calls
 * initViews. showDelayHiden, doInUiThreadAfterSeconds and onEvent(BookClose) post the parent's
 * version to run after 100, 500 and 200 ms.
 */
package com.dorletix.android.dorletix.ui.Book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorletix.android.libshijiebang.widgets.HorizontalListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ViewEvent;
import com.dorletix.android.dorletix.ui.Book.view.PullToRefreshMyScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookFragment_
        extends BookFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posting to the main looper makes the delayed methods run on the UI thread, whichever thread
     * calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while init_ and the parent's onCreate run, and the
        // previous one is restored afterward, so the registration goes to this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public View findViewById(int id) {
        // Only the fragment's own content view is searched; the result is null before onCreateView
        // and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the parent supplies no view, the layout is inflated without attaching it, and the
            // fragment manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped here so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bindings run only after the base class has handled the new view, so every field lookup
        // sees it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_item_whole_europe = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_whole_europe));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        ll_item_whole_asia = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_whole_asia));
        ll_item_whole_oceania = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_whole_oceania));
        hlv_hotdes = ((HorizontalListView) hasViews.internalFindViewById(R.id.hlv_hotdes));
        view_empty = hasViews.internalFindViewById(R.id.view_empty);
        ll_item_whole_americ = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_item_whole_americ));
        mPullRefreshScrollView = ((PullToRefreshMyScrollView) hasViews.internalFindViewById(R.id.mPullRefreshScrollView));
        {
            View view = hasViews.internalFindViewById(R.id.ll_item_whole_europe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookFragment_.this.allDesClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_item_whole_americ);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookFragment_.this.allDesClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_item_whole_asia);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookFragment_.this.allDesClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_item_whole_oceania);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookFragment_.this.allDesClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_privateorder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookFragment_.this.bt_privateorder(view);
                    }
                });
            }
        }
        // Called last because initViews reads mToolbar and mPullRefreshScrollView, which are
        // assigned above.
        initViews();
    }

    @Override
    public void showDelayHiden() {
        // Each call queues a separate run, so calling this twice within 100 ms runs the parent
        // method twice.
        handler_.postDelayed(new Runnable() {
            @Override
            @SuppressWarnings("hiding")
            public void run() {
                BookFragment_.super.showDelayHiden();
            }
        }, 100);
    }

    @Override
    public void doInUiThreadAfterSeconds() {
        handler_.postDelayed(new Runnable() {
            @Override
            @SuppressWarnings("hiding")
            public void run() {
                BookFragment_.super.doInUiThreadAfterSeconds();
            }
        }, 500);
    }

    @Override
    public void onEvent(final ViewEvent.BookClose event) {
        // The event is held by the Runnable and delivered to the parent 200 ms later.
        handler_.postDelayed(new Runnable() {
            @Override
            @SuppressWarnings("hiding")
            public void run() {
                BookFragment_.super.onEvent(event);
            }
        }, 200);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BookFragment>
    {


        @Override
        public BookFragment build() {
            BookFragment_ fragment_ = new BookFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
