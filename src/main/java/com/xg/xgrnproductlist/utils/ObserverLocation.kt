/*
 * Turns a location stream into success and failure hooks. A result counts as a success only when
 * resultCode and the inner errorCode are both 0 and a city code is present; the adcode and city
 * name are then reported. Every failure path goes through onError, which reports the error and
 * then calls locationComplete, so subclasses see locationComplete after both success and failure.
 */
package com.xg.xgrnproductlist.utils

import com.xinguangnet.xglocation.bean.MapLocationBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ObserverLocation : Observer<MapLocationBean> {
    override fun onComplete() {
        locationComplete()
    }

    override fun onSubscribe(d: Disposable) {
        locationBefore(d)
    }

    override fun onNext(t: MapLocationBean) {
        if (t.resultCode == 0) {
            // A missing city code fails the result even though the adcode, not the city code, is
            // what gets passed to locationSuccess.
            if (t.resultData.citycode.isNullOrEmpty()) {
                onError(NullPointerException("city code is null"))
                return
            }
            if (t.resultData.errorCode == 0) {
                locationSuccess(t.resultData.adcode, t.resultData.city)
                onComplete()
            } else {
                val errorMsg = t.resultData?.errorMsg ?: ERROR_MSG
                onError(IllegalStateException(errorMsg))
            }
        } else {
            onError(IllegalStateException(t.resultDesc ?: ERROR_MSG))
        }
    }

    override fun onError(e: Throwable) {
        locationError(e)
        locationComplete()
    }


    abstract fun locationError(e: Throwable)

    abstract fun locationSuccess(areaCode: String, areaName: String)


    open fun locationComplete(){

    }

    open fun locationBefore(d: Disposable) {

    }

    companion object {
        const val ERROR_MSG = "location error"
    }

}
