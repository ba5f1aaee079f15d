/*
 * Shows one challenge as a card in a pager. The challenge record travels as JSON in the fragment
 * arguments and is parsed back when the view is created. It then drives the background, titles,
 * progress text, progress bar and status label. The challenge type picks a fixed goal (10000
 * steps, 7 hours, 150 calories, 35000 or 25000 steps), and a separate status code picks the
 * progress label. Tapping the card opens a progress screen with the type and challenge id. Views
 * are bound in onCreateView and released in onDestroyView, so bindChallenge may only run between
 * those two calls.
 */
package com.brilaro.fit.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity;
import com.brilaro.fit.ui.homepage.step.view.HovBarProgressStraightLine;
import com.brilaro.fit.ui.widget.view.MyFzTextView;
import com.brilaro.fit.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ChanngeDetailFragment extends Fragment {
    @BindView(R.id.txtDescripse)
    MyFzTextView txtDescripse;

    @BindView(R.id.txtStatus)
    MyFzTextView txtStatus;

    @BindView(R.id.txtDetailDescripse)
    TextView txtDetailDescripse;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.txtGoal)
    TextView txtGoal;

    @BindView(R.id.txtProgressStatus)
    MyFzTextView txtProgressStatus;
    @BindView(R.id.progressBar)
    HovBarProgressStraightLine progressBar;
    @BindView(R.id.rlBg)
    RelativeLayout rlBg;

    /**
     * Parsed from the arguments in onCreateView. It stays null when the argument is missing or
     * empty, and then no view is filled.
     */
    ChallengeListResponse challenge;
    boolean bound;
    /**
     * Copied from the challenge's type in bindChallenge and passed to the progress screen on
     * click; it is 0 until a challenge is bound.
     */
    public  int type;

    public ChanngeDetailFragment() {
    }

    /**
     * Formats hours with one decimal place. The English symbols keep '.' as the separator whatever
     * the device locale, so 6.5 hours shows as "6.5".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * The challenge is stored as a JSON string under "challengeListResponse", so the arguments
     * bundle can hold it and the system can rebuild the fragment with the same data.
     */
    public static ChanngeDetailFragment newInstance(ChallengeListResponse challengeListResponse) {
        ChanngeDetailFragment fragment = new ChanngeDetailFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        String challengeListResponseStr = gson.toJson(challengeListResponse);
        args.putString("challengeListResponse", challengeListResponseStr);
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.item_homechannger, null);
        bound=true;
        unbinder = ButterKnife.bind(this, viewRoot);
        // Reverses newInstance: the JSON under the same key is parsed back into a
        // ChallengeListResponse.
        String challengeListResponseStr = getArguments().getString("challengeListResponse");
        if (!TextUtils.isEmpty(challengeListResponseStr)) {
            Gson gson = new Gson();
            challenge = gson.fromJson(challengeListResponseStr, ChallengeListResponse.class);
        }
        if (challenge != null) {
            bindChallenge(challenge);
        }
        rlBg.setOnClickListener(v->openProgress(v));
        return viewRoot;
    }

    /**
     * Sends the challenge type and id to ChanngeProgressActivity; type is the value set by
     * bindChallenge.
     */
    private void openProgress(View view) {
        Intent intent = new Intent(getContext(), ChanngeProgressActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("challengeId", challenge.challengeId);
        startActivity(intent);
    }

    /**
     * Returns the bound challenge's id, or 0 when no challenge was parsed.
     */
    public int getChallengeIds() {
        int id = 0;
        if (challenge != null) {
            id = challenge.challengeId;
        }
        return id;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding nulls every bound view field and throws if the same binding is cleared
        // twice, so each onCreateView must be matched by one unbind here.
        unbinder.unbind();
    }

   /**
    * Fills every bound view from the challenge in three steps. A switch on type sets goal-specific
    * text and progress, a switch on status sets the progress label, and a final step writes a
    * start-end time range.
    */
   void bindChallenge(ChallengeListResponse challenge) {

       type=challenge.type;
       switch (type){
           case 1:
               rlBg.setBackgroundResource(R.mipmap.home10000butiaozhan);
               txtDescripse.setText(R.string.tenthousands_challenge);
               txtDetailDescripse.setText(R.string.bushu10000_tiaozhansuccess);
               txtTime.setText(TimeUtil.formatServerTimeToMMddHS(challenge.startTime) + "-" + TimeUtil.formatServerTimeToMMddHS(challenge.endTime));
               txtProgress.setText(challenge.total.intValue()+getString(R.string.step));
               txtGoal.setText("10000"+getString(R.string.step));
               // Progress is a truncated percentage of 10000 steps: 4500 steps gives
               // 4500*100/10000 = 45.
               progressBar.setProgress((int)(challenge.total.intValue()*100/10000f));
               break;
           case 2:
               rlBg.setBackgroundResource(R.mipmap.home7xiaoshuimian);
               txtDescripse.setText(R.string.eighthours_challenge);
               txtDetailDescripse.setText(R.string.sleep7hour_tiaozhansuccess);
               txtTime.setText(challenge.startTime );
               // Hours show with one decimal, and progress is hours over 7 as a percentage: 6.5
               // gives 650/7 = 92.86, truncated to 92.
               txtProgress.setText(decimalFormat.format(challenge.total.floatValue())+getString(R.string.hour));
               txtGoal.setText("7"+getString(R.string.hour));
               progressBar.setProgress((int)(challenge.total.floatValue()*100f/7f));
               break;
           case 3:
               rlBg.setBackgroundResource(R.mipmap.home150kaluli);
               txtDescripse.setText(R.string.calorie_150_challenge);
               txtDetailDescripse.setText(R.string.kaluli150_tiaozhansuccess);
               txtTime.setText(challenge.startTime );
               txtProgress.setText(challenge.total.intValue()+getString(R.string.bigcal));
               txtGoal.setText("150"+getString(R.string.bigcal));
               progressBar.setProgress((int)(challenge.total.intValue()*100/150000f));
               break;
           case 4:
               rlBg.setBackgroundResource(R.mipmap.home7tianbushu);
               txtDescripse.setText(R.string.sevenday_challenge);
               // The success label is set only at 35000 steps or more; below that, txtStatus keeps
               // its layout text. 28000 steps gives progress 80.
               if( challenge.total.intValue()>=35000){
                   txtStatus.setText(R.string.challengeSuccess);
               }
               txtDetailDescripse.setText(R.string.sevenbushu7_tiaozhansuccess);
               txtTime.setText(challenge.startTime );
               txtProgress.setText(challenge.total.intValue()+getString(R.string.step));
               txtGoal.setText("35000"+getString(R.string.step));
               progressBar.setProgress((int)(challenge.total.intValue()*100/35000f));
               break;
           case 5:
               rlBg.setBackgroundResource(R.mipmap.home150kaluli);
               txtDescripse.setText(R.string.fiveday_step_challenge);
               // Same pattern against a 25000-step goal: 12500 steps gives 50 percent, and the
               // success label needs 25000 or more.
               if( challenge.total.intValue()>=25000){
                   txtStatus.setText(R.string.challengeSuccess);
               }
               txtDetailDescripse.setText(R.string.fivebushu5_tiaozhansuccess);
               txtTime.setText(challenge.startTime );
               txtProgress.setText(challenge.total.intValue()+getString(R.string.step));
               txtGoal.setText("25000"+getString(R.string.step));
               progressBar.setProgress((int)(challenge.total.intValue()*100/25000f));
               break;
       }

       //取progressStaus
       int progressStaus = challenge.status;
        // Status 0 reads not started and 2 reads ended; any other value except 1 leaves the label
        // unchanged.
        switch (progressStaus) {
            case 0:
                txtProgressStatus.setText(R.string.noStart);
                break;
            case 1:
                String endTime = challenge.endTime;
                // For status 1, the current time as a full date is compared with the end time. A
                // negative difference shows the ended label, otherwise the ongoing one.
                long secondsEnd = TimeUtil.diffTimeSec(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()), endTime);
                if (secondsEnd < 0) {
                    txtProgressStatus.setText(getString(R.string.haveEnd ));
                } else {
                    txtProgressStatus.setText(getString(R.string.oning ));
                }
                break;
            case 2:
                txtProgressStatus.setText(R.string.haveEnd);
                break;
        }

        // 显示开始-结束时间
        try {
            // Runs for every type and replaces the time text set in the switch with a start-end
            // range. If formatting throws, the exception is printed and the earlier text stays.
            txtTime.setText(TimeUtil.formatServerTimeToMMddHS(challenge.startTime) + "-" + TimeUtil.formatServerTimeToMMddHS(challenge.endTime));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
