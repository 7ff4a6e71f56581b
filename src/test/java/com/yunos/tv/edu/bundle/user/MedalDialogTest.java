/*
 * Checks the medal dialog and the speech the page prepares for each medal type, the check-in
 * dialog that appears after loading, and when the page speaks or stays silent. The helper open
 * selects a medal, presses CENTER, checks that the dialog shows the medal's name and intro, then
 * closes it with BACK. It returns the adapter's MedalsData, whose header, content and music fields
 * the page filled while opening it. Speech is checked through the TtsManager log lines, and login
 * or device state through system properties set before the page opens.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.business.medal.entity.MedalsData;
import com.yunos.tv.edu.ui.app.widget.HListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Opening a medal, the check-in dialog after loading, and the spoken hints.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalDialogTest {
    @Rule
    public TestRule settings = Remote.settings();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One category with seven medals of types 0 to 5, the sixth being a birthday medal that is
     * already held; the indexes passed to open follow this order.
     */
    static final String TYPES = "{\"data\":{\"result\":{\"categorys\":[{\"id\":9,\"name\":\"X\",\"actionTips\":\"看动画片\","
            + "\"nextStageDays\":3,\"medals\":[{\"id\":10,\"name\":\"看\",\"intro\":\"i\",\"type\":0},"
            + "{\"id\":11,\"name\":\"生\",\"intro\":\"i\",\"type\":3},{\"id\":12,\"name\":\"节\",\"intro\":\"i\",\"type\":4},"
            + "{\"id\":13,\"name\":\"信\",\"intro\":\"i\",\"type\":2},{\"id\":14,\"name\":\"登\",\"intro\":\"i\",\"type\":1},"
            + "{\"id\":15,\"name\":\"生日\",\"intro\":\"i\",\"type\":3,\"count\":1,\"getTime\":5},"
            + "{\"id\":16,\"name\":\"新\",\"intro\":\"i\",\"type\":5}]}]}}}";

    /**
     * Opens the medal at the index and returns it as the dialog shows it, with its speech fields.
     */
    static MedalsData open(Remote remote, int index) {
        HListView medals = (HListView) remote.activity().findViewById(UserBundleResources.IdRes.medals);
        // Settling after setSelection makes CENTER act on the chosen medal rather than on the one
        // selected before.
        medals.setSelection(index);
        remote.settle();
        remote.press("CENTER");
        MedalsData medal = ((MedalHomeItemData) medals.getAdapter().getItem(index)).getData();
        // Whatever dialog is open must show exactly the medal's name followed by its intro.
        assertEquals(Arrays.asList(medal.name, medal.intro), Remote.texts(Remote.openDialog().getWindow().getDecorView()));
        // BACK closes the dialog, so the next call starts again from the medal row.
        remote.press("BACK");
        return medal;
    }

    @Test
    public void opensAGotAndANotGotMedalAndSpeaksThem() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        // BACK first dismisses the check-in dialog that appears after loading.
        remote.press("BACK");
        int spoken = Remote.logs("TtsManager").size();
        open(remote, 0);
        open(remote, 1);
        // Each opened medal speaks a header line and then a content line, giving four lines for
        // the two medals.
        assertEquals(Arrays.asList("speak 恭喜你获得了英语小达人勋章", "speak 学了三天英语",
                "speak 恭喜你获得了英语小博士勋章", "speak 学了七天英语, 登录后观看就能获得这枚勋章哦"),
                Remote.logs("TtsManager").subList(spoken, spoken + 4));
    }

    @Test
    public void preparesEachTypesSpeechAndMusic() throws Exception {
        Remote.gateway(folder.newFolder(), "mtop.youku.kids.ott.medal.home", TYPES);
        Remote remote = Remote.open("tv_child://medal_home");
        // A music file is created only for medal 10, so that medal gets its own path while the
        // login medal, which has no file, falls back to medal/default.mp3.
        File music = new File(remote.activity().getFilesDir(), "medal/10/medal_10.mp3");
        assertTrue(music.getParentFile().mkdirs() && music.createNewFile());

        MedalsData watch = open(remote, 0);
        assertEquals("恭喜你获得了看勋章", watch.ttsHeader);
        assertEquals("medal/10/medal_10.mp3", watch.musicPath);
        assertEquals("i, 登录后观看就能获得这枚勋章哦", watch.ttsContent);
        MedalsData birthday = open(remote, 1);
        // A birthday medal that is not yet held gets only a header, with an empty music path and
        // empty content.
        assertEquals(Arrays.asList("过生日就能获得生勋章哦", "", ""),
                Arrays.asList(birthday.ttsHeader, birthday.musicPath, birthday.ttsContent));
        assertEquals("i, 节日里来看看就能获得节勋章哦", open(remote, 2).ttsContent);
        assertEquals("i, 填写宝贝信息就能获得信勋章哦", open(remote, 3).ttsContent);
        MedalsData login = open(remote, 4);
        assertEquals("i, 登录后就能获得登勋章哦", login.ttsContent);
        assertEquals("medal/default.mp3", login.musicPath);
        MedalsData litBirthday = open(remote, 5);
        // A birthday medal that is already held gets a header of three spaces and only its intro
        // as content.
        assertEquals(Arrays.asList("   ", "i"), Arrays.asList(litBirthday.ttsHeader, litBirthday.ttsContent));
        assertEquals("i", open(remote, 6).ttsContent);

        System.setProperty("account.login", "true");
        remote = Remote.open("tv_child://medal_home");
        // Logged in, a type 0 medal's content uses the category's nextStageDays of 3 and its
        // actionTips.
        assertEquals("i, 再看3天看动画片就能获得这枚勋章哦", open(remote, 0).ttsContent);
    }

    @Test
    public void showsTheCheckInDialogAfterLoadingAndClosesItOnPause() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        assertEquals(Arrays.asList("登录勋章", "登录就能获得"), Remote.texts(Remote.openDialog().getWindow().getDecorView()));
        // Pausing the activity closes the check-in dialog.
        remote.controller.pause();
        assertNull(Remote.openDialog());
    }

    @Test
    public void speaksTheLoginHintAndTheTipsAndStopsOnPause() throws Exception {
        Remote remote = Remote.open("tv_child://medal_home");
        // While logged out, a toast appears as soon as the page opens.
        assertEquals("登录后才能保存获得的勋章哦", ShadowToast.getTextOfLatestToast());
        remote.press("BACK", "UP");
        remote.controller.pause();
        // Pausing ends the speech log with a stop after the login hint and the tips text.
        assertEquals(Arrays.asList("speak 小朋友，请爸爸妈妈帮你登录吧", "speak 登录后 学英语\n领取下一枚学英语勋章", "stop"),
                Remote.logs("TtsManager"));
    }

    @Test
    public void speaksNothingWhenSpeechIsOffOrTheDeviceIsPoor() throws Exception {
        System.setProperty("tts.enabled", "false");
        Remote.open("tv_child://medal_home").press("BACK", "UP");
        System.setProperty("tts.enabled", "true");
        System.setProperty("device.poorPerformance", "true");
        Remote.open("tv_child://medal_home").press("BACK", "UP");
        // Neither page may speak: the first has speech off, and the second has speech on but runs
        // on a poor device.
        assertEquals(Collections.emptyList(), Remote.logs("TtsManager"));
    }
}
