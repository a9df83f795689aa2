package com.zendenor.base.dialog

/** Where a dialog sits: centred, or at the bottom. */
enum class DialogType { BASE, BOTTOM }
