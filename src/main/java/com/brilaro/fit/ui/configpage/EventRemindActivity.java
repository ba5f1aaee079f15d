/*
 * Lets the user create or edit one event reminder with a time, some text, a repeat mode and a
 * repeat end count. onCreate takes an EventItem from the intent or makes a new one. The rows open
 * a time picker or the repeat and end-count screens, and their results come back through
 * onActivityResult to update both the event and its labels. The finish row checks the input and
 * hands the event to HardSdk. The screen closes only when the registered SDK callback reports
 * command 398, returning the event to EventActivity with the add or edit code as the result code.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
*日程提醒
* */
public class EventRemindActivity extends AppCompatActivity {


    /**
     * Working copy edited by this screen; never null after onCreate, because a new EventItem
     * replaces a missing extra.
     */
    EventItem event;
    /**
     * Item id read from the "eventID" extra, 0 when absent, and written into the event just before
     * it is sent.
     */
    int eventId;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtRemindTime)
    TextView txtRemindTime;
    @BindView(R.id.txtContent)
    EditText txtContent;
    @BindView(R.id.txtRepeatValue)
    TextView txtRepeatValue;
    @BindView(R.id.txtRepeatEndValue)
    TextView txtRepeatEndValue;

    /**
     * Used as the result code in finishWithEvent; onCreate switches it to the edit code when an
     * event was passed in.
     */
    int resultCode = EventActivity.requestAdd;


    /**
     * Rebuilt by showTimePicker on every tap of the time row and null until the first tap, so the
     * picker helpers below only run after that.
     */
    private TimePickerView timePicker;
    /**
     * Gives minute-precision text with no seconds field, which is why the parsers below append
     * ":00". Locale.ENGLISH keeps the digits and separators fixed whatever the device locale is.
     */
    public static String formatDateTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return format.format(time);
    }

    /**
     * Registered in onCreate and removed in onDestroy, so it only gets results while the screen
     * exists.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback(){
        @Override
        public void onCallbackResult(int commandId, boolean success, Object objData) {
            super.onCallbackResult(commandId, success, objData);
            switch (commandId){
                case 19:

                    break;
                // The screen closes on command 398 rather than straight after the finish tap, so
                // the result goes back only once this callback arrives.
                case 398:
                    finishWithEvent();
                    break;

                // Command 401 only shows a failure toast and the screen stays open for another
                // try.
                case 401:
                    Utils.showToast(getApplicationContext(),getString(R.string.setFailed));
                    break;
            }
        }
    };

    /**
     * Picker confirm callback; it writes the chosen time to the label in the same format the
     * finish check parses. The event itself is updated only on finish.
     */
    private void showRemindTime(Date time, View tvTime) {
        String timeString = formatDateTime(time);
        txtRemindTime.setText(timeString);
    }

    /**
     * Called by the picker with each scrolled date; when that date lies before the current moment,
     * the picker is handed the current Calendar through setDate.
     */
    private void resetPickerIfPast(Date time) {
        if (time.getTime() < System.currentTimeMillis()) {
            timePicker.setDate(Calendar.getInstance());
        }
    }

    /**
     * Bound to the custom layout's finish button; calls the picker's returnData and then dismiss, in that order.
     */
    private void onPickerConfirm(View view) {
        timePicker.returnData();
        timePicker.dismiss();
    }

    /**
     * Wires the buttons of pickerview_custom_time, the custom layout passed to the builder; the
     * title click handler does nothing.
     */
    private void bindPickerCustomView(View v) {
        v.findViewById(R.id.tv_cancel).setOnClickListener(this::dismissPicker);

        v.findViewById(R.id.tv_finish).setOnClickListener(this::onPickerConfirm);


        v.findViewById(R.id.tv_title).setOnClickListener(EventRemindActivity::onPickerTitleClick);
    }

    private static void onPickerTitleClick(View view) {

    }

    private void dismissPicker(View v) {
        timePicker.dismiss();
    }

    /**
     * Fills the form from an event passed in for editing; repeat 0 is a one-time event with no
     * end. For other modes the order matters: updateRepeatText first writes the never-end label,
     * then updateRepeatEndText overwrites it with the stored count.
     */
    private void refreshEventViews(){
        txtRemindTime.setText(event.getTime());
        txtContent.setText(event.getContent());
        if(event.getRepeat() == 0){
            txtRepeatEndValue.setText(getString(R.string.wu));
            txtRepeatValue.setText(getString(R.string.oneActivity));
        }else{
            updateRepeatText();
            updateRepeatEndText();
        }
    }

    /**
     * With a repeat mode set, endTimes 5 shows the endAfterCount text with "5". endTimes 0 first
     * writes that text and then replaces it with neverEnd.
     */
    private void updateRepeatEndText(){
        if(event.getRepeat() == 0){
            txtRepeatValue.setText(getString(R.string.oneActivity));
            txtRepeatEndValue.setText(getString(R.string.wu));
        }else{

            txtRepeatEndValue.setText(getString(R.string.endAfterCount, event.getEndTimes() + ""));
            if(event.getEndTimes() == 0){
                txtRepeatEndValue.setText(getString(R.string.neverEnd));
            }
        }
    }

    /**
     * Maps repeat 0 to 4 onto the once, daily, weekly, monthly and yearly labels, and resets the
     * end label for each; any other value leaves both labels unchanged.
     */
    private void updateRepeatText(){
        if(event.getRepeat() == 0){
            txtRepeatValue.setText(getString(R.string.oneActivity));
            txtRepeatEndValue.setText(getString(R.string.wu));
        }else if(event.getRepeat() == 1){
            txtRepeatValue.setText(getString(R.string.meiDay));
            txtRepeatEndValue.setText(getString(R.string.neverEnd));
        }else if(event.getRepeat() == 2){
            txtRepeatValue.setText(getString(R.string.meiWeek));
            txtRepeatEndValue.setText(getString(R.string.neverEnd));
        }else if(event.getRepeat() == 3){
            txtRepeatValue.setText(getString(R.string.meiMonth));
            txtRepeatEndValue.setText(getString(R.string.neverEnd));
        }else if(event.getRepeat() == 4){
            txtRepeatValue.setText(getString(R.string.meiYear));
            txtRepeatEndValue.setText(getString(R.string.neverEnd));
        }
    }

    /**
     * The "event" extra carries the edited item back. Because resultCode holds EventActivity's add
     * or edit code, the caller tells the two cases apart by result code.
     */
    void finishWithEvent(){
        LogUtil.logDebugWithTag("EventActivity","event data: " + event);
        Intent retIntent = new Intent(this,EventActivity.class);
        retIntent.putExtra("event",event);
        setResult(resultCode,retIntent);
        this.finish();
    }

    /**
     * Calendar months are zero-based, so the range set below runs from the first month of its
     * start year to the last day of the last month of its end year.
     */
    void showTimePicker(){
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2037,11,31);
        startDate.set(2017, 0, 1);
        Calendar selectedDate = Calendar.getInstance();
        // An existing time gets ":00" appended to match the parser; if parsing fails, the picker
        // falls back to the current time. A new event starts one minute ahead so the default
        // passes the future-time check on finish.
        if(event != null && !TextUtils.isEmpty(event.getTime())){
            try {
                long time = TimeUtil.toMillis(event.getTime()+":00");

                selectedDate.setTime(new Date(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            selectedDate.add(Calendar.MINUTE, 1);
        }

        // The lambda given to setTimeSelectChangeListener sends each scrolled date to resetPickerIfPast, and setLayoutRes inflates the
        // custom layout that bindPickerCustomView wires up.
        timePicker = new TimePickerBuilder(this, (time, v) -> showRemindTime(time, v))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFFC44848)
                .setTextColorOut(0xFF979797)
                .setCancelColor(0xFF979797)
                .setSubmitColor(0xFF979797)
                .setDividerColor(0x80FFFFFF)
                .setLineSpacingMultiplier(4f)
                .setItemVisibleCount(3)
                .setTitleBgColor(0xFFFFFFFF)
                .setOutSideCancelable(false)
                .setTitleColor(0xFF141414)
                .setTitleSize(18)
                .setTitleText(getString(R.string.startTime))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener(date -> resetPickerIfPast(date))
                .setLayoutRes(R.layout.pickerview_custom_time, v -> bindPickerCustomView(v))
                .isDialog(false)
                .build();
        timePicker.show();
    }

    /**
     * Every call resets the resources to a default Configuration, so system settings such as font
     * scale are replaced with defaults on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Dispatch is on the result code set by the child screen, not on the request code, and this
     * parameter shadows the resultCode field. Result 2 comes from EventRemindPeriodActivity with
     * "repeatMode"; result 1 carries a "count" extra. A child closed with back sets no result, so
     * neither branch runs and the event keeps its values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2) {
            event.setRepeat(data.getIntExtra("repeatMode", 0));
            event.setEndTimes(0);
            updateRepeatText();
        }else if(resultCode == 1){
            event.setEndTimes(data.getIntExtra("count",0));
            updateRepeatEndText();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if(!StatusBarUtil.setStatusBarDarkTheme(this,true)){
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_eventremind);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onToolbarBack);
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        // A passed event means edit mode and the form is filled from it; otherwise a blank item is
        // created and the add code is kept.
        event = (EventItem) getIntent().getSerializableExtra("event");
        eventId = getIntent().getIntExtra("eventID", 0);
        if(event != null){
            refreshEventViews();
            resultCode = EventActivity.requestEdit;
        }else{
            event = new EventItem();
            resultCode = EventActivity.requestAdd;
        }
        txtContent.setFilters(new EmojiInputFilter[]{new EmojiInputFilter()});
        txtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the content at 75 bytes in the default charset, which is UTF-8 on Android.
                // Over the cap, the last character is dropped and setText fires this listener
                // again, so trimming repeats until the text fits. For example, 26 three-byte
                // characters make 78 bytes and are cut to 25, which is 75. Trimming is from the
                // end, and the cursor is then moved to the end.
                if(TextUtils.isEmpty(s.toString()))return;
                LogUtil.logHard("onTextChanged：  "+s.toString().getBytes().length);
                if(s.toString().getBytes().length > 75){
                    txtContent.setText(s.subSequence(0,s.length()-1));
                    txtContent.setSelection(txtContent.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addHardSdkCallback in onCreate so the SDK stops calling into a destroyed
        // screen.
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
    }
    //AppToolBar OnClick
    private void onToolbarBack(View view){
        this.finish();
    }

    @OnClick({R.id.rlRemindTime, R.id.rlRepeat, R.id.rlEndMind, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlRemindTime:
                // Hides the keyboard the content field may have opened before the picker appears.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
                showTimePicker();
                break;
            case R.id.rlRepeat:
                Intent resultIntent = new Intent(getApplicationContext(), EventRemindPeriodActivity.class);
                resultIntent.putExtra("repeat", event.getRepeat());
                // Request code 2; the period screen answers with result code 2, which
                // onActivityResult handles.
                startActivityForResult(resultIntent, 2);
                break;
            case R.id.rlEndMind:
                // An end count applies only to repeating events, so one-time events (repeat 0) are
                // stopped here.
                if(event.getRepeat() == 0){
                    Utils.showToast(getApplicationContext(),getString(R.string.noEndRepeatTip));
                    return;
                }
                Intent endRepeatIntent = new Intent(getApplicationContext(),EventEndCountActivity.class);
                endRepeatIntent.putExtra("count",event.getEndTimes());
                startActivityForResult(endRepeatIntent,1);
                break;
            case R.id.finish:
                // Each check stops at a toast, in this order: non-blank content, a chosen time,
                // hasHardSdkDevice set, firstRunFlag not set, and for one-time events a time after
                // now.
                if (txtContent.getText().toString().trim().length() < 1) {
                    Utils.showToast(getApplicationContext(), getString(R.string.needFulls));
                    return;
                }
                if (TextUtils.isEmpty(txtRemindTime.getText().toString())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.noSetRemindTip));
                    return;
                }
                if (!MyApplication.hasHardSdkDevice) {
                    Utils.showToast(getApplicationContext(), getString(R.string.bracelet_notlink));
                    return;
                }
                if(MyApplication.firstRunFlag) {
                    Utils.showToast(getApplicationContext(), getString(R.string.bracelet_synching));
                    return;
                }
                // A parse failure is only printed and the event is still sent; repeating events
                // skip this time check entirely.
                if(event.getRepeat() == 0){//一次性日程，要判断这个时间是否已经过期
                    try {
                        long millis = TimeUtil.toMillis(txtRemindTime.getText().toString()+":00");
                        if(millis <= System.currentTimeMillis()){
                            Utils.showToast(getApplicationContext(),getString(R.string.remindTimeGreaterCur));
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The event takes the label text, the raw content and the id, then goes to the SDK
                // as a one-item list. The screen waits for the callback instead of finishing here.
                event.setTime(txtRemindTime.getText().toString());
                event.setContent(txtContent.getText().toString());
                event.setItemId(eventId);
                List<EventItem> eventItemList = new ArrayList<>();
                eventItemList.add(event);
                HardSdk.getInstance().setEventItems(eventItemList);
                break;
            default:
                break;
        }
    }
}
