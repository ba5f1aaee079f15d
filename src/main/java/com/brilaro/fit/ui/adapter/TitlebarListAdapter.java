/*
 * Lists TitleBean entries as rows that show an icon, a title and a status image: a delete mark for
 * selected entries and a plus otherwise. Rows are recycled through a ButterKnife-bound ViewHolder
 * stored as the view's tag.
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
import com.brilaro.fit.ui.homepage.main.model.entity.TitleBean;

import java.util.List;

public class TitlebarListAdapter extends BaseAdapter {

    List<TitleBean> titles;
    private Context context;

    public TitlebarListAdapter(Context context, List<TitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleBean titleBean = titles.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.title_item, null);
            // The constructor binds the holder's fields to the freshly inflated view.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon, title and status are all set on every call, so a recycled row never shows the
        // state of the entry it held before.
        viewHolder.ivItem.setBackgroundResource(titleBean.getNormalIconRes());
        viewHolder.txtLabel.setText(titleBean.getTitle());
        // Selection only changes the status image; the icon always uses the normal resource.
        if (titleBean.isSelected()) {
            viewHolder.ivStatus.setBackgroundResource(R.mipmap.deletetitle);
        } else {
            viewHolder.ivStatus.setBackgroundResource(R.mipmap.jia);
        }
        return convertView;
    }

    /**
     * ButterKnife fills the three annotated fields by id when the constructor runs, so they are
     * ready as soon as the holder exists.
     */
    static class ViewHolder {
        @BindView(R.id.ivItem)
        ImageView ivItem;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.txtLabel)
        TextView txtLabel;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
