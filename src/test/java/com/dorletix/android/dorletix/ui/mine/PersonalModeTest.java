package com.dorletix.android.dorletix.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.ui.mine.mode.MineMenuConfig;
import com.dorletix.android.dorletix.ui.mine.mode.PersonalMode;

import org.junit.Test;

/**
 * The Mine tab builds its header, member rights and menu groups from the menu JSON (the built-in
 * default or the getMenus reply); numeric flags such as highLight and isNew are 0/1.
 */
public class PersonalModeTest {

    @Test
    public void defaultMenuParsesIntoHeadersRightsAndGroups() {
        PersonalMode mode = GsonProvider.getInstance().getGson()
                .fromJson(MineMenuConfig.defaultMenuJson, PersonalMode.class);

        assertEquals(4, mode.getHeaders().size());
        assertEquals(5, mode.getRights().size());
        assertEquals(2, mode.getGroups().size());
        assertEquals(5, mode.getGroups().get(0).size());
        assertEquals(1, mode.getGroups().get(1).size());
        assertTrue(mode.getMoreRights().startsWith("http"));

        PersonalMode.ItemBean trade = mode.getHeaders().get(2);
        assertEquals(1, trade.getIsNew());
        assertTrue(trade.getSchema().startsWith("http"));
        assertTrue(mode.getRights().get(0).getHighLight());
        assertFalse(mode.getRights().get(1).getHighLight());
    }
}
