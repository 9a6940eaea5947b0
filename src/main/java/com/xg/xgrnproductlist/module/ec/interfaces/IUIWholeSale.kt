/*
 * Declares the view for the whole-sale subject screen. Besides the list callbacks from
 * IUIListBase, it receives share settings and basic subject info, and PresenterWholeSale passes
 * null for both after a failed fetch.
 */
package com.xg.xgrnproductlist.module.ec.interfaces

import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.net.response.entity.EntityShareInfo
import com.xg.xgrnproductlist.net.response.entity.EntitySubjectBasicInfo
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales

interface IUIWholeSale : IUIListBase<EntityWholeSales> {
    /**
     * 更新分享配置
     * @param shareInfo 分享配置信息
     */
    fun resetShareConfigue(shareInfo: EntityShareInfo?)
    /**
     * 更新采销主会场基础信息
     * @param basicInfo 基础信息实体类
     */
    fun updateBasicInfo(basicInfo: EntitySubjectBasicInfo?)
}
