/*
 * Covers the page header, meaning the login box with its name and avatar and the coin box, the
 * rank banner on the home page, and the separate rank page. The rank page arranges ranks into a
 * top-three block, a left table and a right table; the tests count rows and read their texts
 * through Remote.texts. The rank helper builds answers with a chosen number of users, so the tests
 * can check how rows split between the blocks and what happens when there are too few rows or
 * none.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * The login and coin boxes, the rank banner and the rank board.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalHeaderAndRankTest {
    @Rule
    public TestRule settings = Remote.settings();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static Drawable avatar(Activity page) {
        // The drawable currently shown in the header's avatar icon.
        return ((ImageView) page.findViewById(UserBundleResources.IdRes.child_member_capsule_icon)).getDrawable();
    }

    @Test
    public void loginBoxStartsLoginAndRefreshesOnReturn() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        Activity page = remote.activity();
        remote.press("BACK");
        page.findViewById(UserBundleResources.IdRes.badge_home_header_login_layout).requestFocus();
        remote.press("CENTER");
        // The login box opens login with the page's class name as from.
        assertEquals(Arrays.asList("tv_child://login?from=MedalHomeActivity"), remote.opened);

        System.setProperty("child.nickname", "小明");
        // The nickname and head image are set before returning, so the refresh on resume picks
        // them up.
        System.setProperty("child.headUrl", new File("src/main/res/drawable/medal_home_bg.png").toURI().toString());
        remote.press("RETURN_DONE");
        assertEquals("小明", MedalHomeTest.text(page, UserBundleResources.IdRes.child_member_capsule_text));
        // The avatar must no longer be the logged out resource.
        assertTrue(UserBundleResources.DrawableRes.medal_avatar_logout != shadowOf(avatar(page)).getCreatedFromResId());
        assertTrue(Remote.logs("MedalHomeActivity").contains("onResume getUserInfoFromServer"));
        assertEquals("再看5天 学英语\n领取下一枚学英语勋章", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_tips_button));

        System.setProperty("child.nickname", "");
        // An empty nickname gives way to another name from the answer, here Tom.
        page = Remote.open("tv_child://medal_home").activity();
        assertEquals("Tom", MedalHomeTest.text(page, UserBundleResources.IdRes.child_member_capsule_text));
    }

    @Test
    public void coinBoxOpensOneCoinDialog() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        remote.press("BACK");
        remote.activity().findViewById(UserBundleResources.IdRes.medal_home_header_coin_layout).requestFocus();
        remote.press("CENTER");
        Dialog coins = Remote.openDialog();
        assertEquals(Arrays.asList("每获得一枚勋章就能得到金币，金币越多排名越靠前哦"), Remote.texts(coins.getWindow().getDecorView()));
        // Closing the coin dialog and pressing CENTER again shows the same Dialog instance, not a
        // second one.
        remote.press("BACK", "CENTER");
        assertSame(coins, Remote.openDialog());
    }

    @Test
    public void rankBannerAsksForLoginOrOpensTheRankBoard() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        // The same keys as in the browse test reach the rank banner, and CENTER acts on it.
        remote.press("BACK", "UP", "LEFT", "LEFT", "DOWN", "CENTER");
        assertEquals(Arrays.asList("tv_child://login?from=TVkid_medal"), remote.opened);

        System.setProperty("account.login", "true");
        remote = Remote.open("tv_child://medal_home");
        remote.press("BACK", "UP", "LEFT", "LEFT", "DOWN", "CENTER");
        assertEquals(Arrays.asList("tv_child://medal_rank"), remote.opened);
        // The opened uri resolves to MedalRankActivity.
        assertEquals("MedalRankActivity", Remote.open(remote.opened.get(0)).activity().getClass().getSimpleName());
    }

    static ViewGroup view(Activity page, int id) {
        return (ViewGroup) page.findViewById(id);
    }

    @Test
    public void rankBoardShowsTopThreeTableAndOwnRank() throws Exception {
        Remote remote = Remote.open("tv_child://medal_rank");
        assertEquals(Arrays.asList("tv_child://login?from=MedalRankActivity"), remote.opened);
        // While logged out, the rank page opens login and finishes itself.
        assertTrue(remote.activity().isFinishing());

        System.setProperty("account.login", "true");
        remote = Remote.open("tv_child://medal_rank");
        Activity page = remote.activity();
        assertEquals("我的排名：12", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_user_rank));
        assertEquals("我的勋章：76", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_user_count));
        ViewGroup top = view(page, UserBundleResources.IdRes.modal_rank_top3_layout);
        // Child 1 of the top three block is second place, with the top2 tag image.
        assertEquals(Arrays.asList("[modal_rank_top3_tag] (image)", "[modal_rank_top3_name] 宝贝2", "[modal_rank_top3_rank] 勋章：96"),
                Remote.texts(top.getChildAt(1)));
        assertEquals(UserBundleResources.DrawableRes.modal_rank_top2, shadowOf(((ImageView) top.getChildAt(1)
                .findViewById(UserBundleResources.IdRes.modal_rank_top3_tag)).getDrawable()).getCreatedFromResId());
        ViewGroup left = view(page, UserBundleResources.IdRes.medal_rank_table_content_left);
        ViewGroup right = view(page, UserBundleResources.IdRes.medal_rank_table_content_right);
        // The left table holds 24 rows starting from rank 4, since ranks 1 to 3 sit in the top
        // block; child 1 is therefore rank 5.
        assertEquals(24, left.getChildCount());
        assertEquals(Arrays.asList("[medal_rank_item_no] 5", "[medal_rank_item_nick] yt005", "[medal_rank_item_medal_count] 90"),
                Remote.texts(left.getChildAt(1)));
        assertEquals("[medal_rank_item_medal_count] 0", Remote.texts(left.getChildAt(3)).get(2));
        int highlight = page.getResources().getColor(UserBundleResources.ColorRes.medal_rank_user_color);
        // Child 8 is rank 4 plus 8, that is 12, the user's own rank, so only its nickname takes
        // the highlight colour.
        assertEquals(highlight, ((TextView) left.getChildAt(8).findViewById(UserBundleResources.IdRes.medal_rank_item_nick)).getCurrentTextColor());
        assertTrue(highlight != ((TextView) left.getChildAt(7).findViewById(UserBundleResources.IdRes.medal_rank_item_nick)).getCurrentTextColor());
        assertEquals(Arrays.asList("[medal_rank_item_no] 28", "[medal_rank_item_nick] 宝贝28", "[medal_rank_item_medal_count] 44"),
                Remote.texts(right.getChildAt(0)));
        // The right table continues at rank 28 and here holds three rows, ranks 28 to 30.
        assertEquals(3, right.getChildCount());

        page.findViewById(UserBundleResources.IdRes.medal_rank_scroll_view).requestFocus();
        remote.press("DOWN");
        assertTrue(page.findViewById(UserBundleResources.IdRes.medal_rank_scroll_view).getScrollY() > 0);
        // Scrolling down also lowers the mask's alpha below 1.
        assertTrue(page.findViewById(UserBundleResources.IdRes.modal_rank_mask_id).getAlpha() < 1f);
    }

    static String rank(int users, boolean ownRank) {
        // Builds a rank answer with users rows, ranks 1 to users, named u1, u2 and so on, with no
        // medal counts; ownRank puts the user at rank 2. For example, rank(2, false) gives two
        // rows and a user entry with no rank.
        StringBuilder json = new StringBuilder("{\"data\":{\"result\":{\"user\":{" + (ownRank ? "\"rank\":2" : "") + "},\"rank\":[");
        for (int i = 1; i <= users; i++) {
            json.append(i > 1 ? "," : "").append("{\"rank\":").append(i).append(",\"nickname\":\"u").append(i).append("\"}");
        }
        return json.append("]}}}").toString();
    }

    @Test
    public void rankBoardBranches() throws Exception {
        System.setProperty("account.login", "true");
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.rank", rank(2, false));
        Activity page = Remote.open("tv_child://medal_rank").activity();
        ViewGroup top = view(page, UserBundleResources.IdRes.modal_rank_top3_layout);
        // With two users, only two of the three top slots are visible and the tables stay empty.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE),
                Arrays.asList(top.getChildAt(0).getVisibility(), top.getChildAt(1).getVisibility(), top.getChildAt(2).getVisibility()));
        assertEquals(0, view(page, UserBundleResources.IdRes.medal_rank_table_content_left).getChildCount());
        // Without its own rank, the user sees the not-ranked message and an empty medal count.
        assertEquals("你还没有上榜，继续加油哦", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_user_rank));
        assertEquals("", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_user_count));

        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.rank", rank(60, true));
        Remote remote = Remote.open("tv_child://medal_rank");
        page = remote.activity();
        assertEquals(24, view(page, UserBundleResources.IdRes.medal_rank_table_content_left).getChildCount());
        ViewGroup right = view(page, UserBundleResources.IdRes.medal_rank_table_content_right);
        // With 60 users: 3 in the top block, ranks 4 to 27 on the left and 23 rows on the right,
        // ranks 28 to 50, for 50 shown in all.
        assertEquals(23, right.getChildCount());
        assertEquals("[medal_rank_item_no] 50", Remote.texts(right.getChildAt(22)).get(0));
        // The answer has no medal counts, so the user's count shows 0.
        assertEquals("我的勋章：0", MedalHomeTest.text(page, UserBundleResources.IdRes.medal_user_count));
        // Each resume reloads the rank and shows only the new rows.
        remote.press("RETURN");
        assertEquals(24, view(page, UserBundleResources.IdRes.medal_rank_table_content_left).getChildCount());
        assertEquals(23, right.getChildCount());
        // With only three users, all of them fit in the top block, so both tables end up empty
        // after the reload.
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.rank", rank(3, true));
        remote.press("RETURN");
        assertEquals(0, view(page, UserBundleResources.IdRes.medal_rank_table_content_left).getChildCount());
        assertEquals(0, right.getChildCount());

        // An empty rank list and a result with no rank at all both show the no-data layout and
        // hide the scroll view.
        for (String answer : new String[] {rank(0, true), "{\"data\":{\"result\":{}}}"}) {
            Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.rank", answer);
            page = Remote.open("tv_child://medal_rank").activity();
            assertTrue(MedalHomeTest.shown(page, UserBundleResources.IdRes.modal_rank_nodata_lay));
            assertEquals(View.GONE, page.findViewById(UserBundleResources.IdRes.medal_rank_scroll_view).getVisibility());
        }
    }
}
