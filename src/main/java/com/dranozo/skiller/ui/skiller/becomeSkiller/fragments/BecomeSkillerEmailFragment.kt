/*
 * Provides a become-skiller step that only inflates its layout through view binding and drops the
 * binding when the view is destroyed. Every base-class hook it overrides is empty, so it reads no
 * arguments, observes nothing and saves nothing.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.databinding.FragmentFeedBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerEmailFragment : Hilt_BecomeSkillerEmailFragment() {

    private var _binding: FragmentFeedBinding? = null
    private val binding get() = _binding!!

    override fun getBundle(bundle: Bundle?) {

    }

    override fun initFragment(v: View) {

    }

    override fun subscribeToViewModel() {

    }

    override fun setDefaultViewsBehavior() {

    }

    override fun setViewsClickListeners() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the view hierarchy; binding throws if it is used
        // afterwards.
        _binding = null
    }

    override fun onFragmentInitializeReady() {

    }

}
