package com.xg.xgrnproductlist.utils

import com.selnotor.common.network.exception.ApiException
import com.selnotor.common.network.exception.ExceptionHandle
import com.xg.core.base.mvp.BasePresenter
import com.xg.xgrnproductlist.net.response.ResponseBase
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Unwraps the server envelope for a presenter: resultCode "0" hands resultData to onSuccess, any
 * other code or a transport error goes to onFailed. When onFailed returns true the error is also
 * passed to the view's onExceptionHandle. With showLoading the view's waiting dialog covers the
 * request.
 */
abstract class ObserverBaseForMvp<T>(
    private val presenter: BasePresenter<*>,
    private val showLoading: Boolean
) : Observer<ResponseBase<T>> {

    abstract fun onSuccess(t: T?)

    abstract fun onFailed(e: ExceptionHandle.ResponseThrowable?): Boolean

    override fun onSubscribe(d: Disposable) {
        if (showLoading) {
            presenter.mvpView?.showWaiting()
        }
    }

    override fun onNext(response: ResponseBase<T>) {
        stopLoading()
        if ("0" == response.resultCode) {
            onSuccess(response.resultData)
        } else {
            fail(ExceptionHandle.handleException(ApiException(response.resultCode, response.resultDesc)))
        }
    }

    override fun onError(e: Throwable) {
        stopLoading()
        fail(ExceptionHandle.handleException(e))
    }

    override fun onComplete() {
    }

    private fun fail(e: ExceptionHandle.ResponseThrowable?) {
        if (onFailed(e)) {
            presenter.mvpView?.onExceptionHandle(e)
        }
    }

    private fun stopLoading() {
        if (showLoading) {
            presenter.mvpView?.stopWaiting()
        }
    }
}
