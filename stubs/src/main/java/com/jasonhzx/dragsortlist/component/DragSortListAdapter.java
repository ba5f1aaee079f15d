// A small working replacement for jasonhzx DragSortList's DragSortListAdapter (library not served; the
// one-letter member names are the ones the app's code overrides, the real names are not known): a
// RecyclerView adapter over list b whose rows are reordered by dragging their sort handle (u reports the
// move, q the sorted item) and removed in two steps, pre-delete (p) then delete (o).
package com.jasonhzx.dragsortlist.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps items in list b; once attached to a RecyclerView, an ItemTouchHelper with long-press drag
 * and swipe off lets a row drag only by touching its sort handle, each move swapping two items and
 * calling u, and the drop calling q with the dropped item. One stored position marks the
 * pre-deleted row: pre-delete moves the mark and rebinds old and new rows, whose binding shows or
 * hides mask and delete button; delete removes the item, clears the mark and calls o; a content
 * click clears it.
 */
public abstract class DragSortListAdapter<T> extends RecyclerView.Adapter<DragSortItemViewHolder> {

    protected Context a;
    protected List<T> b = new ArrayList<>();

    private int mPreDeletePosition = RecyclerView.NO_POSITION;
    private final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            Collections.swap(b, from, to);
            notifyItemMoved(from, to);
            u(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                q(b.get(position));
            }
        }
    });

    /** A row moved from oldPosition to newPosition. */
    public abstract void u(int oldPosition, int newPosition);

    /** Binds the row at pos. */
    public abstract void m(DragSortItemViewHolder holder, int pos);

    /** The item was deleted. */
    public abstract void o(T item);

    /** The item's delete button was revealed. */
    public abstract void p(T item);

    /** The item was dropped after dragging. */
    public abstract void q(T item);

    public abstract DragSortItemViewHolder n(ViewGroup parent, int viewType);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        a = recyclerView.getContext();
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public DragSortItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return n(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull DragSortItemViewHolder holder, int position) {
        m(holder, position);
        View itemView = holder.itemView;
        View delete = holder.d(itemView);
        if (holder.getAdapterPosition() == mPreDeletePosition) {
            holder.b();
            if (delete != null) {
                delete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.a();
            if (delete != null) {
                delete.setVisibility(View.GONE);
            }
        }
        View sort = holder.g(itemView);
        if (sort != null) {
            sort.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mItemTouchHelper.startDrag(holder);
                }
                return false;
            });
        }
        View preDelete = holder.f(itemView);
        if (preDelete != null) {
            preDelete.setOnClickListener(v -> {
                int old = mPreDeletePosition;
                mPreDeletePosition = holder.getAdapterPosition();
                if (old != RecyclerView.NO_POSITION) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(mPreDeletePosition);
                p(b.get(mPreDeletePosition));
            });
        }
        if (delete != null) {
            delete.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mPreDeletePosition = RecyclerView.NO_POSITION;
                T item = b.remove(pos);
                notifyItemRemoved(pos);
                o(item);
            });
        }
        View content = holder.c(itemView);
        if (content != null) {
            content.setOnClickListener(v -> {
                int old = mPreDeletePosition;
                if (old != RecyclerView.NO_POSITION) {
                    mPreDeletePosition = RecyclerView.NO_POSITION;
                    notifyItemChanged(old);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return b.size();
    }
}
