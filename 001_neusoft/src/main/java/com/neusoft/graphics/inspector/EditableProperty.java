/*
 * Holds the descriptive data of one editable property: name, display name, value, type and the
 * visible, read-only and required flags. With no setter called, the value is an empty string, the
 * type 1, the property visible, writable and optional. The renderer class defaults to "String",
 * which InspectorTable, ignoring case, treats as plain text without a pooled component.
 */
package com.neusoft.graphics.inspector;

public class EditableProperty
{
    private String name="";
    private String displayName="";
    private Object value="";
    private int type=1;
    private boolean readOnly=false;
    private boolean visible=true;
    private boolean required=false;
    private String rendererClass="String";
    public EditableProperty(){
    }
    public void setName(String p){
        this.name=p;
    }
    public void setDisplayName(String s) {
    	this.displayName=s;
    }
    public void setValue(Object p){
        this.value=p;
    }
    public void setVisible(boolean p){
        this.visible=p;
    }
    public void setReadonly(boolean p){
        this.readOnly=p;
    }
    public void setType(int p){
        this.type=p;
    }
    public void setRequired(boolean p){
        this.required=p;
    }
    public void setRendererClass(String p){
        this.rendererClass=p;
    }
    public String getName(){
        return name;
    }
    public String getDisplayName() {
    	return displayName;
    }
    public Object getValue(){
        return value;
    }
    public boolean isReadOnly(){
        return readOnly;
    }
    public boolean isVisible(){
        return visible;
    }
    public boolean isRequired(){
        return required;
    }
    public String getRenderarClass(){
        return rendererClass;        
    }
    public int getType(){
        return type;
    }

}
