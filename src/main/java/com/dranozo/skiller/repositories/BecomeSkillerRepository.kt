/*
 * Runs a become-skiller submission as a chain of cold flows: an optional cover video is compressed
 * and uploaded to Firebase Storage, then the profile, cover and portfolio images are uploaded, and
 * finally a Firebase callable function is invoked with a request built by BecomeSkillerManager.
 * Inputs are read from the shared BecomeSkillerManager state and upload URLs are written back into
 * it, so that state must be filled before uploadBecomeSkillerToServerFlow is collected. Each stage
 * reports through ResultItem values. An exception inside a stage is turned into Failure(547) by
 * that stage's catch operator.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.network.Mapper
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.BecomeSkillerImagesResponse
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.CreateBecomeSkillerRequest
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.utils.VideoUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.tasks.await

/**
 * Kept as one injected instance. The class holds no fields besides application, so all shared
 * state lives in BecomeSkillerManager.
 */
@Singleton
class BecomeSkillerRepository @Inject constructor(val application: Application) :
    BaseRepository(application) {

    /**
     * Entry point: it emits Loading, then runs the video stage. Once that stage reports Success of
     * either value, it runs the image stage, and only after the images succeed does it call the
     * cloud function and emit Success(true). A video Failure or NetworkError is forwarded and ends
     * the chain, because the image stage is started only from the Success branch.
     */
    fun uploadBecomeSkillerToServerFlow(isFromBecomeSkillerFlow: Boolean): Flow<ResultItem<Boolean>> =
        flow<ResultItem<Boolean>> {
            SnappLog.log("$TAG-> uploadBecomeSkillerToServerFlow-> Start")
            emit(ResultItem.Loading())

            compressAndUploadVideoCoverIfNeeded().collect { videoResult ->
                SnappLog.log("$TAG-> uploadBecomeSkillerToServerFlow->  compressAndUploadVideoCoverIfNeeded->videoResult: ${videoResult}")

                when (videoResult) {
                    is ResultItem.Loading -> {
                        emit(videoResult)
                    }

                    is ResultItem.Failure -> {
                        emit(videoResult)
                    }

                    is ResultItem.NetworkError -> {
                        emit(videoResult)
                    }

                    is ResultItem.Success -> {
                        // Success(false) also lands here, so a missing cover video, or one whose
                        // compression failed, does not block the image upload.
                        uploadSkillerImagesToServerFlow(isFromBecomeSkillerFlow).collect { uploadImageResult ->
                            SnappLog.log("$TAG-> uploadBecomeSkillerToServerFlow->  uploadSkillerImagesToServerFlow->uploadImageResult: ${uploadImageResult}")

                            // The image stage's own Loading is dropped, because this flow already
                            // emitted Loading when it started.
                            when (uploadImageResult) {
                                is ResultItem.Loading -> {

                                }

                                is ResultItem.Failure -> {
                                    emit(uploadImageResult)
                                }

                                is ResultItem.NetworkError -> {
                                    emit(uploadImageResult)
                                }

                                is ResultItem.Success -> {
                                    // This call suspends until the callable finishes. If it
                                    // throws, the exception escapes collect and the outer catch
                                    // emits Failure(547) instead of the Success below. Its
                                    // returned ResultItem is not used.
                                    sendBecomeSkillerCloudFunctionCall(isFromBecomeSkillerFlow)
                                    emit(ResultItem.Success(true))
                                }

                                else -> {}
                            }

                        }
                    }

                    else -> {}
                }

            }
        }.flowOn(Dispatchers.IO).catch {
            // catch sits after flowOn, so it handles exceptions raised by the upstream IO work and
            // emits the Failure on the collector's context.
            emit(ResultItem.Failure(547, it.message.toString()))
            SnappLog.log("$TAG-> uploadBecomeSkillerToServerFlow-> ERROR: ${it.message}")
        }

    /**
     * Joins compression to storage upload. A URI from compressVideoIfNeeded is uploaded, its
     * download URL is stored in BecomeSkillerManager.coverVideoUrl, and Success(true) is emitted.
     * No video, or a compression Failure, gives Success(false) so the caller can carry on without
     * a cover video. Example: a 50 MB video whose compression fails arrives here as Failure(-1)
     * and leaves as Success(false).
     */
    private fun compressAndUploadVideoCoverIfNeeded(): Flow<ResultItem<Boolean>> = flow<ResultItem<Boolean>> {
        SnappLog.log("$TAG-> compressAndUploadVideoCoverIfNeeded")

        compressVideoIfNeeded().collect { videoResult ->
            SnappLog.log("$TAG-> compressAndUploadVideoCoverIfNeeded-> result: $videoResult")

            when (videoResult) {
                is ResultItem.Loading -> {}

                is ResultItem.Failure -> {
                    emit(ResultItem.Success(false))
                }

                is ResultItem.NetworkError -> {
                    emit(videoResult)
                }

                is ResultItem.Success -> {

                    val compressedVideoUri: Uri? = videoResult.data
                    compressedVideoUri?.let {

                        // uploadCompressedCoverVideoToStorage returns null when the upload throws.
                        // In that case coverVideoUrl is set to null while this branch still emits
                        // Success(true).
                        val videoUrlAfterUploaded =
                            uploadCompressedCoverVideoToStorage(compressedVideoUri)
                        BecomeSkillerManager.coverVideoUrl = videoUrlAfterUploaded
                        emit(ResultItem.Success(true))

                    } ?: kotlin.run {
                        emit(ResultItem.Success(false))
                    }
                }
                else -> {}
            }
        }
    }.flowOn(Dispatchers.IO).catch {
        emit(ResultItem.Failure(547, it.message.toString()))
        SnappLog.log("$TAG-> compressAndUploadVideoCoverIfNeeded-> ERROR: ${it.message}")
    }

    /**
     * Wraps the callback-based VideoCompressor in a flow that sends one ResultItem carrying the
     * URI to upload, then closes. The value is null when BecomeSkillerManager.coverVideoUri is
     * unset. It is the original URI for files up to 10 MB, or when compression fails below 40 MB.
     * It is a FileProvider URI of the compressed file when compression succeeds. It is Failure(-1)
     * when compression fails at 40 MB or above.
     */
    private fun compressVideoIfNeeded() = callbackFlow<ResultItem<Uri?>> {
        SnappLog.log("$TAG-> compressVideoIfNeeded-> start")
        val coverVideoUri = BecomeSkillerManager.coverVideoUri

        coverVideoUri ?: run {
            if (isActive) {
                trySendBlocking(ResultItem.Success(null))
                close()
            }
            // The channel is closed before returning, because a callbackFlow block that ends
            // without reaching awaitClose must leave its channel already closed.
            return@callbackFlow
        }

        val videoFile =
            File(GeneralMethods.getPathFromUri(application, coverVideoUri))

        // Drops the extension, so clip.mov becomes clip and the output file is clip.mp4 in the
        // videos album directory.
        val currentCoverVideoName: String =
            videoFile.name.substring(0, videoFile.name.lastIndexOf("."))

        val compressedName = "$currentCoverVideoName.mp4"
        val compressedOutputVideoFile =
            File(VideoUtils.getVideosAlbumDir(), compressedName)

        // Only videos larger than 10 MB are compressed
        if (videoFile.length() > 10485760L) {
            // Compression runs asynchronously, and its outcome comes back only through the
            // listener below. That is why awaitClose at the end keeps this producer alive.
            VideoCompressor.start(
                application,
                null,
                videoFile.absolutePath,
                compressedOutputVideoFile.absolutePath,
                null,
                object : CompressionListener {
                    override fun onCancelled() {
                        SnappLog.log("$TAG-> compressVideoIfNeeded-> CompressVideo-> onCancelled")
                    }

                    override fun onFailure(failureMessage: String) {
                        SnappLog.log("$TAG-> compressVideoIfNeeded-> CompressVideo-> onFailure: $failureMessage")

                        // Below 40 MB the original video is uploaded as is
                        if (videoFile.length() < 41943040L) {
                            // Example: a 30 MB video that fails to compress is sent as its
                            // original URI, while a 45 MB one becomes Failure(-1).
                            if (isActive) {
                                trySendBlocking(ResultItem.Success(coverVideoUri))
                                close()
                            }
                        } else {
                            if (isActive) {
                                trySendBlocking(ResultItem.Failure(-1, failureMessage))
                                close()
                            }
                        }

                    }

                    override fun onProgress(percent: Float) {
                        SnappLog.log("$TAG->compressVideoIfNeeded-> CompressVideo-> onProgress: $percent")
                    }

                    override fun onStart() {
                        SnappLog.log("$TAG-> compressVideoIfNeeded-> CompressVideo-> onStart")
                    }

                    override fun onSuccess() {
                        SnappLog.log("$TAG-> compressVideoIfNeeded-> CompressVideo-> onSuccess")

                        if (isActive) {
                            // The compressed file is turned into a content URI under the authority
                            // formed from the package name plus ".provider". This gives the same
                            // kind of URI that putFile receives for an uncompressed video.
                            val compressedVideoUri: Uri =
                                FileProvider.getUriForFile(
                                    application,
                                    application.getPackageName() + ".provider",
                                    compressedOutputVideoFile
                                )
                            trySendBlocking(ResultItem.Success(compressedVideoUri))
                            close()
                        }
                    }
                },
                Configuration(VideoQuality.MEDIUM, null, false, null)
            )
        } else {
            SnappLog.log("$TAG-> compressVideoIfNeeded-> CompressVideo->  No need to compress")

            if (isActive) {
                trySendBlocking(ResultItem.Success(coverVideoUri))
                close()
            }
        }

        // Suspends until one of the paths above calls close(), which keeps the flow open while the
        // compressor callbacks are still pending.
        awaitClose {
            SnappLog.log("$TAG->compressVideoIfNeeded-> callbackFlow-> awaitClose")
            if (isActive)
                close()
        }
    }

    /**
     * Uploads the video to userVideosRef and then asks for its download URL, awaiting each step in
     * turn. Any exception is logged and turned into null instead of propagating. If userVideosRef
     * is null, the safe calls skip both steps.
     */
    internal suspend fun uploadCompressedCoverVideoToStorage(compressedVideoUri: Uri): String? {
        return try {
            val taskSnapshot: UploadTask.TaskSnapshot? =
                userVideosRef?.putFile(compressedVideoUri)?.await()
            val uri: Uri? = taskSnapshot?.storage?.downloadUrl?.await()
            val videoUrlAfterUploaded = uri.toString()

            SnappLog.log("$TAG-> uploadCompressedCoverVideoToStorage-> url: $videoUrlAfterUploaded")
            return videoUrlAfterUploaded
        } catch (e: Exception) {
            SnappLog.log("$TAG-> uploadCompressedCoverVideoToStorage-> ERROR: ${e.message}")
            null
        }
    }

    /**
     * An image upload that fails turns the whole step into Failure(547). An image whose URL
     * lookup fails is skipped silently.
     */
    internal fun uploadSkillerImagesToServerFlow(isFromBecomeSkillerFlow: Boolean): Flow<ResultItem<Boolean>> =
        flow<ResultItem<Boolean>> {
            // Images go up one at a time in a fixed order: profile, cover, then portfolio. Only
            // URLs that come back non-null are written into the response.
            SnappLog.log("$TAG-> uploadSkillerImagesToServerFlow-> Start")
            emit(ResultItem.Loading())

            val profileImageFilePath = BecomeSkillerManager.profileImageFilePath
            val coverImageFilePath = BecomeSkillerManager.coverImageFilePath
            val portfolioImagesObjectList = BecomeSkillerManager.portfolioImagesObjectList

            val becomeSkillerImagesResponse = BecomeSkillerImagesResponse()
            becomeSkillerImagesResponse.isFromBecomeSkillerFlow = isFromBecomeSkillerFlow

            // When this byte array is null, uploadImageSimple skips the upload and the profile URL
            // field stays unset. The cover image below works the same way.
            val profileImageByteArray: ByteArray? =
                ImageHelper.convertImageFromPathToByteArray(profileImageFilePath)

            val profileImageUrl: String? =
                uploadImageSimple(
                    profileImageByteArray,
                    profileImageRef
                )

            profileImageUrl?.let {
                becomeSkillerImagesResponse.profileImageUrl = it
            }

            val coverImageByteArray: ByteArray? =
                ImageHelper.convertImageFromPathToByteArray(coverImageFilePath)

            val coverImageUrl: String? =
                uploadImageSimple(
                    coverImageByteArray,
                    coverImageRef
                )

            coverImageUrl?.let {
                becomeSkillerImagesResponse.coverImageUrl = it
            }

            val portfolioImageArrayUrl = ArrayList<String>()
            if (portfolioImagesObjectList.isNotEmpty()) {
                for (i in portfolioImagesObjectList.indices) {
                    // Storage references are numbered from 1, so the first portfolio image uses
                    // getPortfolioImageRef(1).
                    val currentPhotoIndex = i + 1
                    val portfolioImageObject = portfolioImagesObjectList[i]
                    val imageUri: ByteArray? =
                        ImageHelper.convertImageFromPathToByteArray(portfolioImageObject?.imageFilePath)

                    // A null reference makes !! throw. The catch below reports that as
                    // Failure(547), and no later portfolio image is uploaded.
                    val currentPortfolioImageRef =
                        getPortfolioImageRef(currentPhotoIndex)!!

                    val imageUrl: String? =
                        uploadImageSimple(
                            imageUri,
                            currentPortfolioImageRef
                        )

                    // The URL is written back onto the manager's object at the same index and also
                    // collected. Skipped images leave no entry, so the URL list can be shorter
                    // than the object list. Example: three images where the second URL lookup
                    // fails give a list of two URLs.
                    imageUrl?.let {
                        val portfolioImageObject =
                            BecomeSkillerManager.portfolioImagesObjectList[i]
                        portfolioImageObject?.imageUrl = it
                        portfolioImageArrayUrl.add(it)
                    }

                    Log.d(TAG, "updateSkillerImages: ")

                }

                // Left unset when there are no portfolio images.
                becomeSkillerImagesResponse.portfolioImagesArrayUrl = portfolioImageArrayUrl
            }

            // The manager receives every URL gathered above before Success is emitted. The caller
            // moves on to the cloud function only after that Success.
            BecomeSkillerManager.setImagesUrlAfterSuccessUploadToFirebaseStorage(
                becomeSkillerImagesResponse)

            emit(ResultItem.Success(true))

        }.flowOn(Dispatchers.IO).catch {
            emit(ResultItem.Failure(547, it.message.toString()))
            SnappLog.log("$TAG-> uploadSkillerImagesToServerFlow-> ERROR: ${it.message}")
        }

    internal suspend fun uploadImageSimple(
        imageByteArray: ByteArray?,
        storageReference: StorageReference?
    ): String? {

        // Returns null without uploading when either the bytes or the reference is null. An upload
        // exception is logged and rethrown, while a failed URL lookup yields null.
        if (imageByteArray != null && storageReference != null) {
            try {
                return getImageUrlFromTaskSnapshotSimple(
                    storageReference
                        .putBytes(imageByteArray)
                        .await()
                )
            } catch (e: Exception) {
                SnappLog.log("$TAG-> uploadImageSimple-> ERROR: ${e.message}")
                throw e
            }
        }
        return null
    }

    private suspend fun getImageUrlFromTaskSnapshotSimple(taskSnapshot: UploadTask.TaskSnapshot?): String? {
        try {
            // The !! throws on a null snapshot, but that exception is caught here and becomes
            // null, like any other download-URL failure.
            val firebaseUri: Uri = taskSnapshot!!.storage.downloadUrl.await()
            return firebaseUri.toString()
        } catch (e: Exception) {
            SnappLog.log("$TAG-> getImageUrlFromTaskSnapshotSimple-> ERROR: ${e.message}")
            return null
        }
    }

    /**
     * Builds the request from BecomeSkillerManager at call time and suspends until the callable
     * completes. Errors are not caught here; they propagate into the calling flow.
     */
    internal suspend fun sendBecomeSkillerCloudFunctionCall(fromBecomeSkillerFlow: Boolean): ResultItem<Boolean> {

        SnappLog.log("$TAG-> sendBecomeSkillerCloudFunctionCall-> start")

        createBecomeSkillerRequestFunction(BecomeSkillerManager.createBecomeSkillerRequest())
            .await()

        return ResultItem.Success(true)

    }

    /**
     * Converts the request with Mapper into a string-keyed map, calls
     * updateUserToSkillerInPendingStatusNew with it, and maps the reply to its data cast as a
     * HashMap. If the call failed, reading task.result throws and the returned task fails. Null or
     * non-map data also makes the cast throw and fails the task.
     */
    private fun createBecomeSkillerRequestFunction(becomeSkillerRequest: CreateBecomeSkillerRequest): Task<HashMap<*, *>> {
        SnappLog.log("$TAG-> createBecomeSkillerRequestFunction-> start")

        val data = Mapper.get()
            .convertValue(
                becomeSkillerRequest,
                object : TypeReference<Map<String, Any>>() {})

        val createUserRequestTask = Firebase.functions
            .getHttpsCallable("updateUserToSkillerInPendingStatusNew")
            .call(data)
            .continueWith { task ->
                Log.d(TAG, "createUserRequest: ")
                task.result?.data as HashMap<*, *>
            }

        return createUserRequestTask
    }

    companion object {
        private const val TAG = "BeconeSkillerRepository"
    }
}
