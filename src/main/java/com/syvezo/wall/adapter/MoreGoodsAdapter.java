/*
 * Lists brands, each row a title over a grid of that brand's goods. getView inflates hall_phones
 * once per recycled row and caches the title and grid in a ViewHolder tag. On every call it hands
 * the grid a new HallGoodsAdapter built from the brand's goods list.
 */
package com.syvezo.wall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Brand;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Brand> list;
    List<HallGoodsAdapter> adapters = new ArrayList<HallGoodsAdapter>();
    private Activity activity;

    /**
     * The context is cast to Activity right away, so passing any other kind of Context throws
     * ClassCastException at construction. The brand list is kept by reference, and getCount
     * reports 0 while the field is null.
     */
    public MoreGoodsAdapter(Context context, List<Brand> list) {
        super();
        this.context = context;
        activity = (Activity) context;
        if (list == null) {
            list = new ArrayList<Brand>();
        } else {
            this.list = list;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Brand getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the brand's hashCode, so equal brands share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hall_phones, null);
            holder.title = (TextView) convertView.findViewById(R.id.activity_hall_phones_tv);
            holder.gv = (GridView) convertView.findViewById(R.id.activity_hall_phones_gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Brand g = list.get(position);
        holder.title.setText(g.getName());
        List<Goods> goods = g.getGoods();
        // A new inner adapter is built on every bind, recycled rows included, so the grid shows
        // this position's goods rather than those of the brand it held before.
        HallGoodsAdapter hallGoodsAdapter = new HallGoodsAdapter(context, goods);
        holder.gv.setAdapter(hallGoodsAdapter);
        // These debug lines record, on each getView call, which row view and grid were used and
        // which brand was bound.
        LogTrace.d("Adapter","getView","convertView:"+convertView);
        LogTrace.d("Adapter","getView","holder.gv:"+holder.gv);
        LogTrace.d("Adapter","","品牌："+g.getName());
       
        return convertView;
    }

    class ViewHolder {

        TextView title;
        GridView gv;
        ImageView img;
    }
}
