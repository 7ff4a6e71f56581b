/*
 * Drives one activity the way the app's page tests need: open() resolves a uri through the
 * manifest and starts the matching activity, press() sends keys or lifecycle returns, and settle()
 * runs after each so posted work finishes and newly started pages are recorded in opened. A key
 * goes to the showing dialog first, else to the activity, and an unhandled down event of a
 * direction key moves focus by focus search. screen() renders the page, focus, visible texts and
 * dialog, plus the toasts, opened uris and TtsManager log lines not yet reported, using three
 * counters as cursors. gateway() writes answer files and names their folder in a system property,
 * and settings() snapshots system properties and restores them around a test.
 */
package com.yunos.tv.edu.bundle.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunos.tv.edu.base.info.AccountManager;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.bundle.user.view.MedalHomeCategoryListView;
import com.yunos.tv.edu.bundle.user.view.MedalItemListView;
import com.yunos.tv.edu.business.manager.PageNavigator;
import com.yunos.tv.edu.ui.app.widget.HListView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Starts a page as Android would from its uri, presses remote keys on it as a device does (to the
 * open dialog when there is one, else to the page, moving focus when the page leaves a direction
 * key unhandled) and tells what the screen shows.
 */
public class Remote {
    public final ActivityController<? extends Activity> controller;
    /**
     * Uris of every activity the app asked to start, in order, filled by settle().
     */
    public final List<String> opened = new ArrayList<String>();
    /**
     * These three counters are cursors into the toast count, opened and the TtsManager log, so
     * screen() reports only what arrived since its previous call.
     */
    private int toastsShown;
    private int openedShown;
    private int spokenShown;

    private Remote(ActivityController<? extends Activity> controller) {
        this.controller = controller;
    }

    /**
     * Resolves the uri through the manifest and starts that page.
     */
    @SuppressWarnings("unchecked")
    public static Remote open(String uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity matches the ACTION_VIEW intent with this uri against the manifest's
        // intent filters; null means no activity declared a matching filter.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no page for " + uri);
        }
        // The resolved class name is loaded by reflection, which makes this cast unchecked.
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() runs create, start, post-create, resume and visible, so the page is fully shown
        // before the first settle.
        Remote remote = new Remote(Robolectric.buildActivity(page, intent).setup());
        remote.settle();
        return remote;
    }

    public Activity activity() {
        return controller.get();
    }

    /**
     * Lets requests answer (the worker threads finish their work, then the main thread runs what
     * they posted) and animations run, and notes the pages the app asked to open.
     */
    public void settle() {
        // Each round idles the worker loopers, then advances the main clock by 100 ms while
        // running what is due, so ten rounds give 1 s of animation time and allow up to ten hops
        // of posts between workers and the main thread.
        for (int i = 0; i < 10; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // The main looper is skipped here because idleFor below already runs its tasks as
                // the clock moves.
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Draining the queue means a started page is recorded once, even if settle runs many
        // times.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(next.getDataString());
        }
    }

    /**
     * Keeps the settings (system properties) that a test changes to itself.
     */
    public static TestRule settings() {
        return new ExternalResource() {
            private Properties saved;

            @Override
            protected void before() {
                // The properties object is cloned because getProperties returns the live object,
                // which a test's setProperty calls would otherwise change in the snapshot as well.
                saved = (Properties) System.getProperties().clone();
            }

            @Override
            protected void after() {
                // ExternalResource runs after() even when the test fails, so a changed setting
                // never leaks into the next test.
                System.setProperties(saved);
            }
        };
    }

    /**
     * Points the gateway at a new folder holding the given answers, by API name.
     */
    public static void gateway(File folder, String... apiAndJson) throws IOException {
        // Arguments come in name, JSON pairs: ("mtop.a", "{}") writes mtop.a.json holding {}; an
        // odd count fails on the missing last JSON.
        for (int i = 0; i < apiAndJson.length; i += 2) {
            Files.writeString(new File(folder, apiAndJson[i] + ".json").toPath(), apiAndJson[i + 1]);
        }
        System.setProperty("mtop.gateway", folder.toURI().toString());
    }

    public static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it has been dismissed, so isShowing turns a
        // closed dialog into null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Presses the keys: UP, DOWN, LEFT, RIGHT, CENTER, ENTER, BACK. RETURN comes back to the page
     * as from another page (pause, then resume); RETURN_DONE comes back from the login or birth-info
     * page it opened last having logged in or filled in the birth info there.
     */
    public void press(String... keys) {
        for (String key : keys) {
            // Both RETURN and RETURN_DONE take this branch; neither sends a key event.
            if (key.startsWith("RETURN")) {
                // An empty string when nothing was opened makes both prefix checks fail, so
                // RETURN_DONE then only cycles the lifecycle.
                String last = opened.isEmpty() ? "" : opened.get(opened.size() - 1);
                if (key.equals("RETURN_DONE") && last.startsWith(AccountManager.LOGIN_URI)) {
                    System.setProperty("account.login", "true");
                } else if (key.equals("RETURN_DONE") && last.startsWith(PageNavigator.BIRTH_INFO_URI)) {
                    System.setProperty("child.birthInfo", "true");
                }
                // This replays the lifecycle of coming back from another page, ending in onResume,
                // where pages typically refresh.
                controller.pause().stop().restart().start().resume();
            } else {
                // "UP" maps to KEYCODE_DPAD_UP and "CENTER" to KEYCODE_DPAD_CENTER; "ENTER" and
                // "BACK" have no DPAD code and fall back to KEYCODE_ENTER and KEYCODE_BACK.
                int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                }
                // Down and up are each routed through send, so the dialog and the focus rules
                // apply to both.
                send(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                send(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
            settle();
        }
    }

    private void send(KeyEvent event) {
        // While a dialog shows, it alone gets the key; the page and the focus fallback are
        // skipped.
        Dialog dialog = openDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(event);
            return;
        }
        Activity activity = activity();
        // The focus fallback runs only for an unhandled down event, so one press moves focus once,
        // not twice.
        if (activity.dispatchKeyEvent(event) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int direction = direction(event.getKeyCode());
        View focused = activity.getWindow().getDecorView().findFocus();
        // With nothing focused, a direction key first restores the window's default focus instead
        // of searching.
        if (direction != 0 && focused == null) {
            activity.getWindow().getDecorView().restoreDefaultFocus();
        } else if (direction != 0) {
            // A null result means no focusable view lies that way, and focus stays where it is.
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /**
     * Returns 0 for keys that are not directions, such as CENTER or BACK, which then get no focus
     * move.
     */
    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * The visible texts of a view tree, each behind the id of its view where it has one.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Only views with an assigned id (a positive value) get a prefix, such as "[title] ".
        String id = view.getId() > 0 ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text stays on one line of screen().
            texts.add(id + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && !id.isEmpty()) {
            texts.add(id + "(image)");
        } else if (view instanceof MedalItemListView) {
            StringBuilder row = new StringBuilder(id);
            HListView list = (HListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                MedalHomeItemData item = (MedalHomeItemData) list.getAdapter().getItem(i);
                row.append(i == list.getSelectedItemPosition() ? " *" : " ").append(item.getData() == null
                        ? "(coming soon)" : item.getData().name + (item.getData().count > 0 ? "(got)" : "(not got)"));
            }
            texts.add(row.toString());
            return;
        }
        // The category list adds one line for its selected category, shown as "rank" when that
        // category has no data, and then still falls through to walk its children.
        if (view instanceof MedalHomeCategoryListView) {
            HListView list = (HListView) view;
            MedalHomeCategoryData selected = (MedalHomeCategoryData) list.getAdapter().getItem(list.getSelectedItemPosition());
            texts.add(id + "selected: " + (selected.getData() == null ? "rank" : selected.getData().name));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        // ShadowLog keeps the messages in logging order, which the spokenShown cursor in screen()
        // relies on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * What the screen shows: the page, its texts and the open dialog, with the toast, the pages asked
     * for and the speech since the last call.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("page: ").append(activity.getClass().getSimpleName())
                .append(activity.isFinishing() ? " (closed)" : "").append('\n');
        View focused = activity.getWindow().getDecorView().findFocus();
        if (focused != null && focused.getId() > 0) {
            out.append("focus: ").append(activity.getResources().getResourceEntryName(focused.getId())).append('\n');
        }
        for (String text : texts(activity.getWindow().getDecorView())) {
            out.append("  ").append(text).append('\n');
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        // Only the latest toast's text is printed, even if several were shown since the last call.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // Each opened uri is printed once, as openedShown moves past it.
        for (; openedShown < opened.size(); openedShown++) {
            out.append("opened: ").append(opened.get(openedShown)).append('\n');
        }
        // The full TtsManager log is read each time, and spokenShown skips the lines printed
        // before.
        List<String> speech = logs("TtsManager");
        for (; spokenShown < speech.size(); spokenShown++) {
            out.append("tts: ").append(speech.get(spokenShown).replace("\n", " / ")).append('\n');
        }
        return out.toString();
    }
}
