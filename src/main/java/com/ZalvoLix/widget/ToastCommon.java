/*
 * Shows a long, vertically centred toast with an icon and a message. createToastConfig lazily
 * creates one shared instance, and each toastShow call inflates the layout and builds a new Toast.
 */
package com.ZalvoLix.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.todaycity.R;

/**
 * Toast 对象
 */
public class ToastCommon {
	private ToastCommon() {

	}

	private static ToastCommon toastCommon = null;
	private Toast toast;

	public static ToastCommon createToastConfig() {
		if (null == toastCommon) {
			toastCommon = new ToastCommon();
		}
		return toastCommon;
	}

	public void toastShow(Context context, ViewGroup viewGroup, String message,
			int iconResId) {
		// Any exception, such as a missing view id, is caught and dropped, so nothing shows and
		// the caller is not told.
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast, viewGroup);
			TextView text = (TextView) layout.findViewById(R.id.text);
			ImageView iv = (ImageView) layout.findViewById(R.id.iv);

			iv.setBackgroundResource(iconResId);
			text.setText(message);
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
		}
	}
}
