package com.lanrelor.monkey.dynamichomepage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {

    @Test
    public void modelsFillFromJsonAndKeepDefaultsForMissingKeys() throws Exception {
        DynamicFunctionModel model = new DynamicFunctionModel(new JSONObject(
                "{\"type\":\"S4\",\"text\":\"挂号\",\"functype\":\"web\",\"action\":null}"));
        assertEquals("S4", model.type);
        assertEquals("挂号", model.text);
        assertEquals("web", model.functype);
        assertEquals("", model.action);
        assertEquals("", model.img);

        ListItemDynamic item = new ListItemDynamic(new JSONObject(
                "{\"res_id\":\"7\",\"id\":3,\"functype\":\"app\",\"action\":\"/pay\",\"img\":\"https://x/1.png\"}"));
        assertEquals(7, item.res_id);
        assertEquals("3", item.id);
        assertEquals("app", item.type);
        assertEquals("/pay", item.action);
        assertEquals("https://x/1.png", item.img);
        assertNull(item.text);
        assertEquals(0, new ListItemDynamic(new JSONObject()).res_id);
    }
}
