package com.zendenor.scaffold.widget

import android.content.Context
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.utils.app.ARouterUtil

/** After the company check of menu 42: the rentals with a company authentication, else the authentication. */
class MenuCallback(private val context: Context, private val item: HomeMenuAuthBean) : (Boolean) -> Unit {
    override fun invoke(isAuth: Boolean) =
        openMenuPage(context, item, if (isAuth) "/rental/ArticleRentalAty" else "/enterprise/CompanyAuthFlowAty")
}

/** After the company check of menu 22: the material permits with a company authentication, else the authentication. */
class TicketCallback(private val context: Context, private val item: HomeMenuAuthBean) : (Boolean) -> Unit {
    override fun invoke(isAuth: Boolean) =
        openMenuPage(context, item, if (isAuth) "/materialPermit/materialPermitListAty" else "/enterprise/CompanyAuthFlowAty")
}

private fun openMenuPage(context: Context, item: HomeMenuAuthBean, path: String) {
    ARouterUtil.getRouter().build(path).withBoolean("is_login", item.isNeedLogin)
        .withBoolean("login_back_to_current_page", false).navigation(context, ARouterUtil.getNavigationCallback())
}
