/*
 * Robolectric tests of the become-a-skiller wizard in BecomeSkillerMainActivity and of the screens
 * that lead into it. Before each test the backend is reset and a fresh user signs up, with storage
 * permissions granted. The inner Wizard class drives the navigation host: it clicks Next and
 * compares the current destination, types into fields, and plays the picture sheet, gallery,
 * permission and crop steps by feeding results back to the activity. The main test walks every
 * page with content off, checking that bad input keeps the page in place. Then it reads the stored
 * skiller_information map and the uploaded files back. image and video create fixture files in the
 * cache directory the first time they are asked for.
 */
package com.dranozo.skiller.skiller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.customViews.TextWithSubtitleWithSwitchBox
import com.dranozo.skiller.managers.BecomeSkillerManager
import com.dranozo.skiller.skiller.SkillerTestUser.db
import com.dranozo.skiller.skiller.SkillerTestUser.idle
import com.dranozo.skiller.skiller.SkillerTestUser.next
import com.dranozo.skiller.ui.activities.CropImageActivity
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.skiller.activites.NotSkillerActivity
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerMainActivity
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerRequestPendingActivity
import com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerRequestSentActivity
import com.dranozo.skiller.ui.menu.MyAccountActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Becoming a skiller: the wizard from MainActivity's row to the stored request, and the plain user's entries. */
@RunWith(RobolectricTestRunner::class)
class BecomeSkillerTest {

    /**
     * Set in setUp to the freshly signed-up user's id.
     */
    private lateinit var uid: String
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.reset()
        uid = SkillerTestUser.signUp()
        // With storage already granted, the gallery opens directly; the cover-video step denies it
        // again to cover the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** The wizard as the main screen's "become a skiller" row opens it. */
    private fun openWizard(): BecomeSkillerMainActivity {
        // setup() takes MainActivity through create, start and resume; idle() lets its loads
        // settle before the row is clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.layoutBecomeSkiller).performClick()
        return next(main, BecomeSkillerMainActivity::class.java)
    }

    @Test
    fun wizardStoresThePendingRequestAndThenShowsPending() {
        val wizard = openWizard()
        val w = Wizard(wizard)

        // The first Next leaves the intro page for the offer choices.
        w.next(R.id.becomeSkillerChooseOffersFragment)
        // content off: the content price page is skipped
        wizard.findViewById<TextWithSubtitleWithSwitchBox>(R.id.twsbContent).getSwitchBox().performClick()
        w.next(R.id.becomeSkillerCallsPriceFragment)

        // Empty price fields keep the page in place.
        w.refused()
        w.type(R.id.petVideoCall, "5000")
        w.refused()
        // After 5000 and a refused Next, the field reads 1000.
        assertEquals("1000", w.text(R.id.petVideoCall))
        w.type(R.id.petVideoCall, "2")
        w.type(R.id.petVoiceCall, "1.5")
        // Whole and decimal prices, 2 and 1.5, are accepted.
        w.next(R.id.becomeSkillerDmsPriceFragment)

        w.type(R.id.petTextMessage, "1")
        // One DM price alone is refused; all three are needed.
        w.refused()
        w.type(R.id.petVoiceMessage, "2")
        w.type(R.id.petVideoMessage, "3")
        w.next(R.id.becomeSkillerUserNameFragment)

        w.type(R.id.etUserName, "Dana sings!")
        // A name with a space and punctuation is refused, while lowercase letters with an
        // underscore pass.
        w.refused()
        w.type(R.id.etUserName, "dana_sings")
        w.next(R.id.becomeSkillerTitleFragment)

        w.refused()
        w.type(R.id.etTitle, "Singer")
        w.next(R.id.becomeSkillerProfileFragment)

        w.refused()
        // The profile picture is cropped, so the crop step returns a second file.
        w.pickImage(R.id.profileView, image("picked_profile.png"), cropped = image("cropped_profile.png"))
        // Next is retried until the picked picture has decoded.
        w.nextWhenLoaded(R.id.becomeSkillerCategoryFragment)

        w.refused()
        wizard.findViewById<View>(R.id.tvCategory).performClick()
        idle()
        // clickText finds the row labelled Music; it is stored later as "music".
        w.clickText(wizard.findViewById(R.id.categoryRecyclerView), "Music")
        w.next(R.id.becomeSkillerShortDescriptionFragment)

        w.type(R.id.etShortDescription, "Hi")
        // Two characters are too short for the short description.
        w.refused()
        w.type(R.id.etShortDescription, "I sing and teach voice")
        w.next(R.id.becomeSkillerCoverPictureFragment)

        w.refused()
        // The cover picture has no crop step.
        w.pickImage(R.id.layoutCover, image("cover.png"))
        w.nextWhenLoaded(R.id.becomeSkillerCoverVideoFragment)

        // A camera video over the length limit is refused and kept out of the request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val tooLong = Uri.fromFile(video("too_long.mp4"))
        // Registers a 61000 ms duration for that Uri, which the shadow retriever then reports.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, tooLong), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
        w.openSheet(R.id.layoutCover, R.id.tvVideo)
        // The camera intent is found among the started intents and answered with the long video's
        // Uri.
        shadowOf(wizard).receiveResult(startedForResult { it.action == MediaStore.ACTION_VIDEO_CAPTURE }, Activity.RESULT_OK, Intent().setData(tooLong))
        assertEquals(app.getString(R.string.become_skiller_video_error_duration_too_long), ShadowToast.getTextOfLatestToast())
        assertNull(BecomeSkillerManager.coverVideoUri)
        // Without storage permission the gallery asks for it, then opens the video gallery.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // landed waits until the manager holds the chosen video's Uri.
        w.pickImage(R.id.layoutCover, video("cover.mp4"), grantStorage = true) { BecomeSkillerManager.coverVideoUri != null }
        w.next(R.id.becomeSkillerPortfolioFragment)

        // The portfolio grid fills asynchronously; its first cell opens the picture sheet.
        waitFor("portfolio grid") { wizard.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        w.pick({ wizard.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick() }, image("work1.png")) {
            BecomeSkillerManager.portfolioImagesObjectList.isNotEmpty()
        }
        w.next(R.id.becomeSkillerTagsFragment)

        w.type(R.id.etTags, "music")
        // A single tag is refused; two comma-separated tags pass.
        w.refused()
        w.type(R.id.etTags, "music, singing")
        w.next(R.id.becomeSkillerFullDescriptionFragment)

        w.type(R.id.etFullDescription, "Too short")
        w.refused()
        // No activity started, so the short full description sent nothing.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // 53 characters repeated 4 times gives 212.
        w.type(R.id.etFullDescription, "I have sung in choirs and on stage for twenty years. ".repeat(4))
        // with content off the wizard has 14 pages, and this last one offers Done
        assertEquals(listOf(app.getString(R.string.done)), AppStart.visibleTexts(wizard.findViewById(R.id.tvNext)))
        wizard.findViewById<View>(R.id.tvNext).performClick()
        // Sending is asynchronous; the request-sent screen starts when it completes.
        waitFor("request sent") { shadowOf(app).peekNextStartedActivity() != null }
        next(wizard, BecomeSkillerRequestSentActivity::class.java)

        @Suppress("UNCHECKED_CAST")
        val info = db("users/$uid/skiller_information") as Map<String, Any?>
        // A new request is stored with approval_status 0.
        assertEquals(0L, (info["approval_status"] as Number).toLong())
        assertEquals("dana_sings", info["nickname"])
        assertEquals("music", info["related_category"])
        // Offer toggles are stored as numbers, with calls on as 1 and content off as 0.
        assertEquals(1L, (info["call_enabled"] as Number).toLong())
        assertEquals(0L, (info["content_enabled"] as Number).toLong())
        val call = info["call_price"] as Map<*, *>
        assertEquals(2.0, (call["video_call_price"] as Number).toDouble(), 0.0)
        assertEquals(1.5, (call["voice_call_price"] as Number).toDouble(), 0.0)
        val dm = info["dm_price"] as Map<*, *>
        // The DM prices match the typed 1, 2 and 3 in text, voice and video order.
        assertEquals(listOf(1.0, 2.0, 3.0), listOf("text_dm_price", "voice_dm_price", "video_dm_price").map { (dm[it] as Number).toDouble() })
        val profile = info["profile_information"] as Map<*, *>
        assertEquals("Singer", profile["occupation_title"])
        assertEquals("I sing and teach voice", profile["short_description"])
        assertTrue((profile["full_description"] as String).startsWith("I have sung"))
        val tags = (info["tags"] as Map<*, *>).values.map { (it as Map<*, *>)["title"] }
        // The stored tags include the nickname as well as the two typed tags.
        assertTrue(tags.containsAll(listOf("music", "singing", "dana_sings")))
        // the uploads: the stored URLs name files the storage stand-in holds
        val storedVideo = File(Uri.parse(profile["cover_video_url"] as String).path!!)
        // The stored video has the fixture's byte count.
        assertEquals(video("cover.mp4").length(), storedVideo.length())
        assertTrue(File(Uri.parse(profile["cover_image_url"] as String).path!!).isFile)
        assertEquals(1, (profile["portfolio_images_urls"] as List<*>).size)
        // Choosing the wizard's profile picture also sets the user's top-level profile_image_url.
        assertNotNull(db("users/$uid/profile_image_url"))

        // the request is pending: the same row now opens the pending screen
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        again.findViewById<View>(R.id.layoutBecomeSkiller).performClick()
        // The same row now opens the pending screen instead of the wizard.
        next(again, BecomeSkillerRequestPendingActivity::class.java)
    }

    @Test
    fun aLonePointAsPriceIsRefusedWithAnInvalidPriceErrorOnCallsContentAndDmsPages() {
        val wizard = openWizard()
        val w = Wizard(wizard)
        // "." passes the numberDecimal field; Next stays on the page and marks the field
        fun lonePointRefused(field: Int) {
            w.type(field, ".")
            w.refused()
            // The field's error is the invalid-price message.
            assertEquals(app.getString(R.string.error_invalid_price), wizard.findViewById<EditText>(field).error?.toString())
        }

        w.next(R.id.becomeSkillerChooseOffersFragment)
        w.next(R.id.becomeSkillerCallsPriceFragment)
        lonePointRefused(R.id.petVideoCall)
        w.type(R.id.petVideoCall, "2")
        w.type(R.id.petVoiceCall, "1")
        // Content is left on here, so its price page follows the calls page.
        w.next(R.id.becomeSkillerContentPriceFragment)
        lonePointRefused(R.id.petContentPrice)
        w.type(R.id.petContentPrice, "3")
        w.next(R.id.becomeSkillerDmsPriceFragment)
        w.type(R.id.petVoiceMessage, "2")
        w.type(R.id.petVideoMessage, "3")
        // Voice and video are filled first, so the lone point in the text price is the only
        // invalid value.
        lonePointRefused(R.id.petTextMessage)
    }

    @Test
    fun myAccountEntriesOpenNotSkillerWhoseButtonStartsTheWizard() {
        // Both account entries lead a plain user to NotSkillerActivity; each round builds a fresh
        // MyAccountActivity.
        for (entry in listOf(R.id.tvSetPrices, R.id.tvSkillerProfile)) {
            val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
            idle()
            account.findViewById<View>(entry).performClick()
            val notSkiller = next(account, NotSkillerActivity::class.java)
            notSkiller.findViewById<View>(R.id.tvBecomeSkiller).performClick()
            next(notSkiller, BecomeSkillerMainActivity::class.java)
        }
    }

    /**
     * A 40x30 PNG written once and reused by later calls with the same name.
     */
    private fun image(name: String): File = File(app.cacheDir, name).apply {
        if (!exists()) outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Over 10 MB, so the wizard compresses it before the upload. */
    private fun video(name: String): File = File(app.cacheDir, name).apply {
        // 11 chunks of 1024*1024 bytes make 11,534,336 bytes, and the byte pattern keeps the
        // content from being all zeros.
        if (!exists()) outputStream().use { out -> repeat(11) { out.write(ByteArray(1024 * 1024) { i -> (i % 251).toByte() }) } }
    }

    /** The next intent started for a result that [matches] (the picker copies on a worker thread). */
    private fun startedForResult(matches: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        waitFor("an activity started for a result") {
            // Drains started intents until one matches or none are left; non-matching intents are
            // consumed and lost.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(matches)?.let { found = it }
            found != null
        }
        return found!!
    }

    private inner class Wizard(val activity: BecomeSkillerMainActivity) {
        /**
         * Looked up on each use from the activity's nav host fragment.
         */
        private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        fun page() = nav.currentDestination!!.id
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        fun type(id: Int, value: String) { activity.findViewById<EditText>(id).setText(value); idle() }
        private fun clickNext() { activity.findViewById<View>(R.id.tvNext).performClick(); idle() }

        fun next(expected: Int) {
            clickNext()
            // Compares resource entry names, so a failure shows readable page names.
            assertEquals(activity.resources.getResourceEntryName(expected), activity.resources.getResourceEntryName(page()))
        }

        fun refused() {
            val before = page()
            clickNext()
            // Refusal means the destination is unchanged after Next.
            assertEquals(activity.resources.getResourceEntryName(before), activity.resources.getResourceEntryName(page()))
        }

        /** The page accepts once the picked picture has decoded (Glide, on a worker thread). */
        fun nextWhenLoaded(expected: Int) {
            val before = page()
            // Each poll clicks Next again until the page changes, then checks it landed on the
            // expected page.
            waitFor("picture loaded") { clickNext(); page() != before }
            assertEquals(expected, page())
        }

        fun clickText(list: RecyclerView, label: String) {
            // Collects every descendant, children before their parent, so the first TextView with
            // the exact label is clicked.
            fun all(v: View): List<View> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } + v else listOf(v)
            all(list).first { it is TextView && it.text.toString() == label }.performClick()
            idle()
        }

        fun pickImage(viewId: Int, file: File, cropped: File? = null, grantStorage: Boolean = false, landed: () -> Boolean = { true }) =
            pick({ activity.findViewById<View>(viewId).performClick() }, file, cropped, grantStorage, landed)

        /** Taps [option] in the picture sheet that the page's [viewId] opens. */
        fun openSheet(viewId: Int, option: Int) = openSheet({ activity.findViewById<View>(viewId).performClick() }, option)

        private fun openSheet(open: () -> Unit, option: Int) {
            open()
            idle()
            // The sheet is found by the fragment tag "tag"; the option is clicked inside its
            // dialog.
            val sheet = activity.supportFragmentManager.findFragmentByTag("tag") as DialogFragment
            sheet.dialog!!.findViewById<View>(option).performClick()
            idle()
        }

        /**
         * Opens the page's picture sheet, picks [file] in the gallery and, when the page crops, returns [cropped];
         * with [grantStorage], the user first grants the storage permission the gallery asks for.
         */
        fun pick(open: () -> Unit, file: File, cropped: File? = null, grantStorage: Boolean = false, landed: () -> Boolean = { true }) {
            openSheet(open, R.id.tvGallery)
            if (grantStorage) {
                // the system's permission screen, answered by the user
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
                val asked = shadowOf(activity).lastRequestedPermission
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                // A zero-filled IntArray means PERMISSION_GRANTED for every requested permission.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                idle()
            }
            val picker = startedForResult { it.action == Intent.ACTION_GET_CONTENT }
            // The gallery answers with a file Uri for the picked file.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            if (cropped != null) {
                val crop = startedForResult { it.component?.className == CropImageActivity::class.java.name }
                // The crop result carries the cropped file's path under "extraData".
                shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("extraData", cropped.absolutePath))
            }
            // landed defaults to true; the video and portfolio picks pass a check on
            // BecomeSkillerManager.
            waitFor("the picked file") { landed() }
        }
    }
}
