/*
 * Inflates a static layout and loads no data; its lazy-load and reload hooks are empty.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalvoLix.activity.fragment.LFragment;
import com.todaycity.R;

public class ShortLiveFragment extends LFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container for the fragment system to do.
        return inflater.inflate(R.layout.fragment_short_live, container, false);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void reloadData() {

    }


}
