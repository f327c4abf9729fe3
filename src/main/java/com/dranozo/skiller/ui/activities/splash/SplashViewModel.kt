/*
 * Runs the app's splash sequence. It checks connectivity, starts a timeout, and asks the
 * repository whether an app update is needed; if none is critical, it starts observing the user
 * through UserManager. When user data arrives, the host calls doWhenUserDataReceived, which
 * prepares the managers and, once the minimum splash time has passed, chooses the main or tutorial
 * screen. Every outcome reaches the fragment as a SplashFragmentEvent through one channel exposed
 * as a flow. viewModelState orders the stages, while the timers run in two scopes of their own
 * that cancelSplashDelays stops and startSplashFlow recreates.
 */
package com.dranozo.skiller.ui.activities.splash

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.SplashRepository
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel @Inject constructor(
    private val application: Application,
    private val splashRepository: SplashRepository

) : BaseViewModel() {

    companion object {
        /**
         * Minimum time in milliseconds that the splash stays visible before navigating.
         */
        private const val SPLASH_MIN_DELAY = 3000L
        /**
         * Time in milliseconds after which WeakNetwork is sent if the flow was not cancelled.
         */
        private const val SPLASH_TIME_LIMIT = 15000L
    }

    /**
     * Blocks a second concurrent flow; it is set only when the network is available and cleared by
     * the timeout or cancelSplashDelays.
     */
    private var isDuringSplashFlow: Boolean = false
    private var splashStartTime: Long = 0L

    /**
     * A default Channel is rendezvous, so each send suspends until a collector takes the event,
     * and each event goes to one collector.
     */
    private val _splashEventChannel = Channel<SplashFragmentEvent>()
    val splashEventChannel: Flow<SplashFragmentEvent> =
        _splashEventChannel.receiveAsFlow()
    /**
     * These scopes are kept apart from viewModelScope so cancelSplashDelays can stop the timers
     * without touching version-check collection or event sending.
     */
    private var splashTimeoutScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var splashScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    internal var viewModelState: ViewModelState = ViewModelState.INIT_STATE

    private val auth: FirebaseAuth by lazy { Firebase.auth }
    /**
     * Lazy, so the signed-in user is read once, on first access in init, and not re-read later.
     */
    private val currentUser: FirebaseUser? by lazy { auth.currentUser }

    init {
        if (currentUser == null) {
            //logout user in major bug
            SnappLog.log("SplashViewModel-> currentUser == null")
            sendFragmentEvent(SplashFragmentEvent.LogoutAfterMajorBug)
        }
    }

    fun startSplashFlow() {
        SnappLog.log("SplashViewModel-> startSplashFlow")
        if (isDuringSplashFlow) {
            SnappLog.log("SplashViewModel-> startSplashFlow-> isDuringSplashFlow!! break!")
            return
        }
        // Fresh scopes are needed because a scope cancelled by cancelSplashDelays can no longer
        // run new launches.
        splashTimeoutScope = CoroutineScope(Dispatchers.Main)
        splashScope = CoroutineScope(Dispatchers.Main)
        // Reference point for calcTotalSplashTime when enforcing SPLASH_MIN_DELAY.
        splashStartTime = System.currentTimeMillis()

        when (GeneralMethods.isInternetAvailable(application)) {
            true -> {
                isDuringSplashFlow = true
                startSplashTimeout()
                viewModelScope.launch {
                    // Each emitted item is handled in turn; Failure and Success end collection by
                    // cancelling this coroutine.
                    splashRepository.checkVersionUpdateNeeded().collect { item ->
                        SnappLog.log("SplashViewModel-> checkVersionUpdateNeeded-> result: $item")
                        when (item) {

                            is ResultItem.Failure -> {
                                // A failed check is treated like "no update", so the state
                                // advances and user observation starts anyway.
                                viewModelState = ViewModelState.VERSION_UPDATE_CHECKED_STATE

                                withContext(Dispatchers.Main) {
                                    UserManager.observeUser()
                                }
                                cancel()
                            }

                            ResultItem.NetworkError -> {
                                // Collection continues after this, so later items from the
                                // repository are still handled.
                                sendNetworkDialogEvent()
                            }

                            is ResultItem.Success -> {
                                viewModelState = ViewModelState.VERSION_UPDATE_CHECKED_STATE
                                // Only an update that is both needed and critical stops the flow;
                                // null data or a non-critical update proceeds normally, and
                                // cancelling the delays keeps WeakNetwork from following the
                                // update prompt.
                                if (item.data?.isUpdateNeeded == true && item.data.isUpdateCritical) {
                                    cancelSplashDelays()
                                    sendFragmentEvent(SplashFragmentEvent.AppUpdateRequire)
                                } else {
                                    withContext(Dispatchers.Main) {
                                        UserManager.observeUser()
                                    }
                                }
                                cancel()
                            }
                            else -> {}
                        }
                    }
                }
            }

            else -> {
                sendNetworkDialogEvent()
            }
        }
    }


    private fun startSplashTimeout() {
        splashTimeoutScope.launch {
            delay(SPLASH_TIME_LIMIT)
            isDuringSplashFlow = false
            sendFragmentEvent(SplashFragmentEvent.WeakNetwork)
        }
    }

    fun doWhenUserDataReceived() {
        // Proceeds only at stage 1: calls before the version check (stage 0) or after data was
        // already handled (stage 2) return, so managers start and navigation happens once.
        if (viewModelState.stage == ViewModelState.INIT_STATE.stage || viewModelState.stage > ViewModelState.VERSION_UPDATE_CHECKED_STATE.stage) {
            SnappLog.log("SplashViewModel-> doWhenUserDataReceived: BUG FIX!!, viewModelState: $viewModelState")
            return
        }
        viewModelState = ViewModelState.USER_DATA_RECEIVED_STATE
        SnappLog.log("SplashViewModel-> doWhenUserDataReceived, viewModelState: $viewModelState")

        initManagersData()

        // Example: data arriving after 1200 ms waits another 1800 ms, while data arriving at 3500
        // ms navigates at once.
        if (calcTotalSplashTime() >= SPLASH_MIN_DELAY) {
            openTheRightActivity()
        } else {
            continueWithRemainingSplashSuspend()
        }
    }

    private fun initManagersData() {
        StripeManager.initSession(application)
        QuickbloxManager.doLoginFlow(false)
    }

    private fun continueWithRemainingSplashSuspend() {
        // Always positive here, because the caller checked that the elapsed time is below
        // SPLASH_MIN_DELAY.
        val remainingSplashTime = SPLASH_MIN_DELAY - calcTotalSplashTime()
        splashScope.launch {
            delay(remainingSplashTime)
            openTheRightActivity()
        }
    }

    internal fun openTheRightActivity() {
        // Valid user data leads to the main screen; anything else leads to the tutorial.
        val isUserResponseValid = UserManager.isDataValid
        SnappLog.log("SplashViewModel-> openTheRightActivity->  isUserResponseValid: $isUserResponseValid")

        when (isUserResponseValid) {
            true -> {
                sendFragmentEvent(SplashFragmentEvent.StartMainActivity)
            }

            else -> {
                sendFragmentEvent(SplashFragmentEvent.StartTutorialActivity)
            }
        }
    }

    private fun calcTotalSplashTime(): Long {
        return System.currentTimeMillis() - splashStartTime
    }

    internal fun sendNetworkDialogEvent() {
        sendFragmentEvent(SplashFragmentEvent.NoNetwork)
    }

    /**
     * stage values are compared numerically in doWhenUserDataReceived.
     */
    enum class ViewModelState(val stage: Int) {
        INIT_STATE(0),
        VERSION_UPDATE_CHECKED_STATE(1),
        USER_DATA_RECEIVED_STATE(2)
    }

    sealed class SplashFragmentEvent {
        data class EnableChatSendButton(val isEnabled: Boolean) : SplashFragmentEvent()
        object NoNetwork : SplashFragmentEvent()
        object WeakNetwork : SplashFragmentEvent()
        object AppUpdateRequire : SplashFragmentEvent()
        object StartTutorialActivity : SplashFragmentEvent()
        object StartMainActivity : SplashFragmentEvent()
        object LogoutAfterMajorBug : SplashFragmentEvent()
    }

    internal fun sendFragmentEvent(event: SplashFragmentEvent) {
        // Sending in a new coroutine keeps callers from suspending while the channel waits for the
        // fragment to collect.
        viewModelScope.launch {
            _splashEventChannel.send(event)
        }
    }

    /**
     * Clearing the flag lets startSplashFlow run again after this.
     */
    fun cancelSplashDelays() {
        isDuringSplashFlow = false
        splashTimeoutScope.cancel()
        splashScope.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // The timer scopes are not tied to viewModelScope, so they must be cancelled here to stop
        // them outliving the ViewModel.
        cancelSplashDelays()
    }
}
