/*
 * Home page fragment for the SCM mall that settles a delivery area, shows it in the location label
 * and asks the presenter for the shops in that area. initView sets up the collapsing toolbar and
 * then runs initLocation. initLocation uses a stored area code if there is one, and otherwise runs
 * device location. A failed location opens the area dialog, and closing that dialog also triggers
 * a shop lookup. changeDeliveryCity and updateShopName keep the labels, their tags and the
 * inherited area and shop fields in step.
 */
package com.xg.xgrnproductlist.module.scm.fragment

import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.xg.core.rxjava.XgSchedulerApplier
import com.xg.navigation.delegates.NavigationDelegate
import com.xg.storage.utils.AsyncStorageUtils
import com.xg.utils.util.LogUtil
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.module.ec.fragment.FragmentEcProductSearchResult
import com.xg.xgrnproductlist.net.response.entity.EntityArea
import com.xg.xgrnproductlist.utils.ObserverLocation
import com.xg.xgrnproductlist.view.DialogLocation
import com.xg.xgrnproductlist.view.FakeSearchView
import com.xinguangnet.xglocation.XGLocation
import io.reactivex.disposables.Disposable

/**
 * 采销商城
 */
class FragmentSCMHomePage : FragmentSCMProductListBase() {

    /**
     * Created on the first showLocationDialog call and reused after that, so later calls only swap
     * the checked area and the cancelable flag.
     */
    var mLocationDialog: DialogLocation? = null

    override fun getContentLayout(): Int = R.layout.pl_fragment_acm_homepage

    override fun refreshFirst(): Boolean = false

    override fun showQuickCart(): Boolean = false

    override fun locationVisible(): Boolean = true

    override fun backEnable(): Boolean = false

    override fun initView(rootView: View) {
        super.initView(rootView)

        rootView.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
                .setContentScrim(ContextCompat.getDrawable(context!!, R.color.white))
        rootView.findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val targetView = rootView.findViewById<RelativeLayout>(R.id.rl_store_info)
                // The offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. With a store info row 200 px tall, the normal search style starts at
                // an offset of -100 or lower.
                if (verticalOffset <= -targetView.height / 2) {
                    view!!.findViewById<FakeSearchView>(R.id.v_fake_search).changeNormalFakeSearchView()
                } else {
                    view!!.findViewById<FakeSearchView>(R.id.v_fake_search).changeSCMFakeSearchView()
                }
            }
        })
        initLocation()

    }

    /**
     * 位置切换显示弹框
     * @param areaCode  code
     * @param areaName  名字
     */
    private fun showLocationDialog(areaCode: String?, areaName: String?) {
        val deliveryCity = EntityArea(areaName, areaCode)
        // The dialog and its dismiss listener are built only once. On dismiss the label always
        // updates, but shops are fetched only when the chosen area has a code.
        if (mLocationDialog == null) {
            mLocationDialog = DialogLocation(context!!, activity!!, deliveryCity)
            mLocationDialog?.setOnDismissListener(object : DialogLocation.OnDismissListener {
                override fun onDismiss(entityArea: EntityArea?) {
                    changeDeliveryCity(entityArea?.areaName, entityArea?.areaCode)
                    entityArea?.areaCode?.let { mPresenter.getShopListInArea(it) }
                }
            })
        }
        mLocationDialog?.mCheckArea = deliveryCity
        // With no area code, such as the null call after a failed location, the dialog cannot be
        // cancelled, so the user must pick an area.
        mLocationDialog?.setCancelable(!deliveryCity.areaCode.isNullOrEmpty())
        mLocationDialog?.show()
    }

    /**
     * 页面初次加载位置
     */
    private fun initLocation() {
        // Declared var because locationSuccess replaces it with the located area, and
        // locationComplete reads it again afterwards.
        var deliveryCity = EntityArea(AsyncStorageUtils.getItemValue(Constants.LOCATION_NAME_KEY) as String?,
                AsyncStorageUtils.getItemValue(Constants.LOCATION_CODE_KEY) as String?)
        // The stored name shows at once. With nothing stored, the label shows the template with an
        // empty name.
        changeDeliveryCity(deliveryCity.areaName, deliveryCity.areaCode)
        // Device location runs only when no area code is stored. Otherwise shops load straight
        // from the stored code.
        if (deliveryCity.areaCode.isNullOrEmpty()) {
            //定位
            XGLocation.getInstance()
                    .searchCurrentLocation(activity!!)
                    .compose(XgSchedulerApplier.DefaultSchedulers())
                    .subscribe(object : ObserverLocation() {
                        override fun locationBefore(d: Disposable) {
                            super.locationBefore(d)
                            showWaiting()
                        }

                        override fun locationComplete() {
                            super.locationComplete()
                            stopWaiting()
                            // Shows the located area if locationSuccess has already replaced
                            // deliveryCity. Otherwise it shows the stored values again.
                            changeDeliveryCity(deliveryCity.areaName, deliveryCity.areaCode)
                        }

                        override fun locationSuccess(areaCode: String, areaName: String) {
                            LogUtil.e(this@FragmentSCMHomePage.javaClass.name, "定位成功")
                            deliveryCity = EntityArea(areaName, areaCode)
                            // The located area goes to the presenter but is not written to storage
                            // here.
                            mPresenter.getShopListInArea(areaCode)
                        }

                        override fun locationError(e: Throwable) {
                            LogUtil.e(this@FragmentSCMHomePage.javaClass.name, "定位失败")
                            // Passing nulls opens the dialog in its non-cancelable mode.
                            showLocationDialog(null, null)
                        }
                    })
        } else {
            deliveryCity.areaCode?.let { mPresenter.getShopListInArea(it) }
        }

        rootView.findViewById<TextView>(R.id.tv_location).setOnClickListener {
            // Reads storage when the label is clicked, so it shows the stored area, not a located
            // one that was never saved.
            showLocationDialog(AsyncStorageUtils.getItemValue(Constants.LOCATION_CODE_KEY) as String?,
                    AsyncStorageUtils.getItemValue(Constants.LOCATION_NAME_KEY) as String?)
        }
    }

    override fun changeDeliveryCity(cityName: String?, areaCode: String?) {
        // A null city name shows as an empty name in the template.
        rootView.findViewById<TextView>(R.id.tv_location).text = String.format(getString(R.string.pl_delivery_city, cityName ?: ""))
        rootView.findViewById<TextView>(R.id.tv_location).tag = areaCode
        // Keeps the inherited areaCode field in step with the label tag.
        this.areaCode = areaCode
    }


    override fun updateShopName(shopName: String?, shopId: String?) {
        // A null shop name shows the no-store text, while the tag and the fields still take the
        // raw values.
        rootView.findViewById<TextView>(R.id.tv_store_name).text = shopName ?: getString(R.string.pl_no_store)
        rootView.findViewById<TextView>(R.id.tv_store_name).tag = shopId
        mShopId = shopId
        mShopName = shopName
    }

    override fun shouldSearchJumpToResult() = true

    /**
     * Because shouldSearchJumpToResult is true, search results go to this fragment.
     */
    override fun getTargetResultFragment(): NavigationDelegate? = FragmentEcProductSearchResult()
}
