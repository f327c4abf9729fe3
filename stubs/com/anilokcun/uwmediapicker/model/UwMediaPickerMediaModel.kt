// Stand-in for UwMediaPicker's result model (not served by the registry): a picked file's local path and its kind.
package com.anilokcun.uwmediapicker.model

class UwMediaPickerMediaModel(val mediaPath: String, val mediaType: UwMediaPickerMediaType)

enum class UwMediaPickerMediaType { IMAGE, VIDEO }
