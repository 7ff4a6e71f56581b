/*
 * Expands one home category into the list of cells its row shows. A rank category becomes a single
 * rank cell. Any other category becomes one cell per medal, marked earned or not, followed by a
 * coming-soon cell.
 */
package com.yunos.tv.edu.bundle.user.util;

import com.yunos.tv.edu.bundle.user.entity.MedalCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData.MedalHomeItemDataType;
import com.yunos.tv.edu.business.medal.entity.MedalsData;

import java.util.ArrayList;
import java.util.List;

public class MedalHomeItemFactory {
    public static ArrayList<MedalHomeItemData> buildItems(MedalHomeCategoryData data) {
        ArrayList<MedalHomeItemData> items = new ArrayList<MedalHomeItemData>();

        // Rank rows ignore the category data and return at once, so they get no coming-soon cell.
        if(data.getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
            items.add(new MedalHomeItemData(MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_RANK, null));
            return items;
        }

        MedalCategoryData categoryData = data.getData();
        if(categoryData != null) {
            List<MedalsData> medals = categoryData.medals;

            if(medals != null && !medals.isEmpty()) {
                for(MedalsData medal : medals) {
                    // Medals keep their list order, and each medal's earned state picks its cell
                    // kind.
                    if(medal.isMedalAlreadyGotton()) {
                        items.add(new MedalHomeItemData(MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_GOTTON, medal));
                    }
                    else {
                        items.add(new MedalHomeItemData(MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_UNGOTTON, medal));
                    }
                }
            }
        }

        // Added even when the category or its medals are missing, so a non-rank row always has at
        // least one cell; two medals give three cells.
        items.add(new MedalHomeItemData(MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_COMING_SOON, null));

        return items;
    }
}
