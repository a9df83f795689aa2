// Stands in for com.fh.share.callback.ShareDDShareActivity, the vendor share module's DingTalk share callback screen (no registry serves it).
package com.fh.share.callback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

/**
 * Opened by the DingTalk app with the result of a share: says how it ended (done, cancelled or
 * failed, from the intent's [EXTRA_ERR_CODE]) and closes.
 */
open class ShareDDShareActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleResult(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleResult(intent)
    }

    private fun handleResult(intent: Intent?) {
        val text = when (intent?.getIntExtra(EXTRA_ERR_CODE, ERR_FAILED) ?: ERR_FAILED) {
            ERR_OK -> "分享成功"
            ERR_USER_CANCEL -> "分享取消"
            else -> intent?.getStringExtra(EXTRA_ERR_STR) ?: "分享失败"
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        finish()
    }

    companion object {
        const val EXTRA_ERR_CODE = "errCode"
        const val EXTRA_ERR_STR = "errStr"
        const val ERR_OK = 0
        const val ERR_FAILED = -1
        const val ERR_USER_CANCEL = -2
    }
}
