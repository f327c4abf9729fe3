package com.dranozo.skiller.managers

import android.net.Uri
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.BecomeSkillerCallPrice
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.BecomeSkillerDmPrice
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.BecomeSkillerImagesResponse
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.CreateBecomeSkillerRequest
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.CreateSkillerProfileInfoRequest
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.PortfolioObject
import com.dranozo.skiller.utils.SnappLog
import java.util.Locale

/**
 * The purpose of this manager is to store all required
 * information for the user in case of multi-steps process such as Become Skiller flow.
 */
object BecomeSkillerManager {

    /**
     * Sent as nickName and also appended to the request tags.
     */
    var userName: String? = null

    /*user profile info*/
    var title: String? = null // Example: hebrew teacher
    var category: CategoryItemResponse? = null // Example: tutoring
    var shortDescription: String? = null // short description on category page
    var coverImageUrl: String? = null // for firebase storage and backend data (after uploaded to firebase)
        private set
    var coverVideoUrl: String? = null // for firebase storage and backend data (after uploaded to firebase)
    /**
     * Every assignment shown keeps this non-null; upload results are appended to it.
     */
    var portfolioImagesUrlList: ArrayList<String>? = ArrayList() // for firebase storage and backend data (after uploaded to firebase)
        private set

    /**
     * createFullTagArray appends name entries to this same list, so each request build adds them
     * again.
     */
    var tagsList: ArrayList<String?>? = null // EXAMPLE: [studying, hebrew, history, building a house, etc...]
    var tagsFullText: String? = null // all tags in One Line
    var fullDescription: String? = null // full description On about page

    /*Final values*/
    private var videoCallPrice: String? = null
    private var voiceCallPrice: String? = null
    private var textDmPrice: String? = null
    private var videoDmPrice: String? = null
    private var voiceDmPrice: String? = null
    private var freeCallTimeInMinutes: Int? = null
    private var contentPrice: String? = null

    var portfolioImagesObjectList: MutableList<PortfolioObject> = ArrayList()
    var coverVideoUri: Uri? = null
    var coverImageFilePath: String? = null
    var profileImageFilePath: String? = null
    var profileImageUrl: String? = null

    var isOfferCalls = true
        private set
    var isOfferContent = true
        private set


    /**
     * Set checkBox value/
     * Clean prices and free time if false to prevent bad data from being sent
     *
     * @param status -> checkbox
     */
    fun setOffersCalls(status: Boolean) {
        // Prices are cleared only on false; turning calls back on does not restore them.
        isOfferCalls = status
        if (!status) {
            videoCallPrice = null
            voiceCallPrice = null
            // Set to 0, not null, though both are sent as 0 seconds.
            freeCallTimeInMinutes = 0
        }
    }

    /**
     * Set checkBox value and content price
     * Clean content price if false to prevent bad data from being sent
     *
     * @param status -> checkbox
     */
    fun setOfferContent(status: Boolean) {
        isOfferContent = status
        if (!status) {
            contentPrice = null
        }
    }

    /**
     * Convert free time to seconds in order to send it as integer to the server
     *
     * @param freeTimeInMinutes -> value in minutes
     * @return free time in seconds
     */
    private fun convertFreeTimeMinutesToSeconds(freeTimeInMinutes: Int?): Int {
        var freeTimeInSeconds = 0

        freeTimeInMinutes?.let {
            // For example, 5 minutes becomes 300 seconds; null becomes 0.
            freeTimeInSeconds = it * 60
        }

        return freeTimeInSeconds
    }


    /**
     * Convert free time to minutes
     *
     * @param freeTimeInSeconds -> value in seconds
     * @return free time in minutes
     */
    fun convertFreeTimeSecondsToMinutes(freeTimeInSeconds: Int?): Int {
        var minutes = 0

        freeTimeInSeconds?.let {
            // Integer division drops the remainder: 90 seconds becomes 1 minute, so a round trip
            // loses it.
            minutes = it / 60
        }

        return minutes
    }

    fun setVideoCallPrice(videoCallPrice: String?) {
        this.videoCallPrice = videoCallPrice
    }

    fun getVideoCallPrice(): String? = videoCallPrice

    fun setVoiceCallPrice(voiceCallPrice: String?) {
        this.voiceCallPrice = voiceCallPrice
    }

    fun getVoiceCallPrice(): String? = voiceCallPrice

    fun setTextDmPrice(textDmPrice: String?) {
        this.textDmPrice = textDmPrice
    }

    fun getTextDmPrice(): String? = textDmPrice

    fun setVideoDmPrice(videoDmPrice: String?) {
        this.videoDmPrice = videoDmPrice
    }

    fun getVideoDmPrice(): String? = videoDmPrice

    fun setVoiceDmPrice(voiceDmPrice: String?) {
        this.voiceDmPrice = voiceDmPrice
    }

    fun getVoiceDmPrice(): String? = voiceDmPrice

    fun setFreeCallTimeInMinutes(freeCallTimeInMinutes: Int?) {
        this.freeCallTimeInMinutes = freeCallTimeInMinutes
    }

    fun getFreeCallTimeInMinutes(): Int? = freeCallTimeInMinutes

    fun setContentPrice(contentPrice: String?) {
        this.contentPrice = contentPrice
    }

    fun getContentPrice(): String? = contentPrice


    private fun createFullTagArray(): ArrayList<String?> {
        // Created on demand so the name entries below always have a list to go into.
        if (tagsList == null) {
            tagsList = ArrayList()
        }
        tagsList?.let {
            // Any of these may be null, since the list allows null entries.
            it.add(userName)
            it.add(UserManager.firstName)
            it.add(UserManager.lastName)
            it.add(UserManager.getFullName())
            // Each tag once: the update flow prefills the stored tags, which already hold the names
            // (the tags page drops their spaces, so "Dana Levi" comes back as "DanaLevi").
            val distinctTags = it.distinctBy { tag -> tag?.replace(" ", "") }
            it.clear()
            it.addAll(distinctTags)
            return it
        }
        return ArrayList()
    }


    private fun createPortfolioImagesUrlList(): ArrayList<String> {
        val result = ArrayList<String>()
        // Entries with a null or empty imageUrl are skipped.
        if (portfolioImagesObjectList.isEmpty().not()) {
            portfolioImagesObjectList.forEach {
                it?.imageUrl?.let { imageUrl ->
                    if (imageUrl.isNotEmpty()) {
                        result.add(imageUrl)
                    }
                }
            }
        }
        return result
    }

    fun createBecomeSkillerRequest(): CreateBecomeSkillerRequest {
        /*Information needed for profileInfo part of the request*/
        val skillerProfileInfoRequest = CreateSkillerProfileInfoRequest(
            title,
            shortDescription,
            fullDescription,
            coverImageUrl,
            coverVideoUrl,
            portfolioImagesUrlList
        )

        /*Information needed for calls part of the request*/
        val callPrice = BecomeSkillerCallPrice(
            videoCallPrice?.toDouble(),
            voiceCallPrice?.toDouble(),
            convertFreeTimeMinutesToSeconds(
                freeCallTimeInMinutes
            )
        )

        // All three DM prices are sent even though isDmEnabled is fixed to 1.
        val dmPrice = BecomeSkillerDmPrice(
            videoDmPrice?.toDouble(),
            voiceDmPrice?.toDouble(),
            textDmPrice?.toDouble()
        )

        /*Final request to the server*/
        val request = CreateBecomeSkillerRequest(
            userId = UserManager.id,
            nickname = userName,
            relatedCategory = category?.title?.toLowerCase(Locale.getDefault()),
            profileImageUrl = profileImageUrl,
            callEnabled = convertBooleanToInt(
                isOfferCalls
            ),
            contentEnabled = convertBooleanToInt(
                isOfferContent
            ),
            dmEnabled = 1,
            contentPrice = contentPrice?.toDouble(),
            0,
            0.0,
            0.0,
            callPrice = callPrice,
            dmPrice = dmPrice,
            tags = createFullTagArray(),
            profileInformation = skillerProfileInfoRequest
        )
        // Logs the whole request, including the user id and prices.
        SnappLog.log("BecomeSkillerManager-> createBecomeSkillerRequest-> skillerRequest: $request")

        return request
    }

    /**
     * Get urls after successful upload of these files to FirebaseStorage
     */
    fun setImagesUrlAfterSuccessUploadToFirebaseStorage(imageResponse: BecomeSkillerImagesResponse) {
        // Only non-empty values overwrite, so a missing upload result keeps the earlier URL.
        if (imageResponse.profileImageUrl.isNullOrEmpty().not()) {
            profileImageUrl = imageResponse.profileImageUrl
        }
        if (imageResponse.coverImageUrl.isNullOrEmpty().not()) {
            coverImageUrl = imageResponse.coverImageUrl
        }
        if (imageResponse.portfolioImagesArrayUrl.isNullOrEmpty().not()) {
            // Appends rather than replaces, so calling this again adds the same URLs twice.
            if (portfolioImagesUrlList != null) {
                portfolioImagesUrlList?.addAll(imageResponse.portfolioImagesArrayUrl!!)
            } else {
                portfolioImagesUrlList = imageResponse.portfolioImagesArrayUrl!!
            }
        }
    }

    fun setBecomeSkillerDataFromUserManager() {
        userName = UserManager.nickname
        title = UserManager.occupationTitle
        // Null when the title is empty or not in the loaded categories, so CategoriesManager must
        // be filled first.
        category = CategoriesManager.getCategoryResponseFromStringTitle(UserManager.skillerCategory)
        shortDescription = UserManager.shortDescription
        coverImageUrl = UserManager.coverImageUrl
        coverVideoUrl = UserManager.coverVideoUrl
        tagsFullText = UserManager.convertTagsListToText()
        fullDescription = UserManager.fullDescription

        /*Handling the gallery! list of portfolio images*/
        portfolioImagesObjectList = ArrayList()
        UserManager.portfolioImagesUrl?.let {
            if (it.isEmpty()
                    .not()
            ) { // if user has existing portfolio images
                for (i in it.indices) {
                    // Existing images have only a URL; the first argument is null.
                    portfolioImagesObjectList.add(
                        PortfolioObject(
                            null,
                            it[i]
                        )
                    )
                }
            }
        }
        // Built from the stored portfolio images rebuilt above, so that an update keeps them.
        portfolioImagesUrlList = createPortfolioImagesUrlList()

        // Assigned directly instead of through setOffersCalls, so stored prices are kept even when
        // calls are off.
        isOfferCalls = UserManager.isCallsEnabled
        isOfferContent = UserManager.isContentEnabled
        setVoiceCallPrice(UserManager.callsPriceVoice)
        setVideoCallPrice(UserManager.callPriceVideo)
        // Stored in seconds, held here in whole minutes.
        setFreeCallTimeInMinutes(
            convertFreeTimeSecondsToMinutes(
                UserManager.callsFreeTime
            )
        )
        setContentPrice(UserManager.contentPrice)
        setVideoDmPrice(UserManager.dmPriceVideo)
        setVoiceDmPrice(UserManager.dmPriceVoice)
        setTextDmPrice(UserManager.dmPriceText)
    }


    /**
     * To clear all saved data of the user
     */
    fun clear() {
        userName = null
        title = null
        profileImageFilePath = null
        coverImageFilePath = null
        coverVideoUri = null
        portfolioImagesObjectList = ArrayList()
        portfolioImagesUrlList = ArrayList()
        category = null
        shortDescription = null
        fullDescription = null
        tagsList = null
        tagsFullText = null
        profileImageUrl = null
        coverImageUrl = null
        coverVideoUrl = null
        voiceCallPrice = null
        videoCallPrice = null
        freeCallTimeInMinutes = null
        contentPrice = null
        videoDmPrice = null
        voiceDmPrice = null
        textDmPrice = null
        // True matches the initial value of both flags.
        isOfferCalls = true
        isOfferContent = true
    }

    /**
     * Convert Boolean to integer
     * 1 for true and 0 for false
     *
     * @return Integer value of the boolean
     */
    private fun convertBooleanToInt(isTrue: Boolean): Int {
        // Gives the 1 or 0 values sent for isCallsEnabled and isContentEnabled.
        return if (isTrue) {
            1
        } else {
            0
        }
    }
}
