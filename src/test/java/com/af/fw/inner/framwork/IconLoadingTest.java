/*
 * Checks the icon path of the game-centre grid against a LocalServer serving a 12x12 blue PNG. A
 * cell's icon loads in and is kept in the HTTP disk cache, and the download notification reuses
 * it. A second grid gets the icon with no new request, and a 404 icon leaves only its own cell
 * blank. Each grid is measured and laid out by hand so that its cells exist.
 */
package com.af.fw.inner.framwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.af.framework.inner.view.DownloadNotifier;
import com.af.framework.inner.view.GameCentreView;
import com.af.fw.LocalServer;
import com.af.fw.TestSupport;
import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The grid's icons: through NetRequestQueue into the cells and DiskBitmapCache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconLoadingTest {
    private Context context;
    private LocalServer server;
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshSdk();
        server = new LocalServer();
        // A solid colour lets a single pixel prove the right image arrived.
        Bitmap icon = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        this.png = png.toByteArray();
        server.answer("/sea.png", 200, this.png);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DataEntry game(String name, String iconPath) {
        DataEntry entry = new DataEntry();
        entry.setAppName(name);
        entry.setIconUrl(server.url() + iconPath);
        return entry;
    }

    /** A game-centre grid laid out with these games, as the window shows it. */
    private GridView grid(DataEntry... games) {
        GameCentreView view = new GameCentreView(context);
        view.setEntries(Arrays.asList(games), context);
        // A GridView creates its cells only during layout, so without measure and layout
        // getChildAt would return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 800);
        return (GridView) view.getChildAt(0);
    }

    private static ImageView icon(GridView grid, int position) {
        return (ImageView) ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    @Test
    public void anIconComesIntoTheCellAndTheCacheThatNotificationsRead() throws Exception {
        GridView grid = grid(game("Sea", "/sea.png"));
        // The icon arrives after its request ends; waitFor idles the looper until the cell has it.
        TestSupport.waitFor(() -> icon(grid, 0).getDrawable() != null);

        assertEquals("Sea", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());
        // Blue at (5, 5) shows that the decoded served PNG is in the cell.
        assertEquals(Color.BLUE, ((BitmapDrawable) icon(grid, 0).getDrawable()).getBitmap().getPixel(5, 5));
        DownloadInfo info = new DownloadInfo();
        info.setTaskId(12);
        info.setIcnUrl(server.url() + "/sea.png");
        DownloadNotifier.showDownloadNotification(context, info);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(12);
        // The notification finds its large icon for the same URL.
        assertNotNull(notification.getLargeIcon());
        // the answer is in the queue's HTTP cache too, header and data
        assertArrayEquals(png, new HttpDiskCache(FileUtil.getDiskCacheDir(context, "http")).get(server.url() + "/sea.png").data);

        // The request count before the second grid, to show that the second grid adds none.
        int requests = server.requests().size();
        GridView again = grid(game("Sea", "/sea.png"));
        // The icon is drawn at once, with no wait, in the new grid.
        assertNotNull(icon(again, 0).getDrawable());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void aMissingIconLeavesItsCellEmptyAndTheNextStillLoads() throws Exception {
        // The 404 icon comes before the good one, so the test shows that a failure does not stop
        // the next cell.
        GridView grid = grid(game("Gone", "/gone.png"), game("Sea", "/sea.png"));
        TestSupport.waitFor(() -> icon(grid, 1).getDrawable() != null);

        // The failed cell stays empty.
        assertNull(icon(grid, 0).getDrawable());
        // A request for it was made, so the empty cell follows a 404, not a skipped fetch.
        assertFalse(server.bodies("/gone.png").isEmpty());
    }
}
