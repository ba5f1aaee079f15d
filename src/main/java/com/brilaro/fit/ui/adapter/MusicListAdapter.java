/*
 * Lists music tracks showing each title, a formatted duration, a favorite mark and a collapsible
 * bar of delete and favorite actions. setSelectedPosition highlights one position and setMusics
 * swaps the backing list, and both refresh the whole list. getView resets every row's state and
 * click handlers on each call, so recycled rows carry nothing over from their last position.
 * Delete clicks go to a DeleteEvent when one is set, while favorite clicks flip the track's flag
 * directly and redraw.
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
import com.brilaro.fit.entity.MusicQuery;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    /**
     * -1 matches no row, so no title is highlighted until a position is chosen.
     */
    int selectedPosition = -1;
    List<MusicInfo> musics;
    private Context context;

    DeleteEvent deleteListener;

    public MusicListAdapter(Context context, List<MusicInfo> musics) {
        this.context = context;
        this.musics = musics;

    }

    public void setMusics(List<MusicInfo> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MusicInfo info = musics.get(position);
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.acitivity_musicitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtMusicName.setText(info.getTitle());
        // MusicQuery.getTime turns the raw duration into the text shown in the row.
        holder.musicLen.setText(MusicQuery.getTime(info.getDuration()));

        // For example, with selectedPosition 2, row 2's title turns orange (0xffff890d) and every
        // other row's title is white (0xffffffff).
        if (selectedPosition == position) {
            holder.txtMusicName.setTextColor(0xffff890d);
        } else {
            holder.txtMusicName.setTextColor(0xffffffff);
        }

        // The toggle only flips visibility on this row's view; that state lives in the view, so it
        // is closed on each bind and a recycled row never opens with the bar already shown.
        holder.rlOper.setVisibility(View.GONE);
        holder.ivShowOperBar.setImageResource(R.mipmap.music_down);
        final ViewHolder clickHolder = holder;
        // The listener is replaced on each bind, so it always toggles the holder of the row
        // currently shown. The arrow switches between up and music_down to match the bar's
        // visibility.
        holder.ivShowOperBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickHolder.rlOper.getVisibility() == View.GONE) {
                    clickHolder.rlOper.setVisibility(View.VISIBLE);
                    clickHolder.ivShowOperBar.setImageResource(R.mipmap.up);
                } else {
                    clickHolder.rlOper.setVisibility(View.GONE);
                    clickHolder.ivShowOperBar.setImageResource(R.mipmap.music_down);
                }
            }
        });

        // position is captured at bind time, so the callback receives the index this row held when
        // it was last bound.
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除功能
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });

        holder.llFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收藏功能
                info.setFavorite(!info.isFavorite());
                // The flag is flipped on the MusicInfo itself, so the change stays in the shared
                // list. The full refresh then redraws the like mark from it.
                notifyDataSetChanged();
            }
        });


        // like_select marks a favorite and like is used otherwise. Because both branches set the
        // background, a recycled row is always updated.
        if(info.getIsFavorite())
            holder.ivLike.setBackgroundResource(R.mipmap.like_select);
        else
            holder.ivLike.setBackgroundResource(R.mipmap.like);


        return view;
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns delete clicks
     * into no-ops.
     */
    public void setDeleteListener(DeleteEvent event){
        deleteListener = event;
    }

    static class ViewHolder {
        @BindView(R.id.txtMusicName)
        TextView txtMusicName;
        @BindView(R.id.musicLen)
        TextView musicLen;
        @BindView(R.id.ivLike)
        ImageView ivLike;
        @BindView(R.id.ivShowOperBar)
        ImageView ivShowOperBar;
        @BindView(R.id.rlOper)
        LinearLayout rlOper;
        @BindView(R.id.llDelete)
        LinearLayout llDelete;
        @BindView(R.id.llFavorite)
        LinearLayout llFavorite;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the position of the row whose delete action was tapped.
     */
    public interface DeleteEvent{
        void onDelete(int position);
    }
}
