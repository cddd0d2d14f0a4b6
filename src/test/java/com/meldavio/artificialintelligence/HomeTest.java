/*
 * Robolectric tests of the splash, the home screen, back handling, navigation, connectivity and ad
 * lifecycles. The main looper is paused, so each helper that acts on the UI drains it with idle()
 * before returning, which lets posted fragment transactions and ad loads finish before any assert.
 * network() fakes the active network and sends the connectivity broadcast. field() reads private
 * ad fields by reflection, so the tests can tell a reloaded ad from the old one by identity.
 */
package com.meldavio.artificialintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs every task queued on the paused main looper, including fragment commits and ad loads
     * posted to the main thread.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives create, start and resume; the idle afterwards delivers the ad loads those
     * steps posted.
     */
    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Looks a fragment up by its transaction tag, such as "Main" or "Interview"; this gives null
     * once that fragment has been removed.
     */
    static Fragment fragment(MainActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * performClick runs the listener synchronously; the idle afterwards commits any fragment
     * transaction the listener queued.
     */
    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Up installs a connected Wi-Fi NetworkInfo, and down installs null, which the receiver reads
     * as no network; the broadcast is only delivered by the idle that follows.
     */
    static void network(boolean up) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * Fields are found by name at run time, so renaming one in the app breaks these tests only
     * when they run.
     */
    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void launcherShowsSplashThenOpensHome() throws Exception {
        // Resolves the launcher activity from the manifest instead of naming it, so the test
        // checks which screen the launcher really opens.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        long start = System.nanoTime();
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash).getVisibility());
        assertFalse(splash.isFinishing());

        // The splash waits in real time, so this polls with real sleeps; it gives up after
        // 10_000_000_000 ns, which is 10 s, so a splash that never closes fails instead of
        // hanging.
        while (!splash.isFinishing() && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(100);
            idle();
        }
        // 3_500_000_000 ns is 3.5 s: the splash must have stayed up at least that long before
        // opening home.
        assertTrue(System.nanoTime() - start > 3_500_000_000L);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosedBeforeItsWaitOpensNothing() throws Exception {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Waits up to 1 s for the splash thread; once back and destroy have come first, it must
        // end without starting any activity.
        controller.get().splashThread.join(1000);
        assertFalse(controller.get().splashThread.isAlive());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void homeShowsItsButtonsAndTheNativeBanner() {
        MainActivity home = home();
        Fragment main = fragment(home, "Main");
        assertTrue(main instanceof MainFragment && main.isVisible());
        // The home fragment's view must sit directly inside the R.id.replace container.
        assertSame(home.findViewById(R.id.replace), main.getView().getParent());
        View ad = main.getView().findViewById(R.id.native_banner_ad_container);
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }

    @Test
    public void shareStartsAChooserForTheAppLink() {
        MainActivity home = home();
        click(fragment(home, "Main"), R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.meldavio.artificialintelligence"));
    }

    @Test
    public void backAsksBeforeExitingAndReturnsFromInterview() {
        MainActivity home = home();
        home.onBackPressed();
        // On the home fragment, back opens the exit dialog rather than finishing; "no" closes it
        // and leaves the activity running.
        assertTrue(home.exitDialog.isShowing());
        home.noButton.performClick();
        assertFalse(home.exitDialog.isShowing());
        assertFalse(home.isFinishing());

        click(fragment(home, "Main"), R.id.interviewq);
        // From Interview, back pops to Main without the dialog, and Interview can be opened again
        // afterwards.
        home.onBackPressed();
        idle();
        assertNull(fragment(home, "Interview"));
        assertFalse(home.exitDialog.isShowing());
        Fragment main = fragment(home, "Main");
        assertTrue(main.isVisible());
        click(main, R.id.interviewq);
        assertTrue(fragment(home, "Interview").isVisible());

        // The first back pops Interview, the second opens the dialog, and "yes" finishes the
        // activity.
        home.onBackPressed();
        idle();
        home.onBackPressed();
        home.yesButton.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyScreenOpens() {
        MainActivity home = home();
        click(fragment(home, "Main"), R.id.interviewq);
        assertTrue(fragment(home, "Interview") instanceof InterviewFragment);
        // Interview goes on the back stack, so exactly one entry is expected.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        home.onBackPressed();
        idle();
        click(fragment(home, "Main"), R.id.quiz);
        Intent quiz = shadowOf(home).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), quiz.getComponent().getClassName());

        Main2Activity reader = Robolectric.buildActivity(Main2Activity.class, quiz).setup().get();
        idle();
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.activity_main_update_menu_item).isVisible());
        assertEquals(17, ((NavigationView) reader.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void connectivityReachesTheScreenThatRegisteredLast() {
        MainActivity home = home();
        click(fragment(home, "Main"), R.id.interviewq);
        Fragment interview = fragment(home, "Interview");
        Object banner = field(interview, "nativeBannerAd");
        network(true);
        assertNotSame(banner, field(interview, "nativeBannerAd"));

        Main2Activity reader = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        banner = field(interview, "nativeBannerAd");
        InterstitialAd interstitial = field(reader, "interstitialAd");
        network(false);
        // Six seconds offline let any delayed work run; the reader's interstitial must still be
        // the same object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(interstitial, field(reader, "interstitialAd"));
        network(true);
        assertNotSame(interstitial, field(reader, "interstitialAd"));
        assertSame(banner, field(interview, "nativeBannerAd"));
    }

    @Test
    public void homeLoadsItsBannerOnReconnectAlsoAfterTheInterview() {
        // The network is down before home is built, so the main fragment starts with no banner at
        // all.
        network(false);
        MainActivity home = home();
        Fragment main = fragment(home, "Main");
        assertNull(field(main, "nativeBannerAd"));
        network(true);
        // A reconnect loads the banner and inflates it into the container as exactly one child.
        assertEquals(1, ((ViewGroup) main.getView().findViewById(R.id.native_banner_ad_container)).getChildCount());

        click(main, R.id.interviewq);
        home.onBackPressed();
        idle();
        // After a trip to Interview and back, the container still holds one child and not a second
        // copy.
        assertEquals(1, ((ViewGroup) main.getView().findViewById(R.id.native_banner_ad_container)).getChildCount());
        Object banner = field(main, "nativeBannerAd");
        // Back on Main, its fragment is the listener again, so a reconnect replaces its banner.
        network(true);
        assertNotSame(banner, field(main, "nativeBannerAd"));
    }

    @Test
    public void interstitialIsShownOnNavigationOnceLoaded() {
        MainActivity home = home();
        Fragment main = fragment(home, "Main");
        InterstitialAd interstitial = field(main, "interstitialAd");
        // home()'s idle has already delivered the load; show() uses the ad up, so isAdLoaded
        // turning false means navigating showed it.
        assertTrue(interstitial.isAdLoaded());
        click(main, R.id.quiz);
        assertFalse(interstitial.isAdLoaded());
    }

    @Test
    public void detachedFragmentAndDestroyedActivityReleaseTheirAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Fragment main = fragment(controller.get(), "Main");
        // Destroying the activity must null both ad fields of the fragment and of Main2Activity.
        controller.pause().stop().destroy();
        assertNull(field(main, "interstitialAd"));
        assertNull(field(main, "nativeBannerAd"));

        ActivityController<Main2Activity> reader = Robolectric.buildActivity(Main2Activity.class).setup();
        idle();
        reader.pause().stop().destroy();
        assertNull(field(reader.get(), "interstitialAd"));
        assertNull(field(reader.get(), "nativeBannerAd"));
    }
}
