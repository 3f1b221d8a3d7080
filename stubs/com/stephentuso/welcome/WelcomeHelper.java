// Stand-in for the com.stephentuso.welcome library, which no registry serves: only the members
// this app calls. Starts the welcome activity until it has been completed once; completion is
// kept in SharedPreferences under the welcome activity's class name.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class WelcomeHelper {
    static final String PREFS_NAME = "com.stephentuso.welcome";
    private static final String STATE_STARTED = "com.stephentuso.welcome.started";

    private final Activity activity;
    private final Class<? extends WelcomeActivity> welcomeClass;
    private boolean started;

    public WelcomeHelper(Activity activity, Class<? extends WelcomeActivity> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    /**
     * Starts the welcome activity unless it was completed before, or this is a recreation
     * (savedInstanceState from onSaveInstanceState) of a host that already started it.
     * Returns whether it was started now.
     */
    public boolean show(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED, false)) {
            started = true;
        }
        if (started || isCompleted(activity, welcomeClass)) {
            return false;
        }
        started = true;
        activity.startActivity(new Intent(activity, welcomeClass));
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) outState.putBoolean(STATE_STARTED, started);
    }

    static boolean isCompleted(Context context, Class<?> welcomeClass) {
        return prefs(context).getBoolean(welcomeClass.getName(), false);
    }

    static void markCompleted(Context context, Class<?> welcomeClass) {
        prefs(context).edit().putBoolean(welcomeClass.getName(), true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
