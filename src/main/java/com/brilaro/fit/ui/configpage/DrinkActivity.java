/*
 * Shows a device's drink reminders as a list of times, each with an on/off switch, plus seven
 * weekday toggles, and writes the edited settings back to the device. On create it fills the
 * screen from DrinkManager's locally stored data, registers sdkCallback with HardSdk and asks the
 * device for its current settings. When the device answers, the callback reloads the stored data.
 * The weekday toggles keep seven boolean flags in step with the packed weekRepeat mask through
 * loadRepeatFlags and refreshWeekButtons. Finish saves locally, sends the list to the device and
 * waits for the callback to close the screen.
 */
package com.brilaro.fit.ui.configpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WeekUtils;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.util.List;

/**
 * 喝水
 */

public class DrinkActivity extends Activity implements View.OnClickListener {


  final String TAG = DrinkActivity.class.getSimpleName();
  @BindView(R.id.toolbar)
  AppToolBar toolbar;
  @BindView(R.id.recycleView)
  RecyclerView recycleView;
  /**
   * The same list object is handed to DrinkAdapter, so time edits and switch changes update these
   * Drink entries in place and are what onViewClicked saves and sends.
   */
  List<Drink> drinks;
  DrinkAdapter adapter;
  @BindView(R.id.Fri)
  TextView Fri;
  @BindView(R.id.Sat)
  TextView Sat;
  @BindView(R.id.Thu)
  TextView Thu;
  @BindView(R.id.Wed)
  TextView Wed;
  @BindView(R.id.mon)
  TextView mon;
  @BindView(R.id.sun)
  TextView sun;
  @BindView(R.id.tue)
  TextView tue;
  DrinkManager drinkManager;  //数据管理类
  boolean monRepeat, tueRepeat, wedRepeat, thuRepeat, friRepeat, satRepeat, sunRepeat;
  /**
   * Packed weekday mask, with Monday in bit 0 through Sunday in bit 6, rebuilt from the flags on
   * every refreshWeekButtons call.
   */
  int weekRepeat;// 按周期严装的 重复设置数据
  boolean enableDrink;// 是否开启 喝水的总开关
  SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {

    // Runs for every HardSdk result while this screen is registered, and each branch is picked by
    // the numeric type alone.
    @Override
    public void onCallbackResult(int type, boolean success, Object data) {
      if (type == 312) {

        // Rebuilds the list and mask from local storage rather than from data, then decodes the
        // mask into flags before redrawing the buttons, because refreshWeekButtons reads the
        // flags.
        drinks = drinkManager.getLocalDrinkInfo(getApplicationContext(), "ODM");
        adapter.setNewData(drinks);
        weekRepeat = drinkManager.getWeekDrinkRepeat();
        LogUtil.logDebugWithTag(TAG, " 喝水 周期：" + weekRepeat);
        loadRepeatFlags();
        refreshWeekButtons();
        WriteStreamAppend.writeKeyedLog(TAG, " 喝水列表：" + new Gson().toJson(drinks));
        LogUtil.logDebugWithTag(TAG, " 喝水列表：" + new Gson().toJson(drinks));
        //读取完成
        runOnUiThread(this::hideProgressDialog);
      } else if (type == 89) {
        //设置完成
        WriteStreamAppend.writeKeyedLog(TAG, "DrinkActivity 设置 喝水完成。。。 ");
        // Dismisses the dialog opened in onViewClicked before closing the screen.
        CustomProgressDialog.dissmiss();
        finish();
        Utils.showToast(getApplicationContext(), DrinkActivity.this.getString(R.string.setFinish));
      } else if (type == 19) {

        DrinkActivity.this.finish();

      }

    }

    private void hideProgressDialog() {
      CustomProgressDialog.dissmiss();
    }
  };

  /**
   * 读取重复和 开启状态
   */
  private void loadRepeatFlags() {
    // Turns weekRepeat into the seven day flags by parsing a comma-separated list of day numbers,
    // 1 for Monday through 7 for Sunday.
    try {
      // Every flag is cleared first, so a day missing from the new mask does not stay selected
      // from an earlier load.
      monRepeat = false;
      tueRepeat = false;
      wedRepeat = false;
      thuRepeat = false;
      friRepeat = false;
      satRepeat = false;
      sunRepeat = false;
      String s = WeekUtils.parseRepeat(weekRepeat, 1, 401);
      String[] split = s.split(",");
      for (int i = 0; i < split.length; i++) {
        // A value outside 1 to 7 sets no flag; a parse exception ends the loop with the flags set
        // so far.
        switch (Integer.parseInt(split[i])) {
          case 1:
            monRepeat = true;
            break;
          case 2:
            tueRepeat = true;
            break;
          case 3:
            wedRepeat = true;
            break;
          case 4:
            thuRepeat = true;
            break;
          case 5:
            friRepeat = true;
            break;
          case 6:
            satRepeat = true;
            break;
          case 7:
            sunRepeat = true;
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * 编辑时间
   */
  private void editTime(BaseQuickAdapter adapter, View view, int position) {
    // Expects time in "H:mm" form and converts it to minutes after midnight as the dialog's start
    // value, e.g. "08:30" gives 8 * 60 + 30 = 510.
    String time = drinks.get(position).time;
    String[] split = time.split(":");
    int hour = Integer.parseInt(split[0]);
    int minute = Integer.parseInt(split[1]);
    int minute1 = hour * 60 + minute;
    TimeSetDialog dialog = new TimeSetDialog(this, minute1, this.getString(R.string.startTime), new TimeSetDialog.OnSelectItemValue() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onOk(String hour, String minute) {
        // Only changes the list in memory; nothing reaches storage or the device until Finish is
        // tapped.
        drinks.get(position).setTime(hour + ":" + minute);
        DrinkActivity.this.adapter.notifyDataSetChanged();
      }
    });
    dialog.show();


  }

  /**
   * 刷新 周选择按钮
   */
  private void refreshWeekButtons() {
    // Packs the flags into a bit mask and repaints each weekday button, selected ones white on the
    // rect image, others in the default colours.
    int weekIndex = 0;

    int mon = monRepeat ? 1 : 0;
    int tue = tueRepeat ? 1 : 0;
    int wed = wedRepeat ? 1 : 0;
    int thu = thuRepeat ? 1 : 0;
    int fri = friRepeat ? 1 : 0;
    int sat = satRepeat ? 1 : 0;
    int sun = sunRepeat ? 1 : 0;

    // E.g. Monday, Wednesday and Sunday set gives 1 + 4 + 64 = 69.
    weekIndex = mon * (1 << 0);
    weekIndex += tue * (1 << 1);
    weekIndex += wed * (1 << 2);
    weekIndex += thu * (1 << 3);
    weekIndex += fri * (1 << 4);
    weekIndex += sat * (1 << 5);
    weekIndex += sun * (1 << 6);

    // Overwrites the mask loaded from storage, so after any toggle the value saved in
    // onViewClicked matches the buttons.
    this.weekRepeat = weekIndex;
    if (mon == 0) {
      this.mon.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.mon.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.mon.setBackgroundResource(R.mipmap.rect);
      this.mon.setTextColor(Color.WHITE);

    }
    if (!thuRepeat) {
      this.Thu.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.Thu.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.Thu.setBackgroundResource(R.mipmap.rect);
      this.Thu.setTextColor(Color.WHITE);

    }

    if (!wedRepeat) {
      this.Wed.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.Wed.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.Wed.setBackgroundResource(R.mipmap.rect);
      this.Wed.setTextColor(Color.WHITE);

    }
    if (!tueRepeat) {
      this.tue.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.tue.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.tue.setBackgroundResource(R.mipmap.rect);
      this.tue.setTextColor(Color.WHITE);

    }
    if (!friRepeat) {
      this.Fri.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.Fri.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.Fri.setBackgroundResource(R.mipmap.rect);
      this.Fri.setTextColor(Color.WHITE);

    }
    if (!satRepeat) {
      this.Sat.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.Sat.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.Sat.setBackgroundResource(R.mipmap.rect);
      this.Sat.setTextColor(Color.WHITE);

    }
    if (!sunRepeat) {
      this.sun.setBackgroundColor(getResources().getColor(R.color.bgColor));
      this.sun.setTextColor(getResources().getColor(R.color.fontColor));

    } else {
      this.sun.setBackgroundResource(R.mipmap.rect);
      this.sun.setTextColor(Color.WHITE);

    }

  }

  /**
   * 使用默认配置，不随系统字体大小变化
   */
  @Override
  public Resources getResources() {
    // Resets the configuration to defaults on every call, so layout and text sizes ignore the
    // system font scale.
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.setToDefaults();
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  void readDrinkInfo() {
    WriteStreamAppend.writeKeyedLog(TAG, "开始读取 喝水... ");
    // The reply comes back through sdkCallback, which reloads the data and dismisses the dialog
    // shown next.
    HardSdk.getInstance().requestDrinkInfo(0);
    CustomProgressDialog.show(DrinkActivity.this, false);
  }

  @Override
  public void onClick(View v) {
    // Each weekday button flips its own flag, then refreshWeekButtons repaints the buttons and
    // rebuilds weekRepeat.
    switch (v.getId()) {
      case R.id.Fri:
        friRepeat = !friRepeat;
        refreshWeekButtons();
        break;
      case R.id.Sat:
        satRepeat = !satRepeat;
        refreshWeekButtons();
        break;
      case R.id.Thu:
        thuRepeat = !thuRepeat;
        refreshWeekButtons();
        break;
      case R.id.Wed:
        wedRepeat = !wedRepeat;
        refreshWeekButtons();

        break;
      case R.id.mon:
        monRepeat = !monRepeat;
        refreshWeekButtons();
        break;
      case R.id.sun:
        sunRepeat = !sunRepeat;
        refreshWeekButtons();
        break;
      case R.id.tue:
        tueRepeat = !tueRepeat;
        refreshWeekButtons();
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置状态栏样式
    StatusBarUtil.setTranslucentStatus(this);
    if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
      StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
    }
    setContentView(R.layout.activity_drink);
    ButterKnife.bind(this);
    toolbar.setOnLeftIconClickEvent(this::onBackClick);
    drinkManager = DrinkManager.getInstance(getApplicationContext());
    // Shows the locally stored copy at once, before the device read started in readDrinkInfo
    // returns.
    drinks = drinkManager.getLocalDrinkInfo(getApplicationContext(), "ODM");
    adapter = new DrinkAdapter(drinks);
    weekRepeat = drinkManager.getWeekDrinkRepeat();
    recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recycleView.setAdapter(adapter);
    adapter.setOnItemClickListener(this::editTime);

    mon.setOnClickListener(this);
    tue.setOnClickListener(this);
    Wed.setOnClickListener(this);
    Thu.setOnClickListener(this);
    Fri.setOnClickListener(this);
    Sat.setOnClickListener(this);
    sun.setOnClickListener(this);
    enableDrink = drinkManager.isEnableDrind();

    // Flags are decoded before the first repaint, because refreshWeekButtons reads them and
    // rebuilds weekRepeat.
    loadRepeatFlags();
    refreshWeekButtons();
    //注册数据接口监听
    HardSdk.getInstance().addHardSdkCallback(sdkCallback);
    // Runs after the callback is registered, so the device's reply is not missed.
    readDrinkInfo();
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    CustomProgressDialog.dissmiss();
    // Unregisters the callback so results arriving after the screen closes do not touch this
    // activity.
    HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
  }

  @OnClick(R.id.txtFinish)
  public void onViewClicked() {
    //判断 是否有开启的
    boolean enable = false;
    // The master switch is on when at least one reminder is enabled, and off for an empty list.
    for (Drink detailDevice : drinks) {
      if (detailDevice.isEnable) {
        enable = true;
        break;
      }
    }
    // Blocks saving when a reminder is on but no weekday is chosen; with every reminder off, an
    // empty week is allowed.
    if (enable && (!(monRepeat || tueRepeat || wedRepeat || thuRepeat || friRepeat || satRepeat || sunRepeat))) {
      Utils.showToast(getApplicationContext(), this.getString(R.string.noSelectReapt));
      return;
    }
    // Stores the master switch, the mask and the list locally before sending, so the screen shows
    // the same values when opened again.
    drinkManager.setEnableDrind(enable);
    drinkManager.setWeekDrinkRepeat(weekRepeat);
    drinkManager.saveDrinkInfo();
    WriteStreamAppend.writeKeyedLog(TAG, " 设置的 drinkList: " + new Gson().toJson(drinks));
    LogUtil.logDebugWithTag(TAG, " 设置的 drinkList: " + new Gson().toJson(drinks));
    HardSdk.getInstance().setDrinkInfo(drinks);
    // The dialog stays up until the callback's completion branch dismisses it and finishes the
    // screen.
    CustomProgressDialog.show(DrinkActivity.this, true);
  }

  private void onBackClick(View view) {
    finish();
  }

  /**
   * Binds each Drink to a row that shows its time, an on/off switch and an icon chosen by its
   * serial.
   */
  public class DrinkAdapter extends BaseQuickAdapter<Drink, BaseViewHolder> {
    public DrinkAdapter(@Nullable List<Drink> data) {
      super(R.layout.drink_item, data);
    }

    private void setDrinkEnabled(Drink drink, CompoundButton buttonView, boolean isChecked) {
      // Only a change made by the user's press is accepted. Changes from setChecked while a row is
      // bound, including on recycled rows that still carry the previous item's listener, are
      // ignored.
      if (!buttonView.isPressed()) {
        return;
      }
      drink.isEnable = isChecked;
      notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Drink item) {
      helper.setText(R.id.txtTime, item.time);
      // The check state is set before the new listener is attached, which is why setDrinkEnabled
      // needs its pressed guard.
      helper.setChecked(R.id.right_img, item.isEnable);
      ((SwitchCompat) helper.getView(R.id.right_img)).setOnCheckedChangeListener((buttonView, isChecked) ->
              setDrinkEnabled(item, buttonView, isChecked));
      // Serials 0 to 7 map to eight icons; any other serial leaves the icon's background as it
      // was.
      switch (item.serial) {
        case 0:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon1);
          break;
        case 1:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon2);
          break;
        case 2:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon3);
          break;
        case 3:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon4);
          break;
        case 4:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon5);
          break;
        case 5:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon6);
          break;
        case 6:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon7);
          break;
        case 7:
          helper.setBackgroundRes(R.id.iv, R.mipmap.beishui_icon8);
          break;
      }

    }
  }
}
