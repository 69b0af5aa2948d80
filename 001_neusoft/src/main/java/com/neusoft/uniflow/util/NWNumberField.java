/*
 * A Swing text field that holds a non-negative whole number and serves as an inspector renderer
 * component. Its document filters every insertion down to digits. It accepts the insertion only
 * while the field has a positive length limit, is below that limit, and the resulting text parses
 * to an int no larger than the maximum value. getValue reads the text back, clamped to the value
 * range. The constructor sets the length limit before the first setValue, so the filter already
 * sees it.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.inspector.RendererComponent;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NWNumberField extends JTextField implements RendererComponent {
    private int maxValue = Integer.MAX_VALUE;

    private int minValue = Integer.MIN_VALUE;
    private int maxLength;

    /**
     * maxLen must be set before setValue, because the document filter reads it on every insert;
     * with a maxLen of zero or less no text is ever accepted.
     */
    public NWNumberField(int initialValue,int maxLen) {
    	this.maxLength = maxLen;
        this.setValue(new Integer(initialValue));
    }


    public void setMaxValue(int value) {
        maxValue = value;
    }

    protected int getMaxValue() {
        return maxValue;
    }

    /**
     * Example: with maxValue 100, the text "250" gives 100; empty text, or digits too long for an
     * int, make parseInt throw and give 0.
     */
    public Object getValue() {
        int retVal = 0;

        try {
            retVal = Integer.parseInt(this.getText());
            if (retVal > maxValue) {
                retVal = maxValue;
            } else if (retVal < minValue) {
                retVal = minValue;
            }
        } catch (NumberFormatException e) {
            retVal = 0;
        }
        return new Integer(retVal);
    }

    public void setValue(Object value) {
        // null and the empty string both become "0"; a minus sign is dropped by the digit filter,
        // so -5 shows as 5.
        if (value != null && !value.equals("")) {
            this.setText(value.toString());
        } else {
            this.setText("0");
        }
    }

    protected Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a)

                    throws BadLocationException {

                // Non-digit characters are dropped with a beep; example: pasting "1a2" into an
                // empty field inserts "12".
                if (str == null || str.equals(""))
                    return;

                char[] upper = str.toCharArray();
                char[] number = new char[upper.length];

                int length = 0;

                for (int i = 0; i < number.length; i++) {
                    if (Character.isDigit(upper[i])) {
                        number[length++] = upper[i];
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }

                StringBuffer buffer = new StringBuffer();

                // The candidate text is the current text with the filtered digits placed at offs,
                // so the value check sees the number as it would read after the insert.
                buffer.append(NWNumberField.this.getText());
                buffer.insert(offs, new String(number, 0, length));

                try {
	                // The length check uses the document length before this insertion; digits that
	                // overflow an int make parseInt throw, and the empty catch drops the insertion
	                // silently.
	                if(NWNumberField.getMaxLength(NWNumberField.this)>0 &&
	                		getLength()<NWNumberField.getMaxLength(NWNumberField.this) && 
	                        Integer.parseInt(buffer.toString()) <= NWNumberField.this
	                                .getMaxValue()) {
	                    super.insertString(offs, new String(number, 0, length), a);
	                }
                } catch (NumberFormatException e) {}
            }


        };
    }

    public void setRendererValue(Object value) {
        this.setValue(new StringBuffer().append(value).toString());
    }

    public Object getRendererValue() {
        return this.getValue();
    }

    public Component getNormalRenderer() {
        return null;
    }
    
    static int getMaxLength(NWNumberField nwt){
    	return nwt.maxLength;
    }

}
