/*
 * A placeholder view for failed or empty loads, whose XML layout must hold img_icon, tv_message
 * and tv_reload children. onFinishInflate finds them and throws if any is missing.
 * showExceptionView sorts an error code into a no-network case or a server-error case, and both
 * cases go through showCustomEmptyView.
 */
package com.xg.xgrnproductlist.view

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xg.utils.util.CoreUtils
import com.xg.xgrnproductlist.R
import com.selnotor.common.network.exception.ExceptionHandle

class ExceptionView : RelativeLayout {

    private var imgIcon: ImageView? = null
    private var tvMessage: TextView? = null
    private var tvReload: TextView? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        imgIcon = findViewById(R.id.img_icon)
        tvMessage = findViewById(R.id.tv_message)
        tvReload = findViewById(R.id.tv_reload)

        // A layout without these children fails as soon as it is inflated, not later when an error
        // is shown.
        if (imgIcon == null || tvMessage == null || tvReload == null) {
            throw RuntimeException("you should have three child view : img_icon, tv_message, tv_reload")
        }
    }

    /** 网络类错误码显示无网络提示，其余显示服务器错误提示 */
    fun showExceptionView(errorCode: Int?, errorDesc: String?, onReloadListener: OnClickListener?) {
        // A null code or any code not in the list falls to the server-error branch.
        when (errorCode) {
            ExceptionHandle.UNKNOWN_HOST, ExceptionHandle.HTTP_ERROR, ExceptionHandle.TIMEOUT_ERROR,
            ExceptionHandle.SSL_ERROR, ExceptionHandle.NETWORK_ERROR, ExceptionHandle.IO_ERROR -> showCustomEmptyView(R.drawable.pl_img_tower, R.string.pl_no_network, onReloadListener)
            else -> showCustomEmptyView(R.drawable.pl_img_line, R.string.pl_server_error, onReloadListener)
        }
    }

    fun hideExceptionView() {
        visibility = GONE
    }

    /** 显示自定义的空列表布局 */
    fun showCustomEmptyView(@DrawableRes imgResId: Int, @StringRes hintMessage: Int, onReloadListener: OnClickListener? = null) {
        // Makes the view visible again after hideExceptionView has hidden it.
        visibility = VISIBLE
        imgIcon?.setImageResource(imgResId)
        // The text is resolved through the application context that CoreUtils returns, not this
        // view's own context.
        tvMessage?.text = CoreUtils.getAppContext().getString(hintMessage)
        tvReload?.run {
            // Without a listener the reload button is hidden, so it can never be shown with
            // nothing to run.
            if (onReloadListener == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener(onReloadListener)
            }
        }
    }
}
