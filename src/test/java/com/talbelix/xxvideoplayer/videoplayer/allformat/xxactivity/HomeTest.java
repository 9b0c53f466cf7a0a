/*
 * Drives the home screen and the screens it opens through Robolectric, with a local HTTP server
 * standing in for the exit list's web service. Each test builds activities, clicks their views,
 * then checks the next started intent, the latest dialog or toast, and stored preferences. The
 * main looper must be idled after clicks, since dialogs are posted to it. The exit list downloads
 * on other threads, so those tests poll, and stop undoes what serve set up.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hsalf.smilerating.SmileRating;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.AesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Every store intent in these tests must carry MARKET followed by this package or a served
     * bundle.
     */
    static final String PKG = "com.talbelix.xxvideoplayer.videoplayer.allformat", MARKET = "market://details?id=";
    /**
     * Response bodies by request path; the server's threads read it while the test thread changes
     * it, hence a concurrent map.
     */
    final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    HttpServer server;
    String url;

    @After
    public void stop() {
        // server is set only by serve, so tests without the exit list skip the stop; clearing the
        // property keeps one test's address out of the next.
        if (server != null) server.stop(0);
        System.clearProperty("cipherclient.iadajd");
    }

    @Test
    public void storageIsAskedForAndItsRationaleGrantsOrCancels() {
        // Built without granting storage, so the activity asks for it on start and deny answers
        // that request.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        deny(m);
        // A refusal brings a rationale dialog; its positive button closes it and opens this app's
        // page in system settings.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        Intent s = next(m);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals("package:" + PKG, s.getDataString());

        // Still without storage, the video button asks again, and the new refusal brings a new
        // dialog; cancelling it starts nothing.
        click(m, R.id.videoplay);
        deny(m);
        AlertDialog c = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(d, c);
        c.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(c.isShowing());
        assertNull(next(m));
    }

    /**
     * Answers the pending request as the system would: takes the asked names from the request
     * intent, checks that only write storage was asked, and returns the denied result -1 for it.
     */
    private static void deny(Activity m) {
        Intent r = next(m);
        String[] names = r.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, names);
        shadowOf(m).receiveResult(r, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1}));
    }

    @Test
    public void buttonsOpenTheirScreensOnFirstTapThenRatingUntilDone() {
        // Storage granted and a media store present, so the folder screens can query on start.
        Media.grantStorageAndRegisterStore();
        MainActivity m = home();
        click(m, R.id.videoplay);
        assertEquals("Video Folders", open(MusicVideosFolders.class, next(m)).toolbar.getTitle().toString());
        // A second button tap shows the rating dialog in place of its screen, and while the dialog
        // shows, other buttons start nothing.
        click(m, R.id.audioplay);
        assertNull(next(m));
        MainActivity.RatingDialog d = rating();
        assertTrue(d.isShowing());
        click(m, R.id.screenmirronrin);
        assertNull(next(m));
        // Declining ends the rating for good, so each button opens its screen again from here.
        d.noButton.performClick();
        click(m, R.id.audioplay);
        assertEquals("Audio Folders", open(MusicVideosFolders.class, next(m)).toolbar.getTitle().toString());
        click(m, R.id.screenmirronrin);
        assertEquals(ScreenMirroring.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void rateWithoutSmileShakesAndVibratesAndGoodOpensStore() {
        MainActivity m = home();
        // Back shows the rating dialog while the rating is not done.
        m.onBackPressed();
        MainActivity.RatingDialog d = rating();
        // Rate with no smile chosen is refused: the prompt gets an animation, the phone vibrates
        // in the pattern below, and the dialog stays.
        d.yesButton.performClick();
        assertNotNull(d.rateFirstText.getAnimation());
        assertArrayEquals(new long[]{0, 50, 50, 50, 50, 100},
                shadowOf((Vibrator) m.getSystemService(Activity.VIBRATOR_SERVICE)).getPattern());
        assertTrue(d.isShowing());
        assertNull(next(m));
        pick(d, SmileRating.GOOD);
        d.yesButton.performClick();
        assertEquals(MARKET + PKG, next(m).getDataString());
        assertFalse(d.isShowing());
        assertDone(m);
    }

    @Test
    public void everyWayOfEndingTheRatingMarksItDoneForGood() {
        MainActivity m = home();
        // way -2 is the close button, -1 the no button, and every smile from 0 to GREAT is picked
        // and then confirmed with yes.
        for (int way = -2; way <= SmileRating.GREAT; way++) {
            // Clearing the preferences removes the done mark, so every way starts from a dialog
            // that shows.
            m.prefs.edit().clear().commit();
            m.onBackPressed();
            MainActivity.RatingDialog d = rating();
            if (way == -2) {
                d.closeButton.performClick();
            } else if (way == -1) {
                d.noButton.performClick();
            } else {
                pick(d, way);
                d.yesButton.performClick();
            }
            assertFalse(d.isShowing());
            Intent s = next(m);
            // Only smiles at GOOD or above open the store; lower smiles and both buttons start
            // nothing.
            assertEquals(way >= SmileRating.GOOD ? MARKET + PKG : null, s == null ? null : s.getDataString());
            // A new activity checks that the done mark was stored, not only kept in memory.
            assertDone(home());
        }
    }

    @Test
    public void backOpensExitListWhoseCardsOpenStoreNoReturnsYesCloses() throws Exception {
        // Three apps are served, one of them this package; only the other two become cards.
        serve("Alpha", "com.a", "Self", PKG, "Beta", "com.b");
        MainActivity m = home();
        m.onBackPressed();
        // The rating is closed first, since back shows it until it is done; the next back opens
        // the exit list.
        rating().closeButton.performClick();
        m.onBackPressed();
        AppVertListActivity x = open(AppVertListActivity.class, next(m));
        // Waits for both cards and their images, which come from the local server on the image
        // loader's threads.
        poll(() -> x.recyclerView.getChildCount() == 2 && image(x, 0) && image(x, 1));
        Set<String> titles = new HashSet<>();
        // Compared as a set, so the cards' order does not matter.
        for (int i = 0; i < 2; i++) titles.add(title(x, i));
        assertEquals(Set.of("Alpha", "Beta"), titles);
        x.recyclerView.getChildAt(1).performClick();
        assertEquals(MARKET + (title(x, 1).equals("Alpha") ? "com.a" : "com.b"), next(x).getDataString());
        // No finishes only the exit list and returns home; yes finishes both.
        click(x, R.id.nopopup);
        assertTrue(x.isFinishing());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        AppVertListActivity y = open(AppVertListActivity.class, next(m));
        click(y, R.id.yespopup);
        assertTrue(y.isFinishing());
        assertTrue(m.isFinishing());
    }

    @Test
    public void exitListKeepsEncryptedCopyAndShowsItFirstOnNextOpening() throws Exception {
        // The first opening has no stored copy; once the download is done, avxdt must hold
        // AesUtil.encrypt of exactly the body served.
        String first = serve("Alpha", "com.a", "Self", PKG);
        AppVertListActivity x = Robolectric.buildActivity(AppVertListActivity.class).setup().get();
        poll(() -> x.recyclerView.getAdapter() != null);
        assertEquals(AesUtil.encrypt(first), x.prefs.getString("avxdt", null));
        String second = list("Gamma", "com.g");
        pages.put("/list", second.getBytes());
        AppVertListActivity y = Robolectric.buildActivity(AppVertListActivity.class).setup().get();
        // Read right after setup, before the new download can finish, so this adapter comes from
        // the stored copy: one app, com.a.
        AppVertListActivity.AppListAdapter a = (AppVertListActivity.AppListAdapter) y.recyclerView.getAdapter();
        assertEquals(1, a.apps.size());
        assertEquals("com.a", a.apps.get(0).getBundle());
        String copy = AesUtil.encrypt(second);
        // The new body is stored, yet the adapter on screen is still the one built from the old
        // copy.
        poll(() -> copy.equals(y.prefs.getString("avxdt", null)));
        assertSame(a, y.recyclerView.getAdapter());
    }

    @Test
    public void mirroringStartOpensDetailsWhoseButtonsOpenWifiDisplayAndGuide() {
        MainActivity m = home();
        click(m, R.id.screenmirronrin);
        ScreenMirroring s = open(ScreenMirroring.class, next(m));
        click(s, R.id.startsmbtn);
        ScreenMirroringDetails d = open(ScreenMirroringDetails.class, next(s));
        // Wi-Fi is switched off first, so the check below shows that the button switches it on.
        d.wifiManager.setWifiEnabled(false);
        click(d, R.id.widiBtn);
        assertTrue(d.wifiManager.isWifiEnabled());
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", next(d).getAction());
        click(d, R.id.guideBtn);
        assertNotNull(open(ScreenMirroringGuide.class, next(d)));
    }

    @Test
    public void wifiDisplayFallsBackToCastSettingsThenToToast() {
        // With checkActivities on, an intent no activity handles is not started; with neither
        // settings screen present, the button starts nothing and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ScreenMirroringDetails d = Robolectric.buildActivity(ScreenMirroringDetails.class).setup().get();
        click(d, R.id.widiBtn);
        assertNull(next(d));
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
        // Each pass adds one settings screen: with only cast settings the button opens it; once
        // Wi-Fi display settings exist too, they are chosen.
        for (String action : new String[]{Settings.ACTION_CAST_SETTINGS, "android.settings.WIFI_DISPLAY_SETTINGS"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.android.settings";
            ri.activityInfo.name = action;
            shadowOf(d.getPackageManager()).addResolveInfoForIntent(new Intent(action), ri);
            click(d, R.id.widiBtn);
            assertEquals(action, next(d).getAction());
        }
    }

    /**
     * Starts a local server, points the exit list at it, and serves a small PNG and the JSON list;
     * returns the list so tests can compare stored copies with it.
     */
    private String serve(String... apps) throws Exception {
        // The device creates the app's providers at its start; the image loader's hands it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Port 0 lets the system pick a free port, read back below for the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", t -> {
            byte[] b = pages.get(t.getRequestURI().getPath());
            // Unknown paths get 404 and, with length -1, no body.
            t.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) t.getResponseBody().write(b);
            t.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The address of /list, Base64-encoded and passed through AesUtil.encrypt, goes into the
        // property the exit list is fetched by; stop clears it.
        System.setProperty("cipherclient.iadajd",
                AesUtil.encrypt(Base64.getEncoder().encodeToString((url + "/list").getBytes())));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pages.put("/p.png", png.toByteArray());
        String list = list(apps);
        pages.put("/list", list.getBytes());
        return list;
    }

    /**
     * Builds the JSON list from title and bundle pairs; each thumb points at the served PNG and
     * each id is the pair's first index, so the pairs get ids 0, 2, 4.
     */
    private String list(String... apps) {
        StringBuilder s = new StringBuilder("{\"app\":[");
        for (int i = 0; i < apps.length; i += 2) {
            s.append(i > 0 ? "," : "").append(String.format("{\"id\":%d,\"title\":\"%s\",\"bundle\":\"%s\",\"thumb\":\"%s/p.png\"}",
                    i, apps[i], apps[i + 1], url));
        }
        return s.append("]}").toString();
    }

    /**
     * Storage is granted before start, so the activity neither asks for it nor shows the
     * rationale.
     */
    private static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks that the intent names the expected activity, then builds that activity from it, so
     * the intent's extras reach the new screen.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Each call takes one intent off the started queue, so calls follow the start order; null
     * means nothing more was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static MainActivity.RatingDialog rating() {
        idle();
        return (MainActivity.RatingDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sends a single ACTION_UP at the middle of the smile's fifth of the width, e.g. smile 3 on a
     * 500-pixel view at x=350; the assert fails if the view has no width yet.
     */
    private static void pick(MainActivity.RatingDialog d, int smile) {
        float x = d.smileRating.getWidth() * (smile + 0.5f) / 5;
        assertTrue(x > 0);
        long t = SystemClock.uptimeMillis();
        d.smileRating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Once rating is done, back goes straight to the exit list.
     */
    private static void assertDone(MainActivity m) {
        m.onBackPressed();
        assertEquals(AppVertListActivity.class.getName(), next(m).getComponent().getClassName());
    }

    private static View card(AppVertListActivity x, int i) {
        return x.recyclerView.getChildAt(i);
    }

    private static String title(AppVertListActivity x, int i) {
        return ((TextView) card(x, i).findViewById(R.id.singleapname)).getText().toString();
    }

    /**
     * True only once the served 7-pixel-wide PNG is shown, not a placeholder.
     */
    private static boolean image(AppVertListActivity x, int i) {
        ImageView v = card(x, i).findViewById(R.id.thumb_app);
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 7;
    }

    /**
     * At most 500 rounds of 10 ms looper time plus 10 ms real time, about 5 s, then fails; the
     * sleep lets server and loader threads progress.
     */
    private static void poll(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
            // The image loader gathers its results for a while before it shows them.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(ok.getAsBoolean());
    }
}
