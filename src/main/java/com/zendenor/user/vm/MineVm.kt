/*
 * Exposes profile, avatar and company operations to the UI by delegating to MineRepo or
 * CommonRepository. One-shot calls wrap the repository result in launchObserver and return it to
 * the caller. Avatar upload, avatar load and user info update work differently: the caller posts a
 * trigger value into a private MutableLiveData. A switchMap on that value then starts a fresh
 * repository request, so observers of the public LiveData follow only the latest request.
 */
package com.zendenor.user.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.base.repository.CommonRepository
import com.zendenor.net.entity.Resource
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.vm.repository.MineRepo
import kotlin.LazyThreadSafetyMode
import kotlin.Triple

class MineVm(app: Application) : BaseViewModel(app) {
    private val repo: MineRepo by lazy { MineRepo() }
    /**
     * This lazy uses NONE, unlike the synchronized default above, so its first access must not
     * race across threads.
     */
    private val commonRepo: CommonRepository by lazy(mode = LazyThreadSafetyMode.NONE) { CommonRepository() }

    private val _uploadImg = MutableLiveData<String>()
    private val _loadImg = MutableLiveData<String>()
    private val _updateName = MutableLiveData<Triple<String, Int, Long?>>()

    /**
     * Each file key posted by uploadIng starts a new upload, and switchMap stops forwarding
     * results from the previous request.
     */
    val uploadImg: LiveData<Resource<Any>> = _uploadImg.switchMap {
        repo.requestLoadImg(it)
    }

    /**
     * The posted string is ignored, so any post to _loadImg simply refetches the head image.
     */
    val loadImg: LiveData<Resource<HeadImgBean>> = _loadImg.switchMap {
        repo.getHeadImg()
    }

    fun getUserCanclePhone(phoneCaptcha: String): ViewModelLaunchObserver<FlagBean> {
        return launchObserver(commonRepo.cancelPhoneBind(phoneCaptcha))
    }

    fun getUserCompanyList(): ViewModelLaunchObserver<List<UserCompanyBean>> {
        return launchObserver(commonRepo.fetchUserCompanyList())
    }

    fun getUserCompanyList2(): ViewModelLaunchObserver<List<UserCompanyBean>> {
        return launchObserver(commonRepo.fetchUserCompanyList2())
    }

    fun getUserUpdatePhone(phoneCaptcha: String, newPhone: String): ViewModelLaunchObserver<FlagBean> {
        return launchObserver(commonRepo.updateUserPhone(phoneCaptcha, newPhone))
    }

    fun getloadHeadImg(fileKey: String): ViewModelLaunchObserver<HeadImgBean> {
        return launchObserver(repo.fetchHeadImg(fileKey))
    }

    fun loadHeadImg() {
        // The empty string is only a trigger. Because postValue coalesces, several quick calls may
        // cause a single fetch.
        _loadImg.postValue("")
    }

    fun seeBoardPermission(): ViewModelLaunchObserver<FlagBean> {
        return launchObserver(repo.getUploadStatus())
    }

    /**
     * The Triple is destructured into name, gender and birthDay, and a null birthDay is passed
     * through unchanged.
     */
    val updateUserInfo: LiveData<Resource<FlagBean>> = _updateName.switchMap { (name, gender, birthDay) ->
        repo.requestUpdateName(
            name = name,
            sex = gender,
            birthDay = birthDay
        )
    }

    fun updateUserInfo(name: String, gender: Int, birthDay: Long?) {
        _updateName.postValue(Triple(name, gender, birthDay))
    }

    /**
     * 准备上传Img
     */
    fun uploadIng(fileKey: String) {
        _uploadImg.postValue(fileKey)
    }

    fun companyChange(companyId: String): ViewModelLaunchObserver<FlagBean> {
        return launchObserver(repo.changeCompany(companyId))
    }

    fun companyChangeChuanYin(companyId: String, appId: Int): ViewModelLaunchObserver<FlagBean> {
        return launchObserver(repo.changeCompanyWithApp(companyId, appId))
    }

    /**
     * showLoading defaults to false and is forwarded to the repository, while internal keeps
     * callers within this module.
     */
    internal fun getTotalMineData(userId: Int, showLoading: Boolean = false): ViewModelLaunchObserver<List<MineAdapterEntity>> {
        return launchObserver(repo.getTotalMineData(userId, showLoading))
    }
}
