/*
 * Writes a skiller's prices and profile details to Firebase Realtime Database and uploads profile
 * images to Firebase Storage. updateSkillerPrices gathers every price from BecomeSkillerManager
 * into one nested map and reports its progress as ResultItem states through a Flow. The other
 * public methods are suspend functions that return a LiveData already holding their single final
 * result. Writes go through references inherited from BaseRepository, and a null database
 * reference gives Failure(547) without any write. A profile update uploads the bitmap first, then
 * writes the names and the download URL, and also passes the display name to QuickbloxManager.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.ui.menu.pojos.UpdateProfileDetailsResponse
import com.dranozo.skiller.ui.skiller.pojos.UpdateCallPriceResponse
import com.dranozo.skiller.ui.skiller.pojos.UpdateDmPriceResponse
import com.dranozo.skiller.utils.SnappLog
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileRepository @Inject constructor(private val application: Application) :
    BaseRepository(application) {

    private val TAG: String = "FirebaseRepository"
    /**
     * Builds all price fields into one updateChildren call, so call, content and DM prices are
     * written together. The flow emits Loading first, then Success(true), a Firebase error, or
     * Failure(547) when there is no database reference, and runs on Dispatchers.IO.
     */
    fun updateSkillerPrices(): Flow<ResultItem<Boolean?>> {
        return flow {
            SnappLog.log("BeconeSkillerRepository-> updateSkillerPrices-> Start")
            // These reads sit inside the flow builder, so they happen each time the flow is
            // collected, not when updateSkillerPrices is called.
            val voiceCallPrice = BecomeSkillerManager.getVoiceCallPrice()
            val videoCallPrice = BecomeSkillerManager.getVideoCallPrice()
            val freeCallTimeInMinutes = BecomeSkillerManager.getFreeCallTimeInMinutes()
            val contentPrice = BecomeSkillerManager.getContentPrice()
            val videoDmPrice = BecomeSkillerManager.getVideoDmPrice()
            val voiceDmPrice = BecomeSkillerManager.getVoiceDmPrice()
            val textDmPrice = BecomeSkillerManager.getTextDmPrice()
            val offerCalls = BecomeSkillerManager.isOfferCalls
            val offerContent = BecomeSkillerManager.isOfferContent
            val userMap: MutableMap<String, Any> = HashMap()
            val callsMap: MutableMap<String, Any> = HashMap()
            val dmPricesMap: MutableMap<String, Any> = HashMap()
            // When calls are off, zeros are written instead of the stored values, so the node
            // never keeps earlier call prices for a disabled option.
            if (offerCalls) {
                userMap["call_enabled"] = 1
                callsMap["voice_call_price"] = voiceCallPrice?.toDouble() ?:0.0
                callsMap["video_call_price"] = videoCallPrice?.toDouble()?:0.0
                // The stored value is in minutes and is written in seconds; for example, 5 minutes
                // becomes 300 and null becomes 0.
                callsMap["free_time"] = (freeCallTimeInMinutes ?: 0) * 60
            } else {
                userMap["call_enabled"] = 0
                callsMap["voice_call_price"] = 0.0
                callsMap["video_call_price"] = 0.0
                callsMap["free_time"] = 0
            }
            // A map value passed to updateChildren replaces that child as a whole, so call_price
            // ends up with exactly these three keys.
            userMap["call_price"] = callsMap
            if (offerContent) {
                userMap["content_enabled"] = 1
                userMap["content_price"] = contentPrice?.toDouble() ?: 0.0
            } else {
                userMap["content_enabled"] = 0
                userMap["content_price"] = 0.0
            }
            // DM prices are written whatever the offer flags say, and each null price becomes 0.0.
            dmPricesMap["text_dm_price"] = textDmPrice?.toDouble()?:0.0
            dmPricesMap["video_dm_price"] = videoDmPrice?.toDouble()?:0.0
            dmPricesMap["voice_dm_price"] = voiceDmPrice?.toDouble()?:0.0
            userMap["dm_price"] = dmPricesMap
            // Loading is emitted only after the map is built, immediately before the write starts.
            emit(ResultItem.Loading())
            try {
                val updateTask =
                    userDatabaseSkillerInfoReference?.updateChildren(userMap)
                if (updateTask == null) {
                    emit(ResultItem.Failure(547, null))
                } else {
                    // Suspends until the server confirms the write; a rejected write throws and is
                    // turned into a ResultItem by createFirebaseError.
                    updateTask.await()
                    emit(ResultItem.Success(true))
                }
            } catch (e: java.lang.Exception) {
                emit(createFirebaseError(e))
            }
        }.flowOn(Dispatchers.IO)
            .catch { e: Throwable ->
                emit(ResultItem.Failure(547, e.message.toString()))
                // This handles exceptions that escape the inner try, such as those from the
                // BecomeSkillerManager reads, so a collector can receive a Failure with no Loading
                // before it.
                SnappLog.log("BeconeSkillerRepository-> uploadBecomeSkillerToServerFlow-> ERROR: ${e.message}")
            }
    }

    /**
     * Returns the download URL of the uploaded image. It returns null when the bitmap or
     * profileImageRef is missing or when any step fails, so a caller cannot tell a failed upload
     * from having no image.
     */
    private suspend fun uploadProfileImageSimple(profileBitmap: Bitmap?): String? {
        val result = MutableLiveData<ResultItem<String?>>()
        if (profileBitmap == null || profileImageRef == null) {
            return null
        }
        val baos = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting and gives the largest upload.
        profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()
        return try {
            val uploadTask =
                profileImageRef!!.putBytes(data)
            val taskSnapshot = uploadTask.await()
            getImageUrlFromTaskSnapshotSimple(taskSnapshot)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks the storage reference of the finished upload for its download URL; any exception,
     * including a null snapshot, gives null.
     */
    private suspend fun getImageUrlFromTaskSnapshotSimple(taskSnapshot: UploadTask.TaskSnapshot?): String? {
        return try {
            val downloadUrl = taskSnapshot!!.storage.downloadUrl
            val uri: Uri = downloadUrl.await()
            uri.toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The names are still written when the upload fails, because a null URL simply leaves the
     * image field out.
     */
    suspend fun updateUserProfileDetails(
        firstName: String?,
        lastName: String?,
        profileBitmap: Bitmap?
    ): LiveData<ResultItem<UpdateProfileDetailsResponse?>> {
        if (profileBitmap == null) {
            return updateUserProfileDataAfterProfileImageUploadedToStorage(
                firstName,
                lastName,
                null
            )
        }
        val profileImageUrl = uploadProfileImageSimple(profileBitmap)
        return updateUserProfileDataAfterProfileImageUploadedToStorage(
            firstName,
            lastName,
            profileImageUrl
        )
    }

    private suspend fun updateUserProfileDataAfterProfileImageUploadedToStorage(
        firstName: String?, lastName: String?, profileImageUrl: String?
    ): LiveData<ResultItem<UpdateProfileDetailsResponse?>> {
        val result =
            MutableLiveData<ResultItem<UpdateProfileDetailsResponse?>>()
        if (userDatabaseReference == null) {
            result.value = ResultItem.Failure(547, null)
            return result
        }
        // These copies replace a null or empty name with "" for the display name; for example,
        // first "Ann" with last null gives "Ann ".
        var firstNameGlobal = firstName
        var lastNameGlobal = lastName
        val map: MutableMap<String, Any> = java.util.HashMap()
        // Empty names are left out of the map, so the existing values in the database are kept.
        if (firstName.isNullOrEmpty()) {
            firstNameGlobal = ""
        } else {
            map["first_name"] = firstName
        }
        if (lastName.isNullOrEmpty()) {
            lastNameGlobal = ""
        } else {
            map["last_name"] = lastName
        }
        if (!TextUtils.isEmpty(profileImageUrl)) {
            map["profile_image_url"] = profileImageUrl!!
        }
        try {
            // The display name is updated before the database write; if this call throws, the
            // write is skipped and the error is reported through createFirebaseError.
            QuickbloxManager.updateUserData("$firstNameGlobal $lastNameGlobal", profileImageUrl)
            val updateTask = userDatabaseReference!!.updateChildren(map)
            updateTask.await()
            // LiveData.setValue must run on the main thread, so these suspend methods have to be
            // called from a main-thread coroutine.
            result.setValue(ResultItem.Success(UpdateProfileDetailsResponse()))
        } catch (e: Exception) {
            result.setValue(createFirebaseError(e))
        }
        return result
    }

    /**
     * Only the non-null arguments are written; if both are null, Failure(547) is returned and
     * nothing is written.
     */
    suspend fun updateCallPrice(
        callPrice: Double?, freeFaceTime: Int?
    ): LiveData<ResultItem<UpdateCallPriceResponse?>> {
        val result = MutableLiveData<ResultItem<UpdateCallPriceResponse?>>()
        if (userDatabaseSkillerInfoReference == null) {
            result.value = ResultItem.Failure(547, null)
            return result
        }
        val map: MutableMap<String, Any> = HashMap()
        if (callPrice != null) {
            // This key is separate from the call_price node that updateSkillerPrices writes.
            map["price_per_minute"] = callPrice
        }
        if (freeFaceTime != null) {
            // Unlike updateSkillerPrices, the free time is stored exactly as passed, with no
            // conversion from minutes.
            map["free_time"] = freeFaceTime
        }
        if (map.isEmpty()) {
            result.value = ResultItem.Failure(547, null)
            return result
        }
        try {
            val updateTask = userDatabaseSkillerInfoReference?.updateChildren(map)
            updateTask?.await()
            result.setValue(ResultItem.Success(UpdateCallPriceResponse()))
        } catch (e: java.lang.Exception) {
            result.setValue(createFirebaseError(e))
        }
        return result
    }

    /**
     * A null price is stored as 0, so this method always writes a value.
     */
    suspend fun updateDmPrice(dmPrice: Double?): LiveData<ResultItem<UpdateDmPriceResponse?>> {
        val result = MutableLiveData<ResultItem<UpdateDmPriceResponse?>>()
        if (userDatabaseSkillerInfoReference == null) {
            result.value = ResultItem.Failure(547, null)
            return result
        }
        val map: MutableMap<String, Any> = HashMap()
        if (dmPrice != null) {
            map["dm_monthly_price"] = dmPrice
        } else {
            // The fallback is the Int 0, while a given price is stored as a Double.
            map["dm_monthly_price"] = 0
        }
        if (map.isEmpty()) {
            result.value = ResultItem.Failure(547, null)
            return result
        }
        try {
            val updateTask = userDatabaseSkillerInfoReference?.updateChildren(map)
            updateTask?.await()
            result.setValue(ResultItem.Success(UpdateDmPriceResponse()))
        } catch (e: java.lang.Exception) {
            result.setValue(createFirebaseError(e))
        }
        return result
    }

}
