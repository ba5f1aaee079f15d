/*
 * Reusable title bar that inflates a left icon, a title, a right icon and a search button into
 * itself. It binds these views with ButterKnife and then applies optional XML attributes for the
 * title, the icons and search visibility. Every constructor leads to the three-argument one, so
 * the views are bound before any attribute is read. Screens then use the setters to change text,
 * icons, visibility and click handlers at runtime.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

/**
 * APP 的头部 toolbar
 *
 */

public class AppToolBar extends RelativeLayout {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageButton ivSearch;

    public AppToolBar(Context context) {
        this(context, null);
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.app_toolbar, this);
        ButterKnife.bind(v);
    }

    public AppToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        if (attrs != null) {
            // Indices 0 to 3 are positions in R.styleable.AppToolBar, read here as the title, left
            // icon, right icon and search flag.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AppToolBar);
            String title = t.getString(0);
            tvTitle.setText(title);
            int left = t.getResourceId(1, -1);
            // getResourceId returns -1 when the attribute is absent, so only a real positive
            // resource id replaces the icon from the layout.
            if (left > 0) {
                ivLeft.setImageResource(left);
            }
            int right = t.getResourceId(2, -1);
            if (right > 0) {
                ivRight.setImageResource(right);
            }
            boolean showSearch = t.getBoolean(3, false);
            // This only ever turns the search button on; a false flag keeps whatever visibility
            // the layout gave it.
            if (showSearch) {
                ivSearch.setVisibility(VISIBLE);
            }
            // Returns the TypedArray to the framework; t must not be read after this.
            t.recycle();
        }
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Passes any View visibility constant through unchanged, including INVISIBLE, whereas
     * setShowRight only switches between VISIBLE and GONE.
     */
    public void setIvRightVisibe(int visibility) {
        ivRight.setVisibility(visibility);
    }

    public void setLeftIcon(int res) {
        ivLeft.setImageResource(res);
    }

    public void setOnLeftIconClickEvent(View.OnClickListener l) {
        ivLeft.setOnClickListener(l);
    }

    public void setOnRightIconClickEvent(View.OnClickListener l) {
        ivRight.setOnClickListener(l);
    }

    public void setRightIcon(int res) {
        ivRight.setImageResource(res);
    }

    public void setSearchClickEvent(View.OnClickListener l) {
        ivSearch.setOnClickListener(l);
    }

    /**
     * Hidden icons use GONE rather than INVISIBLE, so they take up no space in the bar.
     */
    public void setShowLeft(boolean visible) {
        ivLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowRight(boolean visible) {
        ivRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowSearch(boolean visible) {
        ivSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }
}
