/*
 * Shows the user's exercise history as an expandable list grouped by month, with a spinner
 * choosing which sport to show. A spinner selection runs loadSportData, which queries SqlHelper
 * for the chosen type, rebuilds the month map and the two parallel lists the expandable adapter
 * reads, then refreshes the list and expands every group. Group rows show a month and its summed
 * distance; child rows show one record's type, time, duration and calories. Tapping a child opens
 * either a fitness history screen or a sport history screen for that record. The incoming
 * "sportType" extra picks the first spinner position.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.HwChildData;
import com.brilaro.fit.entity.HwParentData;
import com.brilaro.fit.ui.homepage.sport.HwSportHistoryActivity;
import com.brilaro.fit.ui.homepage.sport.fitness.FitnessHistoryActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class HwHistoryDataActivity extends FragmentActivity {

    private static final String logTag=HwHistoryDataActivity.class.getSimpleName();
    /**
     * Maps each month key to the total distance of its records; LinkedHashMap keeps keys in
     * first-seen order, and that order becomes the group order in the list.
     */
    LinkedHashMap<String, Float> parentDistances= new LinkedHashMap();
    /**
     * One entry per month group, built from parentDistances after each query; index i here matches
     * index i in childDataLists.
     */
    List<HwParentData> parentDataList= new ArrayList<HwParentData>();
    /**
     * The records of each month group, in query order; getChildrenCount and getChild index this by
     * group position, so its size must equal parentDataList's.
     */
    List<List<HwChildData>> childDataLists= new ArrayList<List<HwChildData>> ();
    /**
     * Must be assigned before loadSportData first runs, since loadSportData ends by calling
     * notifyDataSetChanged on it.
     */
    MyExtendableListViewAdapter expandableAdapter;
    @BindView(R.id.expend_list)
    ExpandableListView expandableListView;
    @BindView(R.id.spinner)
    Spinner spinner;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreate.
     */
    Unbinder unbinder;

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId()==R.id.ivBack){
            finish();
        }
    }

    /**
     * Spinner adapter over fixed labels that colors the row at selectedPosition differently, so
     * the current choice stands out; BaseAdapter's default dropdown view comes from getView, so
     * the color also applies in the open list.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;
        /**
         * Starts at 0 and is set by onCreate and the selection listener, not by the spinner
         * itself.
         */
        int selectedPosition;

        public MyAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // Redraws the rows so the old selection loses its highlight color and the new one
            // gains it.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewviewHoldeChild viewHoldeChild;
            // A recycled row is reused with its stored holder; only new rows are inflated and
            // bound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_custom, null);
                viewHoldeChild= new ViewviewHoldeChild(convertView);
                convertView.setTag(viewHoldeChild);
            }else{
                viewHoldeChild= (ViewviewHoldeChild) convertView.getTag();
            }

            if (selectedPosition == position) {
                viewHoldeChild.type.setTextColor(getResources().getColor(R.color.step_caloritem_color));
            }else{
                viewHoldeChild.type.setTextColor(getResources().getColor(R.color.black));
            }
            viewHoldeChild.type.setText(items.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Holds the row's views, bound by ButterKnife from the inflated item view.
         */
        class ViewviewHoldeChild{
            @BindView(R.id.type)
            TextView type;
            @BindView(R.id.rlLayout)
            RelativeLayout relativeLayout;

            ViewviewHoldeChild(View view){
                ButterKnife.bind(this, view);
            }
        }
    }

    // Groups are keyed by the date without its last "-" part (the month)
    private boolean hasParentDate(String date){

        // This is the same key rule loadSportData uses; a date with no "-" makes lastIndexOf
        // return -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
        String parentDate= ""+date.substring(0,date.lastIndexOf("-"));

        if (parentDistances.containsKey(parentDate)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Finds the tapped record by group and child position in childDataLists, which is what the
     * adapter shows; it always returns true, so the list treats the click as consumed.
     */
    private boolean onChildClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){

        // Types from 1000 up are fitness training records
        if ( childDataLists.get(groupPosition).get(childPosition).type>=1000){
            Intent intentFitnessHistory=new Intent(getApplicationContext(), FitnessHistoryActivity.class);
            // Subtracts the 1000 offset so the fitness screen receives the base type; for example,
            // a record of type 1003 passes 3, with the record's date sent as "time".
            intentFitnessHistory.putExtra("type",childDataLists.get(groupPosition).get(childPosition).getType()-1000);
            intentFitnessHistory.putExtra("time",childDataLists.get(groupPosition).get(childPosition).getDate());
            startActivity(intentFitnessHistory);
            return true;
        }

        String date= childDataLists.get(groupPosition).get(childPosition).getDate();
        int sportType= childDataLists.get(groupPosition).get(childPosition).getType();

        // Other records are reloaded from the database by user and date, so the full ExerciseData,
        // including its screenshot path, can be passed on; only the date identifies the record
        // here.
        ExerciseData exerciseData= SqlHelper.getInstance().getExerciseData(MyApplication.userId,date);

        Intent intent= new Intent(getApplicationContext(), HwSportHistoryActivity.class);
        // These extras come from the reloaded record, not from the list item.
        intent.putExtra("type",exerciseData.type);
        intent.putExtra("exercisetime",exerciseData.getDate());
        intent.putExtra("mappath",exerciseData.getScreenShortPath());
        startActivity(intent);

        return true;
    }

    /**
     * Takes a spinner position, not a stored sport type, and maps it to the type the database
     * stores; for example, position 2 becomes 6, and position 0 falls to -1.
     */
    void loadSportData(int type){
        int sportType;
        switch (type){
            case 1:
                sportType= 1;
                break;
            case 2:
                sportType= 6;
                break;
            case 3:
                sportType= 0;
                break;
            case 4:
                sportType= 3;
                break;
            case 5:
                sportType= 17;
                break;
            case 6:
                sportType= 10;
                break;
            case 7:
                sportType= 12;
                break;
            case 8:
                sportType= 16;
                break;
            default:
                sportType=-1;
                break;
        }

        // Position 9, the last label, selects 50 and is the only position served by
        // getExercisesFromType, because it fails the type<=8 test below.
        if (type==9){
            sportType=50;
        }

        List<ExerciseData> exerciseDataList;

        // -1 loads every record for the user; positions 1 to 8 query one exact type.
        if (sportType==-1){
            exerciseDataList=SqlHelper.getInstance().getAllExercise(MyApplication.userId);
        }else if (type<=8){
            exerciseDataList=SqlHelper.getInstance().getExercisesByType(MyApplication.userId,sportType);
        }else{
            exerciseDataList=SqlHelper.getInstance().getExercisesFromType(MyApplication.userId,sportType);
        }

        // Fresh collections are assigned rather than cleared; the adapter reads these fields on
        // every call, so it sees the new data after notifyDataSetChanged.
        parentDistances= new LinkedHashMap();
        parentDataList= new ArrayList<HwParentData>();
        childDataLists= new ArrayList<List<HwChildData>> ();
        List<HwChildData> hwDataList= new ArrayList<HwChildData>();

        // Counts records processed so far, so the first record does not push the empty starting
        // list.
        int childSize=0;
        for (ExerciseData data:exerciseDataList){
            String date= data.date;

            // The month key for grouping; childDate keeps the full date for display and for the
            // database lookup on click.
            String parentDate= ""+date.substring(0,date.lastIndexOf("-"));
            String childDate= data.date;

            HwChildData hwData= new HwChildData();
            hwData.date=childDate;
            hwData.calories=data.calories;

            hwData.type=data.type;
            hwData.platform=data.platform;
            hwData.duration=data.duration;

            // A new month key starts a new group: its distance is seeded with this record's
            // distance and the previous month's list is closed. The grouping needs the query to
            // return each month's records consecutively, because a record for a month already seen
            // is added to whichever list is open at that moment.
            if(hasParentDate(childDate)==false){
                parentDistances.put(parentDate,data.distance);

                if (childSize!=0){
                    childDataLists.add(hwDataList);
                }

                hwDataList= new ArrayList<HwChildData>();
                hwDataList.add(hwData);
            }else{
                // For example, records of 3000 and 2500 in the same month leave 5500 under that
                // key.
                parentDistances.put(parentDate,parentDistances.get(parentDate)+data.distance);
                hwDataList.add(hwData);
            }
            childSize++;
        }
        // Closes the last open list, which the loop never adds itself; on an empty query
        // hwDataList stays empty, nothing is added, and the list has zero groups.
        if (hwDataList.size()>0){
            childDataLists.add(hwDataList);
        }


        LogUtil.logDebugWithTag(logTag,"childHwDataDoubleList size(): "+childDataLists.size()+" parentSize: "+parentDistances.size());

        // Builds the groups in the map's insertion order, so group i pairs with childDataLists
        // entry i.
        for (String parentDate:parentDistances.keySet()){
            HwParentData hwParentData= new HwParentData();
            hwParentData.date=parentDate;
            hwParentData.distance=parentDistances.get(parentDate);
            parentDataList.add(hwParentData);
        }

        // Must follow the rebuild of both lists, since expandGroup below relies on the adapter's
        // new group count.
        expandableAdapter.notifyDataSetChanged();

        int size = parentDataList.size();
        // Expands every group so all records show without tapping; this runs again after every
        // reload.
        for (int i=0;i<size;i++){
            expandableListView.expandGroup(i);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_hwhistory);
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a solid status bar color when dark status bar text cannot be set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        unbinder=ButterKnife.bind(this);

        // The label order fixes the positions loadSportData maps: 0 is all sports, 1 outdoorRun, 2
        // indoorRuns, and so on up to 9 sportGuide.
        String[] sportLabels = {getString(R.string.allSport),getString(R.string.outdoorRun),getString(R.string.indoorRuns),getString(R.string.ExerciseTable_walk),getString(R.string.riding),getString(R.string.jianshen),getString(R.string.basketball),getString(R.string.football),getString(R.string.huipai),getString(R.string.sportGuide)};

        // -1 when the extra is absent; that falls to the default below and selects position 0.
        int sportSelection=getIntent().getIntExtra("sportType",-1);

        // Maps the sport type passed in to its spinner position
        int defaultSelection=0;
        // The inverse of loadSportData's mapping; for example, type 6 gives position 2, which
        // loadSportData turns back into 6. Types not listed fall to position 0.
        switch (sportSelection){
            case 0:
                defaultSelection=3;
                break;
            case 1:
                defaultSelection=1;
                break;
            case 3:
                defaultSelection=4;
                break;
            case 6:
                defaultSelection=2;
                break;
            case 10:
                defaultSelection=6;
                break;
            case 12:
                defaultSelection=7;
                break;
            case 16:
                defaultSelection=8;
                break;
            case 17:
                defaultSelection=5;
                break;
            default:
                defaultSelection=0;
        }
        // Any type of 50 or more selects the last position, which loadSportData queries as type 50
        // through getExercisesFromType.
        if (sportSelection>=50){
            defaultSelection=9;
        }

        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), Arrays.asList(sportLabels));
        spinner.setAdapter(myAdapter);

        // Sets both the spinner's choice and the adapter's highlight, since the adapter does not
        // follow the spinner on its own.
        spinner.setSelection(defaultSelection);
        myAdapter.setSelectedPosition(defaultSelection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Updates the highlight first, then reloads the list; the position is passed
                // unchanged and converted inside loadSportData.
                myAdapter.setSelectedPosition(position);

                loadSportData(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // loadSportData calls notifyDataSetChanged on this adapter, so it must exist before the
        // spinner reports its first selection to the listener.
        expandableAdapter=new MyExtendableListViewAdapter();
        expandableListView.setAdapter(expandableAdapter);

        // Removes the default group arrow; getGroupView shows its own expanded or collapsed icon
        // instead.
        expandableListView.setGroupIndicator(null);
        // Delegates to onChildClicked, whose true return marks the click as handled.
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {return onChildClicked(parent, v, groupPosition, childPosition, id);});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads parentDataList and childDataLists from the activity at call time, so reassigning those
     * fields in loadSportData and then calling notifyDataSetChanged is enough to show new data.
     */
    class MyExtendableListViewAdapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            return parentDataList.size();
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            return childDataLists.get(groupPosition).size();
        }


        @Override
        public Object getGroup(int groupPosition) {
            return parentDataList.get(groupPosition);
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childDataLists.get(groupPosition).get(childPosition);
        }


        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        /**
         * IDs are plain positions, which shift whenever the data is reloaded, so they are not
         * reported as stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            ViewHoldeGroup viewHoldeGroup;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.item_hwhdataparent, null);
                viewHoldeGroup= new ViewHoldeGroup();
                viewHoldeGroup.dateText=convertView.findViewById(R.id.txtDate);
                viewHoldeGroup.valueText=convertView.findViewById(R.id.txtValue);
                viewHoldeGroup.unitText=convertView.findViewById(R.id.txtUnit);
                viewHoldeGroup.slideIcon=convertView.findViewById(R.id.ivSlide);
                convertView.setTag(viewHoldeGroup);
            }else{
                viewHoldeGroup=(ViewHoldeGroup)convertView.getTag();
            }
            // Swaps the arrow icon by expanded state, since the built-in indicator is turned off
            // in onCreate.
            if (isExpanded){
                viewHoldeGroup.slideIcon.setImageResource(R.mipmap.icon_slippery);
            }else{
                viewHoldeGroup.slideIcon.setImageResource(R.mipmap.icon_slidingdown);
            }

            HwParentData hwParentData= parentDataList.get(groupPosition);
            // The group distance is divided by 1000 and labelled km; for example, 5500 becomes 5.5
            // before formatting. With the inch setting on, that kilometre value goes through
            // Utils.km2yl and is labelled mi.
            boolean isInch=AppArgs.getInstance(getApplicationContext()).getIsInch();
            if (isInch){
                viewHoldeGroup.unitText.setText("mi");
                viewHoldeGroup.valueText.setText(""+Utils.formatDecimal(Utils.km2yl(hwParentData.distance/1000.0F)));
            }else{
                viewHoldeGroup.unitText.setText("km");
                viewHoldeGroup.valueText.setText(""+Utils.formatDecimal(hwParentData.distance/1000.0F));
            }

            // The month key has no day, so "-01" is appended to give TimeUtil.dateToStamp a full
            // date; the flags show the month and year without a day.
            String parentTimak= DateUtils.formatDateTime(getApplicationContext(), TimeUtil.dateToStamp(hwParentData.date+"-01"),
                            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
            viewHoldeGroup.dateText.setText(parentTimak);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHoldeChild viewHoldeChild;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.item_hwhdatachild, null);
                viewHoldeChild= new ViewHoldeChild();
                viewHoldeChild.dateText=convertView.findViewById(R.id.date);
                viewHoldeChild.durationText=convertView.findViewById(R.id.duration);
                viewHoldeChild.caloriesText=convertView.findViewById(R.id.calories);
                viewHoldeChild.sportTypeText=convertView.findViewById(R.id.txtSportType);
                viewHoldeChild.platformIcon=convertView.findViewById(R.id.ivPlatform);
                viewHoldeChild.sportTypeIcon=convertView.findViewById(R.id.ivSportType);

                convertView.setTag(viewHoldeChild);
            }else{
                viewHoldeChild=(ViewHoldeChild)convertView.getTag();
            }

            HwChildData hwChildData= childDataLists.get(groupPosition).get(childPosition);

            // Platform 0 shows the platform icon and any other value hides it, which also resets
            // visibility on a recycled row.
            if (hwChildData.getPlatform()==0){
                viewHoldeChild.platformIcon.setVisibility(View.VISIBLE);
            }else{
                viewHoldeChild.platformIcon.setVisibility(View.GONE);
            }

            // Picks the icon and label from the stored type; values 50 to 55 share the fitness
            // icon and differ only in their label.
            switch (hwChildData.type){
                case 1:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.paobu_);
                    viewHoldeChild.sportTypeText.setText(getString(R.string.running));
                    break;
                case 0:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.walk);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.ExerciseTable_walk));
                    break;
                case 3:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.qixing);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.riding));
                    break;
                case 12:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.duanlianzuqiu);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.football));
                    break;
                case 15:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.duanlianzuqiu);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.tennis));
                    break;
                case 10:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.duanlianlanqiu);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.basketball));
                    break;
                case 6:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.duanlianshineiyundong);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.indoorRun));
                    break;
                case 17:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.jianshen_icon);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.jianshen));
                    break;
                case 2:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.dengshan);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.Climbing));
                    break;
                case 4:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.youyong);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.swiming));
                    break;
                case 5:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.paobuji);
                    viewHoldeChild.sportTypeText.setText("");
                    break;
                case 11:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.duablianyumaoqiu);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.badminton));
                    break;
                case 16:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.huipai_icon);
                    viewHoldeChild.sportTypeText.setText(getApplicationContext().getString(R.string.huipai));
                    break;
                case 51:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.complexTrain);
                    break;
                case 52:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.sedentaryTrain);
                    break;
                case 53:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.Upper_extremityTrain);
                    break;
                case 54:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.Lower_limbsTrain);
                    break;
                case 55:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.coreTrain);
                    break;
                case 50:
                    viewHoldeChild.sportTypeIcon.setBackgroundResource(R.mipmap.fitness_icon);
                    viewHoldeChild.sportTypeText.setText(R.string.hiitTrain);
                    break;

            }

            // Calories are shown as the stored number, with no unit conversion.
            viewHoldeChild.caloriesText.setText(""+hwChildData.calories);

            // The child date is a full date and time, so it goes through TimeUtil.timeToStamp
            // rather than the dateToStamp used for the group keys.
            String parentDate= DateUtils.formatDateTime(getApplicationContext(), TimeUtil.timeToStamp(hwChildData.date),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
            viewHoldeChild.dateText.setText(""+parentDate);

            // Duration is treated as seconds and shown as hours:minutes:seconds; for example, 3725
            // gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, with the minute and second
            // parts passed through TimeUtil.formatData.
            viewHoldeChild.durationText.setText(""+hwChildData.getDuration()/3600+":"+TimeUtil.formatData(""+hwChildData.getDuration()%3600/60)+":"+TimeUtil.formatData(""+hwChildData.getDuration()%60));

            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition,
                                         int childPosition) {
            // Children must be selectable for the child click listener set in onCreate to fire.
            return true;
        }

        /**
         * Caches the child row's views, found once in getChildView and stored as the row's tag.
         */
        class ViewHoldeChild{
            ImageView platformIcon;
            ImageView sportTypeIcon;
            TextView sportTypeText;
            TextView dateText;
            TextView durationText;
            TextView caloriesText;

        }
        class ViewHoldeGroup{
            TextView dateText;
            TextView valueText;
            TextView unitText;
            ImageView slideIcon;
        }
    }
}
