/*
 * Holds the Compressor constraints used by compressImage: resolution 200 by 200, quality 100, JPEG
 * output format.
 */
package com.dranozo.skiller.services

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution

internal val CompressionSettings: Compression.() -> Unit = {
	resolution(200, 200)
	quality(100)
	format(Bitmap.CompressFormat.JPEG)
}
