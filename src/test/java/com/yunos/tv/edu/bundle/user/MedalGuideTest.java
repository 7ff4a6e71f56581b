/*
 * Runs the check-in guide opened by the is_guide uri through the dialogs it shows, in order, for
 * different login and medal states. Each step reads the open dialog's texts through the helper
 * dialog, which returns null when no dialog is open. The helper gateway serves a home answer and a
 * check-in answer listing the given medals. The helper outsideGuideLoads counts home loads logged
 * outside the guide, which shows that a resume after the guide reloads normally. The logs build up
 * across every page opened within one test.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * The guide that tv_child://medal_home?is_guide=true runs after each home load.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalGuideTest {
    static final String GUIDE = "tv_child://medal_home?is_guide=true";
    static final String HOME = "mtop.youku.kids.ott.medal.home";
    static final String CHECK_IN = "mtop.youku.kids.ott.medal.checkin";
    /**
     * A check-in medal of type 1 with a count, listed by the check-in answer.
     */
    static final String LOGIN_MEDAL = "{\"id\":5,\"name\":\"登录勋章\",\"intro\":\"l\",\"type\":1,\"count\":1}";
    /**
     * A check-in medal of type 2 with a count, listed by the check-in answer.
     */
    static final String INFO_MEDAL = "{\"id\":6,\"name\":\"信息勋章\",\"intro\":\"i\",\"type\":2,\"count\":1}";

    @Rule
    public TestRule settings = Remote.settings();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<String> dialog() {
        return Remote.openDialog() == null ? null : Remote.texts(Remote.openDialog().getWindow().getDecorView());
    }

    void gateway(String home, String... checkInMedals) throws Exception {
        // Serves both the home answer and a check-in answer whose medal list joins the given
        // medals with commas; with no medals the list is empty.
        Remote.gateway(folder.newFolder(), HOME, home, CHECK_IN,
                "{\"data\":{\"result\":{\"medals\":[" + String.join(",", checkInMedals) + "]}}}");
    }

    /**
     * The home loads that went on outside the guide.
     */
    static long outsideGuideLoads() {
        // Counts the MedalHomeActivity lines logged when a check-in dialog is shown with the guide
        // flag false.
        return Remote.logs("MedalHomeActivity").stream().filter("checkInDialogShow mIsInGuideProcedure = false"::equals).count();
    }

    static String sampleHome() throws Exception {
        // Reads the sample home answer from stubs/mtop, so a test can alter a single field of it.
        return Files.readString(Path.of("stubs/mtop", HOME + ".json"));
    }

    @Test
    public void walksTheGuideFromLoginMedalToInfoMedal() throws Exception {
        System.setProperty("account.login", "true");
        Remote remote = Remote.open(GUIDE);
        assertEquals(Arrays.asList("登录勋章", "登录就能获得"), dialog());
        remote.press("CENTER");
        assertEquals(Arrays.asList("填写宝贝的生日信息，就能获得信息勋章哦", "去填写"), dialog());
        remote.press("CENTER");
        assertEquals(Arrays.asList("tv_child://baby_info"), remote.opened);
        // RETURN_DONE comes back from the info page, and CENTER moves on to the info medal dialog.
        remote.press("RETURN_DONE", "CENTER");
        assertEquals(Arrays.asList("信息勋章", "填写宝贝信息就能获得"), dialog());
        remote.press("CENTER");
        assertNull(dialog());

        remote.press("RETURN");
        // After the guide ends, a RETURN reloads the home outside the guide exactly once.
        assertEquals(1, outsideGuideLoads());
    }

    @Test
    public void loggedOutGuideAsksForLoginAndGoesOnOnlyWhenLoggedIn() throws Exception {
        Remote remote = Remote.open(GUIDE);
        assertEquals(Arrays.asList("登录后就能获得登录勋章，还能保存你的勋章哦", "去登录"), dialog());
        remote.press("CENTER");
        assertEquals(Arrays.asList("tv_child://login?from="), remote.opened);
        // Returning from login without logging in closes the guide, with no dialog left open.
        remote.press("RETURN");
        assertNull(dialog());
        remote.press("RETURN");
        assertEquals(1, outsideGuideLoads());

        remote = Remote.open(GUIDE);
        // Coming back from login with RETURN_DONE continues the guide at the login medal.
        remote.press("CENTER", "RETURN_DONE");
        assertEquals(Arrays.asList("登录勋章", "登录就能获得"), dialog());
    }

    @Test
    public void withoutALoginMedalGoesToBirthInfoAndAnInfoMedalAtHomeSkipsTheInput() throws Exception {
        System.setProperty("account.login", "true");
        gateway(sampleHome(), INFO_MEDAL);
        Remote.open(GUIDE);
        assertEquals(Arrays.asList("填写宝贝的生日信息，就能获得信息勋章哦", "去填写"), dialog());

        // Switches the info medal's count from 0 to 1; this relies on the exact spacing in the
        // stub file, and if the text does not match, replace leaves the answer unchanged.
        String infoMedalAtHome = sampleHome().replace("\"type\": 2, \"count\": 0", "\"type\": 2, \"count\": 1");
        gateway(infoMedalAtHome, INFO_MEDAL);
        Remote.open(GUIDE);
        assertEquals(Arrays.asList("信息勋章", "i"), dialog());

        gateway(infoMedalAtHome, LOGIN_MEDAL);
        Remote remote = Remote.open(GUIDE);
        // The info medal is already held at home, so after the login medal the guide skips the
        // info input and ends.
        remote.press("CENTER");
        assertNull(dialog());
    }

    @Test
    public void backEndsTheGuide() throws Exception {
        System.setProperty("account.login", "true");
        Remote remote = Remote.open(GUIDE);
        remote.press("BACK");
        assertNull(dialog());
        remote.press("RETURN");
        assertEquals(1, outsideGuideLoads());

        remote = Remote.open(GUIDE);
        remote.press("CENTER", "BACK");
        assertNull(dialog());
        remote.press("RETURN");
        // The count is 2 because the first page's load is still in the log.
        assertEquals(2, outsideGuideLoads());
    }
}
