package com.zendenor.base.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * This text encrypted with the X.509 (base64) RSA [publicKey], as base64; null without a key.
 * Plain RSA (what "RSA" means on Android), so one text always gives the same cipher text.
 */
fun String.encryptByPublicKey(publicKey: String?): String? {
    if (publicKey.isNullOrEmpty()) return null
    val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
    val cipher = Cipher.getInstance("RSA/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }
    return Base64.encodeToString(cipher.doFinal(toByteArray()), Base64.NO_WRAP)
}

/** A count for display; none is 0. */
fun Int?.formatCount(): String = (this ?: 0).toString()
