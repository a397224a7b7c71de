/*
 * Shows a full-screen splash and, once the version check and any stored-credential login finish,
 * routes the user to the next screen. The work runs as messages on the handler h. initView
 * schedules the splash image and the open-image request. onCreate schedules either the delayed
 * login step when offline, or the version check and push setup when online. onResponse feeds each
 * server reply back into that chain. A notification bundle of type 1 or 2 skips all of this and
 * opens its web or notice screen at once.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syvezo.wall.R;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.common.ImageCache;
import com.syvezo.wall.utils.ImageLoader;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.NetWorkUtil;
import com.syvezo.wall.net.been.GetOpenImgRequest;
import com.syvezo.wall.net.been.LoginReq;
import com.syvezo.wall.net.been.VersionReq;
import com.syvezo.wall.utils.DataUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.util.LinkedHashSet;
import java.util.Set;

public class LaunchActivity extends InstrumentedActivity implements DataLoader.Callback, Runnable, ImageLoader.ImageLoadListener{

	public static final String MESSAGE_RECEIVED_ACTION = "com.syvezo.wall.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	Context mContext=this;
	ImageView iv;
	ImageView ivBottom;
	/**
	 * Version data from the version reply, handed to the next screen under "req". It is null if
	 * enter runs before that reply arrives.
	 */
	private Version v;
	String androidUrl;
	RelativeLayout.LayoutParams params=new  RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	private static String TAG = "LaunchActivity";
	
	/**
	 * Dispatches on msg.what. 1988 starts the version check, 1 logs in or enters, 201586 shows the
	 * splash image, MSG_SET_TAGS registers push tags, and 666 starts push and builds the tags.
	 */
	Handler h=new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what ==1988){
				HttpDataManager.checkVersion(LaunchActivity.this);
			}else if (what == 1) {
				// Without both a stored username and a stored password, login is skipped and the
				// next screen opens directly.
				if (Utils.isEmpter(Utils.username)
						|| Utils.isEmpter(Utils.password)) {
					enter();
				} else {
					HttpDataManager.login(mContext, Utils.username,
							Utils.password, LaunchActivity.this);
				}
			}else if(what ==201586){
				// Image address saved by an earlier open-image reply. The cached bitmap for it is
				// shown, and the bundled launch drawable is used when there is no address or no
				// cached bitmap.
				androidUrl=Utils.getLaunchPreferences(mContext);
				if(!Utils.isEmpter(androidUrl)){
					String root = App.getRoot();
					ImageCache cache = ImageCache.getImageCache(root);
					Bitmap result = cache.get(androidUrl);
					if(result==null){
						iv.setImageResource(R.drawable.launch);
					}else{
						Utils.setBitmapToImage(result, iv);
					}
				}else{
					iv.setImageResource(R.drawable.launch);
				}
				Utils.setShowAnimation(iv, 1600);
				iv.setVisibility(View.VISIBLE);
			}else if(what==MSG_SET_TAGS){
				Log.d(TAG, "Set tags in handler.");
				// Sets the tags with a null alias, and the result returns to mTagsCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
			}else if(what==666){
				JPushInterface.init(getApplicationContext());
				setTag();	
			}
			super.handleMessage(msg);
		};
	};
	private final static int MSG_SET_TAGS = 1002;
	
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 0:

            	break;

            case 6002:
                // retry setting the tags after a minute
                h.sendMessageDelayed(
                        h.obtainMessage(MSG_SET_TAGS, tags),1000 * 60);
                break;

            // Codes other than 0 and 6002 are only logged and not retried.
            default:
                Log.e(TAG, "Failed with errorCode = " + code);
            }
        }

    };
	/**
	 * Removes all whitespace and hyphens so that a model or brand name becomes one token, for
	 * example "Galaxy S-5" becomes "GalaxyS5".
	 */
	private String  invalid(String str){
		if(str.contains(" ")){
			str=str.replaceAll("\\s+", "");
			
		}
		if(str.contains("-")){
			str=str.replaceAll("-", "");
		}
		return str;
	}
	private void setTag() {
        String tag = "tag"+DataUtil.channel;

        // A LinkedHashSet drops duplicates, so if model and brand reduce to the same text only one
        // tag is kept.
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(tag);
        tagSet.add(invalid(Utils.getModel())); 
        tagSet.add(invalid(Utils.getBrand())); 
        if(Utils.isTest){
        	tagSet.add("develop");        	
        }
        
        
		LogTrace.d("jpu","setTag", "tag:"+tag);
		LogTrace.d("jpu","setTag", "Utils.getModel():"+Utils.getModel());
		LogTrace.d("jpu","setTag", "Utils.getBrand():"+Utils.getBrand());
		// The handler makes the JPush call after 50 ms, through the same message that the 6002
		// retry reuses.
		h.sendMessageDelayed(h.obtainMessage(MSG_SET_TAGS, tagSet), 50);                
			
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
                			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		LogTrace.d(TAG,"onCreate", "个数: "+Utils.getDpi(this));
		initView();
		// A notify bundle of type 1 or 2 opens its target and returns, so the version check, login
		// and push setup never start. Other types fall through to the normal start.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			boolean notify = b.getBoolean("notify");
			LogTrace.d(TAG, "onCreate", "notify: " + notify);
			if (notify) {
				int type = b.getInt("type");
				LogTrace.d(TAG, "onCreate", "type: " + type);
				if(type ==1){
					String url = b.getString("url");
					Intent it=new Intent(this,NotifyWebActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("url", url	);
					bundle.putString("title", b.getString("title"));
					Log.d(TAG, "onCreatetitle: "	+url);
					it.putExtras(bundle);
					startActivity(it);
					return;
				}else if(type ==2){
					int id = b.getInt("id");
					Intent it=new Intent(this,NoticeDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("id", id	);
					it.putExtras(bundle);
					startActivity(it);
					return;
				}
			}
		}
		// When offline, the version check and push setup are skipped and message 1 fires after 2
		// seconds. When online, account data is loaded, the version check starts, and push starts
		// after 100 ms.
		if(!NetWorkUtil.isNetworkAvailable(mContext)){
			h.sendEmptyMessageDelayed(1, 2000);			
		}else{
			init();
			h.sendEmptyMessageDelayed(666, 100);
		}
	}
	private void initView() {
		// Posts run(), which requests the open-image data, to run 50 ms from now on the main
		// thread.
		h.postDelayed(this, 50);
		setContentView(R.layout.activity_launch);
		iv = (ImageView) findViewById(R.id.activity_launch_iv);
		ivBottom=(ImageView)findViewById(R.id.activity_launch_iv_bottom);
		int height=Utils.getHeight(this);
		// The bottom strip takes 122.5/640 of the screen height. At 1280 pixels that is 245,
		// leaving 1035 for the splash image.
		int i = (int) (height*122.5/640);
		RelativeLayout.LayoutParams params=new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);
		ivBottom.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		RelativeLayout.LayoutParams pa=new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height-i);
		iv.setLayoutParams(pa);
		// The splash image is shown one second after this call.
		h.sendEmptyMessageDelayed(201586, 1000);
	}
	private void init() {
		// Account preferences are read before message 1, which tests Utils.username and
		// Utils.password.
		Utils.getAccountPreferences(mContext);
		h.sendEmptyMessage(1988);		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Builds the intent for the next screen. A notify bundle of type 3 opens NewsWebActivity with
	 * the intent's id, and every other case opens main. Every path carries the version under
	 * "req".
	 */
	private void enter() {
		// The guide pages are shown until they have been passed once.
		Class<?> main = Utils.getHasPreferences(mContext) ? TwiceMainActivity.class : GuideActivity.class;
			
			Bundle b=new Bundle();
			b.putSerializable("req", v);
			Intent it=null;
			LogTrace.d(TAG, "ActivityManager", "---MainActivity--");
			Bundle extrasBundle = getIntent().getExtras();
			if(extrasBundle!=null){
				boolean notify = extrasBundle.getBoolean("notify");
				LogTrace.d(TAG, "onCreate", "notify: " + notify);
				if (notify) {
					int type = extrasBundle.getInt("type");
					// A notify bundle with a type other than 3 opens the main screen.
					if (type == 3) {
						int id = getIntent().getIntExtra("id",0);
						it=new Intent(this, NewsWebActivity.class);
						b.putInt("id", id);
						it.putExtras(b);
						
					}else{
						it=new Intent(mContext,main);
					}
				}else{
					it=new Intent(mContext,main);
				}
			}else{
				it=new Intent(mContext,main);
			}
			it.putExtras(b);
			startActivity(it);
	}
	@Override
	public void onResponse(int resId, int resCode, Object response) {
		// A version reply stores v and schedules message 1 after 2 seconds, which then logs in or
		// enters. An open-image reply saves the address and starts the image load. A login reply
		// enters.
		if (resCode == 0) {
			if(response instanceof VersionReq){
				VersionReq req=(VersionReq)response;
				v = req.getVersion();
				h.sendEmptyMessageDelayed(1, 2000);
			}
			if(response instanceof GetOpenImgRequest){
				GetOpenImgRequest req = (GetOpenImgRequest)response;
				String url = req.getAndroid_url();
				Utils.saveLaunchPreferences(mContext, url);
				ImageLoader.asyncLoadImage(url, this);
			}else if(response instanceof LoginReq){
				enter();
			}
		} else {
			// On failure, resId 0 enters anyway and resId 1 retries message 1 after 2 seconds.
			// Other ids do nothing.
			if(resId==0){
				enter();
			}
			if(resId == 1){
				h.sendEmptyMessageDelayed(1, 2000);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back brings up the home screen instead of finishing this activity.
		Intent intent= new Intent(Intent.ACTION_MAIN);		
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);		
	}
	
	
	@Override
	public void run() {
		HttpDataManager.getOpenImg(this);
	}

	// The splash image is only loaded into the cache here; the next start shows it.
	@Override
	public boolean isLoadable() {
		return true;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public void onImageLoaded(int pos, Bitmap data) {
	}
}
