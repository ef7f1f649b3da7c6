// Stand-in for ksoap2's PropertyInfo: the name and type a KvmSerializable gives one property.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object type;
}
