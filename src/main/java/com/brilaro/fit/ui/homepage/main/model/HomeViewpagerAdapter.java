/*
 * Builds the home screen's pager pages from a dash-separated code string, mapping each known code
 * to one fragment type and keeping the fragments in an ordered list. Page titles and item ids both
 * come from each fragment's simple class name, so a fragment type keeps one id across rebuilds.
 * reloadFragments empties the list and notifies the pager, then refills the list on the main
 * thread after a short timer through loadFragments, which reuses any fragment instance already
 * held in the typed fields. notifyDataSetChanged assigns ids and snapshots titles before the pager
 * queries getItemPosition and getItemId.
 */
package com.brilaro.fit.ui.homepage.main.model;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilaro.fit.mvvm.fragment.HealthFragment;
import com.brilaro.fit.mvvm.fragment.SleepFragment;
import com.brilaro.fit.mvvm.fragment.StepFragment;
import com.brilaro.fit.ui.homepage.bloodoxyen.OxygenFragment;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureFragment;
import com.brilaro.fit.ui.homepage.sport.SportFragment;
import com.brilaro.fit.ui.homepage.tiwen.TiwenFragment2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeViewpagerAdapter extends FragmentPagerAdapter {
    /**
     * Ordered pages; every count, title and id lookup reads from this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    int nextItemId = 1;
    /**
     * Maps a fragment's simple class name to its item id. Entries are handed out from nextItemId
     * upward and are never removed, so a name seen before keeps its id after a reload.
     */
    Map<String, Integer> itemIds = new HashMap<>();
    /**
     * Pending delayed refill started by reloadFragments, kept so that a newer reload can cancel
     * it.
     */
    private Disposable reloadDisposable;
    /**
     * Snapshot of page titles taken in notifyDataSetChanged and read by getItemPosition.
     */
    List<String> titles = new ArrayList<>();
    /**
     * Last instance created for each page type; loadFragments hands these back instead of creating
     * new ones.
     */
    StepFragment stepFragment;
    SleepFragment sleepFragment;
    HealthFragment healthFragment;
    SportFragment sportFragment;
    BloodPressureFragment bloodPressureFragment;
    OxygenFragment oxygenFragment;
    TiwenFragment2 tiwenFragment;

    public HomeViewpagerAdapter(FragmentManager fm, String titlecode) {
        super(fm);
        fragments.clear();
        // Codes are matched as whole tokens. "1-2-5" yields Step, Sleep and Sport pages in that
        // order, while "4" or any unknown token is skipped. An empty string splits into one empty
        // token and yields no pages.
        String[] split = titlecode.split("-");
        for (String s : split) {
            if (s.equals("1")) {
                stepFragment=new StepFragment();
                fragments.add(stepFragment);
            } else if (s.equals("2")) {
                sleepFragment=new SleepFragment();
                fragments.add(sleepFragment);
            } else if (s.equals("3")) {
                healthFragment=new HealthFragment();
                fragments.add(healthFragment);
            } else if (s.equals("5")) {
                sportFragment=new SportFragment();
                fragments.add(sportFragment);
            } else if (s.equals("6")) {
                bloodPressureFragment=new BloodPressureFragment();
                fragments.add(bloodPressureFragment);
            } else if (s.equals("7")) {
                oxygenFragment=new OxygenFragment();
                fragments.add(oxygenFragment);
            } else if (s.equals("8")) {
                tiwenFragment=new TiwenFragment2();
                fragments.add(tiwenFragment);
            }
        }
        // Registers item ids and titles for the new pages.
        notifyDataSetChanged();
    }

    /**
     * Uses the same code-to-page mapping as the constructor, but appends to whatever the list
     * already holds and reuses a held fragment when one exists. It is declared to throw so it fits
     * the RxJava subscriber lambda.
     */
    private void loadFragments(String[] split,Long time) throws Exception {
        for (String s : split) {
            if (s.equals("1")) {
                if(stepFragment==null){
                    stepFragment=new StepFragment();
                }
                fragments.add(stepFragment);
            } else if (s.equals("2")) {
                if(sleepFragment==null){
                    sleepFragment=new SleepFragment();
                }
                fragments.add(sleepFragment);
            } else if (s.equals("3")) {
                if(healthFragment==null){
                    healthFragment=new HealthFragment();
                }
                fragments.add(healthFragment);
            } else if (s.equals("5")) {
                if(sportFragment==null){
                    sportFragment=new SportFragment();
                }
                fragments.add(sportFragment);
            } else if (s.equals("6")) {
                if( bloodPressureFragment==null){
                    bloodPressureFragment=new BloodPressureFragment();
                }
                fragments.add(bloodPressureFragment);
            } else if (s.equals("7")) {
                if(oxygenFragment==null){
                    oxygenFragment=new OxygenFragment();
                }
                fragments.add(oxygenFragment);
            } else if (s.equals("8")) {
                if( tiwenFragment==null){
                    tiwenFragment=new TiwenFragment2();
                }
                fragments.add(tiwenFragment);
            }
        }
        notifyDataSetChanged();
    }

    public void reloadFragments(String titlecode) {
        String[] split = titlecode.split("-");
        // Clearing and notifying first makes every current page report POSITION_NONE, so the pager
        // removes them before the new set is added.
        fragments.clear();
        notifyDataSetChanged();
        // Cancels a refill still waiting from an earlier call, so only the latest code string is
        // loaded.
        if (reloadDisposable != null) {
            reloadDisposable.dispose();
        }
        // After 100 ms the refill runs on the Android main thread, where adapter changes are made.
        reloadDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    loadFragments(split, aLong);
                });
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are identified by simple class name. Because notifyDataSetChanged rebuilds titles
        // just before the pager calls this, a class still in the list returns POSITION_UNCHANGED.
        // A class no longer present returns POSITION_NONE, and the pager removes its page.
        String name = object.getClass().getSimpleName();
        int oldPos = titles.indexOf(name);
        int newPos = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getPageTitle(i).equals(name)) {
                newPos = i;
                break;
            }
        }
        if (newPos != -1 && newPos == oldPos) {
            return POSITION_UNCHANGED;
        }
        return newPos != -1 ? newPos : POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Ids are assigned before super.notifyDataSetChanged, so getItemId finds an entry for
        // every current page.
        for (Fragment fragment : fragments) {
            if (!itemIds.containsKey(fragment.getClass().getSimpleName())) {
                itemIds.put(fragment.getClass().getSimpleName(), nextItemId++);
            }
        }
        titles.clear();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            titles.add((String) getPageTitle(i));
        }
        // The pager re-queries positions and ids only after ids and titles are current.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag and find a fragment it has already added, so
        // the same class maps to the same stored fragment across reloads. The name must already be
        // in itemIds, which notifyDataSetChanged ensures; a missing entry would unbox null and
        // throw.
        return itemIds.get(getPageTitle(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are class simple names, not display text; they double as the key for item ids and
        // page positions.
        return fragments.get(position).getClass().getSimpleName();
    }

}
