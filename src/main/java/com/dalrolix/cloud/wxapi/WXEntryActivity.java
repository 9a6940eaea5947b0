/*
 * Activity that takes WXCallbackActivity's behavior unchanged and adds nothing of its own.
 */
package com.dalrolix.cloud.wxapi;

import com.xg.plateformshare.weixin.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
