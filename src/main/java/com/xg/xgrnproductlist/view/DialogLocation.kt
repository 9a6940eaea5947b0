/*
 * Fetches the open delivery areas, lists them as rows with the current area marked, and stores and
 * reports the area the user picks. onStart fetches the list while none has arrived. loadAreas
 * keeps at most one request alive through mRequest, and onStop disposes of it. The state text
 * shows loading, error or empty, and in the last two states it works as a retry button.
 * renderAreas rebuilds the rows from mAreas whenever areas arrive or mCheckArea changes.
 */
package com.xg.xgrnproductlist.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.torsario.net.FetchService
import com.xg.core.rxjava.XgSchedulerApplier
import com.xg.storage.utils.AsyncStorageUtils
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.net.request.RequestBase
import com.xg.xgrnproductlist.net.response.ResponseAreaList
import com.xg.xgrnproductlist.net.response.ResponseBase
import com.xg.xgrnproductlist.net.response.entity.EntityArea
import com.xg.xgrnproductlist.service.ApiService
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The delivery-area dialog of the SCM home page. It lists the areas the business has opened
 * (asked from the server each time it is shown until a list has arrived), marks [mCheckArea], and
 * when the user picks an area it stores it as the chosen area (LOCATION_CODE_KEY /
 * LOCATION_NAME_KEY), closes and hands it to the [OnDismissListener]. Cancelling hands nothing back.
 */
class DialogLocation(context: Context, activity: Activity, checkArea: EntityArea?) : Dialog(activity) {

    /**
     * Called after a pick closes the dialog, with the picked area.
     */
    interface OnDismissListener {
        fun onDismiss(entityArea: EntityArea?)
    }

    /** The area shown as the current one. */
    var mCheckArea: EntityArea? = checkArea
        set(value) {
            // Setting this redraws the rows, but only after areas have loaded; before that,
            // renderAreas returns at once.
            field = value
            renderAreas()
        }

    /**
     * Falls back to the given context when there is no application context.
     */
    private val appContext = context.applicationContext ?: context
    private var mListener: OnDismissListener? = null
    /**
     * Null until a response succeeds. A success without a list is kept as an empty list rather
     * than null, so onStart does not fetch again.
     */
    private var mAreas: List<EntityArea>? = null
    /**
     * Non-null while a request runs. loadAreas returns early then, so a retry tap during loading
     * sends nothing.
     */
    private var mRequest: Disposable? = null
    private val stateView: TextView
    private val listView: LinearLayout

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.core_dialog_location)
        stateView = findViewById<TextView>(R.id.tv_core_location_state)!!
        listView = findViewById<LinearLayout>(R.id.ll_core_location_list)!!
        // showState decides whether this text takes clicks: it is clickable only in the error and
        // empty states.
        stateView.setOnClickListener { loadAreas() }
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        mListener = listener
    }

    override fun onStart() {
        super.onStart()
        // Sets a full-width, content-height window each time the dialog starts.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (mAreas == null) {
            loadAreas()
        }
    }

    override fun onStop() {
        // Disposing drops a response that would arrive after the dialog is hidden. Clearing the
        // field lets the next onStart or retry fetch again.
        mRequest?.dispose()
        mRequest = null
        super.onStop()
    }

    private fun loadAreas() {
        if (mRequest != null) {
            return
        }
        // The loading state cannot be tapped, so it cannot start a second request.
        showState(R.string.core_location_loading, false)
        FetchService.getXgRest().create(ApiService::class.java)
                .getOpenAreaList(RequestBase())
                .compose(XgSchedulerApplier.DefaultSchedulers<ResponseBase<ResponseAreaList>>())
                .subscribe(object : Observer<ResponseBase<ResponseAreaList>> {
                    override fun onSubscribe(d: Disposable) {
                        // Stored at subscribe time, so further loadAreas calls are ignored until a
                        // result or error clears it.
                        mRequest = d
                    }

                    override fun onNext(response: ResponseBase<ResponseAreaList>) {
                        mRequest = null
                        if ("0" == response.resultCode) {
                            // A success without an area list is shown as the empty state, which
                            // offers a retry.
                            mAreas = response.resultData?.areaList ?: emptyList()
                            renderAreas()
                        } else {
                            showError(response.resultDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mRequest = null
                        showError(null)
                    }

                    override fun onComplete() {
                        mRequest = null
                    }
                })
    }

    private fun showState(textRes: Int, retry: Boolean) {
        stateView.visibility = View.VISIBLE
        stateView.text = appContext.getString(textRes)
        stateView.isClickable = retry
    }

    /** The server's message, if any, above the retry text. */
    private fun showError(message: String?) {
        showState(R.string.core_location_error, true)
        if (!message.isNullOrEmpty()) {
            stateView.text = message + "\n" + stateView.text
        }
    }

    private fun renderAreas() {
        val areas = mAreas ?: return
        // Old rows are removed first, so each render replaces the list rather than appending to
        // it.
        listView.removeAllViews()
        if (areas.isEmpty()) {
            showState(R.string.core_location_empty, true)
            return
        }
        stateView.visibility = View.GONE
        // Rows are 48dp high with 20dp side padding, rounded to pixels; at density 3 that is 144
        // and 60 pixels.
        val rowHeight = (appContext.resources.displayMetrics.density * 48 + 0.5f).toInt()
        val padding = (appContext.resources.displayMetrics.density * 20 + 0.5f).toInt()
        for (area in areas) {
            // An area with no code is never marked, even when the current area's code is also
            // null.
            val checked = area.areaCode != null && area.areaCode == mCheckArea?.areaCode
            val row = TextView(context).apply {
                text = if (checked) "${area.areaName ?: ""}  ✓" else area.areaName ?: ""
                gravity = Gravity.CENTER_VERTICAL
                textSize = 15f
                setPadding(padding, 0, padding, 0)
                setTextColor(ContextCompat.getColor(context, if (checked) R.color.core_accent else R.color.core_text_main))
                isSelected = checked
                setOnClickListener { pick(area) }
            }
            listView.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
    }

    private fun pick(area: EntityArea) {
        // The area is stored and marked (which redraws the rows) before dismiss, and the listener
        // runs last with the dialog already closed.
        AsyncStorageUtils.addString(Constants.LOCATION_CODE_KEY, area.areaCode, false)
        AsyncStorageUtils.addString(Constants.LOCATION_NAME_KEY, area.areaName, false)
        mCheckArea = area
        dismiss()
        mListener?.onDismiss(area)
    }
}
