/*
 * Drives the home screen under Robolectric. Each test starts the API, seeds what it needs, marks
 * the privacy agreement and builds MainHomeActivity. It then presses the bottom navigation bar's
 * children by index, 0 Home, 1 Print, 2 Mall, 3 Community and 4 Mine, and reads the shown page by
 * fragment tag through shown. Links to a tab reach the open screen through
 * ActivityController.newIntent, the way a singleTask activity receives them. Asynchronous loads
 * are awaited by idling the main looper again and again, and the touch tests send their taps
 * through the window's decor view.
 */
package com.rentetia.sdprinter.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.common.HomeTabIndex;
import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.m.group.module.postlist.print.ChannelPostListFragment;
import com.rentetia.m.group.module.storage.CirclePageFragment;
import com.rentetia.modulemodel.model.bean.HomeRecommendBean;
import com.rentetia.modulemodel.module.modelstorage.HomeRecommendFragment;
import com.rentetia.modulemodel.module.modelstorage.ModelStorageFragment;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.moduledevices.module.boxlist.PopAdapterItem;
import org.robolectric.shadows.ShadowDialog;
import com.rentetia.moduledevices.module.print.DeviceClassicFragment;
import com.rentetia.moduledevices.module.print.DeviceMainFragment;
import unnamed.WorkbenchViewModel;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.homepage.HomePageFragment3;
import com.rentetia.sdprinter.module.search.ui.SearchActivity;
import com.rentetia.sdprinter.module.printpage.PrintHomeFragment2;
import com.rentetia.sdprinter.module.user.Mine2Fragment;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ConfigManager;
import unnamed.JumpRouter;
import unnamed.PrivacyManager;
import unnamed.RouteNavigator;

/** The home screen opens on the Home tab (its search bar opens the search page); tapping Print shows its page, Home brings the home page back,
 * Mall opens the mall's web page and goes back to the tab before, Community shows the community page, and Mine shows the "My" page; a link to a tab switches the open home screen to it (link 11: the community's group
 * tab). A signed-in user with one printer sees its
 * device page on the Print tab. The model library's coupon tab (domestic app, discounts on) is marked while the server
 * has a coupon newer than the user saw; its recommended feed loads the next page, a signed-in like on it is sent and counted on its row, at the end of the list, and its free filter lists the free models only. The home
 * screen asks for the notification permission once. The add icon opens its panel, whose model card opens the upload. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    @Test
    public void tabsSwitchPages() {
        // The API is started inside each test, and tests that seed data keep the returned handle.
        Session.startApi();
        // The agreement is stored before the activity is built, so its start runs as for a user
        // who has already agreed.
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // One second of looper time lets the tab's fragments be added and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, "tag_home") instanceof HomePageFragment3);
        // its search bar opens the search page
        home.findViewById(R.id.searchBarLayout).performClick();
        // The search page is started as an activity and read from the shadow's queue of started
        // intents.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ViewGroup bar = home.findViewById(R.id.navigationView);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, "tag_print") instanceof PrintHomeFragment2);

        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, "tag_home") instanceof HomePageFragment3);
        // Going back to Home hides the Print page instead of removing it, so findFragmentByTag
        // still finds it.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tag_print").isHidden());

        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Mall starts a web page whose URL ends in /mall rather than showing a fragment of its
        // own.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("key_web_url").endsWith("/mall"));
        // After the web page starts, the Home page is still the fragment shown.
        assertTrue(shown(home, "tag_home") instanceof HomePageFragment3);

        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, "tag_community") instanceof CirclePageFragment);

        bar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, "tag_my") instanceof Mine2Fragment);
    }

    @Test
    public void aLinkToATabSwitchesTheOpenHomeScreenToIt() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The link is sent while Mine is shown, so landing on Community proves the link switched
        // the tab.
        JumpRouter.INSTANCE.jumpByLink(home, 11, Map.of(), -1, false, null);
        controller.newIntent(shadowOf(home).getNextStartedActivity());  // the open home screen (singleTask) gets it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment community = shown(home, "tag_community");
        assertTrue(community instanceof CirclePageFragment);
        // Link 11 lands on item 2 of the community page's ViewPager.
        assertEquals(2, ((ViewPager) community.requireView().findViewById(com.rentetia.m.group.R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aLinkToTheMallOpensItAndTheBarGoesBackToTheTabBefore() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // openHomeTab with the mall's index starts the home screen again, and that intent is
        // handed to the open one.
        RouteNavigator.INSTANCE.openHomeTab(home, HomeTabIndex.TAB_MALL.getIndex());
        controller.newIntent(shadowOf(home).getNextStartedActivity());  // the open home screen (singleTask) gets it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("key_web_url").endsWith("/mall"));
        // The bar's first child, Home, stays selected because it was the tab before the mall.
        assertTrue(((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(0).isSelected());
    }

    @Test
    public void theCommunityChannelsListTheirPosts() {
        ApiStandIn api = Session.startApi();
        long ana = api.seedUser("channels@example.com", "pw");
        String group = api.seedGroup(ana, "Benchy club", "boats");
        api.seedGroupPost(ana, group, "My first benchy", "printed at 0.2mm");
        // Only this post, seeded with the extra argument, is expected in the second channel as
        // well as the first.
        api.seedGroupPost(ana, group, "Vase timelapse", "a video", 3);
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CirclePageFragment community = (CirclePageFragment) shown(home, "tag_community");
        // Channel 0 lists both posts with the later one first, and channel 1 lists only the later
        // one.
        Session.await(() -> titles(community, 0).equals(List.of("Vase timelapse", "My first benchy")));
        Session.await(() -> titles(community, 1).equals(List.of("Vase timelapse")));
    }

    private static List<String> titles(CirclePageFragment community, int tab) {
        // Every call idles the looper first, so the repeated calls from await let the channel
        // fragments load.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment channel = community.getTabFragment(tab);
        // Until the channel and its child list exist an empty list comes back, which only makes
        // await try again.
        if (channel == null || channel.getChildFragmentManager().getFragments().isEmpty()) return List.of();
        ChannelPostListFragment list = (ChannelPostListFragment) channel.getChildFragmentManager().getFragments().get(0);
        // The presenter can also be missing at first, and an empty list keeps the wait going then
        // too.
        if (list.getPresenter2() == null) return List.of();
        return list.getPresenter2().getDataList().stream().map(p -> p.getPost().getTitle()).collect(Collectors.toList());
    }

    @Test
    public void printTabShowsTheUsersPrinter() {
        ApiStandIn api = Session.startApi();
        api.seedBox(api.seedUser("print-tab@example.com", "pw"), "CXSW00000000001", "Desk printer", 1);
        // The user signs in before the screen is built, so the Print tab loads the printer seeded
        // for them.
        Session.login("print-tab@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment print = shown(home, "tag_print");
        // The device page appears only after the printers are fetched, so its arrival under
        // fdmDevice is awaited before its type is checked.
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("fdmDevice") != null);
        assertTrue(print.getChildFragmentManager().findFragmentByTag("fdmDevice") instanceof DeviceClassicFragment);
    }

    /** The Print tab's device page holds the printer's control page (status, temperatures); another printer
     * picked in the switch panel takes its place, and the mode picked in its menu ("workbench mode", off, its tip saying the list comes, a finger on Confirm) shows the list, its menu icon sized. */
    @Test
    public void printTabControlsThePrinterAndSwitchesToAnother() throws InterruptedException {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("print-two@example.com", "pw");
        // The first printer's properties carry a state, a print progress of 40 and a nozzle
        // temperature of 210, while the second printer has none.
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        printing.addProperty("printProgress", 40);
        printing.addProperty("nozzleTemp", 210);
        api.seedDevice(me, "Workshop K1", 9, printing);
        String second = api.seedDevice(me, "Garage Ender", 9, new JsonObject());
        Session.login("print-two@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment print = shown(home, "tag_print");
        // Two levels are awaited: the classic page under fdmDevice, and the control page inside
        // its flDeviceContent container.
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("fdmDevice") instanceof DeviceClassicFragment
                && ((DeviceClassicFragment) print.getChildFragmentManager().findFragmentByTag("fdmDevice")).getChildFragmentManager()
                        .findFragmentById(R.id.flDeviceContent) instanceof DeviceMainFragment);
        DeviceClassicFragment device = (DeviceClassicFragment) print.getChildFragmentManager().findFragmentByTag("fdmDevice");
        DeviceMainFragment control = (DeviceMainFragment) device.getChildFragmentManager().findFragmentById(R.id.flDeviceContent);
        // The nozzle temperature 210 is shown as 210℃ in the first text of the flNozzleTemp block.
        Session.await(() -> "210℃".contentEquals(((TextView) control.requireView().findViewById(R.id.flNozzleTemp).findViewById(R.id.first)).getText()));

        // the switch panel's row for the other printer (a printer of no known type) asks for the classic page
        new ViewModelProvider(home).get(WorkbenchViewModel.class).switchToClassic(second);
        // The provider is scoped to the activity, so switchToClassic reaches the
        // WorkbenchViewModel the Print tab uses; the wait requires a new fragment under fdmDevice
        // with a view, not the first page again.
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("fdmDevice") != device
                && print.getChildFragmentManager().findFragmentByTag("fdmDevice") instanceof DeviceClassicFragment
                && ((DeviceClassicFragment) print.getChildFragmentManager().findFragmentByTag("fdmDevice")).getView() != null);
        DeviceClassicFragment switched = (DeviceClassicFragment) print.getChildFragmentManager().findFragmentByTag("fdmDevice");
        // The new page belongs to the second printer, shown by its name.
        Session.await(() -> "Garage Ender".contentEquals(((TextView) switched.requireView().findViewById(R.id.tvDeviceName)).getText()));
        // a finger on the window is handed to the shown page only (the page switched away from took its callback back)
        long now = SystemClock.uptimeMillis();
        // No assertion follows the lone ACTION_DOWN at (1, 1), so the dispatch itself must not
        // throw.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // the menu's "workbench mode", turned off: the Print tab shows the printer list
        switched.requireView().findViewById(R.id.ivMore).performClick();
        // The menu is a PopupWindow, and the shadow application keeps the latest one shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) ((RecyclerView) menu.getContentView().findViewById(R.id.recyclerView)).getAdapter();
        // The item is found by its id of 12 rather than by position, and its click listener is
        // called directly with that item's index and no view.
        items.getOnItemClickListener().onItemClick(items, null, items.getData().indexOf(items.getData().stream()
                .filter(i -> ((PopAdapterItem) i).getId() == 12).findFirst().get()));
        Dialog mode = ShadowDialog.getLatestDialog();
        ((CompoundButton) mode.findViewById(R.id.modeSwitch)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();  // the dialog's window lays out
        // the switch says what off means
        assertEquals(home.getString(R.string.m_devices_workbench_page_switch_list_tip), ((TextView) mode.findViewById(R.id.modeTipTv)).getText().toString());
        // Confirm is tapped through the dialog's own window, not the activity's.
        Session.touch(mode.getWindow().getDecorView(), mode.findViewById(R.id.confirmTv));
        // With the mode off, the Print tab holds a fragment tagged deviceList.
        Session.await(() -> print.getChildFragmentManager().findFragmentByTag("deviceList") != null);
        // the list's menu icon (its menu opens the print files) has room for a finger
        Fragment list = print.getChildFragmentManager().findFragmentByTag("deviceList");
        // Sizes are read only once the list's view exists and no layout is pending, since width
        // and height stay 0 until layout.
        Session.await(() -> list.getView() != null && !list.requireView().isLayoutRequested());
        View listMenu = list.requireView().findViewById(R.id.menuIv);
        assertTrue(listMenu.getWidth() > 0 && listMenu.getHeight() > 0);
    }

    /** On the Print tab's first visit a first-use guide covers the window, its tips by the printer's name and More; its "Got it" lets it go, and a
     * finger's tap on Pause, sent to the window at the button's place, reaches the printer (no guide or panel is left
     * over the page to swallow it); the page's More goes with the tab and while the switch panel is open. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void afterTheFirstUseGuideATapOnPauseReachesThePrinter() throws InterruptedException {
        ApiStandIn api = Session.startApi();
        long me = api.seedUser("print-touch@example.com", "pw");
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        printing.addProperty("printProgress", 40);
        String dn = api.seedDevice(me, "Workshop K1", 9, printing);
        Session.login("print-touch@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        // visible() attaches the window, so taps sent to the decor view reach laid-out views and
        // isShown reflects real visibility.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        View window = home.getWindow().getDecorView();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        // The guide's nextIv button is looked up in the whole window because the guide lies over
        // the content, and Pause must be shown before the guide is dismissed.
        Session.await(() -> window.findViewById(com.rentetia.baselibrary.R.id.nextIv) != null
                && home.findViewById(com.rentetia.moduledevices.R.id.printPauseBtn) != null
                && home.findViewById(com.rentetia.moduledevices.R.id.printPauseBtn).isShown());

        // the guide's tips read by the printer's name and its More
        assertTrue(Session.findText(window, home.getString(R.string.guide_workbench_tip_1)).isShown());
        assertTrue(Session.findText(window, home.getString(R.string.guide_workbench_tip_2)).isShown());
        // Tapping Got it through the window removes the guide, so nextIv can no longer be found.
        Session.touch(window, window.findViewById(com.rentetia.baselibrary.R.id.nextIv));
        assertNull(window.findViewById(com.rentetia.baselibrary.R.id.nextIv));
        // The tap reaches Pause only if nothing is left covering it, and the server then holds a
        // pause property for the printer.
        Session.touch(window, home.findViewById(com.rentetia.moduledevices.R.id.printPauseBtn));
        Session.await(() -> api.deviceProperty(dn, "pause") != null);
        // Pause is sent as 1.
        assertEquals(1, api.deviceProperty(dn, "pause").getAsInt());

        // the control page's panel (in the window's content, over the tabs) goes with the tab and comes back with it
        assertTrue(home.findViewById(com.rentetia.moduledevices.R.id.expandLayer).isShown());
        // Going to Community hides the panel along with the Print page, and coming back shows it
        // again once the page is shown.
        Session.touch(window, ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(3));
        assertFalse(home.findViewById(com.rentetia.moduledevices.R.id.expandLayer).isShown());
        Session.touch(window, ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1));
        Session.await(() -> home.findViewById(com.rentetia.moduledevices.R.id.expandLayer).isShown());
        // and goes while the printer switch panel (the printer's name opens it) lies over the page
        Session.touch(window, home.findViewById(com.rentetia.moduledevices.R.id.tvDeviceName));
        assertFalse(home.findViewById(com.rentetia.moduledevices.R.id.expandLayer).isShown());
    }

    /** A signed-in user with no printer gets the empty Print tab: the server's guide cards, and its add button
     * opens the scan to add a printer. */
    @Test
    public void theEmptyPrintTabListsTheGuidesAndAddsAPrinter() {
        ApiStandIn api = Session.startApi();
        api.seedUser("print-empty@example.com", "pw");
        // Each guide card comes from settings.configTypeConsoleEmpty in the server config, with
        // names keyed in i18nName, a linkType and a linkUrl.
        JsonObject names = new JsonObject();
        names.addProperty("0", "Add your first printer");
        names.addProperty("1", "Add your first printer");
        JsonObject guide = new JsonObject();
        guide.add("i18nName", names);
        guide.addProperty("linkType", 3);
        guide.addProperty("linkUrl", "https://help.example.org/add");
        com.google.gson.JsonArray guides = new com.google.gson.JsonArray();
        guides.add(guide);
        JsonObject settings = new JsonObject();
        settings.add("configTypeConsoleEmpty", guides);
        JsonObject config = new JsonObject();
        config.add("settings", settings);
        api.seedConfig(config);
        // A refresh with no delay fetches the seeded config, and the wait puts the guide list in
        // place before the screen is built.
        ConfigManager.Companion.getInstance().scheduleRefresh(0L);
        Session.await(() -> ConfigManager.Companion.getInstance().getServerConfig() != null
                && ConfigManager.Companion.getInstance().getServerConfig().getSettings().getConfigTypeConsoleEmpty() != null);
        // The user has no printer seeded, so signing in leaves the Print tab empty.
        Session.login("print-empty@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = shown(home, "tag_print").requireView();
        RecyclerView cards = page.findViewById(R.id.deviceRecycler);
        // Exactly the one seeded guide card is expected.
        Session.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        // Laying out the list makes its first card a child whose title can be read.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        assertEquals("Add your first printer", ((TextView) cards.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());

        page.findViewById(R.id.addDevices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button starts ScanActivity.
        assertEquals(com.rentetia.sdprinter.ScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCouponTabIsMarkedForANewCoupon() {
        ApiStandIn api = Session.startApi();
        JsonObject settings = new JsonObject();
        // The discount switch in the server config and the domestic flag stored on the device are
        // both set before the screen opens.
        settings.addProperty("discountModelSwitch", true);
        JsonObject config = new JsonObject();
        config.add("settings", settings);
        api.seedConfig(config);
        api.seedCoupon("Spring sale", api.seedModel(api.seedUser("coupon-seller@example.com", "pw"), "Gear box", "gears"));
        // The flag is written through SharePreferenceUtils under app_domestic before any page
        // reads it.
        new SharePreferenceUtils<>(RuntimeEnvironment.getApplication(), "app_domestic", false, "cxsw3d").setValue(true);
        ConfigManager.Companion.getInstance().scheduleRefresh(0L);
        // The base config has to be loaded before the home screen is built.
        Session.await(() -> ConfigManager.Companion.getInstance().getBaseConfig() != null);
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The model library is a child fragment of the Home page tagged home1.
        ModelStorageFragment library = (ModelStorageFragment) shown(home, "tag_home").getChildFragmentManager().findFragmentByTag("home1");
        // The mark is read from the presenter's categories: the category with id -10 must report
        // isRed.
        Session.await(() -> library.getPresenter().getCategories().stream().anyMatch(c -> c.getCategoryId().equals("-10") && c.isRed()));
    }

    @Test
    public void theNotificationPermissionIsAskedOnlyOnce() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first opening asks for POST_NOTIFICATIONS as the first permission of its latest
        // request.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        home = Robolectric.buildActivity(MainHomeActivity.class).setup().get(); // refused, and home opens again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Within one test the app's stored state carries over between the two activities, and the
        // second asks for no permission at all.
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void theRecommendedFeedLoadsItsNextPage() {
        ApiStandIn api = Session.startApi();
        long seller = api.seedUser("feed-seller@example.com", "pw");
        // 25 models are more than the first page holds: 20 come on the first load and 5 are left
        // for the next page.
        for (int i = 0; i < 25; i++) api.seedModel(seller, "Model " + i, "a model");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ModelStorageFragment library = (ModelStorageFragment) shown(home, "tag_home").getChildFragmentManager().findFragmentByTag("home1");
        // The feed is a child of the library and is added only after the library has loaded.
        Session.await(() -> library.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeRecommendFragment));
        HomeRecommendFragment feed = (HomeRecommendFragment) library.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeRecommendFragment).findFirst().get();
        // The first page holds exactly 20 items.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return feed.getPresenter().getItems().size() == 20; });

        // autoLoadMore starts the next page's load the way a scroll to the end would.
        feed.getRefreshLayout().autoLoadMore();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return feed.getPresenter().getItems().size() > 20; });
    }

    @Test
    public void theRecommendedFeedsFreeFilterListsFreeModelsOnly() {
        ApiStandIn api = Session.startApi();
        long seller = api.seedUser("feed-free@example.com", "pw");
        api.seedModel(seller, "Free clip", "a model");
        JsonObject paid = new JsonObject();
        paid.addProperty("isPay", true);
        // One model is left as seeded and the other is marked isPay through extra fields.
        api.seedModelFields(api.seedModel(seller, "Paid lamp", "a model"), paid);
        for (String entry : new String[] {"Maker tools", "Contest"}) {  // the home header's entries (its ad position)
            JsonObject ad = new JsonObject();
            ad.addProperty("id", entry);
            ad.addProperty("name", entry);
            ad.addProperty("pictureUrl", "");
            ad.addProperty("linkUrl", "");
            // Each entry is added to the list the header's ad endpoint answers with; empty picture
            // and link fields leave only the name.
            api.seedList("api/cxy/v2/advance/advanceGet", ad);
        }
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ModelStorageFragment library = (ModelStorageFragment) shown(home, "tag_home").getChildFragmentManager().findFragmentByTag("home1");
        Session.await(() -> library.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeRecommendFragment));
        HomeRecommendFragment feed = (HomeRecommendFragment) library.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeRecommendFragment).findFirst().get();
        // Both models are listed before any filter is picked.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return names(feed).containsAll(List.of("Paid lamp", "Free clip")); });
        // the header's tabs over its entries over the models; the All/Free chips above the models
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return entries(home).getAdapter().getItemCount() == 2; });
        View screen = home.getWindow().getDecorView();
        // Measuring and laying out the whole decor view at 1080×1920 places every view, so window
        // positions can be compared.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View tabs = shown(home, "tag_home").requireView().findViewById(R.id.diamondTabTv);
        // The chips' row is taken as the parent of the All chip.
        View chips = (View) feed.requireView().findViewById(com.rentetia.modulemodel.R.id.all).getParent();
        // Each block's bottom must lie at or above the next block's top: the tabs, then the
        // entries, then the chips, then the feed's list.
        assertTrue(top(tabs) + tabs.getHeight() <= top(entries(home)));
        assertTrue(top(entries(home)) + entries(home).getHeight() <= top(chips));
        assertTrue(top(chips) + chips.getHeight() <= top(feed.getRecyclerView()));
        Session.assertTextsApart(feed.requireView());

        // The Free chip reloads the feed, which must then hold the free model and not the paid
        // one.
        feed.requireView().findViewById(com.rentetia.modulemodel.R.id.free).performClick();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return names(feed).contains("Free clip") && !names(feed).contains("Paid lamp"); });
    }

    @Test
    public void aSignedInLikeOnTheRecommendedFeedIsSentAndCounted() {
        ApiStandIn api = Session.startApi();
        long seller = api.seedUser("feed-liked@example.com", "pw");
        String clip = api.seedModel(seller, "Liked clip", "a model");
        api.seedUser("feed-fan@example.com", "pw");
        // The liker is a user other than the seller and signs in before the screen opens.
        Session.login("feed-fan@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ModelStorageFragment library = (ModelStorageFragment) shown(home, "tag_home").getChildFragmentManager().findFragmentByTag("home1");
        Session.await(() -> library.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeRecommendFragment));
        HomeRecommendFragment feed = (HomeRecommendFragment) library.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeRecommendFragment).findFirst().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return names(feed).contains("Liked clip"); });

        RecyclerView list = feed.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Header rows come before data in the adapter, so the first model's position equals the
        // header count; with one header it is position 1.
        View row = list.findViewHolderForAdapterPosition(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView;
        row.findViewById(com.rentetia.modulemodel.R.id.modelLikeActionLayout).performClick();
        // The server records the like call by its path, and the wait ends at the first one.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return !api.calls("api/cxy/v3/model/modelGroupLike").isEmpty(); });
        // The call's id is the liked model's id.
        assertEquals(clip, api.calls("api/cxy/v3/model/modelGroupLike").get(0).get("id").getAsString());
        // After the single like, the row's like count reads 1.
        assertEquals("1", ((TextView) row.findViewById(com.rentetia.modulemodel.R.id.m_model_modelLikeNum)).getText().toString());
    }

    @Test
    public void theAddIconsModelCardOpensTheUpload() {
        ApiStandIn api = Session.startApi();
        api.seedUser("home-maker@example.com", "pw");
        Session.login("home-maker@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup tab = (ViewGroup) shown(home, "tag_home").requireView();
        // the add icon, in the overlay the model library lays over the home tab
        ((ViewGroup) tab.getChildAt(tab.getChildCount() - 1)).getChildAt(0).performClick();
        // A second of looper time lets the add panel's dialog show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The panel's model card starts UploadModelV3Activity.
        panel.findViewById(com.rentetia.modulemodel.R.id.makeCv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(com.rentetia.modulemodel.module.addgroup.UploadModelV3Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static int top(View v) {
        int[] at = new int[2];
        // getLocationInWindow fills x and then y, and only y is returned.
        v.getLocationInWindow(at);
        return at[1];
    }

    private static RecyclerView entries(MainHomeActivity home) {
        return shown(home, "tag_home").requireView().findViewById(R.id.homeItemRv);
    }

    private static List<String> names(HomeRecommendFragment feed) {
        // Only recommend items that carry a model are kept, so other kinds of feed item are
        // skipped.
        return feed.getPresenter().getItems().stream().filter(i -> i instanceof HomeRecommendBean && ((HomeRecommendBean) i).getModel() != null)
                .map(i -> ((HomeRecommendBean) i).getModel().getName()).collect(Collectors.toList());
    }

    private static Fragment shown(MainHomeActivity home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag in the message when the fragment is missing, not added or hidden, so
        // callers can use the result directly.
        assertTrue(tag + " is shown", f != null && f.isAdded() && !f.isHidden());
        return f;
    }
}
