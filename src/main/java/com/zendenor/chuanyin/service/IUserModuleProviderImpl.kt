/*
 * Supplies the user module's host-specific behaviour: login passwords are encrypted with the key
 * held in publicKeyString, and the log-off, app-type and login-version switches return fixed
 * values. getMineAdapterData turns the combined profile data into the adapter list for the
 * personal page. It always puts one user header entry first, carrying three stat items, then one
 * menu entry for each menu bean.
 */
package com.zendenor.chuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.encryptByPublicKey
import com.zendenor.base.utils.formatCount
import com.zendenor.user.config.IUserModuleProvider
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.DelegateUserEntityCY
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.widget.StatItem
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor

/**
 * 个人中心模块Provider
 * */
@Route(path = "/user_host/IUserProviderImpl")
class IUserModuleProviderImpl : IUserModuleProvider {
    /**
     * This is a mutable property, so encryptLoginPass uses whatever value it holds at call time,
     * including any value assigned after construction.
     */
    var publicKeyString: String? = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb1Gzg3vJx1Yhm3UeUerO0LmUSD7zyoHQQFHc69xaDgsl2QDvEBLDsdHvYbLEM7G9G0r9Qwle54pZhVwvXQj0GPo2ybiQXx+gRcTRyKZaRlyHSZERW0qvnANzgT5A7qLqPC+tMLZtESOSPW6JCxy3HDioJYRPrgkAX74ZtA5mZRwIDAQAB"
    override fun encryptLoginPass(pass: String?): String? {
        // A null password short-circuits to null without calling encryptByPublicKey.
        return pass?.encryptByPublicKey(publicKeyString)
    }

    override fun showLogOff(): Boolean {
        return false
    }

    override fun appIsCy(): Boolean {
        return true
    }

    override fun appUseV4Login(): Boolean {
        return true
    }

    override fun getMineAdapterData(data: MineCombineData?): MutableList<MineAdapterEntity> {
        val mDataList = mutableListOf<MineAdapterEntity>()
        val attentionUserBean = data?.attentionUserBean
        // None of the three StatItems is null, so the list always has exactly three entries. When
        // data or attentionUserBean is missing, each count is whatever formatCount returns for
        // null. The click lambdas read BaseConfig.userId when clicked, not when the list is built.
        // The follow and fan jumps differ only in the "1" and "2" argument.
        val statData = listOfNotNull(
            StatItem(attentionUserBean?.releaseSum.formatCount(), "发布", { aty ->
                RouterJump.jumpUserRelease(aty, BaseConfig.userId.toString(), true)
            }),
            StatItem(attentionUserBean?.attentionSum.formatCount(), "关注", { aty ->
                RouterJump.jumpUserFollow(aty, BaseConfig.userId.toString(), "1", true)
            }),
            StatItem(attentionUserBean?.fanSum.formatCount(), "粉丝", { aty ->
                RouterJump.jumpUserFollow(aty, BaseConfig.userId.toString(), "2", true)
            }),
        )

        // The header entry is added even when data is null, so the returned list is never empty.
        mDataList.add(
            DelegateUserEntityCY(
                data?.userInfo,
                data?.scoreBean,
                statData,
                DelegateEntity(dp2px(24), dp2px(12), backgroundColor = getResColor(com.zendenor.chuanyin.R.color.transparent))
            )
        )


        // Menu entries follow the header in the same order as listMenuBean. A null menu list adds
        // nothing.
        data?.listMenuBean?.let{

            for (i in it){
                mDataList.add( DelegateMenuEntity(i))
            }
        }

        return mDataList
    }


}
