/*
 * Checks, under Robolectric, how MedalHomeItemFactory turns a category into a row of cells and how
 * ActionNavigator turns an action into a started page. cells() flattens each built item to its
 * type name plus its medal id, so a whole row compares as one string. navigate() parses an action
 * from JSON, runs it against the test application and returns the data uri of the activity it
 * started, or null when none was started. The adapter case checks that an empty category list
 * reports zero items.
 */
package com.yunos.tv.edu.bundle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.Gson;
import com.yunos.tv.edu.bi.service.nav.TBSInfo;
import com.yunos.tv.edu.bundle.user.adapter.MedalCategoryAdapter;
import com.yunos.tv.edu.bundle.user.entity.MedalCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData.MedalHomeCategoryType;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.bundle.user.util.ActionInfo;
import com.yunos.tv.edu.bundle.user.util.ActionNavigator;
import com.yunos.tv.edu.bundle.user.util.MedalHomeItemFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that browsing rests on: the medal row's cells and the category actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalRulesTest {
    /**
     * Each cell reads as "TYPE id", or just "TYPE" when the item has no data, as with the
     * coming-soon and rank cells expected below.
     */
    static List<String> cells(MedalHomeCategoryData data) {
        List<String> cells = new ArrayList<String>();
        for (MedalHomeItemData item : MedalHomeItemFactory.buildItems(data)) {
            cells.add(item.getType() + (item.getData() == null ? "" : " " + item.getData().id));
        }
        return cells;
    }

    @Test
    public void buildsOneCellPerMedalThenComingSoon() {
        MedalCategoryData category = new Gson().fromJson("{\"medals\":[{\"id\":1,\"count\":2},{\"id\":2,\"count\":0}]}",
                MedalCategoryData.class);
        // Medal 1 has count 2 and is expected as gotten, while medal 2 has count 0 and is expected
        // as not gotten; a coming-soon cell is expected after the medals.
        assertEquals("[MEDAL_HOME_ITEM_TYPE_GOTTON 1, MEDAL_HOME_ITEM_TYPE_UNGOTTON 2, MEDAL_HOME_ITEM_TYPE_COMING_SOON]",
                cells(new MedalHomeCategoryData(MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_NORMAL, category)).toString());
        // A rank category with no data is expected to give a single rank cell.
        assertEquals("[MEDAL_HOME_ITEM_TYPE_RANK]",
                cells(new MedalHomeCategoryData(MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK, null)).toString());
        // A normal category with null data still gets its coming-soon cell.
        assertEquals("[MEDAL_HOME_ITEM_TYPE_COMING_SOON]",
                cells(new MedalHomeCategoryData(MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_NORMAL, null)).toString());
    }

    @Test
    public void categoryListHasNoItemsWithoutCategories() {
        MedalCategoryAdapter adapter = new MedalCategoryAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(new ArrayList<MedalHomeCategoryData>());
        assertEquals(0, adapter.getCount());
    }

    static String navigate(String action) {
        Application app = RuntimeEnvironment.getApplication();
        ActionNavigator.navigate(new Gson().fromJson(action, ActionInfo.class), app, new TBSInfo());
        // getNextStartedActivity removes the intent from Robolectric's queue, so a later call does
        // not see it again.
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void navigatesByActionTypeAndIgnoresAnEmptyValue() {
        assertEquals("tv_child://cartoon", navigate("{\"type\":\"JUMP_TO_URL\",\"extra\":{\"value\":\"tv_child://cartoon\"}}"));
        assertEquals("tv_child://program_detail?id=42", navigate("{\"type\":\"JUMP_TO_SHOW\",\"extra\":{\"value\":\"42\"}}"));
        // An empty value, a missing extra and an unknown type are each expected to start no page.
        assertNull(navigate("{\"type\":\"JUMP_TO_URL\",\"extra\":{\"value\":\"\"}}"));
        assertNull(navigate("{\"type\":\"JUMP_TO_URL\"}"));
        assertNull(navigate("{\"type\":\"OTHER\",\"extra\":{\"value\":\"x\"}}"));
        // A null action with a null TBSInfo is expected to start nothing and not to throw.
        ActionNavigator.navigate(null, RuntimeEnvironment.getApplication(), null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
