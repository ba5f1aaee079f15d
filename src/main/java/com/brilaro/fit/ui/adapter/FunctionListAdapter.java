/*
 * Drives a drag-sort list of FunctionItem entries through the DragSortListAdapter methods it
 * overrides. The row-creation override n inflates item_function and wraps it in a ViewHolder. That
 * holder returns the row's content, sort, pre-delete and delete views and its item layout, and
 * shows or hides a mask. m fills each row's name and picks an icon from the item's type. o, p and
 * q forward their item to the listener field when it is non-null.
 */
package com.brilaro.fit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jasonhzx.dragsortlist.component.DragSortItemLayout;
import com.jasonhzx.dragsortlist.component.DragSortItemViewHolder;
import com.jasonhzx.dragsortlist.component.DragSortListAdapter;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.FunctionItem;

public class FunctionListAdapter extends DragSortListAdapter<FunctionItem> {

    /**
     * Read by o, p and q; each of them does nothing while this is null.
     */
    private OnEditItemListener listener;

    @Override
    public void u(int oldPosition, int newPosition) {

    }

    @Override
    public void m(DragSortItemViewHolder holder, int pos) {
       // Both views are looked up again on every bind, since this holder keeps no references to
       // them.
       TextView tvName = (TextView) holder.b.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) holder.b.findViewById(R.id.ivIcon);
        tvName.setText(b.get(pos).title);
        // Type 5 gets item_step, 2 item_sleep, 3 item_heart, 6 item_bloodpressure, 7 item_oxygen,
        // 8 tiwen_autoicon, 10 shenglizhouqi_icon and 11 item_weight. Any other type leaves the
        // image view as it was.
        if(b.get(pos).getType() == 5){
            ivIcon.setImageResource(R.mipmap.item_step);
        }else if(b.get(pos).getType() == 2){
            ivIcon.setImageResource(R.mipmap.item_sleep);
        }else if(b.get(pos).getType() == 3){
            ivIcon.setImageResource(R.mipmap.item_heart);
        }else if(b.get(pos).getType() == 6){
            ivIcon.setImageResource(R.mipmap.item_bloodpressure);
        }else if(b.get(pos).getType() == 7){
            ivIcon.setImageResource(R.mipmap.item_oxygen);
        }else if(b.get(pos).getType() == 8){
            ivIcon.setImageResource(R.mipmap.tiwen_autoicon);
        }else if(b.get(pos).getType() == 10){
            ivIcon.setImageResource(R.mipmap.shenglizhouqi_icon);
        }else if(b.get(pos).getType() == 11){
            ivIcon.setImageResource(R.mipmap.item_weight);
        }
    }

    @Override
    public void o(FunctionItem item) {
        // o forwards to onItemDelete, p to onItemPreDelete and q to onItemSort, and each one
        // returns early when no listener is held.
        if (this.listener == null) {
            return;
        }
        this.listener.onItemDelete(item);
    }

    @Override
    public void p(FunctionItem item) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemPreDelete(item);
    }

    @Override
    public void q(FunctionItem item) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemSort(item);
    }

    @Override
    public DragSortItemViewHolder n(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params,
        // while leaving the attach step to the list.
        View itemView = LayoutInflater.from(a).inflate(R.layout.item_function, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    /**
     * Each lookup override returns one child of the row found by id: rlContent, fl_sort,
     * fl_pre_delete and fl_delete. e also returns item_layout, cast to DragSortItemLayout.
     */
    private static class ViewHolder extends DragSortItemViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View c(View v) {
            return v.findViewById(R.id.rlContent);
        }

        @Override
        public View g(View v) {
            return v.findViewById(R.id.fl_sort);
        }

        @Override
        public View f(View v) {
            return v.findViewById(R.id.fl_pre_delete);
        }

        @Override
        public View d(View v) {
            return v.findViewById(R.id.fl_delete);
        }

        @Override
        public DragSortItemLayout e(View v) {
            // The cast throws ClassCastException if item_layout in the layout is not a
            // DragSortItemLayout.
            return (DragSortItemLayout) v.findViewById(R.id.item_layout);
        }

        @Override
        public void a() {
            // a hides the mask view and b shows it, and both look the mask up on each call.
            this.itemView.findViewById(R.id.mask).setVisibility(View.GONE);
        }

        @Override
        public void b() {
            this.itemView.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the three single-item events forwarded by o, p and q.
     */
    public interface OnEditItemListener {
        void onItemPreDelete(FunctionItem item);

        void onItemDelete(FunctionItem item);

        void onItemSort(FunctionItem item);
    }
}
