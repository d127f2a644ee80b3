/*
 * Drives MainActivity and SplashScreenActivity under Robolectric against the AnalysisServer, whose
 * REQUESTS list records each request as a map of its path and form fields. Each test checks both
 * what the app sent and which popup or toast the answer produced. setUp resets that shared record,
 * the stored config and MainActivity.tapCount before every test. start builds the main screen and
 * waits until an interstitial ad is loaded. The tap, function and analyze helpers act as a user
 * would and idle the main looper, because the app posts its UI updates there.
 */
package ai.weng.mahjongbroker;

import static app.model.MahjongTile.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.weng.mahjongbroker.network.entity.AppConfig;
import ai.weng.mahjongbroker.view.DiscardSuggestionView;
import ai.weng.mahjongbroker.view.DiscardSuggestionsView;
import ai.weng.mahjongbroker.view.ScoringResultView;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MahjongTile;
import app.model.SettingsStore;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.AnalysisServer;

/** The analysis service, through the joined app against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisServiceTest {

    /** 123p 456p 789p 11m 13s: waits on 2s only. */
    private static final MahjongTile[] WAITING = {DOTS_1, DOTS_2, DOTS_3, DOTS_4, DOTS_5, DOTS_6, DOTS_7,
            DOTS_8, DOTS_9, CHARACTERS_1, CHARACTERS_1, BAMBOO_1, BAMBOO_3};

    /**
     * Built by start(); it stays unset in the splash-screen test, which never calls start.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The main-screen config test expects the stored serving URL to equal the value this call
        // returns.
        StandInServer.use();
        // REQUESTS is static, so requests recorded by an earlier test would otherwise be counted
        // by the size checks below.
        AnalysisServer.REQUESTS.clear();
        // A fresh AppConfig means the ads frequency and serving URL checked later must be stored
        // again during this test's startup.
        SettingsStore.INSTANCE.config = new AppConfig();
        // tapCount is static on MainActivity, so a count left by an earlier test would carry over
        // into this one.
        MainActivity.tapCount = 0;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds in all), idling the main looper each
     * round so callbacks posted from the network thread get to run. The condition is checked
     * before any sleep, so one that is already true returns at once. If it is still false after
     * the last round, the assertion fails the test.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps the recorded requests whose "path" entry matches. The other entries of each map are
     * the form fields, read below by their names.
     */
    private static List<Map<String, String>> requests(String path) {
        return AnalysisServer.REQUESTS.stream().filter(r -> r.get("path").equals(path)).collect(Collectors.toList());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void start() throws InterruptedException {
        // setup() runs the activity through create, start and resume. The wait that follows
        // ensures interstitialAd is set, which the ad test compares against by reference.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.interstitialAd != null);
    }

    /** Taps tiles in the palette. */
    private void tap(MahjongTile... tiles) {
        for (MahjongTile tile : tiles) {
            // Palette positions are the tile id minus one, so ids start at 1. The looper is idled
            // after each tap so the next look-up sees the adapter rebound.
            main.allTilesView.findViewHolderForAdapterPosition(tile.id - 1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a button of the function grid, then the views with these ids in its popup, then close. */
    private void function(int caption, int... ids) {
        // After the shared helper opens the function popup, main.popupWindow holds it, so its
        // content view can be searched for the option ids.
        MainScreenPopupsTest.tapFunction(main, caption);
        View popup = main.popupWindow.getContentView();
        for (int id : ids) {
            popup.findViewById(id).performClick();
        }
        // The popup is closed after the option taps, so the next step starts with no popup open.
        popup.findViewById(R.id.img_close).performClick();
    }

    /** Taps Analyze and waits for the answer; returns the popup it opened, if any. */
    private View analyze() throws InterruptedException {
        main.findViewById(R.id.send_request).performClick();
        // The progress bar stays visible while a request is pending, so its disappearance marks
        // the answer as handled.
        await(() -> main.getProgressBar().getVisibility() != View.VISIBLE);
        // No popup means the answer ended in a toast instead, as happens for a hand that cannot be
        // analyzed or a server that cannot be reached.
        return main.popupWindow == null ? null : main.popupWindow.getContentView();
    }

    @Test
    public void acceptingTheProtocolSendsTheLaunchEvent() throws Exception {
        // The splash screen shows the protocol dialog; pressing its positive button accepts it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The tracking call arrives asynchronously, so the test waits for it before reading its
        // event field.
        await(() -> !requests("/track").isEmpty());
        assertEquals("launch", requests("/track").get(0).get("event"));
    }

    @Test
    public void mainScreenStoresTheConfigAndLoadsAnInterstitial() throws Exception {
        start();

        // Both values come from the config that startup fetched; the ad test below relies on this
        // frequency of 2.
        assertEquals(2, SettingsStore.INSTANCE.config.getAdsFrequency());
        assertEquals(StandInServer.use(), SettingsStore.INSTANCE.config.getServingUrl());
    }

    @Test
    public void analyzeSendsTheHandOnceAndShowsTheScore() throws Exception {
        start();
        function(R.string.function_caption_rules, R.id.second_option, R.id.sixth_option); // riichi; taps show tiles
        tap(BAMBOO_9);
        function(R.string.function_caption_rules, R.id.fifth_option); // taps select tiles again
        // Fourteen tiles: three ZHONG, a 1p–9p run and a 5s pair. The pung made next turns the
        // three ZHONG into the bracketed group in handTiles.
        tap(ZHONG, ZHONG, ZHONG, DOTS_1, DOTS_2, DOTS_3, DOTS_4, DOTS_5, DOTS_6, DOTS_7, DOTS_8, DOTS_9, BAMBOO_5, BAMBOO_5);
        // Position 0 holds the first ZHONG. Tapping it opens the meld menu, and the pung item is
        // fired through the shadow's click listener.
        main.currentTilesView.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_menu_meld_pung));
        function(R.string.function_caption_help, R.id.extra_btnReset); // self-drawn

        View send = main.findViewById(R.id.send_request);
        // The second click arrives while the first request is still pending (the progress bar is
        // visible), so exactly one /analyze request must be recorded.
        send.performClick();
        assertEquals(View.VISIBLE, main.getProgressBar().getVisibility());
        send.performClick();
        await(() -> main.popupWindow != null);

        assertEquals(View.GONE, main.getProgressBar().getVisibility());
        assertEquals(1, requests("/analyze").size());
        Map<String, String> form = requests("/analyze").get(0);
        // Melds come first in brackets, followed by the concealed tiles with the suffixes p and s.
        // shownTiles holds the 9s tapped while taps counted as shown.
        assertEquals("[CCC]1p2p3p4p5p6p7p8p9p5s5s", form.get("handTiles"));
        assertEquals("9s", form.get("shownTiles"));
        assertEquals("true", form.get("bySelfDrawn"));
        assertEquals("riichi", form.get("rule"));
        ScoringResultView view = (ScoringResultView) main.popupWindow.getContentView();
        assertEquals("1000 points", text(view, R.id.points));
        assertEquals("1 han 30 fu", text(view, R.id.han_fu));
        // fan title, Dragon Pung, fu title, Base, Self Drawn, Open Pung
        RecyclerView rows = view.findViewById(R.id.score_list);
        assertEquals(6, rows.getAdapter().getItemCount()); // Han, Dragon Pung, Fu, Base, Self Drawn, Open Pung
        // Gives the RecyclerView time to lay out its rows; without this, getChildAt may return no
        // child yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Dragon_Pung 1 points", text(rows.getChildAt(1), R.id.nameText) + " " + text(rows.getChildAt(1), R.id.valueText));
        assertEquals("Fu", text(rows.getChildAt(2), R.id.nameText));
        assertEquals("Base 20 fu", text(rows.getChildAt(3), R.id.nameText) + " " + text(rows.getChildAt(3), R.id.valueText));
    }

    @Test
    public void eachKindOfAnswerHasItsOwnView() throws Exception {
        start();
        tap(DOTS_1);
        // A single tile cannot be analyzed, so no popup opens and the random-hands failure toast
        // shows.
        assertNull(analyze());
        assertEquals(main.getString(R.string.analyze_failed_with_random_hands), ShadowToast.getTextOfLatestToast());

        // DOTS_1 is already in the hand, so the other twelve tiles of WAITING complete the 13-tile
        // hand.
        tap(Arrays.copyOfRange(WAITING, 1, WAITING.length));
        View single = analyze();
        assertTrue(single instanceof DiscardSuggestionView);
        // With 13 tiles there is nothing to discard, so the single-suggestion view hides its
        // discard row and shows only the wait.
        assertEquals(View.GONE, single.findViewById(R.id.result_discard_tiles).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.result_waiting).getVisibility());
        single.findViewById(R.id.img_close).performClick();

        tap(BAMBOO_4); // discard 1s waits on 2s 5s, discard 4s on 2s
        // With 14 tiles there are two discard choices, shown as a list with one row for each.
        View list = analyze();
        assertTrue(list instanceof DiscardSuggestionsView);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.result_suggestion_list)).getAdapter().getItemCount());
        list.findViewById(R.id.img_close).performClick();

        // With serving_url pointed at port 1 on localhost, the request fails, and the app reports
        // this with the plain analyze_failed toast.
        SettingsStore.INSTANCE.getPreferences(App.appContext).edit().putString("serving_url", "http://127.0.0.1:1/").commit();
        assertNull(analyze());
        assertEquals(main.getString(R.string.analyze_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheSuggestedDiscardDiscardsItAndCloses() throws Exception {
        start();
        tap(WAITING);
        // Fourteen tiles with one East: the one suggestion is to discard it and wait on 2s.
        tap(WIND_EAST);
        View view = analyze();
        assertEquals("Waiting on 1 kinds, 4 tiles left", text(view, R.id.result_waiting_title));
        ViewGroup waits = view.findViewById(R.id.result_waiting_tiles);
        // None of the four 2s copies has been counted, so all four are left.
        assertEquals("x4", text(waits.getChildAt(0), R.id.tile1_count));

        // Accepting the suggestion discards East. It leaves the hand, is counted as one shown
        // copy, and the popup closes, leaving 13 tiles.
        view.findViewById(R.id.discard_candidate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.popupWindow);
        assertFalse(main.viewModel.tiles.contains(WIND_EAST));
        assertEquals(1, (int) main.viewModel.shownCounts.get(WIND_EAST.id - 1));
        assertEquals(13, main.currentTilesAdapter.getItemCount());
    }

    @Test
    public void closingResultsShowsTheAdEveryAdsFrequencyTimeAndReplacesIt() throws Exception {
        start();
        tap(WAITING);
        List<Boolean> shown = new ArrayList<>();
        // With an ads frequency of 2, three analyze-and-close rounds must replace the interstitial
        // on the first and third closes but not on the second.
        for (int i = 0; i < 3; i++) {
            // A reference kept here means that a different ad afterwards shows the old one was
            // used up and a new one loaded.
            InterstitialAd ad = main.interstitialAd;
            analyze().findViewById(R.id.img_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.popupWindow);
            assertNotNull(main.interstitialAd);
            shown.add(main.interstitialAd != ad);
        }
        assertEquals(Arrays.asList(true, false, true), shown);
    }

    @Test
    public void shareAsksForStorageFirstThenSavesAndOffersTheScreenshot() throws Exception {
        start();
        tap(ZHONG, ZHONG, ZHONG, DOTS_1, DOTS_2, DOTS_3, DOTS_4, DOTS_5, DOTS_6, DOTS_7, DOTS_8, DOTS_9, BAMBOO_5, BAMBOO_5);
        View view = analyze();
        assertEquals(View.GONE, view.findViewById(R.id.han_fu).getVisibility()); // chinese rule: no han and fu
        View share = view.findViewById(R.id.share_result);
        // Sharing first captures the result view as a bitmap in main.screenshot, as wide as the
        // popup's root view, then asks for storage with request code 3.
        share.performClick();

        assertEquals(share.getRootView().getWidth(), main.screenshot.getWidth());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // After a refusal, no new request and no other activity may be started.
        main.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity()); // refused: no new request

        // The permission is also granted on the shadow application, so any permission check the
        // app makes in the callback sees it granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the grant, the image is saved under MediaStore's external images and offered
        // through a chooser that wraps an intent whose stream is that image.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(main.getString(R.string.save_to_gallery_success), ShadowToast.getTextOfLatestToast());
    }
}
