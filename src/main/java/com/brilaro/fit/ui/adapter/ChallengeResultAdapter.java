/*
 * Lists final challenge rankings. Each row shows the avatar, nickname, rank number and the
 * participant's total, with the unit and format picked by the type given at construction. Rank
 * numbers are the row position plus rankOffset, so a list can start at any rank. Rows reuse their
 * views through a ButterKnife ViewHolder kept in the tag.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.BitmapUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ChallengeResultAdapter extends BaseAdapter {
    List<InvitionResponse> invitions;
    private Context context;
    float screenWidth;
    int type;
    /**
     * Added to the zero-based position; for example, rankOffset 4 labels the first row 4 and the
     * second row 5.
     */
    int rankOffset = 0;
    final DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    public ChallengeResultAdapter(Context context, List<InvitionResponse> invitions, int type, int rankOffset) {
        this.context = context;
        this.invitions = invitions;
        this.type = type;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.rankOffset = rankOffset;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channgerankresult, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Types outside 1 to 5 set no total text, so a reused row shows the total of whatever item
        // it last displayed.
        switch (type){
            case 1:
                int ss = ir.total.intValue();
                holder.txtFzHeart.setText(ss+MyApplication.getAppContext().getString(R.string.step));
                break;
            case 2:
                float ff = ir.total.floatValue();
                // Unlike type 3, this uses plain float-to-string conversion, so 3.5 shows as 3.5
                // and 2 as 2.0, with no DecimalFormat.
                holder.txtFzHeart.setText(ff+MyApplication.getAppContext().getString(R.string.hour));
                break;
            case 3:
                int ccc = ir.total.intValue();
                // The total is divided by 1000 and shown with one decimal; for example, 45000
                // becomes 45.0.
                holder.txtFzHeart.setText(decimalFormat.format(ccc/1000f)+MyApplication.getAppContext().getString(R.string.bigcal));
                break;
            case 4:
                int dss = ir.total.intValue();
                holder.txtFzHeart.setText(dss+MyApplication.getAppContext().getString(R.string.step));
                break;
            case 5:
                int sss = ir.total.intValue();
                holder.txtFzHeart.setText(sss+MyApplication.getAppContext().getString(R.string.step));
                break;
        }

        holder.txtUserName.setText(ir.nickName);
        // Concatenating with an empty string passes text; setText with a bare int would look it up
        // as a string resource id.
        holder.txtRankNum.setText(""+(position+rankOffset));
        // R.mipmap.head_male is passed for both drawable arguments of BitmapUtil.loadBitmap.
        BitmapUtil.loadBitmap(MyApplication.getAppContext(), ir.avatar,
                R.mipmap.head_male, R.mipmap.head_male, holder.head);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.head)
        CircleImageView head;
        @BindView(R.id.txtUserName)
        TextView txtUserName;
        @BindView(R.id.txtFzHeart)
        TextView txtFzHeart;
        @BindView(R.id.txtRankNum)
        TextView txtRankNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
