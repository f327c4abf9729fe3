/*
 * Lets the user pick one category from a list in the become-skiller flow, and blocks moving on
 * until one is chosen. The list comes from CategoriesManager. Any category already held in
 * BecomeSkillerManager is preselected and scrolled into view when the screen is ready. Tapping a
 * row updates the adapter, the local selectedItem and BecomeSkillerManager.category together. The
 * shared BecomeSkillerViewModel's onNextClicked event triggers validation and navigation to the
 * short-description screen.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentBecomeSkillerCategoryBinding
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.ui.skiller.becomeSkiller.CategoryAdapter
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerCategoryFragment : Hilt_BecomeSkillerCategoryFragment() {
    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    private var _binding: FragmentBecomeSkillerCategoryBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Null until a category is matched or tapped; checkIfFormOk reads this field, not
     * BecomeSkillerManager.category, to decide whether the form is complete.
     */
    private var selectedItem: CategoryItemResponse? = null
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * The manager's list reference is read once, when the fragment object is constructed.
     */
    private var categoriesList = CategoriesManager.categoriesList


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBecomeSkillerCategoryBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun initFragment(v: View) {

    }

    override fun onFragmentInitializeReady() {
        // The adapter must exist before the loop below calls setSelectedItem on it.
        initRecyclerView()

        val category = BecomeSkillerManager.category
        if (category == null) {
            binding.categoryRecyclerView.visibility = View.GONE
        } else {
            binding.categoryRecyclerView.visibility = View.VISIBLE

            // Stays -1 when the stored category is not in the list; selectedItem then stays null,
            // so Next fails validation even though the list is shown.
            var itemPositionInList = -1
            val listSize = categoriesList?.size ?: 0

            var idx = 0
            while (idx < listSize) {
                val curItem = categoriesList?.get(idx)
                // Compares with ==, which uses CategoryItemResponse's equals.
                if (curItem == category) {
                    selectedItem = curItem
                    categoryAdapter.setSelectedItem(selectedItem!!)
                    itemPositionInList = idx
                    break
                }
                idx++
            }

            // Both -1 and 0 are skipped: a match at index 3 scrolls to row 3, while a match at
            // index 0 does not scroll. Posting delays the scroll until after the RecyclerView's
            // pending layout.
            if (itemPositionInList > 0) {
                binding.categoryRecyclerView.post {
                    binding.categoryRecyclerView.smoothScrollToPosition(itemPositionInList)
                }
            }
        }
    }

    private fun initRecyclerView() {
        binding.categoryRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.categoryRecyclerView.setHasFixedSize(true)

        categoryAdapter = CategoryAdapter(
            activity,
            categoriesList,
            object : CategoryAdapter.AdapterCallback {
                // Keeps the adapter highlight, the selectedItem used for validation and the
                // manager value in step with each tap.
                override fun onItemSelected(item: CategoryItemResponse) {
                    categoryAdapter.setSelectedItem(item)
                    selectedItem = item

                    // setting category for next screen
                    BecomeSkillerManager.category = item
                }
            })
        binding.categoryRecyclerView.adapter = categoryAdapter
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun setViewsClickListeners() {
        binding.tvCategory.setOnClickListener {
            // Shows the list again when onFragmentInitializeReady hid it because no category was
            // stored.
            binding.categoryRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun subscribeToViewModel() {
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            // When no category is selected, nothing navigates; only the label turns to the error
            // colour.
            if (checkIfFormOk()) {
                navController?.navigate(R.id.action_from_category_short_description)
                becomeSkillerViewModel.onNavigateNext()
            }
        }
    }

    private fun checkIfFormOk(): Boolean {
        // isTesting skips all validation and always allows navigation.
        if (isTesting) return true

        // Resets to the normal colour first, so an earlier error tint clears once a category has
        // been chosen.
        binding.tvCategory.setTextColor(ContextCompat.getColor(requireActivity(), R.color.mushroom))
        if (selectedItem == null) {
            binding.tvCategory.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.error_color
                )
            )
            return false
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held; binding must not be used
        // after this.
        _binding = null
    }
}
