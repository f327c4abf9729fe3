/*
 * Wraps sign-up, login, password reset and logout against Firebase Auth, a Firebase callable
 * function and the QuickBlox user service. Each call turns an asynchronous callback into a fresh
 * LiveData that receives at most one ResultItem once the underlying task completes; logout alone
 * sets its value before returning. Firebase failures go through createFirebaseError from
 * BaseRepository, while QuickBlox failures become Failure with code 1023. Sign-up is three
 * separate calls (Firebase account, QuickBlox account, database record), and the caller decides
 * their order.
 */
package com.dranozo.skiller.repositories

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.managers.FeedManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.Mapper
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.ui.loginFlow.pojos.CreateUserRequest
import com.dranozo.skiller.ui.loginFlow.pojos.CreateUserResponse
import com.dranozo.skiller.ui.loginFlow.pojos.ForgotPasswordResponse
import com.dranozo.skiller.ui.loginFlow.pojos.LoginResponse
import com.dranozo.skiller.ui.loginFlow.pojos.LogoutResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val application: Application
):
    BaseRepository(application) {

    companion object {
        private const val TAG = "FirebaseRepository"
    }

    /**
     * On success the AuthResult holds the new user, and Firebase also makes that user current, so
     * the uid-keyed references in BaseRepository start resolving.
     */
    fun createUserRequest(userRequest: CreateUserRequest, password: String): LiveData<ResultItem<AuthResult>> {
        val data = MutableLiveData<ResultItem<AuthResult>>()
        auth.createUserWithEmailAndPassword(userRequest.email, password)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) data.value = createFirebaseError(task.exception)
                else data.value = ResultItem.Success(task.result)
            }
        return data
    }

    fun signUpToQuickblox(userRequest: CreateUserRequest): LiveData<ResultItem<QBUser>> {
        val data = MutableLiveData<ResultItem<QBUser>>()
        // The QuickBlox login is the email, and the password is the shared
        // QuickbloxManager.QB_PASSWORD rather than the user's own; the full name joins first and
        // last name with a space, e.g. "Ana" and "Lee" give "Ana Lee".
        val user = QBUser()
        user.email = userRequest.email
        user.login = userRequest.email
        user.password = QuickbloxManager.QB_PASSWORD
        user.fullName = "${userRequest.firstName} ${userRequest.lastName}"
        QBUsers.signUp(user).performAsync(object : QBEntityCallback<QBUser> {
            override fun onSuccess(qbUser: QBUser?, bundle: Bundle?) {
                Log.d(TAG, "onSuccess: ")
                // A success callback without a user is still reported as Failure(1023, null), so
                // observers only ever see Success with a non-null QBUser.
                if (qbUser == null) {
                    data.value = ResultItem.Failure(1023, null)
                } else {
                    data.value = ResultItem.Success(qbUser)
                }
            }
            override fun onError(error: QBResponseException?) {
                Log.d(TAG, "onError: error is: ${error?.message ?: ""}")
                data.value = ResultItem.Failure(1023, error?.message)
            }
        })
        return data
    }

    /**
     * Runs the createUser function and exposes only the "message" field of its reply; if the task
     * succeeds with a null result, no value is posted and observers keep waiting.
     */
    fun createUserInFirebaseDatabase(userRequest: CreateUserRequest): LiveData<ResultItem<CreateUserResponse>> {
        val data = MutableLiveData<ResultItem<CreateUserResponse>>()
        createUserRequestFunction(userRequest)
            .addOnCompleteListener { task ->
                if(!task.isSuccessful) {
                    data.value = createFirebaseError(task.exception)
                } else {
                    task.result?.let {result ->
                        val message = result["message"]
                        val response = CreateUserResponse().apply {
                            // The nullable cast turns a missing "message" key into a null message,
                            // but a non-string value throws ClassCastException inside the
                            // listener.
                            this.message = message as String?
                        }
                        data.value = ResultItem.Success(response)
                    }
                }
            }
        return data
    }

    private fun createUserRequestFunction(userRequest: CreateUserRequest): Task<HashMap<*, *>> {
        val dataMap = hashMapOf(
            "userId" to userRequest.userId,
            "email" to userRequest.email,
            "firstName" to userRequest.firstName,
            "lastName" to userRequest.lastName,
            "voipId" to userRequest.voipId
        )
        // The whole CreateUserRequest is converted to a map by the shared Jackson mapper and sent
        // as the callable's payload.
        val data: Map<String, Any> = Mapper.get().convertValue(userRequest, object : TypeReference<Map<String, Any>>(){})
        // Reading task.result rethrows when the call failed, so the returned task fails as well;
        // the cast also throws when the function returns null or a non-map value.
        return Firebase.functions.getHttpsCallable("createUser").call(data).continueWith {task ->
            Log.d(TAG, "createUserRequest: ")
            val result = task.result?.data as HashMap<*, *>
            return@continueWith result
        }
    }

    /**
     * Success carries an empty ForgotPasswordResponse, because only the completion status matters.
     */
    fun forgotPassword(email: String): LiveData<ResultItem<ForgotPasswordResponse>> {
        val data = MutableLiveData<ResultItem<ForgotPasswordResponse>>()
        auth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if(task.isSuccessful) {
                    data.value = ResultItem.Success(ForgotPasswordResponse())
                } else {
                    data.value = createFirebaseError(task.exception)
                }
            }
        return data
    }

    /**
     * LoginResponse is empty, so the signed-in user has to be read afterwards from
     * FirebaseAuth.currentUser, which BaseRepository exposes as user.
     */
    fun login(email: String, password: String): LiveData<ResultItem<LoginResponse>> {
        val data = MutableLiveData<ResultItem<LoginResponse>>()
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if(task.isSuccessful) {
                    data.value = ResultItem.Success(LoginResponse())
                } else {
                    data.value = createFirebaseError(task.exception)
                }
            }
        return data
    }

    fun logout(): LiveData<ResultItem<LogoutResponse>> {
        val data = MutableLiveData<ResultItem<LogoutResponse>>()
        // Firebase sign-out runs first, then the local preferences and each in-memory manager are
        // cleared, so anything read after this call sees no user.
        auth.signOut()
        PreferencesHelper.logout()
        UserManager.clear()
        BecomeSkillerManager.clear()
        QuickbloxManager.clear()
        FeedManager.clear()
        CategoriesManager.clear()
        StripeManager.clear()
        // QuickBlox sign-out runs asynchronously with no callback, so its outcome is never
        // observed and Success is posted regardless.
        QBUsers.signOut().performAsync(null)
        BaseApplication.getInstance().resetDataOnLogout()
        data.value = ResultItem.Success(LogoutResponse())
        return data
    }

}
