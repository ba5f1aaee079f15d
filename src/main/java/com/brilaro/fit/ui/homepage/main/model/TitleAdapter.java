/*
 * Shows a row of title icons backed by TitleBean items, drawing each icon as its normal or
 * selected image according to the bean's flag. One click listener per icon view reads the position
 * stored in the view's tag and reports it to an IRecyclerViewItemClickListener. selectPosition
 * moves the selected flag, records selectedPosition and redraws, while onClick only moves the
 * flags.
 */
package com.brilaro.fit.ui.homepage.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.main.model.entity.TitleBean;
import com.brilaro.fit.ui.homepage.main.otherinterface.IRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> implements View.OnClickListener {
    private final String tag = TitleAdapter.class.getSimpleName();
    private List<TitleBean> beans = new ArrayList<>();
    /**
     * Index of the bean last committed by selectPosition. It can point past the end of the list
     * after setBeans supplies a shorter one.
     */
    private int selectedPosition = 0;
    private IRecyclerViewItemClickListener itemClickListener;
    private Context context;

    public TitleAdapter(Context context) {
        this.context = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.title_iv);
        }
    }

    private void clearSelection() {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setSelected(false);
        }
    }

    public void selectPosition(int position) {
        if (position != selectedPosition) {
            // If the old index is out of range for the current list, every flag is cleared
            // instead. For example, a selectedPosition of 4 with three beans clears all three.
            if (selectedPosition < beans.size()) {
                beans.get(selectedPosition).setSelected(false);
            } else {
                clearSelection();
            }
            beans.get(position).setSelected(true);
            selectedPosition = position;
            // A full redraw, so that both the old and the new icon swap images.
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The listener is attached once per icon view, marked by the tag_listener tag.
        // tag_position is rewritten on every bind, so a recycled view reports its current
        // position.
        if (holder.icon.getTag(R.id.tag_listener) == null) {
            holder.icon.setOnClickListener(this);
        }
        holder.icon.setTag(R.id.tag_listener, 1);
        holder.icon.setTag(R.id.tag_position, position);
        TitleBean titleBean = beans.get(position);
        if (!titleBean.isSelected()) {
            holder.icon.setImageResource(titleBean.getNormalIconRes());
        } else {
            holder.icon.setImageResource(titleBean.getSelectedIconRes());
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * The list is stored as given, so selection flags are written into the caller's beans.
     */
    public void setBeans(List<TitleBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Flags are updated here, but selectedPosition is left unchanged and no redraw is
        // requested; the listener receives the clicked position.
        int position = (int) v.getTag(R.id.tag_position);
        if (position != selectedPosition) {
            if (selectedPosition < beans.size()) {
                beans.get(selectedPosition).setSelected(false);
            } else {
                clearSelection();
            }
            beans.get(position).setSelected(true);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
