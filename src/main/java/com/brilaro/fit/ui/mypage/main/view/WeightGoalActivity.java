/*
 * Derives a standard weight as height minus 105, shows 0.9, 1.1 and 1.2 times it as range labels
 * and passes it to a WeigtGoalStraightLine chart. Shortly after creation, a handler message moves
 * the chart to the saved weight goal. Each scroll callback then highlights one of four status
 * labels, shows the weight and saves it to AppArgs as a string.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.WeigtGoalStraightLine;
import com.brilaro.fit.utils.AppArgs;

public class WeightGoalActivity extends BaseActivity {
    WeigtGoalStraightLine weightChart;
    TextView lowWeightTv;
    TextView midLowWeightTv;
    TextView midHighWeightTv;
    TextView goalTv;
    TextView statusTv;
    TextView status1Tv;
    TextView status2Tv;
    TextView status3Tv;
    TextView status4Tv;


    AppArgs appArgs;
    /**
     * Message 1 is sent once from onCreate with a 150 ms delay, so setCurrentWeight runs after
     * onCreate has returned; the stored goal must parse as an int.
     */
    Handler weightHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                weightChart.setCurrentWeight(Integer.valueOf(appArgs.getWeightGoal()));
            }
        }
    };

    /**
     * All four labels go back to the same inactive colour before onChange highlights one of them.
     */
    void resetStatusColors() {
        status1Tv.setTextColor(0xff979797);
        status2Tv.setTextColor(0xff979797);
        status3Tv.setTextColor(0xff979797);
        status4Tv.setTextColor(0xff979797);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weightgoal);

        appArgs = AppArgs.getInstance(getApplicationContext());
        lowWeightTv = (TextView) findViewById(R.id.tv1);
        midLowWeightTv = (TextView) findViewById(R.id.tv2);
        midHighWeightTv = (TextView) findViewById(R.id.tv3);
        statusTv = (TextView) findViewById(R.id.txtStatus);
        status1Tv = (TextView) findViewById(R.id.tvStatus1);
        status2Tv = (TextView) findViewById(R.id.tvStatus2);
        status3Tv = (TextView) findViewById(R.id.tvStatus3);
        status4Tv = (TextView) findViewById(R.id.tvStatus4);
        goalTv = (TextView) findViewById(R.id.txtGoal);
        weightChart = (WeigtGoalStraightLine) findViewById(R.id.progressStaightLine);


        // A height of 170 gives 65; the labels below then show 58, 71 and 78, since the int cast
        // truncates 58.5 and 71.5.
        int currenWeight = Integer.valueOf(appArgs.getHeight()) - 105;
        lowWeightTv.setText(String.valueOf((int) (0.9 * currenWeight)));
        midLowWeightTv.setText(String.valueOf((int) (1.1 * currenWeight)));
        midHighWeightTv.setText(String.valueOf((int) (1.2 * currenWeight)));


        weightChart.setStandardValue(currenWeight);
        weightHandler.sendEmptyMessageDelayed(1, 150);
        // Positions 0..3 choose the highlighted label and the status text; any other position
        // leaves all four labels grey and the status text unchanged. The goal is saved on every
        // call, not only when leaving the screen.
        weightChart.setOnScroolChange(new WeigtGoalStraightLine.OnScroolChange() {

            @Override
            public void onChange(int postion, int weight) {

                resetStatusColors();
                if (postion == 0) {
                    status1Tv.setTextColor(0xff05a87a);
                    statusTv.setText(R.string.lighter);
                } else if (postion == 1) {
                    status2Tv.setTextColor(0xff05a87a);
                    statusTv.setText(R.string.standard_nospace);
                } else if (postion == 2) {
                    status3Tv.setTextColor(0xff05a87a);
                    statusTv.setText(R.string.weighter);
                } else if (postion == 3) {
                    status4Tv.setTextColor(0xff05a87a);
                    statusTv.setText(R.string.moreweight);
                }
                goalTv.setText(weight + "");
                appArgs.setWeightGoal(weight + "");

            }
        });


    }
}
