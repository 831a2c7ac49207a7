package com.eltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.ReleaseActivity;

import java.io.File;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App-wide helpers: login checks, the signed-in user's fresh profile, opening a user's page,
 * keyboard, paths and metadata.
 */
public class AppUtils {

    /** Receives the refreshed profile, or null when it could not be had. */
    public interface UserInfoCallBack {
        void callBack(UserInfoBean userInfoBean);
    }

    /**
     * Logged in by the user id kept at login in the preferences. When not, and toLogin is set,
     * the login screen opens.
     */
    public static boolean isLogin(Context context, boolean toLogin) {
        boolean login = !TextUtils.isEmpty(LSharePreference.getInstance(context).getString("user_id", ""));
        return checked(context, login, toLogin);
    }

    /**
     * Logged in by the stored user profile. When not, and toLogin is set, the login screen
     * opens.
     */
    public static boolean isLoginNew(Context context, boolean toLogin) {
        boolean login = !TextUtils.isEmpty(MApplication.getUserInfo().getUserId());
        return checked(context, login, toLogin);
    }

    private static boolean checked(Context context, boolean login, boolean toLogin) {
        if (!login && toLogin) {
            start(context, new Intent(context, LoginActivity.class));
        }
        return login;
    }

    /**
     * Fetches the signed-in user's profile from the server, stores it and hands it to the
     * callback on the main thread; null when nobody is logged in or the request fails.
     */
    public static void getUserInfo(Context context, final UserInfoCallBack callBack) {
        final String userId = MApplication.getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            callBack.callBack(null);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getUserInfo(body)
                .compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean bean) {
                        UserInfoBean user = null;
                        if (bean != null && bean.getBase() != null && "000000".equals(bean.getBase().getCode())) {
                            user = GsonTools.changeGsonToBean(StringUtil.decryptNew(bean.getData()), UserInfoBean.class);
                        }
                        if (user != null) {
                            SpUtil.saveUser(user);
                            MApplication.userInfoBean = user;
                        }
                        callBack.callBack(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.callBack(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Drops a request's results once the activity it was made for is finishing, so they do not
     * reach views that are going away.
     */
    public static <T> ObservableTransformer<T, T> addObservableTransformer(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.filter(new Predicate<T>() {
                    @Override
                    public boolean test(T t) {
                        return !(context instanceof Activity) || !((Activity) context).isFinishing();
                    }
                });
            }
        };
    }

    /** Opens a user's page (their posts, videos and follow button). */
    public static void toUserInfoAcivity(Context context, String uid) {
        toUserInfoAcivity(context, uid, 0);
    }

    /** Opens a user's page; isV 1 marks a verified media account. */
    public static void toUserInfoAcivity(Context context, String uid, int isV) {
        Intent intent = new Intent(context, ReleaseActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isV", isV);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the soft keyboard for the view. */
    public static void show(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the soft keyboard opened for the view. */
    public static void hind(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The height of the system navigation bar in pixels, 0 if the system names none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Where a downloaded picture named fileName is saved (the pictures folder is created). */
    public static String getPath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /** A value of the manifest's application meta-data, or null. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppUtils", e.getMessage());
        }
        return null;
    }
}
