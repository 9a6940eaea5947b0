/*
 * Shows the time left until an end timestamp as eight single digits, two each for days, hours,
 * minutes and seconds. setEndTime cancels any running MyCountTimer and starts a new one that ticks
 * once a second; each tick splits the remaining milliseconds into digits and writes them into the
 * inflated TextViews. When the timer finishes, the digits go back to zero and the TimeEndListener
 * is told. Detaching from the window cancels the timer, and the timer reaches the view only
 * through a weak reference.
 */
package com.xg.xgrnproductlist.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.xg.xgrnproductlist.R
import java.lang.ref.WeakReference

class CountDownView : LinearLayout {

    private var mTimer: MyCountTimer? = null

    private var mView: View? = null;

    /** 时间结束监听器 */
    private var mListener: TimeEndListener? = null

    public constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // With a parent given, inflate attaches the layout to this view and returns this view, so
        // every mView lookup searches the inflated children.
        mView = LayoutInflater.from(context).inflate(R.layout.pl_layout_countdown_view, this)
        mView?.findViewById<TextView>(R.id.tv_count_title)?.paint?.isFakeBoldText = true;
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts every digit at zero before any end time is set.
        setDefaultTime()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from updating a view that has left the screen.
        setStop()
    }

    /** 设置停止 */
    private fun setStop() {
        mTimer?.cancel();
    }

    /** 设置时间结束监听器 */
    public fun setOnTimeEndListener(listener: TimeEndListener) {
        this.mListener = listener
    }

    /** 设置默认值 */
    private fun setDefaultTime() {
        mView?.findViewById<TextView>(R.id.time_first)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_second)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_third)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_fourth)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_fifth)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_sixth)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_seventh)?.setText("0");
        mView?.findViewById<TextView>(R.id.time_eighth)?.setText("0");
    }

    /** 设置结束时间 */
    public fun setEndTime(time: Long) {
        // Cancels the old timer first so two timers never write digits at once.
        setStop();
        var currentTime = System.currentTimeMillis();
        // An end time that is now or already past only shows zeros and does not call the listener.
        if (time > currentTime) {//如果结束时间大于当前时间
            mTimer = MyCountTimer(time - currentTime, 1000, WeakReference<CountDownView>(this));
            mTimer?.start();
        } else {
            setDefaultTime();
        }
    }

    /** 时间结束监听器 */
    interface TimeEndListener {
        fun onEnd();
    }

    class MyCountTimer : CountDownTimer {

        private var mWeak: WeakReference<CountDownView>;

        constructor(millisInFuture: Long, countDownInterval: Long, weakReference: WeakReference<CountDownView>) : super(millisInFuture, countDownInterval) {
            mWeak = weakReference;
        }

        override fun onTick(millisUntilFinished: Long) {
            getTime(millisUntilFinished);
        }

        /**
         * If the view has already been collected, both the reset and the listener call are
         * skipped.
         */
        override fun onFinish() {
            mWeak.get()?.setDefaultTime();
            mWeak.get()?.mListener?.onEnd();//通知外部活动已结束
        }

        /** 按天、时、分、秒逐位显示剩余时间，天数超过99时显示99 */
        private fun getTime(time: Long) {
            // Example: 90,061,000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second,
            // shown as 01 01 01 01.
            val second = time / 1000 //秒

            val day = second / (3600 * 24);
            val hour = second % (3600 * 24) / 3600
            val minute = second % 3600 / 60
            val secondLeft = second % 60

            // There are only two day slots, so more than 99 days shows 99, while hours, minutes
            // and seconds still show the true remainder.
            if (day > 99) {
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_first)?.setText("9");
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_second)?.setText("9");
            } else if (day >= 10) {
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_first)?.setText((day / 10).toString());
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_second)?.setText((day % 10).toString());
            } else {
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_first)?.setText("0");
                mWeak.get()?.mView?.findViewById<TextView>(R.id.time_second)?.setText(day.toString());
            }

            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_third)?.setText((hour / 10).toString());
            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_fourth)?.setText((hour % 10).toString());

            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_fifth)?.setText((minute / 10).toString());
            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_sixth)?.setText((minute % 10).toString());

            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_seventh)?.setText((secondLeft / 10).toString());
            mWeak.get()?.mView?.findViewById<TextView>(R.id.time_eighth)?.setText((secondLeft % 10).toString());
        }
    }

}
