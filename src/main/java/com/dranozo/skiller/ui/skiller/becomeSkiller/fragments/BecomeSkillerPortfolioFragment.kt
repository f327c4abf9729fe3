/*
 * Shows a three-column grid of portfolio images and lets the user add, replace or delete an image
 * by tapping a cell. When the fragment is ready, it loads the list from BecomeSkillerManager and
 * gives it to the adapter once the RecyclerView has a measured width. A tap records the cell's
 * position and item, then opens the image dialog. The dialog callbacks edit the list at that
 * position, write it back to the manager and refresh the adapter. A next click on the shared view
 * model moves on to the tags screen.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.customClasses.GridSpacingItemDecoration
import com.dranozo.skiller.databinding.FragmentBecomeSkillerPortfolioBinding
import com.dranozo.skiller.helpers.DialogHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHandlerHelper
import com.dranozo.skiller.helpers.imageHelper.ImageHelper
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.ui.skiller.becomeSkiller.PortfolioAdapter
import com.dranozo.skiller.ui.skiller.becomeSkiller.pojos.PortfolioObject
import com.dranozo.skiller.viewModels.BecomeSkillerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BecomeSkillerPortfolioFragment:
    Hilt_BecomeSkillerPortfolioFragment(),
    DialogHelper.IImageHelperDialog {

    private var _binding: FragmentBecomeSkillerPortfolioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var recyclerView : RecyclerView

    private lateinit var portfolioAdapter: PortfolioAdapter

    /**
     * Index of the last tapped cell, kept so onFilePathReceived knows where to put the chosen
     * image.
     */
    private var positionOfRowClicked = 0

    private var portfolioImagesList: ArrayList<PortfolioObject> = arrayListOf()

    /**
     * Item of the last tapped cell, which may be null; it decides whether delete is offered and is
     * the item that delete removes.
     */
    private var portfolioObject : PortfolioObject? = null

    private val becomeSkillerViewModel: BecomeSkillerViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBecomeSkillerPortfolioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initFragment(v: View) {
        recyclerView = binding.recyclerView
    }

    override fun onFragmentInitializeReady() {
        if (BecomeSkillerManager.portfolioImagesObjectList != null) {
            // The cast keeps the same list object, so later edits here also change the manager's
            // list.
            portfolioImagesList = BecomeSkillerManager.portfolioImagesObjectList as ArrayList<PortfolioObject>
        }
        initRecyclerView()

    }

    override fun getBundle(bundle: Bundle?) {}

    private fun initRecyclerView() {
        // Posting waits until the view has been laid out; before that its width would read as
        // zero.
        recyclerView.post {
            continueInitRecyclerView(recyclerView.width)
        }
    }

    private fun continueInitRecyclerView(_width: Int) {
        // Example: a width of 1080 px with a 12 px margin gives (1080 - 2 * 12) / 3 = 352 px per
        // cell.
        val widthSize = calcRecycleViewWidthSize(_width, R.dimen.portfolio_grid_margin)

        portfolioAdapter = PortfolioAdapter(activity, widthSize, portfolioImagesList, object : PortfolioAdapter.IPortfolioAdapterCallback{
            override fun onRowClick(position: Int, fileItem: PortfolioObject?) {
                positionOfRowClicked = position
                portfolioObject = fileItem
                doOnPortfolioRowClick()
            }
        })

        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(activity,NUMBER_OF_ITEM_PER_LINE)
        recyclerView.layoutManager = mLayoutManager

        recyclerView.adapter = portfolioAdapter
        // With no animator, updateData refreshes the grid without change animations.
        recyclerView.itemAnimator = null

        recyclerView.setHasFixedSize(true)
        val dividerSize = resources.getDimensionPixelSize(R.dimen.portfolio_grid_margin)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(NUMBER_OF_ITEM_PER_LINE, dividerSize, false))
    }

    private fun doOnPortfolioRowClick() {
        // Delete is offered only when the tapped cell holds an image, either a local file path or
        // a remote URL.
        val withDelete = portfolioObject != null && (!TextUtils.isEmpty(portfolioObject?.imageFilePath) || !TextUtils.isEmpty(portfolioObject?.imageUrl))
        val imageDialogMaker = DialogHelper.AttachmentDialogMaker.Builder()
            .withActivity(requireActivity())
            .withFragment(this)
            .hasVideoOptions(false)
            .hasDeleteImageOption(withDelete)
            .isAutoMode(true)
            .callback(this)
            .build()
        DialogHelper.showImageDialog(imageDialogMaker)
    }

    override fun onFilePathReceived(filePath: String?, fileType: ImageHelper.GalleryFileType) {
        val size = portfolioImagesList.size
        // A tap inside the list replaces that item. Otherwise the new item is inserted at the
        // tapped index; for example, with size 2 and position 2 it is appended.
        if (size > positionOfRowClicked) {
            portfolioImagesList[positionOfRowClicked] = PortfolioObject(filePath, null)
        } else {
            portfolioImagesList.add(positionOfRowClicked, PortfolioObject(filePath, null))
        }
        BecomeSkillerManager.portfolioImagesObjectList = portfolioImagesList
        updateAdapter()
    }

    override fun onImageCaptureClick() {}

    override fun onGalleryClick() {}

    override fun onVideoCaptureClick() {}

    override fun onVideoCaptureResults(videoUri: Uri?, fileType: ImageHelper.GalleryFileType) {}

    override fun onPermissionsNeeded(permissionRequest: Int) {
        askPermissionByType(permissionRequest)
    }

    override fun onCancelClick() {}

    override fun onRecordAudioClick() {}

    override fun onDeleteImageClicked() {
        // Removes the tapped item by equality, so later items shift down one index.
        portfolioImagesList.remove(portfolioObject)
        BecomeSkillerManager.portfolioImagesObjectList = portfolioImagesList
        updateAdapter()
    }

    override fun setViewsClickListeners() {}

    // Width of one grid cell after removing the spacing between the columns
    private fun calcRecycleViewWidthSize(_width: Int, dividerSize: Int): Int {
        // Integer division drops any leftover pixels, so the three cells together may be slightly
        // narrower than the row.
        return (_width - resources.getDimensionPixelSize(dividerSize) * (NUMBER_OF_ITEM_PER_LINE-1))/NUMBER_OF_ITEM_PER_LINE
    }

    override fun setDefaultViewsBehavior() {

    }

    override fun subscribeToViewModel() {
        // Observing with viewLifecycleOwner stops the callback once this fragment's view is
        // destroyed.
        becomeSkillerViewModel.onNextClicked.observe(viewLifecycleOwner) {
            if (!checkIfFormOk()) return@observe
            val navController = navController
            navController?.navigate(R.id.action_from_portfolio_to_tags)
            // The view model is notified only after navigate has been issued.
            becomeSkillerViewModel.onNavigateNext()
        }
    }

    private fun updateAdapter() {
        portfolioAdapter.updateData(portfolioImagesList)
    }

    private fun checkIfFormOk(): Boolean{
        if(isTesting){

        }

        return true
    }

    override fun handleOnAttachmentActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
        // Hands attachment results to ImageHandlerHelper, with this fragment passed as both of the
        // last two arguments.
        ImageHandlerHelper.handleOnActivityResult(requestCode, resultCode, data, requireActivity() as AppCompatActivity, this, this)
    }

    override fun handleOnAttachmentRequestPermissionsResult(requestCode:Int) {
        ImageHandlerHelper.handleOnRequestPermissionsResult(requestCode, requireActivity() as AppCompatActivity, this, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view alive.
        _binding = null
    }

    companion object{
        /**
         * Column count, shared by the layout manager, the spacing decoration and the cell-width
         * calculation.
         */
        private const val NUMBER_OF_ITEM_PER_LINE = 3
    }
}
