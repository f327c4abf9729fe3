// Stand-in for LightCompressor's config.Configuration (not served by the registry): the compression settings the callers pass.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

class Configuration(
    val quality: VideoQuality,
    val frameRate: Int?,
    val isMinBitrateCheckEnabled: Boolean,
    val videoBitrate: Int?
)
