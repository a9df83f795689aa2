package com.zendenor.net.entity

enum class ResourceState { Loading, Success, Failure, NetError }

/**
 * The state of one request: loading, then success or failure (a net error is a failure too),
 * with the server's data, codes and message.
 */
class Resource<T>(
    val state: ResourceState,
    val data: T? = null,
    val httpCode: Int = 200,
    val code: Int = 200,
    val message: String? = null,
    val errorToast: Boolean = true,
    val errorToastWithTag: Boolean = false,
    val isReadFromCacheBeforeNet: Boolean = false,
    val field: String? = null,
    val actionType: Int = 0
) {
    val loading get() = state == ResourceState.Loading
    val success get() = state == ResourceState.Success
    val failure get() = state == ResourceState.Failure || state == ResourceState.NetError
    val netError get() = state == ResourceState.NetError
    val complete get() = !loading

    fun <R> map(transform: (T) -> R): Resource<R> = convert(data?.let(transform))

    /**
     * Both results as a pair: loading while either loads, else a success when either succeeded;
     * the codes and message are [other]'s when it failed, else this one's.
     */
    fun <R> combine(other: Resource<R>): Resource<Pair<T?, R?>> {
        val state = when {
            loading || other.loading -> ResourceState.Loading
            success || other.success -> ResourceState.Success
            else -> other.state
        }
        val from = if (other.failure) other else this
        return Resource(
            state, Pair(data, other.data), from.httpCode, from.code, from.message, from.errorToast, from.errorToastWithTag,
            isReadFromCacheBeforeNet || other.isReadFromCacheBeforeNet, field, actionType
        )
    }

    companion object {
        fun <T> loading(): Resource<T> = Resource(ResourceState.Loading)
        fun <T> success(data: T?): Resource<T> = Resource(ResourceState.Success, data)
        fun <T> failure(message: String?, code: Int = -1, httpCode: Int = 200): Resource<T> =
            Resource(ResourceState.Failure, null, httpCode, code, message)
        fun <T> netError(message: String?): Resource<T> =
            Resource(ResourceState.NetError, null, -1, -1, message)
    }
}

/** The same state, codes and message with other data. */
fun <T, R> Resource<T>.convert(data: R?): Resource<R> = Resource(
    state, data, httpCode, code, message, errorToast, errorToastWithTag, isReadFromCacheBeforeNet, field, actionType
)
