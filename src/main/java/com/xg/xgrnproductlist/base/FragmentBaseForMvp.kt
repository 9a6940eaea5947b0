package com.xg.xgrnproductlist.base

import com.xg.core.base.mvp.BasePresenter
import com.xg.core.base.mvp.MvpView

/**
 * Fragment with a presenter: inject() creates it before initView, and it is attached to this
 * fragment until the view is destroyed.
 */
abstract class FragmentBaseForMvp<T : BasePresenter<*>> : FragmentBase() {

    abstract fun inject()

    abstract fun getPresenter(): T

    override fun initPresenter() {
        inject()
        @Suppress("UNCHECKED_CAST")
        (getPresenter() as BasePresenter<MvpView>).attachView(this)
    }

    override fun onDestroyView() {
        getPresenter().detachView()
        super.onDestroyView()
    }
}
