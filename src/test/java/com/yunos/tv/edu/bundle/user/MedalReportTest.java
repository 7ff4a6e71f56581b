/*
 * Checks the UtTracker report lines and the AppMonitor lines the medal page writes for clicks,
 * exposures and page loads, and checks the child-lock receiver. The helper reports keeps the lines
 * of one event that carry a given parameter and cuts each one down to that parameter. The helper
 * reported looks for any line containing a text. The exposure tests check that each medal and each
 * category is reported once, in the order it comes into view.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the page reports to the analytics and monitor stand-ins, and the child lock.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalReportTest {
    /**
     * The broadcast action whose receiver the page registers and then removes on destroy.
     */
    static final String CHILDLOCK = "com.yunos.tv.alicelock.broadcast.CHILDLOCK_ACTION";

    @Rule
    public TestRule settings = Remote.settings();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The reports of one event that carry the parameter, each cut to it.
     */
    static List<String> reports(String event, String parameter) {
        List<String> found = new ArrayList<String>();
        for (String line : Remote.logs("UtTracker")) {
            // Finding the parameter at position 0 or not at all is rejected by the at > 0 check.
            int at = line.indexOf(parameter + "=");
            if (line.contains(" " + event + " {") && at > 0) {
                // Cuts from the parameter to the next comma, or to the closing brace when no comma
                // follows; for example, "... click_medal {medal_status=true, x=1}" gives
                // "medal_status=true".
                found.add(line.substring(at, line.indexOf(line.indexOf(',', at) > 0 ? ',' : '}', at)));
            }
        }
        return found;
    }

    static boolean reported(String text) {
        return Remote.logs("UtTracker").stream().anyMatch(line -> line.contains(text));
    }

    @Test
    public void reportsClicksExposuresAndPageLoads() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        // Opens a held medal and a not-held medal, each closed with BACK, then acts on a tips
        // button, giving the two medal_status values asserted below.
        remote.press("BACK", "CENTER", "BACK", "RIGHT", "CENTER", "BACK", "UP", "RIGHT", "CENTER");
        remote.activity().findViewById(UserBundleResources.IdRes.medal_home_header_coin_layout).requestFocus();
        remote.press("CENTER", "BACK");
        remote.activity().findViewById(UserBundleResources.IdRes.badge_home_header_login_layout).requestFocus();
        remote.press("CENTER");
        assertEquals(Arrays.asList("medal_status=true", "medal_status=false"), reports("click_medal", "medal_status"));
        assertEquals(Arrays.asList("go_login=true"), reports("click_island", "go_login"));
        assertEquals(Arrays.asList("go_login=true"), reports("exp_login", "go_login"));
        assertEquals(Arrays.asList("island_name=学英语", "island_name=特别勋章", "island_name=讲故事", "island_name=全能宝贝大赛",
                "island_name=看动画"), reports("exp_island", "island_name"));
        assertTrue(reported("click_gold {") && reported("spm-cnt=a2o4r.TVkid_medal.click_gold.button"));
        assertTrue(reported("click_login {") && reported("spm-cnt=a2o4r.TVkid_medal.click_login.button"));
        // A normal load writes start, success and end for the page, in that order.
        assertEquals(Arrays.asList("start TVkid_medal", "success TVkid_medal", "end TVkid_medal"), Remote.logs("AppMonitor"));

        System.setProperty("account.login", "true");
        remote = Remote.open("tv_child://medal_home");
        remote.press("BACK", "UP", "RIGHT", "CENTER", "LEFT", "LEFT", "LEFT", "DOWN", "CENTER");
        assertEquals(Arrays.asList("baby_info=true"), reports("click_island", "baby_info"));
        assertTrue(reported("exp_info {") && reported("click_rank {")
                && reported("spm-cnt=a2o4r.TVkid_medal.click_rank.button"));

        System.setProperty("account.login", "false");
        remote = Remote.open("tv_child://medal_home?is_guide=true");
        remote.press("CENTER");
        assertTrue(reported("guide_go_login {") && reported("spm-cnt=a2o4r.TVkid_medal.guide.go_login"));

        Remote.gateway(folder.newFolder());
        Remote.open("tv_child://medal_home");
        // With no answers the load fails, and the fail line comes just before the final end line.
        assertTrue(Remote.logs("AppMonitor").get(Remote.logs("AppMonitor").size() - 2).startsWith("fail TVkid_medal"));
    }

    @Test
    public void childLockBroadcastClosesThePage() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        remote.press("RETURN");
        // After a resume, exactly one receiver for the child-lock action is registered.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(CHILDLOCK)).count());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CHILDLOCK));
        remote.settle();
        assertTrue(remote.activity().isFinishing());
        remote.controller.destroy();
        // Destroying the page removes that receiver.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(CHILDLOCK)).count());
    }

    @Test
    public void exposesEachMedalOnce() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        remote.press("BACK", "UP", "LEFT", "RIGHT", "LEFT", "RIGHT", "RIGHT");
        // Moving back and forth between categories reports each medal id only once, in the order
        // it first came into view.
        assertEquals(Arrays.asList("medal_id=3", "medal_id=4", "medal_id=1", "medal_id=2", "medal_id=5", "medal_id=6",
                "medal_id=7", "medal_id=8"), reports("exp_medal", "medal_id"));
    }

    @Test
    @Config(qualifiers = "w1250dp-h720dp-land")
    public void exposesAnIslandOnceMoreThanAThirdOfItIsInside() throws Exception {
        // Seven categories with one held medal each; category 0 has the larger getTime of 9, so
        // the page starts on it.
        StringBuilder home = new StringBuilder("{\"data\":{\"result\":{\"categorys\":[");
        for (int i = 0; i < 7; i++) {
            home.append(i > 0 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"c").append(i)
                    .append("\",\"medals\":[{\"id\":").append(i).append(",\"count\":1,\"getTime\":").append(i == 0 ? 9 : 1).append("}]}");
        }
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.home", home.append("]}}}").toString());
        Remote remote = Remote.open("tv_child://medal_home");
        // On a 1250dp wide screen, categories 0 to 4 are reported when the page opens.
        assertEquals(Arrays.asList("island_id=0", "island_id=1", "island_id=2", "island_id=3", "island_id=4"),
                reports("exp_island", "island_id"));
        remote.press("UP", "RIGHT", "LEFT");
        // After the moves, category 5 is reported as well, and none of the earlier ones is
        // repeated.
        assertEquals(Arrays.asList("island_id=0", "island_id=1", "island_id=2", "island_id=3", "island_id=4", "island_id=5"),
                reports("exp_island", "island_id"));
    }
}
