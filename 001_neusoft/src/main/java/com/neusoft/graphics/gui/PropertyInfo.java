package com.neusoft.graphics.gui;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;

/**
 * PropertyInfo定义了管理、存取属性的标准接口.
 *
 */

public interface PropertyInfo
    extends Serializable, Cloneable
{
    /**
     * Gets all the property names of the selected figure.
     */
    public String[] getPropertyNames();
    /**
     *  Gets the property names which can be shown in Inspector.
     */
    public String[] getVisiblePropertyNames();

    /**
     * <p>Gets the renderer class of the property which is been inspected by the
     * Inspector.
     * @param p property name.
     */
    public String getRenderer(String p);
    /**
     * True if the property cannot be changed in Inspector.
    */
    public boolean isReadOnly(String p);
    /**
     * Determines The property which can be visible in Inspector.
     */
    public boolean isVisible(String p);
    /**
     * Determines whether a value has to be entered in the Inspector.
     */
    public boolean isRequired(String p);
    /**
     * Gets the type of the property.
     */
    public int getType(String p);
    /**
     * Gets the property from the property group.
     * @param p property name.
     */
    public Property getProperty(String p);
    /**
     * Sets the property to the property group.
     * @param name property name.
     * @param p property entry.
     */
    public void setProperty(String name, Property p);
    /**
     * Sets the value to key.
     */
    public void setValue(String key, Object value);
    /**
     * Gets the value from the property group.
     * @param key property name.
     */
    public Object getValue(String key);
    /**
     * Add PropertyChangeListener to PropertyInfo.
     * @param listener PropertyChangeListener object.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);
    /**
     * Remove PropertyChangeListener to PropertyInfo.
     * @param listener PropertyChangeListener object.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);
    /**
     * Writes itself to the StorableOutput.
     * @param dw storableoutput.
     */
    public void write(StorableOutput dw);
    /**
     * Reads itself from the StorableInput. The read method has to read
     * the attributes in the order in which they have been written by the
     * write method.
     * @param input StorableInput.
     * @exception IOException reading exception.
     */
    public void read(StorableInput input) throws IOException;
    /**
     * Returns a deep clone.
     */
    public Object clone ();

	/**
	 * Returns the label shown in the name column of the inspector for the given property name.
	 */
	public String getPropertyDisplayName(String name);

	/**
	 * True if the given name is a property this info holds; the editor checks this before pushing
	 * a change event into the table.
	 */
	public boolean containAttribute(String name);

}
