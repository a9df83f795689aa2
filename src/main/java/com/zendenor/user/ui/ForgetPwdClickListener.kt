package com.zendenor.user.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendenor.user.R
import com.zendenor.utils.ui.canClick

/** The forgot-password link of [aty]: opens the reset screen with the phone typed so far. */
class ForgetPwdClickListener(private val view: TextView, private val aty: CyLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (view.canClick()) ForgetPwdActivity.launch(aty, aty.findViewById<EditText>(R.id.etPhone).text.toString())
    }
}
