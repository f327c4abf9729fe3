/*
 * Holds string keys for the Firebase backend: a Realtime Database root URL, a Cloud Storage bucket
 * address, database node and field names, storage folder and file names, and Cloud Function names.
 * Each nested class groups one area, and its companion object exposes the values as internal
 * compile-time constants. There is no logic or state here, so renaming a value changes which node,
 * path or function the app refers to.
 */
package com.dranozo.skiller.utils

internal class FirebaseUtils {

    companion object {
        internal const val DATA_BASE_PATH = "https://your-project-id.firebaseio.com/"
        internal const val STORAGE_PATH = "gs://your-project-id.appspot.com"
    }

    /**
     * Database node names and the field keys stored under them, grouped by node in the comments
     * below.
     */
    internal class DatabaseUtils {
        companion object {
            internal const val USERS_DB_PATH = "users"
            internal const val CATEGORIES_DB_PATH = "categories"
            internal const val MESSAGE_DB_PATH = "message"
            internal const val SKILLER_INFO_DB_PATH = "skiller_information"
            internal const val FAVORITES_DB_PATH = "favorites"
            internal const val REVIEWS_DB_PATH = "reviews"

            // Users directory fields
            internal const val SAW_SKILLER_TUTORIAL = "saw_skiller_tutorial"
            internal const val CALLS_COUNT = "calls_count"
            internal const val USER_FIRST_NAME = "first_name"
            internal const val USER_LAST_NAME = "last_name"
            internal const val USER_PROFILE_IMAGE_URL = "profile_image_url"

            // Skillers directory fields
            internal const val RELATED_CATEGORY = "related_category"
            /**
             * Skiller records link to a category and a provider and hold approval status and
             * availability.
             */
            internal const val APPROVAL_STATUS = "approval_status"
            internal const val PROVIDER_ID = "provider_id"
            internal const val AVAILABILITY = "availability"

            // Skillers Pricing fields
            internal const val VOICE_CALL_PRICE = "voice_call_price"
            internal const val VIDEO_CALL_PRICE = "video_call_price"
            internal const val VOICE_DM_PRICE = "voice_dm_price"
            internal const val VIDEO_DM_PRICE = "video_dm_price"
            internal const val TEXT_DM_PRICE = "text_dm_price"
            internal const val CONTENT_PRICE = "content_price"
            internal const val CONTENT_ENABLED = "content_enabled"
            internal const val CALL_PRICE = "call_price"
            internal const val CALL_ENABLED = "call_enabled"
            internal const val DM_PRICE = "dm_price"
            internal const val DM_MONTHLY_PRICE = "dm_monthly_price"
            internal const val PRICE_PER_MINUTE = "price_per_minute"
            internal const val FREE_TIME = "free_time"



            // Reviews directory fields
            internal const val REVIEWER_ID = "reviewer_id"
            internal const val RATING_AVERAGE = "rating_average"
        }
    }

    /**
     * Folder names for user videos and images, and the file names used for cover and profile
     * images.
     */
    internal class StorageUtils {
        companion object {
            internal const val USER_VIDEOS_PATH = "userVideos"
            internal const val USER_IMAGES_PATH = "userImages"
            internal const val COVER_IMAGE_NAME = "cover"
            internal const val PROFILE_IMAGE_NAME = "profile"
        }
    }

    /**
     * Names of the remote functions that handle message requests, subscriptions, user creation and
     * the move to a pending skiller status, plus transactions, feed data, version checks and card
     * payments.
     */
    internal class FunctionsUtils {
        companion object {
            internal const val DECLINE_MESSAGE_REQUEST = "declineMessageRequest"
            internal const val ACCEPT_MESSAGE_REQUEST = "acceptMessageRequest"
            internal const val CANCEL_CONTENT_SUBSCRIPTION = "cancelContentSubscription"
            internal const val CREATE_USER_FUNCTION = "createUser"
            internal const val UPDATE_USER_TO_SKILLER_IN_PENDING_STATUS_FUNCTION_NEW = "updateUserToSkillerInPendingStatusNew"
            internal const val DO_MESSAGE_TRANSACTION = "doMessageTransaction"
            internal const val GET_FEED_DATA = "getFeedData"
            internal const val DO_TRANSACTION_NEW = "doTransactionNew"
            internal const val IS_VERSION_UPDATE_NEEDED = "isVersionUpdateNeeded"
            /**
             * The name says Stripe, but any payment logic runs behind this function name and is
             * not part of these constants.
             */
            internal const val CHARGE_USER_WITH_STRIPE_PAYMENT = "chargeUserWithStripePayment"
            internal const val SUBSCRIBE_TO_CONTENT = "subscribeToContent"
        }
    }
}
