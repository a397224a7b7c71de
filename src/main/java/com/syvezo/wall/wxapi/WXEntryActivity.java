/*
 * WeChat callback activity taking all behaviour from its library parent class.
 */
package com.syvezo.wall.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {




}
