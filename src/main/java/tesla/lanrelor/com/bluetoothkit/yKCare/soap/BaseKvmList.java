/*
 * Presents a named list to kSOAP as a KvmSerializable: each element is the property at its list
 * index, and subclasses describe each index through getPropertyInfo.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public abstract class BaseKvmList<T> implements KvmSerializable {

    String name;
    List<T> items;

    /**
     * Keeps the caller's list itself, so setProperty appends into it and later additions change
     * the property count.
     */
    public BaseKvmList(String name, List<T> contents) {
        this.name = name;
        this.items = contents;
    }

    @Override
    public Object getProperty(int index) {
        return items.get(index);
    }

    @Override
    public int getPropertyCount() {
        return items.size();
    }

    @Override
    public abstract void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    @Override
    public void setProperty(int index, Object value) {
        // Deserialized elements are appended in arrival order; the index is not used.
        items.add((T) value);
    }
}
