/*
 * Shows the first, welcome step of the become-skiller flow. Its layout is only inflated here, and
 * the one behaviour is reacting to the shared view model's next event by moving to the
 * choose-offers screen.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerWelcomeBinding
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerWelcomeFragment : Hilt_BecomeSkillerWelcomeFragment() {

    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private var _binding: FragmentBecomeSkillerWelcomeBinding? = null
    /**
     * Valid only while the view exists; onDestroyView nulls the backing field.
     */
    private val binding get() = _binding!!

    override fun initFragment(v: View) {
    }

    override fun setViewsClickListeners() {
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun onFragmentInitializeReady() {
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentBecomeSkillerWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun subscribeToViewModel() {
        // No form check happens here: each next event navigates straight on and then reports
        // onNavigateNext, even if navController is null.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            navController?.navigate(R.id.action_nav_bs_welcome_to_becomeSkillerChooseOffersFragment)
            becomeSkillerViewModel.onNavigateNext()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment does not hold the destroyed view.
        _binding = null
    }
}
