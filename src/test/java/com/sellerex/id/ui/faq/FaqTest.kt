/*
 * Serves a localization with FAQ keys numbered 10, 2 and 3, then opens the FAQ from settings.
 * Topics are expected in numeric order, so 2 comes before 10 even though 10 comes first in the
 * file and sorts first as text. Topic 3 is expected to be absent because it has a heading but no
 * description. A topic is then expanded and its link followed.
 */
package com.sellerex.id.ui.faq

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.account.ui.SettingsFragment2
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.view.ExpandableFrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.areas.AssetArea
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.find
import testsupport.J4.shown
import testsupport.J4Host

/** The FAQ from settings, built from the localization the asset host serves. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {
    private val host = J4Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun theTopicsShowInOrderOpenAndFollowTheirLink() {
        host.area<AssetArea>().put("/Localizations/en/SupercellID.strings", """
            "faq_topics_v2_item_heading_10" = "Last question";
            "faq_topics_v2_item_description_10" = "Last answer";
            "faq_topics_v2_item_heading_2" = "First question";
            "faq_topics_v2_item_description_2" = "See the [help site].";
            "faq_topics_v2_item_link_2" = "https://help.example.test/faq";
            "faq_topics_v2_item_heading_3" = "A question without an answer";
        """.trimIndent().toByteArray())
        val main = host.present()
        // The FAQ lists the topics of the localization it finds on opening, so it opens once that has arrived.
        J4.until("the localization") { "faq_topics_v2_item_heading_2" in SupercellId.sharedServices.localAssets.allLocalizationKeys() }
        main.shown<ProfileFragment>().click(R.id.settings_button)
        main.shown<SettingsFragment2>().click(R.id.infoButtonFaq)
        // The rows are read once here; their titles may still be empty, so the next step waits for
        // the first title to fill.
        val items = main.shown<FaqFragment>().find<LinearLayout>(R.id.faq_content).let { list -> (0 until list.childCount).map(list::getChildAt) }
        J4.until("the texts") { items.first().findViewById<TextView>(R.id.titleTextView).text.isNotEmpty() }
        assertEquals(listOf("First question", "Last question"), items.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })

        val first = items.first()
        // Topics start collapsed, and a click on the title row expands the description.
        assertFalse(first.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer).isExpanded)
        first.findViewById<View>(R.id.titleRow).performClick()
        J4.idle()
        assertTrue(first.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer).isExpanded)
        val description = first.findViewById<TextView>(R.id.descriptionTextView)
        // The square brackets are gone from the shown text. The bracketed words carry the single
        // clickable span.
        assertEquals("See the help site.", description.text.toString())
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).single().onClick(description)
        J4.idle()
        // Clicking the span reports the link to the host's consumeLink, and it also starts an
        // ACTION_VIEW intent for the same URL.
        assertEquals(listOf("https://help.example.test/faq"), host.received("consumeLink"))
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://help.example.test/faq", opened.action to opened.dataString)
    }
}
