/*
 * Robolectric tests of the content screens: the interview pager, the reader's chapter drawer, the
 * chapter list and the HTML loader. page() reads the HTML last passed to loadDataWithBaseURL, so
 * the checks rely on each screen loading its HTML that way. settle() draws frames so the drawer's
 * animation can run to the end. HomeTest's helpers build the home screen and drain the looper
 * between steps.
 */
package com.meldavio.artificialintelligence;

import static com.meldavio.artificialintelligence.HomeTest.click;
import static com.meldavio.artificialintelligence.HomeTest.fragment;
import static com.meldavio.artificialintelligence.HomeTest.home;
import static com.meldavio.artificialintelligence.HomeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the data of the last loadDataWithBaseURL call; a page opened with loadUrl would not
     * appear here.
     */
    static String page(View webView) {
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    /** Runs the drawer's animation: it only moves while the views are drawn. */
    static void settle(Activity activity) {
        // Sixty frames of 16 ms is about 0.96 s of animation, each frame drawn onto a 480 x 800
        // bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void interviewPagesStepAndStopAtBothEnds() {
        MainActivity home = home();
        click(fragment(home, "Main"), R.id.interviewq);
        View interview = fragment(home, "Interview").getView();
        Button prev = interview.findViewById(R.id.prev);
        Button next = interview.findViewById(R.id.next);
        Button num = interview.findViewById(R.id.num);
        assertTrue(page(interview.findViewById(R.id.webView1)).contains("<h1>Question 1</h1>"));
        assertEquals("1", num.getText().toString());

        next.performClick();
        assertTrue(page(interview.findViewById(R.id.webView1)).contains("<h1>Question 2</h1>"));
        assertEquals("2", num.getText().toString());
        // From question 2, the first prev goes to 1 and the second is ignored at the start.
        prev.performClick();
        prev.performClick();
        assertTrue(page(interview.findViewById(R.id.webView1)).contains("<h1>Question 1</h1>"));
        assertFalse(prev.isEnabled());
        assertEquals(0.5f, prev.getAlpha(), 0);

        // Forty-nine clicks forward from question 1; next is still enabled here, and it is the
        // following click that leaves Question 50 shown with next disabled and dimmed.
        for (int i = 1; i < 50; i++) {
            next.performClick();
        }
        assertTrue(prev.isEnabled());
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(page(interview.findViewById(R.id.webView1)).contains("<h1>Question 50</h1>"));
        assertEquals("50", num.getText().toString());
        assertFalse(next.isEnabled());
        assertEquals(0.5f, next.getAlpha(), 0);
    }

    @Test
    public void drawerOpensChaptersAndBackClosesIt() {
        Main2Activity reader = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        View web = reader.findViewById(R.id.web);
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        NavigationView navigation = reader.findViewById(R.id.nav_view);
        assertTrue(page(web).contains("<h1>Introduction</h1>"));

        // Opens without animation so the drawer is open at once. The menu ids are one ahead of the
        // headings: chp1 shows Introduction, chp5 Chapter 4 and chp17 Chapter 16.
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(R.id.chp5, 0);
        assertTrue(page(web).contains("<h1>Chapter 4</h1>"));
        // Choosing a chapter closes the drawer with an animation, so frames must be drawn before
        // checking that it closed.
        settle(reader);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getMenu().performIdentifierAction(R.id.chp17, 0);
        assertTrue(page(web).contains("<h1>Chapter 16</h1>"));
        navigation.getMenu().performIdentifierAction(R.id.chp1, 0);
        assertTrue(page(web).contains("<h1>Introduction</h1>"));

        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it; the next back finishes the reader and starts
        // MainActivity.
        reader.onBackPressed();
        settle(reader);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chapterListOpensTheTappedChapterAndBackReturnsToIt() {
        MainActivity home = home();
        // The list is placed straight into R.id.replace under the tag "Chapters"; 100 ms of looper
        // time lets the RecyclerView lay out its rows.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.replace, new ChapterListFragment(), "Chapters").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Three rows, each with an underlined chapter name above a title.
        assertEquals(3, list.getChildCount());
        TextView name = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("Chapter_01", name.getText().toString());
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, name.length(), UnderlineSpan.class).length);
        assertEquals("Kotlin Classes", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());

        View row = list.getChildAt(1);
        // Taps the centre of the second row with a down and an up 50 ms apart; row index 1 opens
        // "Kotlin Objects" with the page headed Chapter 2.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        View chapter = fragment(home, "loadHtml").getView();
        assertEquals("Kotlin Objects", ((TextView) chapter.findViewById(R.id.heading)).getText().toString());
        assertTrue(page(chapter.findViewById(R.id.webView1)).contains("<h1>Chapter 2</h1>"));
        assertFalse(fragment(home, "Chapters").isVisible());

        // Back pops the chapter page and shows the list again, still with three items.
        home.onBackPressed();
        idle();
        assertNull(fragment(home, "loadHtml"));
        Fragment chapters = fragment(home, "Chapters");
        assertTrue(chapters.isVisible());
        assertEquals(3, ((RecyclerView) chapters.getView()).getAdapter().getItemCount());
    }

    @Test
    public void htmlLoaderReadsAssetsAndFilesAndReturnsNullForMissingOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HtmlLoader loader = new HtmlLoader();
        assertTrue(loader.readAssetText("file:///android_asset/ai7.html", context).contains("<h1>Question 7</h1>"));

        File saved = new File(folder.newFolder("sdcard"), "page.html");
        Files.write(saved.toPath(), "<p>Saved page</p>".getBytes(StandardCharsets.UTF_8));
        assertEquals("<p>Saved page</p>", loader.readAssetText("file://" + saved.getPath(), context));

        assertNull(loader.readAssetText("file:///android_asset/missing.html", context));
    }
}
