/*
 * Lists Goods.Promotion entries in a dialog with a title and a cancel button, styled with
 * R.style.MyDialogStyle. The constructor only stores the context, title and list; onCreate, run on
 * the first show, inflates R.layout.dialog_phonedetails, sets the title and attaches an inline
 * adapter. The adapter reads the stored list on every call, so changes to that list show on the
 * next redraw. Each row reuses an item_sellout view through a Holder kept in its tag. showDialog
 * sets the animation and background and shows; the button dismisses.
 */
package com.syvezo.wall.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.Holder;
import com.syvezo.wall.been.Goods;
import com.syvezo.wall.utils.Utils;

import java.util.List;

/**
 * 达到购买要求提示对话框
 * 
 */
@SuppressLint("NewApi")
public class PhoneDetailsDialog extends Dialog implements android.view.View.OnClickListener {

	TextView tv;
	ListView lv;
	Button btCancel;
	LayoutInflater inflater;

	String title;
	/**
	 * Backing data for the adapter built in onCreate; it is read live, not copied.
	 */
	List<Goods.Promotion> proms;
	Context context;

	private Window window = null;

	public PhoneDetailsDialog(Context context, List<Goods.Promotion> proms, String title) {
		super(context, R.style.MyDialogStyle);

		this.proms = proms;
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phonedetails);
		btCancel = (Button) findViewById(R.id.dialog_phonedetails_bt_cancel);
		tv = (TextView) findViewById(R.id.dialog_phonedetails_tv_title);
		lv = (ListView) findViewById(R.id.dialog_phonedetails_lv);
		// When Utils.isEmpter reports the title as empty, the layout's own title text stays.
		if (!Utils.isEmpter(title)) {
			tv.setText(title);
		}

		lv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				Holder holder = null;
				// A new row is inflated only when no recycled view is passed in; otherwise the
				// Holder stored in its tag gives the child views without another lookup.
				if (arg1 == null) {
					holder = new Holder();
					arg1 = View.inflate(context, R.layout.item_sellout, null);
					holder.label1 = (TextView) arg1.findViewById(R.id.item_shllout_tv_title);
					holder.label2 = (TextView) arg1.findViewById(R.id.item_shllout_tv_desc);
					holder.iv = (ImageView) arg1.findViewById(R.id.item_shllout_iv_title);
					arg1.setTag(holder);
				} else {
					holder = (Holder) arg1.getTag();
				}

				Goods.Promotion p = proms.get(arg0);
				holder.label1.setText(p.getName());
				holder.label2.setText(p.getInfo());
				// The image is requested only when the promotion has an image value.
				if (!Utils.isEmpter(p.getImg())) {
					Utils.loadImage(p.getImg(), holder.iv);
				}

				return arg1;
			}

			@Override
			public long getItemId(int arg0) {

				// Row ids come from the item's hashCode.
				return getItem(arg0).hashCode();
			}

			@Override
			public Goods.Promotion getItem(int arg0) {

				return proms.get(arg0);
			}

			@Override
			public int getCount() {

				return proms.size();
			}
		});
		btCancel.setOnClickListener(this);
	}

	public void setView(String title, String content) {

	}

	public void showDialog() {
		windowDeploy(0, 0); // 设置窗口
		// 点击外部可关闭
		setCanceledOnTouchOutside(true);
		show();
	}

	// 设置窗口显示
	public void windowDeploy(int x, int y) {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.PopupAnimation); // 设置窗口动画
		window.setBackgroundDrawableResource(R.color.QuanTouMing);
	}

	@Override
	public void onClick(View arg0) {
		// dismiss() rather than cancel(), so a cancel listener is not run by this button.
		dismiss();
	}
}
