/*
 * Keeps a figure's named properties as two lists, keys and Property objects, paired by index and
 * looked up by name without regard to case. Values are read and changed through getValue and
 * setValue, and a change to a defined property is reported to registered listeners with its old
 * and new value. read and write store the set as a count followed by each Property.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class FigureProperties implements PropertyInfo {

	/**
	 * Index i in keys names the Property at index i here; addProperty and removeProperty always
	 * change both lists together so the pairs stay aligned.
	 */
	protected ArrayList properties = new ArrayList();
	protected ArrayList keys = new ArrayList();

	/**
	 * Transient, so it may be null after deserialization; setValue checks for null and
	 * addPropertyChangeListener recreates it on demand.
	 */
	private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public FigureProperties() {
		this.setProperty("id", new Property("id", "ID", "1", 1, true, false,
				true, "String"));
	}

	public FigureProperties(Hashtable h) {
		keys.addAll(h.keySet());
		properties.addAll(h.values());
	}

	public FigureProperties(PropertyInfo infos) {
		String[] properties = infos.getPropertyNames();
		for (int i = 0; i < properties.length; i++) {
			keys.add(properties[i]);
			this.properties.add(new Property(infos.getProperty(properties[i])));
		}
	}

	public Property getProperty(String name) {
		int index = indexOfKey(name);
		if (index >= 0)
			return (Property) (properties.get(index));
		else
			return null;
	}

	public void setProperty(String name, Property property) {
		// Removing first keeps a single entry for the name, matched case-insensitively; the
		// replacement is appended at the end, so the property's position can change.
		removeProperty(name);
		addProperty(name, property);
	}

	public Object getValue(String name) {
		Property prop = getProperty(name);

		if (prop != null) {
			return prop.getValue();
		} else {
			return null;
		}
	}

	/**
	 * An undefined name is ignored and no event is fired.
	 */
	public void setValue(String name, Object value) {
		Property prop = getProperty(name);

		if (prop != null) {
			Object oldValue = prop.getValue();
			prop.setValue(value);
			if (changeSupport != null) {
				// PropertyChangeSupport skips the event when old and new values are equal and
				// non-null.
				changeSupport.firePropertyChange(name, oldValue, value);
			}
		}
	}

	public boolean hasDefined(String name) {
		int index = -1;
		for (int i = 0; i < keys.size(); i++) {
			if (((String) keys.get(i)).equalsIgnoreCase(name)) {
				index = i;
				break;
			}
		}
		if (index >= 0)
			return true;
		else
			return false;
	}

	public String[] getPropertyNames() {
		String[] pns = new String[keys.size()];
		for (int i = 0; i < pns.length; i++) {
			pns[i] = (String) keys.get(i);
		}
		return pns;
	}

	public String[] getVisiblePropertyNames() {
		ArrayList visibles = new ArrayList();
		for (int i = 0; i < properties.size(); i++) {
			Property p = (Property) properties.get(i);
			// Uses each Property's own name rather than its key, so a key stored under other
			// casing is not what is returned.
			if (p.isVisible())
				visibles.add(p.getName());
		}
		String[] visibleAttributes = new String[visibles.size()];
		for (int i = 0; i < visibles.size(); i++) {
			visibleAttributes[i] = (String) visibles.get(i);
		}
		return visibleAttributes;
	}

	/**
	 * This and the following per-name getters require a defined name, because getProperty returns
	 * null for an unknown one.
	 */
	public String getRenderer(String name) {
		return getProperty(name).getRendererClass();
	}

	public String getPropertyDisplayName(String name) {
		return getProperty(name).getDisplayName();
	}

	public boolean isReadOnly(String name) {
		return getProperty(name).isReadOnly();
	}

	public boolean isRequired(String name) {
		return getProperty(name).isRequired();
	}

	public boolean isVisible(String name) {
		return getProperty(name).isVisible();
	}

	public int getType(String name) {
		return getProperty(name).getType();
	}

	public void addProperty(String name, Property p) {
		if (p != null) {
			keys.add(name);
			properties.add(p);
		}
	}

	public void removeProperty(String name) {
		int index = indexOfKey(name);
		if (index >= 0) {
			keys.remove(index);
			properties.remove(index);
		}
	}

	/**
	 * Linear, case-insensitive scan returning the first match; for example "ID" finds the key
	 * "id", and a missing key gives -1.
	 */
	private int indexOfKey(String key) {
		int index = -1;
		for (int i = 0; i < keys.size(); i++) {
			if (((String) keys.get(i)).equalsIgnoreCase(key)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}

		changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(l);
		}
	}

	public boolean containAttribute(String name) {
		return hasDefined(name);
	}

	public Object clone() {
		try {
			return (Object) new FigureProperties(this);
		} catch (Exception e) {
			throw new InternalError();
		}
	}

	public void read(StorableInput input) throws IOException {
		// Existing entries are discarded, and each key is rebuilt from the stored Property's name.
		properties = new ArrayList(10);
		keys = new ArrayList(10);

		int count = input.readInt();

		for (int i = 0; i < count; i++) {
			Property property = (Property) input.readStorable();
			keys.add(property.getName());
			properties.add(property);
		}
	}

	public void write(StorableOutput output) {
		// Written in the same order read expects: the count first, then each Property.
		output.writeInt(keys.size());
		for (int i = 0; i < keys.size(); i++)
			output.writeStorable((Property) properties.get(i));
	}
}
