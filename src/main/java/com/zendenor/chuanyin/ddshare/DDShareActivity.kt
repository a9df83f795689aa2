/*
 * An activity that takes all its behaviour from ShareDDShareActivity and adds nothing.
 */
package com.zendenor.chuanyin.ddshare

import com.fh.share.callback.ShareDDShareActivity

class DDShareActivity : ShareDDShareActivity()
