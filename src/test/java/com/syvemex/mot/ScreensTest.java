/*
 * Robolectric tests that drive the app's screens from outside: each test builds an activity from
 * an intent, taps views or menu items, then follows whatever screen was started next and checks
 * its views, web page addresses, dialogs, toasts, written files or shared preferences.
 * `statusIntent` supplies the vehicle data that most tests start from. `open` both checks and
 * consumes the next started screen, so each tap that starts a screen must be read exactly once, in
 * order. The ad test also relies on the static `VehicleActivity.adClickCount` and the default
 * preferences, both of which outlive a single screen.
 */
package com.syvemex.mot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ViewIds;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every listed key is first set to "<key>-value", so an assertion can tell which extra ended
     * up in which view. Plate, make, model, tax date and the two colour names are written
     * afterwards, so "plate" ends as "AB12CDE" and not "plate-value".
     */
    static Intent statusIntent(String model, String taxCol, String motCol) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TAXmotStatusActivity.class);
        String[] names = {"plate", "make", "firstreg", "manyear", "capacity", "co2", "Emissions4tax", "fuel", "euro",
                "emissions", "export", "tax", "colour", "type", "wheel", "weight", "v5", "taxed", "mot"};
        for (String name : names) {
            intent.putExtra(name, name + "-value");
        }
        intent.putExtra("plate", "AB12CDE").putExtra("make", "LAND ROVER").putExtra("model", model)
                .putExtra("tax_time", "2027-03-01").putExtra("tax_col", taxCol).putExtra("mot_col", motCol);
        return intent;
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned screen already
     * has its views and any listeners attached in those callbacks.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns. If a tap started nothing, next is
        // null and getComponent throws, which fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the target screen is built here from the
        // recorded intent.
        return start(screen, next);
    }

    private static String text(Activity screen, int id) {
        // The cast is unchecked, so an id whose view is not a TextView throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        // String.valueOf turns a missing title into "null", so the title check fails rather than
        // throwing.
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    @Test
    public void statusScreenShowsEveryExtraAndColoursTaxAndMot() {
        TAXmotStatusActivity screen = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "green", "red"));
        assertEquals("LAND ROVER DEFENDER", title(screen));
        assertEquals("AB12CDE", text(screen, ViewIds.bPlate));
        // The tax field is expected to show the "taxed" extra, a line break, and then tax_time.
        assertEquals("taxed-value\n2027-03-01", text(screen, ViewIds.tvTax));
        assertEquals("mot-value", text(screen, ViewIds.tvmot3));
        // ids and extras are parallel arrays of 14 entries each: ids[i] must show extras[i] +
        // "-value". For example, tvcc shows "capacity-value", email shows "emissions-value" and
        // msg shows "v5-value". The loop bound comes from ids, so a shorter extras array throws.
        int[] ids = {ViewIds.firstreg, ViewIds.manyear, ViewIds.tvcc, ViewIds.tvco2, ViewIds.tvfuel, ViewIds.tveuro, ViewIds.email,
                ViewIds.export, ViewIds.tax2, ViewIds.colour, ViewIds.type, ViewIds.wheel, ViewIds.weight, ViewIds.msg};
        String[] extras = {"firstreg", "manyear", "capacity", "co2", "fuel", "euro", "emissions", "export", "tax", "colour",
                "type", "wheel", "weight", "v5"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(extras[i] + "-value", text(screen, ids[i]));
        }
        // getCreatedFromResId tells which drawable resource the background was made from, so the
        // colour is checked by resource rather than by pixels.
        assertEquals(app.core.DrawableIds.round_green_bl, shadowOf(screen.findViewById(ViewIds.tvTax).getBackground()).getCreatedFromResId());
        assertEquals(app.core.DrawableIds.round_red_bl, shadowOf(screen.findViewById(ViewIds.tvmot3).getBackground()).getCreatedFromResId());

        // An empty tax colour and "amber" for the MOT must not leave a BitmapDrawable behind
        // either field.
        TAXmotStatusActivity plain = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "", "amber"));
        assertTrue(!(plain.findViewById(ViewIds.tvTax).getBackground() instanceof BitmapDrawable));
        assertTrue(!(plain.findViewById(ViewIds.tvmot3).getBackground() instanceof BitmapDrawable));
    }

    @Test
    public void roadTaxOpensFromTaxFieldAndButtonAndBackWalksHistory() {
        TAXmotStatusActivity status = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "green", "green"));
        status.findViewById(ViewIds.tvTax).performClick();
        // This first open checks that the tax field starts RoadTaxActivity, and it also drains
        // that intent, so the next open sees the button's intent.
        open(status, RoadTaxActivity.class);
        status.findViewById(ViewIds.bRoadTax).performClick();
        RoadTaxActivity roadTax = open(status, RoadTaxActivity.class);
        // The title ends with the Emissions4tax extra, which statusIntent left as its placeholder
        // value.
        assertEquals("ROAD TAX Emissions4tax-value", title(roadTax));
        WebView web = roadTax.findViewById(ViewIds.roadTaxWebView);
        assertEquals("https://www.gov.uk/vehicle-tax-rate-tables/print", shadowOf(web).getLastLoadedUrl());
        // canGoBack on the shadow decides what back does. With history, back calls goBack once and
        // the screen stays open; without history, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        roadTax.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!roadTax.isFinishing());
        shadowOf(web).setCanGoBack(false);
        roadTax.onBackPressed();
        assertTrue(roadTax.isFinishing());
    }

    @Test
    public void guideScreensLoadTheirAssetPages() throws Exception {
        VehicleActivity home = start(VehicleActivity.class, null);
        home.findViewById(ViewIds.bWhatIsMot).performClick();
        WhatIsMOTActivity whatIs = open(home, WhatIsMOTActivity.class);
        assertEquals("file:///android_asset/whatismot.html", shadowOf((WebView) whatIs.findViewById(ViewIds.web)).getLastLoadedUrl());
        home.findViewById(ViewIds.bMotChecks).performClick();
        CHECKActivity checks = open(home, CHECKActivity.class);
        assertEquals("file:///android_asset/motchecks.html", shadowOf((WebView) checks.findViewById(ViewIds.checksWebView)).getLastLoadedUrl());
        for (String page : new String[] {"whatismot.html", "motchecks.html"}) {
            String html = new String(home.getAssets().open(page).readAllBytes());
            assertTrue(html.contains("<a href=\"https://www.gov.uk/"));
        }
    }

    @Test
    public void linkListsOpenTheWebPageScreen() {
        VehicleActivity home = start(VehicleActivity.class, null);
        home.findViewById(ViewIds.bLinks).performClick();
        LinksActivity links = open(home, LinksActivity.class);
        ListView list = links.findViewById(ViewIds.listView);
        String[] titles = links.getResources().getStringArray(app.core.ArrayIds.linkTitles);
        // The test needs the title and address arrays to be the same length. Item 2 must show
        // titles[2], and opening it must show that title and load the MOT history page.
        assertEquals(titles.length, links.getResources().getStringArray(app.core.ArrayIds.linkUrls).length);
        assertEquals(titles[2], list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(2);
        MyWebviewActivity page = open(links, MyWebviewActivity.class);
        assertEquals(titles[2], title(page));
        assertEquals("https://www.gov.uk/check-mot-history", shadowOf((WebView) page.findViewById(ViewIds.webView)).getLastLoadedUrl());

        home.findViewById(ViewIds.bElectric).performClick();
        ElectricActivity electric = open(home, ElectricActivity.class);
        ListView electricList = electric.findViewById(ViewIds.listView);
        String[] electricTitles = electric.getResources().getStringArray(app.core.ArrayIds.electricTitles);
        assertEquals(electricTitles[0], electricList.getAdapter().getItem(0));
        shadowOf(electricList).performItemClick(1);
        // peekNextStartedActivity reads the intent without removing it, so the open below still
        // finds it. The electric list passes no "thetitle" extra, and the page is expected to fall
        // back to "MOT TAX Checker".
        Intent next = shadowOf(electric).peekNextStartedActivity();
        assertNull(next.getStringExtra("thetitle"));
        MyWebviewActivity electricPage = open(electric, MyWebviewActivity.class);
        assertEquals(electric.getResources().getStringArray(app.core.ArrayIds.electricUrls)[1],
                shadowOf((WebView) electricPage.findViewById(ViewIds.webView)).getLastLoadedUrl());
        assertEquals("MOT TAX Checker", title(electricPage));
    }

    /**
     * Opens a status screen for the given model with empty colours, taps the vehicle button, and
     * returns the Wikipedia page name left after the mobile-site prefix is stripped from the
     * loaded address.
     */
    private static String wiki(String model) {
        Intent intent = statusIntent(model, "", "").putExtra("make", "LAND ROVER");
        TAXmotStatusActivity status = start(TAXmotStatusActivity.class, intent);
        status.findViewById(ViewIds.bVehicle).performClick();
        MyWebviewActivity page = open(status, MyWebviewActivity.class);
        assertEquals("VEHICLE WIKI", title(page));
        return shadowOf((WebView) page.findViewById(ViewIds.webView)).getLastLoadedUrl().replace("https://en.m.wikipedia.org/wiki/", "");
    }

    @Test
    public void vehicleWikiAddressFollowsTheModelRules() {
        // Expected page names: "MX-5" keeps its case and hyphen, "FOCUS ZETEC" keeps both words,
        // "FIESTA ST" keeps only Fiesta, "RANGE ROVER SPORT" keeps only Range, and an empty model
        // leaves only the make.
        assertEquals("Land_Rover_Defender", wiki("DEFENDER"));
        assertEquals("Land_Rover_MX-5", wiki("MX-5"));
        assertEquals("Land_Rover_Focus_Zetec", wiki("FOCUS ZETEC"));
        assertEquals("Land_Rover_Fiesta", wiki("FIESTA ST"));
        assertEquals("Land_Rover_Range", wiki("RANGE ROVER SPORT"));
        assertEquals("Land_Rover", wiki(""));
    }

    @Test
    public void rateAppTriesTheMarketThenTheWebThenToasts() {
        TAXmotStatusActivity status = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "", ""));
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. Neither the market intent nor the web intent resolves yet, so
        // nothing starts and the toast is expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(status).clickMenuItem(ViewIds.view_details);
        assertNull(shadowOf(status).getNextStartedActivity());
        assertEquals("Install Google Play App", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvemex.mot"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for this view intent lets the web address resolve while the market
        // one still does not. The started intent must therefore carry the web address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(status).clickMenuItem(ViewIds.view_details);
        assertEquals(web.getData(), shadowOf(status).getNextStartedActivity().getData());

        // With checking off, every intent starts, so the market address, which is tried first, is
        // the one recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(status).clickMenuItem(ViewIds.view_details);
        assertEquals("market://details?id=com.syvemex.mot", shadowOf(status).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSharesShowsDialogsAndOpensTheLicence() {
        TAXmotStatusActivity status = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "", ""));
        RoboMenu menu = new RoboMenu(status);
        // Each of the five ids must be in the created menu with a non-empty title. findItem
        // returns null for a missing id, which throws here.
        status.onCreateOptionsMenu(menu);
        for (int id : new int[] {ViewIds.view_details, ViewIds.share, ViewIds.info, ViewIds.clear_hist, ViewIds.pdf_report}) {
            assertTrue(menu.findItem(id).getTitle().length() > 0);
        }
        shadowOf(status).clickMenuItem(ViewIds.share);
        // Sharing must go through a system chooser rather than one fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(status).getNextStartedActivity().getAction());

        shadowOf(status).clickMenuItem(ViewIds.clear_hist);
        // The history-clearing item is expected to show a dialog titled "Disclaimer".
        assertEquals("Disclaimer", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        shadowOf(status).clickMenuItem(ViewIds.info);
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button click, so the licence address has
        // been started before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://www.nationalarchives.gov.uk/doc/open-government-licence/version/3/",
                shadowOf(status).getNextStartedActivity().getDataString());
    }

    @Test
    public void pdfReportIsWrittenAndSharedThroughTheFileProvider() throws Exception {
        // As on a device, the public Documents folder lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        TAXmotStatusActivity status = start(TAXmotStatusActivity.class, statusIntent("DEFENDER", "green", "red"));
        shadowOf(status).clickMenuItem(ViewIds.pdf_report);
        // Exactly one report must be in the folder. Its name must be make, model and plate
        // followed by a 14-digit number.
        File[] reports = TAXmotStatusActivity.getOrCreateDir("MOT TAX APP").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("tax LAND ROVER DEFENDER AB12CDE \\d{14}\\.pdf"));
        String pdf = new String(Files.readAllBytes(reports[0].toPath()));
        // These checks match what the PdfDocument shadow writes: the version header, a page tree
        // holding one page, and the closing EOF line.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("/Count 1") && pdf.endsWith("%%EOF\n"));

        Intent chooser = shadowOf(status).getNextStartedActivity();
        // The chooser wraps the real share intent under EXTRA_INTENT, and the report travels as
        // its EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.syvemex.mot.fileProvider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI must use the app's FileProvider authority and grant read access. A non-null
        // stream shows that the provider resolves it.
        assertNotNull(status.getContentResolver().openInputStream(uri));
        assertEquals("Report saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerClicksCountToTheDailyLimitThenTheBannerGoesUntilTheReset() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeds three clicks with a last use of now, so the daily window has not yet passed.
        prefs.edit().putInt("ad_click_count", 3).putLong("date_lastused", System.currentTimeMillis()).commit();
        ActivityController<RoadTaxActivity> controller = Robolectric.buildActivity(RoadTaxActivity.class,
                new Intent().putExtras(new Bundle())).setup();
        AdView banner = controller.get().findViewById(ViewIds.adView);
        // The static count is expected to be loaded from preferences once the screen is set up.
        assertEquals(3, VehicleActivity.adClickCount);
        banner.performClick();
        // The fourth click is stored and is expected to hide the banner at once.
        assertEquals(4, prefs.getInt("ad_click_count", 0));
        assertEquals(View.GONE, banner.getVisibility());

        LinksActivity links = start(LinksActivity.class, null);
        // Screens built after the limit is reached keep their banners hidden too. The small banner
        // on WhatIsMOTActivity must also carry no text.
        assertEquals(View.GONE, links.findViewById(ViewIds.adView).getVisibility());
        VehicleActivity home = start(VehicleActivity.class, null);
        home.findViewById(ViewIds.bWhatIsMot).performClick();
        AdView whatIsBanner = open(home, WhatIsMOTActivity.class).findViewById(ViewIds.adViewSmall);
        assertEquals(View.GONE, whatIsBanner.getVisibility());
        assertEquals("", whatIsBanner.getText().toString());

        // 86,400,001 ms is one day (86,400,000 ms) plus one, so the last use is now just over a
        // day ago.
        prefs.edit().putLong("date_lastused", System.currentTimeMillis() - 86400001L).commit();
        // pause().resume() reruns onResume. There the test expects the count reset to 0 and the
        // banner shown again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, prefs.getInt("ad_click_count", -1));
        banner.performClick();
        // The next click counts up from the reset, giving 1 in the static field.
        assertEquals(1, VehicleActivity.adClickCount);
    }
}
