/*
 * Settings screen, an activity that extends BaseActivity, offering version check, cache clearing,
 * feedback, an about page and exit. A version check shows a progress dialog and calls
 * HttpDataManager.checkVersion, whose reply lands in onResponse and may offer a dialog that runs
 * update with the downUrl stored from that reply. Cache clearing deletes files on a worker thread
 * and reports back through clearCacheHandler, which dismisses the shared mProgressDialog. onResume
 * shows the exit button only when Utils.id is not empty.
 */
package com.syvezo.wall.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.chat.applib.controller.HXSDKHelper;
import com.syvezo.wall.net.HttpDataManager;
import com.syvezo.wall.net.been.VersionReq;
import com.syvezo.wall.service.DownLoadAsyncTask;
import com.syvezo.wall.ui.BaseActivity;
import com.syvezo.wall.ui.FeedBackActivity;
import com.syvezo.wall.ui.LoginActivity;
import com.syvezo.wall.ui.WebAboutUsActivity;
import com.syvezo.wall.utils.DataCleanUtil;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;
import com.zw.net.DataLoader;

import java.io.File;

public class SetFragment extends BaseActivity implements DataLoader.Callback, View.OnClickListener {

    /**
     * Set from the latest version reply; update reads it, so it only holds a value after a reply
     * with isUpdate 1.
     */
    private String downUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    private RelativeLayout btnUpdate;
    private RelativeLayout btnClear;
    private RelativeLayout btnFeedback;
    private RelativeLayout btnService;
    private RelativeLayout btAboutUs;
    private Button btExit;
    private Dialog mProgressDialog;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        if (Utils.isEmpter(Utils.id)) {
            btExit.setVisibility(View.GONE);
        } else {
            btExit.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Initialised to the activity itself, so it is available to every listener and inner class
     * below.
     */
    private Context mContext = SetFragment.this;


    private void initView() {
        initTitle("设置");

        btAboutUs = (RelativeLayout) findViewById(R.id.activity_set_aboutus);
        btnUpdate = (RelativeLayout) findViewById(R.id.settings_update_btn);
        btnClear = (RelativeLayout) findViewById(R.id.settings_clear_btn);
        btnFeedback = (RelativeLayout) findViewById(R.id.settings_feedback_btn);
        btnService = (RelativeLayout) findViewById(R.id.settings_service_btn);
        btExit = (Button) findViewById(R.id.activity_setting_bt_exit);
        btnUpdate.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btAboutUs.setOnClickListener(this);
        // btnService gets a listener but onClick has no case for it, so a tap on it does nothing.
        btnService.setOnClickListener(this);
        btExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_update_btn:// 版本更新
                // Kept in mProgressDialog so onResponse can dismiss it when the check returns.
                mProgressDialog = MinorViewUtils.showProgressDialog(mContext);
                HttpDataManager.checkVersion(this);

                break;
            case R.id.settings_clear_btn:// 清除缓存
                clear();
                break;
            case R.id.settings_feedback_btn:// 意见反馈
                startActivity(FeedBackActivity.class, null);

                break;
            case R.id.activity_set_aboutus://关于我们
                startActivity(WebAboutUsActivity.class, null);
                break;
            case R.id.activity_setting_bt_exit:
                exit();
                break;

            default:
                break;
        }

    }

    /**
     * Clears the saved account with empty strings, drops the cached user info and the id, logs out
     * of HXSDKHelper when an instance exists, then opens LoginActivity.
     */
    private void exit() {
        Utils.saveAccountPreferences(mContext, "", "");
        Utils.setUserInfo(null);
        Utils.id = "";
        if (HXSDKHelper.getInstance() != null) {
            HXSDKHelper.getInstance().logout(null);
        }
        Intent it = new Intent(mContext, LoginActivity.class);
        startActivity(it);
    }

    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent it = new Intent(mContext, cls);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    private void update() {
        // Starts DownLoadAsyncTask with the app name and the stored downUrl; AsyncTask.execute
        // runs its work off the main thread.
        new DownLoadAsyncTask(mContext, getString(R.string.app_name)).execute(downUrl);
    }

    /**
     * The negative listener is empty, so cancelling only closes the dialog; on confirm a progress
     * dialog opens and a worker thread empties four folders before signalling clearCacheHandler.
     */
    private void clear() {

        MinorViewUtils.showDialog(mContext, "确定清除缓存吗？", "操作", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mProgressDialog = MinorViewUtils.showProgressDialog(mContext);
                new Thread() {
                    public void run() {
                        String root = App.getRoot();
                        final String cache = Utils.getCache(mContext);
                        LogTrace.d("Set", "", root + "----" + cache);
                        // Paths are built by plain concatenation, so App.getRoot() and
                        // Utils.getCache must end with a separator for these to name subfolders.
                        File file = new File(root + "myimages");
                        File fi = new File(root + "files");

                        DataCleanUtil.deleteFilesByDirectory(file);
                        DataCleanUtil.deleteFilesByDirectory(fi);
                        File download = new File(cache + "Download");
                        File downloadApp = new File(cache + "Download/Application");

                        DataCleanUtil.deleteFilesByDirectory(download);
                        DataCleanUtil.deleteFilesByDirectory(downloadApp);

                        // The handler ignores msg.what, so any message dismisses the dialog;
                        // sending it hands the UI work back from the worker thread.
                        clearCacheHandler.sendEmptyMessage(1111);
                    }
                }.start();
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

    }

    /**
     * Created by the no-argument constructor at field init, so it runs on the looper of the thread
     * that creates the activity, where dismissing the dialog and showing the toast belong.
     */
    private Handler clearCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MinorViewUtils.dismissDialog(mProgressDialog);
            MinorViewUtils.showToast("清除完成！", mContext);
            super.handleMessage(msg);
        }
    };
    /**
     * -1 until a version reply arrives; 0 means no update and 1 means one is offered.
     */
    private int hasUpdate = -1;

    @Override
    public void onResponse(int resId, int resCode, Object response) {
        // Dismissed first so every reply, including failures, closes the progress dialog.
        MinorViewUtils.dismissDialog(mProgressDialog);
        if (resCode == 0 && response instanceof VersionReq) {
            VersionReq req = (VersionReq) response;
            Version v = req.getVersion();
            // 是否要更新，更新方式
            hasUpdate = v.getIsUpdate();
            // An isUpdate other than 0 or 1, or a mode other than 0 or 1, shows nothing.
            if (hasUpdate == 0) {
                MinorViewUtils.showToast("暂无更新", mContext);
            } else if (hasUpdate == 1) {
                int mode = v.getMode();
                downUrl = v.getUrl();
                // Mode 0 gives a dialog whose negative listener does nothing, so the user can
                // decline; mode 1 passes null as the second listener, leaving update as the only
                // action this code supplies.
                if (mode == 0) {// 普通对话框
                    MinorViewUtils.showDialog(mContext, v.getDescription(), "版本更新", false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    update();

                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else if (mode == 1) {// 强制

                    MinorViewUtils.showDialog(mContext, v.getDescription(), "版本更新", false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    update();

                                }
                            }, null);
                }
            }
        }
    }

}
