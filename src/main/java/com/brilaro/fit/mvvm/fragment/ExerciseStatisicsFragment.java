/*
 * Shows a short list of per-sport statistics, one row per entry, each with an icon, a coloured
 * value text and a horizontal bar whose width grows with the value. newInstance stores the data
 * list as JSON in the arguments. onCreateView parses it back, guards the maximum against zero and
 * shows at most the first three entries; setSportDataList later switches between the full list and
 * those three. The page argument picks what each row measures: page 0 shows duration in seconds,
 * minutes or hours, and any other page shows calories. The adapter is built only in onCreateView,
 * so code that runs earlier must check for it.
 */
package com.brilaro.fit.mvvm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.SportStatisicData;
import com.brilaro.fit.ui.homepage.step.view.HovBarProgressStraightLine;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExerciseStatisicsFragment extends Fragment {
    @BindView(R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    Unbinder unbinder;
    /**
     * The value that maps to a full-width bar. It is read from the arguments and raised from 0 to
     * 1 before any division.
     */
    int maxValue;
    /**
     * The full list parsed from the arguments; it stays null when the argument string is empty.
     */
    List<SportStatisicData> sportDataList;
    /**
     * What the adapter shows: either sportDataList itself or a subList view of its first three
     * entries, which shares its elements with sportDataList.
     */
    List<SportStatisicData> displayList = new ArrayList<>();
    BaseQuickAdapter adapter;
    /**
     * 0 selects duration mode and any other value selects calories mode; convert reads it for
     * every row.
     */
    int page;
    boolean viewCreated;
    /**
     * Pixel width of a bar at progress 100, converted from 220dp.
     */
    float progressMaxWidth = DensityUtils.dip2px(220);
    String tag = "ExerciseStatisicsFragment";
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Only this factory sets the arguments that onCreateView reads. Creating the fragment any
     * other way leaves getArguments() null, and onCreateView then throws. The list travels as Gson
     * JSON and is parsed back into new objects, so changes the caller makes to its list after this
     * call do not reach the fragment.
     */
    public static ExerciseStatisicsFragment newInstance(List<SportStatisicData> data, int page, int maxValue) {
        ExerciseStatisicsFragment fragment = new ExerciseStatisicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("challengeListResponse", new Gson().toJson(data));
        bundle.putInt("maxValue", maxValue);
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logDebugWithTag(tag, " ExerciseStatisicsFragment onCreateView...");
        View view = inflater.inflate(R.layout.fragment_exercisestatistics, null);
        viewCreated = true;
        // Lets setUserVisibleHint refresh the list only once the adapter exists.
        viewReady = true;
        // ButterKnife fills rlBg and recycleView here and returns the Unbinder. This must happen
        // before setAdatapter below, which uses recycleView.
        unbinder = ButterKnife.bind(this, view);
        String value = getArguments().getString("challengeListResponse");
        if (!TextUtils.isEmpty(value)) {
            // The TypeToken keeps the generic element type, so Gson builds SportStatisicData
            // objects rather than generic maps.
            sportDataList = new Gson().fromJson(value, new TypeToken<List<SportStatisicData>>() {
            }.getType());
        }
        maxValue = getArguments().getInt("maxValue");
        page = getArguments().getInt("page");
        // With 0, the integer division in calories mode would throw ArithmeticException, and the
        // float division in duration mode would produce infinity.
        if (maxValue == 0) {
            maxValue = 1;
        }
        // Rows start collapsed. A list of more than three entries is cut to a subList view of its
        // first three; a list of three or fewer, or null, is shown as it is.
        if (sportDataList != null && sportDataList.size() > 3) {
            displayList = sportDataList.subList(0, 3);
        } else {
            displayList = sportDataList;
        }
        setAdatapter(displayList);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logDebug("ExerciseStatisicsFragment 销毁。。。。");
        // This nulls rlBg and recycleView. The adapter field stays set, so setSportDataList can
        // still hand it new data after this point.
        unbinder.unbind();
        viewCreated = false;
        // While viewReady is false, setUserVisibleHint does not touch the adapter until the view
        // is created again.
        viewReady = false;
    }

    /**
     * Builds a new adapter on every call and installs it with a vertical LinearLayoutManager. It
     * needs recycleView to be bound, so it only works between the binding in onCreateView and
     * onDestroyView. A null list is replaced by an empty one, so the adapter always has a list.
     */
    public void setAdatapter(List<SportStatisicData> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new BaseQuickAdapter<SportStatisicData, BaseViewHolder>(R.layout.item_sportstatistics, list) {


            @Override
            protected void convert(BaseViewHolder holder, SportStatisicData item) {

                // Type picks the icon, the text colour and the bar colours. A type with no case
                // uses the same appearance as type 1000.
                switch (item.type) {
                    // Types 0 and 2 use the same colour and differ only in their icon.
                    case 0: {   //步行
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.buxing);
                        holder.setTextColor(R.id.txtValue, 0xFFFFD602);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFFD602);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFFD602);

                        break;
                    }
                    case 1: {  //跑步
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF6192F4);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF6192F4);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.paobu2);
                        holder.setTextColor(R.id.txtValue, 0xFF6192F4);
                        break;
                    }
                    case 2: {   //登山
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFFD602);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFFD602);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.dengshan2);
                        holder.setTextColor(R.id.txtValue, 0xFFFFD602);
                        break;
                    }
                    case 3:  //骑行
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFEBE4B);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFEBE4B);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.qixing2);
                        holder.setTextColor(R.id.txtValue, 0xFFFEBE4B);
                        break;
                    }
                    case 4:  //游泳
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF5F65E7);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF5F65E7);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.youyong);
                        holder.setTextColor(R.id.txtValue, 0xFF5F65E7);
                        break;
                    }
                    // Types 5, 10, 11, 12 and 15 share one colour. Types 5, 6 and 15 share the
                    // paobuji icon, but type 6 uses a different colour.
                    case 5: //跑步机
                    {

                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFB8789);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFB8789);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.paobuji);
                        holder.setTextColor(R.id.txtValue, 0xFFFB8789);
                        break;
                    }

                    case 6: {   //跑步机
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF6192F4);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF6192F4);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.paobuji);
                        holder.setTextColor(R.id.txtValue, 0xFF6192F4);
                        break;
                    }
                    case 7: {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF4A62FF);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF4A62FF);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_diving);
                        holder.setTextColor(R.id.txtValue, 0xFF4A62FF);
                        break;
                    }

                    // Type 50 gets exactly the icon and colours of the default branch. In these
                    // two branches the text colour differs from the bar colour; every other case
                    // uses one colour for both.
                    case 50: {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFE86152);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFE86152);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.sportguide_icon);

                        holder.setTextColor(R.id.txtValue, 0xFF7264FF);

                        break;
                    }
                    case 10:    //篮球
                    {

                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFB8789);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFB8789);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.lanqiu);
                        holder.setTextColor(R.id.txtValue, 0xFFFB8789);
                        break;
                    }
                    case 11: {    //羽毛球

                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFB8789);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFB8789);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.yumaoqiu);
                        holder.setTextColor(R.id.txtValue, 0xFFFB8789);
                        break;
                    }
                    case 12://足球
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFB8789);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFB8789);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.zuqiu);
                        holder.setTextColor(R.id.txtValue, 0xFFFB8789);

                        break;
                    }
                    case 15://踏步机
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFB8789);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFB8789);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.paobuji);
                        holder.setTextColor(R.id.txtValue, 0xFFFB8789);

                        break;
                    }
                    case 16 : //天花板跳绳
                    {

                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF62E7CF);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF62E7CF);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.tianhuipai_30icon);
                        holder.setTextColor(R.id.txtValue, 0xFF62E7CF);
                        break;
                    }
                    case 17://天剑身
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFB083ED);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFB083ED);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.tianjianshen_30icon);
                        holder.setTextColor(R.id.txtValue, 0xFFB083ED);
                        break;
                    }
                    case 18: //天跳绳
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF7264FF);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF7264FF);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.tj_tiaosheng);
                        holder.setTextColor(R.id.txtValue, 0xFF7264FF);
                        break;
                    }
                    case 19://瑜伽
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF68C29D);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF68C29D);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_yuga);
                        holder.setTextColor(R.id.txtValue, 0xFF68C29D);

                        break;
                    }
                    case 20: //乒乓球
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFF71BB);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFF71BB);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_pingpang);
                        holder.setTextColor(R.id.txtValue, 0xFFFF71BB);

                        break;
                    }
                    case 21://排球
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFF17AA81);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFF17AA81);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_vollyball);
                        holder.setTextColor(R.id.txtValue, 0xFF17AA81);

                        break;
                    }
                    case 22://自然跑
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFFC8636);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFFC8636);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_trail_running);
                        holder.setTextColor(R.id.txtValue, 0xFFFC8636);

                        break;
                    }
                    case 23://自行车
                    {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFB660D5);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFB660D5);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlian_bike);
                        holder.setTextColor(R.id.txtValue, 0xFFB660D5);

                        break;
                    }
                    case 1000:
                    default: {
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBg_progress_color(0xFFE86152);
                        ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setBgColor(0xFFE86152);
                        holder.setBackgroundRes(R.id.ivSportType, R.mipmap.sportguide_icon);
                        holder.setTextColor(R.id.txtValue, 0xFF7264FF);
                        break;
                    }
                }

                // In duration mode the progress uses float division and then truncates: duration
                // 90 with maxValue 300 gives 9000 / 300 = 30.
                if (page == 0) {
                    item.progress = (int) (((float) (item.duration * 100)) / maxValue);
                    // Duration is shown in its largest fitting unit. 45 gives 45", and 125 gives
                    // 2' with the seconds dropped. 3725 gives 1:2', since 3725 / 3600 = 1 and 3725
                    // % 3600 / 60 = 2; the minutes are not zero-padded.
                    if (item.getDuration() < 60) {
                        holder.setText(R.id.txtValue, item.getDuration() + "\"");


                    } else if (item.getDuration() < 60 * 60) {
                        holder.setText(R.id.txtValue, item.getDuration() / 60 + "'");
                    } else {
                        holder.setText(R.id.txtValue, item.duration / 3600 + ":" + item.getDuration() % 3600 / 60 + "'");
                    }
                } else {
                    // Calories mode uses integer division, so the progress truncates: 45 calories
                    // with maxValue 200 gives 4500 / 200 = 22.
                    item.progress = item.calories * 100 / maxValue;
                    holder.setText(R.id.txtValue, "" + item.calories);
                }
                ((HovBarProgressStraightLine) holder.getView(R.id.progressBar)).setProgress(100);


                // Just above, the bar is always set to full progress; the value is shown by
                // narrowing the view's width instead. For example, progress 30 with a
                // progressMaxWidth of 660 px gives 198 px. The cast requires the progressBar's
                // parent in item_sportstatistics to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.progressBar).getLayoutParams();
                layoutParams.width = (int) (item.progress / 100f * progressMaxWidth);
                holder.getView(R.id.progressBar).setLayoutParams(layoutParams);
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * true shows the whole sportDataList, and false collapses the list to its first three entries.
     * After an expand, displayList is sportDataList itself, so the next collapse takes a fresh
     * subList of sportDataList. The adapter gets the list only if it already exists. onCreateView
     * recomputes displayList from the arguments, so a call made before the view is created does
     * not last.
     */
    public void setSportDataList(boolean flag) {


        if (flag) {
            displayList = sportDataList;
        } else {

            // A null list, or one with three or fewer entries, is left unchanged.
            if (displayList != null && displayList.size() > 3) {
                displayList = displayList.subList(0, 3);
            }
        }
        LogUtil.logDebugWithTag(tag, "setSportDataList:  " + flag + " ");
        LogUtil.logDebug(" adatper is null? " + (adapter == null) + " recycleView=null=" + (recycleView == null));
        if (adapter != null) {
            adapter.setNewData(displayList);
        }
    }

    /**
     * True between onCreateView and onDestroyView.
     */
    boolean viewReady;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) adapter.notifyDataSetChanged();
    }
}
