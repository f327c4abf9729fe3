/*
 * Logs the app user into the Quickblox session service, can also start the chat login, and pushes
 * profile changes to Quickblox. doLoginFlow is the entry point: it reuses an existing session or
 * signs in with a QBUser that getQbUser builds from UserManager data, the stored Quickblox id and
 * the shared password. doOnSuccessSignUp then publishes success and may start the chat login.
 * Results reach observers through two single-event LiveData streams. didTryLoginToQuickblox
 * records an attempt that ended without a session, and clear shuts down chat and the call service.
 */
package com.dranozo.skiller.managers.quickblox

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import com.quickblox.auth.session.QBSessionManager
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.liveData.SingleLiveEvent
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.utils.SnappLog
import org.json.JSONException
import org.json.JSONObject

object QuickbloxManager {

    private const val TAG = "QuickbloxManager"

    // Shared password used for every Quickblox user
    internal const val QB_PASSWORD = "YOUR_QUICKBLOX_PASSWORD"

    /**
     * Set to true after a failed attempt (no session parameters, no user data, or a sign-in
     * error); nothing here sets it back to false.
     */
    internal var didTryLoginToQuickblox: Boolean = false

    private var didTryLoginToQuickbloxChat: Boolean = false

    /**
     * Written only by doOnSuccessSignUp and exposed read-only as onLoginToQuickbloxSuccess.
     */
    private val _onLoginToQuickbloxSuccess = SingleLiveEvent<Boolean>()
    val onLoginToQuickbloxSuccess: LiveData<Boolean> = _onLoginToQuickbloxSuccess

    /**
     * Internal, so other code in the module can post errors too; a null value means there was no
     * user data to sign in with.
     */
    internal val _onLoginToQuickbloxError = SingleLiveEvent<QBResponseException>()
    val onLoginToQuickbloxError: LiveData<QBResponseException> = _onLoginToQuickbloxError

    /**
     * Key of the profile image URL inside the JSON stored in QBUser.customData.
     */
    const val PROFILE_IMAGE_URL = "profileImageUrl"

    /**
     * The id comes from getQbUser, which reads the value saved in PreferencesHelper, not the live
     * session.
     */
    fun getUserId(): Int? {

        val user = getCurrentUser()
        return user?.id
    }

    /**
     * The starting point of login flow
     * @param needChatLogin - whether to also log in to the chat service
     */
    fun doLoginFlow(needChatLogin: Boolean = false) {

        SnappLog.logCalls("QuickbloxManager-> doLoginFlow-> starting point-> needChatLogin: $needChatLogin")

        // An existing session skips sign-in, and success is published at once.
        if (isLoginToQuickBlox()) {
            SnappLog.logCalls("QuickbloxManager->doLoginFlow-> isLoginToQuickBlox =  TRUE")
            doOnSuccessSignUp(needChatLogin)
        } else {
            SnappLog.logCalls("QuickbloxManager->doLoginFlow-> isLoginToQuickBlox =  FALSE")
            // getUserFromSession clears chat and calls and returns null when there are no session
            // parameters; otherwise the session's user id is saved and sign-in is skipped.
            getUserFromSession()?.let {
                doOnSuccessSignUp(needChatLogin)
                PreferencesHelper.setQbUserId(it.id)
                return
            }

            // Reached only when no session user was found.
            signInToQuickblox(needChatLogin)
        }
    }

    /**
     * Returns the current user with the id of the active session, or null when there is no session
     */
    private fun getUserFromSession(): QBUser? {
        // Built before the session check so that its id can be replaced by the session's user id
        // below.
        val user: QBUser? = getQbUser()
        val sessionManager: QBSessionManager = QBSessionManager.getInstance()
        if (sessionManager.sessionParameters == null) {

            SnappLog.logCalls("QuickbloxManager-> signgetUserFromSessionInToQuickblox-> SESSION USER IS NULL!!")

            clear()
            didTryLoginToQuickblox = true

            return null
        }

        val userId = sessionManager.sessionParameters.userId

        // The ?. skips this when getQbUser returned null, and the method then returns null even
        // though a session exists.
        user?.id = userId

        return user
    }

    /**
     * Will try to connect to quickblox with current user
     */
    private fun signInToQuickblox(needChatLogin: Boolean) {

        SnappLog.logCalls("QuickbloxManager-> signInToQuickblox-> starting flow")

        val user = getQbUser()

        if (user == null) {

            Log.d(TAG, "signInToQuickblox failed - user is null")

            SnappLog.logCalls("QuickbloxManager-> signInToQuickblox-> failed - user is null")

            // Observers of onLoginToQuickbloxError get null here rather than an exception.
            _onLoginToQuickbloxError.value = null
            didTryLoginToQuickblox = true

            return
        }

        // Runs asynchronously, and the result arrives in one of the callbacks below; the stored id
        // is updated only when the server returns one.
        QBUsers.signIn(user).performAsync(object : QBEntityCallback<QBUser?> {
            override fun onSuccess(user: QBUser?, args: Bundle) {
                if (user != null && user.id != null) {
                    PreferencesHelper.setQbUserId(user.id!!)
                }
                SnappLog.logCalls("QuickbloxManager : signInToQuickblox: onSuccess")
                doOnSuccessSignUp(needChatLogin)
            }

            override fun onError(error: QBResponseException) {
                Log.d(TAG, "onError: ${error.errors}")
                SnappLog.logCalls("QuickbloxManager : signInToQuickblox: onError ${error.errors}")
                _onLoginToQuickbloxError.value = error
                didTryLoginToQuickblox = true
            }
        })
    }

    /**
     *  Call on success login to quickblox
     *  @param needChatLogin - whether to also log in to the chat service
     */
    private fun doOnSuccessSignUp(needChatLogin: Boolean = false) {

        SnappLog.logCalls("QuickbloxManager : doOnSuccessSignUp-> needChatLogin: $needChatLogin")
        _onLoginToQuickbloxSuccess.value = true

        // Chat login is skipped when it is already connected, so repeated success paths don't
        // start a second login.
        if (needChatLogin && !ChatManager.isLoginToChatService()) {

            SnappLog.logCalls("QuickbloxManager : signInToQuickblox: doOnSuccessSignUp ->ChatManager.loginToChat")
            ChatManager.loginToChat(null)
        }
    }

    /**
     * Sends the full name, plus the profile image URL when one is given, to Quickblox. It returns
     * without a request when user data is invalid or the name is null or empty, and the result is
     * only logged.
     */
    fun updateUserData(fullName: String?, profileImageUrl: String?) {

        val user = getQbUser()
        if (user == null) {
            SnappLog.log("QuickbloxManager-> updateUserName-> user == null")
            return
        }

        if (fullName.isNullOrEmpty()) {
            SnappLog.log("QuickbloxManager-> updateUserName-> fullName is null or empty")
            return
        }

        SnappLog.log("QuickbloxManager-> updateUserName-> fullName: $fullName")

        // getQbUser returns a new object, so clearing the password and setting the name change
        // only this request.
        user.password = null
        user.fullName = fullName

        val customDataJson = JSONObject()
        try {
            // With no URL, customData is left unset rather than sent as an empty JSON object.
            if (!profileImageUrl.isNullOrEmpty()) {
                customDataJson.put(PROFILE_IMAGE_URL, profileImageUrl)
                SnappLog.log("QuickbloxManager-> updateUserName-> profileImageUrl: $profileImageUrl")
                user.customData = customDataJson.toString()
            }
        } catch (e: JSONException) {
            SnappLog.log("QuickbloxManager-> updateUserData-> CustomData: ${e.message}")
        }

        QBUsers.updateUser(user).performAsync(object : QBEntityCallback<QBUser?> {
            override fun onSuccess(user: QBUser?, bundle: Bundle) {
                SnappLog.log("QuickbloxManager-> updateUserName-> onSuccess")
            }

            override fun onError(e: QBResponseException) {
                SnappLog.log("QuickbloxManager-> updateUserName-> onError-> e: ${e.message}")
            }
        })
    }

    /**
     * @return true in case the user connected to quickblox session
     */
    fun isLoginToQuickBlox(): Boolean {
        // Any session with parameters counts as logged in; the user id isn't checked.
        return QBSessionManager.getInstance().sessionParameters != null
    }

    /**
     *
     * @return the current quickblox qbUser as [QBUser]
     */
    fun getCurrentUser(): QBUser? {
        return if (UserManager.isDataValid) getQbUser()!! else null
    }

    /**
     *
     * @return the current quickblox qbUser as [QBUser]
     */
    fun getQbUser(): QBUser? {

        // Each call builds a new QBUser from UserManager's email and full name, the shared
        // password and the id saved in PreferencesHelper.
        return if (UserManager.isDataValid) {

            val userId = PreferencesHelper.getQbUserId()
            val email = UserManager.email
            val fullName = UserManager.getFullName()

            val user = QBUser(email, QB_PASSWORD)
            user.id = userId
            user.fullName = fullName

            return user
        } else null
    }

    /**
     * Clears chat before killing the call service; the Quickblox session itself is not ended here.
     */
    fun clear() {
        SnappLog.logCalls("QuickbloxManager-> clear()")

        ChatManager.clear()
        CallsManager.killService()
    }
}
