/*
 * Checks the parts of the SDK that need no server. DataEntryManager parses answers it kept as
 * bytes and rebuilds them in a new process. DownloadDatabase keeps one row per download thread,
 * DesFileCipher refuses to encrypt, and DiskBitmapCache reads bitmaps back from disk or keeps them
 * in memory. GAMES and RANKING are also the answers that ServerRequestsTest scripts on its server.
 */
package com.af.fw.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.af.fw.RecordingListener;
import com.af.fw.TestSupport;
import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.data.RankEntry;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.ShareprefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.List;

/** What works without a server: the kept answers, the download tables, the bitmap disk cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoredDataTest {
    /**
     * Two games: Sky has apk_type 0 and a market link, and Sea has apk_type 1 and a direct APK
     * link. The tests reach Sea at index 1.
     */
    static final String GAMES = "{\"result\":\"0\",\"data\":[{\"apk_id\":11,\"apk_type\":0,\"apk_name\":\"Sky\","
            + "\"icon_url\":\"http://x/sky.png\",\"pkg_name\":\"com.sky\",\"apk_url\":\"market://details?id=com.sky\","
            + "\"apk_des\":\"fly\"},{\"apk_id\":12,\"apk_type\":1,\"apk_name\":\"Sea\",\"icon_url\":\"http://x/sea.png\","
            + "\"pkg_name\":\"com.sea\",\"apk_url\":\"http://x/sea.apk\",\"apk_des\":\"swim\"}]}";
    /**
     * The player ranks 2nd with 70, and the list holds player 5 with 90 and player 9 with 70.
     */
    static final String RANKING = "{\"result\":\"0\",\"my_rank\":2,\"my_rank_info\":{\"game_value\":\"70\"},"
            + "\"rank_list\":[{\"player_id\":5,\"game_value\":\"90\"},{\"player_id\":9,\"game_value\":\"70\"}]}";

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshSdk();
    }

    @Test
    public void offlineLoadsParseTheKeptAnswers() {
        // The manager is created with this context before its static save methods are used.
        DataEntryManager.getInstance(context);
        DataEntryManager.saveDataBytes(GAMES.getBytes());
        DataEntryManager.saveRankBytes(RANKING.getBytes());
        // With the network off, both loads must answer from the kept bytes, and must do so before
        // they return, because the listener is checked right away without waiting.
        TestSupport.offline(context);
        RecordingListener listener = new RecordingListener();

        InnerManager.getInstance(context).loadData(listener);
        InnerManager.getInstance(context).loadRankData(listener);

        assertEquals(Arrays.asList("success 1", "success 2"), listener.calls);
        List<DataEntry> games = DataEntryManager.getEntries();
        assertEquals(2, games.size());
        DataEntry sea = games.get(1);
        assertEquals(12, sea.getAppId());
        assertEquals(1, sea.getApkType());
        assertEquals("Sea", sea.getAppName());
        assertEquals("http://x/sea.png", sea.getIconUrl());
        assertEquals("com.sea", sea.getPkgName());
        assertEquals("http://x/sea.apk", sea.getAppUrl());
        assertEquals("swim", sea.getDescription());
        List<RankEntry> ranking = DataEntryManager.getRankEntries();
        assertEquals(9, ranking.get(1).getPlayerId());
        assertEquals("70", ranking.get(1).getValue());
        // The player's own rank and value are expected in preferences under my_rank and my_value,
        // taken from my_rank and my_rank_info.game_value.
        assertEquals(2, ShareprefrenceUtil.newInstance(context).getLong("my_rank"));
        assertEquals("70", ShareprefrenceUtil.newInstance(context).getString("my_value"));
    }

    @Test
    public void freshProcessFindsTheKeptGamesByPackage() throws Exception {
        DataEntryManager.getInstance(context);
        DataEntryManager.saveDataBytes(GAMES.getBytes());
        // freshSdk runs again, as a new process would start. The games must then come back through
        // DataEntryManager.init from the bytes that were saved.
        TestSupport.freshSdk();

        DataEntryManager.init(context);

        // Games are found by package name or by apk id, and an unknown package gives null.
        assertEquals(12, DataEntryManager.getDataEntry("com.sea").getAppId());
        assertEquals("Sky", DataEntryManager.getInstance(context).getDataEntry(11).getAppName());
        assertNull(DataEntryManager.getDataEntry("com.none"));
    }

    @Test
    public void downloadTablesKeepAndUpdateEachThread() {
        DownloadDatabase database = DownloadDatabase.getInstance(context);
        // Two threads of task 12 split bytes 0-49 and 50-99 between them.
        database.insertDownloadInfos(Arrays.asList(threadInfo(0, 0, 49), threadInfo(1, 50, 99)));

        // The asserts show that this call updates only thread 1 of task 12 to 20 completed bytes,
        // while thread 0 stays at 0.
        database.updateDownloadProgress(1, 20, 12, 1);

        List<DownloadInfo> infos = database.queryDownloadInfos(12);
        assertEquals(2, infos.size());
        DownloadInfo second = infos.get(1);
        assertEquals(50, second.getStartPos());
        assertEquals(99, second.getEndPos());
        assertEquals(20, second.getCompleteSize());
        assertEquals("com.sea", second.getPkgName());
        assertEquals("swim", second.getDescription());
        assertEquals(0, infos.get(0).getCompleteSize());
        // Rows are kept per task id, so task 13 has none.
        assertEquals(0, database.queryDownloadInfos(13).size());

        // Deleting by package must remove every thread row of that package.
        database.deleteDownloadByPkg("com.sea");
        assertEquals(0, database.queryDownloadInfos(12).size());
    }

    /**
     * Builds one thread row of task 12. Only the thread id and the byte range differ between the
     * rows.
     */
    private static DownloadInfo threadInfo(int threadId, int start, int end) {
        DownloadInfo info = new DownloadInfo();
        info.setThreadId(threadId);
        info.setStartPos(start);
        info.setEndPos(end);
        info.setUrl("http://x/sea.apk");
        info.setTaskId(12);
        info.setLoadStatus(1);
        info.setPkgName("com.sea");
        info.setDescription("swim");
        return info;
    }

    @Test
    public void desFileCipherWritesNothingWithoutItsKey() throws Exception {
        File plain = new File(context.getCacheDir(), "plain.txt");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("score 1200".getBytes());
        out.close();
        File secret = new File(context.getCacheDir(), "secret.bin");

        try {
            // encryptFile is expected to throw InvalidKeyException before it creates the target
            // file.
            DesFileCipher.encryptFile(plain.getPath(), secret.getPath());
            fail("the build carries no DES key, so encryption must refuse");
        } catch (InvalidKeyException expected) {
        }
        assertFalse(secret.exists());
    }

    @Test
    public void aBitmapPutIntoTheDiskCacheIsFoundByANewCache() throws Exception {
        // With NATIVE graphics mode the pixels are real, so getPixel can read back the red fill
        // after the disk round trip.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        // Put and get each use a new cache with the same key, so the hit must come from disk and
        // not from one cache's memory.
        new DiskBitmapCache(context).putBitmap("#W0#H0http://x/sea.png", bitmap);
        Bitmap found = new DiskBitmapCache(context).getBitmap("#W0#H0http://x/sea.png");
        // a disk hit leaves only the caches' journals open
        for (String open : TestSupport.openFilesUnder(FileUtil.getDiskCacheDir(context, "bitmap"))) {
            assertTrue(open, open.endsWith("/journal"));
        }

        assertNotNull(found);
        assertEquals(8, found.getWidth());
        assertEquals(Color.RED, found.getPixel(3, 3));
        // A key that was never put misses and gives null.
        assertNull(new DiskBitmapCache(context).getBitmap("#W0#H0http://x/other.png"));
    }

    @Test
    public void aBitmapCacheWhoseDiskCannotOpenKeepsBitmapsInMemory() throws Exception {
        // A plain file is created where the bitmap folder should be, so the disk cache cannot open
        // a directory there.
        File folder = FileUtil.getDiskCacheDir(context, "bitmap");
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        DiskBitmapCache cache = new DiskBitmapCache(context);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        cache.putBitmap("#W0#H0http://x/sea.png", bitmap);

        // The very same Bitmap object comes back, which shows it was held in memory and not
        // decoded again.
        assertSame(bitmap, cache.getBitmap("#W0#H0http://x/sea.png"));
    }
}
