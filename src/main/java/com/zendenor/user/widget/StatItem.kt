package com.zendenor.user.widget

import android.app.Activity

/** One count of the mine header: the number, its label, and what a tap on it opens. */
class StatItem(val count: String, val label: String, val onClick: (Activity) -> Unit)
