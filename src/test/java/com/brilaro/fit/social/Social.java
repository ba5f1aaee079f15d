package com.brilaro.fit.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.utils.AppArgs;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Test helper: accounts on the server stand-in, the signed-in state the screens read, and waiting for their replies. */
final class Social {

    private Social() {
    }

    /**
     * Starts a test from fresh process singletons, and fails it when an error reached no subscriber
     * (on a phone: a crash), e.g. a view touched from a timer thread.
     */
    static final class NoUnhandledErrors extends ExternalResource {
        private final List<Throwable> unhandled = new CopyOnWriteArrayList<>();

        @Override
        protected void before() {
            TestApp.freshSingletons();
            RxJavaPlugins.setErrorHandler(unhandled::add);
        }

        @Override
        protected void after() {
            RxJavaPlugins.setErrorHandler(null);
            assertEquals(Collections.emptyList(), unhandled);
        }
    }

    /** A new account on the stand-in with the given nickname. */
    static UserBean account(String nickname) {
        UserBean user = TestServer.register("pw");
        signIn(user);
        HttpImpl.getInstance().updateUser("{\"token\":\"" + user.getToken() + "\",\"nickname\":\"" + nickname + "\",\"sex\":\"男\"}")
                .blockingFirst();
        user.setNickname(nickname);
        return user;
    }

    /** What a login leaves behind for the screens: the token and user id in MyApplication and AppArgs. */
    static UserBean signIn(UserBean user) {
        MyApplication.token = user.getToken();
        MyApplication.userId = user.getUserId();
        AppArgs args = TestApp.appArgs();
        args.setToken(user.getToken());
        args.setUserid(user.getUserId());
        args.setNickname(user.getNickname());
        return user;
    }

    static void follow(UserBean who, UserBean whom) {
        assertTrue(HttpImpl.getInstance().postPairCheck(who.getToken(), whom.getUserId()).blockingFirst().isSuccess());
    }

    /** Today's steps as the watch sync uploads them. */
    static void syncSteps(UserBean user, int steps) {
        syncSteps(user, new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), steps);
    }

    /** A day's steps as the watch sync uploads them. */
    static void syncSteps(UserBean user, String day, int steps) {
        String json = "{\"token\":\"" + user.getToken() + "\",\"list\":[{\"account\":\"" + user.getUserId()
                + "\",\"dates\":\"" + day + "\",\"step\":" + steps + ",\"calories\":10,\"distance\":1.5}]}";
        assertTrue(HttpImpl.getInstance().postRawStep(json).blockingFirst().isSuccess());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.settle(100);
        return activity;
    }

    /** Runs the main looper until the condition holds (server replies come back on it), at most 10 s. */
    static void await(String what, BooleanSupplier condition) {
        TestApp.waitUntil(what, 10, condition);
    }

    /** Lays the screen out so list rows exist, and returns the texts of the visible views with this id. */
    static List<String> texts(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return texts(root, id);
    }

    /** The texts of the visible views with this id under root (a fragment's view, a dialog's). */
    static List<String> texts(View root, int id) {
        layoutLists(root);
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** Lists are laid out on their own, so rows exist whatever room the screen's layout leaves them. */
    private static void layoutLists(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.AbsListView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + 1080, view.getTop() + 4000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layoutLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The list row (a direct child of a RecyclerView/ListView) that shows this text. */
    static View row(Activity activity, String text) {
        texts(activity, View.NO_ID);
        View row = findRow(activity.getWindow().getDecorView(), text);
        assertTrue("a row shows " + text, row != null);
        return row;
    }

    private static View findRow(View view, String text) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.AbsListView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (shows(child, text)) {
                    return child;
                }
            }
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
