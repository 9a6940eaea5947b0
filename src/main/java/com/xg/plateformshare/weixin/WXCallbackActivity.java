/*
 * Abstract subclass of the socialize library's weixin callback activity, adding nothing.
 */
package com.xg.plateformshare.weixin;

public abstract class WXCallbackActivity
    extends com.umeng.socialize.weixin.view.WXCallbackActivity{

}
