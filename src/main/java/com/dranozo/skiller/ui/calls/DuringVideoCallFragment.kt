/*
 * Runs the screen for a video call in progress. It shows the local and remote video tracks held by
 * CallsManager on two surfaces and keeps a header up to date with the per-minute price, the
 * elapsed time and the running charge. Camera on/off and camera switching go to CallsManager, and
 * hang-up goes to the activity-scoped CallsViewModel. initFragment must run before any track is
 * attached, because it sets the lateinit view fields that the later hooks read. onDestroyView
 * releases both surfaces before the binding is cleared.
 */
package com.dranozo.skiller.ui.calls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentDuringVideoCallBinding
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.CallsViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.webrtc.CameraVideoCapturer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

@AndroidEntryPoint
class DuringVideoCallFragment : Hilt_DuringVideoCallFragment() {

    private var _binding: FragmentDuringVideoCallBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView sets _binding or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!
    private val callsViewModel: CallsViewModel by activityViewModels()
    /**
     * Copy of CallsManager's flag, taken when the fragment is built; doOnCameraOnOff flips this
     * copy and pushes it back, so changes made elsewhere afterwards are not seen here.
     */
    private var isVideoEnable = CallsManager.isLocalVideoEnabled

    /**
     * Assigned in initFragment; reading either surface before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localVideoView: QBRTCSurfaceView
    private lateinit var remoteVideoView: QBRTCSurfaceView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentDuringVideoCallBinding.inflate(inflater, container, false).run {
        _binding = this
        root
    }

    override fun getBundle(bundle: Bundle?) {}

    override fun initFragment(v: View) {
        localVideoView = binding.localVideo
        remoteVideoView = binding.remoteVideo
    }

    override fun setDefaultViewsBehavior() {
        hideExtraInfo()
        hideSideMenu()
        binding.linearLight.visibility = View.GONE
        binding.tvTotalPrice.text = ""
        binding.tvPricePerMinute.text = ""
        binding.tvTimeElapsed.text = ""
    }

    override fun onFragmentInitializeReady() {
        initVideoSession()
        initCounterHeader()
    }


    private fun initVideoSession() {
        initLocalVideo()
    }


    private fun initCounterHeader() {
        val userResponse = CallsManager.skillerUser
        // The price text is chosen by call type, with VIDEO_CALL used when no type is set; with no
        // skiller user, an empty string is passed into the dollar placeholder.
        val priceDouble =
            userResponse?.getCallTimePriceFormatStringBasedOnCallType(
                CallsManager.callType ?: CallsManager.ECallType.VIDEO_CALL
            ).orEmpty()
        binding.tvPricePerMinute.text = getString(R.string.dollar_place_holder, priceDouble)
    }

    private fun initLocalVideo() {
        // Puts the local SurfaceView in the media-overlay layer, so it composes above a plain
        // SurfaceView such as the remote one.
        localVideoView.setZOrderMediaOverlay(true)
        // Handles a local track that already exists when the view is ready; tracks that arrive
        // later come through the onLocalVideoTrackReceive observer.
        CallsManager.localTrack?.let {
            SnappLog.log("DuringVideoCallFragment-> initLocalVideo onLocalVideoTrackReceive")
            doOnLocalVideoTrackReceived(it)
        }
    }

    override fun setViewsClickListeners() {
        binding.imgHangUp.setOnClickListener { callsViewModel.onHangupClick(true) }
        binding.tvMoreDetails.setOnClickListener { showHideExtraInfo() }
        binding.imgArrow.setOnClickListener { showHideExtraInfo() }
        binding.imgMenu.setOnClickListener { showHideSideMenu() }
        binding.linearMenuCamera.setOnClickListener { doOnCameraOnOff() }
        binding.imgSwitchCamera.setOnClickListener { doOnSwitchCamera() }
    }

    private fun doOnCameraOnOff() {
        isVideoEnable = !isVideoEnable
        CallsManager.setVideoEnabled(isVideoEnable)
    }

    private fun doOnSwitchCamera() {
        // Stays disabled until the handler reports either done or an error, so repeated taps
        // cannot start a second switch while one is running.
        binding.imgSwitchCamera.isEnabled = false
        CallsManager.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isDone: Boolean) {
                binding.imgSwitchCamera.isEnabled = true
            }

            override fun onCameraSwitchError(message: String?) {
                binding.imgSwitchCamera.isEnabled = true
                toast(message)
            }
        })
    }

    override fun subscribeToViewModel() {
        // These two track observers use the view's lifecycle, so they stop when the view is
        // destroyed.
        CallsManager.onLocalVideoTrackReceive.observe(viewLifecycleOwner) { videoTrack ->
            SnappLog.log("DuringVideoCallFragment-> onLocalVideoTrackReceive")
            doOnLocalVideoTrackReceived(videoTrack)
        }

        CallsManager.onRemoteVideoTrackReceive.observe(viewLifecycleOwner) {
            SnappLog.log("DuringVideoCallFragment-> onRemoteVideoTrackReceive")
            fillVideoView(remoteVideoView, it)
        }

        // The user and timer observers are bound to the fragment's own lifecycle rather than the
        // view's.
        UserManager.userLiveData.observe(this) {
            initCounterHeader()
        }
        CallTimerManager.onCallTimeUpdate.observe(this) {
            it?.let {
                binding.tvTimeElapsed.text = it.callTime
                // A null charge text shows the "free" string instead, for example while no charge
                // applies.
                binding.tvTotalPrice.text =
                    it.callPriceToChargeFormat
                        ?: getString(R.string.free_first_char_cap)
            }
        }
    }

    private fun doOnLocalVideoTrackReceived(videoTrack: QBRTCVideoTrack?) {
        fillVideoView(localVideoView, videoTrack)
        // Re-applies the camera-off state after the new track is attached, so a track that arrives
        // later does not turn the camera back on when the user had disabled it.
        if (!CallsManager.isLocalVideoEnabled)
            CallsManager.setVideoEnabled(false)
    }


    private fun showHideExtraInfo() {
        if (binding.layoutFooterInfo.isGone)
            showExtraInfo()
        else
            hideExtraInfo()
    }

    private fun showExtraInfo() {
        binding.imgArrow.rotation = 180f
        binding.tvMoreDetails.text = getString(R.string.less_info)
        binding.layoutFooterInfo.visibility = View.VISIBLE
    }

    private fun hideExtraInfo() {
        binding.imgArrow.rotation = 0f
        binding.tvMoreDetails.text = getString(R.string.more_info)
        binding.layoutFooterInfo.visibility = View.GONE
    }

    private fun showHideSideMenu() {
        if (binding.layoutSideMenu.isGone)
            showSideMenu()
        else
            hideSideMenu()
    }

    private fun showSideMenu() {
        binding.layoutSideMenu.visibility = View.VISIBLE
    }

    private fun hideSideMenu() {
        binding.layoutSideMenu.visibility = View.GONE
    }

    private fun fillVideoView(videoView: QBRTCSurfaceView?, videoTrack: QBRTCVideoTrack?) {
        // A null track or a null view skips rendering; with a null view, the scaling update is
        // skipped as well.
        videoTrack?.cleanUp()
        videoView?.let {
            videoTrack?.addRenderer(it)
            updateVideoView(it)
        }
    }

    private fun updateVideoView(videoView: SurfaceViewRenderer) {
        // Aspect-fill crops the frame to cover the whole view instead of letterboxing it.
        // Mirroring is turned off for both views, the local preview included.
        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        videoView.setMirror(false)
        videoView.requestLayout()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the saved view fields rather than the binding, and runs before _binding is cleared.
        localVideoView.release()
        remoteVideoView.release()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val TAG = "DuringVideoCallFragment"

        /**
         * Stores the user as a Parcelable under the key "userItem"; getBundle here reads nothing
         * from it.
         */
        fun newInstance(userResponse: UserResponse?) = DuringVideoCallFragment().apply {
            arguments = Bundle().apply { putParcelable("userItem", userResponse) }
        }
    }
}
