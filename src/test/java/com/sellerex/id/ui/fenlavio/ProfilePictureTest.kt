/*
 * Drives the profile picture editor through the host, which starts with two avatar names, two
 * background gradients and photo uploads enabled. editor opens the editor from the profile screen.
 * uploadPhoto goes from the upload button through the gallery pick, writes a PNG that the pick
 * result points to, and confirms the crop once the image has loaded. The tests check what reaches
 * the stub server's account and what the host receives as setProfile, including a photo the review
 * rejects and one left under review. host is closed after each test.
 */
package com.sellerex.id.ui.fenlavio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import com.sellerex.id.ui.profile.ProfileFragment
import java.io.File
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.areas.ProfileArea
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.error
import testsupport.J4.find
import testsupport.J4.shown
import testsupport.J4Host

/** The avatar and background picker, and an own photo chosen, cropped and uploaded. */
@RunWith(RobolectricTestRunner::class)
class ProfilePictureTest {
    /**
     * Entry 0 of names and of gradients makes the default avatar that the first test expects.
     * Entry 1 of each is what tapping position 1 in the two lists selects.
     */
    private val host = J4Host("names" to JSONArray(listOf("archer", "barbarian")), "allowUploadingProfileImages" to true,
        "gradients" to JSONArray(listOf(JSONArray(listOf("#E9E9E9", "#E9E9E9")), JSONArray(listOf("#FF0000", "#00FF00")))))

    @After
    fun tearDown() = host.close()

    /**
     * Tapping the profile picture opens the editor, which is read back as the shown
     * FenlaVioFragment. The first test calls this twice and uses the second instance for the
     * photo.
     */
    private fun editor(main: MainActivity): FenlaVioFragment {
        main.shown<ProfileFragment>().click(R.id.profile_image)
        return main.shown()
    }

    /** The player picks a photo in the gallery and confirms the crop. */
    private fun uploadPhoto(main: MainActivity, editor: FenlaVioFragment) {
        editor.click(R.id.upload_custom_image_button)
        // The upload button opens a dialog whose choose item starts the gallery pick. The idle
        // step lets that happen before the started activity is read.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.choose).performClick()
        J4.idle()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick result carries a file URI to a 300x300 blue PNG in the app cache, so the crop
        // screen reads a real image file.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = main.shown<ProfileImageCropFragment>()
        // The crop screen decodes the photo off the main thread.
        J4.until("the photo to crop") { crop.find<ImageView>(R.id.crop_image).drawable != null }
        crop.click(R.id.confirm_button)
    }

    @Test
    fun anAvatarAndThenAPhotoBecomeTheProfilePicture() {
        val main = host.present()
        val avatars = editor(main)
        // With nothing chosen yet, the saved image is built from entry 0 of names and of
        // gradients.
        assertEquals(MyProfileImage.Avatar("0,archer,#E9E9E9,#E9E9E9"), avatars.savedImage)
        // Position 1 of the avatars is barbarian and position 1 of the backgrounds is the #FF0000
        // to #00FF00 pair, so the saved string becomes 0,barbarian,#FF0000,#00FF00.
        avatars.find<RecyclerView>(R.id.avatar_images).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        avatars.find<RecyclerView>(R.id.avatar_backgrounds).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        avatars.click(R.id.saveButton)
        J4.until("the avatar saved") { host.account.avatarImage == "0,barbarian,#FF0000,#00FF00" }
        // The second element of the setProfile call the host received carries the new picture
        // string.
        J4.until("the host told") { host.received("setProfile")?.get(1) == "0,barbarian,#FF0000,#00FF00" }

        val photo = editor(main)
        uploadPhoto(main, photo)
        // Save is pressed only once the pending image has become an uploaded Image.
        J4.until("the upload") { photo.pendingImage is MyProfileImage.Image }
        photo.click(R.id.saveButton)
        J4.until("the photo saved") { host.account.imageUrl != null }
        // For a photo the host is told the account's image URL, not an avatar string.
        J4.until("the host told") { host.received("setProfile")?.get(1) == host.account.imageUrl }
    }

    @Test
    fun aPhotoTakenWithTheCameraGoesToTheCropScreen() {
        val main = host.present()
        val editor = editor(main)
        // The camera permission and an activity that resolves the capture intent are set up before
        // the take option is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Camera" } })
        editor.click(R.id.upload_custom_image_button)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.take).performClick()
        J4.idle()
        val take = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.action)
        // The camera writes the photo to the file it was given and returns no data.
        main.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().outputStream().use {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // RESULT_OK comes with null data, so the crop screen must take the photo from the file it
        // handed out.
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, null)
        val crop = main.shown<ProfileImageCropFragment>()
        J4.until("the photo to crop") { crop.find<ImageView>(R.id.crop_image).drawable != null }
    }

    @Test
    fun aRejectedPhotoIsNotKeptAndOneUnderReviewIsSavedAsUnderReview() {
        val main = host.present()
        val editor = editor(main)
        // The review hook of the stub profile area is replaced before each upload: the first
        // upload is rejected, the second ends under review.
        host.area<ProfileArea>().review = { "REVIEW_STATUS_NO" }
        uploadPhoto(main, editor)
        J4.until("the error popup") { main.error == "profile_image_rejected" }
        // A rejected photo leaves no pending image for save to send.
        assertNull(editor.pendingImage)

        host.area<ProfileArea>().review = { "REVIEW_STATUS_MAYBE" }
        uploadPhoto(main, editor)
        J4.until("the upload") { editor.pendingImage is MyProfileImage.UnderReviewImage }
        editor.click(R.id.saveButton)
        // The server log must show the profile image completion before the shared profile state is
        // checked.
        J4.until("the profile") { host.server.log.any { it.contains("profile-image.complete") } }
        J4.until("the picture under review") { com.sellerex.id.SupercellId.sharedServices.profile.state?.profile?.image is MyProfileImage.UnderReviewImage }
        // A photo under review sets no image URL on the account.
        assertNull(host.account.imageUrl)
    }
}
