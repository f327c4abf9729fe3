/*
 * Drives sign-up, login, password reset and logout through AuthRepository and exposes each outcome
 * as LiveData for the UI. Each repository call is observed forever by a matching observer, and
 * every observer feeds processLoginResponse. That method posts errors to onApiError and routes
 * successes by the runtime type of their data. Sign-up is a chain: an AuthResult from email
 * sign-up starts the QuickBlox sign-up, whose QBUser then starts creating the user record in the
 * Firebase database. The stored userRequest is shared across these steps, so a request must be
 * stored before the later steps can run.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.quickblox.users.model.QBUser
import com.dranozo.skiller.network.api.ApiError
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.AuthRepository
import com.dranozo.skiller.ui.loginFlow.pojos.CreateUserRequest
import com.dranozo.skiller.ui.loginFlow.pojos.CreateUserResponse
import com.dranozo.skiller.ui.loginFlow.pojos.ForgotPasswordResponse
import com.dranozo.skiller.ui.loginFlow.pojos.LoginResponse
import com.dranozo.skiller.ui.loginFlow.pojos.LogoutResponse
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject

class AuthViewModel @Inject constructor(
    private val application: Application,
    private val authRepository: AuthRepository
) : ViewModel()
{
    private val TAG = "LoginViewModel"

    private val _apiError = MutableLiveData<ApiError>()
    val onApiError: LiveData<ApiError>
        get() = _apiError

    private val _emailSignUpResponse = MutableLiveData<AuthResult>()
    val emailSignUpResponse: LiveData<AuthResult>
        get() = _emailSignUpResponse

    private val _qbSignUpResponse = MutableLiveData<QBUser>()
    val qbSignUpResponse: LiveData<QBUser>
        get() = _qbSignUpResponse

    private val _createUserViaFunctionResponse = MutableLiveData<CreateUserResponse>()
    val createUserViaFunctionResponse: LiveData<CreateUserResponse>
        get() = _createUserViaFunctionResponse

    private val _forgotPasswordResponse = MutableLiveData<ForgotPasswordResponse>()
    val forgotPasswordResponse: LiveData<ForgotPasswordResponse>
        get() = _forgotPasswordResponse

    private val _loginResponse = MutableLiveData<LoginResponse>()
    val loginResponse: LiveData<LoginResponse>
        get() = _loginResponse

    private val _logoutResponse = MutableLiveData<LogoutResponse>()
    val logoutResponse: LiveData<LogoutResponse>
        get() = _logoutResponse


    /**
     * Request carried through the sign-up chain. It is set by createUserRequest or
     * setCreateUserRequest, gets userId and voipId before the database step, and is cleared in
     * onCleared.
     */
    private var userRequest: CreateUserRequest? = null

    /**
     * Read only after email sign-up succeeds; the signed-in user's uid becomes the new user's
     * userId.
     */
    private var auth: FirebaseAuth = Firebase.auth

    /** Observers for calling the api Observer */
    private val callObserverEmailSignUp = Observer<ResultItem<AuthResult>>
    { t -> processLoginResponse(t) }

    private val callObserverQuickbloxSignUp = Observer<ResultItem<QBUser>>
    { t -> processLoginResponse(t) }

    private val callObserverCreateUserViaFunctions = Observer<ResultItem<CreateUserResponse>>
    { t -> processLoginResponse(t) }

    private val callObserverForgotPassword = Observer<ResultItem<ForgotPasswordResponse>>
    { t -> processLoginResponse(t) }

    private val callObserverLogin = Observer<ResultItem<LoginResponse>>
    { t -> processLoginResponse(t) }

    private val callObserverLogout = Observer<ResultItem<LogoutResponse>>
    { t -> processLoginResponse(t) }


    /**
     * Stores the request without any network call, so the later QuickBlox and database steps can
     * still read it.
     */
    fun setCreateUserRequest(userRequest: CreateUserRequest)
    {
        this.userRequest = userRequest
    }


    /**
     * Starts the sign-up chain. The request is stored first because the later steps read it from
     * the field rather than taking it as an argument.
     */
    fun createUserRequest(userRequest: CreateUserRequest, password: String)
    {
        this.userRequest = userRequest
        authRepository.createUserRequest(userRequest, password)
            .observeForever(callObserverEmailSignUp)
    }


    /**
     * Second sign-up step, reached from processLoginResponse after an AuthResult success.
     */
    private fun createQuickBloxSignUpRequest()
    {

        // With no stored request the chain stops here and nothing is posted to the UI.
        if (userRequest == null)
        {
            ApiError().errorCode = 1023
            return
        }

        authRepository.signUpToQuickblox(userRequest!!)
            .observeForever(callObserverQuickbloxSignUp)
    }


    /**
     * Third sign-up step, reached after a QBUser success. The !! operators throw if qbUser or its
     * id is null.
     */
    private fun createUserInFirebaseDatabase(qbUser: QBUser?)
    {
        if (userRequest == null)
        {
            ApiError().errorCode = 1023
            return
        }

        val user = auth.currentUser
        if (user == null)
        {
            ApiError().errorCode = 1023
            return
        }

        // Fills in the ids the earlier steps produced: the Firebase uid and the QuickBlox user id
        // as voipId.
        userRequest!!.userId = user.uid
        userRequest!!.voipId = qbUser!!.id!!

        authRepository.createUserInFirebaseDatabase(userRequest!!)
            .observeForever(callObserverCreateUserViaFunctions)
    }


    fun forgotPassword(email: String)
    {
        authRepository.forgotPassword(email)
            .observeForever(callObserverForgotPassword)
    }


    fun login(email: String, password: String)
    {
        authRepository.login(email, password)
            .observeForever(callObserverLogin)
    }


    fun logout()
    {
        authRepository.logout()
            .observeForever(callObserverLogout)
    }


    /**
     * Shared handler for all six observers. NetworkError and Failure become an ApiError posted to
     * onApiError, while Success is matched on the type of its data. Any other ResultItem, or null,
     * is ignored. postValue allows results to arrive off the main thread.
     */
    private fun <T> processLoginResponse(response: ResultItem<T>?)
    {
        if (response is ResultItem.NetworkError)
        {
            val error = ApiError()
            error.isNetworkError = true
            _apiError.postValue(error)
        }
        else if (response is ResultItem.Failure)
        {
            val error = ApiError()
            error.errorCode = response.statusCode
            error.errorMessage = response.errorMessage
            _apiError.postValue(error)
        }
        else if (response is ResultItem.Success)
        {
            // AuthResult and QBUser successes publish their value and also advance the sign-up
            // chain, so emailSignUpResponse fires while later steps are still running. The other
            // types only publish.
            if (response.data is AuthResult)
            {
                _emailSignUpResponse.postValue(response.data)
                createQuickBloxSignUpRequest()
            }
            else if (response.data is QBUser)
            {
                _qbSignUpResponse.postValue(response.data)
                createUserInFirebaseDatabase(response.data)
            }
            else if (response.data is CreateUserResponse)
                _createUserViaFunctionResponse.postValue(response.data)
            else if (response.data is ForgotPasswordResponse)
                _forgotPasswordResponse.postValue(response.data)
            else if (response.data is LoginResponse)
                _loginResponse.postValue(response.data)
            else if (response.data is LogoutResponse)
            {
                SnappLog.log("AuthViewModel-> processLoginResponse-> LogoutResponse")
                _logoutResponse.postValue(response.data)
            }
        }
    }


    /**
     * Drops the stored request so no sign-up state outlives the ViewModel.
     */
    override fun onCleared()
    {
        super.onCleared()
        userRequest = null
    }
}
