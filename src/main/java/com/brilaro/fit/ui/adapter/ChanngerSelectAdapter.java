/*
 * Feeds a list view with a fixed set of four challenge cards. getView picks each card's background
 * image, title, day count and detail text by position. Rows reuse recycled views through a
 * ViewHolder stored as the view's tag, and ButterKnife fills its fields when the holder is built.
 * No data list backs the items, so getItem returns null and each item id is simply its position.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class ChanngerSelectAdapter extends BaseAdapter{
    Context context;

    public ChanngerSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, matching the branches in getView for positions 0 through 3.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated and gets a holder in its tag, while a recycled row reuses the
        // holder it already carries. This way the view lookups run once per row view rather than
        // once per bind.
        if(view == null){
            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.itemselect_channge, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Each branch sets all five views, so a recycled row never keeps content from its previous
        // position. The day text is 1 for positions 0 and 1, 5 for position 2 and 7 for position
        // 3, and the range text is the same for all four.
        if(position == 0){
            holder.ivbg.setBackgroundResource(R.mipmap.tz_jb);
            holder.txtDescripse.setText(R.string.tenthousands_challenge);
            holder.txtDay.setText("1");
            holder.txtRen.setText("1-10");
            holder.txtDetail.setText(context.getString(R.string.bushu10000_tiaozhansuccess));
        }else if(position == 1){
            holder.ivbg.setBackgroundResource(R.mipmap.eight_sleep);
            holder.txtDescripse.setText(R.string.eighthours_challenge);
            holder.txtDay.setText("1");
            holder.txtRen.setText("1-10");
            holder.txtDetail.setText(context.getString(R.string.sleep7hour_tiaozhansuccess));
        }else if(position == 2){
            holder.ivbg.setBackgroundResource(R.mipmap.gongzuoritiaozhanshouye);
            holder.txtDescripse.setText(R.string.fiveday_step_challenge);
            holder.txtDay.setText("5");
            holder.txtRen.setText("1-10");
            holder.txtDetail.setText(context.getString(R.string.fivebushu5_tiaozhansuccess));
        }else if(position == 3){
            holder.ivbg.setBackgroundResource(R.mipmap.sevenday_step);
            holder.txtDescripse.setText(R.string.sevenday_challenge);
            holder.txtDay.setText("7");
            holder.txtRen.setText("1-10");
            holder.txtDetail.setText(context.getString(R.string.sevenbushu7_tiaozhansuccess));
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.ivbg)
        ImageView ivbg;
        @BindView(R.id.txtDescripse)
        TextView txtDescripse;
        @BindView(R.id.txtRen)
        TextView txtRen;
        @BindView(R.id.txtDay)
        TextView txtDay;
        @BindView(R.id.txtDetail)
        TextView txtDetail;


        ViewHolder(View view) {
            // ButterKnife.bind fills the annotated fields from children of the given row view.
            ButterKnife.bind(this, view);
        }
    }
}
