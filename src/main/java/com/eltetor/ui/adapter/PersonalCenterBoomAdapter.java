package com.eltetor.ui.adapter;

import android.content.Context;

import com.eltetor.bean.BoomEntity;

import java.util.List;

/**
 * The tip-off list of a user's personal centre. The rows are the ordinary tip-off rows, with
 * praise, comment, report and picture browsing, so it is a BoomAdapter of its own type (its
 * handlers are built from this class).
 */
public class PersonalCenterBoomAdapter extends BoomAdapter {

	public PersonalCenterBoomAdapter(Context context, List<BoomEntity> datas, int boomType) {
		super(context, datas, boomType);
	}
}
