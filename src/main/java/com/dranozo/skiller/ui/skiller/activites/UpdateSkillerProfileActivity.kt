/*
 * Runs a multi-page form for updating a skiller profile. It fills the shared form data from the
 * user manager and puts the view model into update mode. A Next tap goes to the view model, which
 * answers with NavigateNext (advance the page indicator) or FormCompleted (send the data to the
 * server). indicatorPosition moves with the navigation back stack: Back lowers it by one and pops
 * one destination, unless the user-name fragment is showing, which opens the exit dialog instead.
 * Back is disabled at position 0, and the Next label reads "done" on the last of ten pages.
 */
package com.dranozo.skiller.ui.skiller.activites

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
import com.dranozo.skiller.databinding.ActivityUpdateSkillerProfileBinding
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.ui.adapters.IndicatorAdapter
import com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerUserNameFragment
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import com.dranozo.skiller.viewModels.MainViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class UpdateSkillerProfileActivity : Hilt_UpdateSkillerProfileActivity() {

    companion object {
        private val TAG = "BecomeSkillerMainTag"
        /**
         * Number of indicator dots. With 10 pages the last index is 9, so isLastPage turns true
         * when indicatorPosition reaches 9.
         */
        private val TOTAL_NUMBERS_OF_PAGES = 10
    }

    private lateinit var binding: ActivityUpdateSkillerProfileBinding
    private lateinit var indicatorAdapter: IndicatorAdapter
    /**
     * Index of the current page in the indicator. Only moveToNextPage and moveToPreviousPage
     * change it, and it must match the fragment on screen.
     */
    private var indicatorPosition = 0
    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    private val mainViewModel: MainViewModel by viewModels()

    override fun setRootView(): View {
        binding = ActivityUpdateSkillerProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        BecomeSkillerManager.setBecomeSkillerDataFromUserManager()
        becomeSkillerViewModel.setFlowType(BecomeSkillerViewModel.EFlowType.FLOW_TYPE_UPDATE_SKILLER_PROFILE)
    }

    override fun initViews() {
    }

    override fun setDefaultViewsBehaviour() {
        this.setDisableBackButton()
    }

    private fun setDisableBackButton() {
        binding.tvBack.isEnabled = false
        binding.tvBack.alpha = 0.4f
    }

    private fun setEnableBackButton() {
        binding.tvBack.isEnabled = true
        binding.tvBack.alpha = 1f
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            showExitDialog()
        }

        binding.tvNext.setOnClickListener {
            becomeSkillerViewModel.onNextClicked()
        }

        binding.tvBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun isLastPage(): Boolean {
        // Uses >= so any position at or past the last index counts as the last page.
        return indicatorPosition >= TOTAL_NUMBERS_OF_PAGES - 1
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun afterInit() {
        // Categories are fetched only when the cached ones are not valid.
        if(!CategoriesManager.isDataValid()){
            mainViewModel.getCategories()
        }

        initIndicatorRecyclerView()
        initNavController()
    }

    private fun initNavController(){
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment;
        navController = navHostFragment.navController
    }

    private fun initIndicatorRecyclerView() {
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewIndicator.layoutManager = layoutManager
        binding.recyclerViewIndicator.setHasFixedSize(true)
        indicatorAdapter = IndicatorAdapter(this, TOTAL_NUMBERS_OF_PAGES)
        binding.recyclerViewIndicator.adapter = indicatorAdapter

    }

    private fun updateAdapter() {
        indicatorAdapter.updateData(indicatorPosition)
    }

    override fun subscribeToViewModel() {
        // repeatOnLifecycle stops collecting when the activity drops below STARTED and starts
        // again when it returns, so events are not handled while the activity is stopped.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
            becomeSkillerViewModel.becomeSkillerSharedChannel.collect { event ->
                when (event) {
                    is BecomeSkillerViewModel.BecomeSkillerEvent.NavigateNext -> {
                        moveToNextPage()
                    }

                    is BecomeSkillerViewModel.BecomeSkillerEvent.FormCompleted -> {
                        becomeSkillerViewModel.sendDataToServerFlow(true)
                    }
                    else -> {}
                }
            }
        } }
    }

    internal fun moveToNextPage() {
        // Back is enabled on every forward step, because any page after the first can go back.
        setEnableBackButton()
        indicatorPosition++
        updateAdapter()
        setActionButtonBehaviour()
    }

    private fun setActionButtonBehaviour() {
        if (this.isLastPage())
            binding.tvNext.setText(getString(R.string.done))
        else
            binding.tvNext.setText(getString(R.string.next))
    }

    private fun moveToPreviousPage() {
        // At position 0 nothing changes. For example, from position 1 the position becomes 0, Back
        // is disabled, and the label reads "next".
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
        // Treats the first child fragment of the nav host as the page on screen.
        val currentFragment = navHostFragment.childFragmentManager.fragments[0]
        if (currentFragment is BecomeSkillerUserNameFragment) {
            showExitDialog()
        } else {
            // The indicator steps back before the pop, so the indicator and the back stack each
            // move back by one.
            moveToPreviousPage()
            navController.popBackStack()
        }
    }
}
