/*
 * Writes an NWOrgWhole as XML: a declaration, a uniflow root element, then every personnel, every
 * role and every unit, in that order. writeElement writes each opening tag with id, type and style
 * attributes and one property child per other property, then leaves the indent raised. writeOrg
 * lowers the indent and writes the end tag. A null whole yields an empty root. The output is
 * flushed and closed at the end, and any failure is rethrown as a RuntimeException.
 */
package com.neusoft.uniflow.orgdef.IO;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.XMLOutput;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgUnit;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;

import java.io.OutputStream;
import java.util.Vector;

/**
 * UniFlow组织定义XML输出界面
 * 
 * NWOrgWhole written into a file/stream.
 * 
 */
public class NWOrgXMLOutput extends XMLOutput {

    /**
     * 创建XMLOutput
     * 
     * @param stream
     *            数据流
     * @param encoding
     *            编码
     * @see com.neusoft.graphics.util.XMLOutput#XMLOutput(OutputStream, String)
     */
    public NWOrgXMLOutput(OutputStream stream, String encoding) {
        super(stream, encoding);
    }

    /**
     * 书写组织定义文件
     * 
     * @param whole
     *            组织定义对象
     */
    public void writeOrg(NWOrgWhole whole) {

        try {

            // encoding is the inherited field set by the constructor, so the declaration names the
            // same encoding the writer uses.
            writeString("" + "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
            startNewLine();
            writeString("<uniflow>");

            if (whole != null) {
                Vector personnels = whole.getPersonnels();
                for (int i = 0; i < personnels.size(); i++) {
                    NWOrgPersonnel figure = (NWOrgPersonnel) personnels.elementAt(i);
                    startNewLine();
                    writeElement(figure, "personnel");
                    // Undoes the incrementIndent performed inside writeElement so that the end tag
                    // lines up with its start tag.
                    decrementIndent();
                    writeEndTag("personnel");
                }
                Vector roles = whole.getRoles();
                for (int i = 0; i < roles.size(); i++) {
                    NWOrgRole figure = (NWOrgRole) roles.elementAt(i);
                    startNewLine();
                    writeElement(figure, "role");
                    decrementIndent();
                    writeEndTag("role");
                }

                Vector units = whole.getUnits();
                for (int i = 0; i < units.size(); i++) {
                    NWOrgUnit figure = (NWOrgUnit) units.elementAt(i);
                    startNewLine();
                    writeElement(figure, "unit");
                    decrementIndent();
                    writeEndTag("unit");
                }

            }
            decrementIndent();
            startNewLine();
            writeString("</uniflow>");
            // Flushes before close so buffered text reaches the stream; after this call the output
            // object has been closed by close().
            writer.flush();
            close();
        } catch (Exception e) {
            e.printStackTrace();
            // The checked cause is wrapped so callers see an unchecked exception, while storeOrg
            // still declares only IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 为组织定义对象创建XML元素
     * 
     * @param fig
     *            组织定义
     * @param elem
     *            元素名
     */
    protected void writeElement(PropertyInfo fig, String elem) {

        try {
            String styleId = (String) fig.getValue("style");
            String type = (String) fig.getValue("type");
            String styleValue = "";
            // A null or empty style is left out entirely; a style "s1" produces the attribute text
            // ` style="s1"`.
            if (styleId == null || styleId.equalsIgnoreCase("")) {
                styleValue = "";
            } else {
                styleValue = " style=\"" + adaptStringForXML(styleId) + "\"";
            }
            String typeValue = "";
            if (type == null || type.equalsIgnoreCase("")) {
                typeValue = "";
            } else {
                typeValue = " type=\"" + adaptStringForXML(type) + "\"";
            }

            // id is always written, while type and style appear only when non-empty; all three are
            // escaped through adaptStringForXML.
            writeString("<" + elem + " id=\"" + adaptStringForXML((String) fig.getValue("id")) + "\"" + typeValue
                    + styleValue + ">");
            incrementIndent();

            String[] properties = fig.getPropertyNames();
            for (int i = 0; i < properties.length; i++) {

                // These three names are skipped because they were already written as attributes of
                // the element tag.
                if (properties[i].equalsIgnoreCase("id") || properties[i].equalsIgnoreCase("style")
                        || properties[i].equalsIgnoreCase("type")) {
                } else {
                    fig.getProperty(properties[i]);
                    startNewLine();

                    writeString("<property name=\"" + adaptStringForXML(properties[i]) + "\">");

                    int type1 = fig.getType(properties[i]);

                    Object obj1 = fig.getValue(properties[i]);

                    // Only values with type code 1 are cast to String and escaped; every other
                    // type is passed unchanged to writeObject.
                    if (type1 == 1) {
                        obj1 = adaptStringForXML((String) obj1);
                    }

                    writeObject(obj1, type1);

                    writeString("</property>");
                }
            }

        } catch (Exception ex) {
            // The exception is printed and not rethrown, so writeOrg still writes the end tag for
            // this element.
            ex.printStackTrace();
        }
    }

}
