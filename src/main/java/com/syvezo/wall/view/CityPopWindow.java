/*
 * Shows a popup anchored to the bottom of the window with three wheels for province, city and
 * district, each backed by its own WheelTextAdapter of Address items. The constructor inflates the
 * layout and attaches the adapters and one shared fling listener, so initData and setSelect work
 * only after construction. When a wheel settles, the listener passes the wheel's level (1
 * province, 2 city, 3 district) and its position to the InnerListener given at construction. The
 * caller fills the wheels through initData and positions them through setSelect.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.WheelTextAdapter;
import com.syvezo.wall.been.Address;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.view.widget.TosGallery;
import com.syvezo.wall.view.widget.WheelView;

import java.util.List;

public class CityPopWindow extends PopupWindow {
	private Context mContext;
	WheelView provinceWheel;
	WheelView cityWheel;
	WheelView districtWheel;
	WheelTextAdapter cityAdapter;
	WheelTextAdapter provinceAdapter;
	WheelTextAdapter districtAdapter;
	/**
	 * Must be non-null, because onEndFling calls it without a check.
	 */
	private InnerListener listener;
	/**
	 * One listener is shared by all three wheels, so the last reported wheel is remembered with its
	 * index: only settling the same wheel at the same position again is not reported.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		// Starting at -1 means the first settle at any non-negative position is reported.
		int index = -1;
		TosGallery lastGallery = null;
		@Override
		public void onEndFling(TosGallery tosGallery) {
			 int pos = tosGallery.getSelectedItemPosition();
			 // Example: the province wheel settles at 2 and is reported; the city wheel then
			 // settles at 2 and is also reported because the gallery differs; the province wheel
			 // settling at 2 again is reported too, since the last gallery is now the city wheel.
			 if(pos != index || tosGallery != lastGallery) {//避免反复调用
				 index = pos;
				 lastGallery = tosGallery;
				LogTrace.d("CityPopWindow", "onEndFling", "---");
				 // Wheels are compared by identity, so a gallery that is not one of the three
				 // fields is remembered but never reported.
				 if (tosGallery == districtWheel){
					 listener.setSelect(3, pos);
				 } else if(tosGallery == cityWheel) {
					 listener.setSelect(2, pos);
				 } else if(tosGallery == provinceWheel){
					 listener.setSelect(1, pos);
				 }				
			 }
		}		
	};

	public CityPopWindow(Context context,InnerListener listener) {
		super(context);
		this.listener = listener;
		mContext = context;
		initView();
	}

	/**
	 * The layout is inflated with a null root, so the popup's width and height come from the
	 * setWidth and setHeight calls below.
	 */
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_city, null);
		provinceWheel = (WheelView) view.findViewById(R.id.pop_wv_pro);
		cityWheel = (WheelView) view.findViewById(R.id.pop_wv_city);
		districtWheel = (WheelView) view.findViewById(R.id.pop_wv_dis);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		init();
	}

	/**
	 * The adapters start empty and are filled only when initData runs.
	 */
	private void init(){
		provinceWheel.setOnEndFlingListener(mListener);
		cityWheel.setOnEndFlingListener(mListener);
		districtWheel.setOnEndFlingListener(mListener);
		
		provinceWheel.setSoundEffectsEnabled(true);
		cityWheel.setSoundEffectsEnabled(true);
		districtWheel.setSoundEffectsEnabled(true);
		cityAdapter = new WheelTextAdapter(mContext);
		provinceAdapter = new WheelTextAdapter(mContext);
		districtAdapter = new WheelTextAdapter(mContext);
		provinceWheel.setAdapter(provinceAdapter);
		cityWheel.setAdapter(cityAdapter);
		districtWheel.setAdapter(districtAdapter);
	}
	
	/**
	 * Lists feed the wheels: pros goes to the province wheel and citys to the city
	 * wheel. Null keeps the previous province or city data, but the district list is always set,
	 * even when null.
	 */
	public void initData(List<Address> pros,List<Address> citys,List<Address> dis){
		if(pros!=null){	
			provinceAdapter.setData(pros);
		}
		if(citys!=null){
			cityAdapter.setData(citys);
		}
		districtAdapter.setData(dis);
	}

	/**
	 * A value of -1 leaves that wheel where it is; for example, setSelect(-1, 0, 0) resets only
	 * the city and district wheels.
	 */
	public void setSelect(int provinceSelect,int citySelect,int disSelect){
		if(provinceSelect!=-1){
			provinceWheel.setSelection(provinceSelect);
		}
		if(citySelect!=-1){
			cityWheel.setSelection(citySelect);
		}
		if(disSelect!=-1){
			districtWheel.setSelection(disSelect);
		}
		
	}
	
    public void show(View view) {
       // A background drawable lets an outside touch dismiss a focusable popup on platform
       // versions that require one.
       setBackgroundDrawable(new ColorDrawable());
       setOutsideTouchable(true);
       setFocusable(true);
       setAnimationStyle(com.syvezo.wall.R.style.pop_bug);
       update();
       // The view supplies only the window; Gravity.BOTTOM with zero offsets places the popup at
       // the bottom edge of that window.
       showAtLocation(view, Gravity.BOTTOM, 0,0);
   }
	
	/**
	 * TYPE is the wheel level (1, 2 or 3) and value is the settled position in that wheel's list.
	 */
	public interface  InnerListener{
		public void setSelect(int TYPE,int value);
	}

}
