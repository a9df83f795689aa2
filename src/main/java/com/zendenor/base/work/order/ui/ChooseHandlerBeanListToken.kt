/*
 * Subclassing TypeToken keeps List<ChooseHandlerBean> at runtime so Gson can parse handler lists.
 */
package com.zendenor.base.work.order.ui

import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.google.gson.reflect.TypeToken

class ChooseHandlerBeanListToken : TypeToken<List<ChooseHandlerBean>>()
