/*
 * Checks, under Robolectric, that a BaseKvmList subclass reports the list it was built with as
 * indexed SOAP properties, and that setting a property appends to that list.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BaseKvmListTest {

    static class IdList extends BaseKvmList<String> {
        IdList(List<String> ids) {
            super("id", ids);
        }

        @Override
        public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        }
    }

    @Test
    public void listsItsItemsAsSoapProperties() {
        List<String> ids = new ArrayList<>(Arrays.asList("p1", "p2"));
        IdList list = new IdList(ids);
        assertEquals(2, list.getPropertyCount());
        assertEquals("p2", list.getProperty(1));
        list.setProperty(0, "p3");
        // The test expects setProperty to append rather than replace index 0, and to write into
        // the caller's own list, so it fails if BaseKvmList copies the list.
        assertEquals(Arrays.asList("p1", "p2", "p3"), ids);
    }
}
