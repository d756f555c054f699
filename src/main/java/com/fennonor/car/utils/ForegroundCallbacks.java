package com.fennonor.car.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground and when it goes to the background.
 * The background is reported when no activity has resumed within half a second of the last pause,
 * so moving from one screen to the next doesn't count.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final long CHECK_DELAY = 500;

    private static ForegroundCallbacks instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::checkBackground;
    private boolean foreground;
    private boolean paused = true;

    /**
     * Registers a new instance on the application; get returns it from then on.
     */
    public static ForegroundCallbacks init(Application application) {
        instance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static ForegroundCallbacks get(Context context) {
        if (instance == null) {
            init((Application) context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        handler.removeCallbacks(check);
        if (!foreground) {
            foreground = true;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_DELAY);
    }

    private void checkBackground() {
        if (foreground && paused) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
