/*
 * Supplies one list row per MusicInfo, showing its title and, when the item is checked, a
 * selection image. Rows are inflated once and then reused. The ViewHolder stored in the view's tag
 * keeps the looked-up child views, and each getView call rewrites the title and check state from
 * the item at that position. setMusicList swaps in a new list and asks the widget to redraw.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.MusicInfo;

import java.util.List;

public class AddMusicListAdapter extends BaseAdapter {
    private Context context;
    List<MusicInfo> musicList;
    public AddMusicListAdapter(Context context, List<MusicInfo> musicList){
        this.context = context;
        this.musicList = musicList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public void setMusicList(List<MusicInfo> mList){
        this.musicList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MusicInfo mi = musicList.get(position);

        ViewHolder holder;
        // A null convertView means no row can be reused; otherwise the tag set here on first
        // inflation already holds the holder.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.acitivity_addmusicitem,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        if(mi.isChecked()){
            holder.ivSelete.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelete.setVisibility(View.GONE);
        }
        holder.txtMusicName.setText(mi.getTitle());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.llyout)
        LinearLayout llyout;
        @BindView(R.id.txtMusicName)
        TextView txtMusicName;
        @BindView(R.id.ivSelete)
        ImageView ivSelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
