/*
 * Checks that DynamicFunctionModel and ListItemDynamic fill their fields from a JSONObject, and
 * what each leaves in a field whose key is JSON null or absent.
 */
package com.lanrelor.monkey.dynamichomepage.model;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {

    @Test
    public void modelsFillFromJsonAndKeepDefaultsForMissingKeys() throws Exception {
        DynamicFunctionModel m = new DynamicFunctionModel(new JSONObject(
                "{\"type\":\"S4\",\"text\":\"挂号\",\"functype\":\"web\",\"action\":null}"));
        // The JSON null action and the absent img both come out as empty strings, so the function
        // model turns missing values into "" rather than null.
        assertEquals("S4|挂号|web||", m.type + "|" + m.text + "|" + m.functype + "|" + m.action + "|" + m.img);
        ListItemDynamic item = new ListItemDynamic(new JSONObject(
                "{\"res_id\":\"7\",\"id\":3,\"functype\":\"app\",\"action\":\"/pay\",\"img\":\"x.png\"}"));
        // functype lands in item.type and the numeric id 3 prints as 3, while the absent text
        // prints as the word null, so it stays a null reference.
        assertEquals("7|3|app|/pay|x.png|null", item.res_id + "|" + item.id + "|" + item.type + "|" + item.action + "|" + item.img + "|" + item.text);
    }
}
