package com.zendenor.utils.app

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.zendenor.scaffold.fragment.FindViewInitializer

/** A lazy value for the main thread only (no locking). */
fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** The child view [id], looked up on first use. */
fun <V : View> View.findView(@IdRes id: Int): Lazy<V> = lazyNone { findViewById<V>(id) }

/** The view [id] in this fragment's view, looked up on first use. */
fun <V : View> Fragment.findView(@IdRes id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE, FindViewInitializer(this, id))
