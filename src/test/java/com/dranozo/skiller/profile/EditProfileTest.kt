/*
 * Robolectric tests of EditProfileActivity, opened from the drawer, checking that edited names and
 * a camera photo reach the Firebase database, the local QuickBlox user and UserManager. stored
 * reads one field under users/<uid>, qbUser takes the local QuickBlox user, and type fills both
 * name fields. The photo test runs in a fixed order: the camera intent, a generated JPEG written
 * where the app asked for it, then the crop screen's result handed back to the edit screen, and
 * finally Save. Async work is settled with idle() or polled with waitFor.
 */
package com.dranozo.skiller.profile

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.ui.activities.CropImageActivity
import com.dranozo.skiller.ui.dialogs.ImageBottomSheetDialog
import com.dranozo.skiller.ui.menu.EditProfileActivity
import com.dranozo.skiller.wallet.SignedInUser
import com.dranozo.skiller.wallet.SignedInUser.idle
import com.dranozo.skiller.wallet.SignedInUser.latestDialogTexts
import com.dranozo.skiller.wallet.SignedInUser.openFromDrawer
import com.dranozo.skiller.wallet.SignedInUser.startNext
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.quickblox.core.server.QBLocalServer
import com.theartofdev.edmodo.cropper.CropImageView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** EditProfileActivity, with cropping, from the drawer's profile header. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    /**
     * Reads the value under users/<uid>/<key> as a String, or null when nothing is stored there.
     */
    private fun stored(uid: String, key: String): Any? {
        var value: Any? = null
        // A single-value listener detaches after its first callback, so each call reads the
        // current value once.
        FirebaseDatabase.getInstance().getReference("users/$uid/$key").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue(String::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        // The callback only runs once pending work is flushed; without idle() value would still be
        // null at return.
        idle()
        return value
    }

    /**
     * single() fails the test unless the local server holds exactly one user.
     */
    private fun qbUser() = QBLocalServer.users.values.single()

    private fun EditProfileActivity.type(first: String, last: String) {
        findViewById<EditText>(R.id.etFirstName).setText(first)
        findViewById<EditText>(R.id.etLastName).setText(last)
    }

    @Test
    fun editProfileRenamesTheUserEverywhereAndRefusesEmptyNames() {
        val uid = SignedInUser.create("Ana", "Lee")
        val edit = openFromDrawer(null, EditProfileActivity::class.java)
        // The form starts filled from the signed-in account.
        assertEquals("Ana", edit.findViewById<EditText>(R.id.etFirstName).text.toString())
        assertEquals("ana@test.example", edit.findViewById<EditText>(R.id.etEmail).text.toString())

        // Each pair leaves one name empty; the names stored afterwards must still be Ana and Lee,
        // so Save wrote nothing.
        for ((first, last) in listOf("" to "Lopez", "Anna" to "")) {
            edit.type(first, last)
            edit.findViewById<View>(R.id.tvSaveChanges).performClick()
            idle()
            assertEquals("Ana", stored(uid, "first_name"))
            assertEquals("Lee", stored(uid, "last_name"))
        }

        edit.type("Anna", "Lopez")
        edit.findViewById<View>(R.id.tvSaveChanges).performClick()
        // Saving finishes asynchronously, so the first name is polled before the other stores are
        // checked.
        waitFor("the saved names") { stored(uid, "first_name") == "Anna" }
        assertEquals("Lopez", stored(uid, "last_name"))
        // The QuickBlox full name is the two names joined by a space.
        assertEquals("Anna Lopez", qbUser().fullName)
        assertTrue(latestDialogTexts().contains(edit.getString(R.string.dialog_success_update_details_message)))

        // The drawer header shows the first and last names on separate lines.
        assertEquals("Anna\nLopez", SignedInUser.drawerRows().first().findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    /** A photo the test makes, as a camera app would write it to the file the app asked for. */
    private fun takePhoto(edit: Activity) {
        // nextStartedActivity pops the intent the sheet's camera option started; the action check
        // proves it was the capture request.
        val camera = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // A 400x300 red bitmap is saved as a quality-90 JPEG to the EXTRA_OUTPUT Uri, so the app
        // finds a real image there; the result carries no data, because the file holds the photo.
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(photo).drawColor(Color.RED)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        edit.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null)
    }

    @Test
    fun aCameraPhotoIsCroppedUploadedAndSetAsTheProfilePicture() {
        // Granted permissions and mounted external storage let the camera path run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // An account before Ana's in the same process has the profile repository made.
        SignedInUser.create("Bo", "Ray", "bo@test.example")
        openFromDrawer(null, EditProfileActivity::class.java)
        val uid = SignedInUser.create("Ana", "Lee")
        val edit = openFromDrawer(null, EditProfileActivity::class.java)
        // The new account starts with no picture URL.
        assertNull(stored(uid, "profile_image_url"))

        edit.findViewById<View>(R.id.profileView).performClick()
        idle()
        // The profile view opens exactly one ImageBottomSheetDialog.
        val sheet = edit.supportFragmentManager.fragments.filterIsInstance<ImageBottomSheetDialog>().single()
        sheet.requireView().findViewById<TextView>(R.id.tvCamera).performClick()
        takePhoto(edit)

        val crop = startNext(CropImageActivity::class.java)
        val cropView = crop.findViewById<CropImageView>(R.id.cropImageView)
        // The cropper decodes off the main thread, so its first child's drawable is polled.
        waitFor("the photo in the cropper") { (cropView.getChildAt(0) as ImageView).drawable != null }
        crop.findViewById<View>(R.id.tvToolbarDone).performClick()
        // Done finishes the crop screen once the cropped file is written.
        waitFor("the cropped file") { crop.isFinishing }
        // The crop result names the cropped file's path under "extraData".
        val cropped = shadowOf(crop).resultIntent.getStringExtra("extraData")!!
        assertTrue(File(cropped).length() > 0)
        // The test passes the crop result back to the edit screen itself.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val picture = edit.findViewById<View>(R.id.profileView).findViewById<ImageView>(R.id.imgProfile)
        // A BitmapDrawable appears once the cropped file has loaded into the profile image.
        waitFor("the cropped picture on the screen") { picture.drawable is BitmapDrawable }

        edit.findViewById<View>(R.id.tvSaveChanges).performClick()
        // The upload and database write are asynchronous, so the URL is polled.
        waitFor("the uploaded picture") { stored(uid, "profile_image_url") != null }
        val url = stored(uid, "profile_image_url").toString()
        assertTrue(url, url.contains("userImages/$uid/profile"))
        // The same URL is stored in the QuickBlox user's customData JSON under PROFILE_IMAGE_URL.
        assertEquals(url, JSONObject(qbUser().customData).getString(QuickbloxManager.PROFILE_IMAGE_URL))
        waitFor("the new picture in UserManager") { UserManager.profileImageUrl == url }
    }
}
