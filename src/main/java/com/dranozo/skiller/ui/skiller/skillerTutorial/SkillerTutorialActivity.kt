/*
 * Runs a four-page tutorial: a ViewPager2 shows one SkillerTutorialFragment per page, while a
 * horizontal RecyclerView driven by IndicatorAdapter marks the current page with dots.
 * indicatorPosition is the shared state. The Next button advances it and scrolls the pager, and
 * the page-change callback overwrites it on every swipe, which keeps the button, the pager and the
 * dots in step. Pressing Next on the last page records through UserViewModel that the tutorial was
 * seen, then closes the activity. afterInit builds the indicator list before the pager because the
 * pager's callback writes to the indicator adapter.
 */
package com.dranozo.skiller.ui.skiller.skillerTutorial

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.ZoomOutPageTransformer
import com.dranozo.skiller.databinding.ActivitySkillerTutorialBinding
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.ui.adapters.IndicatorAdapter
import com.dranozo.skiller.viewModels.UserViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SkillerTutorialActivity: Hilt_SkillerTutorialActivity() {

    companion object {
        private val TAG = SkillerTutorialActivity::class.java.simpleName
        /**
         * These map pager positions to the content chosen in createFragment.
         * TOTAL_NUMBERS_OF_PAGES sizes both the pager and the indicator list, so the two always
         * have the same count.
         */
        private const val PAGE_ONE = 0
        private const val PAGE_TWO = 1
        private const val PAGE_THREE = 2
        private const val PAGE_FOUR = 3
        private const val TOTAL_NUMBERS_OF_PAGES = 4
    }

    private lateinit var binding: ActivitySkillerTutorialBinding
    private val userViewModel: UserViewModel by viewModels()
    private lateinit var indicatorAdapter: IndicatorAdapter
    /**
     * This is the zero-based index of the shown page, from 0 to 3. It is read by moveToNextPage to
     * choose between advancing and finishing.
     */
    private var indicatorPosition: Int = 0
    private lateinit var viewPager: ViewPager2

    override fun setRootView(): View {
        binding = ActivitySkillerTutorialBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initViews() {
        // The pager is kept in a field so that the navigation methods and the setup in afterInit
        // can reach it directly.
        viewPager = binding.viewPager
    }

    override fun setDefaultViewsBehaviour() {
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.tvNext.setOnClickListener { moveToNextPage() }
    }

    private fun moveToPreviousPage() {
        if(indicatorPosition > 0) {
            indicatorPosition--
            updateAdapter()
            viewPager.setCurrentItem(indicatorPosition, true)
        }
    }

    private fun moveToNextPage() {
        // From index 0, 1 or 2 the index is incremented and the pager scrolls; for example, 2
        // becomes 3. At index 3 the check fails and the else branch ends the tutorial instead.
        if(isNavigationPossible(indicatorPosition)) {
            indicatorPosition++
            updateAdapter()
            // The smooth scroll also fires onPageSelected, which writes the same index back and
            // refreshes the dots a second time.
            viewPager.setCurrentItem(indicatorPosition, true)
        } else if (indicatorPosition == TOTAL_NUMBERS_OF_PAGES -1) {
           // user is on last page: mark the tutorial as seen and close
            userViewModel.setSkillerSawTutorial()
            finish()
        }
    }

    override fun subscribeToViewModel() {
    }

    override fun afterInit() {
        // The indicator adapter must exist before the pager registers its callback, because
        // onPageSelected calls updateAdapter on the lateinit indicatorAdapter.
        initIndicatorRecyclerView()
        initViewPager()
    }


    private fun initViewPager() {
        val pagerAdapter = ScreenSlidePagerAdapter(this)
        viewPager.adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Swipes land here too, so Next continues from the page the user actually sees. For
            // positions 0 to 3, position - 1 is at most 2, which passes isNavigationPossible, so
            // the dots are refreshed on every selection.
            override fun onPageSelected(position: Int) {
                indicatorPosition = position
                if (isNavigationPossible(position - 1)) {
                    updateAdapter()
                }
                super.onPageSelected(position)
            }
        })

         viewPager.setPageTransformer(ZoomOutPageTransformer())
    }

    private fun initIndicatorRecyclerView() {
        // The list is horizontal, and it has a fixed size because the dot count never changes from
        // four.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewIndicator.layoutManager = layoutManager
        binding.recyclerViewIndicator.setHasFixedSize(true)
        indicatorAdapter = IndicatorAdapter(this, TOTAL_NUMBERS_OF_PAGES)
        binding.recyclerViewIndicator.adapter = indicatorAdapter
    }

    private fun updateAdapter() {
        // The adapter receives the current page index so it can mark the matching dot.
        indicatorAdapter.updateData(indicatorPosition)
    }

    /**
     * A [FragmentStateAdapter] that returns a fragment corresponding to
     * one of the four sequential screens of the tutorial
     */
    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = TOTAL_NUMBERS_OF_PAGES

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Page one passes a null tint, so the fragment hides its title dot. The other
                // pages pass a color for it.
                PAGE_ONE -> {
                    SkillerTutorialFragment.newInstance(
                        R.drawable.tutorial_image_one,R.string.skiller_tutorial_one_title, R.string.skiller_tutorial_one_subtitle,
                        null)

                }
                PAGE_TWO -> {
                    SkillerTutorialFragment.newInstance(
                        R.drawable.tutorial_image_two,R.string.skiller_tutorial_two_title, R.string.skiller_tutorial_two_subtitle,
                        R.color.light_moss_green)
                }
                PAGE_THREE -> {
                    SkillerTutorialFragment.newInstance(
                        R.drawable.tutorial_image_three,R.string.skiller_tutorial_three_title, R.string.skiller_tutorial_three_subtitle,
                        R.color.butterscotch)
                }
                PAGE_FOUR -> {
                    SkillerTutorialFragment.newInstance(
                    R.drawable.tutorial_image_four,R.string.skiller_tutorial_four_title, R.string.skiller_tutorial_four_subtitle,
                         R.color.pastel_red)
                }
                else -> SkillerTutorialFragment.newInstance(
                        R.drawable.tutorial_image_one, R.string.skiller_tutorial_one_title, R.string.skiller_tutorial_one_subtitle,
                            R.color.light_moss_green)
            }
         }
    }

    override fun onBackPressed() {
        // do nothing
    }


    private fun showExitDialog() {
        showSimpleAlertDialog(
            getString(R.string.dialog_exit_become_skiller_title),
            getString(R.string.dialog_exit_become_skiller_message),
            getString(R.string.dialog_exit_become_skiller_action_button),
            getString(R.string.dialog_exit_become_skiller_negative_button),
            object : IAlertDialogCallback {
                override fun onActionButtonClick() {
                    finish()
                }

                override fun oNegativeButtonClick() {
                 // do nothing
                }
            })
    }

    /**
     * This returns true for positions 0, 1 and 2, and false for 3, the last index.
     */
    private fun isNavigationPossible(position: Int): Boolean {
        return position < TOTAL_NUMBERS_OF_PAGES -1
    }
}
