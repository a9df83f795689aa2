/*
 * Wraps RegisterRepository for the login and account screens. login goes through launchObserver.
 * The password and profile calls hand the repository's LiveData straight back to the caller, who
 * observes it.
 */
package com.zendenor.user.vm

import android.app.Application
import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource
import com.zendenor.user.vm.repository.RegisterRepository

/** Login, password reset and set-up of the signed-in user, through [RegisterRepository]. */
class UserViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Made on first use with no locking, so the first use must come from a single thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { RegisterRepository() }

    fun login(
        account: String, password: String?, digest: Boolean, phoneCaptcha: String?,
        loginType: Int?, uuid: String?, captcha: String?
    ): ViewModelLaunchObserver<LoginBean> =
        launchObserver(repo.login(account, password, digest, phoneCaptcha, loginType, uuid, captcha))

    /**
     * Both resets pass true as the repository's last argument. The V2 form differs only in its
     * call and its LoginBean2 result.
     */
    fun resetPassword(phone: String, code: String, pwd: String, type: Int, deviceId: String): LiveData<Resource<LoginBean>> =
        repo.resetPWD(phone, code, pwd, type, deviceId, true)

    fun resetPasswordV2(phone: String, code: String, pwd: String, type: Int, deviceId: String): LiveData<Resource<LoginBean2>> =
        repo.resetPWDV2(phone, code, pwd, type, deviceId, true)

    fun setPwd(password: String): LiveData<Resource<FlagBean>> = repo.setPwd(password)

    fun setUserInfo(nickname: String, gender: Int): LiveData<Resource<FlagBean>> = repo.setUserInfo(nickname, gender)
}
