/*
 * Drives the medal centre with key presses and checks the selected category, the medal row, the
 * tips text, what is spoken and how the selected category is scaled. The helpers list,
 * selectedCategory and medalRow read the current page after each press, so every assertion
 * reflects the state the preceding keys left behind. Each test opens a fresh page through
 * Remote.open. The last test registers its own home answer first, so the page's starting category
 * comes from that JSON and not from the sample answers.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.ui.app.widget.HListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Browsing the medal centre with the remote, and acting on a category.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalBrowseTest {
    /**
     * The rule from Remote.settings() wraps every test in this class.
     */
    @Rule
    public TestRule settings = Remote.settings();
    /**
     * Gives each test a fresh directory, which is handed to Remote.gateway whenever a test serves
     * its own answer.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static HListView list(Activity page, int id) {
        return (HListView) page.findViewById(id);
    }

    static String selectedCategory(Activity page) {
        HListView categories = list(page, UserBundleResources.IdRes.medal_categories);
        // Reads the adapter item at the selected position, so it reports the item the list
        // considers selected and not the one that merely has focus.
        MedalHomeCategoryData data = (MedalHomeCategoryData) categories.getAdapter().getItem(categories.getSelectedItemPosition());
        // An item with null data stands for the rank entry and is reported as "rank"; pressing
        // RIGHT from 讲故事 later lands on it.
        return data.getData() == null ? "rank" : data.getData().name;
    }

    static String medalRow(Activity page) {
        return Remote.texts(page.findViewById(UserBundleResources.IdRes.medals)).toString();
    }

    @Test
    public void browsesCategoriesAndMedalsWithTheRemote() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        Activity page = remote.activity();
        remote.press("BACK", "UP");
        HListView categories = list(page, UserBundleResources.IdRes.medal_categories);
        assertTrue(categories.isFocused());
        // Counting the speech lines before the presses lets the sublist below hold only what this
        // RIGHT then LEFT round trip spoke.
        int spoken = Remote.logs("TtsManager").size();
        remote.press("RIGHT", "LEFT");
        assertEquals(Arrays.asList("speak 去登录", "speak 登录后 学英语\n领取下一枚学英语勋章"),
                Remote.logs("TtsManager").subList(spoken, Remote.logs("TtsManager").size()));
        // Keeps the selected category's view so it can be checked after the selection moves away
        // from it.
        View english = categories.getSelectedView();

        remote.press("LEFT");
        assertEquals("看动画", selectedCategory(page));
        assertEquals("[[medals]  *小小观众(got) 动画达人(not got) (coming soon)]", medalRow(page));
        assertEquals("登录后 看动画片\n领取下一枚看动画勋章", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_tips_button));
        // The newly selected item is scaled to 1.4, while the old one drops back to 1.0 and its
        // title fades to half alpha.
        assertEquals(1.4f, categories.getSelectedView().getScaleX(), 0.001f);
        assertEquals(1.0f, english.getScaleX(), 0.001f);
        assertEquals(0.5f, english.findViewById(UserBundleResources.IdRes.medal_category_title).getAlpha(), 0.001f);

        remote.press("LEFT", "LEFT");
        assertEquals("讲故事", selectedCategory(page));
        // Two LEFTs from 看动画 reach 讲故事 and one RIGHT returns to the rank entry, so the rank entry
        // lies between them.
        remote.press("RIGHT");
        assertEquals("rank", selectedCategory(page));
        assertTrue(MedalHomeTest.shown(page, UserBundleResources.IdRes.medal_rank_banner));
        assertTrue(!MedalHomeTest.shown(page, UserBundleResources.IdRes.medals));
        // With the rank entry selected, the tips layout is INVISIBLE rather than GONE, and the
        // medal row is hidden behind the rank banner.
        assertEquals(View.INVISIBLE, page.findViewById(UserBundleResources.IdRes.medal_tips_button_layout).getVisibility());
        remote.press("DOWN");
        assertTrue(page.findViewById(UserBundleResources.IdRes.medal_rank_banner).isFocused());

        // UP returns from the banner to the rank entry, two LEFTs reach 特别勋章, and DOWN moves focus
        // into its medal row.
        remote.press("UP", "LEFT", "LEFT", "DOWN");
        assertEquals("特别勋章", selectedCategory(page));
        assertTrue(list(page, UserBundleResources.IdRes.medals).isFocused());
        remote.press("RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT");
        assertEquals("[[medals]  登录勋章(not got) 信息勋章(not got) 生日勋章(not got) *春节勋章(got) (coming soon)]",
                medalRow(page));
    }

    @Test
    public void actsOnACategoryByItsTipsType() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        // Four CENTER presses on four categories yield only three opened uris, so one of the
        // categories pressed opens nothing while logged out.
        remote.press("BACK", "UP", "CENTER", "LEFT", "CENTER", "LEFT", "LEFT", "CENTER", "LEFT", "CENTER");
        assertEquals(Arrays.asList("tv_child://program_detail?id=5566", "tv_child://cartoon_list",
                "tv_child://login?from="), remote.opened);

        // Set before Remote.open, so the newly opened page starts logged in.
        System.setProperty("account.login", "true");
        remote = Remote.open("tv_child://medal_home");
        remote.press("BACK", "UP", "RIGHT");
        assertEquals("去填写信息", MedalHomeTest.text(remote.activity(), UserBundleResources.IdRes.medal_tips_button));
        remote.press("CENTER");
        assertEquals(Arrays.asList("tv_child://baby_info"), remote.opened);

        System.setProperty("child.birthInfo", "true");
        remote = Remote.open("tv_child://medal_home");
        // With birth info filled in as well, the tips layout of the category reached by RIGHT is
        // GONE and CENTER opens nothing.
        remote.press("BACK", "UP", "RIGHT", "CENTER");
        assertEquals(View.GONE, remote.activity().findViewById(UserBundleResources.IdRes.medal_tips_button_layout).getVisibility());
        assertTrue(remote.opened.isEmpty());
        remote.press("LEFT");
        // The same English category now counts the days left instead of asking for login.
        assertEquals("再看5天 学英语\n领取下一枚学英语勋章",
                MedalHomeTest.text(remote.activity(), UserBundleResources.IdRes.medal_tips_button));
    }

    @Test
    public void dropsDirectionKeysWhileMoreThanThreeItemsBehind() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        remote.press("BACK", "UP");
        HListView categories = list(remote.activity(), UserBundleResources.IdRes.medal_categories);
        int start = categories.getSelectedItemPosition();
        for (int i = 0; i < 10; i++) {
            // Down and up events are dispatched straight to the activity in a tight loop, so the
            // list gets no chance to catch up between them; only three of the ten moves take
            // effect.
            remote.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            remote.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(3, categories.getSelectedItemPosition() - start);
        // Once settled, the list has finished scrolling and a further RIGHT moves the selection
        // again, to four steps from the start.
        remote.settle();
        assertEquals(0, categories.getLeftScrollDistance());
        remote.press("RIGHT");
        assertEquals(4, categories.getSelectedItemPosition() - start);
    }

    @Test
    public void startsOnTheLatestMedalOrElseTheLastNewMedal() throws Exception {
        // No medal carries a getTime, so the start falls to type 5 medals with a count: a2 in A
        // and b2 in B qualify, and the page starts on B, the later of the two, with b2 selected.
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.home", "{\"data\":{\"result\":{\"useRank\":0,\"categorys\":["
                + "{\"id\":1,\"name\":\"A\",\"medals\":[{\"id\":1,\"name\":\"a1\",\"count\":1},{\"id\":2,\"name\":\"a2\",\"count\":1,\"type\":5}]},"
                + "{\"id\":2,\"name\":\"B\",\"medals\":[{\"id\":3,\"name\":\"b1\",\"count\":0},{\"id\":4,\"name\":\"b2\",\"count\":2,\"type\":5},"
                + "{\"id\":5,\"name\":\"b3\",\"count\":0,\"type\":5}]},"
                + "{\"id\":3,\"name\":\"C\",\"medals\":[{\"id\":6,\"name\":\"c1\",\"count\":1}]}]}}}");
        Activity page = Remote.open("tv_child://medal_home").activity();
        assertEquals("B", selectedCategory(page));
        assertEquals("[[medals]  b1(not got) *b2(got) b3(not got) (coming soon)]", medalRow(page));
    }
}
