/*
 * Shows one page of classification entries and opens ClassificationActivity for a tapped entry,
 * passing that entry's id and name. The entry list and page index come from the two-argument
 * constructor, or the list from setDatas before the view is built. onCreateView binds recyclerView
 * through ButterKnife and then calls initView, which picks the grid shape from the page index and
 * entry count and fills the adapter. onDestroyView unbinds the view fields.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.ui.activity.ClassificationActivity;
import com.eltetor.ui.adapter.QYServiceCFNADapter;
import com.eltetor.ui.view.FullyGridLayoutManager;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class QYClassificationFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private FullyGridLayoutManager manager2;
    private QYServiceCFNADapter classAdapter;

    private List<QYClassiFicationBean.ResponseListBean> datas = new ArrayList<>();

    public List<QYClassiFicationBean.ResponseListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QYClassiFicationBean.ResponseListBean> datas) {
        this.datas = datas;
    }

    /**
     * Page index. Only page 0 gets the single-row layout for small lists; with the no-argument
     * constructor it stays 0.
     */
    private int pos;

    public QYClassificationFragment() {
    }

    public QYClassificationFragment(int position, List<QYClassiFicationBean.ResponseListBean> data) {
        this.datas = data;
        this.pos = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qyclassification, container, false);
        rootView = view.findViewById(R.id.rootView);
        // Binding has to happen before initView, because initView uses recyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // With no data, the list gets no layout manager, adapter or click handler.
        if (datas == null) {
            return;
        }
        final int size = datas.size();
        manager2 = new FullyGridLayoutManager(getContext(), 1);
        // the first page shows up to five entries in a single horizontal row
        if (pos == 0) {
            // For example, page 0 with 4 entries shows one horizontal row of 4. With 7 entries it
            // becomes a vertical grid of 5 columns, filled 5 then 2.
            if (size <= 5) {
                manager2.setSpanCount(1);
                manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                manager2.setSpanCount(5);
                manager2.setOrientation(LinearLayoutManager.VERTICAL);
            }
        } else {
            // Every page other than 0 uses the 5-column vertical grid, whatever its size.
            manager2.setSpanCount(5);
            manager2.setOrientation(LinearLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(manager2);
        classAdapter = new QYServiceCFNADapter(getContext());
        classAdapter.refreshData(datas);
        recyclerView.setAdapter(classAdapter);

        classAdapter.setOnClick(new QYServiceCFNADapter.OnClick() {
            @Override
            public void onClick(int position) {
                try {
                    Intent intent = new Intent(getContext(), ClassificationActivity.class);
                    // Reads the entry from the adapter's own data at the clicked position, not
                    // from datas.
                    intent.putExtra("id", classAdapter.getDatas().get(position).getId());
                    intent.putExtra("title", classAdapter.getDatas().get(position).getName());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed, so recyclerView is null until
        // onCreateView binds it again.
        ButterKnife.unbind(this);
    }
}
