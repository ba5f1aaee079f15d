/*
 * Lets the user choose and order the functions the connected band shows, by asking the band for
 * its current layout and sending back a new one. onCreate registers hardSdkCallback, sets up both
 * adapters and sends the query. A 522 reply is split into a count and one byte per function, then
 * passed through handleParseResult to parseFunctionList, which fills selectedFunctions and
 * unselectedFunctions. The two adapters move items between those lists, and the selected list can
 * be reordered by dragging. onSaveClick encodes both lists with buildSyncCommand and sends them;
 * 523 and 524 replies report the result, and every handled reply closes the progress dialog.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.databinding.ActivityApporderBinding;
import com.brilaro.fit.entity.FunctionItem;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppOrderManageActivity extends AppCompatActivity {
    ActivityApporderBinding binding;

    // 所有功能名字
    Map<Integer, String> functionNames;

    // 已放到展示位置上的功能（可以进行排序和删除，不能添加）
    List<FunctionItem> selectedFunctions;

    // 未放到展示位置上的功能（可以添加，不能排序）
    List<FunctionItem> unselectedFunctions;

    // 放到展示位置的适配器
    EditFunctionAdpater selectedAdapter;

    // 未放到展示位置的适配器
    UnSelectFunctionAdapter unselectedAdapter;


    /**
     * Only replies whose what is 522, 523, 524 or 19 are acted on here; all others go only to the
     * superclass handler.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback(){
        @Override
        public void onCallbackResult(int what, boolean success, Object object) {
            super.onCallbackResult(what, success, object);
            if (what == 522) {
                CustomProgressDialog.dissmiss();
                String content = (String) object;

                LogUtil.logDebug( " 返回：" + content);

                // The reply is a hex string whose first byte gives the number of function entries;
                // for example, a reply starting "03" yields a count of 3, followed by three
                // two-character entries.
                int dataLen = DigitalTrans.hexStringToAlgorism(content.substring(0,2));
                String functions = content.substring(2);
                handleParseResult(AppOrderManageActivity.this, dataLen, functions);
            }else if(what == 523) {
                Utils.showToast(getApplicationContext(),getString(R.string.setFinish));
                CustomProgressDialog.dissmiss();
            }else if(what == 524){
                Utils.showToast(getApplicationContext(),getString(R.string.setFailed));
                CustomProgressDialog.dissmiss();
            }else if(what == 19){
                CustomProgressDialog.dissmiss();
            }
        }
    };

    // 解析界面功能列表
    private void parseFunctionList(int count, String functions) {

        // Both lists are replaced on every parse, so a repeated 522 reply rebuilds the screen from
        // the band's state instead of appending to it.
        selectedFunctions = new ArrayList<>();

        unselectedFunctions = new ArrayList<>();

        for (int i = 0;i<count;i++) {
            // Entry i occupies hex characters 2i and 2i+1, so functions must hold at least count
            // entries. The characters after the first four of its binary form give the type, which
            // keys functionNames; a type with no entry there gets a null title.
            String function = functions.substring(i*2,i*2+2);
            String binary = DigitalTrans.hexStringToBinary(function);
            int type = DigitalTrans.binaryToAlgorism(binary.substring(4));
            // 最高位为1表示已放到展示位置
            if ("1".equals(binary.substring(0,1)) ) {
                selectedFunctions.add(new FunctionItem(type,0,functionNames.get(type)));
            } else {
                unselectedFunctions.add(new FunctionItem(type,0,functionNames.get(type)));
            }
        }

        // Until the first 522 reply is parsed the lists are null, so this is where the adapters
        // first get data to show.
        selectedAdapter.setNewData(selectedFunctions);
        unselectedAdapter.setNewData(unselectedFunctions);
    }

    // 构造首页界面设置的指令
    private String buildSyncCommand() {
        // count covers real functions only, not the padding bytes added below.
        int count  = selectedFunctions.size() + unselectedFunctions.size();

        String content = "";
        String req = "";
        for (FunctionItem item:selectedFunctions) {
            // Each function becomes one byte: high nibble 1000 if selected or 0000 if not, low
            // nibble the type. Selected type 5 gives 10000101, hex 85, and unselected type 5 gives
            // 05. Selected entries come first, in the list's current order, which is how the drag
            // order reaches the band.
            String type = DigitalTrans.decimal2binary(item.getType(),4);
            content += DigitalTrans.binaryString2hexString(DigitalTrans.decimal2binary(8,4) + type);
        }

        for (FunctionItem item:unselectedFunctions) {
            String type = DigitalTrans.decimal2binary(item.getType(),4);
            content += DigitalTrans.binaryString2hexString(DigitalTrans.decimal2binary(0,4) + type);
        }

        // Pads with 00 bytes until the hex length is a multiple of 28, i.e. 14 bytes per packet;
        // 15 functions give 30 characters, padded to 56. With both lists empty nothing is padded,
        // no packet is built and an empty string is returned.
        while (true) {
            if (content.length()%28 != 0) {
                content += "00";
            } else {
                break;
            }
        }

        LogUtil.logDebug( " 总content: " + content);

        // Each packet payload is 02, then the function count, the packet total and the 1-based
        // packet index as hex, then its 28-character slice. With 56 characters, two packets are
        // concatenated into one command string.
        int orderTotal = content.length()/28;
        for (int i = 1;i<= orderTotal;i++) {
            req += DigitalTrans.getODMCommand2("2c","02" + DigitalTrans.algorismToHEXString(count)
                    + DigitalTrans.algorismToHEXString(orderTotal) + DigitalTrans.algorismToHEXString(i) +
                    content.substring((i-1)*28,(i*28)));
        }
        return req;

    }

    private void initFunctionNames() {
        // Keys 1 to 15 are the type values that fit the 4-bit type field; LinkedHashMap keeps them
        // in insertion order.
        functionNames = new LinkedHashMap<>();
        functionNames.put(1,getString(R.string.stepnum));
        functionNames.put(2,getString(R.string.caloies));
        functionNames.put(3,getString(R.string.distance));
        functionNames.put(4,getString(R.string.exercise));
        functionNames.put(5,getString(R.string.heart));
        functionNames.put(6,getString(R.string.oxygen));
        functionNames.put(7,getString(R.string.sleep));
        functionNames.put(8,getString(R.string.shengliZhouqi));
        functionNames.put(9,getString(R.string.notifacationlist));
        functionNames.put(10,getString(R.string.weather));
        functionNames.put(11,getString(R.string.breathe));
        functionNames.put(12,getString(R.string.jpq));
        functionNames.put(13,getString(R.string.miaobiao));
        functionNames.put(14,getString(R.string.shoudiantong));
        functionNames.put(15,getString(R.string.bloodPressure));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_apporder);
        StatusBarUtil.
                setTranslucentStatus(this);
        if(!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        // 注册手环回调
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);

        initFunctionNames();

        binding.selectRecyleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.unsectRecyleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapters are built before any reply has arrived; parseFunctionList later hands them
        // their data through setNewData.
        unselectedAdapter = new UnSelectFunctionAdapter(unselectedFunctions);

        selectedAdapter =  new EditFunctionAdpater(selectedFunctions);
        binding.selectRecyleView.setAdapter(selectedAdapter);

        // Dragging is enabled only on the selected list, started from the ivToggle view. The drag
        // listener's methods are empty, so the reordering itself is left to the adapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(selectedAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.selectRecyleView);

        selectedAdapter.enableDragItem(itemTouchHelper, R.id.ivToggle, true);

        selectedAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        });

        binding.unsectRecyleView.setAdapter(unselectedAdapter);

        // The dialog stays up until the band answers the query, which is command 2c with payload
        // 01.
        CustomProgressDialog.show(this,true);

        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand2("2c","01"));

        binding.ivSure.setOnClickListener((view) -> {
            onSaveClick(view);
        });

        binding.ivClose.setOnClickListener((view) -> {
            onBackClick(view);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops HardSdk from delivering replies to this activity after it is
        // destroyed.
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
    }


    /**
     * 点击保存按钮
     */
    private void onSaveClick(View view) {

        // Saving needs a connected band and a parsed layout; the null check catches a save pressed
        // before the first 522 reply arrived.
        if(!MyApplication.isDeviceConnected) {
            Utils.showToast(getApplicationContext(),getString(R.string.bracelet_notlink));
            return;
        }
        if (selectedFunctions == null || unselectedFunctions == null) {
            Utils.showToast(getApplicationContext(),getString(R.string.setFailed));
            return;
        }
        CustomProgressDialog.show(this,false);
        String command = buildSyncCommand();
        HardSdk.getInstance().sendCommand(command);
    }

    /**
     * Static entry point the callback uses to run parseFunctionList on the given activity.
     */
    static void handleParseResult(AppOrderManageActivity context, int count, String functions) {
        context.parseFunctionList(count,functions);
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }


    /**
     * 未放到展示位置的适配器
     */
    public class UnSelectFunctionAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {
        public UnSelectFunctionAdapter(@Nullable List<FunctionItem> data) {
            super(R.layout.item_apporder_add,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionItem item) {
            helper.setText(R.id.tv_name,item.getTitle());
            // Tapping the add icon appends the item to the end of the selected list, then removes
            // it from this list and redraws this adapter.
            helper.setOnClickListener(R.id.ivAdd, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFunctions.add(item);
                    selectedAdapter.setNewData(selectedFunctions);

                    unselectedFunctions.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 放到展示位置的适配器
     */
    public class EditFunctionAdpater extends BaseItemDraggableAdapter<FunctionItem, BaseViewHolder> {
        public EditFunctionAdpater(List<FunctionItem> data) {
            super(R.layout.item_apporder, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionItem item) {
            helper.setText(R.id.tv_name,item.getTitle());
            // Tapping the icon sends the item back to the unselected list through
            // moveToUnselected.
            helper.setOnClickListener(R.id.ivIcon, (v)->{
                moveToUnselected(item,v);
            });

        }

        /**
         * Removed items go to the front of the unselected list, so the most recently removed one
         * is listed first; the selected adapter is then redrawn.
         */
        private void moveToUnselected(FunctionItem o, View view) {
            selectedFunctions.remove(o);

            unselectedFunctions.add(0,o);
            unselectedAdapter.setNewData(unselectedFunctions);

            notifyDataSetChanged();
        }

    }

}
