/*
 * Lets the user choose and order which ring functions are shown, using two two-column grids: the
 * top grid holds the selected functions and can be reordered by dragging, and the bottom grid
 * holds the rest. initLists reads the dash-separated type codes for the selected pages and for all
 * pages from AppArgs, derives the unselected codes as their difference, and turns both into
 * FunctionItem lists via parseFunctions. Tapping an item's button moves it between the two lists
 * through the inner adapters, which share the activity's lists and counters. onPause writes both
 * lists back as dash-separated codes with encodeTypes, so the current state is saved however the
 * screen is left.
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

public class RingFunctionModifyActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rcyNotSelected)
    RecyclerView rcyNotSelected;
    @BindView(R.id.viewLine)
    View viewLine;

    /**
     * Both lists are built once in initLists and then changed in place by the adapters' add and
     * remove handlers; onPause encodes whatever they hold at that moment.
     */
    List<FunctionItem> selectedItems;
    List<FunctionItem> unselectedItems;
    AppArgs appArgs;

    /**
     * Overwritten in initLists with the number of codes in the all-pages string; the adapters
     * compare list sizes against it to decide whether the divider shows.
     */
    int totalFunctionCount = 5;
    EditFunctionAdpater editAdapter;
    UnSelectFunctionAdapter unSelectAdapter;
    boolean modified = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // A fixed status bar color is set only when the dark-text status bar theme cannot be
        // applied.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_home_fun_modify);
        // Fills the @BindView fields; initLists relies on them, so it runs afterwards.
        ButterKnife.bind(this);

        appArgs = AppArgs.getInstance(getApplicationContext());
        toolbar.setOnLeftIconClickEvent(this::onLeftIconClick);

        initLists();
    }

    private void initLists() {
        selectedItems = parseFunctions(AppArgs.getInstance(getApplicationContext()).getRingSelectedPage());

        String selectedPages = AppArgs.getInstance(getApplicationContext()).getRingSelectedPage();
        String[] selectedTypeArray = selectedPages.split("-");

        String[] allPages = AppArgs.getInstance(getApplicationContext()).getAllRingPage().split("-");
        // The grid size counts every code in the all-pages string, whether or not parseFunctions
        // knows it.
        totalFunctionCount = allPages.length;

        // Set difference: with all pages "5-2-3-6" and selected "5-3", the loop builds "2-6-", and
        // the trailing dash is cut to give "2-6".
        String unselectedTypes = "";
        List<String> eelectedTypeArrayList = Arrays.asList(selectedTypeArray);
        for (String item : allPages) {
            if (!eelectedTypeArrayList.contains(item)) {
                unselectedTypes += item + "-";
            }
        }
        if (unselectedTypes.endsWith("-")) {
            unselectedTypes = unselectedTypes.substring(0, unselectedTypes.length() - 1);
        }
        unselectedItems = parseFunctions(unselectedTypes);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcyNotSelected.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // When every page is already selected the unselected grid is empty, so the divider between
        // the grids is hidden.
        if (selectedItems.size() == allPages.length) {
            viewLine.setVisibility(View.GONE);
        }
        unSelectAdapter = new UnSelectFunctionAdapter(unselectedItems);
        rcyNotSelected.setAdapter(unSelectAdapter);

        editAdapter = new EditFunctionAdpater(selectedItems);
        mRecyclerView.setAdapter(editAdapter);

        // Dragging is enabled only on the selected grid: the callback routes touch gestures to
        // editAdapter, and item_layout is the view whose touch starts a drag.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(editAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        editAdapter.enableDragItem(itemTouchHelper, R.id.item_layout, true);
        // The drag callbacks are empty, so nothing extra happens at drag start, move or end.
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
     * Joins item type codes with dashes, the inverse of parseFunctions: types 5 and 2 give "5-2".
     * A null or empty list gives an empty string.
     */
    private String encodeTypes(List<FunctionItem> items) {
        String typeCodes = "";
        if (items != null) {
            for (FunctionItem item : items) {
                typeCodes += item.getType() + "-";
            }
            if (typeCodes.endsWith("-")) {
                typeCodes = typeCodes.substring(0, typeCodes.length() - 1);
            }
        }
        return typeCodes;
    }

    /**
     * Turns a dash-separated code string into items with an icon and a title. Empty or null input
     * yields an empty list. A non-numeric piece is skipped by the NumberFormatException catch, and
     * a number with no branch below is dropped, so "5-x-2-99" gives items for 5 and 2 only, in
     * input order.
     */
    private List parseFunctions(String functions) {
        List<FunctionItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(functions)) {
            String[] typeList = functions.split("-");
            for (String mType : typeList) {
                int type;
                try {
                    type = Integer.valueOf(mType);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (type == 5) {
                    items.add(new FunctionItem(5, R.mipmap.item_step, getString(R.string.excise)));
                } else if (type == 2) {
                    items.add(new FunctionItem(2, R.mipmap.item_sleep, getString(R.string.sleep)));
                } else if (type == 3) {
                    items.add(new FunctionItem(3, R.mipmap.item_heart, getString(R.string.heart)));
                } else if (type == 6) {
                    items.add(new FunctionItem(6, R.mipmap.item_bloodpressure, getString(R.string.bloodPressure)));
                } else if (type == 7) {
                    items.add(new FunctionItem(7, R.mipmap.item_oxygen, getString(R.string.oxygen)));
                } else if (type == 8) {
                    items.add(new FunctionItem(8, R.mipmap.tiwen_autoicon, getString(R.string.tiwen)));
                } else if (type == 10) {
                    items.add(new FunctionItem(10, R.mipmap.shenglizhouqi_icon, getString(R.string.shengliZhouqi)));
                } else if (type == 11) {
                    items.add(new FunctionItem(11, R.mipmap.item_weight, getString(R.string.weight)));
                }
            }
        }
        return items;
    }


    /**
     * Saving in onPause, not only on the back icon, keeps edits however the screen is left;
     * finish() from the toolbar also passes through here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebugWithTag("First ", " onPause...");
        String selectedTypes = encodeTypes(selectedItems);
        String unselectedTypes = encodeTypes(unselectedItems);
        appArgs.setRingSelectedPage(selectedTypes);
        appArgs.setRingUnSelectedPage(unselectedTypes);
        LogUtil.logDebugWithTag("First ", " ondestry...");
    }


    private void onLeftIconClick(View view) {
        this.finish();
    }

    /**
     * Adapter for the selected grid. As a non-static inner class it reaches the activity's lists,
     * counters and the other adapter directly.
     */
    public class EditFunctionAdpater extends BaseItemDraggableAdapter<FunctionItem, BaseViewHolder> {

        public EditFunctionAdpater(List<FunctionItem> data) {
            super(R.layout.item_unselectfunction, data);
        }

        /**
         * Items only come from parseFunctions, so each type hits one of these branches. The delete
         * badge marks the button that moves the item out.
         */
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
            } else if (item.getType() == 10) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.shenglizhouqi_icon);
            } else if (item.getType() == 11) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_weight);
            }
            helper.setImageResource(R.id.ivFunction, R.mipmap.home_circle_del);
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setOnClickListener(R.id.ivAddItem, (view) -> {
                removeFunction(item, view);
            });
        }

        /**
         * Moves the item to the head of the unselected list, hands that list to the other adapter
         * and redraws this grid. The divider hides once every function is unselected.
         */
        private void removeFunction(FunctionItem item, View view) {
            modified = true;
            selectedItems.remove(item);
            unselectedItems.add(0, item);
            unSelectAdapter.setNewData(unselectedItems);
            notifyDataSetChanged();

            if (unselectedItems.size() == totalFunctionCount) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Adapter for the unselected grid, the mirror of EditFunctionAdpater, with an add badge on
     * each item.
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
            } else if (item.getType() == 10) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.shenglizhouqi_icon);
            } else if (item.getType() == 11) {
                helper.setImageResource(R.id.ivIcon, R.mipmap.item_weight);
            }
            helper.setImageResource(R.id.ivFunction, R.mipmap.home_cicle_add);
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setOnClickListener(R.id.ivAddItem, (view) -> {
                addFunction(item, view);
            });
        }

        /**
         * Appends the item to the end of the selected list, so a newly added function lands last
         * in the order. It then removes the item from this list and refreshes both grids. The
         * divider hides once all functions are selected.
         */
        private void addFunction(FunctionItem item, View view) {
            modified = true;
            selectedItems.add(item);
            editAdapter.setNewData(selectedItems);
            unselectedItems.remove(item);
            notifyDataSetChanged();
            if (selectedItems.size() == totalFunctionCount) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }

}
