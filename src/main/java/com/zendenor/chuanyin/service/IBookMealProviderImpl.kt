/*
 * Registers under an ARouter path with no overrides, so every member keeps the interface's
 * defaults.
 */
package com.zendenor.chuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.book.meal.config.IBookMealModuleProvider

@Route(path = "/bookMeal_host/IBookMealModuleProvider")
class IBookMealProviderImpl : IBookMealModuleProvider {
}
