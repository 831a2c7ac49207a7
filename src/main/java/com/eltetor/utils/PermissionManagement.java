package com.eltetor.utils;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

/**
 * Sends the user to the system's permission settings for this app.
 */
public class PermissionManagement {

    public static void GoToSetting(Activity activity) {
        AndPermission.permissionSetting(activity).execute();
    }
}
