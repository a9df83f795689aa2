package com.zendenor.base.bean

/** One push message as the push service hands it over: its title and its text. */
class PushEntity(val titleText: String? = null, val contentText: String? = null)
