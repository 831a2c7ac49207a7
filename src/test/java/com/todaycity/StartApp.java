package com.todaycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.todaycity");
        for (int screen = 0; screen < 5 && next != null; screen++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + name + ": not in the build yet (see README, \"Not in the build yet\")");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            AppRun.settle(6);
            System.out.println("== " + name);
            for (String text : AppRun.texts(activity)) System.out.println("   " + text);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
