/*
 * Displays another user's fitness summary in a fragment. setData runs the request on an IO thread
 * and, back on the main thread, stores a successful reply in friendData. showData draws only when
 * both the views and the data exist, so whichever comes last, onCreateView or the reply, does the
 * drawing. txtStep doubles as the marker that the view exists and is cleared in onDestroyView.
 * Pending requests live in disposables and are cancelled in onDestroy.
 */
package com.brilaro.fit.mvvm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.FriendData;
import com.brilaro.fit.http.HttpImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The data tab of PersonalCenterActivity: the viewed user's latest steps, calories, distance,
 * heart rate and sleep (sport/getFriendData), or a notice when that user does not share them.
 * PersonalCenterActivity hands over the user through setData once the profile has loaded.
 */
public class FriendDataFragmentFragment extends Fragment {

    /**
     * These views are valid only between onCreateView and onDestroyView; showData checks only
     * txtStep before touching any of them.
     */
    private TextView txtStep, txtCalories, txtMileage, txtHeartRate, txtSleep, txtLastTime, txtNoPermission;
    private View dataLayout;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept across view recreation, so a new view created by onCreateView shows the last reply at
     * once, without another request.
     */
    private FriendData friendData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frienddata, container, false);
        dataLayout = view.findViewById(R.id.dataLayout);
        txtStep = view.findViewById(R.id.txtStep);
        txtCalories = view.findViewById(R.id.txtCalories);
        txtMileage = view.findViewById(R.id.txtMileage);
        txtHeartRate = view.findViewById(R.id.txtHeartRate);
        txtSleep = view.findViewById(R.id.txtSleep);
        txtLastTime = view.findViewById(R.id.txtLastTime);
        txtNoPermission = view.findViewById(R.id.txtNoPermission);
        showData();
        return view;
    }

    /**
     * Called with the viewed user's profile; fetches that user's data. It may come before or
     * after the view exists.
     */
    public void setData(UserBean user) {
        // Every call starts a new request. user must not be null, because getUserId is called on
        // it. An unsuccessful reply leaves the earlier data on screen, and a thrown error is only
        // printed.
        disposables.add(HttpImpl.getInstance().fetchFriendData(MyApplication.token, user.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        friendData = entity.getData();
                        showData();
                    }
                }, Throwable::printStackTrace));
    }

    private void showData() {
        // Returns without drawing when there is no view yet or no reply yet; the other path calls
        // showData again later.
        if (txtStep == null || friendData == null) {
            return;
        }
        // When the viewed user does not share data, the whole data block is hidden and only the
        // notice is shown.
        if (friendData.noPermission) {
            dataLayout.setVisibility(View.GONE);
            txtNoPermission.setVisibility(View.VISIBLE);
            return;
        }
        txtNoPermission.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        txtStep.setText(valueOf(friendData.stepData));
        txtCalories.setText(valueOf(friendData.caloriesData));
        txtMileage.setText(valueOf(friendData.mileageData));
        txtHeartRate.setText(valueOf(friendData.heartRate));
        txtSleep.setText(valueOf(friendData.sleepData));
        txtLastTime.setText(valueOf(friendData.lastTime));
    }

    /**
     * Turns a null or empty field into a placeholder: "" becomes "--", while "1200" is returned
     * unchanged.
     */
    private static String valueOf(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling only txtStep is enough, because showData tests that one view to decide whether
        // the view hierarchy exists.
        txtStep = null;
    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight, so its callback cannot run after the fragment is
        // gone.
        disposables.clear();
        super.onDestroy();
    }
}
