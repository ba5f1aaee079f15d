/*
 * Shows one stored exercise record as a set of swipeable tabs and lets the user share an image
 * built from them. onCreate loads the record for the intent's exercisetime. From its track string,
 * distance, exerciseData.type and per-minute detail it picks the tab titles, then builds page
 * fragments for the ViewPager in the same order. The fragments list is shared state: onViewClicked
 * and the share helpers cast its entries by position, so the building order in onCreate and the
 * share code must stay in step. Each share writes a timestamp-named image whose URI is kept until
 * onDestroy.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.BuildConfig;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseFourFragment;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseSecFragment;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseThirdFragment;
import com.brilaro.fit.ui.hwsport.fragment.HistoryGoogleMapFragment;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HwSportHistoryActivity extends FragmentActivity {
    /**
     * Page fragments in tab order. Position 0 is the map fragment whenever more than two titles
     * were built, and the share code relies on that order.
     */
    List<Fragment> fragments;
    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Loaded in onCreate. The activity finishes at once when no row matches, so the later code
     * assumes this is set.
     */
    ExerciseData exerciseData;

    boolean mapHidden;

    @BindView(R.id.txtSportType)
    TextView txtSportType;
    /**
     * URI of the most recent shared image. Every shared image is also kept in sharedUris, and
     * onDestroy passes on each one.
     */
    Uri shareUri;
    private final List<Uri> sharedUris = new ArrayList<>();

    Disposable shareDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_hwsporthistory);
        StatusBarUtil.setTranslucentStatus(this);

        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // The intent's type sets the header text and can replace the tab set in the switch below.
        // It is separate from exerciseData.type, which decides sumpduan.
        int type = getIntent().getIntExtra("type", 0);
        String exercisetime = getIntent().getStringExtra("exercisetime");
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exercisetime);
        // With no matching row the activity closes before any view is bound or tab is built.
        if (exerciseData == null) {
            finish();
            return;
        }
        boolean hasTrack = false;
        boolean hasTubiao = false;
        boolean sumpduan = false;
        try {
            // A track string of 10 characters or fewer counts as no track.
            if (!TextUtils.isEmpty(exerciseData.getLatLngs()) && exerciseData.getLatLngs().length() > 10) {
                hasTrack = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When BuildConfig.DISABLED_FLAG is false, hasTrack is forced off, so no track tab or map
        // page is offered whatever the stored data holds.
        if (!BuildConfig.DISABLED_FLAG) {
            hasTrack = false;
        }
        String[] tabTypes;
        String div = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, exerciseData.date).oneMinDetailDataList;
        // hasTubiao is set when either the per-minute detail string or the track string is longer
        // than 10 characters. It later decides whether titleList overwrites tabTypes.
        if ((!TextUtils.isEmpty(div) && div.length() > 10) || (!TextUtils.isEmpty(exerciseData.getLatLngs()) && exerciseData.getLatLngs().length() > 10)) {
            hasTubiao = true;
        }

        List<String> titleList = new ArrayList<>();
        // With a track, the metric branch compares distance directly and the imperial branch
        // compares Utils.km2yl(distance), both against 1000. For example, metric distance 1500
        // with exerciseData.type 1 sets sumpduan and yields four titles, while distance 800 yields
        // three.
        if (hasTrack) {
            titleList.add(getString(R.string.track));
            if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {

                if (Utils.km2yl(exerciseData.distance) < 1000) {
                    tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};
                    sumpduan = false;
                } else {
                    switch (exerciseData.type) {
                        case 3:
                        case 1:
                        case 22:
                            sumpduan = true;
                            tabTypes = new String[]{getString(R.string.track), getString(R.string.ps), getString(R.string.detail), getString(R.string.tubiao)};

                            break;

                        default:
                            tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};
                            sumpduan = false;
                            break;
                    }
                }
            } else {
                if (exerciseData.distance < 1000) {
                    tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};
                    sumpduan = false;
                } else {
                    switch (exerciseData.type) {
                        case 3:
                        case 1:
                        case 22:
                            sumpduan = true;
                            tabTypes = new String[]{getString(R.string.track), getString(R.string.ps), getString(R.string.detail), getString(R.string.tubiao)};
                            break;
                        default:
                            tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};
                            sumpduan = false;
                            break;
                    }
                }
            }
        } else {
            // Without a track only the two non-map titles are used and sumpduan stays false.
            tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
            sumpduan = false;
        }
        // Binding has to happen here, before txtSportType and tabCode are used below. Those fields
        // stay null until bind runs.
        ButterKnife.bind(this);

        // Besides the header text, several cases replace tabTypes with the two non-map titles, and
        // cases 3 and 7 put the speed title second. These replacements only survive when hasTubiao
        // is false, because titleList overwrites tabTypes otherwise.
        switch (type) {
            case 0:
                txtSportType.setText(getString(R.string.ExerciseTable_walk));
                break;
            case 1:
                txtSportType.setText(getString(R.string.running));
                break;
            case 2:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.Climbing));
                break;
            case 3:

                if (hasTrack) {
                    if (sumpduan) {
                        tabTypes = new String[]{getString(R.string.track), getString(R.string.speed), getString(R.string.detail), getString(R.string.tubiao)};
                    } else
                        tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};
                }

                txtSportType.setText(getString(R.string.riding));
                break;
            case 4:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.swiming));
                break;
            case 6:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.indoorRuns));
                break;
            case 7:
                if (hasTrack) {
                    if (sumpduan) {
                        tabTypes = new String[]{getString(R.string.track), getString(R.string.speed), getString(R.string.detail), getString(R.string.tubiao)};
                    } else
                        tabTypes = new String[]{getString(R.string.track), getString(R.string.detail), getString(R.string.tubiao)};

                }
                txtSportType.setText(getString(R.string.diving));
                break;
            case 10:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.basketball));
                break;
            case 12:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.football));
                break;
            case 17:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.jianshen));
                break;
            case 16:
                tabTypes = new String[]{getString(R.string.detail), getString(R.string.tubiao)};
                txtSportType.setText(getString(R.string.huipai));
                break;

            case 22:
                txtSportType.setText(getString(R.string.trailRunning));
                break;
            default:

                break;
        }

        // The second title follows exerciseData.type: type 3 gets speed, and the other types that
        // set sumpduan (1 and 22) get ps.
        if (sumpduan) {

            if (exerciseData.type == 3) {
                titleList.add(getString(R.string.speed));
            } else
                titleList.add(getString(R.string.ps));
        }
        titleList.add(getString(R.string.detail));
        if (hasTubiao)
            titleList.add(getString(R.string.tubiao));
        fragments = new ArrayList<>();
        if (hasTubiao) {
            // titleList overrides every earlier choice whenever hasTubiao is true. For example,
            // track plus sumpduan gives track, speed or ps, detail and tubiao, which is four tabs.
            tabTypes = titleList.toArray(new String[titleList.size()]);
        }
        for (int i = 0; i < tabTypes.length; i++) {
            tabCode.addTab(tabTypes[i]);

        }

        // Fragments are chosen by title count alone. More than two gives the map page first, then
        // the optional ExerciseSecFragment, then the detail and chart pages. Two gives detail and
        // chart, and one gives detail alone.
        if (tabTypes.length > 2) {
            fragments.add(HistoryGoogleMapFragment.newInstance(0, exerciseData.date));
            mapHidden = false;

            if (sumpduan) {
                fragments.add(new ExerciseSecFragment());
            }
            fragments.add(new ExerciseThirdFragment());
            fragments.add(new ExerciseFourFragment());
        } else if (tabTypes.length == 2) {
            fragments.add(new ExerciseThirdFragment());
            fragments.add(new ExerciseFourFragment());
        } else if (tabTypes.length == 1) {
            fragments.add(new ExerciseThirdFragment());
        }


        CommunityAdapter mAdapter = new CommunityAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTypes));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 keeps every page created, since there are at most four. This matters
        // because sharing reads bitmaps from all fragments, including ones not on screen.
        mViewPager.setOffscreenPageLimit(4);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
            CustomProgressDialog.dissmiss();
        }
        // Hands every share URI to FileUtil.deleteImageFile and clears the fields. sharedUris is
        // still empty here if nothing was shared.
        for (Uri uri : sharedUris) {
            FileUtil.deleteImageFile(getApplicationContext(), uri);
        }
        sharedUris.clear();
        shareUri = null;
    }

    @OnClick({R.id.ivBack, R.id.ivRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRight:

                // The share image is assembled from every page, chosen by fragment count. The
                // casts rely on the order set in onCreate: with one or two pages there is no map,
                // so sharing is immediate.
                int fraCount = fragments.size();
                if (fraCount == 1) {
                    shareBitmap(((ExerciseThirdFragment) (fragments.get(0))).getScrollBitmap());
                }
                if (fraCount == 2) {
                    shareBitmap(ScreenUtils.add2Bitmap(((ExerciseThirdFragment) (fragments.get(0))).getScrollBitmap(), ((ExerciseFourFragment) (fragments.get(1))).getShareBitmap()));
                } else if (fraCount == 3) {
                    ((HistoryGoogleMapFragment) fragments.get(0)).takeSnapshot();

                    // The progress dialog stays up until the timer callback dismisses it after
                    // 1500 ms. The timer's emitted value is ignored.
                    CustomProgressDialog.show(HwSportHistoryActivity.this, true);
                    // give the map time to render its snapshot before composing the image
                    shareDisposable = Flowable.timer(1500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> shareThreeFragmentBitmap(s));

                } else if (fraCount == 4) {
                    ((HistoryGoogleMapFragment) fragments.get(0)).takeSnapshot();
                    // Same as the three-page path, but the ExerciseSecFragment image is placed
                    // between the map and the detail page.
                    CustomProgressDialog.show(HwSportHistoryActivity.this, true);
                    shareDisposable = Flowable.timer(1500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> shareFourFragmentBitmap(s));

                }
                break;
        }
    }

    /**
     * Runs on the main thread once the timer fires. It joins the map snapshot, detail bitmap and
     * chart bitmap in that order through nested ScreenUtils.add2Bitmap calls, shares the result,
     * then dismisses the dialog.
     */
    private void shareThreeFragmentBitmap(Long aLong) {

        System.out.println(" bitmap 开始生成");
        Bitmap googleBitmap = ((HistoryGoogleMapFragment) fragments.get(0)).getSnapshot();
        Bitmap wordBitmap = ((ExerciseThirdFragment) (fragments.get(1))).getScrollBitmap();
        Bitmap chartBitmap = ((ExerciseFourFragment) (fragments.get(2))).getShareBitmap();
        Bitmap add3Bitmap = ScreenUtils.add2Bitmap(ScreenUtils.add2Bitmap(googleBitmap, wordBitmap), chartBitmap);

        shareBitmap(add3Bitmap);

        CustomProgressDialog.dissmiss();
    }

    /**
     * Four-page variant that joins map, second page, detail and chart in that order. Here the
     * dialog is dismissed before sharing, the reverse order of the three-page path.
     */
    private void shareFourFragmentBitmap(Long aLong) {
        Bitmap googleBitmap = ((HistoryGoogleMapFragment) fragments.get(0)).getSnapshot();
        Bitmap speedBitmap = ((ExerciseSecFragment) (fragments.get(1))).getScrollBitmap();
        Bitmap wordBitmap = ((ExerciseThirdFragment) (fragments.get(2))).getScrollBitmap();
        Bitmap chartBitmap = ((ExerciseFourFragment) (fragments.get(3))).getShareBitmap();

        Bitmap add4Bitmap = ScreenUtils.add2Bitmap(ScreenUtils.add2Bitmap(ScreenUtils.add2Bitmap(googleBitmap, speedBitmap), wordBitmap), chartBitmap);

        CustomProgressDialog.dissmiss();
        shareBitmap(add4Bitmap);

    }

    void shareBitmap(Bitmap bitmap) {
        // The current time in milliseconds becomes the file name, so successive shares get
        // distinct names. The returned URI replaces shareUri and is added to sharedUris.
        String path = System.currentTimeMillis()+"";
        shareUri = FileUtil.share(this, bitmap, path);
        sharedUris.add(shareUri);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
