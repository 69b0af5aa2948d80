/*
 * Parses organization-definition XML with SAX and builds one NWOrgWhole from it. The start handler
 * creates an object for each personnel, role, unit or activity element and pushes it onto the
 * inherited figureStack. It also records the name of each property element. The end handler writes
 * the trimmed text of a property into the object on top of the stack. It pops finished
 * participants into the matching list of the whole. Finished activities are added to the figures
 * list and to either the graphic or the enclosing container. readOrg drives the whole parse and
 * returns the filled whole field.
 */
package com.neusoft.uniflow.orgdef.IO;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.XMLInput;
import com.neusoft.uniflow.orgdef.Entity.NWOrgParticipant;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgUnit;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * UniFlow组织定义XML输入界面
 * 
 * NWOrgXMLInput shall be used to parse Strings or Files in Uniflow XML format. 
 * After all information is read, the method {@link #readOrg() readOrg()} 
 * returns the resulting organization definition.
 */
public class NWOrgXMLInput extends XMLInput {
    Vector unusedVector = new Vector();

    Vector spareVector = new Vector();

    Vector reserveVector = new Vector();

    /**
     * 解析得到的组织定义
     */
    NWOrgWhole whole = new NWOrgWhole();

    /**
     * 构造一个XMLInput來解析指定的输入流
     * 
     * @param stream
     *            数据流
     * @param encoding
     *            编码
     * @see XMLInput#XMLInput(InputStream, String)
     */
    public NWOrgXMLInput(InputStream stream, String encoding) {
        super(stream, encoding);
    }

    /**
     * 读取并解析组织定义文件
     * 
     * @return NWOrgWhole 构造后的组织定义
     * @exception SAXException
     *                发生解析错误
     * @exception IOException
     *                发生一个I/O错误
     */
    public NWOrgWhole readOrg() throws SAXException, IOException {
        // Asks for the Xerces SAX parser by class name, so readOrg throws SAXException if that
        // parser class cannot be loaded.
        XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
        // do not resolve external entities or DTDs
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        parser.setContentHandler(this);
        // reader is inherited from XMLInput and was set up by the super constructor from the
        // stream and encoding.
        parser.parse(new InputSource(reader));
        return whole;
    }

    /**
     * @see com.neusoft.graphics.util.XMLInput#parseStartElement(String, String,
     *      String, Attributes)
     */
    protected void parseStartElement(String uri, String local, String raw, Attributes attrs) throws SAXException {

        // Any exception while building a participant or figure stops the parse, since that element
        // would get no stack entry for its end tag to pop.
        try {
            if (local.equalsIgnoreCase("activity")) {
                String type = attrs.getValue("type");
                // The type attribute selects a registered property template; if the attribute is
                // absent, getValue yields null and that null is the lookup key.
                PropertyInfo info = NWPropertyDescription.getInstance().getPropertyInfo(type);

                if (info == null) {
                    // since no info for this type exists, try to make one
                    info = new NWFigureProperties();
                }

                // The style value in the template picks the node style, and the class name it
                // names is the Figure class instantiated below.
                String style = (String) info.getValue("style");
                FigureStyleInfo sinfo = StyleHandler.getInstance().getNodeStyleInfo(style, "");
                // Replaces any template type property with one holding the attribute value, so the
                // written type always matches the tag being read.
                info.setProperty("type", new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"), type, 1,
                        true, false, true, "String", 1, -1));
                info.setValue("id", attrs.getValue("id"));
                Class paramClass = Class.forName("com.neusoft.uniflow.util.NWPropertyInfo");
                // Reflection needs a public constructor on the style's class taking exactly
                // NWPropertyInfo; any lookup or construction failure falls into the catch and
                // aborts the parse.
                Figure fig = (Figure) Class.forName(sinfo.getClassName()).getConstructor(paramClass).newInstance(info);
                // Pushed so that nested property elements set values on this figure and nested
                // activities can be added to it as children.
                figureStack.push(fig);
            } else {
                if (local.equalsIgnoreCase("personnel") || local.equalsIgnoreCase("role")
                        || local.equalsIgnoreCase("unit")) {
                    String type = attrs.getValue("type");
                    // The cast requires the registered template to be an NWPropertyInfo; any other
                    // PropertyInfo throws ClassCastException, which the catch turns into
                    // SAXException.
                    NWPropertyInfo info = (NWPropertyInfo) NWPropertyDescription.getInstance().getPropertyInfo(type);
                    if (info == null) {
                        // since no info for this type exists, try to make one
                        info = new NWFigureProperties();
                    }
                    String style = (String) info.getValue("style");
                    info.setProperty("type", new NWProperty("type", ResourceHandler.getResource("PROP_DISP_TYPE"),
                            type, 1, true, false, true, "String", 1, -1));
                    info.setValue("id", attrs.getValue("id"));

                    NWOrgParticipant fig = null;
                    // Exactly one branch matches here because the enclosing test admitted only
                    // these three tag names.
                    if (local.equalsIgnoreCase("role")) {
                        fig = new NWOrgRole(info);
                    } else if (local.equalsIgnoreCase("unit")) {
                        fig = new NWOrgUnit(info);
                    } else if (local.equalsIgnoreCase("personnel")) {
                        fig = new NWOrgPersonnel(info);
                    }
                    figureStack.push(fig);

                } else {
                    if (local.equalsIgnoreCase("property")) {
                        // Kept in a field until the matching end tag, where parseEndElement uses
                        // it to name the property whose text was collected.
                        propertyName = attrs.getValue("name");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only the message is carried into the SAXException; the full trace of the cause is
            // visible only through the print above.
            throw new SAXException(ex.getMessage());
        }

    }

    /**
     * @see com.neusoft.graphics.util.XMLInput#parseEndElement(String, String,
     *      String)
     */
    protected void parseEndElement(String uri, String local, String qName) {

        if (local.equals("property")) {
            // A property element must sit directly inside an element that pushed an object; the
            // top of the stack receives the value.
            PropertyInfo fig = (PropertyInfo) figureStack.peek();
            if (fig.getProperty(propertyName) != null) {
                // A declared property keeps its own type code, so the trimmed text is converted to
                // that type; for example, " 3 " becomes "3" before conversion.
                Object val = getValue(contents.toString().trim(), fig.getType(propertyName));
                fig.setValue(propertyName, val);
            } else {
                // An undeclared name still gets stored: the text is converted with type code 1 and
                // wrapped in a new NWProperty named after itself.
                Object val = getValue(contents.toString().trim(), 1);
                fig.setProperty(propertyName, new NWProperty(propertyName, propertyName, val, 1, false, true, false,
                        "String", 3, -1));
            }

        } else
            if (local.equalsIgnoreCase("personnel")) {
            // Pops the object pushed at the start tag; the cast fails if nesting left a different
            // participant type on top.
            NWOrgPersonnel fig = (NWOrgPersonnel) figureStack.pop();
            whole.getPersonnels().addElement(fig);
        } else
                if (local.equalsIgnoreCase("role")) {
            NWOrgRole fig = (NWOrgRole) figureStack.pop();
            whole.getRoles().addElement(fig);
        } else
                    if (local.equalsIgnoreCase("unit")) {
            NWOrgUnit unit = (NWOrgUnit) figureStack.pop();
            whole.getUnits().addElement(unit);
        } else
                        if (local.equalsIgnoreCase("activity")) {
            Figure fig = (Figure) figureStack.pop();
            fig.setAttribute("name", fig.getAttribute("name"));
            figures.add(fig);
            // An empty stack means the activity is top level, so it joins the graphic, which is
            // created lazily on the first such activity.
            if (figureStack.isEmpty()) {
                if (graphic == null) {
                    graphic = createGraphic();
                }
                graphic.add(fig);
            } else {
                ((FigureContainer) figureStack.peek()).add(fig);
            }
        }
    }
}
