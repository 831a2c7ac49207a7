package com.ZalvoLix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.ZalvoLix.util.LSharePreference;
import com.todaycity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of every screen: colours the status bar, shows a progress dialog on request, binds Rx
 * requests to the screen's life so that they stop when it is destroyed, and can close the
 * screen on a swipe to the right (setNeedBackGesture).
 */
public class BaseActivity extends FragmentActivity {

    private final PublishSubject<Object> destroyed = PublishSubject.create();
    private ProgressDialog progressDialog;
    private GestureDetector backGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStateBar();
    }

    /** A screen with @Subscribe methods gets its events once its own set-up has run. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        subscribe(this);
    }

    /** Registers with EventBus unless already registered (by the subclass) or without @Subscribe methods. */
    public static void subscribe(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            try {
                EventBus.getDefault().register(subscriber);
            } catch (EventBusException noSubscribeMethods) {
                // nothing to deliver to this class
            }
        }
    }

    /** Opens the screen cls with the bundle's values as intent extras. */
    public static void skipTo(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** Colours the status bar like the title bar (day or night); screens without one override it. */
    public void setStateBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        boolean night = LSharePreference.getInstance(this).getInt("theme_mode", 0) == 1;
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,
                night ? R.color.title_bar_color_night : R.color.title_bar_color));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Shows the progress dialog with this message (one dialog per screen). */
    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With true, a quick horizontal swipe to the right (at least 100 dp, mostly sideways) acts
     * as the back key.
     */
    public void setNeedBackGesture(boolean need) {
        if (!need) {
            backGesture = null;
            return;
        }
        final float minDistance = 100 * getResources().getDisplayMetrics().density;
        backGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                if (dx > minDistance && dx > 2 * dy) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (backGesture != null && backGesture.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Frees a web view: clears it, takes it out of its parent and destroys it. */
    public void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /** Ends the stream (onComplete) when this screen is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        destroyed.onNext(Boolean.TRUE);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
