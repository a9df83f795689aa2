/*
 * Reads the saved accounts from LoginHistoryUtils.dao each time the dialog is created and shows
 * them by user name. A pick passes that entity to onPick, and 清空 deletes every record.
 */
package com.zendenor.user.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zendenor.user.entity.LoginHistoryEntity
import com.zendenor.user.utils.LoginHistoryUtils

/** Lists the accounts saved by earlier logins, newest first; picking one hands it to [onPick]. */
class LoginHistoryDialog(private val onPick: (LoginHistoryEntity) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val accounts = LoginHistoryUtils.dao.loadAll()
        val builder = AlertDialog.Builder(requireContext()).setTitle("历史账号")
        // With no records, only the message and the cancel button appear, so there is nothing to
        // pick or clear.
        if (accounts.isEmpty()) {
            builder.setMessage("暂无登录记录")
        } else {
            // which indexes accounts directly, because the names are mapped in the same order.
            builder.setItems(accounts.map { it.userName }.toTypedArray()) { _, which -> onPick(accounts[which]) }
                .setNeutralButton("清空") { _, _ -> LoginHistoryUtils.dao.clear() }
        }
        return builder.setNegativeButton("取消", null).create()
    }
}
