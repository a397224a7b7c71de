/*
 * Parameter page of the goods detail, listing a Goods' CanShu entries in a ListView through
 * PhoneCanshuAdapter.
 */
package com.syvezo.wall.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.PhoneCanshuAdapter;
import com.syvezo.wall.been.Goods;

import java.util.List;

/**
 * 商品详情----参数
 */
public class Phone2Fragment extends Fragment {
    private Context mContext;
    private ListView lv;
    private PhoneCanshuAdapter adapter;
    private List<Goods.CanShu> canshus;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and the same view returned on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_phone_detail_more, container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        lv = (ListView) view.findViewById(R.id.activity_phone_detal_more_lv);
        mContext = getActivity();
        // The adapter is built from canshus once, on first inflation, so setGood has to be called
        // before the view is created; a later call only replaces the field.
        adapter = new PhoneCanshuAdapter(mContext, canshus);
        lv.setAdapter(adapter);
    }

    public void setGood(Goods good) {
        this.canshus = good.getCanshus();
    }
}
