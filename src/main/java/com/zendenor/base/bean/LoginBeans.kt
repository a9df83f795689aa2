package com.zendenor.base.bean

/** The reply of a login or a password reset: the user's profile and the new token. */
class LoginBean(val userInfo: UserInfo = UserInfo(), val token: String = "")

/** The reply of the V2 password reset, in the same shape as [LoginBean]. */
class LoginBean2(val userInfo: UserInfo = UserInfo(), val token: String = "")

/** True when the user has not chosen a gender yet (none, or 0). */
fun sexNotSet(userInfo: UserInfo): Boolean = userInfo.gender == null || userInfo.gender == 0

fun nickNameNotSet(userInfo: UserInfo): Boolean = userInfo.nickname.isNullOrBlank()

/** Spacing and background of one mine-page item. */
class DelegateEntity(val horizontalPadding: Int = 0, val verticalPadding: Int = 0, val backgroundColor: Int = 0)
