/*
 * Turns exported raw pixels into an ARGB_8888 bitmap, saves it as a PNG under a timestamped
 * external-storage path, then asks the media scanner to index the file; errors after the buffer is
 * filled are logged rather than rethrown.
 */
package com.lemon.libgraphic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.lemon.libgraphic.bridging.PixelsReceiver
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BitmapProduct(ctx: Context) : PixelsReceiver {

    var context: Context = ctx

    override fun onExport(pixels: ByteArray?, width: Int, height: Int) {
        val buf: ByteBuffer
        // Four bytes per pixel, so a 100x50 export needs 20000 bytes; put runs outside the try, so
        // a larger or null array throws to the caller.
        buf = ByteBuffer.allocate(width * height * 4)
        buf.put(pixels)

        try {
            // Rewinds because put left the position at the end, where the copy would find no
            // bytes.
            buf.rewind()
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bmp.copyPixelsFromBuffer(buf)
            // Names have one-second resolution, so two exports within the same second target the
            // same file.
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE)
            val f = File(Environment.getExternalStorageDirectory(),
                    "photo-editor/" + sdf.format(Date()) + ".png")
            try {
                f.parentFile.mkdirs()
                val fos = FileOutputStream(f)
                fos.use {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.absolutePath)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.stackTrace
            Log.i("BitmapProduct", "excepion:" + e)
        }
    }
}
