// A small working replacement for SmartRefreshLayout 2's ClassicsHeader (a stand-in for the support-library
// build): a progress spinner and a line of text that follows the pull-to-refresh state.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilaro.fit.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Unlike the library's ClassicsHeader, this stub has no arrow and no last-update time, only a
 * spinner and the state text.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar mProgressView;
    private final TextView mTitleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to LinearLayout. Unlike the library, this stub reads no srl attributes for
     * texts or colours.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size * 3);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(R.string.srl_header_pulling);
        mTitleText.setPadding(size / 2, 0, 0, 0);
        addView(mTitleText);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(GONE);
                mTitleText.setText(R.string.srl_header_pulling);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(R.string.srl_header_release);
                break;
            case Refreshing:
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(R.string.srl_header_refreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? R.string.srl_header_finish : R.string.srl_header_failed);
        return 500;
    }
}
