/*
 * Supplies a common base for the app's screens: onCreate runs a fixed order of abstract hooks that
 * each subclass fills in, from building the root view and reading extras to wiring click listeners
 * and view-model subscriptions. Shared helpers sit on top of that, including a loading overlay
 * driven by API state, non-cancelable alert dialogs, keyboard and system-bar control, and
 * shortcuts that start other screens, some forwarding a push payload under the "pushObjectData"
 * extra. Lifecycle overrides register with EventBus between onStart and onStop unless a subclass
 * opts out, start the chat service on resume, and dismiss the overlay and last dialog on pause and
 * destroy.
 */
package com.dranozo.skiller.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dranozo.skiller.R
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.services.QuickbloxService
import com.dranozo.skiller.ui.activities.splash.SplashActivity
import com.dranozo.skiller.ui.dialogs.LoadingDialogLottie
import com.dranozo.skiller.ui.menu.EditProfileActivity
import com.dranozo.skiller.ui.menu.HelpAboutActivity
import com.dranozo.skiller.ui.menu.MyAccountActivity
import com.dranozo.skiller.ui.menu.favorites.FavoritesActivity
import com.dranozo.skiller.ui.menu.inbox.InboxActivity
import com.dranozo.skiller.ui.menu.subscription.SubscriptionsActivity
import com.dranozo.skiller.ui.menu.wallet.MyWalletActivity
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerMainActivity
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerRequestPendingActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillersPageActivity
import com.dranozo.skiller.utils.GeneralMethods

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses implement seven hooks that onCreate calls in a set order: setRootView, getBundle,
 * beforeInit, initViews, setDefaultViewsBehaviour, afterInit, setViewsClickListener,
 * subscribeToViewModel.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the most recently shown alert so onDestroy can dismiss it; each new dialog replaces
     * it, so only the last one is tracked.
     */
    private var dialog: AlertDialog? = null

    /**
     * Push payload read from the starting intent's "pushObjectData" extra; null when the screen
     * was opened without one. openInboxActivity forwards it.
     */
    protected var pushObject: PushObject? = null

    /**
     * Created in initBaseActivity, which onCreate runs before any hook, so blockUI and showUI must
     * not be called before super.onCreate.
     */
    private lateinit var loadingDialogLottie: LoadingDialogLottie

    /**
     * isNeedExitDelay turns on the press-back-twice exit; isReadyToExit marks that a first press
     * has armed it.
     */
    private var isNeedExitDelay = false
    private var isReadyToExit = false

    protected val isTestingSkiller = false

    /**
     * When true, onStart and onStop skip EventBus registration, leaving it to the subclass.
     */
    protected var isEventBusOverride = false

    /**
     * Cleared by setNoNeedToActivateQuickbloxService to stop onResume from starting the chat
     * service.
     */
    private var isNeedToActivateQuickbloxService = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isNeedExitDelay = false

        // Runs first because it creates the loading dialog and reads the push payload that the
        // hooks below may use.
        initBaseActivity()

        // The content view is set before getBundle and initViews, so those hooks can already look
        // up views.
        setContentView(setRootView())

        // Extras are null when the activity was started without any, so getBundle must accept
        // null.
        getBundle(intent?.extras)

        beforeInit()

        initViews()

        setDefaultViewsBehaviour()

        afterInit()

        setViewsClickListener()

        // Runs last, so API state updates reach views that are already set up and wired.
        subscribeToViewModel()
    }

    private fun initBaseActivity() {
        loadingDialogLottie = LoadingDialogLottie(this)

        //set status bar transparent if api level >= 23
        setStatusBarTransparentColor()

        getBaseActivityIntentExtras()
    }

    /**
     * Get the extras in the intent that started this activity,
     * mostly from push notification;
     */
    protected fun getBaseActivityIntentExtras() {
        // Reads only when extras exist; otherwise pushObject keeps its current value, null on a
        // new instance. A missing key also yields null.
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            pushObject = bundle!!.getParcelable("pushObjectData")
        }
    }

    private fun setStatusBarTransparentColor() {
        // statusBarColor and the light status bar flag need API 23, so older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            // Translucent status must be cleared and system-bar backgrounds enabled for the
            // statusBarColor below to be drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.background_color)
            // Dark icons for the light background; this assignment replaces any other
            // systemUiVisibility flags set before it.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Turns off the system UI alongside the top tool bar
     */
    protected fun hideSystemUI() {
        val decorView: View = window.decorView
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Turns on the system UI
     */
    protected fun showSystemUI() {
        // Keeps the same layout flags but drops the hide flags, so the bars come back while the
        // content stays where it was.
        val decorView: View = window.decorView
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
    }

    /**
     * Receives the starting intent's extras, possibly null; called after setRootView and before
     * beforeInit.
     */
    protected abstract fun getBundle(bundle: Bundle?)

    /**
     * Returns the view handed to setContentView, once per onCreate.
     */
    protected abstract fun setRootView(): View

    protected abstract fun beforeInit()

    protected abstract fun initViews()

    protected abstract fun setDefaultViewsBehaviour()

    protected abstract fun afterInit()

    protected abstract fun setViewsClickListener()

    protected fun nullCheck(str: String?): String {
        return str ?: ""
    }

    /**
     * True for any non-null string of length above zero, including whitespace-only strings.
     */
    protected fun isValidString(str: String?): Boolean {
        return !TextUtils.isEmpty(str)
    }

    protected abstract fun subscribeToViewModel()

    /**
     * Shows the loading overlay while a request runs and hides it otherwise, then shows at most
     * one error dialog, checking in order: network error, a non-empty server message, then a
     * positive error code with a generic text. An error with code 0 or null and no message shows
     * nothing.
     */
    protected fun onApiState(apiState: ApiState, errorCallback: IAlertDialogCallback) {
        if (apiState.isLoading) {
            blockUI()
        } else {
            showUI()
        }
        val apiError = apiState.apiError
        if (apiError != null) {
            when {
                apiError.isNetworkError -> {
                    showErrorAlertDialog(getString(R.string.no_internet), errorCallback)
                }
                !TextUtils.isEmpty(apiError.errorMessage) -> {
                    showErrorAlertDialog(apiError.errorMessage!!, errorCallback)
                }
                (apiError.errorCode ?: 0) > 0 -> {
                    showErrorAlertDialog(getString(R.string.general_server_error), errorCallback)
                }
            }
        }
    }

    fun toast(msg: String?) {
        // Null or empty messages are dropped without showing a toast.
        if (isValidString(msg))
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    fun toastDebug(msg: String?) {
    }

    fun hideKeyboard() {
        // The content view only supplies a window token; hiding by that token works whichever view
        // has focus.
        val view: View? = findViewById(android.R.id.content)
        if (view != null) {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    protected fun openExternalBrowser(url: String) {
        // A main selector with the browser category hands the URL to a browser app rather than to
        // any app that can view the link.
        val selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
        selectorIntent.data = Uri.parse(url)
        startActivity(selectorIntent)
    }

    /**
     * This method will make the app close when the back button is double pressed.
     *
     *
     * It will only work if there are no fragments in the hosted activity backstack.
     * In case there are, the first back button press will pop the topmost fragment and after
     * the backstack is empty, the double back press will function.
     */
    protected open fun setNeedExitDelay() {
        isNeedExitDelay = true
    }

    open fun blockUI() {
        loadingDialogLottie.show()
    }

    open fun blockUiForever() {
        loadingDialogLottie.showForever()
    }

    open fun showUI() {
        // Dismisses the overlay from either show mode; onPause, onDestroy and onApiState also call
        // it.
        loadingDialogLottie.dismiss()
    }

    fun showErrorAlertDialog(message: String?, callback: IAlertDialogCallback?) {
        val title = getString(R.string.dialog_error_title)
        // A null or empty message falls back to the default error text; the dialog gets no
        // negative button.
        val msg: String = if (TextUtils.isEmpty(message))
            getString(R.string.dialog_error_default_message)
        else
            message!!
        val btnText = getString(R.string.dialog_error_action_button)

        showSimpleAlertDialog(title, msg, btnText, null, callback)
    }

    protected fun showSuccessAlertDialog(title: String?, message: String?, callback: IAlertDialogCallback?) {
        // An empty title becomes null so showSimpleAlertDialog leaves the title out.
        val tit: String? = if (TextUtils.isEmpty(title))
            null
        else
            title
        val msg: String = if (TextUtils.isEmpty(message)) {
            getString(R.string.dialog_success_default_message)
        } else {
            message!!
        }
        // Reuses the error dialog's button text.
        val btnText = getString(R.string.dialog_error_action_button)
        showSimpleAlertDialog(tit, msg, btnText, null, callback)
    }

    /**
     * Each part is added only when its text is non-empty, so with no actionButton and no
     * negativeButton the dialog has no buttons. Both button handlers call the callback first and
     * then dismiss.
     */
    protected fun showSimpleAlertDialog(title: String?
                                        , message: String?
                                        , actionButton: String?
                                        , negativeButton: String? = null
                                        , callback: IAlertDialogCallback?) {
        val dialogBuilder = AlertDialog.Builder(this@BaseActivity)

        if (!TextUtils.isEmpty(title))
            dialogBuilder.setTitle(title)
        if (!TextUtils.isEmpty(message))
            dialogBuilder.setMessage(message)

        if (!TextUtils.isEmpty(actionButton))
            dialogBuilder.setPositiveButton(actionButton) { dialog, _ ->
                callback?.onActionButtonClick()
                dialog.dismiss()
            }
        if (!TextUtils.isEmpty(negativeButton))
            dialogBuilder.setNegativeButton(negativeButton) { dialog, _ ->
                callback?.oNegativeButtonClick()
                dialog.dismiss()
            }

        // Nothing is shown on a finishing or destroyed activity, and in that case the callback is
        // never invoked.
        if (!isFinishing && !isDestroyed) {
            dialog = dialogBuilder.create()
            // An AlertDialog creates its buttons only when shown, so the coloring below must come
            // after show().
            dialog!!.show()
            // With cancel and outside taps disabled, only a button press closes the dialog.
            dialog!!.setCancelable(false)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)!!.setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.clear_blue))
            dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)!!.setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.mushroom))
            dialog!!.getButton(AlertDialog.BUTTON_NEUTRAL)!!.setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.mushroom))
        }
    }

    /**
     * The action button goes to the caller's callback, while the negative button closes the app
     * through exitApplication instead of reaching the caller.
     */
    fun showNetworkDialog(callback: INoNetworkCallback?) {
        val title = getString(R.string.dialog_no_network_title)
        val message = getString(R.string.dialog_no_network_message)
        val actionButton = getString(R.string.dialog_no_network_action_button)
        val negativeButton = getString(R.string.dialog_no_network_negative_button)
        showSimpleAlertDialog(title, message, actionButton, negativeButton, object :
                IAlertDialogCallback {
            override fun onActionButtonClick() {
                callback?.onActionButtonClick()
            }

            override fun oNegativeButtonClick() {
                exitApplication()
            }
        })
    }

    /*
    **************************************** activity shortcuts *****************************************************
     */

    protected fun exitApplication() {
        // NEW_TASK with CLEAR_TASK starts ExitAppActivity in a cleared task, removing the app's
        // other activities from it.
        val exitAppIntent = Intent(this, ExitAppActivity::class.java)
        exitAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(exitAppIntent)
    }

    /**
     * Restarts the flow at LaunchActivity in a cleared task, forwarding the push payload, and
     * finishes this screen.
     */
    protected fun startLaunchActivity(pushObject: PushObject?) {
        val intent = Intent(this, LaunchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The cast selects the Parcelable overload of putExtra; a null payload is stored as a null
        // extra.
        intent.putExtra("pushObjectData", pushObject as Parcelable?)
        startActivity(intent)
        finish()
    }

    protected fun startSplashActivity(pushObject: PushObject?) {
        // Same flow as startLaunchActivity, with SplashActivity as the target.
        val intent = Intent(this, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("pushObjectData", pushObject as Parcelable?)
        startActivity(intent)
        finish()
    }

    protected fun openEditProfileActivity() {
        val intent = Intent(this, EditProfileActivity::class.java)
        startActivity(intent)
    }

    protected fun openInboxActivity() {
        val intent = Intent(this, InboxActivity::class.java)
        // Forwards this screen's push payload, null if it has none.
        intent.putExtra("pushObjectData", pushObject as Parcelable?)
        startActivity(intent)
    }

    protected fun openMyAccountActivity() {
        val intent = Intent(this, MyAccountActivity::class.java)
        startActivity(intent)
    }

    protected fun openFavoritesActivity() {
        val intent = Intent(this, FavoritesActivity::class.java)
        startActivity(intent)
    }

    protected fun openSubscriptionsActivity() {
        val intent = Intent(this, SubscriptionsActivity::class.java)
        startActivity(intent)
    }

    protected fun openMyWalletActivity() {
        val intent = Intent(this, MyWalletActivity::class.java)
        startActivity(intent)
    }

    protected fun openHelpAboutActivity() {
        val intent = Intent(this, HelpAboutActivity::class.java)
        startActivity(intent)
    }

    protected fun openBecomeSkillerActivity() {
        // Existing skillers are left where they are. Any approval status other than NOT_APPROVED
        // opens the main flow, and NOT_APPROVED opens the pending-request screen.
        if (UserManager.isSkiller) return
        if (UserManager.approvalstatus != UserManager.EApprovalStatusType.NOT_APPROVED.status) {
            val intent = Intent(this, BecomeSkillerMainActivity::class.java)
            startActivity(intent)
            return
        }
        val intent = Intent(this, BecomeSkillerRequestPendingActivity::class.java)
        startActivity(intent)
    }

    protected fun openSkillerPageActivity(userResponse: UserResponse?) {
        val intent = Intent(this, SkillersPageActivity::class.java)
        // The user is passed under the "userItem" extra and may be null.
        intent.putExtra("userItem", userResponse as Parcelable?)
        startActivity(intent)
    }

    /**
     * Shows the Play services error dialog when the user can resolve the problem; otherwise it
     * logs and finishes this activity.
     */
    private fun checkPlayServicesAvailable() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_REQUEST_CODE)
                        .show()
            } else {
                Log.i(TAG, "This device is not supported.")
                finish()
            }
        }
    }

    /*
    **************************************** dialogs shortcuts *****************************************************
     */

    fun showDuringCallErrorDialog(user: UserResponse?, callback: IAlertDialogCallback?) {
        val title = getString(R.string.during_a_call_dialog_error_title)
        // Falls back to "User" when the user or the name is null.
        val fullName: String = user?.fullName ?: "User"
        val message = getString(R.string.during_a_call_dialog_error_message_place_holder, fullName)
        val btnText = getString(R.string.dialog_error_action_button)
        showSimpleAlertDialog(title, message, btnText, null, callback)
    }

    /*
    **************************************** activity lifecycle methods *****************************************************
     */

    override fun onBackPressed() {
        // The double-press exit applies only when it is enabled and no fragment is on the back
        // stack; otherwise the default back handling pops a fragment or finishes. The first press
        // arms it, and a press while armed ends the task.
        if (isNeedExitDelay && supportFragmentManager.backStackEntryCount == 0) {
            if (isReadyToExit) {
                // finishAndRemoveTask needs API 21; older versions only finish this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask()
                } else {
                    finish()
                }
            } else {
                startExitTimer()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun startExitTimer() {
        Toast.makeText(applicationContext, getString(R.string.press_again_to_exit),
                Toast.LENGTH_SHORT).show()
        // Armed here; the reset lambda is handed to GeneralMethods.customHandler together with
        // EXIT_TIME.
        isReadyToExit = true
        GeneralMethods.customHandler({ isReadyToExit = false }, EXIT_TIME)
    }

    /**
     * Delivered on the main thread only while registered, between onStart and onStop; only a
     * successful chat login triggers onResumeAfterChatLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: QuickbloxService.QuickbloxLoginEvent) {
        if (event is QuickbloxService.QuickbloxLoginEvent.QuickbloxLoginSuccess) {
            onResumeAfterChatLogin()
        }
    }

    /**
     * Empty by default; subclasses override it to act after a chat login.
     */
    open fun onResumeAfterChatLogin() {

    }

    protected fun setNoNeedToActivateQuickbloxService() {
        isNeedToActivateQuickbloxService = false
    }

    override fun onStart() {
        super.onStart()
        // The same flag guards unregistering in onStop, so the flag must not change between the
        // two calls or they no longer pair up.
        if (!isEventBusOverride)
            EventBus.getDefault().register(this)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs only on return from the stopped state, not on first start.
        StripeManager.initIfNeeded(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume unless a subclass has opted out.
        if (isNeedToActivateQuickbloxService)
            QuickbloxService.startService(this)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the loading overlay whenever the screen leaves the foreground.
        showUI()
    }

    override fun onStop() {
        super.onStop()
        if (!isEventBusOverride)
            EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        showUI()
        // Dismisses the last alert so it does not remain attached to the destroyed window.
        dialog?.dismiss()
    }

    /**
     * Only the action button is reported, since showNetworkDialog's negative button exits the app.
     */
    interface INoNetworkCallback {
        fun onActionButtonClick()
    }

    companion object {
        private const val TAG = "BaseActivity"

        /**
         * Request code passed to the Play services error dialog.
         */
        private const val PLAY_SERVICES_REQUEST_CODE = 9000

        /**
         * Time window in milliseconds that is passed with the back-press reset.
         */
        private const val EXIT_TIME = 2000L
        private const val DELAY_HIDE = 300L
    }
}
