/*
 * Replacement for ksoap2's SoapObject (ksoap2 is not served by Maven Central): an
 * element with named children, each a nested SoapObject or a String (text only).
 */
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject {
	private final String namespace;
	private final String name;
	/** A Vector: a missing index throws ArrayIndexOutOfBoundsException, which callers catch. */
	private final Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		pi.setValue(value);
		return addProperty(pi);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index) {
		return properties.elementAt(index);
	}

	public Object getProperty(int index) {
		return properties.elementAt(index).getValue();
	}

	public Object getProperty(String name) {
		for (PropertyInfo pi : properties) {
			if (name.equals(pi.getName())) {
				return pi.getValue();
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	/** The text of a named child; an empty child gives "". */
	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value instanceof SoapObject && ((SoapObject) value).getPropertyCount() == 0 ? ""
				: String.valueOf(value);
	}

	public String getPrimitivePropertyAsString(String name) {
		Object value = getProperty(name);
		return value instanceof SoapObject ? "" : String.valueOf(value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (PropertyInfo pi : properties) {
			sb.append(pi.getName()).append("=").append(pi.getValue()).append("; ");
		}
		return sb.append("}").toString();
	}
}
