/*
 * Downloads an image in the background and shows it inside a TextView's text through a placeholder
 * LevelListDrawable. The caller runs the task with the image URL and that drawable. doInBackground
 * decodes the bitmap, and onPostExecute, on the main thread, installs it as level 1 and refreshes
 * the text.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LevelListDrawable
import android.os.AsyncTask
import android.widget.TextView
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class UELoadTextImage(private val textView: TextView) : AsyncTask<Any?, Void?, Bitmap?>() {

    private var mDrawable: LevelListDrawable? = null

    override fun onPostExecute(bitmap: Bitmap?) {

        if (bitmap == null)
            return

        val d = BitmapDrawable(bitmap)
        mDrawable?.apply {

            addLevel(1, 1, d)
            // The bounds match the bitmap's pixel size, so a 300x200 image gives 0, 0, 300, 200.
            setBounds(0, 0, bitmap.width, bitmap.height)
            level = 1
        }
        // Reassigning the same text forces the TextView to redraw with the loaded image
        val t = textView.text
        textView.text = t

    }
    /**
     * params[0] must be the URL string and params[1] the LevelListDrawable, or the casts throw.
     */
    override fun doInBackground(vararg params: Any?): Bitmap? {
        val source = params[0] as String
        mDrawable = params[1] as LevelListDrawable
        try {
            val text = URL(source)
            val `is`: InputStream = text.openStream()
            return BitmapFactory.decodeStream(`is`)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Any load failure, or a stream that BitmapFactory cannot decode, yields null, and
        // onPostExecute then does nothing.
        return null
    }
}
