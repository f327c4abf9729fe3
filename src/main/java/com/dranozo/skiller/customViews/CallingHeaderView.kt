/*
 * Builds a call header from an inflated layout binding: title, optional subtitle, a Glide-loaded
 * profile image, a free-minutes label, a local WebRTC video preview and a looping
 * connection-status text. The status loop is a chain of callbacks: createStatusTextAnimation runs
 * a dot coroutine on the main thread for about eight seconds, its last step starts a two-second
 * fade-out, the end of that fade-out starts a fade-in of the next string, and the end of the
 * fade-in calls createStatusTextAnimation again. textArray holds the strings in cycle order and is
 * filled by setStatusTextAnimation before the loop starts. destroyView ends the loop and releases
 * the video renderer.
 */
package com.dranozo.skiller.customViews

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.LayoutCallingHeaderBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

class CallingHeaderView : ConstraintLayout {
    private lateinit var binding: LayoutCallingHeaderBinding
    /**
     * Status strings shown in turn by the loop; each setStatusTextAnimation call appends to it,
     * and indices past its end wrap to 0.
     */
    val textArray = ArrayList<String>()
    //job running the dots animation
    private var dotAnimationJob: Job? = null
    //set once destroyView has run, so no new status loop is started
    private var isViewDestroyed = false


    companion object {
        private const val TAG = "ProfileView"
        /**
         * Delay per dot step; with eight delayed steps before the fade, each string shows its dots
         * for about 8 seconds.
         */
        private const val DOT_ANIMATION_TIMEOUT = 1000L
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }



    /**
     * init adds the inflated root without layout params, so the root gets these: full width, and a
     * height that wraps its content.
     */
    override fun generateDefaultLayoutParams(): ConstraintLayout.LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflated without a parent and then added as a child; binding is assigned before
        // afterInit reads it.
        LayoutCallingHeaderBinding.inflate(LayoutInflater.from(context)).run {
            binding = this
            addView(root)
            afterInit(context, attrs)
        }
    }

    private fun afterInit(context: Context, attrs: AttributeSet?) {
        // The preview, subtitle and dots start hidden; setLocalVideo, setSubTitle and
        // createStatusTextAnimation make them visible.
        binding.localVideo.visibility = View.GONE
        binding.tvSubtitle.visibility = View.GONE
        binding.tvDots.visibility = View.GONE
    }

    fun setViewBackgroundColor(backgroundColor: Int) {
        // backgroundColor is a color resource id, resolved against the view's context, not a
        // packed ARGB value.
        binding.imgMainImage.setBackgroundColor(
            ContextCompat.getColor(
                context,
                backgroundColor,
            )
        )
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setSubTitle(subtitle: String?) {
        // A null or empty subtitle changes nothing, so the view stays hidden unless an earlier
        // call showed it.
        if (subtitle.isNullOrEmpty().not()) {
            binding.tvSubtitle.visibility = View.VISIBLE
            binding.tvSubtitle.text = subtitle
        }
    }


    fun setLocalVideo(videoTrack: QBRTCVideoTrack?) {
        // The preview is made visible even when videoTrack is null; in that case only the scaling
        // setup runs.
        binding.localVideo.visibility = View.VISIBLE
        videoTrack?.cleanUp()
        videoTrack?.addRenderer(binding.localVideo)
        updateVideoView(binding.localVideo)
    }

    private fun updateVideoView(videoView: SurfaceViewRenderer) {
        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        videoView.setMirror(false)
        videoView.requestLayout()
    }

    fun setFreeTime(userResponse: UserResponse?) {
        // Elvis binds tighter than <=, so this reads (callsFreeTime ?: 0) <= 0. A null user or a
        // zero or negative time hides the row but keeps its space; a value of 5 takes the else
        // branch, which only sets the text.
        if (userResponse?.callsFreeTime ?: 0 <= 0) {
            binding.freeMinutesLayout.visibility = View.INVISIBLE
        } else {
            binding.tvFreeMinutes.text =
                context.getString(R.string.free_minutes_place_holder, userResponse?.freeCallsTimeToMinutes)
        }
    }

    /**
     * Generates Java overloads, so Java callers can leave out defaultImage.
     */
    @JvmOverloads
    fun setProfileImage(
        activity: Activity?,
        userResponse: UserResponse?,
        defaultImage: Int = R.drawable.oval_shape_light_grey
    ) {
        // Nothing is loaded when activity is null. Glide ties the request to the activity's
        // lifecycle and shows defaultImage until the image arrives.
        activity?.run {

            Glide.with(this)
                .load(userResponse?.profile_image_url)
                .centerCrop()
                .placeholder(defaultImage)
                .into(binding.imgCircleProfile)
        }
    }

    fun setStatusTextAnimation(userResponse: UserResponse?) {

        textArray.add(context.getString(R.string.dranozo_is_connecting))
        // A null user gives an empty name in the second string.
        textArray.add(context.getString(R.string.dranozo_is_connecting_2, userResponse?.fullName ?: ""))
        createStatusTextAnimation(0)
    }


    //animate dot from 1 dot to 3 dots in loop with textView
    private fun createStatusTextAnimation(position: Int) {
        //if position greater than array size recreate it again but from 0 index
        if (position >= textArray.size) {
            // Wraps an out-of-range index back to the first string; with two strings, position 2
            // restarts at 0.
            createStatusTextAnimation(0)
            return
        }
        val tv = binding.tvConnectionStatus
        tv.text = textArray[position]
        val tvDots = binding.tvDots

        tvDots.visibility = View.VISIBLE
        tvDots.text = ""
        binding.tvConnectionStatus.text = textArray[position]
        // Runs on the main dispatcher because it writes to views. The handle is kept so
        // destroyView can cancel the job mid-delay, and the fade chain never starts because it
        // begins only at the last step.
        dotAnimationJob = GlobalScope.launch(Dispatchers.Main) {
            // Steps 0 to 7 show "", ".", "..", "..." twice, one second each; step 8 has no delay
            // and hands over to the fade-out.
            for (i in 0 until 9) {

                if (isActive) {
                    //on the last step clear the dots and fade the status text out
                    if (i == 8) {
                        tvDots.text = ""

                        doFadeOutAnimation(position)
                        dotAnimationJob?.cancel()
                    } else {
                        when (i % 4) {
                            0 -> tvDots.text = ""
                            1 -> tvDots.text = "."
                            2 -> tvDots.text = ".."
                            3 -> tvDots.text = "..."
                        }
                        delay(DOT_ANIMATION_TIMEOUT)
                    }
                }
            }
        }


    }

    //fade out status text animation
    private fun doFadeOutAnimation(position: Int) {
        val tv = binding.tvConnectionStatus
        // Adding the listener right after start still catches onAnimationEnd, which fires on a
        // later frame.
        val fadeAnimation = ObjectAnimator.ofFloat(tv, View.ALPHA, 1f, 0f)
        fadeAnimation.interpolator = AccelerateInterpolator()
        fadeAnimation.duration = 2000
        fadeAnimation.start()
        fadeAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Passes the next index on; doFadeInAnimation and createStatusTextAnimation both
                // handle an index past the end.
                doFadeInAnimation(position + 1)

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    //fade in status text animation
    private fun doFadeInAnimation(position: Int) {
        val tv = binding.tvConnectionStatus
        // An index past the end shows the first string, which is where createStatusTextAnimation
        // will wrap to.
        if (position >= textArray.size) {
            tv.text = textArray[0]
        } else {
            tv.text = textArray[position]
        }
        val fadeAnimation = ObjectAnimator.ofFloat(tv, View.ALPHA, 0f, 1f)
        fadeAnimation.interpolator = AccelerateInterpolator()
        fadeAnimation.duration = 2000
        fadeAnimation.start()
        fadeAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

                // Once a fade has begun, this flag is the only thing that stops the chain; without
                // it the loop would restart after destroyView.
                if (!isViewDestroyed) {
                    // position is the index just faded in, so the dot phase keeps the same string.
                    // With two strings, position 2 showed string 0 here and wraps to 0 there.
                    createStatusTextAnimation(position)
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }


    fun hideStatusTextAnimation() {
        // Only visibility changes here; the dot job and the fades keep cycling until destroyView.
        binding.tvConnectionStatus.visibility = View.GONE
        binding.tvDots.visibility = View.GONE
    }

    fun destroyView() {
        //clean up renderers
        binding.localVideo.release()
        // The flag stops the fade chain at its next fade-in end, while the cancel stops a dot job
        // that is still pending.
        isViewDestroyed = true
        dotAnimationJob?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
