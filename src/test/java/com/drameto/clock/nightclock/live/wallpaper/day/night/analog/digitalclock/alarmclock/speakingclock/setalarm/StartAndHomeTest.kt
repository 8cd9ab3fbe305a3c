/*
 * Robolectric tests of the start-up screens and HomeActivity: the usage-policy splash, the
 * language list, the clock pager with its arrows, the buttons, the rating and exit dialogs, and
 * push-message extras. Before every test the manifest's content providers are started in the order
 * the platform uses at launch, so code that relies on provider-time setup finds it ready; StartApp
 * reuses the same helper. State passes between screens through shared preferences and started
 * intents, which the tests read back from shadows. NATIVE graphics mode lets saveShot capture
 * rendered screens.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.AlarmFeature_Actvity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.Language_Activity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.More_Features
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Creates the manifest's content providers, highest initOrder first, as Android does when the
 * process starts (Robolectric creates them only on first use); FirebaseInitProvider among them.
 */
internal fun startManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    // The !! fails if the manifest declares no providers. Higher initOrder is created first, and
    // each client is closed at once because only the provider's creation matters.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)!!.close() }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAndHomeTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Every test therefore starts with all providers created.
     */
    @Before
    fun start() = startManifestProviders()

    @Test
    fun usagePolicyAcceptAsksPermissionsAndOpensLanguage() {
        val a = Robolectric.buildActivity(SplashUsagePolicy::class.java).setup().get()
        saveShot(a.window.decorView, "shot_usage_policy")
        a.findViewById<Button>(R.id.acceptUsagePolicyBtn).performClick()
        // The analytics event is logged on the way; then the three permissions are asked for.
        val request = shadowOf(a).lastRequestedPermission
        // The request carries the splash's own request code and exactly three permissions.
        assertEquals(SplashUsagePolicy.REQUEST_PERMISSIONS, request.requestCode)
        assertEquals(3, request.requestedPermissions.size)
        // All three are denied, yet the flow still goes on: the flag is saved, the language screen
        // opens and the splash finishes.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(3) { PackageManager.PERMISSION_DENIED })
        assertTrue(app.getSharedPreferences("sharedPrefName", 0).getBoolean("check_value", false))
        assertEquals(Language_Activity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun languageTapSavesCodeAndHomeSpeaksIt() {
        val a = Robolectric.buildActivity(Language_Activity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Seven languages are listed.
        assertEquals(7, rv.adapter!!.itemCount)
        saveShot(a.window.decorView, "shot_language")
        // Row 4 is French; tapping it saves "fr" and opens HomeActivity.
        rv.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("fr", app.getSharedPreferences("myprefs", 0).getString("language_code", null))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // HomeActivity is built from the exact intent the language screen sent, and its buttons
        // read in French, so the saved code reaches the resources.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        saveShot(home.window.decorView, "shot_home_fr")
        assertEquals("Alarme", home.findViewById<Button>(R.id.alaram_feature).text.toString())
        assertEquals("Plus de fonctions", home.findViewById<Button>(R.id.morefeature).text.toString())
    }

    @Test
    fun homeArrowsButtonsAndBack() {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        saveShot(a.window.decorView, "shot_home")
        val pager = a.findViewById<ViewPager>(R.id.clockViewPager)
        // The pager holds seven clock faces; the right arrow moves to page 1 and the left arrow
        // back to 0.
        assertEquals(7, pager.adapter!!.count)
        a.findViewById<View>(R.id.changeClock).performClick()
        assertEquals(1, pager.currentItem)
        a.findViewById<View>(R.id.changeClockLeft).performClick()
        assertEquals(0, pager.currentItem)
        // The service the home screen keeps running, then one screen per button.
        assertTrue(shadowOf(a).allStartedServices.any { it.component?.className?.endsWith("Service.LockScreenService") == true })
        a.findViewById<View>(R.id.morefeature).performClick()
        assertEquals(More_Features::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.alaram_feature).performClick()
        assertEquals(AlarmFeature_Actvity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Billing answers unpaid: the purchase tap changes nothing and the ads stay.
        a.findViewById<View>(R.id.purches).performClick()
        // bp is the billing object shared through InAppBaseActivity; it reports the item as not
        // bought.
        assertFalse(InAppBaseActivity.bp!!.isPurchased(Constants.SKU_PURCHASE))
        assertNull(shadowOf(a).nextStartedActivity)
        // Back opens the exit dialog instead of closing, and only its yes button finishes the
        // activity.
        a.onBackPressed()
        assertTrue(a.customDialog.isShowing)
        saveShot(a.customDialog.window!!.decorView, "shot_home_exit")
        a.customDialog.findViewById<Button>(R.id.yes)!!.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeMenuOpensSettingsAndFinishes() {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The menu button opens settings and also finishes home.
        a.findViewById<View>(R.id.menu_btn).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun rateDialogAfterFiftyArrowTapsOpensStoreForFiveStars() {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Forty-nine taps alternating right and left count toward the prompt regardless of
        // direction, and no dialog appears yet.
        repeat(49) { a.findViewById<View>(if (it % 2 == 0) R.id.changeClock else R.id.changeClockLeft).performClick() }
        assertNull(ShadowDialog.getLatestDialog())
        // The fiftieth arrow tap brings up the rating dialog.
        a.findViewById<View>(R.id.changeClock).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        // Five stars plus OK opens the store listing for this package with ACTION_VIEW, stores
        // IS_RATED and dismisses the dialog.
        dialog.findViewById<Button>(R.id.dialogOkBtn).performClick()
        ShadowLooper.idleMainLooper()
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + a.packageName, store.dataString)
        assertTrue(a.getSharedPreferences(a.getString(R.string.smart_clock_shared_prefrences), 0).getBoolean(Constants.IS_RATED, false))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun languageRowsSaveTheirCodesInOrder() {
        val a = Robolectric.buildActivity(Language_Activity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Measuring and laying out at 1000x2000 gives all seven rows view holders; rows never laid
        // out would make findViewHolderForAdapterPosition return null.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        val codes = (0 until 7).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            app.getSharedPreferences("myprefs", 0).getString("language_code", null)
        }
        // Row order maps to English, Russian, Arabic, Korean, French, Spanish, German.
        assertEquals(listOf("en", "ru", "ar", "ko", "fr", "es", "de"), codes)
    }

    @Test
    fun arrowsStepOnePageAndWrap() {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = a.findViewById<ViewPager>(R.id.clockViewPager)
        val right = a.findViewById<View>(R.id.changeClock)
        val left = a.findViewById<View>(R.id.changeClockLeft)
        repeat(6) { right.performClick() }
        // Six right taps reach the last page, 6; a seventh wraps to 0, and left from 0 wraps back
        // to 6.
        assertEquals(6, pager.currentItem)
        right.performClick()
        assertEquals(0, pager.currentItem)
        left.performClick()
        assertEquals(6, pager.currentItem)
    }

    @Test
    fun homeFollowsPushMessageExtras() {
        // A content_type of "self" relaunches HomeActivity with FLAG_ACTIVITY_NEW_TASK and
        // finishes the current instance.
        val self = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("content_type", "self")).setup().get()
        val again = shadowOf(self).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, again.component!!.className)
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(self.isFinishing)

        // An appid extra is opened as an ACTION_VIEW intent on its value, and this time home stays
        // open.
        val link = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("appid", "https://example.com/app")).setup().get()
        val view = shadowOf(link).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/app", view.dataString)
        assertFalse(link.isFinishing)
    }

    @Test
    fun lowRatingIsRecordedWithoutStoreAndRatedUserIsNotAskedAgain() {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val right = a.findViewById<View>(R.id.changeClock)
        repeat(50) { right.performClick() }
        val dialog = ShadowDialog.getLatestDialog()
        // OK with no star chosen leaves the dialog showing.
        dialog.findViewById<Button>(R.id.dialogOkBtn).performClick()
        assertTrue(dialog.isShowing) // no star chosen yet
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 2f
        // Two stars dismiss the dialog without opening the store, yet IS_RATED is still stored.
        dialog.findViewById<Button>(R.id.dialogOkBtn).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(a.getSharedPreferences(a.getString(R.string.smart_clock_shared_prefrences), 0).getBoolean(Constants.IS_RATED, false))
        repeat(50) { right.performClick() }
        // After fifty more taps the newest dialog is still the old one, so a rated user is not
        // asked again.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
