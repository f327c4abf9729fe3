// Stand-in for Firebase Cloud Functions (not served): the project's callables, computed on the default database tree
package com.google.firebase.functions

import com.dranozo.skiller.managers.UserManager.EApprovalStatusType
import com.dranozo.skiller.utils.DRANOZO_COMMISSION
import com.dranozo.skiller.utils.GeneralMethods
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Tree
import com.google.firebase.functions.FirebaseFunctionsException.Code
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal object Backend {

    /**
     * This flag starts false, so chargeUserWithStripePayment and subscribeToContent fail with
     * FAILED_PRECONDITION until a test sets it true. No card is ever contacted here.
     */
    @Volatile
    var paymentsSucceed = false

    /**
     * Runs the named callable in-process and synchronously, holding the default database tree's
     * lock for the whole call, whereas real callable functions run on the server and are reached
     * over HTTPS.
     */
    fun call(name: String, data: Map<*, *>): Any? {
        val tree = FirebaseDatabase.getInstance().tree
        return synchronized(tree) { Call(tree, data).run(name) }
    }
}

private const val WITHDRAWABLE = "withdrawable"
private const val NON_WITHDRAWABLE = "non_withdrawable"
private const val FEED_PAGE_SIZE = 10
private const val VOICE_OPTION = 1
private val APPROVED = EApprovalStatusType.APPROVED.status
private val PENDING = EApprovalStatusType.NOT_APPROVED.status

private class Call(val tree: Tree, val data: Map<*, *>) {

    fun run(name: String): Any? = when (name) {
        "createUser" -> createUser()
        "getFeedData" -> getFeedData()
        "isVersionUpdateNeeded" -> isVersionUpdateNeeded()
        "doTransactionNew" -> doTransactionNew()
        "doMessageTransaction" -> doMessageTransaction()
        "acceptMessageRequest" -> answerMessageRequest(accept = true)
        "declineMessageRequest" -> answerMessageRequest(accept = false)
        "chargeUserWithStripePayment" -> chargeUserWithStripePayment()
        "subscribeToContent" -> subscribeToContent()
        "cancelContentSubscription" -> cancelContentSubscription()
        "updateUserToSkillerInPendingStatusNew" -> updateUserToSkillerInPendingStatus()
        "createStripeCustomerKey" -> fail(Code.UNAVAILABLE, "Stripe cannot be reached")
        else -> fail(Code.NOT_FOUND, "No function named $name")
    }

    /** users/{uid} from the sign-up form, with an empty balance for a new user. */
    fun createUser(): Any {
        val uid = caller()
        val user = "users/$uid"
        val changes = hashMapOf<String, Any?>(
            "$user/id" to uid,
            "$user/email" to need("email"),
            "$user/first_name" to str("firstName"),
            "$user/last_name" to str("lastName"),
            "$user/voip_id" to data["voipId"],
        )
        if (tree.get("$user/balance") == null) changes["$user/balance"] = mapOf(WITHDRAWABLE to 0, NON_WITHDRAWABLE to 0)
        tree.update(changes)
        return message("User created")
    }

    /**
     * Approved skillers, newest first, a page at a time below the lastSkillerCreationTime cursor; the first page
     * (no cursor) starts with the categories.
     */
    fun getFeedData(): Any {
        val cursor = num("lastSkillerCreationTime")?.toLong()
        val time = { user: Map<String, Any?> -> (user["skiller_creation_time"] as? Number)?.toLong() ?: 0L }
        val page = ((tree.get("users") as? Map<*, *>)?.entries ?: emptySet())
            .mapNotNull { (id, user) -> (user as? Map<*, *>)?.let { id.toString() to asMap(it) } }
            .filter { (_, user) -> (at(user, "skiller_information/approval_status") as? Number)?.toInt() == APPROVED }
            .filter { (_, user) -> cursor == null || time(user) < cursor }
            .sortedWith(compareByDescending<Pair<String, Map<String, Any?>>> { time(it.second) }.thenBy { it.first })
            .take(FEED_PAGE_SIZE)
            .map { (id, user) -> id to user + ("is_skiller" to true) }
        val skillers = page.map { it.second }
        val categories = when (val node = tree.get("categories")) {
            is Map<*, *> -> node.values.toList()
            is List<*> -> node.filterNotNull()
            else -> emptyList()
        }
        return hashMapOf(
            "categoriesList" to categories,
            "skillersList" to skillers,
            "feedList" to (if (cursor == null) categories else emptyList()) + skillers,
            "skillersMap" to page.toMap(HashMap()),
            "lastSkillerCreationTimeInItems" to (skillers.lastOrNull()?.let(time) ?: cursor),
            "isFromPagination" to (cursor != null),
        )
    }

    /** Compares the versionCode sent with app_versions/{platform}: version_code (latest), min_version_code (oldest allowed). */
    fun isVersionUpdateNeeded(): Any {
        val platform = num("platform")?.toInt() ?: fail(Code.INVALID_ARGUMENT, "platform is required")
        val versionCode = num("versionCode")?.toLong() ?: fail(Code.INVALID_ARGUMENT, "versionCode is required")
        val stored = tree.get("app_versions/$platform") as? Map<*, *>
        val latest = (stored?.get("version_code") as? Number)?.toLong() ?: versionCode
        val oldestAllowed = (stored?.get("min_version_code") as? Number)?.toLong() ?: 0L
        return hashMapOf(
            "versionCode" to latest,
            "isUpdateNeeded" to (versionCode < latest),
            "isUpdateCritical" to (versionCode < oldestAllowed),
            "platformName" to stored?.get("platform_name"),
        )
    }

    /** Pays the skiller for durationInSeconds at their per-minute price (contactOptionType 1 voice, else video). */
    fun doTransactionNew(): Any {
        val uid = caller()
        user(uid)
        val skillerId = need("skillerId")
        val skiller = user(skillerId)
        val seconds = num("durationInSeconds") ?: 0.0
        if (seconds <= 0) fail(Code.INVALID_ARGUMENT, "durationInSeconds must be positive")
        val priceKey = if (num("contactOptionType")?.toInt() == VOICE_OPTION) "voice_call_price" else "video_call_price"
        val perMinute = (at(skiller, "skiller_information/call_price/$priceKey") as? Number)?.toDouble() ?: 0.0
        val amount = cents(seconds * perMinute / 60)
        if (amount > 0) {
            debit(uid, amount)
            earn(skillerId, amount)
        }
        return message("Transferred $amount")
    }

    /** Takes the request's price from the sender; it stays held until the skiller accepts or declines. */
    fun doMessageTransaction(): Any {
        val uid = caller()
        user(uid)
        val skiller = user(need("skillerId"))
        if ((at(skiller, "skiller_information/dm_enabled") as? Number)?.toInt() != 1) fail(Code.FAILED_PRECONDITION, "The skiller takes no message requests")
        val price = num("messagePrice") ?: 0.0
        if (price <= 0) fail(Code.INVALID_ARGUMENT, "messagePrice must be positive")
        debit(uid, price)
        return message("Message request paid")
    }

    /** The recipient answers message/{chatId}/{messageId}: accepting pays them, declining refunds the sender; the row goes. */
    fun answerMessageRequest(accept: Boolean): Any {
        val uid = caller()
        val path = "message/${need("chatId")}/${need("messageId")}"
        val request = tree.get(path) as? Map<*, *> ?: fail(Code.NOT_FOUND, "No pending message request at $path")
        if (request["recipient_id"] != uid) fail(Code.PERMISSION_DENIED, "Only the recipient answers a message request")
        val price = (request["reply_price"] as? Number)?.toDouble() ?: 0.0
        tree.update(mapOf(path to null))
        if (accept) earn(uid, price)
        else request["sender_id"]?.let { credit(it.toString(), NON_WITHDRAWABLE, price) }
        return message(if (accept) "Message request accepted" else "Message request declined")
    }

    /** Billing: adds the charged amount (with the deposit bonus the wallet shows) to the balance, if the card pays. */
    fun chargeUserWithStripePayment(): Any {
        val uid = caller()
        user(uid)
        val amount = num("amount") ?: 0.0
        if (amount <= 0) fail(Code.INVALID_ARGUMENT, "amount must be positive")
        need("paymentMethodId")
        if (!Backend.paymentsSucceed) fail(Code.FAILED_PRECONDITION, "The payment was declined")
        credit(uid, NON_WITHDRAWABLE, if (amount >= 100) GeneralMethods.getMoneyToDepositExtraSum(amount.toInt()) else amount)
        return message("Charged $amount")
    }

    /** Billing: a monthly subscription to the skiller's content at their content_price, if the card pays. */
    fun subscribeToContent(): Any {
        val uid = caller()
        val me = user(uid)
        val skillerId = need("skillerId")
        val skiller = user(skillerId)
        need("sourceToken")
        if ((at(skiller, "skiller_information/content_enabled") as? Number)?.toInt() != 1) fail(Code.FAILED_PRECONDITION, "The skiller offers no content")
        val active = (me["content_subscriptions"] as? Map<*, *>)?.values?.any {
            it is Map<*, *> && at(it, "skiller_info/id") == skillerId && it["is_cancelled"] != true
        }
        if (active == true) fail(Code.ALREADY_EXISTS, "Already subscribed")
        if (!Backend.paymentsSucceed) fail(Code.FAILED_PRECONDITION, "The payment was declined")
        val price = (at(skiller, "skiller_information/content_price") as? Number)?.toDouble() ?: 0.0
        val id = Tree.pushKey()
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val date = utc("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar)
        calendar.add(Calendar.MONTH, 1)
        tree.update(mapOf("users/$uid/content_subscriptions/$id" to mapOf(
            "id" to id,
            "user_id" to uid,
            "date" to date,
            "next_billing_date" to utc("yyyy-MM-dd'T'00:00:00'Z'", calendar),
            "is_cancelled" to false,
            "skiller_info" to mapOf(
                "id" to skillerId,
                "first_name" to skiller["first_name"],
                "last_name" to skiller["last_name"],
                "profile_image_url" to skiller["profile_image_url"],
                "content_price" to price,
            ),
        )))
        earn(skillerId, price)
        return message("Subscribed")
    }

    /** Marks the caller's subscription cancelled; it stays usable until next_billing_date. */
    fun cancelContentSubscription(): Any {
        val uid = caller()
        val path = "users/$uid/content_subscriptions/${need("subscriptionId")}"
        if (tree.get(path) == null) fail(Code.NOT_FOUND, "No subscription at $path")
        tree.update(mapOf("$path/is_cancelled" to true))
        return message("Subscription cancelled")
    }

    /** Writes the wizard's skiller profile; a new applicant waits for approval, an approved skiller stays approved. */
    fun updateUserToSkillerInPendingStatus(): Any {
        val uid = caller()
        val me = user(uid)
        val info = "users/$uid/skiller_information"
        val approved = (at(me, "skiller_information/approval_status") as? Number)?.toInt() == APPROVED
        val tags = (data["tags"] as? List<*>)?.mapNotNull { it?.toString()?.takeIf(String::isNotBlank) }
            ?.associate { Tree.pushKey() to mapOf("title" to it) }
        val changes = hashMapOf(
            "$info/nickname" to str("nickname"),
            "$info/related_category" to str("relatedCategory"),
            "$info/call_enabled" to data["callEnabled"],
            "$info/content_enabled" to data["contentEnabled"],
            "$info/dm_enabled" to data["dmEnabled"],
            "$info/content_price" to data["contentPrice"],
            "$info/call_price" to part("callPrice", "video_call_price" to "videoCallPrice", "voice_call_price" to "voiceCallPrice", "free_time" to "freeTime"),
            "$info/dm_price" to part("dmPrice", "video_dm_price" to "videoDmPrice", "voice_dm_price" to "voiceDmPrice", "text_dm_price" to "textDmPrice"),
            "$info/profile_information" to part(
                "profileInformation", "occupation_title" to "occupationTitle", "short_description" to "shortDescription",
                "full_description" to "fullDescription", "cover_image_url" to "coverImageUrl",
                "cover_video_url" to "coverVideoUrl", "portfolio_images_urls" to "portfolioImagesUrls",
            ),
            "$info/tags" to tags,
            "$info/approval_status" to if (approved) APPROVED else PENDING,
        )
        str("profileImageUrl")?.let { changes["users/$uid/profile_image_url"] = it }
        if (me["skiller_creation_time"] == null) changes["users/$uid/skiller_creation_time"] = System.currentTimeMillis()
        tree.update(changes)
        return message(if (approved) "Skiller profile updated" else "Skiller request pending")
    }

    // --- helpers ---

    fun fail(code: Code, message: String): Nothing = throw FirebaseFunctionsException(message, code, null)

    fun str(key: String): String? = data[key]?.toString()?.takeIf { it.isNotEmpty() }

    fun need(key: String): String = str(key) ?: fail(Code.INVALID_ARGUMENT, "$key is required")

    fun num(key: String): Double? = (data[key] as? Number)?.toDouble() ?: data[key]?.toString()?.toDoubleOrNull()

    /** The signed-in user calling; a userId sent must be theirs. */
    fun caller(): String {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: fail(Code.UNAUTHENTICATED, "Not signed in")
        if (str("userId").let { it != null && it != uid }) fail(Code.PERMISSION_DENIED, "userId is not the signed-in user")
        return uid
    }

    fun user(id: String): Map<String, Any?> = (tree.get("users/$id") as? Map<*, *>)?.let(::asMap) ?: fail(Code.NOT_FOUND, "No user $id")

    /** A nested object of the request with its keys renamed to the stored ones. */
    fun part(key: String, vararg names: Pair<String, String>): Map<String, Any?> {
        val source = data[key] as? Map<*, *>
        return names.associate { (stored, sent) -> stored to source?.get(sent) }
    }

    fun balance(uid: String, key: String) = (tree.get("users/$uid/balance/$key") as? Number)?.toDouble() ?: 0.0

    fun credit(uid: String, key: String, amount: Double) = tree.update(mapOf("users/$uid/balance/$key" to cents(balance(uid, key) + amount)))

    /** Takes [amount] from the non-withdrawable part first, then from the withdrawable one. */
    fun debit(uid: String, amount: Double) {
        val nonWithdrawable = balance(uid, NON_WITHDRAWABLE)
        val withdrawable = balance(uid, WITHDRAWABLE)
        if (nonWithdrawable + withdrawable < amount - 0.000001) fail(Code.FAILED_PRECONDITION, "Insufficient balance")
        val fromNonWithdrawable = minOf(nonWithdrawable, amount)
        tree.update(mapOf(
            "users/$uid/balance/$NON_WITHDRAWABLE" to cents(nonWithdrawable - fromNonWithdrawable),
            "users/$uid/balance/$WITHDRAWABLE" to cents(withdrawable - (amount - fromNonWithdrawable)),
        ))
    }

    /** A skiller's share after the app's commission goes to their withdrawable balance. */
    fun earn(skillerId: String, amount: Double) = credit(skillerId, WITHDRAWABLE, amount * (1 - DRANOZO_COMMISSION))
}

@Suppress("UNCHECKED_CAST")
private fun asMap(map: Map<*, *>) = map as Map<String, Any?>

private fun at(node: Map<*, *>, path: String): Any? = path.split('/').fold(node as Any?) { n, key -> (n as? Map<*, *>)?.get(key) }

private fun cents(amount: Double) = Math.round(amount * 100) / 100.0

private fun message(text: String) = hashMapOf("message" to text)

private fun utc(pattern: String, calendar: Calendar): String =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time)
