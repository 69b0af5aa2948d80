/*
 * Loads and saves the XML description of figure property sets, keyed by lower-cased graph type.
 * For each propertyInfo element the parser builds an NWFigureProperties holding hidden reserved
 * type and style properties, plus an NWProperty for every property element. getPropertyInfo hands
 * out a new NWFigureProperties built from the stored entry, or an empty one for an unknown type.
 * store walks the parsed types and writes them back through writePropertyInfo and writeProperty,
 * which leave out attributes at their parser default so the file reads back the same. The indent
 * field, changed in steps of four, lays out the nesting.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.PropertyDescription;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Config.NWProcConfigWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ListIterator;

import org.xml.sax.Attributes;

public class NWPropertyDescription extends PropertyDescription{
	private int indent = 0;
	
    /**
     * Lazily creates the shared instance kept in the inherited static field; later calls return
     * that same object.
     */
    public static PropertyDescription getInstance() {
        if (NWPropertyDescription.instance == null) {
        	NWPropertyDescription.instance = new NWPropertyDescription();
        }
        return NWPropertyDescription.instance;
    }    

    public NWPropertyDescription(){
    	super();
    }
    
    public void setPropertyInfo(String graphType, PropertyInfo propertyInfo){
    	super.setPropertyInfo(graphType, propertyInfo);
    }

    /**
     * Lookup ignores case because the parser registers each type under its lower-cased id. Each
     * call builds a new NWFigureProperties from the stored info rather than returning the stored
     * one. Example: a type with no entry yields an empty NWFigureProperties, while null or ""
     * yields null.
     */
    public PropertyInfo getPropertyInfo(String graphType) {
    	
    	if(graphType == null || graphType.equals(""))
    		return null;
        NWPropertyInfo propertyInfo = (NWPropertyInfo) this.get(graphType.toLowerCase());
        if (propertyInfo==null) return new NWFigureProperties();
        NWFigureProperties result = new NWFigureProperties(propertyInfo);
        return result;
    }
    
    protected PropertyParser createParser()
    {
    	return new PropertyParser(){
            protected void parseStartElement(String uri, String localName,
                    String qName, Attributes attributes) {
                // Element names match ignoring case; id and style are kept as hidden, read-only
                // reserved properties so writePropertyInfo can emit them again as attributes.
                if (localName.equalsIgnoreCase("propertyInfo")) {
                    propertyInfo = new NWFigureProperties();
                    // The id attribute is required: a missing id makes toLowerCase throw.
                    String type = attributes.getValue("id");
                    addPropertyInfo(type.toLowerCase(), propertyInfo);
                    NWProperty p = new NWProperty("type",
                            ResourceHandler.getResource("PROP_DISP_TYPE"),
                            type, 1, true, false, true, "String",NWProperty.RESERVED,-1);
                    propertyInfo.setProperty("type", p);
                    
                    String style = attributes.getValue("style");
                    p = new NWProperty("style",
                            ResourceHandler.getResource("PROP_DISP_STYLE"),
                            style, 1, true, false, true, "String",NWProperty.RESERVED,-1);
                    propertyInfo.setProperty("style", p);
                    
                } else if (localName.equalsIgnoreCase("property")) {
                    String name = attributes.getValue("name");
                    String displayName = attributes.getValue("displayName");
                    if (displayName == null) {
                        displayName = "";
                    }
                    // Type codes: 1 string, 2 int, 3 long, 4 float, 5 double, 6 boolean, 7 color,
                    // 8 font; an absent or unknown type stays 1. Only an absent or string type
                    // starts with the empty string; every other type, unknown names included,
                    // starts with a null value.
                    int type = 1;
                    Object value = null;
                    String typeStr = attributes.getValue("type");
                    if (typeStr == null || typeStr.equals("")) {
                        type = 1;
                        value = "";
                    } else if (typeStr.equalsIgnoreCase("string")) {
                        type = 1;
                        value = "";
                    } else if (typeStr.equalsIgnoreCase("int")) {
                        type = 2;
                    } else if (typeStr.equalsIgnoreCase("long")) {
                        type = 3;
                    } else if (typeStr.equalsIgnoreCase("float")) {
                        type = 4;
                    } else if (typeStr.equalsIgnoreCase("double")) {
                        type = 5;
                    } else if (typeStr.equalsIgnoreCase("font")) {
                        type = 8;
                    } else if (typeStr.equalsIgnoreCase("color")) {
                        type = 7;
                    } else if (typeStr.equalsIgnoreCase("boolean")) {
                        type = 6;
                    }
                    String isReadOnlyStr, isVisibleStr, isRequiredStr;
                    boolean isReadOnly = false;
                    boolean isVisible = true;
                    boolean isRequired = false;
                    
                    // Each flag changes only on a case-insensitive match of the listed word, so
                    // visible defaults to true and readOnly and required to false; any other text
                    // keeps the default.
                    if ((isReadOnlyStr = attributes.getValue("readOnly")) != null &&
                            isReadOnlyStr.equalsIgnoreCase("true")) 
                        isReadOnly = true; 
                    if ((isVisibleStr = attributes.getValue("visible")) != null &&
                            isVisibleStr.equalsIgnoreCase("false"))
                        isVisible = false;
                    if ((isRequiredStr = attributes.getValue("required")) != null &&
                            isRequiredStr.equalsIgnoreCase("true"))
                        isRequired = true;
                    String rendererClass = "String";
                    if (attributes.getValue("rendererClass") != null
                            && !attributes.getValue("rendererClass").equals(""))
                        rendererClass = attributes.getValue("rendererClass");
                    
                    // An absent, empty or unrecognised level falls back to RESERVED.
                    int level = NWProperty.RESERVED;
                    String vLevel = attributes.getValue("level");
                    if (vLevel == null || vLevel.equals("")){
                    	level = NWProperty.RESERVED;
                    }else if (vLevel.equalsIgnoreCase("reserved")){
                        level = NWProperty.RESERVED;
                    } else if (vLevel.equalsIgnoreCase("application")) {
                        level = NWProperty.APPLICATION;
                    } else if (vLevel.equalsIgnoreCase("user")) {
                        level = NWProperty.USER;
                    }
                    
                    int maxLen = -1;
                    String vMaxLen = attributes.getValue("maxLen");
                    // A present maxLen must be a decimal int; other text makes Integer.valueOf
                    // throw NumberFormatException.
                    if (vMaxLen != null && !vMaxLen.equals("")){
                    	maxLen = Integer.valueOf(vMaxLen);
                    }
                    
                    // The new property is kept in the inherited property field as well as
                    // registered in the current propertyInfo under its name.
                    property = new NWProperty(name, displayName, value, type,
                            isReadOnly, isVisible, isRequired, rendererClass,
                            level,maxLen);
                    propertyInfo.setProperty(name, property);    
                }
            }
        };        
    }
    
    /**
     * Rewrites the property file in place at the resolved URL path; any failure, including a file
     * that cannot be written, is printed and the file may be left partial. The writer is flushed
     * but not closed.
     */
    public void store(){
        if (this.propertyFileName == null || this.propertyFileName.equals("")) return;
        try {
            URL url = Iconkit.findURL(ResourceHandler.getInstance().getDocumentBase(), getClass(), propertyFileName);
            FileOutputStream fos = new FileOutputStream(url.getFile());
            OutputStreamWriter w = new OutputStreamWriter(fos,encoding);        
            w.write("<?xml version=\"1.0\" encoding=\"" +
                   encoding + "\"?>");
            startNewLine(w);
            w.write("<propertyDescription>");
            // Each type is fetched again through getPropertyInfo, so what is written is a copy
            // built from the stored info, one indent step deeper than the root element.
            ListIterator iter = parser.types();
            while (iter.hasNext()) {
                NWPropertyInfo propertyInfo = (NWPropertyInfo) getPropertyInfo((String)iter.next());
                incrementIndent();
                this.writePropertyInfo(w, propertyInfo);
                decrementIndent();
            }
            startNewLine(w);
            w.write("</propertyDescription>");                        
            w.flush();            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    protected void writePropertyInfo(Writer w, NWPropertyInfo propertyInfo) throws IOException{
        startNewLine(w);
        // type and style come from the reserved properties the parser added, so the id keeps its
        // original case even though the lookup key is lower-cased.
        String typeAttr = (String)propertyInfo.getValue("type");
        String style = (String)propertyInfo.getValue("style");
        w.write("<propertyInfo id=\"" + typeAttr +  "\" style=\"" + style +  "\">");
        String names[] = propertyInfo.getPropertyNames();
        for (int i = 0; i < names.length; i++) {
        	// These two are skipped because they are already written as attributes, and the parser
        	// re-creates them from those attributes.
        	if (names[i].equalsIgnoreCase("type") || names[i].equalsIgnoreCase("style")) continue;
            NWProperty property = (NWProperty)propertyInfo.getProperty(names[i]);
            incrementIndent();
            this.writeProperty(w, property);
            decrementIndent();
        }        
        startNewLine(w);
        w.write("</propertyInfo>");                                            
    }    
   
    protected void writeProperty(Writer w, NWProperty property) throws IOException{
        startNewLine(w);
        String nameAttr = "name=\"" + property.getName() + "\"";
        String displayNameAttr = " displayName=\"" + NWProcConfigWriter.escapeXml(property.getDisplayName()) + "\"";
        String visibleAttr = property.isVisible() ? "" : " visible=\"false\"";
        String readOnlyAttr = property.isReadOnly() ? " readOnly=\"true\"" : "";
        String requiredAttr = property.isRequired() ? " required=\"true\"" : "";
        
        // RESERVED writes no level attribute, since the parser maps a missing level back to
        // RESERVED.
        String levelAttr = "";
        if(property.getLevel()==NWProperty.APPLICATION)
        	levelAttr = " level=\"application\"";
        if(property.getLevel()==NWProperty.USER)
        	levelAttr = " level=\"user\"";
        
        String maxLenAttr = "";
        // A negative maxLen, the no-limit value, is omitted; example: maxLen 20 writes
        // maxLen="20", while -1 writes nothing.
        if(property.getMaxLen()<0)
        	maxLenAttr = "";
        else
        	maxLenAttr = " maxLen=\"" + property.getMaxLen() + "\"";
        
        String typeAttr = "";
        // Codes 1, 7, 8 and any other code write no type attribute.
        switch (property.getType()) {            
            case 2:
                typeAttr = " type=\"int\"";
                break;
            case 3:
                typeAttr = " type=\"long\"";
                break;
            case 4:
                typeAttr = " type=\"float\"";
                break;
            case 5:
                typeAttr = " type=\"double\"";
                break;
            case 6:
                typeAttr = " type=\"boolean\"";
                break;
        }      
        
        String rendererClass = property.getRendererClass();
        String rendererClassAttr;
        // A renderer class of "string" in any case is omitted, matching the parser default
        // "String".
        if(rendererClass.equalsIgnoreCase("string"))
        { rendererClassAttr=""; } 
        else { rendererClassAttr = " rendererClass=\"" + rendererClass + "\""; }
        
        // Concatenating with "" turns a null value into the text "null" before escaping.
        String value = NWProcConfigWriter.escapeXml("" + property.getValue());
        
        w.write("<property " + nameAttr + displayNameAttr + visibleAttr +
                readOnlyAttr + requiredAttr + levelAttr + typeAttr + maxLenAttr + rendererClassAttr + ">" +   
                value + "</property>");
                    
    }
    
    
    protected void incrementIndent() {
        indent += 4;
    }
    
    protected void decrementIndent() {
        // Clamping at zero keeps an unmatched decrement from making the indent negative.
        indent -= 4;
        if (indent < 0) indent = 0;        
    }
    
    /**
     * Every element starts on a fresh line indented by the current indent.
     */
    protected void startNewLine(Writer w) throws IOException {
        w.write("\n");
        int i;
        for (i = 0; i < indent; i++)
            w.write(" ");
    }            
}
