/*
 * Exercises the SDK's floating windows on a Robolectric window manager with native graphics. It
 * covers showing the ball, dragging it and saving its place, giving way to the edge tab and coming
 * back, and opening the game-centre window and filling it from the local server. It also checks
 * how game taps and store links lead to the download service, the store or a network toast. Setup
 * points the SDK at the LocalServer and answers registration; teardown removes the windows, lets
 * queued requests finish while that server still runs, then stops it.
 */
package com.af.fw.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.af.framework.inner.view.FloatingIdleView;
import com.af.framework.inner.view.FloatingLogoView;
import com.af.framework.inner.view.GameCentreLayout;
import com.af.framework.inner.view.MarketWebView;
import com.af.fw.LocalServer;
import com.af.fw.TestSupport;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.net.down.DownloadService;
import com.af.fw.utils.ShareprefrenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The floating ball, its edge tab and the game-centre window, as a game starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatWindowTest {
    private Application context;
    private LocalServer server;
    private WindowManager windowManager;

    @Before
    public void setUp() throws Exception {
        context = (Application) TestSupport.freshSdk();
        server = new LocalServer();
        // Replaces the closed port that freshSdk set, so the SDK's requests reach this server.
        TestSupport.setMetaData(context, server.url());
        // Registration succeeds with player 31, the id the window later shows.
        server.answer("/sdk/gamecenter/register", "{\"result\":\"0\",\"player_id\":31}");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ResourceLoader.init(context);
    }

    @After
    public void tearDown() throws Exception {
        FloatWindowManager.getInstance(context).onDestroy();
        // Drained before stop so requests still queued end against this server rather than a
        // closed one.
        TestSupport.drain();
        server.stop();
    }

    /** The windows the SDK has on screen now. */
    private List<View> shown() {
        // Idling first lets window adds and removes posted to the main looper take effect.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Only attached views count, so removed windows are left out.
            if (view.isAttachedToWindow()) {
                views.add(view);
            }
        }
        return views;
    }

    private <T extends View> T theOnly(Class<T> type) {
        List<View> views = shown();
        // Exactly one window must be up; a leftover ball beside the tab fails here.
        assertEquals(1, views.size());
        return type.cast(views.get(0));
    }

    /** A touch at (rawX, rawY) on the screen, 20 px right of and below the view's corner. */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // obtain sets both the raw point and the view-local point to (rawX, rawY); offsetLocation
        // then moves only the local one to (20, 20), leaving getRawX and getRawY as given.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(20 - rawX, 20 - rawY);
        view.dispatchTouchEvent(event);
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void theBallDragsSavesItsPlaceHidesToTheEdgeTabAndComesBack() throws Exception {
        FloatWindowManager.getInstance(context).showBallWindow();
        FloatingLogoView ball = theOnly(FloatingLogoView.class);
        int width = windowManager.getDefaultDisplay().getWidth();
        // The ball starts at the right edge, with x equal to the screen width, and half way down.
        assertEquals(width, params(ball).x);
        assertEquals(windowManager.getDefaultDisplay().getHeight() / 2, params(ball).y);

        // dragged left and up: it moves, and a drag is no tap
        touch(ball, MotionEvent.ACTION_DOWN, 300, 250);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 150);
        touch(ball, MotionEvent.ACTION_UP, 100, 150);
        // Still only the ball: a drag must not open the game-centre window.
        assertEquals(ball, theOnly(FloatingLogoView.class));
        ShareprefrenceUtil preferences = ShareprefrenceUtil.newInstance(context);
        // 80 is the last raw x, 100, less the 20 px the finger sits inside the view.
        assertEquals(80, preferences.getX());
        assertEquals(params(ball).y, preferences.getY());
        assertEquals(80, params(ball).x);

        // Waits 5.5 s of real time with no touch; after that, only the edge tab may be shown.
        Thread.sleep(5500);
        FloatingIdleView tab = theOnly(FloatingIdleView.class);
        // The tab sits at the left edge, at the ball's height.
        assertEquals(0, params(tab).x);
        assertEquals(params(ball).y, params(tab).y);

        touch(tab, MotionEvent.ACTION_DOWN, 10, 200);
        touch(tab, MotionEvent.ACTION_UP, 10, 200);
        // A tap on the tab brings the ball back at the tab's edge, x 0.
        assertEquals(0, params(theOnly(FloatingLogoView.class)).x);
    }

    @Test
    public void tappingTheBallOpensTheGameCentreWindowThatDataFillsAndCloseLeaves() throws Exception {
        // The player id set here is the 31 that the window shows.
        DataEntryManager.getInstance(context).setPlayerId(31);
        FloatWindowManager manager = FloatWindowManager.getInstance(context);
        manager.showBallWindow();
        FloatingLogoView ball = theOnly(FloatingLogoView.class);
        touch(ball, MotionEvent.ACTION_DOWN, 300, 250);
        // Down and up at the same point make a tap, which opens the window in place of the ball.
        touch(ball, MotionEvent.ACTION_UP, 300, 250);

        GameCentreLayout window = theOnly(GameCentreLayout.class);
        assertEquals("31", ((TextView) window.findViewById(1000000011)).getText().toString());
        assertNotNull(window.getChildAt(0).getBackground());
        assertNotNull(((ViewGroup) window.getRankView().getChildAt(0)).getChildAt(0).getBackground());
        GridView grid = (GridView) ((ViewGroup) window.getGameCentreView()).getChildAt(0);
        // Before any data arrives, the grid holds 6 placeholder cells labelled Waiting.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Waiting", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());

        // Answers are set only now, so the window was first built with no data.
        server.answer("/sdk/gamecenter/down_data", StoredDataTest.GAMES);
        server.answer("/sdk/gamecenter/rank/get_ranklist", "{\"result\":\"0\",\"my_rank\":2,\"my_rank_info\":"
                + "{\"game_value\":\"70\"},\"rank_list\":[{\"player_id\":5,\"game_value\":\"90\"},{\"player_id\":31,"
                + "\"game_value\":\"70\"},{\"player_id\":8,\"game_value\":\"60\"},{\"player_id\":9,\"game_value\":\"50\"}]}");
        // Both loads run on the SDK's executor and report back through NoticeDataListener to the
        // manager that owns the open window.
        InnerManager.getInstance(context).loadData(new NoticeDataListener(manager));
        InnerManager.getInstance(context).loadRankData(new NoticeDataListener(manager));
        ListView ranking = (ListView) ((ViewGroup) ((ViewGroup) window.getRankView().getChildAt(0))).getChildAt(1);
        // Waits for the grid to drop to the 2 games and for the ranking to hold its 4 rows.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2 && ranking.getAdapter().getCount() == 4);
        // Idles once more so the list lays out its rows before they are read.
        shown();

        assertEquals("Sea", ((TextView) ((ViewGroup) grid.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals(4, ranking.getChildCount());
        for (int row = 0; row < 4; row++) {
            ImageView medal = (ImageView) ranking.getChildAt(row).findViewById(100000036);
            // Only the first three rows show a drawn medal; the fourth has none or an empty one.
            assertEquals(row < 3, medal.getDrawable() != null && medal.getDrawable().getIntrinsicWidth() > 0);
        }
        assertEquals("5", ((TextView) ranking.getChildAt(0).findViewById(100000034)).getText().toString());
        // My rank 2, my id 31 and my value 70 come from my_rank and my_rank_info.
        assertEquals("2", ((TextView) window.findViewById(100000040)).getText().toString());
        assertEquals("31", ((TextView) window.findViewById(100000041)).getText().toString());
        assertEquals("70", ((TextView) window.findViewById(100000042)).getText().toString());
        assertNotNull(((ImageView) window.findViewById(100000046)).getDrawable());

        ViewPager pager = (ViewPager) window.findViewById(0x3B9ACA14);
        window.findViewById(0x5F5E133).performClick();
        // The two tab views switch the pager between page 1 and page 0.
        assertEquals(1, pager.getCurrentItem());
        window.findViewById(0x5F5E132).performClick();
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) window.getChildAt(0)).getChildAt(2).performClick();
        // Clicking the third child of the window's top view closes the window, and the ball is
        // back.
        assertNotNull(theOnly(FloatingLogoView.class));
        manager.onDestroy();
        // After onDestroy, no window of the SDK is attached.
        assertTrue(shown().isEmpty());
    }

    private GridView openWindowWithGames() throws Exception {
        DataEntryManager.getInstance(context).setPlayerId(31);
        // Stored game data plus init give the window its entries without a network round trip.
        DataEntryManager.saveDataBytes(StoredDataTest.GAMES.getBytes());
        DataEntryManager.init(context);
        FloatWindowManager.getInstance(context).showBigWindow(true);
        GameCentreLayout window = theOnly(GameCentreLayout.class);
        return (GridView) ((ViewGroup) window.getGameCentreView()).getChildAt(0);
    }

    @Test
    public void tappingAGooglePlayGameOpensItsListing() throws Exception {
        GridView grid = openWindowWithGames();

        // The first cell is a Google Play game, so the tap records a start of the download service
        // with type 0 and opens the game's store listing.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, service.getIntExtra("type", -1));
        Intent listing = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sky", listing.getDataString());
    }

    @Test
    public void aStoreLinkInTheMarketPageOpensTheStoreAndOtherLinksStayInIt() {
        MarketWebView page = new MarketWebView(context);
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.shouldOverrideUrlLoading(page, "market://details?id=com.sky");
        assertEquals("https://play.google.com/store/apps/details?id=com.sky",
                shadowOf(context).getNextStartedActivity().getDataString());
        assertNull(shadowOf(page).getLastLoadedUrl());

        // Any other link loads in the same page.
        client.shouldOverrideUrlLoading(page, "https://x/next");
        assertEquals("https://x/next", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkATapOnlyAsksToCheckIt() throws Exception {
        GridView grid = openWindowWithGames();
        // Goes offline only after the window is open, so only the tap meets the missing network.
        TestSupport.offline(context);

        grid.performItemClick(grid.getChildAt(0), 0, 0);

        assertEquals("Please check the network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedService());
        assertNull(shadowOf(context).getNextStartedActivity());
        // The game-centre window stays up.
        assertFalse(shown().isEmpty());
    }
}
