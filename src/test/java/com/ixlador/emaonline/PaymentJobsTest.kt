/*
 * Drives the app's payment screens end to end under Robolectric against a BackendStandIn server
 * that each test starts and stops, logging in through the real login form, choosing plans, paying
 * through PaymentFragment and feeding the gateway's return intent back to the app. A typical flow
 * is logIn, then open on the screen it starts, then pay to read the gateway page, then
 * server.markPaid on that page's ref, then gatewayReturn delivered by newIntent or a fresh open.
 * The tests share the Constant statics and SharedPref, so setup and teardown reset the lists and
 * flags the assertions read. Every wait goes through waitFor, which advances the main looper and
 * real time together, because server answers arrive on other threads.
 */
package com.ixlador.emaonline

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixlador.fragment.PaymentFragment
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    /**
     * Assigned in freshServerLoggedOut before every test; a helper reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var server: BackendStandIn

    /**
     * A getter rather than a stored value, so each use fetches the application of the test that is
     * running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun freshServerLoggedOut() {
        // A new server per test, so payments marked paid in one test are not seen by the next.
        server = BackendStandIn.start()
        // logIn waits for this flag to turn true, so it must start false or the wait would pass
        // before the login answer arrives.
        Constant.isRunning = false
        // Cleared so that index 0 in the album test is the song that test adds.
        Constant.queuedSongs.clear()
    }

    @After
    fun stopServer() {
        server.stop()
        // The house ads stay in the app's shared lists; later tests start without them.
        Constant.recentSongs.clear()
        Constant.favoriteSongs.clear()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            // check throws IllegalStateException with the named step after 10 seconds.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Lets the screens' own delays (animations, posted steps) run as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            // The real sleep gives the server and background threads time to answer, since idleFor
            // moves only the looper's clock.
            Thread.sleep(20)
        }
        // Runs whatever the met condition posted, so callers see the settled screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in through the login screen as a user would; returns the screen it opens next. */
    private fun logIn(mobile: String, password: String): Intent {
        val auth = Robolectric.buildActivity(AuthActivity::class.java, Intent(app, AuthActivity::class.java).putExtra("from", "app")).setup().get()
        waitFor("login form") { auth.findViewById<View>(R.id.button_login) != null }
        auth.findViewById<EditText>(R.id.et_login_email).setText(mobile)
        auth.findViewById<EditText>(R.id.et_login_password).setText(password)
        auth.findViewById<View>(R.id.button_login).performClick()
        // Returns only after login finishes; the started intent is where the app sends the user,
        // SubscriptionPlanActivity for the expired account.
        waitFor("login") { Constant.isRunning }
        return shadowOf(auth).nextStartedActivity
    }

    private fun <T : Activity> open(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs create, start and resume; the intent must name a component, and the
        // unchecked cast relies on the caller's T matching it.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun paymentFragment(activity: Activity): PaymentFragment {
        val fm = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        // Waits until the fragment has a view, because pay and the tests look up its buttons and
        // price views.
        waitFor("payment dialog") { (fm.findFragmentByTag(PaymentFragment::class.java.simpleName) as PaymentFragment?)?.view != null }
        return fm.findFragmentByTag(PaymentFragment::class.java.simpleName) as PaymentFragment
    }

    /** Presses "pay" in the payment dialog; returns the gateway page the custom tab opens. */
    private fun pay(activity: Activity, dialog: PaymentFragment): String {
        dialog.requireView().findViewById<View>(R.id.btnYes).performClick()
        var opened: Intent? = null
        // Each poll takes the next started activity and drops any that is not ACTION_VIEW, until
        // the custom tab's view intent appears.
        waitFor("gateway page") {
            opened = shadowOf(activity).nextStartedActivity
            opened?.action == Intent.ACTION_VIEW
        }
        // The gateway URL, which ends in ref=..., which ref() reads.
        return opened!!.dataString!!
    }

    /** The intent the browser hands back when the gateway returns to the app's purchase URL. */
    private fun gatewayReturn(host: String, query: String, status: String, ref: String): Intent {
        val intent = Intent.parseUri(
            "intent://$host/purchase.php?$query#Intent;scheme=https;S.status=$status;S.ref=$ref;end",
            Intent.URI_INTENT_SCHEME
        ).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves through the manifest's browsable intent filters; the !! fails the test if no
        // activity accepts the URL, and setting the class makes the intent explicit for open().
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(target.packageName, target.name)
        return intent
    }

    private fun choosePlan(plans: SubscriptionPlanActivity, index: Int) {
        waitFor("plans") { plans.binding.scrollView.visibility == View.VISIBLE }
        val list = plans.findViewById<RecyclerView>(R.id.recyclerView)
        // Robolectric lays nothing out by itself; without measure and layout no view holder exists
        // and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An expired user logs in, is sent to the plans, and pays for the first one. */
    private fun buyFirstPlan(): Pair<ActivityController<SubscriptionPlanActivity>, String> {
        val plansScreen = open<SubscriptionPlanActivity>(logIn("09120000002", "reza1234"))
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.dismiss()
        choosePlan(plansScreen.get(), 0)
        plansScreen.get().binding.btnPurchase.performClick()
        return plansScreen to pay(plansScreen.get(), paymentFragment(plansScreen.get()))
    }

    private fun ref(page: String) = page.substringAfter("ref=")

    private fun shownDialogText(): String {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Reads the message of the newest dialog, after checking it is still on screen.
        return dialog.findViewById<TextView>(R.id.txt_message).text.toString()
    }

    /**
     * A new SharedPref for each read, so values written by the app during a wait are seen.
     */
    private val pref get() = SharedPref(app)

    @Test
    fun subscriptionPurchaseOpensGatewayWithDiscountedPrice() {
        // Not logged in: choosing a plan leads to the login screen.
        val guest = open<SubscriptionPlanActivity>(Intent(app, SubscriptionPlanActivity::class.java)).get()
        choosePlan(guest, 0)
        guest.binding.btnPurchase.performClick()
        // A guest has no login, so the purchase button starts AuthActivity instead of the payment
        // dialog.
        assertEquals(AuthActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        // An expired user is sent on to the plans with the one-time payment warning.
        val next = logIn("09120000002", "reza1234")
        assertEquals(SubscriptionPlanActivity::class.java.name, next.component!!.className)
        val plans = open<SubscriptionPlanActivity>(next).get()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // With the box unchecked the first press leaves the warning open; only after ticking
        // ch_confirm does the same press close it.
        assertTrue(warning.isShowing)
        warning.findViewById<android.widget.CheckBox>(R.id.ch_confirm)!!.isChecked = true
        warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertTrue(!warning.isShowing)

        choosePlan(plans, 0)
        plans.binding.btnPurchase.performClick()
        val dialog = paymentFragment(plans)
        val view = dialog.requireView()
        assertEquals(Util.formatToman(50000), view.findViewById<TextView>(R.id.tvPrice).text.toString())
        view.findViewById<View>(R.id.btnDiscount).performClick()
        view.findViewById<EditText>(R.id.etDiscount).setText("NOPE")
        view.findViewById<View>(R.id.btnContinues).performClick()
        // The server refuses NOPE, and the dialog shows its answer as a toast.
        waitFor("refused code") { ShadowToast.getTextOfLatestToast() == "Invalid discount code" }
        view.findViewById<EditText>(R.id.etDiscount).setText("OFF10")
        view.findViewById<View>(R.id.btnContinues).performClick()
        // OFF10 takes the 50000 price to 40000, and tvPrice2 becomes visible beside the new price.
        waitFor("discount") { view.findViewById<TextView>(R.id.tvPrice).text.toString() == Util.formatToman(40000) }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvPrice2).visibility)

        val page = pay(plans, dialog)
        assertTrue(page, page.startsWith(server.baseUrl() + "/purchase.php?ref="))
    }

    @Test
    fun paidGatewayReturnActivatesSubscription() {
        val (plans, page) = buyFirstPlan()
        // The server must see the payment as paid before the return, or verification fails as in
        // the next test.
        server.markPaid(ref(page))
        val back = gatewayReturn("payments.example", "plan_id=P30&type=subscription", "success", ref(page))
        assertEquals(SubscriptionPlanActivity::class.java.name, back.component!!.className)
        val info = app.packageManager.getActivityInfo(back.component!!, 0)
        // singleTask means the return reaches the open plans screen by onNewIntent, which is why
        // newIntent is called rather than a new screen opened.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        plans.newIntent(back)
        assertEquals(app.getString(R.string.payment_success), shownDialogText())
        // The 30-day plan ends 30 days from today, written as ISO yyyy-MM-dd, which is how
        // availableAt is compared.
        val until = java.time.LocalDate.now().plusDays(30).toString()
        waitFor("verified purchase") { pref.availableAt == until }
        // What the player's preview gate reads: logged in and a subscription end.
        assertTrue(pref.autologin)
        // The same screen, opened after login for the expired user, now leads back to the app.
        plans.get().onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(plans.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun unpaidOrCancelledReturnLeavesSubscriptionLocked() {
        val (plans, page) = buyFirstPlan()
        // A cancel status shows the error dialog at once.
        plans.newIntent(gatewayReturn("payments.example", "plan_id=P30&type=subscription", "cancel", ref(page)))
        assertEquals(app.getString(R.string.payment_error), shownDialogText())
        // A return claiming success for an unpaid payment: the server finds no completed payment.
        plans.newIntent(gatewayReturn("payments.example", "plan_id=P30&type=subscription", "success", ref(page)))
        waitFor("verify answer") { ShadowToast.getTextOfLatestToast() == "No completed payment was found" }
        assertEquals("", pref.availableAt)
    }

    @Test
    fun officialAlbumPurchaseMarksItsSongsPurchased() {
        logIn("09120000002", "reza1234")
        // A song of the album waiting in the player's queue, locked by the preview gate.
        val queued = com.ixlador.item.ItemSong("9", title = "Queued", albumId = "3", isAlbumOfficial = true, type = 2)
        // Queued before the purchase so the test can check that the player's list is updated as
        // well.
        Constant.queuedSongs.add(queued)
        val open = Intent(app, SongByCatActivity::class.java)
            .putExtra("type", app.getString(R.string.official_albums))
            .putExtra("id", "3")
            .putExtra("position", 0)
            .putExtra("name", "Golden Strings")
        val album = open<SongByCatActivity>(open).get()
        waitFor("album songs") { album.songs.isNotEmpty() }
        assertTrue(album.toolbar.menu.findItem(R.id.menu_purchase).isVisible)
        assertTrue(!Constant.queuedSongs[0].isAlbumPurchase)
        // The toolbar's purchase item opens the same PaymentFragment at the album's price.
        shadowOf(album).clickMenuItem(R.id.menu_purchase)
        val dialog = paymentFragment(album)
        assertEquals(Util.formatToman(50000), dialog.requireView().findViewById<TextView>(R.id.tvPrice).text.toString())
        val page = pay(album, dialog)
        server.markPaid(ref(page))

        // The custom tab is on top of the list, so the return opens the list afresh.
        val back = gatewayReturn("music-store.example", "plan_id=3&type=album", "success", ref(page))
        assertEquals(SongByCatActivity::class.java.name, back.component!!.className)
        // The return is opened as a new SongByCatActivity, not delivered by newIntent.
        val reopened = open<SongByCatActivity>(back).get()
        assertEquals(app.getString(R.string.payment_success), shownDialogText())
        waitFor("album songs again") { reopened.songs.isNotEmpty() }
        // After the purchase every song of the reopened list, the queued song and the menu all
        // show the album as bought.
        assertTrue(reopened.songs.all { it.isAlbumPurchase })
        assertTrue(Constant.queuedSongs[0].isAlbumPurchase)
        assertTrue(!reopened.toolbar.menu.findItem(R.id.menu_purchase).isVisible)
    }

    @Test
    fun paymentLogPagesThroughPaidPayments() {
        val plans = open<SubscriptionPlanActivity>(logIn("09120000002", "reza1234")).get()
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.dismiss()
        // Eleven paid payments through the app's own payment request: more than one page.
        repeat(11) {
            // Calls the payment request directly, skipping the dialog; each round waits for the
            // started page and marks its ref paid, making 11 paid payments.
            plans.payment.purchase(plans, 50000, "P30", "subscription", "", null, "One month", null, "")
            var opened: Intent? = null
            waitFor("gateway page") { opened = shadowOf(plans).nextStartedActivity; opened != null }
            server.markPaid(ref(opened!!.dataString!!))
        }
        val log = open<PaymentLogActivity>(Intent(app, PaymentLogActivity::class.java)).get()
        val list = log.binding.recyclerView
        // The first page holds at least 10 of the 11 payments.
        waitFor("first page") { (log.adapter?.itemCount ?: 0) >= 10 }
        assertEquals(View.VISIBLE, log.binding.header.visibility)
        // Reaching the end of the list asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1500)
        // Scrolling 3000 pixels in a 1500-pixel list reaches the end, which asks for the next
        // page; the count then reaches all 11.
        list.scrollBy(0, 3000)
        waitFor("second page") { log.adapter?.itemCount == 11 }
        assertEquals(View.GONE, log.binding.flEmpty.visibility)
    }

    @Test
    fun houseAdsShowBannerAndEveryNthInterstitial() {
        // The start-up screen loads the ad settings, the home screen the ads themselves.
        assertNotNull(com.ixlador.stubs.SplashRun.launch().next)
        assertTrue(Constant.isSyncEnabled)
        val main = open<MainActivity>(Intent(app, MainActivity::class.java))
        waitFor("home") { Constant.recentSongs.isNotEmpty() && Constant.favoriteSongs.isNotEmpty() }
        val slot = main.get().findViewById<android.widget.LinearLayout>(R.id.ll_adView)
        // The banner is added into ll_adView once the home screen has its ads; a tap on the slot
        // opens the banner's link.
        waitFor("banner") { slot.childCount > 0 }
        assertTrue(slot.getChildAt(0) is android.widget.ImageView)
        slot.performClick()
        assertEquals("https://ads.example/banner", shadowOf(main.get()).nextStartedActivity.dataString)

        // Every retryCount-th song tap opens the interstitial instead of playing.
        val cat = open<SongByCatActivity>(Intent(app, SongByCatActivity::class.java)
            .putExtra("type", app.getString(R.string.categories)).putExtra("id", "1").putExtra("name", "Pop")).get()
        waitFor("songs") { cat.songs.isNotEmpty() }
        val rows = cat.findViewById<RecyclerView>(R.id.rv_song_by_cat)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1500)
        var ad: Intent? = null
        var taps = 0
        // Taps the first song until a tap starts InterstitialAdActivity, failing after retryCount
        // taps; other started activities are ignored.
        while (ad == null) {
            taps++
            check(taps <= Constant.retryCount) { "no interstitial after $taps taps" }
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(cat).nextStartedActivity
            if (started?.component?.className == InterstitialAdActivity::class.java.name) ad = started
        }
        // The interstitial came on a tap count that is a multiple of retryCount, as volumeLevel
        // records.
        assertEquals(0, Constant.volumeLevel % Constant.retryCount)

        val interstitial = open<InterstitialAdActivity>(ad!!)
        interstitial.get().onBackPressed()
        // Back does not close the ad; after ten seconds of looper time fabClose shows, and only it
        // finishes the activity.
        assertTrue(!interstitial.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertEquals(View.VISIBLE, interstitial.get().binding.fabClose.visibility)
        interstitial.get().binding.btnClick.performClick()
        assertEquals("https://ads.example/full", shadowOf(interstitial.get()).nextStartedActivity.dataString)
        interstitial.get().binding.fabClose.performClick()
        assertTrue(interstitial.get().isFinishing)
    }
}
