/*
 * Keeps a few per-user settings and ids in one private SharedPreferences file, opened once when
 * the object is first used. Public getters and setters all go through the private save, get and
 * delete helpers. save picks the typed put call by runtime type, and get casts back and falls to a
 * default when the key is missing. logout drops the account-bound ids and writes back default
 * flags.
 */
package com.dranozo.skiller.helpers

import android.content.Context
import android.content.SharedPreferences
import com.dranozo.skiller.BaseApplication
import java.util.UUID

object PreferencesHelper {
    private val sharedPreferences: SharedPreferences
    private const val SHARED_PREFS = "com.dranozo.skiller Prefs"
    private const val QB_USER_ID = "qb_user_id"

    private const val IS_NOTIFICATIONS_ENABLED = "isNotificationsEnabled"
    private const val DID_UPDATE_QUICKBLOX_PROFILE = "didUpdateQuickbloxProfile"
    private const val USER_UUID = "USER_UUID"
    private const val SELECTED_PAYMENT_METHOD_ID = "selectedPaymentMethodId"
    private const val IS_SKILLER = "isSkiller"
    private const val NEED_TO_SHOW_SKILLER_TUTORIAL = "needToShowSkillerTutorial"

    /**
     * Runs on first access of the object, so BaseApplication must already hold its context by
     * then.
     */
    init {
        sharedPreferences = BaseApplication.getContext()
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
    }

    /**
     * Enums are stored as their toString text. A null value writes nothing, so save(key, null)
     * leaves any earlier value in place. Any other type throws before apply.
     */
    private fun save(key: String, value: Any?) {
        // Kept in a local because the editor getter builds a new Editor on every access; the put
        // and the apply must hit the same one or the write is lost.
        val editor = editor
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Enum<*> -> editor.putString(key, value.toString())
            null -> {}
            else -> throw RuntimeException("Attempting to save non-supported preference")
        }
        editor.apply()
    }

    /**
     * The cast is unchecked, so the caller's T must match the type the key was saved with; a
     * missing key gives null.
     */
    private fun <T> get(key: String): T? {
        val prefs = sharedPreferences.all
        return if (prefs[key] != null) {
            prefs[key] as T?
        } else null
    }

    private fun <T> get(key: String, defValue: T): T {
        val prefs = sharedPreferences.all
        return if (prefs[key] != null) {
            prefs[key] as T
        } else defValue
    }

    private fun has(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * commit writes synchronously, unlike save's apply; a key that is not stored is left alone.
     */
    private fun delete(key: String) {
        if (sharedPreferences.contains(key)) {
            editor.remove(key).commit()
        }
    }

    private val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    /**
     * Clears every key in the file, including ones logout keeps, such as the profile-update flag.
     */
    fun deleteSharedPreferences() {
        BaseApplication.getContext()
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun setSkiller(isSkiller: Boolean) {
        save(IS_SKILLER, isSkiller)
    }

    val isSkiller: Boolean
        get() = get(IS_SKILLER, false)

    fun setNeedToShowSkillerTutorial(isNeedToShowSkillerTutorial: Boolean) {
        save(NEED_TO_SHOW_SKILLER_TUTORIAL, isNeedToShowSkillerTutorial)
    }

    val isNeedToShowSkillerTutorial: Boolean
        get() = get(NEED_TO_SHOW_SKILLER_TUTORIAL, false)

    fun getQbUserId(): Int {
        val userId: Int? = get(QB_USER_ID)
        return userId ?: -1
    }

    fun setQbUserId(userId: Int) {
        save(QB_USER_ID, userId)
    }

    val isPushNotificationsEnabled: Boolean
        get() = get(IS_NOTIFICATIONS_ENABLED, true)

    fun setPushNotificationsEnabled(isPushNotificationsEnabled: Boolean) {
        save(IS_NOTIFICATIONS_ENABLED, isPushNotificationsEnabled)
    }

    /**
     * After logout deletes USER_UUID, the next call creates and saves a fresh id.
     */
    fun getUUID(): String {
        val uuid: String? = get(USER_UUID)
        // Generate and persist a new id when none is stored yet
        return if (uuid.isNullOrEmpty()) {
            UUID.randomUUID().toString().also {
                save(USER_UUID, it)
            }
        } else uuid
    }

    fun didUpdateQuickbloxProfile(): Boolean = get(DID_UPDATE_QUICKBLOX_PROFILE, false)

    fun setUpdateQuickbloxProfile() = save(DID_UPDATE_QUICKBLOX_PROFILE, true)

    fun setSelectedPaymentMethodId(id: String?) = save(SELECTED_PAYMENT_METHOD_ID, id)

    fun getSelectedPaymentMethodId(): String? = get(SELECTED_PAYMENT_METHOD_ID, null)

    /**
     * The flags are rewritten rather than deleted, so afterwards isPushNotificationsEnabled reads
     * true and isSkiller reads false.
     */
    fun logout() {
        delete(QB_USER_ID)
        setPushNotificationsEnabled(true)
        setNeedToShowSkillerTutorial(false)
        setSkiller(false)
        delete(SELECTED_PAYMENT_METHOD_ID)
        delete(USER_UUID)
    }
}
