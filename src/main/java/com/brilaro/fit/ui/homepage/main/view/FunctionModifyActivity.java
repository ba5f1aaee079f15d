/*
 * Lets the user choose which function entries are selected and in what order. The selected and
 * all-page type lists are read from AppArgs as dash-separated numbers and parsed into
 * FunctionItems. Every all-page token missing from the selected string becomes an unselected item.
 * Two two-column grids show the lists: tapping an item's ivAddItem view moves it between the
 * shared selectedItems and unselectedItems lists, and the selected grid can also be reordered by
 * dragging. The views must be bound before initData runs, and initData assigns both adapters
 * before any click handler uses them. Every onPause writes both lists back to AppArgs as
 * dash-joined type strings.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.FunctionItem;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both adapters are inner classes so their click handlers can change the activity's lists,
 * adapters and divider directly.
 */
public class FunctionModifyActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rcyNotSelected)
    RecyclerView rcyNotSelected;
    @BindView(R.id.viewLine)
    View viewLine;
    /**
     * Ordered list behind the upper, draggable grid; this same object is handed to
     * EditFunctionAdpater and joined in onPause, so its current order is what gets saved.
     */
    List<FunctionItem> selectedItems;


    /**
     * Items from the all-page string that are absent from the selected string; items removed from
     * the selected grid are inserted at its front.
     */
    List<FunctionItem> unselectedItems;

    /**
     * Assigned in onCreate before initData runs, and reused in onPause to store both joined type
     * strings.
     */
    AppArgs appArgs;
    /**
     * 全部功能页数
     **/
    int pageCount = 5;
    boolean modified = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar with dark icons is requested; when setStatusBarDarkTheme
        // reports it could not apply the dark theme, a solid status bar colour is set instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_home_fun_modify);
        // Binding must follow setContentView and precede initData, which uses toolbar, both
        // RecyclerViews and viewLine.
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        initData();


    }

    private void initData() {

        // Parses the stored selected string in order; for example "5-2-3" becomes the step, sleep
        // and heart items.
        selectedItems = parseFunctions(AppArgs.getInstance(getApplicationContext()).getSelectedPage());

        // The raw tokens are split again so membership can be tested on the strings themselves
        // rather than on parsed items.
        String[] selectedPage = AppArgs.getInstance(getApplicationContext()).getSelectedPage().split("-");
        String[] allPage = AppArgs.getInstance(getApplicationContext()).getAllPage().split("-");

        // pageCount is the number of all-page tokens; the click handlers compare list sizes
        // against it to decide whether the divider is shown.
        pageCount = allPage.length;

        List<String> selectList = Arrays.asList(selectedPage);
        String unselectPageStr = "";
        // Keeps all-page order while collecting the missing tokens; for example all "5-2-3-6" with
        // selected "2-6" gives "5-3-".
        for (String str : allPage) {
            if (!selectList.contains(str)) {
                unselectPageStr += str + "-";
            }
        }

        // Drops the trailing dash; when every token is selected the string stays empty and
        // parseFunctions returns an empty list.
        if (unselectPageStr.endsWith("-"))
            unselectPageStr = unselectPageStr.substring(0, unselectPageStr.length() - 1);
        unselectedItems = parseFunctions(unselectPageStr);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcyNotSelected.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // With every function already selected there is nothing below to separate, so the divider
        // starts hidden.
        if (selectedItems.size() == allPage.length) {
            viewLine.setVisibility(View.GONE);
        }
        // Each adapter receives the activity's own list, so the click handlers change the field
        // and then refresh through setNewData or notifyDataSetChanged.
        unSelectAdapter = new UnSelectFunctionAdapter(unselectedItems);
        rcyNotSelected.setAdapter(unSelectAdapter);
        editAdapter = new EditFunctionAdpater(selectedItems);
        mRecyclerView.setAdapter(editAdapter);

        // The drag callback is built on editAdapter, so only the selected grid can be reordered by
        // dragging.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(editAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Drag starts from the item_layout view, and true is passed as enableDragItem's long-press
        // flag.
        editAdapter.enableDragItem(itemTouchHelper, R.id.item_layout, true);
        editAdapter.setOnItemDragListener(new OnItemDragListener() {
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


    }

    /**
     * Joins item types with dashes in list order, the reverse of parseFunctions; for example types
     * 5, 2, 11 give "5-2-11", and a null or empty list gives an empty string.
     */
    private String joinTypes(List<FunctionItem> mSelectedItems) {
        String typeStr = "";
        if (mSelectedItems != null) {

            for (FunctionItem info : mSelectedItems) {
                typeStr += info.getType() + "-";

            }
            if (typeStr.endsWith("-"))
                typeStr = typeStr.substring(0, typeStr.length() - 1);
        }

        return typeStr;
    }

    /**
     * Turns a dash-separated type string into FunctionItems in the same order, pairing each
     * recognised type with its icon and title. Null or empty input gives an empty list. The return
     * type is a raw List that callers assign to List<FunctionItem>.
     */
    private List parseFunctions(String str) {
        List<FunctionItem> temp = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split("-");
            for (String type : strings) {
                int typeValue;
                try {
                    // A non-numeric token, including the empty token produced by a doubled dash
                    // such as "5--2", is skipped instead of aborting the whole parse.
                    typeValue = Integer.valueOf(type);

                } catch (NumberFormatException e) {
                    continue;
                }
                // Only types 5, 2, 3, 6, 7, 8, 10 and 11 produce items, and any other number is
                // dropped, so "5-4-2" yields two items. The icon choices in both adapters' convert
                // methods repeat this mapping and must stay in step with it.
                if (typeValue == 5) {
                    FunctionItem item = new FunctionItem(5, R.mipmap.item_step, getString(R.string.excise));
                    temp.add(item);

                } else if (typeValue == 2) {
                    FunctionItem item = new FunctionItem(2, R.mipmap.item_sleep, getString(R.string.sleep));
                    temp.add(item);
                } else if (typeValue == 3) {
                    FunctionItem item = new FunctionItem(3, R.mipmap.item_heart, getString(R.string.heart));
                    temp.add(item);
                } else if (typeValue == 6) {
                    FunctionItem item = new FunctionItem(6, R.mipmap.item_bloodpressure, getString(R.string.bloodPressure));
                    temp.add(item);
                } else if (typeValue == 7) {
                    FunctionItem item = new FunctionItem(7, R.mipmap.item_oxygen, getString(R.string.oxygen));
                    temp.add(item);
                } else if (typeValue == 8) {
                    FunctionItem item = new FunctionItem(8, R.mipmap.tiwen_autoicon, getString(R.string.tiwen));
                    temp.add(item);
                } else if (typeValue == 10) {
                    FunctionItem item = new FunctionItem(10, R.mipmap.shenglizhouqi_icon, getString(R.string.shengliZhouqi));
                    temp.add(item);
                } else if (typeValue == 11) {
                    FunctionItem item = new FunctionItem(11, R.mipmap.item_weight, getString(R.string.weight));
                    temp.add(item);
                }


            }
        }

        return temp;
    }

    /**
     * Saving happens on every pause, including the one that follows finish() from the back icon,
     * so there is no separate save action; the selected string keeps the current drag order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebugWithTag("First ", " onPause...");

        String selectStr = joinTypes(selectedItems);
        String allSelectedPage = joinTypes(unselectedItems);
        appArgs.setSelectedPage(selectStr);
        appArgs.setUnSelectedPage(allSelectedPage);
        LogUtil.logDebugWithTag("First ", " ondestry...");


    }


    /**
     * Adapter for the selected grid: each cell shows a delete badge, and tapping its ivAddItem
     * view moves the item to the unselected grid.
     */
    public class EditFunctionAdpater extends BaseItemDraggableAdapter<FunctionItem, BaseViewHolder> {


        public EditFunctionAdpater(List<FunctionItem> selectedItems) {
            super(R.layout.item_unselectfunction, selectedItems);
        }


        @Override
        protected void convert(BaseViewHolder helper, FunctionItem item) {

            if (item.getType() == 5) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_step);
            } else if (item.getType() == 2) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_sleep);
            } else if (item.getType() == 3) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_heart);
            } else if (item.getType() == 6) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_bloodpressure);
            } else if (item.getType() == 7) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_oxygen);
            } else if (item.getType() == 8) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.tiwen_autoicon);
            }else if (item.getType() == 10) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.shenglizhouqi_icon);
            }else if (item.getType() == 11) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_weight);
            }
            helper.setImageResource(R.id.ivFunction, R.mipmap.home_circle_del);

            helper.setText(R.id.tv_name, item.getTitle());

            // 删除功能
            helper.setOnClickListener(R.id.ivAddItem, v -> {
                // The item is taken out of selectedItems and inserted at index 0 of
                // unselectedItems, so the most recently removed function appears first below.
                modified = true;
                selectedItems.remove(item);
                unselectedItems.add(0, item);
                // The unselected adapter is refreshed with the same list, and then this adapter
                // redraws its own shortened data.
                unSelectAdapter.setNewData(unselectedItems);
                notifyDataSetChanged();

                // The divider hides once every function is unselected, that is, once the selected
                // grid is empty; with pageCount 4 it hides when the fourth item is removed.
                if (unselectedItems.size() == pageCount) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Assigned in initData before any grid can be tapped; each adapter's click handler refreshes
     * the other adapter through these fields.
     */
    UnSelectFunctionAdapter unSelectAdapter;
    EditFunctionAdpater editAdapter;


    /**
     * Adapter for the unselected grid: it uses the same cell layout, but shows an add badge, and a
     * tap appends the item to the selected list.
     */
    public class UnSelectFunctionAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {

        public UnSelectFunctionAdapter(@Nullable List<FunctionItem> data) {
            super(R.layout.item_unselectfunction, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionItem item) {

            if (item.getType() == 5) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_step);
            } else if (item.getType() == 2) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_sleep);
            } else if (item.getType() == 3) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_heart);
            } else if (item.getType() == 6) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_bloodpressure);
            } else if (item.getType() == 7) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_oxygen);
            } else if (item.getType() == 8) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.tiwen_autoicon);
            }else if (item.getType() == 10) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.shenglizhouqi_icon);
            }else if (item.getType() == 11) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_weight);
            }
            helper.setImageResource(R.id.ivFunction, R.mipmap.home_cicle_add);
            helper.setText(R.id.tv_name, item.getTitle());

            helper.setOnClickListener(R.id.ivAddItem, v -> addItem(item, v));
        }

        // 添加功能
        private void addItem(FunctionItem item, View v) {
            // Appends to the end of selectedItems, so an added function lands after the current
            // order, then removes it from unselectedItems before this adapter redraws.
            modified = true;
            selectedItems.add(item);
            editAdapter.setNewData(selectedItems);
            unselectedItems.remove(item);
            notifyDataSetChanged();
            // The divider hides when every function is selected, the same condition initData
            // checks at start.
            if (selectedItems.size() == pageCount) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Only closes the screen; the lists are stored by the onPause that follows.
     */
    private void onBackClicked(View v) {

        finish();
    }
}
