/*
 * Hosts the home screen: a pager of pages and a horizontal title strip, both built from page codes
 * that AppArgs stores as dash-joined strings (selected, all and unselected), plus a toolbar
 * background that blends between per-page drawables as the pager scrolls. A full-screen popup lets
 * the user move codes between a selected grid and an unselected grid, then saves both strings and
 * rebuilds the pager and titles. When a SyncStatus event reports that syncing has ended, codes 6,
 * 7 and 8 are added to or removed from the stored lists according to the connected device type.
 * The EventBus subscription, the SDK progress callback and the viewCreated flag are set in
 * onCreateView and cleared in onDestroyView, so events only touch views while they exist.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.DeviceBound;
import com.brilaro.fit.eventbus.ExercisePageChange;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.adapter.MyViewPager;
import com.brilaro.fit.ui.adapter.TitlebarListAdapter;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.main.model.HomeViewpagerAdapter;
import com.brilaro.fit.ui.homepage.main.model.TitleAdapter;
import com.brilaro.fit.ui.homepage.main.model.entity.TitleBean;
import com.brilaro.fit.ui.homepage.main.otherinterface.IRecyclerViewItemClickListener;
import com.brilaro.fit.ui.homepage.main.presenter.HomepagePresenter;
import com.brilaro.fit.ui.homepage.main.viewinterface.IHomepageView;
import com.brilaro.fit.ui.widget.view.PageTransitionDrawable;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own page-change listener for the pager and its own item-click listener for
 * the title strip, and it passes scroll and selection events on to the presenter.
 */
public class HomepageFragment extends BaseFragment implements IHomepageView, ViewPager.OnPageChangeListener, IRecyclerViewItemClickListener {
    /**
     * Snapshot of the stored selected string, taken when the popup builds its selected grid;
     * onConfirmSelection compares against it to skip a reload when nothing changed.
     */
    String lastSelectedPage;
    /**
     * Path that onResume deletes from MediaStore and from disk when it is not empty, then resets
     * to "".
     */
    String pendingFilePath = "";
    final String logTag = "HomePageFragment";
    /**
     * Rebuilt by showSelectedTitles with one background per shown page, in page order;
     * onPageScrolled moves it by position and offset.
     */
    private PageTransitionDrawable transitionDrawable;
    View rootView;
    private MyViewPager viewPager;
    private RecyclerView titleListView;
    private HomepagePresenter presenter;
    private TitleAdapter titleAdapter;
    HomeViewpagerAdapter viewpagerAdapter;
    private Toolbar toolbar;
    ImageView shareImage;
    /**
     * Non-null only while a popup exists; restoreWindowAlpha sets it back to null so the next
     * share click builds a fresh popup from the stored strings.
     */
    private PopupWindow popupWindow;
    ProgressBar progressBar;

    private FragmentManager childFragmentManager;

    /**
     * Puts a dash after every item, so ["1","2"] becomes "1-2-" and an empty list becomes "".
     * String.split drops trailing empty strings, so "1-2-".split("-") gives back ["1","2"].
     */
    private String joinStrings(List<String> items) {
        String joined = "";
        for (String item : items) {
            joined = joined + item + "-";
        }
        return joined;
    }

    /**
     * Same dash format as joinStrings, built from each bean's code, so popup edits are stored in
     * the form the split("-") readers expect.
     */
    private String joinTitleKeys(List<TitleBean> list) {
        String joined = "";
        for (TitleBean bean : list) {
            joined = joined + bean.getCode() + "-";
        }
        return joined;
    }
    /**
     * Adjusts the stored page lists for codes 6, 7 and 8 in turn. For an unsupported code it drops
     * the code from the all list, from the unselected list (which sets removed), and from the
     * selection if the stored selection string contains it (which sets added). For a supported
     * code missing from the stored all string it appends the code to the all list, and to the
     * selection if absent (which sets added). For example, with selected "1-2-6-", all
     * "1-2-3-5-6-" and unselected "3-5-" on a device supporting none of the three codes, it saves
     * all "1-2-3-5-" and selected "1-2-", leaves unselected alone and refreshes the pages.
     */
    private void filterPagesByDevice() {
        String deviceType = AppArgs.getInstance(getContext()).getRealDeviceType();
        AppArgs appArgs = AppArgs.getInstance(getContext());

        boolean removed = false;
        boolean added = false;
        // With no device type stored, nothing is checked and the lists stay as they are.
        if (!TextUtils.isEmpty(deviceType)) {
            String selectedPages = AppArgs.getInstance(getContext()).getSelectedPage();

            // Work on mutable copies of the three stored lists; each check reads the stored
            // strings again, and only the decision block at the end writes them back.
            String[] selected = selectedPages.split("-");
            String[] all = AppArgs.getInstance(getContext()).getAllPage().split("-");
            String[] unselected = AppArgs.getInstance(getContext()).getUnSelectedPage().split("-");

            List<String> selectedList = new ArrayList<>(Arrays.asList(selected));
            List<String> allList = new ArrayList<>(Arrays.asList(all));
            List<String> unselectedList = new ArrayList<>(Arrays.asList(unselected));

            LogUtil.logDebugWithTag("HomePageFragment", "selectedPageList " + new Gson().toJson(selectedList) + " \n 全部allPageList：" + new Gson().toJson(allList));

            if (!FunctionUiUtils.isBloodPressureSupported(getContext(), deviceType)) {
                int allIndex = allList.indexOf("6");
                // The unselected list is trimmed only when the code was in the all list, and only
                // that removal sets removed; removing the code from the all list alone does not
                // set it.
                if (allIndex >= 0) {
                    allList.remove(allIndex);
                    int unselectedIndex = unselectedList.indexOf("6");
                    if (unselectedIndex >= 0) {
                        unselectedList.remove(unselectedIndex);
                        removed = true;
                    }
                }

                // This is a substring test on the stored string, not a lookup in selectedList, so
                // it stays true for later checks even after selectedList has been edited.
                String storedSelection = appArgs.getSelectedPage();
                if (storedSelection.contains("6")) {
                    LogUtil.logDebugWithTag("HomePageFragment", "不支持血压 selectIndex2: " + allIndex);

                    WriteStreamAppend.writeLog("HomePageFragment" + "不支持血压 selectIndex2: " + allIndex);
                    int selectedIndex = selectedList.indexOf("6");
                    if (selectedIndex >= 0) {
                        selectedList.remove(selectedIndex);
                    }
                    added = true;
                }
            } else {
                // Only codes missing from the stored all string are added, which keeps repeated
                // sync events from appending duplicates.
                String allPages = appArgs.getAllPage();
                if (!allPages.contains("6")) {
                    allList.add("6");
                    if (!appArgs.getSelectedPage().contains("6")) {
                        selectedList.add("6");
                    }
                    added = true;
                }
            }

            // Same steps as the check for code 6, applied to code 7.
            if (!FunctionUiUtils.isBloodOxygenSupported(getContext(), deviceType)) {
                int allIndex = allList.indexOf("7");
                if (allIndex >= 0) {
                    allList.remove(allIndex);
                    int unselectedIndex = unselectedList.indexOf("7");
                    if (unselectedIndex >= 0) {
                        unselectedList.remove(unselectedIndex);
                        removed = true;
                    }
                }

                String storedSelection = appArgs.getSelectedPage();
                if (storedSelection.contains("7")) {
                    LogUtil.logDebugWithTag("HomePageFragment", "不支持血氧");
                    int selectedIndex = selectedList.indexOf("7");
                    if (selectedIndex >= 0) {
                        selectedList.remove(selectedIndex);
                    }
                    added = true;
                }
            } else {
                String allPages = appArgs.getAllPage();
                if (!allPages.contains("7")) {
                    allList.add("7");
                    if (!appArgs.getSelectedPage().contains("7")) {
                        selectedList.add("7");
                    }
                    added = true;
                }
            }

            // Same steps again for code 8.
            if (!FunctionUiUtils.isTempSupported(getContext(), deviceType)) {
                int allIndex = allList.indexOf("8");
                if (allIndex >= 0) {
                    allList.remove(allIndex);
                    int unselectedIndex = unselectedList.indexOf("8");
                    if (unselectedIndex >= 0) {
                        unselectedList.remove(unselectedIndex);
                        removed = true;
                    }
                }

                String storedSelection = appArgs.getSelectedPage();
                if (storedSelection.contains("8")) {
                    LogUtil.logDebugWithTag("HomePageFragment", "不支持体温");
                    int selectedIndex = selectedList.indexOf("8");
                    if (selectedIndex >= 0) {
                        selectedList.remove(selectedIndex);
                    }
                    added = true;
                }
            } else {
                String allPages = appArgs.getAllPage();
                if (!allPages.contains("8")) {
                    allList.add("8");
                    if (!appArgs.getSelectedPage().contains("8")) {
                        selectedList.add("8");
                    }
                    added = true;
                }
            }

            // Any change to the selection saves the all-pages and selected lists, and the
            // unselected list when it changed, and rebuilds the pager. If the selection would end
            // up empty, code "0" is stored so the saved string is never blank.
            if (added) {
                if (selectedList.size() == 0) {
                    selectedList.add("0");
                }
                appArgs.setAllPage(joinStrings(allList));
                appArgs.setSelectedPage(joinStrings(selectedList));
                if (removed) {
                    appArgs.setUnSelectedPage(joinStrings(unselectedList));
                }
            } else if (removed) {
                appArgs.setAllPage(joinStrings(allList));
                appArgs.setUnSelectedPage(joinStrings(unselectedList));
                return;
            } else {
                return;
            }
            // Reached only when the selection changed; it reloads the pager fragments and titles
            // from the selected string that was just saved.
            refreshPages();
        }
    }

    /**
     * Builds the beans for one popup grid. With true it takes the codes of the stored selection;
     * with false it takes the codes of the all string that are not in the selection, ignoring the
     * stored unselected string. Codes without a case here, such as "0", yield no bean, so a
     * selection of only "0" gives an empty grid.
     */
    private List<TitleBean> buildTitleBeans(boolean selected) {
        String[] codes;
        List<TitleBean> list = new ArrayList<>();
        if (selected) {
            // Must be read here because onConfirmSelection uses it to decide whether to reload; it
            // is only refreshed when the popup opens.
            lastSelectedPage = AppArgs.getInstance(getContext()).getSelectedPage();
            codes = AppArgs.getInstance(getContext()).getSelectedPage().split("-");
        } else {
            String[] select = AppArgs.getInstance(getContext()).getSelectedPage().split("-");
            LogUtil.logDebugWithTag("HomePageFragment", "选中：" + new Gson().toJson(select));
            String[] all = AppArgs.getInstance(getContext()).getAllPage().split("-");
            List<String> unSelectList = new ArrayList<>();
            List<String> selectedCodes = Arrays.asList(select);
            // Keeps the order of the all string, so a grid for all "1-2-3-5-" and selected "2-"
            // lists 1, 3, 5.
            for (String code : all) {
                if (!selectedCodes.contains(code)) {
                    unSelectList.add(code);
                }
            }
            LogUtil.logDebugWithTag("HomePageFragment", " 未选中：" + new Gson().toJson(unSelectList));
            codes = unSelectList.toArray(new String[unSelectList.size()]);
        }

        for (String code : codes) {
            if (code.equals("1")) {
                list.add(new TitleBean(1, R.mipmap.paobutitle_s, getString(R.string.sport), selected));
            } else if (code.equals("2")) {
                list.add(new TitleBean(2, R.mipmap.yueliangtitle_s, getString(R.string.sleep), selected));
            } else if (code.equals("3")) {
                list.add(new TitleBean(3, R.mipmap.xinvltitle_s, getString(R.string.health), selected));
            } else if (code.equals("5")) {
                list.add(new TitleBean(5, R.mipmap.bianjishuju, getString(R.string.logexcise), selected));
            } else if (code.equals("6")) {
                list.add(new TitleBean(6, R.mipmap.pressure_select_icon2, getString(R.string.bloodPressure), selected));
            } else if (code.equals("7")) {
                list.add(new TitleBean(7, R.mipmap.bloodoxygen_select_icon2, getString(R.string.oxygen), selected));
            } else if (code.equals("8")) {
                list.add(new TitleBean(8, R.mipmap.tem_select_icon2, getString(R.string.wendu), selected));
            }
        }
        return list;
    }

    /**
     * Needs bindViews to have run first. The pager adapter and the title strip are both built from
     * the same stored selection string, and a title position is used directly as a pager index.
     */
    private void initViews() {
        childFragmentManager =getChildFragmentManager();

        viewpagerAdapter = new HomeViewpagerAdapter(childFragmentManager, AppArgs.getInstance(getContext()).getSelectedPage());
        viewPager.setAdapter(viewpagerAdapter);
        // Keeps up to six pages on each side of the current one alive instead of recreating their
        // fragments on swipe.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(this);
        titleAdapter = new TitleAdapter(getContext());
        // Must come after the TitleAdapter is created, since showSelectedTitles reads its selected
        // position and sets its beans.
        showSelectedTitles(AppArgs.getInstance(getContext()).getSelectedPage());
        titleAdapter.setOnItemClickListener(this);
        titleListView.setAdapter(titleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        titleListView.setLayoutManager(layoutManager);
        titleListView.setItemAnimator(new DefaultItemAnimator());

        // The page-change callbacks call the presenter, so it is created before setCurrentItem(0).
        presenter = new HomepagePresenter(this);
        viewPager.setCurrentItem(0);
        shareImage.setOnClickListener(v -> onShareClick(v));
    }

    /**
     * Looks up every view that initViews and the callbacks use; each must be present in
     * fragment_homepage.
     */
    private void bindViews(View view) {
        viewPager = view.findViewById(R.id.homepage_viewpager);
        titleListView = view.findViewById(R.id.titleListView);
        toolbar = view.findViewById(R.id.homepage_toolbar);
        shareImage = view.findViewById(R.id.ivShare);
        progressBar = view.findViewById(R.id.progressBar);

    }
    /**
     * Ignores clicks while a popup is already showing.
     */
    private void onShareClick(View view) {
        if (!popupShowing) {
            showTitlePopup(view);
        }
    }
    /**
     * Dismiss listener of the popup. It restores full window alpha and the share icon, and clears
     * both popup fields so the next click can build a new popup.
     */
    private void restoreWindowAlpha(WindowManager.LayoutParams params) {
        popupWindow = null;
        popupShowing = false;
        params.alpha = 1.0f;
        shareImage.setVisibility(View.VISIBLE);
        getActivity().getWindow().addFlags(2);
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Moves the tapped bean from the selected grid to the unselected grid and marks it unselected.
     * At least one page must stay selected: with a single bean left it shows a toast and changes
     * nothing. Nothing is saved until the confirm button is pressed.
     */
    private void deselectTitle(List<TitleBean> selectedList, List<TitleBean> unselectedList, TitlebarListAdapter selectAdapter, TitlebarListAdapter unselectAdapter, AdapterView<?> adapterView, View view, int position, long id) {
        if (selectedList.size() <= 1) {
            Utils.showToast(getContext(), getString(R.string.reminOne));
            return;
        }
        TitleBean bean = selectedList.get(position);
        bean.setSelected(false);
        unselectedList.add(selectedList.get(position));
        selectedList.remove(position);
        selectAdapter.notifyDataSetChanged();
        unselectAdapter.notifyDataSetChanged();
    }

    /**
     * Wired with the lists swapped, so its first list is the unselected grid's list: the tapped
     * bean is marked selected and moved to the selected grid. Both adapters are notified, so the
     * order they are passed in does not matter.
     */
    private static void selectTitle(List<TitleBean> selectedList, List<TitleBean> unselectedList, TitlebarListAdapter selectAdapter, TitlebarListAdapter unselectAdapter, AdapterView<?> adapterView, View view, int position, long id) {
        TitleBean bean = selectedList.get(position);
        bean.setSelected(true);
        unselectedList.add(selectedList.get(position));
        selectedList.remove(position);
        selectAdapter.notifyDataSetChanged();
        unselectAdapter.notifyDataSetChanged();
    }

    /**
     * Saves both grids in grid order, so reordering also counts as a change. The popup is always
     * dismissed, which triggers restoreWindowAlpha. The pager and titles are rebuilt only when the
     * new selected string differs from the snapshot taken when the popup opened.
     */
    private void onConfirmSelection(List<TitleBean> selectedList, List<TitleBean> unselectedList, View view) {
        String selectedStr = joinTitleKeys(selectedList);
        String unselectedStr = joinTitleKeys(unselectedList);
        AppArgs.getInstance(getContext()).setSelectedPage(selectedStr);
        AppArgs.getInstance(getContext()).setUnSelectedPage(unselectedStr);
        if (selectedStr.equals(lastSelectedPage)) {
            popupWindow.dismiss();
        } else {
            popupWindow.dismiss();
            refreshPages();
        }

    }

    /**
     * Rebuilds both views from the stored selection, so callers must save the new string before
     * calling this.
     */
    private void refreshPages() {
        viewpagerAdapter.reloadFragments(AppArgs.getInstance(getContext()).getSelectedPage());
        showSelectedTitles(AppArgs.getInstance(getContext()).getSelectedPage());

    }

    /**
     * Builds the title beans (id 100 plus the code) and a parallel list of toolbar backgrounds, in
     * the order of the codes. The first bean is highlighted only when the adapter's selected
     * position is 0 and the first code is recognised, since index counts codes, not beans. For
     * example, with position 0 and "1-3-", bean 101 is highlighted; with position 3 and "1-2-",
     * the block below highlights the last bean, 102.
     */
    private void showSelectedTitles(String selectedPages) {
        boolean found = false;
        List<TitleBean> beans = new ArrayList<>();
        String[] pages = selectedPages.split("-");
        int index = 0;
        List<Drawable> drawables = new ArrayList<>();
        // split on "" or "-" alone still yields at least one element or an empty array; pages[0]
        // needs at least one element, which a non-empty stored string without a leading dash
        // gives.
        String firstPage = pages[0];
        LogUtil.logDebugWithTag("HomePageFragment", "showSelectTitleItem num: " + firstPage);
        for (String page : pages) {
            if (page.equals("1")) {
                beans.add(new TitleBean(101, R.mipmap.paobu_us, R.mipmap.paobut_s, "运动", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_active));
            } else if (page.equals("2")) {
                beans.add(new TitleBean(102, R.mipmap.yueliang_us, R.mipmap.yueliangt_s, "睡眠", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_sleep));
            } else if (page.equals("3")) {
                beans.add(new TitleBean(103, R.mipmap.xinvl_us, R.mipmap.xinvlt_s, "健康", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_heart));
            } else if (page.equals("5")) {
                beans.add(new TitleBean(105, R.mipmap.duanlianweixuanzhong, R.mipmap.duanlian, "锻炼", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_excise));
            } else if (page.equals("8")) {
                beans.add(new TitleBean(108, R.mipmap.tem_noselect_icon, R.mipmap.tem_select_icon, "体温", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_tiwen));
            } else if (page.equals("6")) {
                beans.add(new TitleBean(106, R.mipmap.pressure_noselect_icon, R.mipmap.pressure_select_icon, "血压", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_bp));
            } else if (page.equals("7")) {
                beans.add(new TitleBean(107, R.mipmap.bloodoxygen_noselect_icon, R.mipmap.bloodoxygen_select_icon, "血氧", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_oxy));
            }
            if (titleAdapter.getSelectedPosition() == 0 && index == 0 && page.equals(firstPage) && index < beans.size()) {
                beans.get(index).setSelected(true);
            }
            index++;
        }
        // Otherwise the previous selected position is kept, clamped to the last bean if the new
        // list is shorter. A default sport bean is added, and selected, if no code was recognised.
        if (titleAdapter.getSelectedPosition() != 0 || beans.size() == 0) {
            if (beans.size() == 0) {
                beans.add(new TitleBean(101, R.mipmap.paobu_us, R.mipmap.paobut_s, "运动", found));
                drawables.add(getResources().getDrawable(R.drawable.grdbg_active));
            }
            if (titleAdapter.getSelectedPosition() >= beans.size()) {
                beans.get(beans.size() - 1).setSelected(true);
            } else {
                beans.get(titleAdapter.getSelectedPosition()).setSelected(true);
            }
        }
        // The adapter is set again so the RecyclerView rebinds with the new beans.
        titleAdapter.setBeans(beans);
        titleListView.setAdapter(titleAdapter);
        Drawable[] backgrounds = new Drawable[drawables.size()];
        drawables.toArray(backgrounds);
        // Backgrounds keep the same order as the title beans, which keeps each page's position
        // matched to its drawable.
        transitionDrawable = new PageTransitionDrawable(backgrounds);
        toolbar.setBackground(transitionDrawable);
    }

    /**
     * True only between onCreateView and onDestroyView; sync events arriving outside that window
     * are ignored.
     */
    boolean viewCreated;
     /**
      * Drives the progress bar from SDK results. For code 501 the value must be an Integer: 40
      * shows the bar at 40, while 90 or more hides it. Code 56 shows the bar, codes 199, 19, 999
      * and 357 hide it, and any other code is ignored.
      */
     SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int resultCode, boolean success, Object value) {
            if (resultCode == 501) {
                int progress = (int) value;
                progressBar.setProgress(progress);
                if (progress >= 90) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == 56) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (resultCode == 199) {
                progressBar.setVisibility(View.GONE);
            } else if (resultCode == 19) {
                progressBar.setVisibility(View.GONE);
            } else if (resultCode == 999) {
                progressBar.setVisibility(View.GONE);
            } else if (resultCode == 357) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Builds and shows the page-picker popup only when none exists. The two grids get fresh bean
     * lists, and the click lambdas share those lists, so moves persist until the confirm button
     * saves them. The activity window is dimmed to alpha 0.4 with window flag 2 while the popup is
     * up, and the dismiss listener restores it.
     */
    void showTitlePopup(View view) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_titlebar, null);
            // Tapping the popup's background layer dismisses it without saving.
            contentView.findViewById(R.id.rlBackground).setOnClickListener(v -> dismissPopup(v));

            popupWindow = new PopupWindow(getContext());
            // -1 is MATCH_PARENT for width and height, so the popup covers the screen.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(contentView);
            GridView selectView = contentView.findViewById(R.id.selectGridView);
            GridView unSelectView = contentView.findViewById(R.id.unSelectGridView);

            List<TitleBean> selectedTitleBeans = buildTitleBeans(true);
            List<TitleBean> unSelectedTitleBeans = buildTitleBeans(false);
            TitlebarListAdapter selectedAdapter = new TitlebarListAdapter(getContext(), selectedTitleBeans);
            TitlebarListAdapter unSelectedAdapter = new TitlebarListAdapter(getContext(), unSelectedTitleBeans);
            selectView.setAdapter(selectedAdapter);
            unSelectView.setAdapter(unSelectedAdapter);
            WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
            wlBackground.alpha = 0.4f;
            getActivity().getWindow().addFlags(2);
            getActivity().getWindow().setAttributes(wlBackground);
            popupWindow.setOnDismissListener(() -> restoreWindowAlpha(wlBackground));
            shareImage.setVisibility(View.INVISIBLE);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Anchored below the share icon and shifted up by 24dp; the icon is hidden meanwhile
            // and shown again on dismiss.
            popupWindow.showAsDropDown(shareImage, 0, -DensityUtils.dip2px(24.0f));
            popupShowing = true;
            selectView.setOnItemClickListener((adapterView, itemView, position, id) -> deselectTitle(selectedTitleBeans, unSelectedTitleBeans, selectedAdapter, unSelectedAdapter, adapterView, itemView, position, id));
            unSelectView.setOnItemClickListener((adapterView, itemView, position, id) -> selectTitle(unSelectedTitleBeans, selectedTitleBeans, selectedAdapter, unSelectedAdapter, adapterView, itemView, position, id));
            contentView.findViewById(R.id.txt).setOnClickListener(v -> onConfirmSelection(selectedTitleBeans, unSelectedTitleBeans, v));
        }
    }
   /**
    * Set when the popup is shown and cleared in restoreWindowAlpha; onShareClick checks it.
    */
   boolean popupShowing;

    /**
     * Runs the device filter only once both the event and the app-wide flag report that no sync is
     * in progress.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
 if(!viewCreated){
     return;
 }
        if (!syncStatus.isSync && !MyApplication.isSyncing) {
            filterPagesByDevice();
        }
    }

    /**
     * The view is inflated with a null parent. bindViews must run before initViews. viewCreated is
     * set last, after the EventBus and SDK registrations.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage, null);
        EventBus.getDefault().register(this);
        bindViews(rootView);
        initViews();

        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        viewCreated=true;
        return rootView;

    }
    /**
     * Undoes each registration made in onCreateView, so events and SDK results stop reaching views
     * that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        viewCreated=false;
    }

    /**
     * position is the left page index and offset its scrolled fraction between 0 and 1; the
     * toolbar background uses both to blend between the two pages' drawables.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        presenter.onPageScrolled(position,offset,offsetPixels);
        this.transitionDrawable.setPosition(position);
        this.transitionDrawable.setDegree(offset);
    }

    /**
     * Highlights the matching title first, then passes the selection to the presenter.
     */
    @Override
    public void onPageSelected(int position) {
        notifyPageChanged(position);
        presenter.onPageSelected(position);

    }

    private void notifyPageChanged(final int position) {
        presenter.selectTitle(titleAdapter,position);

    }


    @Override
    public void onPageScrollStateChanged(int state) {
        presenter.onPageScrollStateChanged(state);

    }

    @Override
    public void onStart(){
        super.onStart();
    }
    /**
     * Runs on every resume; the path is cleared after deletion so the same file is removed only
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!pendingFilePath.equals("")) {

            String where = MediaStore.Images.Media.DATA + "=?";
            // Removes the MediaStore row whose DATA column equals the path, then the file itself.
            getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{pendingFilePath});
            Utils.deleteFile(pendingFilePath);
            pendingFilePath = "";

        }
    }

    /**
     * Dismissing the popup runs its dismiss listener, which resets the popup state.
     */
    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

    /**
     * Moves the pager to the index given by the event; the resulting onPageSelected updates the
     * title highlight.
     */
    @Subscribe
    public void ExercisePageChange(ExercisePageChange exercisePageChange) {
        viewPager.setCurrentItem(exercisePageChange.page);
    }


    /**
     * A tapped title's position is used as the pager index, which relies on titles and pages
     * following the same selected string.
     */
    @Override
    public void onItemClick(View view, int position) {
        viewPager.setCurrentItem(position);
    }

    @Subscribe
    public void onDeviceBound(DeviceBound bound) {

    }



}
