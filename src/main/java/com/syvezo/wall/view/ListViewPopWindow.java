/*
 * Shows a dropdown popup with two side-by-side lists, used in brand mode (setBrands) or in city
 * and district mode (setValue). Both modes install their adapter and click listener on lvLeft, so
 * whichever was called last decides what the left list does. Each tap that finishes a choice
 * stores it in mBbrand or mQu, writes its name into the given TextView, dismisses the popup and
 * calls OnSelectListener.itemselect. setSelectListener must therefore be called before the user
 * can make such a tap.
 */
package com.syvezo.wall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.PopWindowAdapter;
import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.Brand;
import com.syvezo.wall.utils.Utils;

import java.util.List;
import java.util.Map;

public class ListViewPopWindow extends PopupWindow {
	private Context mContext;
	private ListView lvLeft;
	private ListView lvRight;
	private PopWindowAdapter leftAdapter;
	private PopWindowAdapter leftAdapter2;
	private PopWindowAdapter rightAdapter;

	private List<Brand> mbrands;
	private List<Address> mcitys;
	private Map<String, List<Address>> mapQu;
	private Brand mBbrand;
	List<Address> qus;
	private Address mCity;
	private Address mQu;
	private OnSelectListener selectListener;
	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public Brand getmBbrand() {
		return mBbrand;
	}

	public Address getmCity() {
		return mCity;
	}

	public Address getmQu() {
		return mQu;
	}

	public ListViewPopWindow(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				com.syvezo.wall.R.layout.dialog_listview, null);
		lvLeft = (ListView) view
				.findViewById(com.syvezo.wall.R.id.dialog_listview_lv_left);
		lvRight = (ListView) view
				.findViewById(com.syvezo.wall.R.id.dialog_listview_lv_right);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// The cast means the context passed to the constructor must be an Activity.
		setHeight(Utils.toDpSize(200, false, (Activity) mContext));
		setContentView(view);
	}

	/**
	 * Brands go into the left list even though the adapter field is named rightAdapter, and the
	 * chosen brand's name is written to tvRight.
	 */
	public void setBrands(final List<Brand> brands,final TextView tvRight) {
		mbrands = brands;
		rightAdapter = new PopWindowAdapter(mContext, brands);
		lvLeft.setAdapter(rightAdapter);
		lvLeft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions map straight into mbrands because the adapter shows that same list.
				mBbrand = mbrands.get(position);
				rightAdapter.setCurIndex(position);
				dismiss();
				tvRight.setText(mbrands.get(position).getName());
				selectListener.itemselect();
			}
		});
	}

	/**
	 * citys must be non-empty and quMap non-null, because the first city's district list is shown
	 * right away. mCity stays null until a city is tapped, so after a district tap on that initial
	 * list getmQu is set while getmCity is still null.
	 */
	public void setValue(final List<Address> citys,
			final Map<String, List<Address>> quMap,final TextView tvLeft) {
		leftAdapter = new PopWindowAdapter(mContext, citys);
		lvLeft.setAdapter(leftAdapter);
		qus = quMap.get(citys.get(0).getCity_id());
		leftAdapter2 = new PopWindowAdapter(mContext, qus);
		lvRight.setAdapter(leftAdapter2);

		lvLeft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mCity = citys.get(position);
				// Picking a city updates qus and rebuilds the right list from it.
				qus = quMap.get(mCity.getCity_id());
				leftAdapter2 = new PopWindowAdapter(mContext, qus);
				lvRight.setAdapter(leftAdapter2);
				// Each city tap installs a new right-hand adapter, so any earlier district
				// highlight is lost.
				leftAdapter.setCurIndex(position);
				leftAdapter.notifyDataSetChanged();
			}
		});
		lvRight.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position indexes the current qus, which backs the rows shown.
				mQu = qus.get(position);
				leftAdapter2.setCurIndex(position);
				dismiss();
				// The district label comes from getCity_name on the district's Address.
				tvLeft.setText(qus.get(position).getCity_name());
				selectListener.itemselect();
			}
		});
	}

	public interface OnSelectListener {
		public void itemselect();
	}

	public void show(View view) {
		setBackgroundDrawable(new ColorDrawable());
		// Only the brand adapter is refreshed here, so its last setCurIndex highlight shows when
		// the popup reopens; the city and district adapters are not refreshed.
		if(null != rightAdapter){
			rightAdapter.notifyDataSetChanged();
		}
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(com.syvezo.wall.R.style.PopupWindowAnimation);
		update();
		// The popup drops down directly below the anchor view with no offset.
		showAsDropDown(view, 0, 0);
	}

}
