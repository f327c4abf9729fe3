/*
 * Runs the main screen: a toolbar, a start-side navigation drawer holding a menu list, and either
 * an online switch or a become-skiller entry, depending on whether UserManager reports a skiller.
 * Setup goes through the base-class hooks: setRootView inflates the binding, initViews pulls views
 * out of it, and the later hooks wire listeners, the menu adapter and the drawer. UserManager's
 * user LiveData drives refreshes of the menu, the skiller-dependent views and the tutorial check,
 * so those views and menuAdapter must exist before it emits. Push data of the chat-message type
 * opens ChatActivity, both at startup and when a new intent arrives.
 */
package com.dranozo.skiller.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.CustomSwitchBoxView
import com.dranozo.skiller.databinding.ActivityMainBinding
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.interfaces.IMenuAdapterCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.MenuObject
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.adapters.MenuAdapter
import com.dranozo.skiller.ui.chat.ChatActivity
import com.dranozo.skiller.ui.skiller.skillerTutorial.SkillerTutorialActivity
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.MainViewModel
import com.dranozo.skiller.viewModels.UserViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    companion object {
        private const val TAG = "MainActivityTag"
    }

    /**
     * Assigned only inside onSupportNavigateUp, so reading it anywhere earlier would throw for an
     * uninitialized lateinit.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding

    private lateinit var toolbar: Toolbar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var recyclerViewMenu: RecyclerView
    private lateinit var menuAdapter: MenuAdapter
    /**
     * Unlike the other views, this is looked up with findViewById, so the layout set by
     * setRootView must contain R.id.skillerOnlineSwitch.
     */
    private lateinit var customOnlineSwitch: CustomSwitchBoxView
    private lateinit var imgToolbarMenuItem: ImageView

    /**
     * Both view models are created lazily on first access and scoped to this activity, so they
     * survive configuration changes.
     */
    private val mainViewModel: MainViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()

    /**
     * Runs the push check again for the newly delivered intent, after getBaseActivityIntentExtras,
     * so a chat push arriving while this activity is reused still opens the chat.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getBaseActivityIntentExtras()
        checkForPushNotificationData()
    }

    override fun setRootView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Must run after setRootView, because every view reference is read from binding.
     */
    override fun beforeInit() {
        getIntentExtras()
    }

    override fun initViews() {
        toolbar = binding.appBar.toolbarLayout.customToolbar
        drawerLayout = binding.drawerLayout
        navigationView = binding.navView
        recyclerViewMenu = binding.recyclerView
        customOnlineSwitch = findViewById(R.id.skillerOnlineSwitch)
    }

    override fun setDefaultViewsBehaviour() {
        setNeedExitDelay()
        setBehaviourBySkillerStatus()
    }

    /**
     * Called at setup and again on every user update, so both branches set both views' visibility
     * explicitly; otherwise a role change would leave a stale view showing.
     */
    private fun setBehaviourBySkillerStatus() {
        if (UserManager.isSkiller) {
            customOnlineSwitch.visibility = View.VISIBLE
            binding.layoutBecomeSkiller.visibility = View.GONE
            customOnlineSwitch.setModeByAvailability()
        } else {
            //user
            customOnlineSwitch.visibility = View.GONE
            binding.layoutBecomeSkiller.visibility = View.VISIBLE
        }
    }

    override fun setViewsClickListener() {
        binding.layoutBecomeSkiller.setOnClickListener {
            closeDrawer()
            openBecomeSkillerActivity()
        }
        // isChecked is the state before this tap, so a checked switch means going offline. The
        // switch's mode is flipped at once, without waiting for the availability request to
        // finish.
        customOnlineSwitch.setOnClickListener {
            if (customOnlineSwitch.isChecked) {
                //Change your mode to off
                userViewModel.changeUserAvailabilityToOffline()
                customOnlineSwitch.setMode(false)
            } else {
                //Change your mode to on
                userViewModel.changeUserAvailabilityToOnline()
                customOnlineSwitch.setMode(true)
            }
        }
    }

    override fun afterInit() {
        initToolbar()
        initRecyclerViewAndSideMenu()
        initNavigationDrawer()
        // Covers a push delivered in the intent that launched the activity; later intents are
        // handled in onNewIntent.
        checkForPushNotificationData()

        // Called last, after menuAdapter is built, because the userLiveData observer calls
        // menuAdapter.notifyDataSetChanged and would throw on an uninitialized lateinit.
        UserManager.observeUser()
    }

    private fun checkForPushNotificationData() {
        if (pushObject != null) {
            // Only TYPE_CHAT_MESSAGE does anything; a null pushObject or any other type is
            // ignored.
            when (pushObject!!.pushType) {
                PushObject.EPushTypes.TYPE_CHAT_MESSAGE -> {
                    ChatActivity.startActivity(this, pushObject)
                }

                else -> {
                }
            }
        }
    }

    override fun subscribeToViewModel() {
        Log.d("UserViewModel", "MainActivity - userViewModel.observeUser()")

        // Each skiller data update triggers a review recalculation, whose result is only logged
        // below.
        UserManager.skillerDataUpdated.observe(this) { value ->
            userViewModel.calcSkillerReviews()
        }

        /////calcReviewResponse
        userViewModel.reviewCalculatorResponse.observe(this) { item ->
            Log.d(TAG, "reviewCalculatorResponse: $item")
        }

        //refresh the menu and skiller state every time the user data changes
        UserManager.userLiveData.observe(this) { response: UserResponse? ->
            SnappLog.log("MainActivity-> UserManager.userLiveData- UserData has change!")
            updateMenuAdapter()
            setBehaviourBySkillerStatus()
            checkIfNeedToSeeSkillerToturial()
        }

        /////fetchAllApprovedSkillers
        mainViewModel.fetchAllApprovedSkillersResponse.observe(this) { item ->
            Log.d(TAG, "subscribeToViewModel: ")
        }

        // Started after its observer is registered. The observer is bound to this activity's
        // lifecycle, so the result is delivered only while the activity is active.
        mainViewModel.fetchAllApprovedSkillers()
    }

    private fun updateMenuAdapter() {
        // The list itself is never rebuilt; every row is rebound so that rows reading user data
        // show the latest values.
        menuAdapter.notifyDataSetChanged()
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)

        toolbar.findViewById<ImageView>(R.id.imgMenu).setOnClickListener { view ->
            openDrawer()
        }
    }

    private fun initRecyclerViewAndSideMenu() {
        //create menuList
        val menuList: ArrayList<MenuObject> = GeneralMethods.createMainMenuList()

        val layoutManager = LinearLayoutManager(this)
        recyclerViewMenu.layoutManager = layoutManager

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerViewMenu.setHasFixedSize(true)

        // Every callback except onMenuIconClick opens a screen and then closes the drawer;
        // onMenuIconClick only closes it.
        menuAdapter = MenuAdapter(this, menuList, object : IMenuAdapterCallback {
            override fun onMenuIconClick() {
                closeDrawer()
            }

            override fun onProfileClick() {
                openEditProfileActivity()
                closeDrawer()
            }

            override fun onInbox() {
                openInboxActivity()
                closeDrawer()
            }

            override fun onMyAccount() {
                openMyAccountActivity()
                closeDrawer()
            }
            override fun onFavorites() {
                openFavoritesActivity()
                closeDrawer()
            }

            override fun onSubscriptions() {
                openSubscriptionsActivity()
                closeDrawer()
            }
            override fun onMyWallet() {
                openMyWalletActivity()
                closeDrawer()
            }
            override fun onHelpAbout() {
                openHelpAboutActivity()
                closeDrawer()
            }
        })

        recyclerViewMenu.adapter = menuAdapter

    }

    private fun initNavigationDrawer() {
        toolbar.setNavigationOnClickListener {
            if (isDrawerOpen()) {
                closeDrawer()
            } else {
                openDrawer()
            }
        }
    }

    private fun isDrawerOpen(): Boolean {
        return drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    private fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    private fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Built on every call, with drawerLayout attached, so navigateUp opens the drawer at a
        // top-level destination instead of popping. If navigateUp returns false, the call falls
        // back to super.
        val navController = findNavController(R.id.nav_host_fragment)
        appBarConfiguration = AppBarConfiguration(navController.graph, drawerLayout)
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    private fun checkIfNeedToSeeSkillerToturial() {
        if (UserManager.isSkiller) {

            // The tutorial check runs both from the user observer and from onResume. Clearing the
            // preference before the launch is scheduled keeps a second call from scheduling a
            // second tutorial screen.
            if (PreferencesHelper.isNeedToShowSkillerTutorial && !UserManager.didSawSkillerTutorial()) {
                PreferencesHelper.setNeedToShowSkillerTutorial(false)
                //open activity and show it
                GeneralMethods.customHandler({
                    val intent = Intent(
                        this,
                        SkillerTutorialActivity::class.java
                    )
                    startActivity(intent)
                }, 1000L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkIfNeedToSeeSkillerToturial()

        // Only the else branch acts: when UserManager.isDataValid is false,
        // startLaunchActivity(null) runs on every resume.
        if (UserManager.isDataValid) {

        } else startLaunchActivity(null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun getIntentExtras() {

    }

    override fun getBundle(bundle: Bundle?) {

    }
}
