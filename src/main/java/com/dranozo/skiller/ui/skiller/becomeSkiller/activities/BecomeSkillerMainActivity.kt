/*
 * Drives the become-skiller form: a nav host shows the pages, and a horizontal indicator list
 * tracks the current page. Next is routed to the shared view model, and its events come back
 * through subscribeToViewModel to move the indicator, change the page count or send the form. Back
 * pops the nav host and moves the indicator back one step, except on the welcome page, where it
 * asks before leaving. indicatorPosition and the adapter's item count together decide the back
 * button state and the Next label.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityBecomeSkillerMainBinding
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.ui.adapters.IndicatorAdapter
import com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerWelcomeFragment
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel.BecomeSkillerEvent
import com.dranozo.skiller.viewModels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class BecomeSkillerMainActivity : Hilt_BecomeSkillerMainActivity() {
    private lateinit var binding: ActivityBecomeSkillerMainBinding
    private lateinit var indicatorAdapter: IndicatorAdapter
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    /**
     * Zero-based index of the page the indicator shows; only moveToNextPage and moveToPreviousPage
     * change it.
     */
    private var indicatorPosition = 0
    private val mainViewModel: MainViewModel by viewModels()

//region ================= Init =================

    override fun setRootView(): View {
        binding = ActivityBecomeSkillerMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun beforeInit() {
        becomeSkillerViewModel.apply {
            // The flow type is set on the shared view model here, in beforeInit, separate from the
            // later hooks that wire clicks and subscribe to its events.
            setFlowType(BecomeSkillerViewModel.EFlowType.FLOW_TYPE_BECOME_SKILLER)
        }
    }

    override fun setDefaultViewsBehaviour() {
        // Back starts disabled because the first page has nothing before it; moveToNextPage
        // enables it and moveToPreviousPage disables it again on reaching index 0.
        setDisableBackButton()
    }

    private fun setDisableBackButton(){
        binding.tvBack.isEnabled = false
        binding.tvBack.alpha = 0.4f
    }

    private fun setEnableBackButton(){
        binding.tvBack.isEnabled = true
        binding.tvBack.alpha = 1f
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            showExitDialog()
        }

        binding.tvNext.setOnClickListener {
            // Next does not change pages itself; the view model answers with NavigateNext, which
            // is handled in subscribeToViewModel.
            becomeSkillerViewModel.onNextClicked()
        }

        binding.tvBack.setOnClickListener {
            // Routed through onBackPressed so the on-screen button gets the same welcome-page
            // check as the system back.
            onBackPressed()
        }
    }

    override fun afterInit() {
        if (!CategoriesManager.isDataValid()){
            // Categories are requested only when CategoriesManager reports its data as not valid,
            // so reopening the flow reuses what is already loaded.
            mainViewModel.getCategories()
        }
        initIndicatorRecyclerView()
        initNavController()
    }

    private fun initNavController() {
        // The cast assumes the view with this id hosts a NavHostFragment; anything else throws a
        // ClassCastException.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    private fun initIndicatorRecyclerView() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewIndicator.layoutManager = manager
        binding.recyclerViewIndicator.setHasFixedSize(true)

        // One page less for each offer that is off, as updateAdapterCount removes it.
        indicatorAdapter = IndicatorAdapter(this, TOTAL_NUMBERS_OF_PAGES - listOf(BecomeSkillerManager.isOfferCalls, BecomeSkillerManager.isOfferContent).count { !it })
        binding.recyclerViewIndicator.adapter = indicatorAdapter
    }

    private fun updateAdapter(){
        indicatorAdapter.updateData(indicatorPosition)
    }

    companion object{
        private const val TAG = "BecomeSkillerMainTag"
        const val TOTAL_NUMBERS_OF_PAGES = 15
    }

//endregion ================= Init =================

//region ================= Callbacks =================
    override fun subscribeToViewModel() {
        // Collection runs only while the activity is at least STARTED; it is cancelled on stop and
        // restarts on the next start.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            becomeSkillerViewModel.apply {
                becomeSkillerSharedChannel.collect { event ->
                    when(event){
                        is BecomeSkillerEvent.OfferCalls ->{
                            // Each offer answer moves the page count by exactly one, so the Done
                            // label follows the new last index.
                            updateAdapterCount(event.isOfferingCalls)
                        }
                        is BecomeSkillerEvent.OfferContent ->{
                            updateAdapterCount(event.isOfferingContent)
                        }
                        BecomeSkillerEvent.NavigateNext ->{
                            moveToNextPage()
                        }
                        BecomeSkillerEvent.FormCompleted ->{
                            // sendData to server
                            sendDataToServerFlow(true)
                        }
                        else ->{}
                    }
                }
            }
        } }
    }

    fun updateAdapterCount(isOffering: Boolean){
        if (isOffering){
            // With 14 pages, true gives 15 and false gives 13; the count is not capped at
            // TOTAL_NUMBERS_OF_PAGES.
            indicatorAdapter.updateCount(indicatorAdapter.itemCount + 1)
        }
        else{
            indicatorAdapter.updateCount(indicatorAdapter.itemCount - 1)
        }
    }

    /**
     * Updates only the indicator, the back button and the label; this method makes no
     * navController call.
     */
    fun moveToNextPage(){
        setEnableBackButton()
        indicatorPosition++
        updateAdapter()
        setActionButtonBehaviour()
    }

    private fun moveToPreviousPage(){
        // At index 0 nothing changes except the label refresh below.
        if (indicatorPosition > 0){
            indicatorPosition--
            updateAdapter()
            if (indicatorPosition == 0)
                setDisableBackButton()
        }
        setActionButtonBehaviour()
    }

    private fun setActionButtonBehaviour(){
        if (isLastPage())
            binding.tvNext.setText(getString(R.string.done))
        else
            binding.tvNext.setText(getString(R.string.next))
    }

    private fun isLastPage(): Boolean{
        // The indices follow the indicator's pages: with 15 pages they run 0..14, so index 14 shows "Done".
        return indicatorPosition >= indicatorAdapter.itemCount - 1
    }

    override fun onBackPressed() {
        // on the welcome page ask before leaving the flow,
        // otherwise go back one page
        val fragment = navHostFragment.childFragmentManager.fragments[0]
        if (fragment is BecomeSkillerWelcomeFragment) {
            showExitDialog()
        } else {
            // The indicator steps back first, then the nav stack pops, keeping both on the same
            // page.
            moveToPreviousPage()
            navController.popBackStack()
        }
    }
//endregion ================= Callbacks =================
}
