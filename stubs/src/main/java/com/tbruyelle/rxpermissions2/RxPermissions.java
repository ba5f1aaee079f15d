// A small working replacement for RxPermissions 0.10.x (library not served): requests Android runtime
// permissions through a headless RxPermissionsFragment and emits one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * All requests go through one headless fragment, found by tag or added with commitNow on first
 * use. On subscription each name gives one Permission, in order: granted or policy-revoked ones at
 * once, others from a subject the fragment keeps, reused while that name is pending, and only new
 * names go into one system request.
 */
public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private RxPermissionsFragment permissionsFragment;

    public RxPermissions(@NonNull final FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull final Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /** Finds or adds the headless fragment when it is first needed. */
    private synchronized RxPermissionsFragment getRxPermissionsFragment() {
        if (permissionsFragment == null) {
            permissionsFragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (permissionsFragment == null) {
                permissionsFragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(permissionsFragment, TAG).commitNow();
            }
        }
        return permissionsFragment;
    }

    /** Emits one Permission for each name, in order, once Android has answered for all of them. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.requestEach requires at least one input permission");
        }
        return Observable.defer(() -> requestImplementation(permissions));
    }

    private Observable<Permission> requestImplementation(final String... permissions) {
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequestedPermissions = new ArrayList<>();
        RxPermissionsFragment fragment = getRxPermissionsFragment();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment.isRevoked(permission)) {
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequestedPermissions.isEmpty()) {
            fragment.requestPermissions(unrequestedPermissions.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getRxPermissionsFragment().isGranted(permission);
    }
}
