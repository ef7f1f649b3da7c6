package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseKvmListTest {

    /** The README's example: a list of patient ids sent as <id> elements. */
    static class IdList extends BaseKvmList<String> {
        IdList(List<String> ids) {
            super("id", ids);
        }

        @Override
        public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            info.name = name;
            info.type = String.class;
        }
    }

    @Test
    public void listsItsItemsAsSoapProperties() {
        List<String> ids = new ArrayList<>(Arrays.asList("p1", "p2"));
        IdList list = new IdList(ids);
        assertEquals(2, list.getPropertyCount());
        assertEquals("p2", list.getProperty(1));
        PropertyInfo info = new PropertyInfo();
        list.getPropertyInfo(0, new Hashtable(), info);
        assertEquals("id", info.name);

        list.setProperty(0, "p3");
        assertEquals(Arrays.asList("p1", "p2", "p3"), ids);
        assertEquals(3, list.getPropertyCount());
    }
}
