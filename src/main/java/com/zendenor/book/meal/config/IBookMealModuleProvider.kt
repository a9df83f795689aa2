package com.zendenor.book.meal.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The host's settings for the meal-booking module; this app keeps every default. */
interface IBookMealModuleProvider : IProvider {
    override fun init(context: Context?) {
    }
}
