/*
 * Robolectric tests of read-aloud in Main2Activity. The speaker item in the toolbar starts and
 * stops reading. While reading, the page hands text pieces to the "android" JavaScript interface
 * through initQueue, the text-to-speech engine speaks them, and the app steers the page back
 * through javascript: URLs. Each test starts from a freshly built reader with the engine already
 * reporting a successful start.
 */
package com.meldavio.artificialintelligence;

import static com.meldavio.artificialintelligence.HomeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    private ActivityController<Main2Activity> controller;
    private Main2Activity reader;
    private WebView web;
    /**
     * The object registered as the "android" interface is also the page's WebViewClient, so tests
     * call both page callbacks and onPageFinished on it.
     */
    private TtsWebViewClient page;
    private TextToSpeech tts;
    private Menu toolbarMenu;

    @Before
    public void openReader() {
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        idle();
        reader = controller.get();
        web = reader.findViewById(R.id.web);
        // The page's script does not run here: tests call the "android" interface as it would.
        page = (TtsWebViewClient) shadowOf(web).getJavascriptInterface("android");
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Engine start-up is asynchronous, so success is reported by hand; otherwise the reader
        // never gets to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        toolbarMenu = ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu();
    }

    private void tapSpeaker() {
        toolbarMenu.performIdentifierAction(R.id.activity_main_update_menu_item, 0);
        // 50 ms of looper time lets the work the speaker posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private int speakerIcon() {
        // The icon's resource tells the state apart: sound when idle and mute while reading.
        return shadowOf(toolbarMenu.findItem(R.id.activity_main_update_menu_item).getIcon()).getCreatedFromResId();
    }

    private boolean touchBlocked() {
        // While reading, the web view's touch listener returns true and so consumes taps on the
        // page.
        return shadowOf(web).getOnTouchListener().onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private String lastScript() {
        // Scripts reach the page as javascript: URLs through loadUrl, so the last loaded URL is
        // the last script sent.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void speakerStartsAndStopsReading() {
        assertEquals(R.drawable.sound, speakerIcon());
        tapSpeaker();
        assertEquals("javascript:readtext(0)", lastScript());
        assertEquals(R.drawable.mute, speakerIcon());
        assertTrue(touchBlocked());
        page.initQueue("First", "0");
        page.initQueue("Second", "1");

        // Stopping restores the sound icon and lets touches through; starting again begins from
        // piece 0, not where reading stopped.
        tapSpeaker();
        assertEquals(R.drawable.sound, speakerIcon());
        assertFalse(touchBlocked());
        tapSpeaker();
        assertEquals("javascript:readtext(0)", lastScript());
    }

    @Test
    public void queuedTextIsSpokenAndThePageGoesOn() {
        // A stored vposition of 1.5 becomes a speech rate of 150, that is 1.5 × 100, spoken in the
        // US locale. After piece "0" is spoken, the page is told to colour on from index 1.
        reader.getSharedPreferences("settings", 0).edit().putFloat("vposition", 1.5f).commit();
        tapSpeaker();
        page.initQueue("Chapter 4", "0");
        assertEquals("Chapter 4", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        idle();
        assertEquals("javascript:changeallcolor(1,'black')", lastScript());

        tapSpeaker();
        shadowOf(tts).clearLastSpokenText();
        // Once reading is stopped, queued text is not spoken and the page is reset with
        // changeall('black').
        page.initQueue("Not read", "1");
        idle();
        assertNull(shadowOf(tts).getLastSpokenText());
        assertEquals("javascript:changeall('black')", lastScript());
    }

    @Test
    public void tapOnAPieceMovesReadingAndEndStartsOverFromTheTop() {
        // setCount("2") moves the reading position to piece 2, so the speaker reads from 2; after
        // end(), stopping and starting again reads from 0.
        page.setCount("2");
        idle();
        assertEquals("javascript:changeallcolor(2,'black')", lastScript());
        tapSpeaker();
        assertEquals("javascript:readtext(2)", lastScript());
        page.end();
        tapSpeaker();
        tapSpeaker();
        assertEquals("javascript:readtext(0)", lastScript());
    }

    @Test
    public void drawerBackAndPauseStopReading() {
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        tapSpeaker();
        // Opening the drawer stops reading and drops any text queued afterwards.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(R.drawable.sound, speakerIcon());
        page.initQueue("Not read", "0");
        assertNull(shadowOf(tts).getLastSpokenText());

        // Back closes the drawer; the animation must finish before the speaker is tapped again.
        reader.onBackPressed();
        PagesTest.settle(reader);
        tapSpeaker();
        assertEquals(R.drawable.mute, speakerIcon());
        assertEquals("javascript:readtext(0)", lastScript());

        // Pausing the activity stops reading just as the drawer does.
        controller.pause();
        assertEquals(R.drawable.sound, speakerIcon());
        page.initQueue("Not read", "0");
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void loadedPageGetsItsTextOptionsAndScripts() {
        List<String> scripts = new ArrayList<>();
        // This subclass records each loadUrl call instead of loading it, so every script sent
        // after the page finishes can be checked in order.
        WebView loaded = new WebView(reader) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        reader.addContentView(loaded, new ViewGroup.LayoutParams(0, 0));
        page.onPageFinished(loaded, "file:///android_asset/");
        // Some of the three scripts are sent after a delay; 500 ms of looper time lets all of them
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Georgia", loaded.getSettings().getStandardFontFamily());
        assertEquals(Arrays.asList("javascript:again(false,0)", "javascript:document.onclick=idtap;",
                "javascript:changeall('black')"), scripts);
    }

    @Test
    public void voiceDataCheckOpensTheInstallerOnlyWhenDataIsMissing() {
        // At start-up the reader asks for a voice data check; a pass starts nothing, and missing
        // data opens the installer.
        Intent check = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(reader).clearNextStartedActivities();
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNull(shadowOf(reader).getNextStartedActivity());
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(reader).getNextStartedActivity().getAction());
    }
}
