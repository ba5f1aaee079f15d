package com.brilaro.fit;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import butterknife.internal.DebouncingOnClickListener;

import com.brilaro.fit.ProductList.BLELowVersionScan;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.odm.DataProcessing;
import com.brilaro.fit.ProductList.odm.OdmSdk;
import com.brilaro.fit.ProductList.utils.MySharedPf;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.manager.ClockManager;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.ProductNeed.manager.EventManager;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ring.BLECommonScan;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.service.NLService;
import com.brilaro.fit.ui.configpage.main.view.RingUpgradeActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DeviceSharedPf;
import com.brilaro.fit.utils.LanguageFileUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of every test package: the app's process state started anew for each test, and waiting on the main looper. */
public final class TestApp {

    /** Io work (server requests, database work) the app scheduled in this test and that has not ended. */
    private static AtomicInteger ioPending = new AtomicInteger();

    private TestApp() {
    }

    public static AppArgs appArgs() {
        return AppArgs.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The settings, the database, the repositories, the server client and the device core are
     * process singletons that keep the context and the state of the test that made them (the
     * server client its converters' last token renewal): each test starts them all anew, on an
     * empty database of this test's application, with no device connected and no sync running.
     * The screens of earlier tests are never destroyed: their timers on the computation scheduler
     * are dropped and the event bus they registered with is let go, so none of them shows a
     * dialog or takes an event in this test, and an earlier test's ring upgrade screen no longer
     * counts as open (while it does, the ring's second-channel frames reach only it); the io work
     * of this test is counted, so waits can see it end. ButterKnife's click guard is process-wide
     * too: a test that ended between a click and the main looper's next turn leaves it off.
     * The user has granted notification access, so the main screen in watch mode asks nothing
     * 5 s in, when a slow test's own dialog may be showing.
     */
    public static void freshSingletons() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Scheduler computation = ReflectionHelpers.getStaticField(Schedulers.class, "COMPUTATION");
        computation.shutdown();
        computation.start();
        AtomicInteger pending = new AtomicInteger();
        ioPending = pending;
        RxJavaPlugins.setIoSchedulerHandler(io -> counted(io, pending));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (Class<?> singleton : new Class<?>[]{AppArgs.class, DataRepo.class, FitnessDataRepo.class, DbManager.class,
                SqlHelper.class, MySharedPf.class, HardSdk.class, OdmSdk.class, DataProcessing.class,
                BLELowVersionScan.class, SyncUtil.class, DeviceOtherInfoManager.class, DrinkManager.class,
                ClockManager.class, NoticeInfoManager.class, EventManager.class, DeviceSharedPf.class,
                LanguageFileUtils.class, RingSdk.class, com.brilaro.fit.ring.odm.OdmSdk.class,
                com.brilaro.fit.ring.odm.DataProcessing.class, BLECommonScan.class,
                com.brilaro.fit.ring.utils.MySharedPf.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(HttpImpl.class, "instance", ReflectionHelpers.callConstructor(HttpImpl.class));
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        app.deleteDatabase("db_hard");
        ReflectionHelpers.setStaticField(DBOpenHelper.class, "sharedDatabase", null);
        ReflectionHelpers.<AtomicInteger>getStaticField(DBOpenHelper.class, "openCount").set(0);
        new DBOpenHelper(app);
        MyApplication.isDeviceConnected = false;
        MyApplication.hasHardSdkDevice = false;
        MyApplication.isSyncing = false;
        RingUpgradeActivity.isAlive = false;
    }

    /** Runs the main looper's tasks that are due within the next ms of its clock. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs ms of the main looper's clock in 50 ms turns with a short real pause after each, then
     * turns it on until the io work has ended and what it handed back to the main looper has run
     * (at most 10 s).
     */
    public static void settle(long ms) {
        for (long turn = 0; turn < ms; turn += 50) {
            idle(50);
            sleep(20);
        }
        long end = System.currentTimeMillis() + 10_000;
        while ((ioPending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            idle(0);
            sleep(5);
        }
    }

    /** Runs the main looper (server replies and io work come back on it) until the condition holds, failing after the given seconds. */
    public static void waitUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            idle(100);
            sleep(20);
        }
    }

    /** The io scheduler, counting the work it was given until that work has run. */
    private static Scheduler counted(Scheduler io, AtomicInteger pending) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        pending.incrementAndGet();
                        return worker.schedule(() -> {
                            try {
                                run.run();
                            } finally {
                                pending.decrementAndGet();
                            }
                        }, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The connection service the main screen started, created and started as the system does. */
    public static void startLinkService() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LinkService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(LinkService.class, service).create().startCommand(0, 1);
            }
        }
    }
}
