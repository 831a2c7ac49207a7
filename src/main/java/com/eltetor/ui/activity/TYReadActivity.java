/*
 * A screen that shows activity_tyread and has its btSub button bound by Butter Knife. onCreate
 * calls the empty initSDK after super.onCreate returns.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ZalvoLix.activity.LActivity;
import com.todaycity.R;

public class TYReadActivity extends LActivity {

	@Bind(R.id.bt_sub)
	Button btSub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSDK();
	}

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tyread);
		// Binding must follow setContentView, because the binder looks up bt_sub in the inflated
		// layout.
		ButterKnife.bind(this);
	}

	private void initSDK() {
	}

}
