/*
 * Launches the app as a person would and prints each screen it reaches, using the server
 * AppRun.server starts before the test. The loop builds the activity named by the current intent,
 * lets it run six seconds, prints its visible texts, then takes the activity it started as the
 * next screen.
 */
package com.todaycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): {@code mvn -q test -Dtest=StartApp}. Starts the replacement server, launches
 * the manifest's launcher activity and follows the app from screen to screen, printing each one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A person taps "allow" on the permission prompts.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk stops after five screens, when nothing was started, or when the intent names no
        // component.
        for (int screen = 0; screen < 5 && next != null && next.getComponent() != null; screen++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class named by the intent but absent from the classpath ends the walk with a
                // printed note instead of failing the test.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + name + ": not in the build yet (see README, \"Not in the build yet\")");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Six seconds let delayed starts and network replies happen before the screen is read
            // and its next activity taken.
            AppRun.settle(6);
            System.out.println("== " + name);
            for (String text : AppRun.texts(activity)) System.out.println("   " + text);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
