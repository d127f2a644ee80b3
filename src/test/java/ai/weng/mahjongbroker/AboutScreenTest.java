/*
 * Robolectric tests that build the real activities, tap their buttons, then check what followed:
 * the intents started, toasts, animations, web view shadows and permission requests. setUp gives
 * each test a default AppConfig, because SettingsStore is a singleton whose config would otherwise
 * carry over from the test before; tests that need other values swap it with useConfig. Other
 * singleton state, such as the stored rule, is not reset here. idle, shared with
 * MainScreenPopupsTest, lets posted work finish before results are read.
 */
package ai.weng.mahjongbroker;

import static ai.weng.mahjongbroker.MainScreenPopupsTest.idle;
import static ai.weng.mahjongbroker.MainScreenPopupsTest.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import ai.weng.mahjongbroker.network.entity.AppConfig;
import ai.weng.mahjongbroker.view.DonationView;
import ai.weng.mahjongbroker.webview.WebviewActivity;

import app.model.SettingsStore;

import com.google.gson.Gson;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The about screen, the web pages, donate, rate and the rules popup. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /**
     * The extra that carries a web page's address to WebviewActivity; each page-opening test reads
     * it from the started intent.
     */
    private static final String LOAD_URL = "ai.weng.mahjongbroker.loadUrl";

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.use();
        app = RuntimeEnvironment.getApplication();
        // Replaces any config a previous test left on the singleton.
        SettingsStore.INSTANCE.config = new AppConfig();
    }

    private static AboutActivity about() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static void useConfig(String json) {
        // The parsed config replaces the stored one until the test ends or sets another.
        SettingsStore.INSTANCE.config = new Gson().fromJson(json, AppConfig.class);
    }

    private static Intent tapAndGetStarted(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Posted work must run before the result is read, or the started intent may not be there
        // yet.
        idle();
        // Returns and removes the oldest started intent, or null when nothing was started, which
        // is what the assertNull checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndDeviceIdAndCloses() {
        // Gives the secure settings a known device id for the about text to show.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's posted startup work finish before the tap.
        idle();
        tapFunction(main, R.string.function_caption_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the about screen sets its own enter animation.
        assertEquals(R.anim.about_enter, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        // The about screen is built from the intent the main screen started, as the system would
        // do.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // versionName 1.0, versionCode 1; the stored config names this same version.
        assertEquals(about.getString(R.string.app_about_version, "1.0.1", "device42"),
                ((TextView) about.findViewById(R.id.app_about_version)).getText().toString());
        // The latest version in the config equals the running one, so the button is hidden.
        assertEquals(View.GONE, about.findViewById(R.id.btn_new_version).getVisibility());

        about.findViewById(R.id.btn_close).performClick();
        // Close finishes the screen and sets an exit animation.
        assertTrue(about.isFinishing());
        assertEquals(R.anim.spinner_04, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void newVersionButtonComparesVersionPartsAsNumbers() {
        // The first part that differs decides; a missing part counts as 0.
        useConfig("{\"latestVersionAndroid\":\"2.0.0\"}");
        // 2 against 1 in the first part: newer, so the button shows.
        assertEquals(View.VISIBLE, about().findViewById(R.id.btn_new_version).getVisibility());
        useConfig("{\"latestVersionAndroid\":\"1.0.1.1\"}");
        // The first three parts match and the fourth is 1 against a missing 0: newer.
        assertEquals(View.VISIBLE, about().findViewById(R.id.btn_new_version).getVisibility());
        useConfig("{\"latestVersionAndroid\":\"1.0.1.0\"}");
        // A fourth part of 0 equals the missing one, so the versions are the same and the button
        // stays hidden.
        assertEquals(View.GONE, about().findViewById(R.id.btn_new_version).getVisibility());
        // Parts are numbers: 02 is newer than 1.
        useConfig("{\"latestVersionAndroid\":\"1.0.02\"}");
        assertEquals(View.VISIBLE, about().findViewById(R.id.btn_new_version).getVisibility());
    }

    @Test
    public void privacyTermsFeedbackAndCommunityOpenTheirPages() {
        // Kept to check the opened addresses and to restore after the feedback case.
        AppConfig config = SettingsStore.INSTANCE.config;
        AboutActivity about = about();
        // Each page button starts WebviewActivity with the config's address for that page.
        Intent privacy = tapAndGetStarted(about, R.id.btn_privacy);
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(config.getPrivacyUrl(), privacy.getStringExtra(LOAD_URL));
        assertEquals(config.getTermsOfServiceUrl(), tapAndGetStarted(about, R.id.btn_terms).getStringExtra(LOAD_URL));
        assertEquals(config.getCommunityUrl(), tapAndGetStarted(about, R.id.btn_feedback).getStringExtra(LOAD_URL));

        // Without a community URL feedback shows its toast instead.
        useConfig("{\"communityUrl\":\"\"}");
        // Nothing was started, so the next started intent is null.
        assertNull(tapAndGetStarted(about, R.id.btn_feedback));
        // The feedback toast's fixed text.
        assertEquals("请微信联系反馈", ShadowToast.getTextOfLatestToast());

        // Restores the config with its community address before the main screen is built.
        SettingsStore.INSTANCE.config = config;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The home function opens the same community page as feedback.
        tapFunction(main, R.string.function_caption_home);
        Intent community = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(config.getCommunityUrl(), community.getStringExtra(LOAD_URL));
    }

    @Test
    public void webPageLoadsWithProgressAndBackGoesThroughHistory() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra(LOAD_URL, "https://app.example/a.html");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wvContent);
        // The address from the extra is the first one loaded.
        assertEquals("https://app.example/a.html", shadowOf(webView).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // At 100 the load is done, so the bar hides; any lower value shows it with that value.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());

        // Full-screen video takes the container's place over the page and gives it back.
        View video = new View(page);
        // The given view goes into the full-screen container and the web view hides; hiding the
        // custom view reverses both.
        chrome.onShowCustomView(video, null);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(video, page.fullscreenContainer.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(0, page.fullscreenContainer.getChildCount());

        // Two pages in the history: back goes to the first, then leaves.
        shadowOf(webView).pushEntryToHistory("https://app.example/a.html");
        shadowOf(webView).pushEntryToHistory("https://app.example/b.html");
        page.findViewById(R.id.backBtn).performClick();
        // With a page to go back to, the button calls goBack once and the screen stays.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.backBtn).performClick();
        // With no page left behind, the same button finishes the screen.
        assertTrue(page.isFinishing());

        // A fresh screen, because the first one is finishing; the more button finishes it as well.
        WebviewActivity other = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        other.findViewById(R.id.moreBtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void linksWithOtherSchemesGoToOtherAppsAndPaymentRedirectIsRemembered() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra(LOAD_URL, "https://app.example/");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wvContent);
        // The cast reaches redirectInfo, which the client fills while payment pages load.
        WebviewActivity.LinkWebViewClient client = (WebviewActivity.LinkWebViewClient) shadowOf(webView).getWebViewClient();

        // A web link returns false, so it loads in the page and no other app is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://app.example/next.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A link with a non-web scheme returns true and is started outside with the link as its
        // data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@app.example"));
        assertEquals(Uri.parse("mailto:help@app.example"), shadowOf(page).getNextStartedActivity().getData());

        // A payment page still loads in place, but its redirect_url query value is decoded and
        // remembered.
        assertFalse(client.shouldOverrideUrlLoading(webView,
                "https://wx.tenpay.com/pay?redirect_url=https%3A%2F%2Fapp.example%2Fpaid"));
        assertEquals("https://app.example/paid", client.redirectInfo.redirectUrl);
        // The payment app's own scheme is handed to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1"));
        assertEquals("weixin", shadowOf(page).getNextStartedActivity().getData().getScheme());
        // Loading the remembered page clears redirectInfo to null.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://app.example/paid"));
        assertNull(client.redirectInfo);
    }

    @Test
    public void donateSavesTheQrCodeAskingForStorageFirst() {
        // Storage starts refused, so saving must ask first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = about();
        about.findViewById(R.id.btn_donate).performClick();
        // Donate opens a popup whose content is the DonationView.
        DonationView donation = (DonationView) about.popupWindow.getContentView();

        donation.findViewById(R.id.donation_save_image).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        // Request code 3, the same code DetectorActivity's onRequestPermissionsResult checks for
        // storage.
        assertEquals(3, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // Refused: it stops without asking again; granted: the answer saves.
        answer(about, PackageManager.PERMISSION_DENIED);
        // A refusal starts no second request: the last request is still the same object.
        assertSame(asked, shadowOf(about).getLastRequestedPermission());
        // A refusal shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // The grant must be in place before the answer, so the activity's own permission check
        // passes when the result arrives.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(about, PackageManager.PERMISSION_GRANTED);
        assertEquals(about.getString(R.string.save_to_gallery_success), ShadowToast.getTextOfLatestToast());
    }

    /** The permission dialog's answer, delivered to the activity as the system does. */
    private static void answer(AboutActivity about, int result) {
        // The two extras carry the asked names and their results in matching order.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // A who string beginning with "@android:requestPermissions:" makes the activity treat this
        // as a permission result, not an ordinary activity result.
        shadowOf(about).internalCallDispatchActivityResult("@android:requestPermissions:", 3, android.app.Activity.RESULT_OK, data);
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageWithoutAStore() {
        // With checks on, starting an intent that no activity matches fails, so the fallback path
        // runs.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        // Only the browser handles https links.
        packages.addIntentFilterForActivity(browser, viewFilter("https"));
        ComponentName store = new ComponentName("org.store", "org.store.Store");
        packages.addActivityIfNotPresent(store);
        // Only the store handles its own scheme, until its filter is cleared below.
        packages.addIntentFilterForActivity(store, viewFilter("market"));

        AboutActivity about = about();
        // With a store present, rate opens the store's page for this app's package.
        assertEquals(Uri.parse("market://details?id=ai.weng.mahjongbroker"), tapAndGetStarted(about, R.id.btn_share).getData());

        packages.clearIntentFilterForActivity(store);
        // Without a store, rate falls back to a web page.
        assertEquals("https", tapAndGetStarted(about, R.id.btn_share).getData().getScheme());
    }

    private static IntentFilter viewFilter(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity starts only match filters with the default category, so without it
        // neither fake app would be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void rulesPopupMovesThroughThePagesAndWrapsAround() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tapFunction(main, R.string.function_caption_tiles);
        View rules = main.popupWindow.getContentView();
        WebView webView = rules.findViewById(R.id.web_view);
        String pages = "file:///android_asset/rules/";
        // The rules popup opens on the index page.
        assertEquals(pages + "index.html", shadowOf(webView).getLastLoadedUrl());

        rules.findViewById(R.id.previous_rule).performClick();
        // Previous from the first page wraps to the last one.
        assertEquals(pages + "scoring.html", shadowOf(webView).getLastLoadedUrl());
        rules.findViewById(R.id.next_rule).performClick();
        // Next from the last page wraps to the index.
        assertEquals(pages + "index.html", shadowOf(webView).getLastLoadedUrl());
        rules.findViewById(R.id.next_rule).performClick();
        assertEquals(pages + "basics.html", shadowOf(webView).getLastLoadedUrl());
        // The first button goes back to the index from any page.
        rules.findViewById(R.id.first_rule).performClick();
        assertEquals(pages + "index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void riichiRulePagesFollowTheDeviceLanguage() {
        // Stored on the singleton and not reset by setUp.
        SettingsStore.INSTANCE.putString("mahjong_rule", "riichi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The JVM's default locale is shared by all tests, so it is saved for the finally block.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            // The locale is read when the popup opens, so it is set before the tap.
            tapFunction(main, R.string.function_caption_tiles);
            WebView webView = main.popupWindow.getContentView().findViewById(R.id.web_view);
            assertEquals("file:///android_asset/riichi_mahjong/jp/index.html", shadowOf(webView).getLastLoadedUrl());
            main.popupWindow.getContentView().findViewById(R.id.next_rule).performClick();
            // Next from the riichi index goes to the yaku page.
            assertEquals("file:///android_asset/riichi_mahjong/jp/yaku.html", shadowOf(webView).getLastLoadedUrl());

            Locale.setDefault(Locale.US);
            // Any language other than Japanese uses the cn folder; the popup is reopened so the
            // new locale is read.
            tapFunction(main, R.string.function_caption_tiles);
            webView = main.popupWindow.getContentView().findViewById(R.id.web_view);
            assertEquals("file:///android_asset/riichi_mahjong/cn/index.html", shadowOf(webView).getLastLoadedUrl());
        } finally {
            // Restores the saved locale even if an assertion failed.
            Locale.setDefault(locale);
        }
    }
}
