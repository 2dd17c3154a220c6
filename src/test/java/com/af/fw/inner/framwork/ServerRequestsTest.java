/*
 * Drives InnerManager and StatisticsReporter against a LocalServer that is started anew for each
 * test, then checks which paths were requested, what JSON bodies they carried and what
 * DataEntryManager kept. setUp stores the server URL as the SDK's meta-data, so the SDK's requests
 * reach this server. Each test scripts its answers with server.answer before it calls the SDK. The
 * SDK works in the background, so TestSupport.waitFor polls until the effect shows, and tearDown
 * drains pending work before it stops the server.
 */
package com.af.fw.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.af.fw.LocalServer;
import com.af.fw.RecordingListener;
import com.af.fw.TestSupport;
import com.af.fw.inner.data.DataEntryManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

/** Register, games, ranking, scores, referrer and statistics against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * Request paths that the tests script answers for and then look up in the server's recorded
     * requests and bodies.
     */
    static final String REGISTER = "/sdk/gamecenter/register";
    static final String GAMES = "/sdk/gamecenter/down_data";
    static final String RANKING = "/sdk/gamecenter/rank/get_ranklist";
    static final String SCORES = "/sdk/gamecenter/rank/add_scores";

    private Context context;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshSdk();
        server = new LocalServer();
        TestSupport.setMetaData(context, server.url());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.drain();
        server.stop();
    }

    private void answerGamesAndRanking() {
        // Both answers are the fixtures in StoredDataTest: GAMES holds two games and RANKING holds
        // two rows, and the size-2 asserts here depend on them.
        server.answer(GAMES, StoredDataTest.GAMES);
        server.answer(RANKING, StoredDataTest.RANKING);
    }

    @Test
    public void initRegistersKeepsThePlayerIdAndLoadsGamesAndRanking() throws Exception {
        server.answer(REGISTER, "{\"result\":\"0\",\"player_id\":777}");
        answerGamesAndRanking();

        // init returns before its network work finishes, so the test waits until both the game
        // list and the ranking are set.
        InnerManager.getInstance(context).init();
        TestSupport.waitFor(() -> DataEntryManager.getEntries() != null && DataEntryManager.getRankEntries() != null);

        assertEquals(777, DataEntryManager.getInstance(context).getPlayerId());
        // Register must come first, because the games and ranking bodies then carry the 777 that
        // it returned.
        assertTrue(server.requests().get(0).startsWith(REGISTER));
        JSONObject register = new JSONObject(server.bodies(REGISTER).get(0));
        // These three values are what the test environment set up by freshSdk is expected to
        // report in the register body.
        assertEquals("app-7", register.getString("app_id"));
        assertEquals("channel-3", register.getString("channel_id"));
        assertEquals(35, register.getJSONObject("phone_info").getInt("sdk_int"));
        // When no Play services package is installed, the register body is expected to carry no
        // advertising id at all.
        assertFalse(register.getJSONObject("phone_info").has("ad_id"));
        assertEquals(777, new JSONObject(server.bodies(GAMES).get(0)).getLong("player_id"));
        assertEquals(777, new JSONObject(server.bodies(RANKING).get(0)).getLong("player_id"));
        assertEquals(2, DataEntryManager.getEntries().size());
        // kept for a later start without network
        assertEquals(StoredDataTest.GAMES, DataEntryManager.getDataJson());
    }

    @Test
    public void registerSendsTheAdvertisingIdThatPlayServicesGive() throws Exception {
        // A fake Play services package is installed, and its advertising id service is bound to
        // the Binder below, so register can read an id from it.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(context.getPackageManager()).installPackage(gms);
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(gms.packageName, "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // The binder first checks that the caller wrote this interface token, as a
                        // Parcel-based call does; enforceInterface throws if the token differs.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        // Transaction code 1 answers the id string, and any other code answers the
                        // int 0.
                        if (code == 1) {
                            reply.writeString("ad-123");
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                });
        server.answer(REGISTER, "{\"result\":\"0\",\"player_id\":777}");

        InnerManager.getInstance(context).init();
        // Only the register body matters here, so the test waits for that body alone.
        TestSupport.waitFor(() -> server.bodies(REGISTER).size() == 1);

        JSONObject phoneInfo = new JSONObject(server.bodies(REGISTER).get(0)).getJSONObject("phone_info");
        assertEquals("ad-123", phoneInfo.getString("ad_id"));
    }

    @Test
    public void initWithAStoredPlayerIdLoadsWithoutRegistering() throws Exception {
        // Because a player id is already stored, init is expected to skip register and go straight
        // to loading.
        DataEntryManager.getInstance(context).setPlayerId(31);
        answerGamesAndRanking();

        InnerManager.getInstance(context).init();
        TestSupport.waitFor(() -> DataEntryManager.getEntries() != null && DataEntryManager.getRankEntries() != null);

        assertEquals(Collections.emptyList(), server.bodies(REGISTER));
    }

    @Test
    public void aFailedRegisterIsTriedOnceMoreThenGivenUp() throws Exception {
        // Every register now gets a 500, so register fails each time.
        server.answer(REGISTER, 500, "{}".getBytes());

        InnerManager.getInstance(context).init();
        // The test waits for the second try, then sleeps and runs the main looper so that any
        // later retry could be scheduled. The asserts then show exactly two tries, no player id
        // kept and no games request.
        TestSupport.waitFor(() -> server.bodies(REGISTER).size() == 2);
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, server.bodies(REGISTER).size());
        // A player id of 0 means that none was kept.
        assertEquals(0, DataEntryManager.getInstance(context).getPlayerId());
        assertEquals(Collections.emptyList(), server.bodies(GAMES));
    }

    @Test
    public void loadsTellTheListenerOfGoodFailedAndEmptyAnswers() throws Exception {
        DataEntryManager.getInstance(context).setPlayerId(31);
        RecordingListener listener = new RecordingListener();
        answerGamesAndRanking();
        InnerManager manager = InnerManager.getInstance(context);

        // Each load waits for its own callback before the next load starts, so the listener's
        // calls arrive in a fixed order.
        manager.loadData(listener);
        TestSupport.waitFor(() -> listener.calls.size() == 1);
        manager.loadRankData(listener);
        TestSupport.waitFor(() -> listener.calls.size() == 2);
        // An answer with result 0 but an empty data array still counts as a failure: it gives the
        // third call, error 1.
        server.answer(GAMES, "{\"result\":\"0\",\"data\":[]}");
        manager.loadData(listener);
        TestSupport.waitFor(() -> listener.calls.size() == 3);
        server.answer(RANKING, 500, "{}".getBytes());
        manager.loadRankData(listener);
        TestSupport.waitFor(() -> listener.calls.size() == 4);
        // A 404 with an empty body fails the games load in the same way as a 500 fails the ranking
        // load.
        server.answer(GAMES, 404, new byte[0]);
        manager.loadData(listener);
        TestSupport.waitFor(() -> listener.calls.size() == 5);

        // The listener records success or error, with 1 for games and 2 for ranking.
        assertEquals(Arrays.asList("success 1", "success 2", "error 1", "error 2", "error 1"), listener.calls);
        // a failed answer leaves what the good one kept
        assertEquals(2, DataEntryManager.getEntries().size());
    }

    @Test
    public void submitRankValueSendsTheScoreWithModeTypeAndOrder() throws Exception {
        // commit writes synchronously, so the mode, type and order are in af_gamecenter before
        // init and submitRankValue read them.
        context.getSharedPreferences("af_gamecenter", 0).edit().putString("game_mode", "endless")
                .putInt("rank_type", 2).putInt("rank_order", 1).commit();
        DataEntryManager.getInstance(context).setPlayerId(31);
        server.answer(SCORES, "{\"result\":\"0\"}");
        InnerManager manager = InnerManager.getInstance(context);
        manager.init();

        manager.submitRankValue("1200");
        TestSupport.waitFor(() -> server.bodies(SCORES).size() == 1);

        // The score body must carry the stored player id, the submitted value as a string, and the
        // mode and type from preferences.
        JSONObject score = new JSONObject(server.bodies(SCORES).get(0));
        assertEquals(31, score.getLong("player_id"));
        assertEquals("1200", score.getString("game_value"));
        assertEquals("endless", score.getString("game_mode"));
        assertEquals(2, score.getInt("rank_type"));
        assertEquals(1, score.getInt(""));
    }

    @Test
    public void submitRankValueRegistersFirstWithoutAPlayerIdAndSendsNothingOffline() throws Exception {
        // With no player id kept, submitRankValue must register first; the 500 answer leaves the
        // id unset.
        server.answer(REGISTER, 500, "{}".getBytes());
        InnerManager manager = InnerManager.getInstance(context);

        manager.submitRankValue("5");
        TestSupport.waitFor(() -> server.bodies(REGISTER).size() == 1);

        // Once an id is stored but the network is off, no score may be sent. The sleep gives any
        // background send time to happen before the check.
        DataEntryManager.getInstance(context).setPlayerId(31);
        manager.init();
        TestSupport.offline(context);
        manager.submitRankValue("6");
        Thread.sleep(300);
        assertEquals(Collections.emptyList(), server.bodies(SCORES));
    }

    @Test
    public void reportInstallReferrerSendsPackageAndReferrer() throws Exception {
        server.answer("/sdk/gamecenter/refer", "{\"result\":\"0\"}");

        // The referrer string goes out unchanged, together with the app's package name, which is
        // com.af.fw in this test app.
        InnerManager.getInstance(context).reportInstallReferrer("utm_source=ball");
        TestSupport.waitFor(() -> server.bodies("/sdk/gamecenter/refer").size() == 1);

        JSONObject refer = new JSONObject(server.bodies("/sdk/gamecenter/refer").get(0));
        assertEquals("com.af.fw", refer.getString("pkg_name"));
        assertEquals("utm_source=ball", refer.getString("refer"));
    }

    @Test
    public void statisticsAreSentOnlyOnceAPlayerIdExists() throws Exception {
        String statistics = "/sdk/gamecenter/statistics";
        server.answer(statistics, "{\"status\":0}");

        // Without a player id the event is dropped. After a short sleep, no statistics request at
        // all appears among the recorded requests.
        StatisticsReporter.reportEvent12(context, "click the icon", "12");
        Thread.sleep(300);
        assertFalse(server.requests().toString().contains(statistics));

        DataEntryManager.getInstance(context).setPlayerId(31);
        // Once an id is stored, the same call posts the event. The body carries the id, the action
        // type and apk id from the arguments, the content and the app id.
        StatisticsReporter.reportEvent12(context, "click the icon", "12");
        TestSupport.waitFor(() -> server.bodies(statistics).size() == 1);

        JSONObject event = new JSONObject(server.bodies(statistics).get(0));
        assertEquals("12", event.getString("action_type"));
        assertEquals("12", event.getString("apk_id"));
        assertEquals(31, event.getLong("player_id"));
        assertEquals("click the icon", event.getString("content"));
        assertEquals("app-7", event.getString("app_id"));
    }
}
