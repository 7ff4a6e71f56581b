/*
 * Opens the medal centre from its uri and checks the first screen: the header name, avatar and
 * coins, the category list, the medal row and the tips text. It then checks that the page falls
 * back to its empty view for an empty category list, for a gateway with no answers and for a
 * missing network. The helpers text and shown read a view by id and are also used by the other
 * medal tests.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The medal centre opens from its uri with the sample answers of stubs/mtop.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalHomeTest {
    @Rule
    public TestRule settings = Remote.settings();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static String text(Activity page, int id) {
        // The view must be a TextView, otherwise the cast fails.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity page, int id) {
        // isShown is true only when the view and all its ancestors are visible.
        return page.findViewById(id).isShown();
    }

    @Test
    public void opensWithHeaderCategoriesAndLatestMedalRow() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        Activity page = remote.activity();

        // While logged out, the header shows the logged out name and avatar.
        assertEquals("未登录", text(page, UserBundleResources.IdRes.child_member_capsule_text));
        Drawable avatar = ((ImageView) page.findViewById(UserBundleResources.IdRes.child_member_capsule_icon)).getDrawable();
        assertEquals(UserBundleResources.DrawableRes.medal_avatar_logout, shadowOf(avatar).getCreatedFromResId());
        assertEquals("12", text(page, UserBundleResources.IdRes.medal_home_header_coin_text));
        List<String> texts = Remote.texts(page.findViewById(UserBundleResources.IdRes.medal_categories));
        // containsAll ignores order and extra entries; the list itself is passed as the failure
        // message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("[medal_categories] selected: 学英语",
                "[medal_category_title] 全能宝贝大赛", "[medal_category_title] 看动画",
                "[medal_category_description] 您已获得2枚勋章", "[medal_category_title] 特别勋章")));
        assertEquals(Arrays.asList("[medals]  *英语小达人(got) 英语小博士(not got) (coming soon)"),
                Remote.texts(page.findViewById(UserBundleResources.IdRes.medals)));
        assertEquals("登录后 学英语\n领取下一枚学英语勋章", text(page, UserBundleResources.IdRes.medal_tips_button));
        assertTrue(!shown(page, UserBundleResources.IdRes.nodata_lay));
    }

    @Test
    public void showsTheEmptyViewWithoutCategoriesOnFailureAndOffline() throws Exception {
        // The current gateway property is saved and restored at the offline step, so that case
        // uses the sample answers and only the missing network empties the page.
        String samples = System.getProperty("mtop.gateway");
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.home", "{\"data\":{\"result\":{\"categorys\":[]}}}");
        Activity page = Remote.open("tv_child://medal_home").activity();
        assertTrue(shown(page, UserBundleResources.IdRes.nodata_lay));
        assertTrue(!shown(page, UserBundleResources.IdRes.medal_hasdata_lay));

        // A gateway with no answers leaves the home call unanswered, and the page shows its empty
        // view.
        Remote.gateway(folder.newFolder());
        page = Remote.open("tv_child://medal_home").activity();
        assertTrue(shown(page, UserBundleResources.IdRes.nodata_lay));

        System.setProperty("mtop.gateway", samples);
        // Removing the active network makes the page show the empty view even though the sample
        // answers are served.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page = Remote.open("tv_child://medal_home").activity();
        assertTrue(shown(page, UserBundleResources.IdRes.nodata_lay));
        assertEquals(View.GONE, page.findViewById(UserBundleResources.IdRes.medal_hasdata_lay).getVisibility());
    }
}
