/*
 * Describes one named, typed attribute with a display name, a value, a type code, read-only,
 * visible and required flags and a renderer class name, and converts it to and from a Storable
 * token stream. write emits each field behind a marker string, and read consumes them in the same
 * order, throwing IOException when an expected marker is missing. The static
 * writeObject/readObject pair stores a value by its runtime class, with a marker such as "Int" or
 * "Color" ahead of the data.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.util.Storable;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.Serializable;

public class Property implements Storable, Serializable, Cloneable {
    private String name;

    private String displayName;

    private Object value;

    /**
     * Type code from the constants below (STRING through FONT, 1 to 8); it is stored as given and
     * is not checked against the runtime class of value.
     */
    private int type;

    /**
     * Protected, unlike the other fields, so subclasses can change it directly as well as through
     * setReadOnly.
     */
    protected boolean readOnly;

    private boolean visible;

    private boolean required;

    /**
     * Defaults to "String" in the shorter constructors; written and read as plain text.
     */
    private String rendererClass;

    public static final int STRING = 1;

    public static final int INT = 2;

    public static final int LONG = 3;

    public static final int FLOAT = 4;

    public static final int DOUBLE = 5;

    public static final int BOOLEAN = 6;

    public static final int COLOR = 7;

    public static final int FONT = 8;

    /**
     * Leaves every field at its Java default (null strings and value, type 0, all flags false);
     * read can fill it afterwards.
     */
    public Property() {

    }

    public Property(String name, String displayName, Object value, int type) {

        // Delegates with all three flags false and rendererClass "String".
        this(name, displayName, value, type, false, false, false, "String");
    }

    public Property(String name, String displayName, Object value, int type,
            boolean readOnly) {

        // Only readOnly is configurable here; visible and required stay false.
        this(
                name,
                displayName,
                value,
                type,
                readOnly,
                false,
                false,
                "String");
    }

    public Property(String name, String displayName, Object value, int type,
            boolean readOnly, boolean visible, boolean required,
            String rendererClass) {

        this.name = name;

        this.displayName = displayName;

        this.value = value;

        this.type = type;

        this.readOnly = readOnly;

        this.visible = visible;

        this.required = required;

        this.rendererClass = rendererClass;
    }

    public Property(Property p) {

        this.name = p.getName();

        this.displayName = p.getDisplayName();

        // The value reference is shared with p rather than duplicated, so a change to a mutable
        // value through one Property shows in the other.
        this.value = p.getValue();

        this.type = p.getType();

        this.readOnly = p.isReadOnly();

        this.visible = p.isVisible();

        this.required = p.isRequired();

        this.rendererClass = p.getRendererClass();
    }

    public String getName() {

        return this.name;
    }

    public String getDisplayName() {

        return this.displayName;
    }

    public Object getValue() {

        return this.value;
    }

    public void setValue(Object value) {

        this.value = value;
    }

    public int getType() {

        return this.type;
    }

    public boolean isRequired() {

        return this.required;
    }

    public boolean isReadOnly() {

        return this.readOnly;
    }

    public void setReadOnly(boolean readOnly) {

        this.readOnly = readOnly;
    }

    public boolean isVisible() {

        return this.visible;
    }

    public String getRendererClass() {

        return this.rendererClass;
    }

    public void read(StorableInput input) throws IOException {

        // Expected stream order: "attribute" (any case), "String", name, one skipped token,
        // displayName, a marker-prefixed value, the type int, three "Boolean"-prefixed flags, then
        // a "String"-prefixed renderer class; this mirrors write.
        if (!input.readString().toLowerCase().equals("attribute")) {

            throw new IOException("Attribute expected");
        }

        if (!input.readString().equals("String")) {

            throw new IOException("String expected");
        }

        this.name = input.readString();

        // Discards the "String" marker that write puts before displayName, without checking it.
        input.readString();

        this.displayName = input.readString();

        // A null value was written as the single token "isNull"; readObject matches no marker for
        // it and returns null without reading further.
        this.value = Property.readObject(input);

        this.type = input.readInt();

        if (!input.readString().equals("Boolean")) {

            throw new IOException("Boolean expected");
        }

        // Boolean(String) is true only for "true" ignoring case, so the "TRUE"/"FALSE" tokens from
        // writeBoolean round-trip; any other text reads as false.
        this.readOnly = (new Boolean(input.readString())).booleanValue();

        if (!input.readString().equals("Boolean")) {

            throw new IOException("Boolean expected");
        }

        this.visible = (new Boolean(input.readString())).booleanValue();

        if (!input.readString().equals("Boolean")) {

            throw new IOException("Boolean expected");
        }

        this.required = (new Boolean(input.readString())).booleanValue();

        if (!input.readString().equals("String")) {

            throw new IOException("String expected");
        }

        this.rendererClass = input.readString();
    }

    public void write(StorableOutput output) {

        output.writeString("attribute");

        output.writeString("String");

        output.writeString(this.name);

        output.writeString("String");

        output.writeString(this.displayName);

        if (this.value == null) {

            output.writeString("isNull");
        }

        else {

            Property.writeObject(output, this.value);
        }

        output.writeInt(this.type);

        Property.writeBoolean(output, this.readOnly);

        Property.writeBoolean(output, this.visible);

        Property.writeBoolean(output, this.required);

        output.writeString("String");

        output.writeString(this.rendererClass);
    }

    /**
     * Writes the marker, then red, green, blue and alpha as four ints; a null color writes nothing
     * at all, not even the marker.
     */
    public static void writeColor(StorableOutput dw, String typeMarker, Color color) {

        if (color != null) {

            dw.writeString(typeMarker);

            dw.writeInt(color.getRed());

            dw.writeInt(color.getGreen());

            dw.writeInt(color.getBlue());

            dw.writeInt(color.getAlpha());
        }

    }

    /**
     * Reads three ints as red, green and blue; the resulting color is fully opaque.
     */
    public static Color readColor(StorableInput dr) throws IOException {

        return new Color(dr.readInt(), dr.readInt(), dr.readInt());
    }

    /**
     * Dispatches on the runtime class in the order shown, so a Storable that also matches an
     * earlier branch is written by that branch. Anything unmatched, including null, is logged to
     * standard error and written as "UNKNOWN", which readObject turns back into null.
     */
    public static void writeObject(StorableOutput dw, Object attribute) {

        if (attribute instanceof String) {

            dw.writeString("String");

            dw.writeString((String) attribute);
        }

        else if (attribute instanceof Color) {

            Property.writeColor(dw, "Color", (Color) attribute);
        }

        else if (attribute instanceof Font) {

            dw.writeString("Font");

            dw.writeFont((Font) attribute);
        }

        else if (attribute instanceof Boolean) {

            dw.writeString("Boolean");

            if (((Boolean) attribute).booleanValue()) {

                dw.writeString("TRUE");
            }

            else {

                dw.writeString("FALSE");
            }
        }

        else if (attribute instanceof Integer) {

            dw.writeString("Int");

            dw.writeInt(((Integer) attribute).intValue());
        }

        else if (attribute instanceof Long) {

            dw.writeString("Long");

            dw.writeLong(((Long) attribute).longValue());
        }

        else if (attribute instanceof Float) {

            dw.writeString("Float");

            dw.writeFloat(((Float) attribute).floatValue());
        }

        else if (attribute instanceof Double) {

            dw.writeString("Double");

            dw.writeDouble(((Double) attribute).doubleValue());
        }

        else if (attribute instanceof Storable) {

            dw.writeString("Storable");

            dw.writeStorable((Storable) attribute);
        }

        else {

            System.err.println(new StringBuffer("Unknown attribute: ")
                    .append(attribute).toString());

            dw.writeString("UNKNOWN");
        }
    }

    /**
     * Reads one marker and then, matching it case-insensitively, the data that writeObject put
     * after it; for example "Int" followed by 42 yields Integer 42. An unrecognised marker returns
     * null and consumes only the marker.
     */
    public static Object readObject(StorableInput dr) throws IOException {

        String type = dr.readString();

        Object result = null;

        if (type.equalsIgnoreCase("Color")) {

            // Four ints, in the same red, green, blue, alpha order that writeColor uses.
            result = new Color(dr.readInt(), dr.readInt(), dr.readInt(), dr
                    .readInt());
        } else if (type.equalsIgnoreCase("Font")) {

            // Reads a name string, then two ints used as the Font style and size.
            result = new Font(dr.readString(), dr.readInt(), dr.readInt());
        }

        else if (type.equalsIgnoreCase("Boolean")) {

            result = new Boolean(dr.readString());
        } else if (type.equalsIgnoreCase("String")) {

            result = dr.readString();
        } else if (type.equalsIgnoreCase("Int")) {

            result = new Integer(dr.readInt());
        } else if (type.equalsIgnoreCase("Long")) {

            result = new Long(dr.readLong());
        } else if (type.equalsIgnoreCase("Float")) {

            result = new Float(dr.readFloat());
        } else if (type.equalsIgnoreCase("Double")) {

            result = new Double(dr.readDouble());
        } else if (type.equalsIgnoreCase("Storable")) {

            result = dr.readStorable();
        } else if (type.equalsIgnoreCase("UNKNOWN")) {

            result = null;
        }

        return result;
    }

    public static void writeBoolean(StorableOutput dw, boolean attribute) {

        dw.writeString("Boolean");

        if (attribute) {

            dw.writeString("TRUE");
        }

        else {

            dw.writeString("FALSE");
        }
    }

    /**
     * The object from super.clone() is discarded; the returned copy comes from the copy
     * constructor, so its value reference is shared with this one.
     */
    public Object clone() throws CloneNotSupportedException {

        super.clone();

        return new Property(this);
    }
}
