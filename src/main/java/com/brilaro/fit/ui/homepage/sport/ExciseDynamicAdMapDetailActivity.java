/*
 * Replays a recorded workout on an AMap map and can record that replay as a shareable video.
 * onCreate loads the exercise record named by the "date" extra; drawTrack parses its GPS segments
 * into one flat, GCJ-02 point list with matching colours and segment start indices;
 * bindExerciseData fills the summary and finds the points that get data markers. Playback runs
 * startOverviewAnimation, a chain of camera moves, then startPlayback, whose timer calls
 * drawNextSegment once per point to draw the trail, distance markers and data cards and to steer
 * the camera through followCamera and moveCameraStep, guarded by isCameraIdle. The last point
 * calls showOverview, which fits the whole route, stops any screen recording, shares the video and
 * restores the controls.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.service.CaptureScreenService;
import com.brilaro.fit.ui.hwsport.view.MapFollowTypeSetDialog;
import com.brilaro.fit.ui.hwsport.view.MapViewTypeSetDialog;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.SpeedShareChart;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.GradientHelper;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.MapUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose MapView needs every lifecycle callback forwarded to it (onCreate, onResume,
 * onPause, onLowMemory, onDestroy), which the overrides below do.
 */
public class ExciseDynamicAdMapDetailActivity extends AppCompatActivity {


	final String tag = ExciseDynamicAdMapDetailActivity.class.getSimpleName();
	@BindView(R.id.llDynamicSport)
	LinearLayout llDynamicSport;
	int counter = 0;
	@BindView(R.id.map)
	MapView mMapView;
	/**
	 * Taken from the MapView in drawTrack; setMapViewType and every marker method use it, so
	 * drawTrack must run before anything else touches the map.
	 */
	private AMap aMap;
	/**
	 * Collects every converted route point in drawTrack; showOverview builds it into the bounds
	 * that frame the whole route.
	 */
	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	@BindView(R.id.rlTop)
	RelativeLayout rlTop;
	ExerciseData exerciseData;
	@BindView(R.id.txtDistance)
	TextView txtDistance;
	@BindView(R.id.txtDistanceUnit)
	TextView txtDistanceUnit;
	@BindView(R.id.itemDuration)
	ItemHistoryView itemDuration;
	@BindView(R.id.itemalo)
	ItemHistoryView itemalo;
	@BindView(R.id.itemPingjunPeisu)
	ItemHistoryView itemPingjunPeisu;
	AppArgs appArgs;
	@BindView(R.id.ivHead)
	CircleImageView ivHead;
	@BindView(R.id.txtNickname)
	TextView txtNickname;
	@BindView(R.id.txtDate)
	TextView txtDate;
	@BindView(R.id.ivSportType)
	ImageView ivSportType;
	@BindView(R.id.btnStart)
	ImageView btnStart;
	@BindView(R.id.btn_back)
	ImageView ivBack;
	@BindView(R.id.btnScale)
	ImageView btnScale;
	@BindView(R.id.btnChange)
	ImageView btnChange;
	/**
	 * All segments concatenated in order, so index i here is the same point as routePoints index i
	 * and as the playback tick index; drawTrack overwrites each point's latitude and longitude
	 * with its GCJ-02 value.
	 */
	List<GPSData> gpsPoints = new ArrayList<>();
	/**
	 * Flat indices where a segment after the first begins; for segment sizes 5, 3 and 4 it holds 5
	 * and 8, and never 0.
	 */
	List<Integer> segmentBreaks = new ArrayList<>();
	List<LatLng> routePoints;
	/**
	 * Full route with one colour per point; drawNextSegment reads that colour list by point index,
	 * so points and colours must stay the same length.
	 */
	PolylineOptions polylineOptions;
	/**
	 * 运动总距离（公里或英里）
	 */
	float totalKm = 0;
	@BindView(R.id.rlDataShow)
	RelativeLayout rlDataShow;
	String dateStr;
	@BindView(R.id.btnSaveShare)
	Button btnSaveShare;
	MapFollowTypeSetDialog followDialog;
	MapViewTypeSetDialog viewTypeDialog;
	double initialBearing;
	/**
	 * True when the stored follow setting is 0; the camera then rotates to the point heading (fxj)
	 * on sharp turns.
	 */
	boolean isFollow = true;
	/**
	 * 一次跑步动画时间，ms
	 */
	int animDuration = 2 * 10 * 1000;
	/**
	 * Kilometres covered since the last distance marker; reduced by whole units each time a marker
	 * is placed.
	 */
	float segmentDistance = 0;
	int kmMarkerCount = 0;
	@BindView(R.id.speedPolyChart)
	SpeedShareChart speedPolyChart;
	/**
	 * Set to true and never changed here; it gates the per-tick marker and distance text updates
	 * and keeps the distance ValueAnimator off.
	 */
	boolean isPlaying = true;
	List<List<GPSData>> segments;
	LatLng lastPoint = null;
	/**
	 * Kilometres covered so far in the current playback, reset by resetPlayback.
	 */
	float totalDistance = 0;
	/**
	 * Compared directly with int point indices, so the value -1 never matches any point.
	 */
	float maxSpeedIndex = -1;
	/**
	 * Keyed by flat point index, valued by the heart rate shown there; stays null when there is no
	 * minute data or it fails to parse.
	 */
	Map<Integer, Integer> maxHeartMap;
	Map<Integer, Integer> maxStepMap;
	float maxAltitudeIndex = -1;

	private int cameraMoveDuration = 1000;
	/**
	 * Length of each follow pan in ms; moveCameraStep also divides it by stepInterval to get how
	 * many points ahead to aim.
	 */
	int followDuration = 4000;
	/**
	 * Keeps only one camera animation running: set false when one starts, true again in its
	 * onFinish or onCancel.
	 */
	boolean isCameraIdle = true;
	int zoomLevel = 16;

	/**
	 * 每个点的动画间隔，ms
	 */
	int stepInterval;
	/**
	 * 相机上次移动到的点位置
	 */
	int lastAnimalPosition;

	/**
	 * Passed to setMapType in drawTrack before bindExerciseData applies the stored map type.
	 */
	int mapType = 1;

	private void onDistanceAnimated(ValueAnimator animation) {
		txtDistance.setText(Utils.formatDecimal(animation.getAnimatedValue()) + "");
	}

	/**
	 * Re-reads the saved direction on close, so the flag only changes if onFollowDirectSelected
	 * stored a new value.
	 */
	private void onFollowDialogDismissed(DialogInterface dialog) {
		setFollowFlag(appArgs.getMapFollowDirect());
	}

	/**
	 * Re-applies the saved type on close, undoing a preview from onTypeSelected when onOk never
	 * stored it.
	 */
	private void onMapTypeDialogDismissed(DialogInterface dialog) {
		setMapViewType(appArgs.getMapViewShowType());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
		}
		setContentView(R.layout.activity_dynamicexercise);
		ButterKnife.bind(this);
		appArgs = AppArgs.getInstance(getApplicationContext());
		// The MapView must get onCreate with the saved state before drawTrack calls getMap on it.
		mMapView = (MapView) findViewById(R.id.map);
		// 此方法必须重写
		mMapView.onCreate(savedInstanceState);

		btnStart = findViewById(R.id.btnStart);
		// The date string is the key for both the exercise and detail records and also names the
		// video file.
		dateStr = getIntent().getStringExtra("date");
		exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, dateStr);
		// Must come before bindExerciseData, which needs aMap set and gpsPoints filled for the map
		// type and the max indices.
		drawTrack();

		bindExerciseData();
		projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

		updateUserInfo();
		long millis = TimeUtil.toMillisUs(dateStr);
		// Default output path in the app's external cache dir, named by the millisecond value of
		// the workout date.
		videoPath = getExternalCacheDir().getAbsolutePath() + "/" + millis + ".mp4";
	}

	private void updateUserInfo() {
		String date = TimeUtil.extractDate(dateStr);
		txtNickname.setText(appArgs.getNickname());
		// Shows the date part of dateStr with each dash changed to a slash.
		txtDate.setText(date.replaceAll("-", "/"));
		String headimage = AppArgs.getInstance(getApplicationContext()).getString("headimage");
		String sex = AppArgs.getInstance(getApplicationContext()).getString("sex", "男");
		// A value starting with "http" is loaded as a URL with the male avatar as placeholder;
		// otherwise it is a local image when isNewTakePhoto is set, or an encoded string turned
		// into a bitmap. With no image, the stored sex (default "男") picks the male or female
		// avatar.
		if (headimage != null) {
			if (headimage.startsWith("http")) {
				BitmapUtil
					.loadBitmap(getApplicationContext(), headimage, R.mipmap.head_male, R.mipmap.head_male, ivHead);
			} else {
				if (appArgs.isNewTakePhoto()) {
					BitmapUtil.loadBitmap(getApplicationContext(), headimage, ivHead);
				} else {
					Bitmap b = Conversion.convertStringToBitmap(headimage);
					ivHead.setImageBitmap(b);
				}
			}
		} else {
			if (sex.equals("男")) {
				ivHead.setImageResource(R.mipmap.head_male);
			} else {
				ivHead.setImageResource(R.mipmap.head_female);
			}
		}
		// Types 0 and 2 are satellite and night in setMapViewType, dark maps that get white text;
		// other types get dark grey. Called from setMapViewType, so colours follow map changes.
		if (appArgs.getMapViewShowType() == 0 || appArgs.getMapViewShowType() == 2) {
			txtNickname.setTextColor(Color.WHITE);
			txtDate.setTextColor(Color.WHITE);
		} else {
			txtNickname.setTextColor(0xff434343);
			txtDate.setTextColor(0xff434343);
		}
	}

	void bindExerciseData() {
		// Pace in minutes per km: duration / 60 over distance / 1000; 1800 s over 5000 m gives 30
		// / 5 = 6. Zero distance leaves 0 instead of dividing by zero.
		float peisu = 0;
		if (exerciseData.distance != 0) {
			peisu = (exerciseData.getDuration() / 60f / (exerciseData.distance / 1000f));
		}
		itemalo.setTextValueSize(16);
		itemalo.getTxtValue().setTextColor(Color.WHITE);
		itemDuration.setTextValueSize(16);
		itemDuration.getTxtValue().setTextColor(Color.WHITE);
		itemPingjunPeisu.setTextValueSize(16);
		itemPingjunPeisu.getTxtValue().setTextColor(Color.WHITE);


		itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
		itemalo.setValue("" + exerciseData.getCalories());
		isFollow = appArgs.getMapFollowDirect() == 0;
		setMapViewType(appArgs.getMapViewShowType());
		// totalKm is in display units, km or miles via km2yl; playback animates toward it and caps
		// the distance text at it.
		if (!AppArgs.getInstance(getApplicationContext()).getIsInch()) {
			totalKm = exerciseData.getDistance() / 1000f;
		} else {
			totalKm = Utils.km2yl(exerciseData.getDistance() / 1000f);
		}
		if (!AppArgs.getInstance(getApplicationContext()).getIsInch()) {
			txtDistance
				.setText(Utils.formatDecimal(exerciseData.getDistance() / 1000f));
			// Type 3 shows speed instead of pace: 60 / pace, so 6 min/km becomes 10 km/h; other
			// types show the pace itself.
			if (exerciseData.type == 3) {
				if (peisu > 0) {
					itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / peisu) + "km/h");
				} else itemPingjunPeisu.setValue("0km/h");
			} else {
				itemPingjunPeisu.setValue(Utils.formatPeisu(peisu));
			}
		} else {
			txtDistance.setText(
				Utils.formatDecimal(Utils.km2yl(exerciseData.getDistance() / 1000f)));
			txtDistanceUnit.setText(getString(R.string.Mi));
			if (exerciseData.type == 3) {
				//yl/h
				if (peisu > 0) {
					// The km pace is first converted to a mile pace, then turned into mile/h the
					// same way.
					itemPingjunPeisu.setValue(
						Utils.formatSpeedOneDecmber(60f / Utils.kmPace2ylPace(peisu)) + "mile/h");
				} else itemPingjunPeisu.setValue("" + "0mile/h");
			} else {
				itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(peisu)));
			}
		}
		// Only types 0 and 3 set a sport icon; other types keep the layout default.
		if (exerciseData.type == 0) {
			ivSportType.setBackgroundResource(R.mipmap.map_dywalk);
		} else if (exerciseData.type == 3) {
			ivSportType.setBackgroundResource(R.mipmap.map_dyrun);
		}
		/**
		 * 处理配速，速度，海拔，高频率
		 */
		ExerciseDetailData detailData = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId,
			dateStr);
		// Both indices are looked up in gpsPoints, which drawTrack filled already.
		maxSpeedIndex = MapUtils.getMaxSpeedIndex(gpsPoints);
		maxAltitudeIndex = MapUtils.getMaxAltitudeIndex(gpsPoints);
		// Heart and step markers need the per-minute data; step maps are built only for non-type-3
		// workouts, and a parse error leaves both maps null, which addDataMarker checks for.
		if (!TextUtils.isEmpty(detailData.oneMinDetailDataList)) {
			try {
				List<OneMinitueData> oneMinDetailDataList = new Gson()
					.fromJson(detailData.oneMinDetailDataList, new TypeToken<List<OneMinitueData>>() {
					}.getType());
				maxHeartMap = MapUtils.getMaxHeartIndex(gpsPoints, exerciseData.getDate(), oneMinDetailDataList);
				if (exerciseData.type != 3) {
					maxStepMap = MapUtils.getMaxStepFrequencyIndex(gpsPoints, exerciseData.getDate(), oneMinDetailDataList);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			LogUtil.logDebugWithTag(tag, "currentMaxSpeedIndex: " + maxSpeedIndex +
				" currentMaxAltitudeIndex: " + maxAltitudeIndex + " currentMaxHeartIndex: "
				+ new Gson().toJson(maxHeartMap + " step: " + new Gson().toJson(maxStepMap)));
		}

		// Runs after totalKm is set, since the playback settings depend on it.
		configureByDistance();
	}

	/**
	 * Picks playback length, zoom and follow pan length from totalKm: 2.5 gives 15 s, zoom 17 and
	 * 3000 ms pans; 12 gives 20 s and zoom 14 with followDuration left at its current value (4000
	 * by default). Shorter routes zoom closer.
	 */
	void configureByDistance() {
		if (totalKm <= 1) {
			animDuration = 10000;
			zoomLevel = 18;
			followDuration = 2000;
		} else if (totalKm > 1 && totalKm < 3) {
			animDuration = 15 * 1000;
			zoomLevel = 17;
			followDuration = 3000;
		} else if (totalKm >= 3 && totalKm < 4) {
			animDuration = 20 * 1000;
			zoomLevel = 16;
		} else if (totalKm >= 3 && totalKm < 10) {
			animDuration = 20 * 1000;
			zoomLevel = 16;
		} else if (totalKm >= 10 && totalKm < 20) {
			animDuration = 20 * 1000;
			zoomLevel = 14;
		} else {
			animDuration = 25 * 1000;
			zoomLevel = 13;
		}
	}

	MediaProjectionManager projectionManager;
	Intent serviceIntent;
	String videoPath;
	/**
	 * Request code for the screen-capture permission started by btnSaveShare and checked in
	 * onActivityResult.
	 */
	int requestCode = 1;

	/**
	 * Replays the route without recording; showOverview shares nothing because no recorder is set.
	 */
	@OnClick({R.id.btnStart})
	public void onViewClicked() {
		startOverviewAnimation();
	}

	private ScreenRecordService recordService;

	/**
	 * 录屏回调结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {

				// Real metrics include system bars, so the recording uses the full physical screen
				// size.
				Display dm = getWindowManager().getDefaultDisplay();

				DisplayMetrics metrics = new DisplayMetrics();
				dm.getRealMetrics(metrics);

				int displayWidth = metrics.widthPixels;
				int displayHeight = metrics.heightPixels;
				// Falls back to a name from the current time in seconds when no path was built in
				// onCreate.
				if (TextUtils.isEmpty(videoPath)) {
					videoPath = getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() / 1000 + ".mp4";
				}
				File videoFile = new File(videoPath);
				LogUtil.logDebugWithTag(tag, " onActivityResult: " + Thread.currentThread().getName() + " filepath:" + videoPath);

				// Playback is delayed one second on the main thread while the recorder starts
				// right below, so recording is running before the route moves.
				startDelaySubscription = Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
					startOverviewAnimation();
				});
				// From Android 10, media projection has to run inside a foreground service, so the
				// permission result is handed to CaptureScreenService, which writes to videoPath.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					serviceIntent = new Intent(this, CaptureScreenService.class);
					serviceIntent.putExtra("code", resultCode);
					serviceIntent.putExtra("data", data);
					serviceIntent.putExtra("displayWidth", displayWidth);
					serviceIntent.putExtra("filepath", videoPath);
					serviceIntent.putExtra("displayHeight", displayHeight);
					startForegroundService(serviceIntent);
					return;
				}

				// Below Android 10 the activity builds the projection itself and runs
				// ScreenRecordService with the display size and output path.
				MediaProjection mMediaProjection = projectionManager.getMediaProjection(resultCode, data);

				if (mMediaProjection == null) {
					Log.e(tag, "media projection is null");
					return;
				}
				recordService = new ScreenRecordService(displayWidth, displayHeight, 6000000, 1, mMediaProjection,
					videoFile.getAbsolutePath());
				recordService.start();

			}
		}
	}

	@OnClick({R.id.btnScale, R.id.btnChange, R.id.btn_back, R.id.btnSaveShare})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btnScale:
				showFollowDialog();
				break;
			case R.id.btnChange:
				showMapTypeDialog();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btnSaveShare:
				// Asks the user for screen-capture permission; recording and playback start in
				// onActivityResult only on RESULT_OK.
				Intent captureIntent = projectionManager.createScreenCaptureIntent();
				startActivityForResult(captureIntent, requestCode);
				break;
		}
	}

	void shareVideo(File videoFile) {
		try {
			// On Android 7 and later, installs a VM policy built from an empty builder, replacing
			// any VM policy set before.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Exceptions from here, such as no matching app, are only printed, so a failure shows
			// no share sheet.
			Uri uri = getVideoUri(getApplicationContext(), videoFile);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("video/mp4");
			startActivity(Intent.createChooser(shareIntent, getTitle()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes prepareShareMode: hides the header used in the video, shows the controls again and
	 * removes the data cards.
	 */
	void restoreUi() {
		rlTop.setEnabled(false);
		rlTop.setFocusable(false);
		rlTop.setVisibility(View.GONE);


		btnSaveShare.setVisibility(View.VISIBLE);
		btnStart.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		rlDataShow.setVisibility(View.VISIBLE);
		btnScale.setVisibility(View.VISIBLE);
		btnChange.setVisibility(View.VISIBLE);
		llDynamicSport.removeAllViews();

	}

	private static void onTrackClicked(View view) {
	}

	void showFollowDialog() {
		// Skips when a dialog is already open, so taps cannot stack dialogs.
		if (followDialog != null && followDialog.isShowing()) {
			return;
		}
		followDialog = new MapFollowTypeSetDialog(this, appArgs.getMapFollowDirect(),
			this::onFollowDirectSelected);
		followDialog.setOnDismissListener(this::onFollowDialogDismissed);
		followDialog.show();
	}

	private void onFollowDirectSelected(int direct) {
		appArgs.setMapFollowDirect(direct);
		followDialog.dismiss();
	}

	void setFollowFlag(int direct) {
		// Value 1 turns following off; any other value turns it on.
		if (direct == 1) {
			isFollow = false;
		} else {
			isFollow = true;
		}
	}


	void showMapTypeDialog() {
		if (viewTypeDialog != null && viewTypeDialog.isShowing()) {
			return;
		}
		viewTypeDialog = new MapViewTypeSetDialog(this, appArgs.getMapViewShowType(), new MapViewTypeSetDialog.OnMapSelectDirect() {

			@Override
			public void onOk(int i) {
				appArgs.setMapViewShowType(i);
				viewTypeDialog.dismiss();
			}

			@Override
			public void onTypeSelected(int type) {
				setMapViewType(type);
			}
		});
		viewTypeDialog.setOnDismissListener(this::onMapTypeDialogDismissed);
		viewTypeDialog.show();
	}

	/**
	 * 0 satellite, 1 normal, 2 night, 3 navigation; other values leave the map type as it is but
	 * still refresh the header text colours.
	 */
	void setMapViewType(int type) {
		switch (type) {
			case 0:
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
				break;
			case 1:
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				break;
			case 2:
				aMap.setMapType(AMap.MAP_TYPE_NIGHT);
				break;
			case 3:
				aMap.setMapType(AMap.MAP_TYPE_NAVI);
				break;
		}
		updateUserInfo();
	}


	void prepareShareMode() {
		rlTop.setVisibility(View.VISIBLE);
		rlTop.setEnabled(true);
		rlTop.setFocusable(true);
		rlTop.setOnClickListener(ExciseDynamicAdMapDetailActivity::onTrackClicked);

		btnSaveShare.setVisibility(View.GONE);
		// Removes the full route and its markers so playback draws the track from empty.
		aMap.clear();
		btnStart.setVisibility(View.GONE);
		// Follow mode faces the heading of the second point, so gpsPoints needs at least two
		// entries; lastCameraBearing starts from the same value so followCamera measures turns
		// against it.
		if (isFollow) {
			initialBearing = gpsPoints.get(1).fxj;
			lastCameraBearing = initialBearing;
		} else {
			initialBearing = 0;
			lastCameraBearing = initialBearing;

		}
		ivBack.setVisibility(View.GONE);
		btnScale.setVisibility(View.GONE);
		btnChange.setVisibility(View.GONE);

		rlDataShow.setVisibility(View.GONE);


		txtDistance.setText("0.00");
	}

	void startOverviewAnimation() {
		prepareShareMode();
		// The speed chart is fed from the raw segments and animated alongside playback in
		// startPlayback.
		List<Float> speedlist = MapUtils.getSpeedList(segments);
		List<Integer> speedIndexlist = MapUtils.getSpeedIndex(segments);
		speedPolyChart.setDailyList(speedlist, speedIndexlist);


		Log.d(tag, "bearing: " + initialBearing);
		// Three camera steps, each started from the previous onFinish: zoom to the first point
		// (1.5 s), tilt to 50 (0.5 s), rotate to initialBearing (0.5 s), then playback. A cancel
		// at any step ends the chain and playback never starts.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(0), zoomLevel),
			1500, new AMap.CancelableCallback() {
				@Override
				public void onFinish() {
					LogUtil.logDebugWithTag(tag, " newLatLngZoom onFinish");

					aMap.animateCamera(CameraUpdateFactory.changeTilt(50),
						500, new AMap.CancelableCallback() {
							@Override
							public void onFinish() {
								LogUtil.logDebugWithTag(tag, " changeTilt onFinish");
								aMap.animateCamera(CameraUpdateFactory.changeBearing((float) initialBearing),
									500, new AMap.CancelableCallback() {
										@Override
										public void onFinish() {
											LogUtil.logDebugWithTag(tag, " changeBearing onFinish");
											startPlayback(routePoints, polylineOptions);
										}

										@Override
										public void onCancel() {

										}
									});
							}

							@Override
							public void onCancel() {

							}
						});
				}

				@Override
				public void onCancel() {

				}
			});
	}

	/**
	 * Clears the per-run counters so a replay starts fresh; lastAnimalPosition 0 puts followCamera
	 * back in its first-pan phase.
	 */
	private void resetPlayback() {
		segmentDistance = 0;
		totalDistance = 0;
		kmMarkerCount = 0;
		lastAnimalPosition = 0;
		isCameraIdle = true;
		llDynamicSport.removeAllViews();
		lastPoint = null;
	}

	private void startPlayback(List<LatLng> routePoints, PolylineOptions polylineOption) {
		// One tick per point spread over animDuration: 20000 ms over 4000 points gives 5 ms; 50000
		// points gives 0.4, which becomes 0 when cast to int and is raised to 1 ms so the timer
		// period is never zero.
		int intervalMs = (int) (animDuration / (float) polylineOption.getPoints().size());
		if (intervalMs < 1) {
			intervalMs = 1;
		}
		int pointsTotal = routePoints.size();
		stepInterval = intervalMs;
		Log.d(tag, " 运动距离：" + totalKm + " isFollow: " + isFollow);
		resetPlayback();

		if (!isPlaying) {
			ValueAnimator dis = ValueAnimator.ofFloat(0, totalKm);
			dis.setDuration(animDuration);
			dis.setInterpolator(new LinearInterpolator());
			dis.addUpdateListener(animation -> {
				onDistanceAnimated(animation);
			});
			dis.start();
		}
		// Kilometres per mile, so segmentDistance, which is in km, reaches one marker per mile in
		// imperial mode and one per km otherwise.
		float unitRatio = AppArgs.getInstance(getApplicationContext()).getIsInch() ? 1.609344f : 1;
		try {
			speedPolyChart.startAnimal(animDuration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Short moving trail drawn tick by tick; the full-route polylineOption passed in only
		// supplies the per-point colours.
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.width(14);


		boolean isInch = AppArgs.getInstance(getApplicationContext()).getIsInch();
		// The timer ticks on the io scheduler while drawing runs on the main thread; take limits
		// the run to pointsTotal emitted ticks, and dropped ticks make later indices skip ahead,
		// which drawNextSegment bounds-checks.
		playbackSubscription = Flowable.interval(0, intervalMs, TimeUnit.MILLISECONDS)
				.onBackpressureDrop()
				.take(pointsTotal)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(aLong -> drawNextSegment(routePoints, pointsTotal, polylineOptions, polylineOption, unitRatio, isInch, aLong));
	}

	private void drawNextSegment(List<LatLng> routePoints, int pointsTotal,
	                             PolylineOptions polylineOptions, PolylineOptions polylineOption, float unitRatio, boolean isInch, Long index) throws Exception {
		// Start marker at the first tick, end marker at the last.
		if (index == 0) {
			aMap.addMarker(new MarkerOptions().position(routePoints.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
		} else if (index == pointsTotal - 1) {
			aMap.addMarker(new MarkerOptions().position(routePoints.get(routePoints.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
		} else if (index == pointsTotal) {
			return;
		}
		// Ignores indices past the end of the route.
		if (index > routePoints.size() - 1) {
			return;
		}
		LatLng currLatLng = routePoints.get(index.intValue());
		// Trail holds at most three points: once it has more than two, the oldest is removed
		// before adding. Each addPolyline draws the latest short piece, and earlier pieces stay on
		// the map.
		if (polylineOptions.getPoints().size() > 2) {
			polylineOptions.getPoints().remove(0);
		}

		// On the first tick the distance added is zero.
		if (lastPoint == null) {
			lastPoint = currLatLng;
		}
		/**
		 * 新分段的起点，距离从该点重新计算
		 */
		if (segmentBreaks.contains(index.intValue())) {
			lastPoint = currLatLng;
			LogUtil.logDebugWithTag(tag, " 该处gps有分段： " + index.intValue());
		}
		segmentDistance += com.brilaro.fit.utils.SportUtil.getKmDistance(lastPoint, currLatLng);
		totalDistance += com.brilaro.fit.utils.SportUtil.getKmDistance(lastPoint, currLatLng);
		lastPoint = currLatLng;
		polylineOptions.add(currLatLng);
		polylineOptions.useGradient(true);
		polylineOptions
				.colorValues(polylineOption.getColorValues().subList(index.intValue(), (int) (index + 1)));
		aMap.addPolyline(polylineOptions);

		if (isPlaying) {

			// One marker per whole unit crossed; with km units a jump to segmentDistance 2.3 adds
			// 2 to kmMarkerCount and places one marker with the new count.
			if (segmentDistance >= unitRatio) {
				MarkerOptions markerOption5 = new MarkerOptions();
				if ((segmentDistance / unitRatio) > 1) {
					kmMarkerCount += (int) (segmentDistance / unitRatio);
				} else {
					kmMarkerCount++;

				}
				View kmView = createKmMarkerView(kmMarkerCount, 0);
				markerOption5.icon(BitmapDescriptorFactory.fromView(kmView));
				markerOption5.position(currLatLng).title(kmMarkerCount + "");
				Marker marker = aMap.addMarker(markerOption5);
				marker.setTitle(kmMarkerCount + "");
				// The quotient is cast to int after dividing, so whole units are taken off; e.g.
				// 3.3 with unitRatio 1.609344 becomes 3.3 - 1.609344*2 = 0.081312.
				segmentDistance = segmentDistance - unitRatio * (int) (segmentDistance / unitRatio);

			}
			// Km mode caps totalDistance at totalKm; mile mode converts to miles and shows totalKm
			// once the converted value reaches it.
			if (!isInch) {
				if (totalDistance > totalKm) {
					totalDistance = totalKm;
				}
				txtDistance.setText(Utils.formatDecimal(totalDistance) + "");
			} else {
				if (Utils.km2yl(totalDistance) >= totalKm) {
					txtDistance.setText(Utils.formatDecimal(totalKm) + "");
				} else {
					txtDistance.setText(Utils.formatDecimal(Utils.km2yl(totalDistance)) + "");
				}
			}

		}
		addDataMarker(index.intValue(), currLatLng);
		// The last point ends playback with the overview; any other point may move the camera.
		if (index == routePoints.size() - 1) {
			showOverview();
		} else {
			followCamera(index.intValue(), currLatLng);
		}
	}

	/**
	 * Point index where the last turn rotation finished; only stored and logged.
	 */
	int lastSwitchCameraPosition;
	/**
	 * Heading the camera faces now, compared with each point's heading to detect turns.
	 */
	double lastCameraBearing;
	/**
	 * Both subscriptions are disposed in onDestroy so no tick or delayed start touches the map
	 * after it is destroyed.
	 */
	Disposable playbackSubscription;
	Disposable startDelaySubscription;

	private void followCamera(int index, LatLng currLatLng) {
		// First phase: no pan until the elapsed tick time reaches cameraMoveDuration; with 5 ms
		// steps that is point 200. That pan sets lastAnimalPosition, moving later calls to the
		// second phase.
		if (lastAnimalPosition == 0) {
			if (stepInterval * index >= cameraMoveDuration) {
				isCameraIdle = false;
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(routePoints.get(index)), cameraMoveDuration, new AMap.CancelableCallback() {
					@Override
					public void onFinish() {
						isCameraIdle = true;
					}

					@Override
					public void onCancel() {
						isCameraIdle = true;

					}
				});
				lastAnimalPosition = index;
			}
			return;
		}
		Log.d(tag, "lastAnimalPosition: " + lastAnimalPosition
			+ " current: " + index + " isFinished:" + isCameraIdle
			+ " interVerDuraion: " + stepInterval + " lastSwitchCameraPosition:" + lastSwitchCameraPosition
			+ " lastSwitchCameraAngel: " + lastCameraBearing + " 当前方向：" + gpsPoints.get(index).fxj + " isFollow: " +
			"" + isFollow);
		// While a camera animation runs the tick leaves the camera alone.
		if (isCameraIdle) {
			/**
			 * 转向了
			 */
			if (isFollow) {
				// A turn is a heading change over 90 degrees; from 30 to 150 the difference is
				// -120, so the camera rotates to the new heading first.
				double angel = lastCameraBearing - gpsPoints.get(index).fxj;
				if (Math.abs(angel) > 90) {
					isCameraIdle = false;
					aMap.animateCamera(CameraUpdateFactory.changeBearing((float) gpsPoints.get(index).fxj),
						cameraMoveDuration, new AMap.CancelableCallback() {
							@Override
							public void onFinish() {
								isCameraIdle = true;
								lastSwitchCameraPosition = index;
								lastCameraBearing = gpsPoints.get(index).fxj;
								// Points passed during the rotation are skipped: 1000 ms / 5 ms =
								// 200 points, then the camera pans on from there.
								lastAnimalPosition += cameraMoveDuration / stepInterval;
								moveCameraStep();
							}

							@Override
							public void onCancel() {
								isCameraIdle = true;

							}
						});
					return;
				}
				moveCameraStep();
			} else {
				moveCameraStep();
			}
		}
	}

	/**
	 * Aims followDuration / stepInterval points ahead and pans there over followDuration, so the
	 * camera reaches it about when playback does; 4000 ms / 5 ms = 800 points. A target past the
	 * end means no more pans for this run.
	 */
	void moveCameraStep() {
		if (!isCameraIdle) {
			return;
		}
		lastAnimalPosition += followDuration / stepInterval;
		if (lastAnimalPosition >= routePoints.size()) {
			return;
		}
		isCameraIdle = false;
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(routePoints.get(lastAnimalPosition)), followDuration,
			new AMap.CancelableCallback() {
				@Override
				public void onFinish() {
					isCameraIdle = true;
				}

				@Override
				public void onCancel() {
					isCameraIdle = true;
				}
			});
	}

	private void addSpeedMarker(int drawableid, float speed, LatLng point) {

		// Places the icon on the map, then prepends a card to llDynamicSport that slides in from
		// the right over one second; the other three marker methods work the same way.
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.icon(BitmapDescriptorFactory.fromResource(drawableid));
		markerOption.position(point);
		aMap.addMarker(markerOption);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
		ImageView ivType = view.findViewById(R.id.ivType);
		ivType.setBackgroundResource(drawableid);
		TextView txtSpeed = view.findViewById(R.id.txtSpeed);
		LinearLayout llSpeed = view.findViewById(R.id.llSpeed);

		llDynamicSport.addView(view, 0);
		// 让LinearLayout自适应
		view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());

		System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " " + "view "
			+ view.getWidth() + " " + view.getMeasuredWidth());

		ObjectAnimator translationX = ObjectAnimator
			.ofFloat(llSpeed, "translationX", new float[]{view.getMeasuredWidth(), 0,
				0, 0});

		translationX.setDuration(1000);
		translationX.setInterpolator(new LinearInterpolator());
		translationX.start();
		// Speed arrives in km/h and is converted to mile/h in imperial mode.
		if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
			txtSpeed.setText(Utils.formatDecimal(Utils.km2yl(speed)) + " mile/h");
		} else {
			txtSpeed.setText(Utils.formatDecimal(speed) + " km/h");
		}
	}

	private void addHeartRateMarker(int drawableid, int latitudeHRate, LatLng point) {

		MarkerOptions markerOption = new MarkerOptions();
		markerOption.icon(BitmapDescriptorFactory.fromResource(drawableid));
		markerOption.position(point);
		aMap.addMarker(markerOption);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
		ImageView ivType = view.findViewById(R.id.ivType);
		ivType.setBackgroundResource(drawableid);
		TextView txtSpeed = view.findViewById(R.id.txtSpeed);
		LinearLayout llSpeed = view.findViewById(R.id.llSpeed);

		llDynamicSport.addView(view, 0);
		// 让LinearLayout自适应
		view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());

		System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " " + "view "
			+ view.getWidth() + " " + view.getMeasuredWidth());

		ObjectAnimator translationX = ObjectAnimator
			.ofFloat(llSpeed, "translationX", new float[]{view.getMeasuredWidth(), 0,
				0, 0});

		translationX.setDuration(1000);
		translationX.setInterpolator(new LinearInterpolator());
		translationX.start();
		txtSpeed.setText(latitudeHRate + " bpm");
	}

	private void addAltitudeMarker(int drawableid, float altitude, LatLng point) {

		MarkerOptions markerOption = new MarkerOptions();
		markerOption.icon(BitmapDescriptorFactory.fromResource(drawableid));
		markerOption.position(point);
		aMap.addMarker(markerOption);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
		ImageView ivType = view.findViewById(R.id.ivType);
		ivType.setBackgroundResource(drawableid);
		TextView txtSpeed = view.findViewById(R.id.txtSpeed);
		LinearLayout llSpeed = view.findViewById(R.id.llSpeed);
		llDynamicSport.addView(view, 0);
		// 让LinearLayout自适应
		view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());

		System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " " + "view "
			+ view.getWidth() + " " + view.getMeasuredWidth());

		ObjectAnimator translationX = ObjectAnimator
			.ofFloat(llSpeed, "translationX", new float[]{view.getMeasuredWidth(), 0,
				0, 0});

		translationX.setDuration(1000);
		translationX.setInterpolator(new LinearInterpolator());
		translationX.start();
		// Altitude arrives in metres; imperial mode shows feet, otherwise one decimal without
		// rounding.
		if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
			txtSpeed.setText(Utils.getFeetValueByMeter(altitude) + " ft");
		} else {
			txtSpeed.setText(MCommonUtil.keepOneDecimalStringNoRound(altitude) + " m");
		}
	}

	private void addStepMarker(int drawableid, int step, LatLng point) {

		MarkerOptions markerOption = new MarkerOptions();
		markerOption.icon(BitmapDescriptorFactory.fromResource(drawableid));
		markerOption.position(point);
		aMap.addMarker(markerOption);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
		ImageView ivType = view.findViewById(R.id.ivType);
		ivType.setBackgroundResource(drawableid);
		TextView txtSpeed = view.findViewById(R.id.txtSpeed);
		LinearLayout llSpeed = view.findViewById(R.id.llSpeed);

		llDynamicSport.addView(view, 0);
		// 让LinearLayout自适应
		view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());

		System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " " + "view "
			+ view.getWidth() + " " + view.getMeasuredWidth());

		ObjectAnimator translationX = ObjectAnimator
			.ofFloat(llSpeed, "translationX", new float[]{view.getMeasuredWidth(), 0,
				0, 0});

		translationX.setDuration(1000);
		translationX.setInterpolator(new LinearInterpolator());
		translationX.start();
		txtSpeed.setText(step + " " + getString(R.string.stepPerMin));
	}

	/**
	 * Speed wins over altitude at the same point; heart and step cards are checked only when
	 * neither matches, and both can appear at one point.
	 */
	void addDataMarker(int index, LatLng latLng) {
		if (maxSpeedIndex == index) {
			// Multiplying by 3.6 turns metres per second into km/h.
			addSpeedMarker(R.mipmap.map_speed, gpsPoints.get(index).getSpeed() * 3.6f, latLng);
		} else if (maxAltitudeIndex == index) {
			addAltitudeMarker(R.mipmap.map_haiba, gpsPoints.get(index).altitude, latLng);
		} else {
			if (maxHeartMap != null && maxHeartMap.containsKey(index)) {
				addHeartRateMarker(R.mipmap.map_maxheart,
					maxHeartMap.get(index), latLng);
			}
			if (maxStepMap != null && maxStepMap.containsKey(index)) {
				addStepMarker(R.mipmap.map_maxstep, maxStepMap.get(index), latLng);
			}
		}
	}

	/**
	 * 最后一个点到达后，显示整条轨迹
	 */
	private void showOverview() {
		// Also called at the end of drawTrack, which shows the full route and puts the screen in
		// its idle layout on first load.
		btnStart.setVisibility(View.VISIBLE);
		aMap.clear();
		aMap.addPolyline(polylineOptions);

		aMap.addMarker(new MarkerOptions().position(routePoints.get(0))
			.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
		aMap.addMarker(new MarkerOptions().position(routePoints.get(routePoints.size() - 1))
			.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
		// Frames the whole route with 200 px padding.
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200);
		aMap.animateCamera(cu, 1000, new AMap.CancelableCallback() {
			@Override
			public void onFinish() {
				LogUtil.logDebugWithTag(tag, " reset onFinish");
				// Stops recording and shares only if a recorder was started from onActivityResult,
				// so plain replays share nothing; clearing the reference keeps onDestroy from
				// stopping it twice.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (serviceIntent != null) {
						stopService(serviceIntent);
						serviceIntent = null;
						shareVideo(new File(videoPath));
					}
				} else {
					if (recordService != null) {
						recordService.release();
						recordService = null;
						shareVideo(new File(videoPath));
					}
				}
				restoreUi();
			}

			@Override
			public void onCancel() {
			}
		});
		// Empties the speed chart until the next playback fills it.
		speedPolyChart.setDailyList(new ArrayList<>(), new ArrayList<>());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playbackSubscription != null && !playbackSubscription.isDisposed()) {
			playbackSubscription.dispose();
		}
		if (startDelaySubscription != null && !startDelaySubscription.isDisposed()) {
			startDelaySubscription.dispose();
		}
		// 此方法必须重写
		mMapView.onDestroy();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (serviceIntent != null) {
				stopService(serviceIntent);
			}
		} else {
			if (recordService != null) {
				recordService.release();
				recordService = null;
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	void drawTrack() {
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		String gpsPointsStr = exerciseData.latLngs;

		// latLngs holds a JSON list of segments, each a list of GPS points.
		segments = new Gson().fromJson(gpsPointsStr, new TypeToken<List<List<GPSData>>>() {
		}.getType());

		// Gestures are off so the user cannot move the camera while the scripted animation drives
		// it.
		aMap.showBuildings(true);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setAllGesturesEnabled(false);
		aMap.setMapType(mapType);
		aMap.showMapText(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		int segmentsize = segments.size();
		Log.d(tag, " 有几段 线: " + segmentsize);
		boundsBuilder = new LatLngBounds.Builder();
		List<Integer> mColorList = new ArrayList<>();
		routePoints = new ArrayList<>();
		polylineOptions = new PolylineOptions();
		new GradientHelper(20, 0xff89ed8d, 0xfff82024);

		// Segment sizes 5, 3 and 4 put breaks at 5 and 8.
		int gpsStartPosition = 0; // 当前分段在全部GPS点中的起始位置
		for (int j = 0; j < segmentsize; j++) {
			List<GPSData> gpses = segments.get(j);
			List<LatLng> latLngs = new ArrayList<>();
			gpsPoints.addAll(gpses);
			if (j > 0) {
				gpsStartPosition += segments.get(j - 1).size();
				segmentBreaks.add(gpsStartPosition);
			}
			for (GPSData gpsData : gpses) {
				// Converts WGS-84 to GCJ-02, the coordinates AMap draws in, and writes the result
				// back into the GPS point so gpsPoints and routePoints match.
				double[] gcj02 = GPSUtil.gps84_To_Gcj02(gpsData.getLatitude(), gpsData.getLongitude());
				latLngs.add(new LatLng(gcj02[0], gcj02[1]));
				gpsData.latitude = (float) (gcj02[0]);
				gpsData.longitude = (float) (gcj02[1]);
				// One colour per point keeps the colour list the same length as the points.
				mColorList.add(0xffff5c1e);
				boundsBuilder.include(latLngs.get(latLngs.size() - 1));
				polylineOptions.add(new LatLng(gcj02[0], gcj02[1]));
			}
			routePoints.addAll(latLngs);
			polylineOptions.zIndex(11);
			polylineOptions.colorValues(mColorList).width(10);

			// Draws the overview once all segments are added; an empty segment list leaves the map
			// blank.
			if (j == segmentsize - 1) {
				showOverview();
			}
		}

	}

	/**
	 * 创建km Marker的View
	 */
	public View createKmMarkerView(int index, int textColor) {
		//自定义显示点样式，xml文件
		View markerView = getLayoutInflater().inflate(R.layout.item_mapkm, null);
		TextView txt_count = markerView.findViewById(R.id.txt_count);
		// Counts of 1 or more show a label; 0 or less hides it.
		if (index > 0) {
			txt_count.setText(String.valueOf(index));
			txt_count.setVisibility(View.VISIBLE);
		} else {
			txt_count.setVisibility(View.GONE);
		}

		return markerView;
	}

	/**
	 * 分享Uri
	 *
	 * @param context Context
	 * @param file    File
	 * @return Uri
	 */
	private Uri getVideoUri(Context context, File file) {
		if (context != null && file != null) {
			// From API 24 a file URI cannot go to another app, so a content URI comes from
			// FileProvider, whose authority must match a provider declared for the app; older
			// versions use a plain file URI.
			if (Build.VERSION.SDK_INT >= 24) {
				return FileProvider.getUriForFile(context.getApplicationContext(), "com.brilaro.fit.fileProvider",
					file);
			} else {
				return Uri.fromFile(file);
			}
		} else {
			// Throwing null raises a NullPointerException when the context or file is null.
			throw null;
		}
    }


}
