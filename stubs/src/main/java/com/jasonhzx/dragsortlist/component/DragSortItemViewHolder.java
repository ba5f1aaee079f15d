// A small working replacement for jasonhzx DragSortList's DragSortItemViewHolder (library not served; the
// one-letter member names are the ones the app's code overrides, the real names are not known): a row
// that names its content (c), sort handle (g), pre-delete (f) and delete (d) views and its layout (e), and
// shows (b) or hides (a) its delete mask.
package com.jasonhzx.dragsortlist.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DragSortItemViewHolder extends RecyclerView.ViewHolder {

    /** The row view. */
    public final View b;

    public DragSortItemViewHolder(View itemView) {
        super(itemView);
        b = itemView;
    }

    /** The content view. */
    public abstract View c(View v);

    /** The delete button. */
    public abstract View d(View v);

    /** The row layout. */
    public abstract DragSortItemLayout e(View v);

    /** The pre-delete button, which reveals the delete button. */
    public abstract View f(View v);

    /** The sort handle. */
    public abstract View g(View v);

    /** Hides the delete mask. */
    public abstract void a();

    /** Shows the delete mask. */
    public abstract void b();
}
