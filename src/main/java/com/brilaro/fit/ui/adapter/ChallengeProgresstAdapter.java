/*
 * Lists challenge participants with avatar, nickname, a formatted total and a bar whose width
 * shows progress toward a fixed target. The type given at construction picks both the target and
 * the text format for every row. In getView the total is divided by the target, capped at 1, and
 * turned into a bar of up to 200 dp. Rows reuse their views through a ButterKnife ViewHolder kept
 * in the tag.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ChallengeProgresstAdapter extends BaseAdapter {
    List<InvitionResponse> invitions;
    private Context context;
    float screenWidth;
    int type;
    /**
     * Locale.ENGLISH makes the decimal separator a dot whatever the device locale; the pattern
     * gives one decimal place.
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    public ChallengeProgresstAdapter(Context context, List<InvitionResponse> invitions,int type) {
        this.context = context;
        this.invitions = invitions;
        this.type = type;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return invitions.size();
    }

    @Override
    public Object getItem(int position) {
        return invitions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final InvitionResponse ir = invitions.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channgeprogress, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        float progressBar=0.0f;
        // Any type other than 1 to 5 leaves progressBar at 0 and sets no text, so a reused row
        // keeps its previous total text.
        switch (type){
            case 1:
                // Example: a total of 2500 gives 0.25, which later becomes a bar of 50 dp.
                progressBar = ir.total.intValue()/10000f;
                holder.txtFzHeart.setText(ir.total.intValue()+MyApplication.getAppContext().getString(R.string.step));
                break;
            case 2:
                progressBar = ir.total.floatValue()/7f;
                holder.txtFzHeart.setText(decimalFormat.format(ir.total.floatValue())+MyApplication.getAppContext().getString(R.string.hour));
                break;
            case 3:
                // Example: a total of 45000 gives 0.3 of the bar and the text 45.0 followed by the
                // bigcal string.
                progressBar = ir.total.intValue()/150000f;
                holder.txtFzHeart.setText(decimalFormat.format(ir.total.intValue()/1000f)+MyApplication.getAppContext().getString(R.string.bigcal));
                break;
            case 4:
                progressBar = ir.total.intValue()/35000f;
                holder.txtFzHeart.setText(ir.total.intValue()+MyApplication.getAppContext().getString(R.string.step));
                break;
            case 5:
                progressBar = ir.total.intValue()/25000f;
                holder.txtFzHeart.setText(ir.total.intValue()+MyApplication.getAppContext().getString(R.string.step));
                break;
        }
        // Caps the bar at full width when the total reaches or passes the target.
        if(progressBar>=1){
            progressBar = 1;
        }

        // The cast needs fzView's parent in the layout to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams lr= (RelativeLayout.LayoutParams)holder.fzView.getLayoutParams();
        // The width in dp is progress times 200, converted to pixels for this display.
        lr.width= DensityUtils.dip2px(progressBar*200);
        holder.fzView.setLayoutParams(lr);
        holder.txtUserName.setText(ir.nickName);
        BitmapUtil.loadBitmap(MyApplication.getAppContext(), ir.avatar,
                R.mipmap.head_male, R.mipmap.head_male, holder.head);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.head)
        CircleImageView head;
        @BindView(R.id.fzView)
        View fzView;
        @BindView(R.id.txtUserName)
        TextView txtUserName;
        @BindView(R.id.txtFzHeart)
        TextView txtFzHeart;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
