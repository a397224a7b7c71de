/*
 * Shows a list of titles loaded from the server, either help entries or after-sales rules
 * depending on the boolean "help" extra. A progress dialog covers the load, and the DataLoader
 * callback replaces helpLists and refreshes the list. Tapping a row opens HelpDetailActivity with
 * that row's id and title and the same flag. The adapter reads the helpLists field on every call,
 * so reassigning the field and calling notifyDataSetChanged is enough to show new data.
 */
package com.syvezo.wall.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.HelpList;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.HelpListRequset;
import com.syvezo.wall.net.been.WarrantListRequset;
import com.syvezo.wall.utils.MinorViewUtils;
import com.zw.net.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements DataLoader.Callback {

	private ListView lvHelp;
	private List<HelpList> helpLists = new ArrayList<HelpList>();
	private myAdapter adapter = new myAdapter();
	private boolean help; // 是否是帮助
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findView();
		initView();

	}

	private void findView() {

		// getExtras() is dereferenced directly, so the intent must carry a bundle; a missing
		// "help" key reads as false and selects the after-sales rules.
		help = getIntent().getExtras().getBoolean("help");
		mDialog = MinorViewUtils.showProgressDialog(this);
		if (help) {
			initTitle("帮助");
			// The request is started before the list view is looked up. This works because results
			// only arrive later through onResponse.
			HttpDataManager.getHelpList(this);
		} else {
			initTitle("售后规则");
			HttpDataManager.getWarrantList(this);
		}
		lvHelp = (ListView) findViewById(R.id.help_listview);
	}

	private void initView() {

		lvHelp.setAdapter(adapter);
		lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(HelpActivity.this,
						HelpDetailActivity.class);
				// arg2 is the clicked row's position, used as an index into the current helpLists.
				intent.putExtra("id", helpLists.get(arg2).getId());
				intent.putExtra("title", helpLists.get(arg2).getTitle());
				intent.putExtra("help", help);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_help;
	}

	private class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return helpLists.size();
		}

		@Override
		public Object getItem(int position) {
			return helpLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated only when there is no convertView, and
			// otherwise the TextView is taken from the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HelpActivity.this).inflate(
						R.layout.item_help, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_help_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(helpLists.get(position).getTitle());
			return convertView;
		}

		class ViewHolder {
			TextView title;

		}
	}

	@Override
	public void onResponse(int callbackID, int resultCode, Object responseObject) {
		// The dialog is dismissed before checking the result, so it closes on failure as well as
		// on success.
		MinorViewUtils.dismissDialog(mDialog);
		if (resultCode == 0) {
			if (responseObject instanceof HelpListRequset) {
				HelpListRequset listRequset = (HelpListRequset) responseObject;
				// Both response types fill the same list field, so the adapter works the same for
				// help and for rules.
				helpLists = listRequset.getHelpLists();
				adapter.notifyDataSetChanged();
			}
			if (responseObject instanceof WarrantListRequset) {
				WarrantListRequset listRequset = (WarrantListRequset) responseObject;
				helpLists = listRequset.getHelpLists();
				adapter.notifyDataSetChanged();
			}

		} else {
			// On any non-zero resultCode, the response object's text is shown as a toast.
			MinorViewUtils.showToast(responseObject.toString(), this);
		}
	}
}
