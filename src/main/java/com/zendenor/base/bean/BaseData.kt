package com.zendenor.base.bean

/** The server's reply around every payload: code 200 is success. */
open class BaseData<T>(val code: Int = 0, val message: String? = null, val data: T? = null)

/** One page of a list. */
class ListResponse<T>(
    val list: List<T>? = null,
    val total: Int = 0,
    val pageNum: Int = 1,
    val pageSize: Int = 10
) {
    companion object {
        fun <T> mock(size: Int = 10, item: (Int) -> T) = ListResponse(List(size, item), size, 1, size)
    }
}

class FlagBean(val flag: Boolean? = null, val token: String? = null)

/** This page's counts with [list] as its rows. */
fun <T> ListResponse<*>.copyWithList(list: List<T>): ListResponse<T> = ListResponse(list, total, pageNum, pageSize)
