/*
 * Encodes a string as a 480-pixel QR code on the Default dispatcher and shows it in the ImageView,
 * clearing the image for null or empty input. The view is set after withContext returns to the
 * caller's context, so the caller must run on the main thread.
 */
package com.zendenor.rental.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Draws [qrCodeInfo] as a QR code into [iv]; nothing to draw leaves it empty. */
internal suspend fun loadReleaseQr(qrCodeInfo: String?, iv: ImageView) {
    if (qrCodeInfo.isNullOrEmpty()) return iv.setImageDrawable(null)
    val bitmap = withContext(Dispatchers.Default) {
        val size = 480
        val matrix = QRCodeWriter().encode(qrCodeInfo, BarcodeFormat.QR_CODE, size, size)
        // Pixels are row-major: index 482 is x = 482 % 480 = 2, y = 482 / 480 = 1, and BitMatrix
        // get takes (x, y).
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
    iv.setImageBitmap(bitmap)
    iv.contentDescription = qrCodeInfo
}
