/*
 * Contract for loading an image from a URL into an ImageView. The overloads add a target width, a
 * height and an AsyncLoadInterface callback, and getImage fetches a Bitmap directly.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import java.io.IOException

interface ImageLoaderInterface {
    fun loadImage(context: Context?, url: String, imageView: ImageView)
    fun loadImage(context: Context?, url: String, imageView: ImageView, width: Int)
    fun loadImage(context: Context?, url: String, imageView: ImageView, asyncLoad: AsyncLoadInterface)
    fun loadImage(context: Context?, url: String, imageView: ImageView, width: Int, asyncLoad: AsyncLoadInterface)
    fun loadImage(context: Context?, url: String, imageView: ImageView, width: Int, height: Int, asyncLoad: AsyncLoadInterface?)
    /**
     * Callers must handle IOException, and a null Bitmap is an allowed result.
     */
    @Throws(IOException::class)
    fun getImage(url: String): Bitmap?
}
