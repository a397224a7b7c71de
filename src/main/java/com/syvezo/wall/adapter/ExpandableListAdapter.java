/*
 * Feeds a two-level list in which each group row shows a key and value, and each child row shows a
 * key with a check mark. type1 holds the groups and type2 holds one child list per group at the
 * same index. A child is drawn as selected when its id equals its group's selectId, so the
 * selection state lives in the group objects rather than in the adapter. Null lists passed to the
 * constructor become empty lists.
 */
package com.syvezo.wall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Type;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private String TAG = "Adapter";
	private ArrayList<Type> type1;
	/**
	 * Must have an entry for every group index in type1, because getChildrenCount and getChild
	 * index it by group position.
	 */
	private ArrayList<ArrayList<Type>> type2;
	private Context context;
	private LayoutInflater inflater;

	public ExpandableListAdapter(Context mContext, ArrayList<Type> type1, ArrayList<ArrayList<Type>> type2) {
		super();
		this.inflater = LayoutInflater.from(mContext);
		this.context = mContext;
		if (type1 == null) {
			this.type1 = new ArrayList<Type>();
		} else {
			this.type1 = type1;
		}

		if (type2 == null) {
			this.type2 = new ArrayList<ArrayList<Type>>();
		} else {
			this.type2 = type2;
		}
	}

	@Override
	public int getGroupCount() {
		return type1.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return type2.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return type1.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return type2.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids come from hashCode, and hasStableIds reports true, so the list
		// treats equal hash codes as the same item across data changes.
		return type1.get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return type2.get(groupPosition).get(childPosition).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so nothing from earlier
		// rows is reused.
		View view = inflater.inflate(R.layout.item_type1, null);
		Holder holder = new Holder();
		holder.label1 = (TextView) view.findViewById(R.id.item_type1_tv_key);
		holder.label2 = (TextView) view.findViewById(R.id.item_type1_tv_value);
		holder.iv = (ImageView) view.findViewById(R.id.item_type1_iv);
		view.setTag(holder);

		Type t = type1.get(groupPosition);
		LogTrace.d("Adapter",isExpanded + "getView",t.toString());
		holder.label1.setText(t.getKey());
		holder.label2.setText(t.getVale());

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_type2, null);
		Holder holder = new Holder();
		holder.label1 = (TextView) view.findViewById(R.id.item_type2_tv_key);
		holder.iv = (ImageView) view.findViewById(R.id.item_type2_iv);
		
		Type t = type2.get(groupPosition).get(childPosition);
		Type upt = type1.get(groupPosition);
		holder.label1.setText(t.getKey());
		LogTrace.d(TAG, "GETbIEW" ,"-"+t.getId());
		// For example, if the group's selectId is 5, only the child whose id is 5 gets check1 and
		// the title colour; every other child gets check0 and the normal text colour.
		if (t.getId() == upt.getSelectId()) {
			holder.iv.setBackgroundResource(R.drawable.check1);
			holder.label1.setTextColor(context.getResources().getColor(R.color.title_bg));
		}else{
			holder.iv.setBackgroundResource(R.drawable.check0);
			holder.label1.setTextColor(context.getResources().getColor(R.color.text_color));
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


}
