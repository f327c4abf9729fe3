/*
 * Lets the user choose which offer types to provide, then routes Next to the matching price
 * screen. Direct messages are shown as permanently on and cannot be toggled. The calls and content
 * switches start from BecomeSkillerManager's flags and report changes through
 * BecomeSkillerViewModel. When the shared onNextClicked event fires, the destination is read from
 * BecomeSkillerManager's flags: calls take priority over content, and DM prices are the fallback.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.CustomSwitchBoxView
import com.dranozo.skiller.databinding.FragmentBecomeSkillerChooseOffersBinding
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerChooseOffersFragment : Hilt_BecomeSkillerChooseOffersFragment() {

    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private var _binding: FragmentBecomeSkillerChooseOffersBinding? = null
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerChooseOffersBinding.inflate(inflater, container, false)


        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {
    }

    override fun onFragmentInitializeReady() {

        binding.apply {
            /**
             * DM (always toggled)
             */
            twsbDm.getSwitchBox().apply {
                // Forced on and then disabled, so the user cannot turn the DM option off; its
                // callback is empty.
                changeMode(true)
                setEnabledMode(false)
                setCallback(object : CustomSwitchBoxView.ICustomCheckBoxListener {
                    override fun setChecked(isChecked: Boolean) {
                    }
                })
            }

            /**
             * Offer Calls
             */
            twsbCalls.getSwitchBox().apply {
                // The starting state comes from the manager, so the switch reflects the stored
                // choice.
                changeMode(BecomeSkillerManager.isOfferCalls)
                setCallback(object : CustomSwitchBoxView.ICustomCheckBoxListener {
                    override fun setChecked(isChecked: Boolean) {
                        // Changes go through the view model rather than being written here to
                        // BecomeSkillerManager.
                        becomeSkillerViewModel.setOfferCalls(isChecked)
                    }
                })
            }

            /**
             * Offer Content
             */
            twsbContent.getSwitchBox().apply {
                changeMode(BecomeSkillerManager.isOfferContent)
                setCallback(object : CustomSwitchBoxView.ICustomCheckBoxListener {
                    override fun setChecked(isChecked: Boolean) {
                        becomeSkillerViewModel.setOfferContent(isChecked)
                    }
                })
            }
        }
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
        // Observed with viewLifecycleOwner, so the observer is removed when this view is
        // destroyed.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            // Exactly one price screen opens. Calls on goes to call prices whatever content is set
            // to; calls off with content on goes to content prices; both off goes to DM prices.
            if (BecomeSkillerManager.isOfferCalls) {
                navController?.navigate(R.id.action_from_choose_offers_to_set_call_prices)
            } else if (BecomeSkillerManager.isOfferContent) {
                navController?.navigate(R.id.action_from_choose_offers_to_set_content_prices)
            } else {
                navController?.navigate(R.id.action_from_choose_offers_to_set_dms_prices)
            }

            // Runs after every branch, since each branch navigates.
            becomeSkillerViewModel.onNavigateNext()
        }
    }

    override fun subscribeToViewModel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding; any access through binding after this throws.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
