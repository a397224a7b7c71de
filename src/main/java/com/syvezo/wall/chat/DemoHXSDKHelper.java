package com.syvezo.wall.chat;

import com.syvezo.wall.chat.applib.controller.HXSDKHelper;

/**
 * The app's chat helper, made once by app.App; HXSDKHelper.getInstance() returns it.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
}
