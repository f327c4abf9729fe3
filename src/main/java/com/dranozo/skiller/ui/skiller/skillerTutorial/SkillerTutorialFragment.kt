/*
 * Shows one tutorial page. newInstance packs the image, title, subtitle and an optional tint color
 * resource id into the arguments. getBundle reads them back into nullable fields, and
 * onFragmentInitializeReady binds them to the views. The tint key is written only when a color is
 * given, and a missing key is what hides the title's dot.
 */
package com.dranozo.skiller.ui.skiller.skillerTutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.dranozo.skiller.databinding.FragmentSkillerTutorialBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SkillerTutorialFragment : Hilt_SkillerTutorialFragment() {

    private var _binding: FragmentSkillerTutorialBinding? = null
    /**
     * This throws if it is used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private var mainImageRes: Int? = null
    private var titleRes: Int? = null
    private var subtitleRes: Int? = null
    /**
     * It stays null unless the arguments carry the tint key, and null leads to the dot being
     * hidden.
     */
    private var ovalShapeTintColorRes: Int? = null
    /**
     * These argument keys are shared by newInstance and getBundle. As instance properties,
     * newInstance reaches them through the apply receiver of the new fragment.
     */
    private val MAIN_IMAGE_RES = "mainImageRes"
    private val TITLE_RES = "titleRes"
    private val SUB_TITLE_RES = "subtitleRes"
    private val OVAL_SHAPE_TINT_COLOR_RES = "ovalShapeTintColorRes"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSkillerTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
       bundle?.run {
            // getInt falls back to -1 for a missing key, so these three fields become non-null
            // whenever a bundle is given. The tint is read only under containsKey, because a plain
            // getInt would return 0 rather than leaving it null.
            mainImageRes = getInt(MAIN_IMAGE_RES,-1)
           titleRes = getInt(TITLE_RES,-1)
           subtitleRes = getInt(SUB_TITLE_RES,-1)
           if(containsKey(OVAL_SHAPE_TINT_COLOR_RES)) {
               ovalShapeTintColorRes = getInt(OVAL_SHAPE_TINT_COLOR_RES)
           }
       }
    }
    override fun initFragment(v: View) {
        // do nothing
    }

    override fun setDefaultViewsBehavior() {
        // do nothing
    }

    override fun setViewsClickListeners() {
        // do nothing
    }

    override fun subscribeToViewModel() {
        // do nothing
    }

    /**
     * These fields are null only when getBundle received no bundle. In that case the image is left
     * unchanged and both texts are set to null.
     */
    override fun onFragmentInitializeReady() {
        mainImageRes?.let {
            binding.imgMainImage.setImageResource(it)
        }
        binding.tvTitle.setText(titleRes?.let { getString(it) })
        binding.tvSubTitle.text = subtitleRes?.let { getString(it) }
        // When a tint resource is present, the dot takes that color. Otherwise the elvis branch
        // hides the dot, as happens on page one.
        ovalShapeTintColorRes?.let {
            binding.tvTitle.setDotTintColor(it)
        } ?: binding.tvTitle.hideDot()
    }

    companion object {
        fun newInstance(mainImageRes: Int, title: Int, subtitle: Int, @ColorRes ovalShapeTintColorRes: Int?): SkillerTutorialFragment =
            SkillerTutorialFragment().apply {
                arguments = Bundle().apply {
                    putInt(MAIN_IMAGE_RES, mainImageRes)
                    putInt(TITLE_RES, title)
                    putInt(SUB_TITLE_RES, subtitle)
                    // The tint is omitted when null, so the containsKey check in getBundle leaves
                    // ovalShapeTintColorRes null.
                    ovalShapeTintColorRes?.let { putInt(OVAL_SHAPE_TINT_COLOR_RES, it) }
                }
            }
    }

}
