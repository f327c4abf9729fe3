/*
 * Runs the price-update flow as a paged wizard, with a nav host showing the pages and a horizontal
 * indicator strip tracking the current page. Events from becomeSkillerViewModel drive it: offer
 * toggles grow or shrink the indicator count, NavigateNext advances the page index, and
 * FormCompleted asks skillerPricesViewModel to send the prices. A second collector handles the
 * send result, closing the activity on success, showing a dialog on real failures and blocking the
 * UI while loading. indicatorPosition is the shared state that the next and back paths keep in
 * step with the indicator, the back button and the action label.
 */
package com.dranozo.skiller.ui.skiller.activites

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivitySkillerUpdatePriceBinding
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.ui.adapters.IndicatorAdapter
import com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerChooseOffersFragment
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import com.dranozo.skiller.viewModels.SkillerPricesViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class SkillerPricesActivity : Hilt_SkillerPricesActivity() {
    companion object {
        private const val TAG = "SkillerPricesActivity"
        /**
         * Example: with calls on and content off, the indicator starts at 4 - 1 = 3 pages.
         */
        private const val TOTAL_NUMBERS_OF_PAGES = 4
    }

    private lateinit var binding: ActivitySkillerUpdatePriceBinding
    private val skillerPricesViewModel by viewModels<SkillerPricesViewModel>()
    private lateinit var indicatorAdapter: IndicatorAdapter
    /**
     * Zero-based index of the page shown. Only moveToNextPage and moveToPreviousPage change it,
     * and nothing resets it.
     */
    private var indicatorPosition = 0
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController

    override fun setRootView(): View {
        binding = ActivitySkillerUpdatePriceBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) = Unit

    override fun beforeInit() {
        BecomeSkillerManager.setBecomeSkillerDataFromUserManager()
        becomeSkillerViewModel.setFlowType(BecomeSkillerViewModel.EFlowType.FLOW_TYPE_UPDATE_PRICES)
    }

    override fun initViews() = Unit

    override fun setDefaultViewsBehaviour() {
        // Back starts disabled because the position starts at 0. moveToNextPage enables it, and
        // moveToPreviousPage disables it again on reaching 0.
        setDisableBackButton()
    }

    private fun setDisableBackButton() {
        binding.tvBack.isEnabled = false
        binding.tvBack.alpha = 0.4f
    }

    private fun setEnableBackButton() {
        binding.tvBack.isEnabled = true
        binding.tvBack.alpha = 1f
    }

    /**
     * Positions count from zero and follow the indicator's pages, so with 4 pages the last one is at position 3.
     */
    private fun isLastPage() = indicatorPosition >= (indicatorAdapter.itemCount - 1)

    /**
     * Sets the lateinit indicatorAdapter, navHostFragment and navController. isLastPage,
     * updateAdapterCount and onBackPressed read them, so these must not run before this.
     */
    override fun afterInit() {
        initIndicatorRecyclerView()
        initNavController()
    }

    private fun initNavController() {
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    override fun setViewsClickListener() {
        // imgBack always asks to leave, while tvBack goes through onBackPressed and steps back one
        // page unless the offers page is shown.
        binding.imgBack.setOnClickListener {
            showExitDialog()
        }
        binding.tvNext.setOnClickListener {
            // The page does not change here. The view model answers with NavigateNext or
            // FormCompleted, which subscribeToViewModel handles.
            becomeSkillerViewModel.onNextClicked()
        }
        binding.tvBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initIndicatorRecyclerView() {
        binding.recyclerViewIndicator.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewIndicator.setHasFixedSize(true)
        // One page less for each offer that is off, as updateAdapterCount removes it.
        indicatorAdapter = IndicatorAdapter(this, TOTAL_NUMBERS_OF_PAGES - listOf(BecomeSkillerManager.isOfferCalls, BecomeSkillerManager.isOfferContent).count { !it })
        binding.recyclerViewIndicator.adapter = indicatorAdapter
    }

    private fun updateAdapter() {
        indicatorAdapter.updateData(indicatorPosition)
    }

    override fun subscribeToViewModel() {
        // repeatOnLifecycle collects only while the activity is started, cancels on stop and
        // starts a fresh collection on each start.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            becomeSkillerViewModel.becomeSkillerSharedChannel.collect { event ->
                when (event) {
                    is BecomeSkillerViewModel.BecomeSkillerEvent.OfferCalls -> {
                        updateAdapterCount(event.isOfferingCalls)
                    }
                    is BecomeSkillerViewModel.BecomeSkillerEvent.OfferContent -> {
                        updateAdapterCount(event.isOfferingContent)
                    }
                    BecomeSkillerViewModel.BecomeSkillerEvent.NavigateNext -> {
                        moveToNextPage()
                    }
                    BecomeSkillerViewModel.BecomeSkillerEvent.FormCompleted -> {
                        skillerPricesViewModel.sendUpdatePricesToServerFlow(true)
                    }
                    else -> Unit
                }
            }
        } }

        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            skillerPricesViewModel.updatePricesFlow.collect { result ->
                SnappLog.log("${TAG}-> skillerPricesViewModel-> result: $result")

                when (result) {
                    is ResultItem.Success -> {
                        // The update succeeded, so the UI is restored and the activity closes.
                        showUI()
                        finish()
                    }
                    is ResultItem.Failure -> {
                        // A status code of -1 marks the idle state, not a real error
                        if (result.statusCode != -1) {
                            showErrorAlertDialog(result.errorMessage, null)
                            showUI()
                        } else {
                            SnappLog.log("${TAG}-> skillerPricesViewModel-> ResultItem.Failure-> IDLE_STATE")
                        }
                    }
                    ResultItem.NetworkError -> {
                        showNetworkDialog(null)
                        showUI()
                    }
                    is ResultItem.Loading -> {
                        // The UI stays blocked until a success, a failure with a real status code
                        // or a network error calls showUI. An idle failure leaves it as it is.
                        blockUiForever()
                    }
                    ResultItem.Idle -> Unit
                }
            }
        } }
    }

    /**
     * Each event shifts the count by exactly one, whatever the current value. Example: 3 pages and
     * calls turned on gives 4. Two true events in a row add two.
     */
    fun updateAdapterCount(isOffering: Boolean) {
        if (isOffering) {
            indicatorAdapter.updateCount(indicatorAdapter.itemCount.plus(1))
        } else {
            indicatorAdapter.updateCount(indicatorAdapter.itemCount.minus(1))
        }
    }

    /**
     * Example: from position 2 of 4 pages, the position moves to 3, isLastPage holds, and Next
     * reads done.
     */
    fun moveToNextPage() {
        setEnableBackButton()
        indicatorPosition++
        updateAdapter()
        setActionButtonBehaviour()
    }

    private fun setActionButtonBehaviour() {
        if(isLastPage()){
            binding.tvNext.setText(getString(R.string.done))
        } else {
            binding.tvNext.setText(getString(R.string.next))
        }
    }

    /**
     * Does nothing at position 0. Example: going from 1 to 0 updates the indicator and disables
     * back again.
     */
    private fun moveToPreviousPage() {
        if (indicatorPosition > 0) {
            indicatorPosition--
            updateAdapter()
            if (indicatorPosition == 0) {
                setDisableBackButton()
            }
            setActionButtonBehaviour()
        }
    }

    override fun onBackPressed() {
        // The nav host's first child fragment is taken as the page on screen. On the first page,
        // choosing offers, back asks to leave instead of stepping back.
        val currentFragment = navHostFragment.childFragmentManager.fragments[0]
        if (currentFragment is BecomeSkillerChooseOffersFragment) {
            showExitDialog()
        } else {
            // The index is stepped back before the nav back stack is popped, so the indicator and
            // the label follow the page shown.
            moveToPreviousPage()
            navController.popBackStack()
        }
    }
}
