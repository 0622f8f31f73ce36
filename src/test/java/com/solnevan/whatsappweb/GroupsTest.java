/*
 * Drives the category, group, search, add and join screens through Robolectric. It checks what
 * they show and start against the stub server's data, or against local servers made by serve.
 * Helpers read grid and spinner rows, compare images with the no_thumb placeholder to spot a
 * downloaded picture, and wait on the main looper. Order inside a test matters:
 * getNextStartedActivity takes intents off a queue, and toast and dialog checks read the latest
 * one shown.
 */
package com.solnevan.whatsappweb;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solnevan.whatsappweb.activity.AddGroupActivity;
import com.solnevan.whatsappweb.activity.JoinGroupActivity;
import com.solnevan.whatsappweb.activity.MainCategoryActivity;
import com.solnevan.whatsappweb.activity.SearchActivity;
import com.solnevan.whatsappweb.activity.SubCategoryActivity;
import com.solnevan.whatsappweb.adapter.GroupAdapter;
import com.solnevan.whatsappweb.model.Profile;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Group categories, groups, search, add and join screens against the stub server. */
public class GroupsTest extends AppTest {

    /**
     * Prefix of the stub's group icon URLs; a group's icon is this plus its code, e.g. ICON +
     * "StubSports01".
     */
    private static final String ICON = "https://chat.whatsapp.com/invite/icon/";
    /**
     * Category names in the stub's order; tests expect ids to follow this order from 1, so Sports
     * is id 2 and Study id 4.
     */
    private static final List<String> CATEGORIES = asList("Friends", "Sports", "Music", "Study");

    /**
     * A GridView is read from its laid-out children, and other lists such as a Spinner by building
     * each row with getView. A list with no adapter yet gives an empty result.
     */
    private static List<View> cells(AdapterView<?> list) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            cells.add(list instanceof GridView ? list.getChildAt(i) : list.getAdapter().getView(i, null, list));
        }
        return cells;
    }

    /**
     * Rows without a txt_name view, such as spinner rows, must themselves be TextViews.
     */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(list)) {
            TextView name = cell.findViewById(R.id.txt_name);
            names.add((name == null ? (TextView) cell : name).getText().toString());
        }
        return names;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The placeholder bitmap that shown images are compared with, pixel by pixel.
     */
    private Bitmap noThumb() {
        return ((BitmapDrawable) app.getDrawable(R.drawable.no_thumb)).getBitmap();
    }

    /**
     * Null when there is no drawable or the drawable is not a bitmap.
     */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * True only once a bitmap other than the placeholder shows, that is, a fetched image has
     * replaced it.
     */
    private boolean fetched(ImageView view) {
        return shown(view) != null && !shown(view).sameAs(noThumb());
    }

    /**
     * About one second of idling with no exit condition, used before checking that something did
     * not happen.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Waits for an adapter, which arrives with the server's data; after a timeout the grid is
     * returned anyway, possibly with no adapter.
     */
    private static GridView loaded(Activity screen, int id) throws InterruptedException {
        GridView list = screen.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * With submit set to true, setQuery runs the screen's query-submit listener.
     */
    private static GridView search(SearchActivity screen, String text) throws InterruptedException {
        ((SearchView) screen.findViewById(R.id.searchview)).setQuery(text, true);
        return loaded(screen, R.id.crop_recycler_view);
    }

    /**
     * Validation runs on the click, so the fields are filled first.
     */
    private static void submit(AddGroupActivity form, String name, String link, String country) {
        ((TextView) form.findViewById(R.id.txtGroupName)).setText(name);
        ((TextView) form.findViewById(R.id.txtGroupUrl)).setText(link);
        ((TextView) form.findViewById(R.id.txtContry)).setText(country);
        form.findViewById(R.id.btn_addgroup).performClick();
    }

    /**
     * Reads back what the stub stored by searching it directly with Java's HttpClient, outside the
     * app, and takes the first hit. Test names are unique, so that hit is the posted group.
     */
    private static JSONObject posted(String name) throws Exception {
        HttpRequest search = HttpRequest.newBuilder(URI.create(StubServer.start() + "/groups.example/searchgroup.php"))
                .POST(HttpRequest.BodyPublishers.ofString("text=" + name)).build();
        String found = HttpClient.newHttpClient().send(search, HttpResponse.BodyHandlers.ofString()).body();
        return new JSONObject(found).getJSONArray("data").getJSONObject(0);
    }

    /** A server that answers every request with the given text, or never answers when it is null. */
    private static HttpServer serve(String reply) throws IOException {
        // Port 0 takes any free loopback port, and the stubs.server property then points screens
        // opened later in the test at this server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // With a null reply the exchange is never answered or closed, so clients keep waiting
            // until they give up or are stopped.
            if (reply != null) {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("stubs.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Waits for the last dialog shown to close and tells whether it did. */
    private static boolean latestDialogCloses() throws InterruptedException {
        // Taken first so the wait watches the dialog shown now, not a later one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> !dialog.isShowing());
        return !dialog.isShowing();
    }

    private static CharSequence error(Activity screen, int id) {
        // Null when the field shows no error.
        return ((TextView) screen.findViewById(id)).getError();
    }

    /**
     * Sports is the second category. Once its picture is fetched, clicking its thumbnail must
     * start SubCategoryActivity with categoryid 2 and categoryname Sports. The fab and the add
     * button must start search and add, and a second categories screen must still list each name
     * once.
     */
    @Test
    public void categoriesGridShowsPicturesOpensGroupsSearchAndAddAndListsEachOnceOnRevisit() throws Exception {
        MainCategoryActivity screen = open(MainCategoryActivity.class);
        GridView grid = loaded(screen, R.id.gridView1);
        assertEquals(CATEGORIES, names(grid));
        ImageView thumb = cells(grid).get(1).findViewById(R.id.img_thumbnail);
        waitUntil(() -> fetched(thumb));
        assertTrue(fetched(thumb));
        thumb.performClick();
        // Read straight away, so the next read sees only the fab's intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("categoryid", 0));
        assertEquals("Sports", next.getStringExtra("categoryname"));
        screen.findViewById(R.id.fab).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.imgAddbtn).performClick();
        assertEquals(AddGroupActivity.class.getName(), nextScreen(screen));
        assertEquals(CATEGORIES, names(loaded(open(MainCategoryActivity.class), R.id.gridView1)));
    }

    @Test
    public void categoryListsItsGroupsAndACardOpensJoinGroup() throws Exception {
        MainCategoryActivity categories = open(MainCategoryActivity.class);
        cells(loaded(categories, R.id.gridView1)).get(1).findViewById(R.id.img_thumbnail).performClick();
        SubCategoryActivity screen = open(SubCategoryActivity.class, shadowOf(categories).getNextStartedActivity());
        assertEquals("Sports", text(screen, R.id.toolbar_title));
        GridView list = loaded(screen, R.id.crop_recycler_view);
        // Only the first three names are checked, so more groups may follow.
        assertEquals(asList("Cricket Fans", "Morning Runners", "Chess Club"), names(list).subList(0, 3));
        View cell = cells(list).get(0);
        cell.findViewById(R.id.card_view_audio).performClick();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("Cricket Fans", join.getStringExtra("categoryname"));
        assertEquals(ICON + "StubSports01", join.getStringExtra("image"));
        assertEquals("https://chat.whatsapp.com/StubSports01", join.getStringExtra("grouplink"));
        settle();
        assertTrue(shown(cell.findViewById(R.id.img_thumbnail)).sameAs(noThumb()));
    }

    @Test
    public void searchListsTheMatchingGroupsWithTheirIcon() throws Exception {
        SearchActivity screen = open(SearchActivity.class);
        GridView list = search(screen, "Old");
        assertEquals(asList("Old School Friends", "Old Film Songs"), names(list));
        cells(list).get(0).findViewById(R.id.card_view_audio).performClick();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(ICON + "StubFriends01", join.getStringExtra("image"));
        assertEquals("https://chat.whatsapp.com/StubFriends01", join.getStringExtra("grouplink"));
    }

    @Test
    public void aSecondSearchReplacesTheRowsThoughTheListScrollsMeanwhile() throws Exception {
        SearchActivity screen = open(SearchActivity.class);
        GridView list = search(screen, "e");
        // Fewer laid-out children than items shows the list is longer than the screen, so the
        // scroll really moves it.
        assertTrue(list.getChildCount() < list.getAdapter().getCount());
        screen.searchGroups("Old");
        list.scrollListBy(list.getHeight());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("Old School Friends", "Old Film Songs"), names(list));
    }

    @Test
    public void aRowBoundAgainHoldsOneAdOfEachKind() {
        ArrayList<Profile> rows = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            rows.add(new Profile());
        }
        GroupAdapter adapter = new GroupAdapter(app, rows);
        GroupAdapter.SubCategoryViewHolder row = adapter.buildViewHolder(new GridView(app), 0);
        adapter.onBindViewHolder(row, 10);
        adapter.onBindViewHolder(row, 10);
        assertEquals(1, find(row.itemView, AdView.class).size());
        assertEquals(2, find(row.itemView, NativeExpressAdView.class).size());
    }

    @Test
    public void addGroupChecksNameThenLinkThenCountry() {
        AddGroupActivity form = open(AddGroupActivity.class);
        submit(form, " abc ", "http://chat.whatsapp.com/x", "In");
        assertEquals("at least 4 characters", error(form, R.id.txtGroupName).toString());
        assertNull(error(form, R.id.txtGroupUrl));
        assertNull(error(form, R.id.txtContry));
        submit(form, "Good group", "http://chat.whatsapp.com/x", "In");
        assertNull(error(form, R.id.txtGroupName));
        assertTrue(error(form, R.id.txtGroupUrl) != null);
        assertNull(error(form, R.id.txtContry));
        // A URL that only contains chat.whatsapp.com further along its path must be rejected.
        assertFalse(AddGroupActivity.isWhatsappGroupUrl("https://example.com/chat.whatsapp.com/x"));
        assertTrue(AddGroupActivity.isWhatsappGroupUrl("https://chat.whatsapp.com/x"));
        submit(form, "Good group", "https://chat.whatsapp.com/x", " In ");
        assertNull(error(form, R.id.txtGroupUrl));
        assertEquals("at least 3 characters", error(form, R.id.txtContry).toString());
        ((TextView) form.findViewById(R.id.txtContry)).setText("India");
        // Calling validateInputs directly must pass and clear the country error set by the last
        // submit.
        assertTrue(form.validateInputs());
        assertNull(error(form, R.id.txtContry));
    }

    @Test
    public void aValidGroupIsPostedAndNotAddedTwice() throws Exception {
        loaded(open(MainCategoryActivity.class), R.id.gridView1);
        AddGroupActivity form = open(AddGroupActivity.class);
        Spinner spinner = form.findViewById(R.id.spCategory);
        assertEquals(CATEGORIES, names(spinner));
        // Index 3 is Study, which must be posted as categoryid "4".
        spinner.setSelection(3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // nanoTime keeps the name and link unique, since the stub keeps posted groups and posted
        // takes the first match.
        String name = "Added" + System.nanoTime();
        String link = "https://chat.whatsapp.com/T" + System.nanoTime();
        submit(form, name, link, "Nepal");
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
        // The form must still be open 1400 ms after the toast and finished by 1500 ms, so it
        // closes between those two marks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(form.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(form.isFinishing());
        assertEquals("4", posted(name).getString("categoryid"));
        assertEquals("Nepal", posted(name).getString("country"));
        // The same link under another name must be refused as already listed, and that form must
        // still be open 2 s later.
        AddGroupActivity again = open(AddGroupActivity.class);
        submit(again, name + " again", link, "India");
        waitUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("This group link is already listed", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(again.isFinishing());
    }

    @Test
    public void joinGroupShowsTheGroupAndOpensOrSharesItsLink() throws Exception {
        String link = "https://chat.whatsapp.com/StubMusic01";
        JoinGroupActivity screen = open(JoinGroupActivity.class, new Intent(app, JoinGroupActivity.class)
                .putExtra("categoryname", "Guitar Corner").putExtra("grouplink", link)
                .putExtra("image", "https://groups.example/images/music.png"));
        assertEquals("Guitar Corner", text(screen, R.id.joingroup_name));
        ImageView icon = screen.findViewById(R.id.joingroup_thumb);
        waitUntil(() -> fetched(icon));
        assertTrue(fetched(icon));
        screen.findViewById(R.id.btn_join_group).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link), view.getData());
        assertEquals("com.whatsapp", view.getPackage());
        screen.findViewById(R.id.btn_share_group).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void offlineTheGroupScreensSayNoInternetAndFetchNothing() throws Exception {
        goOffline();
        MainCategoryActivity categories = open(MainCategoryActivity.class);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.nonetLayout).getVisibility());
        assertEquals("No Internet Connection", text(categories, R.id.txt_no_net));
        ((SearchView) open(SearchActivity.class).findViewById(R.id.searchview)).setQuery("old", true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        submit(open(AddGroupActivity.class), "Offline group", "https://chat.whatsapp.com/Offline", "India");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        settle();
        // getLatestDialog is null only if no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((GridView) categories.findViewById(R.id.gridView1)).getAdapter());
    }

    @Test
    public void theWaitDialogsCloseWhenTheServerIsUnreachableOrAnswersText() throws Exception {
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        MainCategoryActivity screen = open(MainCategoryActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(latestDialogCloses());
        assertNull(((GridView) screen.findViewById(R.id.gridView1)).getAdapter());
        HttpServer server = serve("Service busy");
        open(MainCategoryActivity.class);
        assertTrue(latestDialogCloses());
        ((SearchView) open(SearchActivity.class).findViewById(R.id.searchview)).setQuery("Old", true);
        assertTrue(latestDialogCloses());
        open(SubCategoryActivity.class);
        assertTrue(latestDialogCloses());
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void leavingWhileTheServerIsSilentClosesTheWaitDialogs() throws Exception {
        HttpServer server = serve(null);
        ActivityController<MainCategoryActivity> categories = Robolectric.buildActivity(MainCategoryActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialogShowsAfterLeaving(categories));
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.get().searchGroups("Old");
        assertFalse(dialogShowsAfterLeaving(search));
        // SubCategoryActivity is opened here with no extras.
        assertFalse(dialogShowsAfterLeaving(Robolectric.buildActivity(SubCategoryActivity.class).setup()));
        server.stop(0);
    }
}
