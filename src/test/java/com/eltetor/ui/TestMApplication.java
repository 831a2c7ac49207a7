package com.eltetor.ui;

import com.ZalvoLix.db.LDBHelper;
import com.eltetor.utils.SpUtil;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * Robolectric's test twin of the application (found by its name): each test starts like a new process,
 * so what the app keeps in statics from an earlier test's application is dropped first.
 */
public class TestMApplication extends MApplication {
    @Override
    public void onCreate() {
        // Frames are drawn only as the test's clock moves (AppRun.settle steps it), so a view that
        // animates for ever (a marquee, a spinner, an auto-turning banner) cannot keep a looper from idling.
        ShadowChoreographer.setPaused(true);
        super.onCreate();
        forget(SpUtil.class, "sharedPreferences");
        forget(LDBHelper.class, "instance");
        // ButterKnife turns clicks back on with a task on the main looper; a new process starts with them on.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void forget(Class<?> owner, String staticField) {
        setStatic(owner, staticField, null);
    }

    private static void setStatic(Class<?> owner, String staticField, Object value) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
