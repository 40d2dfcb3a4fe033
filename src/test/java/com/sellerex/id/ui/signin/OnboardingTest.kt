/*
 * Walks signed-in accounts through onboarding with J2Host; main.page is the fragment shown and
 * configure sets the options the screens read. The first test goes from intro to nickname, profile
 * picture, in-game friend invite and profile. It checks the name, avatar and friend request in the
 * stub server's state. The other two pick a gallery photo through the same dialog and pick result
 * used by the profile editor. One saves the photo and reaches the profile. The other checks that
 * an upload result arriving while the picture page has no view is still kept. host is closed after
 * each test.
 */
package com.sellerex.id.ui.signin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.sellerex.id.ui.profile.ProfileFragment
import app.profile4.CustomProfileImageListener
import onboarding.InviteFriendsFragment2
import onboarding.NicknameFragment
import onboarding.OnboardingIntroFragment
import onboarding.OnboardingProfileFragment
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.areas.SocialArea
import testsupport.*

/**
 * A player without a name or avatar is onboarded: nickname (one the server rejects first),
 * avatar, then an in-game friend is invited; the profile follows. A photo can stand for the avatar.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val host = J2Host()
    @After fun tearDown() = host.close()

    @Test
    fun nicknameAvatarAndInGameFriendInvite() {
        val state = host.server.state
        val newbie = state.register("newbie@example.com")
        // Buddy already has a name and avatar and is bound to the examplegame account Bud. Bud is
        // passed to the host as an in-game friend, so it shows on the invite page.
        val buddy = state.register("buddy@example.com").also { it.name = "Buddy"; it.avatarImage = "0,archer,#E9E9E9,#E9E9E9" }
        val buddyInGame = state.newGameAccount("examplegame", "dev", "Bud").also { state.bind(buddy, it) }
        host.signIn(newbie)
        // Set after signIn and before present, so the picture page gets two avatar names and one
        // gradient.
        host.configure("names", JSONArray(listOf("archer", "knight")))
        host.configure("showNotConnectedZenleLin", true)
        host.configure("gradients", JSONArray(listOf(JSONArray(listOf("#E9E9E9", "#C0C0C0")))))

        val main = host.present(null, ingameFriends = listOf(buddyInGame))
        waitFor("onboarding") { main.page is OnboardingIntroFragment }
        main.page.click(R.id.intro_continue_button)
        waitFor("nickname page") { main.page is NicknameFragment }
        // The first name takes the rejection path: the error must be profile_name_too_long and is
        // dismissed before the second name, which must lead to the picture page.
        for (name in listOf("A name far too long", "Newbie")) {
            main.page.type(R.id.nickname_edit_text, name)
            main.page.click(R.id.nickname_continue_button)
            waitFor("answer to $name") { main.shownError != null || main.page is OnboardingProfileFragment }
            if (name != "Newbie") {
                assertEquals("profile_name_too_long", main.shownError)
                main.dismissError()
            }
        }
        assertEquals("Newbie", newbie.name)

        val avatars = main.page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.avatar_images)!!
        // Child 1 of the avatar list is picked; the account's avatar is checked only after
        // continue is pressed.
        avatars.getChildAt(1).performClick()
        main.page.click(R.id.profile_continue_button)
        waitFor("invite page") { main.page is InviteFriendsFragment2 }
        assertNotNull(newbie.avatarImage)

        // row fails until a row showing Bud exists, so runCatching turns it into a condition to
        // wait on.
        waitFor("in-game friend row") { runCatching { main.page.row(R.id.friends_list, "Bud") }.isSuccess }
        main.page.row(R.id.friends_list, "Bud").findViewById<android.view.View>(R.id.friend_container)!!.performClick()
        main.page.click(R.id.profile_continue_button)
        // The single SocialArea on the server keeps requests as sender-to-receiver pairs of scids.
        val social = host.server.areas.filterIsInstance<SocialArea>().single()
        waitFor("friend request") { (newbie.scid to buddy.scid) in social.requests }
        waitFor("profile") { main.page is ProfileFragment }
    }

    @Test
    fun aPhotoFromTheGalleryBecomesTheProfilePicture() {
        // This account already has a name, and the test waits for the picture page as the first
        // onboarding screen.
        val named = host.server.state.register("named@example.com").also { it.name = "Named" }
        host.signIn(named)
        host.configure("allowUploadingProfileImages", true)

        val main = host.present(null)
        waitFor("picture page") { main.page is OnboardingProfileFragment }
        main.page.click(R.id.upload_custom_image_button)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.choose).performClick()
        idle()
        val pick = shadowOf(main).nextStartedActivityForResult
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The crop screen decodes the photo off the main thread.
        waitFor("crop") { (main.page as? ProfileImageCropFragment)?.view?.findViewById<ImageView>(R.id.crop_image)?.drawable != null }
        main.page.click(R.id.confirm_button)
        // The safe cast keeps the wait going while another page is shown. It passes once the
        // picture page's image is an uploaded Image.
        waitFor("upload") { (main.page as? OnboardingProfileFragment)?.profileImage is MyProfileImage.Image }
        main.page.click(R.id.profile_continue_button)
        waitFor("profile") { main.page is ProfileFragment }
        // Continuing with the uploaded photo gives the account an image URL.
        assertNotNull(named.imageUrl)
    }

    @Test
    fun anUploadEndingWhileThePictureScreenIsAwayIsKept() {
        host.signIn(host.server.state.register("away@example.com").also { it.name = "Away" })
        host.configure("allowUploadingProfileImages", true)
        val main = host.present(null)
        waitFor("picture page") { main.page is OnboardingProfileFragment }
        val page = main.page as OnboardingProfileFragment
        page.click(R.id.upload_custom_image_button)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.choose).performClick()
        idle()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "away.png")
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // page keeps a reference to the picture page while the crop screen is shown and the page's
        // view is gone.
        waitFor("crop") { main.page is ProfileImageCropFragment && page.view == null }
        // An upload still running from before answers now, while the picture page has no view.
        page.onCustomProfileImageUploadSucceeded(CustomProfileImageListener.ProfileImage(bitmap, "7", "http://x/7.png", false))
        // The result's URL and id 7 end up as the page's Image, although the page had no view when
        // it arrived.
        assertEquals(MyProfileImage.Image("http://x/7.png", "7"), page.profileImage)
    }
}
