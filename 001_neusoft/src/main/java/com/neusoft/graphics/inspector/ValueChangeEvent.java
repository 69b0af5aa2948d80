package com.neusoft.graphics.inspector;

/**
 * The event associated with the listeners for watching the 
 * property in the Inspector
 */
public class ValueChangeEvent {
	private Object oldValue;
	private Object newValue;
	private String propertyName;
	
	public ValueChangeEvent(String name,Object aOldValue, Object aNewValue){
		propertyName = name;
		oldValue = aOldValue;
		newValue = aNewValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
