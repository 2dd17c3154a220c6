/*
 * Drives the game download end to end under Robolectric against a LocalServer that holds a
 * 10000-byte apk. A tap on the grid starts DownloadService, which fetches the file in two ranged
 * halves, shows a notification and opens the installer. Other tests seed DownloadDatabase rows to
 * check resuming, a folder that cannot be made and cleanup once the package is installed, and they
 * call the notifier's cancel methods directly. Each test starts from freshSdk, so singletons and
 * stored entries from earlier tests do not leak in.
 */
package com.af.fw.inner.framwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.af.framework.inner.view.DownloadNotifier;
import com.af.framework.inner.view.GameCentreView;
import com.af.fw.LocalServer;
import com.af.fw.TestSupport;
import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.inner.net.down.DownloadService;
import com.af.fw.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Download a game with two ranged threads, notify, install, and clean up once installed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private Application context;
    private LocalServer server;
    private ShadowNotificationManager notifications;
    private final byte[] apk = new byte[10000];

    @Before
    public void setUp() throws Exception {
        context = (Application) TestSupport.freshSdk();
        server = new LocalServer();
        for (int i = 0; i < apk.length; i++) {
            // Each byte depends on its index, e.g. i = 8 gives 248 + 1 = 249, stored as -7, so a
            // part written at the wrong offset fails the array compare.
            apk[i] = (byte) (i * 31 + i / 7);
        }
        server.answer("/sea.apk", 200, apk);
        DataEntry sea = new DataEntry();
        sea.setAppId(12);
        sea.setApkType(1);
        sea.setAppName("Sea");
        sea.setDescription("swim");
        sea.setPkgName("com.sea");
        sea.setAppUrl(server.url() + "/sea.apk");
        // The icon path has no answer and gets a 404; none of the download assertions depend on
        // it.
        sea.setIconUrl(server.url() + "/sea.png");
        // Stored entries feed the grid in tapTheGame and give the notification its title, Sea.
        DataEntryManager.getInstance(context).saveDataEntries(Collections.singletonList(sea));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the game in the game-centre grid, as the window's listener handles it. */
    private void tapTheGame() {
        GameCentreView view = new GameCentreView(context);
        view.setEntries(DataEntryManager.getEntries(), context);
        // Uses the same click handler as the floating window, so the tap takes the real path to
        // startService.
        view.setListener(new DataEntryClickHandler(FloatWindowManager.getInstance(context)));
        GridView grid = (GridView) view.getChildAt(0);
        grid.performItemClick(new View(context), 0, 0);
    }

    private CharSequence infoText(int id) {
        Notification notification = notifications.getNotification(id);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_INFO_TEXT);
    }

    private void runService(Intent intent) {
        // startCommand runs onStartCommand with flags 0 and start id 1, as the system would after
        // startService.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void tappingADownloadableGameDownloadsNotifiesAndInstallsIt() throws Exception {
        tapTheGame();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getLongExtra("app_id", 0));
        assertEquals(1, started.getIntExtra("type", 0));

        // Ranged requests now wait at the gate, which holds the download part way so its
        // in-progress state can be checked.
        server.gate = new CountDownLatch(1);
        runService(started);
        TestSupport.waitFor(() -> notifications.getNotification(12) != null);
        assertEquals("Sea", notifications.getNotification(12).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // No info text yet: the finished label appears only once the file is complete.
        assertNull(infoText(12));
        // A second tap during the download gives the toast checked below.
        tapTheGame();
        assertEquals("It's downloading", ShadowToast.getTextOfLatestToast());
        server.gate.countDown();
        // Waits on the label rather than sleeping, since the threads finish in their own time.
        TestSupport.waitFor(() -> "Tap to PLAY!".equals(String.valueOf(infoText(12))));

        File file = new File(FileUtil.getDownPath(context), "sea.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // each thread closes its part of the file once it ends
        TestSupport.waitFor(() -> TestSupport.openFilesUnder(file.getParentFile()).isEmpty());
        // One unranged request, logged with an empty body, then one per half: 10000 bytes split
        // into 0-4999 and 5000-9999.
        assertEquals(Arrays.asList("", "bytes=0-4999", "bytes=5000-9999"), sortedBodies());
        // The finished download opens the package installer on the saved file.
        Intent installer = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(file), installer.getData());

        // tapping the finished notification installs it again
        notifications.getNotification(12).contentIntent.send();
        // Polls, idling the main looper, until the second installer start is recorded.
        TestSupport.waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(file), shadowOf(context).getNextStartedActivity().getData());
    }

    private List<String> sortedBodies() {
        // Sorted, since the two threads' requests reach the server in either order.
        List<String> bodies = server.bodies("/sea.apk");
        Collections.sort(bodies);
        return bodies;
    }

    @Test
    public void aTaskWithKeptRowsResumesFromItsCompleteSize() throws Exception {
        String url = server.url() + "/sea.apk";
        // Thread 0 has 1200 of its 5000 bytes; thread 1 has none.
        DownloadDatabase.getInstance(context).insertDownloadInfos(Arrays.asList(
                row(0, 0, 4999, 1200, url), row(1, 5000, 9999, 0, url)));
        File dir = new File(FileUtil.getDownPath(context));
        dir.mkdirs();
        // The temp file is full length: the first 1200 apk bytes, then zeros where the halves are
        // still to be written.
        FileOutputStream tmp = new FileOutputStream(new File(dir, "sea.apk.tmp"));
        tmp.write(apk, 0, 1200);
        tmp.write(new byte[apk.length - 1200]);
        tmp.close();

        runService(new Intent().putExtra("app_id", 12L).putExtra("type", 1));
        TestSupport.waitFor(() -> "Tap to PLAY!".equals(String.valueOf(infoText(12))));

        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "sea.apk").toPath()));
        // Only the missing ranges are requested, from 1200 and from 5000, and there is no unranged
        // request at all.
        assertEquals(Arrays.asList("bytes=1200-4999", "bytes=5000-9999"), sortedBodies());
    }

    @Test
    public void aDownloadFolderThatCannotBeMadeKeepsNoThreadRows() throws Exception {
        File folder = new File(FileUtil.getDownPath(context));
        // Swapping the folder for a plain file of the same name keeps it from being made as a
        // directory.
        folder.delete();
        new FileOutputStream(folder).close();

        runService(new Intent().putExtra("app_id", 12L).putExtra("type", 1));
        // Waits for the notification so the service has acted before the rows are checked.
        TestSupport.waitFor(() -> notifications.getNotification(12) != null);

        assertEquals(0, DownloadDatabase.getInstance(context).queryDownloadInfos(12).size());
    }

    /**
     * Builds a thread row for task 12 and package com.sea, matching the saved game, with load
     * status 1.
     */
    private static DownloadInfo row(int threadId, int start, int end, int done, String url) {
        DownloadInfo info = new DownloadInfo();
        info.setThreadId(threadId);
        info.setStartPos(start);
        info.setEndPos(end);
        info.setCompleteSize(done);
        info.setUrl(url);
        info.setTaskId(12);
        info.setLoadStatus(1);
        info.setPkgName("com.sea");
        return info;
    }

    @Test
    public void anInstalledPackageLosesItsNotificationAndRows() throws Exception {
        // A fully done row: bytes 0-9 with all 10 complete.
        DownloadDatabase.getInstance(context).insertDownloadInfos(Arrays.asList(row(0, 0, 9, 10, "http://x/sea.apk")));
        DownloadInfo info = row(0, 0, 9, 10, "http://x/sea.apk");
        info.setIcnUrl("http://x/sea.png");
        DownloadNotifier.showCompleteNotification(context, info);

        // Robolectric registers the manifest's receivers by action alone, leaving out the data
        // scheme, so the broadcast goes to the receiver declared for it by hand
        List<BroadcastReceiver> receivers = shadowOf(context).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Exactly one receiver must be declared for the action, or the call below would reach the
        // wrong one.
        assertEquals(1, receivers.size());
        // The URI names com.sea, the package on the row and on the notification.
        receivers.get(0).onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sea")));

        assertNull(notifications.getNotification(12));

        // The install also clears the kept rows for task 12.
        assertEquals(0, DownloadDatabase.getInstance(context).queryDownloadInfos(12).size());
    }

    @Test
    public void cancelNotificationRemovesItsTaskAndCancelAllTheRest() {
        DownloadInfo info = row(0, 0, 9, 0, "http://x/sea.apk");
        info.setIcnUrl("http://x/sea.png");
        DownloadNotifier.showDownloadNotification(context, info);
        // The same info is reused with new task ids, and each id gets its own notification.
        info.setTaskId(13);
        DownloadNotifier.showDownloadNotification(context, info);
        info.setTaskId(14);
        DownloadNotifier.showDownloadNotification(context, info);

        DownloadNotifier.cancelNotification(context, 13);
        // Only 13 is gone; 12 and 14 remain.
        assertEquals(2, notifications.size());
        assertNull(notifications.getNotification(13));

        DownloadNotifier.cancelAllNotifications(context);
        assertEquals(0, notifications.size());
    }
}
