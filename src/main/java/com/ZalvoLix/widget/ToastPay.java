/*
 * Same flow as ToastCommon, but with the pay layout and a short duration. createToastConfig lazily
 * returns one shared instance, and toastShow builds a fresh Toast on every call.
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
public class ToastPay {
	private ToastPay() {

	}

	private static ToastPay toastPay = null;
	private Toast toast;

	public static ToastPay createToastConfig() {
		if (null == toastPay) {
			toastPay = new ToastPay();
		}
		return toastPay;
	}

	public void toastShow(Context context, ViewGroup viewGroup, String message,
			int iconResId) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A non-null viewGroup gets the layout attached and is itself returned, so the lookups
			// below search that parent.
			View layout = inflater.inflate(R.layout.toast_pay, viewGroup);
			TextView text = (TextView) layout.findViewById(R.id.tv_pay);
			ImageView iv = (ImageView) layout.findViewById(R.id.img_pay);

			iv.setBackgroundResource(iconResId);
			text.setText(message);
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
		}
	}
}
