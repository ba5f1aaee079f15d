/*
 * Binds the views of ChanngerFragment's layout to the fragment's fields and wires four click
 * handlers, then undoes this on unbind. The constructor looks up each required view in the given
 * root and casts it into the matching field. For each clickable view it also keeps the view in a
 * private field, so that unbind can later detach that view's listener. unbind must follow the
 * constructor and may run only once. It clears the target's view fields and then the listeners,
 * each of which holds the fragment through its captured target.
 */
package com.brilaro.fit.mvvm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.HovViewPager;

public class ChanngerFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private ChanngerFragment target;

    /**
     * These four views carry a click listener and are kept only so unbind can remove it. flRecent
     * and ivItemClick have no field on the fragment, so these are the only references this class
     * holds to them.
     */
    private View rlNoneDataView;
    private View flInviteView;
    private View flRecentView;
    private View ivItemClickView;


    /**
     * Must run on the UI thread. Utils.findRequiredView throws if an id is absent from source, and
     * castView throws if the view is not of the declared class, so the layout must contain every
     * id below with a matching type.
     */
    @UiThread
    public ChanngerFragment_ViewBinding(final ChanngerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = Utils.castView(view, R.id.gridView, "field 'gridView'", RecyclerView.class);
        // rlNoneData is both a field and a click target. rlNoneData, flInvite and flRecent all
        // route to the same onViewClicked(v), so that method has to tell them apart by the view it
        // receives.
        view = Utils.findRequiredView(source, R.id.rlNoneData, "field 'rlNoneData' and method 'onViewClicked'");
        target.rlNoneData = Utils.castView(view, R.id.rlNoneData, "field 'rlNoneData'", RelativeLayout.class);
        rlNoneDataView = view;
        // The debouncing listener drops any further click on a debounced view until a reset posted
        // to the main thread has run, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivInvite, "field 'ivInvite'");
        target.ivInvite = Utils.castView(view, R.id.ivInvite, "field 'ivInvite'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivTishi, "field 'ivTishi'");
        target.ivTishi = Utils.castView(view, R.id.ivTishi, "field 'ivTishi'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.flInvite, "field 'flInvite' and method 'onViewClicked'");
        target.flInvite = Utils.castView(view, R.id.flInvite, "field 'flInvite'", RelativeLayout.class);
        flInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", HovViewPager.class);
        view = Utils.findRequiredView(source, R.id.llHaveData, "field 'llHaveData'");
        target.llHaveData = Utils.castView(view, R.id.llHaveData, "field 'llHaveData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = Utils.castView(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.llView, "field 'llView'");
        target.llView = Utils.castView(view, R.id.llView, "field 'llView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtLatestTime, "field 'txtLatestTime'");
        target.txtLatestTime = Utils.castView(view, R.id.txtLatestTime, "field 'txtLatestTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.labelLatestTime, "field 'labelLatestTime'");
        target.labelLatestTime = Utils.castView(view, R.id.labelLatestTime, "field 'labelLatestTime'", TextView.class);
        // flRecent is bound only for its click, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.flRecent, "method 'onViewClicked'");
        flRecentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Unlike the other three handlers, ivItemClick calls ivClick() without passing the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.ivItemClick, "method 'ivClick'");
        ivItemClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChanngerFragment target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.rlNoneData = null;
        target.ivInvite = null;
        target.ivTishi = null;
        target.flInvite = null;
        target.viewPager = null;
        target.llHaveData = null;
        target.scrollView = null;
        target.llView = null;
        target.txtLatestTime = null;
        target.labelLatestTime = null;
        // Removing the listeners matters because each anonymous listener captures target. Without
        // this, a view that outlives the fragment would keep the fragment reachable and could
        // still call into it after unbind.
        rlNoneDataView.setOnClickListener(null);
        rlNoneDataView = null;
        flInviteView.setOnClickListener(null);
        flInviteView = null;
        flRecentView.setOnClickListener(null);
        flRecentView = null;
        ivItemClickView.setOnClickListener(null);
        ivItemClickView = null;

    }
}
