/*
 * Main screen, holding a DragLayout side menu and a FragmentTabHost with four tabs. The host's own
 * tab widget is hidden, and four TextViews select tabs instead; the tab number is kept in curTab
 * and indexes the parallel arrays tabs and cls. onCreate registers the activity with
 * ActivityManager and builds the views and tabs. It then lets init offer an update from a Version
 * extra, and lets initView jump to tab 3. The cart tab requires a login, which goes through
 * LoginActivity with request 101 and finishes in onActivityResult. Back closes the menu, or needs
 * two presses within 2 s to leave.
 */
package com.syvezo.wall.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.fragment.GoodsTypeFragment;
import com.syvezo.wall.fragment.MyWalletActivity;
import com.syvezo.wall.fragment.NewHallFragment;
import com.syvezo.wall.fragment.SetFragment;
import com.syvezo.wall.fragment.ShoppingCarFragment;
import com.syvezo.wall.service.DownLoadAsyncTask;
import com.syvezo.wall.service.DownService;
import com.syvezo.wall.utils.ActivityManager;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.syvezo.wall.view.DragLayout;
import com.syvezo.wall.view.MyAlertDialog;
import com.zw.net.DataLoader;

import java.io.Serializable;

/**
 * 主页面  FragmentTabHost
 */
public class TwiceMainActivity extends FragmentActivity implements
		View.OnClickListener, DataLoader.Callback {

	/** 关于主页面侧滑 */
	public static DragLayout main_dl;
	private Button btMeun1, btMeun4, btMeun2;

	private FragmentTabHost mTabHost;
	/** 版本号视图 */
	private TextView tvVersion;
	private Context mContext = this;
	
	// 选项卡标签
	String[] tabs = {"首页", "分类", "购物车","我的"};
	TextView[] tvs = new TextView[4];
	// 选项卡布局类 类
	Class[] cls = {NewHallFragment.class, GoodsTypeFragment.class, ShoppingCarFragment.class, MyWalletActivity.class};
	// 选项卡视图
	private TextView tvTab1,tvTab2,tvTab3,tvTab4;
	// 当前选项卡序号
	int curTab = 0;
	
	private String TAG = "Activity";
	/**
	 * Saves the DownService download state and calls activityManager.exit with this activity,
	 * pairing with the push in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownService.saveDowning(this);
		activityManager.exit(this);
	}

	private ProgressDialog dialog;
	private Version version;//版本信息
	/**
	 * Set from Version.getIsUpdate(); only the value 1 leads to an update prompt.
	 */
	private int hasUpdate;//版本是否需要更新
	private String downUrl;
	
	
	/**
	 * Starts a DownLoadAsyncTask on downUrl, which init must already have set. It is only reached
	 * from the update dialog's confirm button.
	 */
	private void update() {
		//开启异步任务下载
		DownLoadAsyncTask task = new DownLoadAsyncTask(mContext,getString(R.string.app_name));
		task.execute(downUrl);//开始下载
	}
	
	/**
	 * Reads a Version from the extras under "req". If either the extras or that value is absent,
	 * nothing happens.
	 */
	private void init() {
		// 取出通知的值，判断是否需要更新
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Serializable s = bundle.getSerializable("req");
			if (s != null) {
				version = (Version) s;
				hasUpdate = version.getIsUpdate();
				if (hasUpdate == 1) {// 如果等于1，需要更新
					int mode = version.getMode();// 获取更新方式
					downUrl = version.getUrl();
					// With isUpdate 1 and mode 0, the dialog's first listener calls update() and
					// the second does nothing. With mode 1 only the first listener is given and
					// the second is null. Any other mode shows no dialog, although downUrl is
					// still stored.
					if (mode == 0) {
						MinorViewUtils.showDialog(mContext,
								version.getDescription(), "版本更新", false, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										 update();
									}}
								, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}});
					} else if (mode == 1) {
						MinorViewUtils.showDialog(mContext,
								version.getDescription(), "版本更新", false, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										 update();
									}}
								, null);
					}

				}
			}
		}
	}
	
	private ActivityManager activityManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The push here pairs with activityManager.exit in onDestroy.
		activityManager = ActivityManager.getInstance();
		activityManager.push(this);
		// Android requires requestWindowFeature before setContentView and throws if it comes
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.main);
		// Order matters: findViews assigns main_dl and the tab views before initDragLayout and
		// initTab use them. Tabs must exist before initView can select tabs[3].
		findViews();
		initDragLayout();
		initTab();
		init();
		initView();
		// Only a user with an empty Utils.id, and only when Utils.showRegiestDialog returns true,
		// sees MyAlertDialog. saveRegiestDialog is then called with the context.
		if(Utils.isEmpter(Utils.id) && Utils.showRegiestDialog(this)){
			MyAlertDialog dialog1=new MyAlertDialog(mContext);
			dialog1.showDialog();
			Utils.saveRegiestDialog(mContext);
		}
	}

	/**
	 * When the extras hold the boolean "TAG" set to true, this selects tabs[3] and restyles all
	 * four views as it is highlighted. A missing "TAG" reads as false and leaves the current tab.
	 */
	private void initView(){
		Bundle extras = getIntent().getExtras();
		if (extras != null){
		boolean isTag = extras.getBoolean("TAG");
		LogTrace.d(TAG, "initview", "isTag"+isTag);
		if (isTag){
			mTabHost.setCurrentTabByTag(tabs[3]);
			tvTab1.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab2.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab3.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab4.setTextColor(getResources().getColor(R.color.title_bg));
			tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home0, 0, 0);//首页
			tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type0, 0, 0);//分类未选中
			tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping0, 0, 0);//购物车未选中
			tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set1, 0, 0);//设置
			curTab = 3;
		}
	  }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that initView's getIntent() reads the new extras rather than
		// those of the Intent that first created the activity.
		setIntent(intent);
		initView();
	}
	
	private void findViews() {
		main_dl = (DragLayout) findViewById(R.id.main_dl);
		btMeun1 = (Button) findViewById(R.id.meun1);
		btMeun4 = (Button) findViewById(R.id.meun4);
		btMeun2 = (Button) findViewById(R.id.meun2);
		tvTab1 = (TextView) findViewById(R.id.main_tab1);
		tvTab2 = (TextView) findViewById(R.id.main_tab2);
		tvTab3 = (TextView) findViewById(R.id.main_tab3);
		tvTab4 = (TextView) findViewById(R.id.main_tab4);
		
		btMeun1.setOnClickListener(this);
		btMeun4.setOnClickListener(this);
		btMeun2.setOnClickListener(this);
		tvTab1.setOnClickListener(this);
		tvTab2.setOnClickListener(this);
		tvTab3.setOnClickListener(this);
		tvTab4.setOnClickListener(this);
		
	}
	
	/**
	 * setup must come before addTab. The built-in tab widget is hidden because the four TextViews
	 * drive the selection.
	 */
	private void initTab(){
		mTabHost = (FragmentTabHost) this.findViewById(R.id.fragmenttabhost);
		tvVersion = (TextView) findViewById(R.id.list_tv_version);
		mTabHost.setup(this,getSupportFragmentManager(), R.id.tabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		tvVersion.setText("版本号:" + Utils.getVersion());
		// Adds four tabs, each tagged with its label from tabs and each showing the matching class
		// from cls, with no arguments.
		for (int i =0;i<tabs.length;i++){
			mTabHost.addTab(mTabHost.newTabSpec(tabs[i]).setIndicator(tabs[i]),cls[i],null);
		}
		mTabHost.setCurrentTabByTag(tabs[0]);
	}
	
	/**
	 * Every DragListener callback is empty, so dragging triggers no extra work here.
	 */
	private void initDragLayout() {
		main_dl.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {

			}

			@Override
			public void onDrag(float percent) {

			}

			@Override
			public void onClose() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// This local cls hides the cls field. If a case sets it, the matching activity starts
		// after the switch; only meun2 and meun4 set it.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.meun1:
			main_dl.close();
			break;
		case R.id.meun2:
			cls = ShareActivity.class;
			break;
		case R.id.meun4:
			cls = SetFragment.class;
			break;
		case R.id.main_tab1:
			// Tapping the first tab restyles and switches only when another tab is current. curTab
			// becomes 0 either way.
			if (curTab!=0){
				mTabHost.setCurrentTabByTag(tabs[0]);
				tvTab1.setTextColor(getResources().getColor(R.color.title_bg));
				tvTab2.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab3.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab4.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home1, 0, 0);//首页选中
				tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type0, 0, 0);//分类未选中
				tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping0, 0, 0);//购物车未选中
				tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set0, 0, 0);//设置
			}
			curTab = 0;
			break;
		case R.id.main_tab2:
				// Unlike the other tabs, this restyles on every tap, and only the tab switch is
				// skipped when curTab is already 1.
				tvTab1.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab2.setTextColor(getResources().getColor(R.color.title_bg));
				tvTab3.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab4.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home0, 0, 0);//首页
				tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type1, 0, 0);//分类选中
				tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping0, 0, 0);//购物车未选中
				tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set0, 0, 0);//设置
				if (curTab !=1 ){
					mTabHost.setCurrentTabByTag(tabs[1]);
				}
			curTab = 1;
			break;
		case R.id.main_tab3:
			//判断登陆没，未登录则跳转到登陆界面
			if(curTab!=2){
			// Logged out, with the cart not current: LoginActivity starts for result 101 with the
			// "NO" flag. curTab stays unchanged, and onActivityResult completes the switch after a
			// successful login.
			if (Utils.isEmpter(Utils.id)){
				Bundle bundle = new Bundle();
				bundle.putBoolean("NO", true);
				Intent intent = new Intent(mContext,LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
				// This break leaves the switch, so cls stays null and no second activity starts.
				// When curTab is already 2, a tap on the cart does nothing.
				break;
			} else {
			mTabHost.setCurrentTabByTag(tabs[2]);
			tvTab1.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab2.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab3.setTextColor(getResources().getColor(R.color.title_bg));
			tvTab4.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home0, 0, 0);//首页
			tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type0, 0, 0);//分类未选中
			tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping1, 0, 0);//购物车选中
			tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set0, 0, 0);//设置
			curTab = 2;
			}
		  }
			break;
		case R.id.main_tab4:
			// Restyles and switches to tabs[3] only when it is not current. curTab is set to 3
			// either way.
			if(curTab!=3){
				tvTab1.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab2.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab3.setTextColor(getResources().getColor(R.color.text_gray));
				tvTab4.setTextColor(getResources().getColor(R.color.title_bg));
				tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home0, 0, 0);//首页
				tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type0, 0, 0);//分类未选中
				tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping0, 0, 0);//购物车未选中
				tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set1, 0, 0);//设置
				mTabHost.setCurrentTabByTag(tabs[3]);
			}
			curTab = 3;
			break;
		default:
			break;
		}
		// Only the meun2 and meun4 cases reach this with a class set.
		if (cls != null) {
			Intent intent = new Intent(mContext, cls);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		// Closes the side menu when the screen stops, so it is closed when the user comes back.
		if (main_dl.isShown()) {
			LogTrace.d("Activity", "onStop", "--" + main_dl.isShown());
			main_dl.close();
		}
		super.onStop();
	}
	/**
	 * Set by the first back press and cleared 2000 ms later, which opens the window for a second
	 * press.
	 */
	boolean isExit;
	@Override
	public void onBackPressed() {
		if (main_dl.getStatus() == DragLayout.Status.Open) {
			main_dl.close();
		} else if (!isExit){
			isExit = true;
			MinorViewUtils.showToast("再按一次退出程序", this);
			// A Handler created here uses the main thread's looper, so the reset runs on the UI
			// thread.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isExit = false;
					
				}
			}, 2000);
		}else {
			// Second press within 2 s: this shows the home screen by starting an ACTION_MAIN
			// intent with CATEGORY_HOME, and does not finish this activity.
			Intent intent=new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(int resId, int resCode, Object response) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login started from the cart tab (request 101), the cart tab is
		// shown.
		if (RESULT_OK == resultCode && 101 == requestCode) {
			mTabHost.setCurrentTabByTag(tabs[2]);
			tvTab1.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab2.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab3.setTextColor(getResources().getColor(R.color.title_bg));
			tvTab4.setTextColor(getResources().getColor(R.color.text_gray));
			tvTab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_home0, 0, 0);//首页
			tvTab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_type0, 0, 0);//分类未选中
			tvTab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_shopping1, 0, 0);//购物车选中
			tvTab4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hall_set0, 0, 0);//设置
			// Setting curTab to 2 makes a later tap on the cart tab do nothing.
			curTab = 2;
		}
	}
	
	
	/**
	 * <b>广播接收者</b>
	 *         
	 */
	public class TabChangeReceiver extends BroadcastReceiver {

		/**
		 * Reads the int "current", defaulting to 0, then unchecks tab1 to tab3 and checks the one
		 * matching it. For example, current=2 checks tab3, and a value outside 0 to 2 leaves all
		 * three unchecked.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("广播接收进来了");
			int tag = 0;
			if (intent.getIntExtra("current", 0) != 0) {
				tag = intent.getIntExtra("current", 0);
			}
			tab1.setChecked(false);
			tab2.setChecked(false);
			tab3.setChecked(false);
			for (int i = 0; i < 3; i++) {

				if (i == tag) {
					if (i == 0) {
						tab1.setChecked(true);
					} else if (i == 1) {
						tab2.setChecked(true);
					} else if (i == 2) {
						tab3.setChecked(true);
					}
				}
			}
		}
	}
	private TabChangeReceiver receiver = new TabChangeReceiver();
	private RadioGroup home_radio_button_group;
	private RadioButton tab1;
	private RadioButton tab2;
	private RadioButton tab3;
	private RadioButton tab4;
	private ImageView main_user_icon;
	private LinearLayout exit_layout;
	
}
