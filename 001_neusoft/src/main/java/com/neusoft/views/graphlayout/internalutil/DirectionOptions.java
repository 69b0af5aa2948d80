/*
 * Converts int direction codes to names and back. toString and valueOf cover the same fourteen
 * codes and names, so converting a code to its name and back gives the same code. Any other code
 * or name throws IllegalArgumentException.
 */
package com.neusoft.views.graphlayout.internalutil;

/*
 * This class describes possible mixture of directions of objects.
 *
 */
public final class DirectionOptions {

    /**
     * Get the string equivalent of an DirectionOptions value
     */
    public static String toString( int direction )
    {
        // Combined directions are bitwise ORs: Left 1, Right 2, Top 4, Bottom 8
        switch (direction)
        {
            // Zero has no direction bit set, but it still gets a name instead of being rejected.
            case 0:
                return "BadPosition";
            case 1:
                return "Left";
            case 2:
                return "Right";
            case 4:
                return "Top";
            case 8:
                return "Bottom";
            // A corner adds one vertical bit and one horizontal bit: TopLeft is 4 plus 1, giving
            // 5. A value such as 3 (Left with Right) matches no case and throws.
            case 5:
                return "TopLeft";
            case 9:
                return "BottomLeft";
            case 6:
                return "TopRight";
            case 10:
                return "BottomRight";
            case 16:
                return "Center";
            case 32:
                return "HorizontalCenter";
            case 64:
                return "VerticalCenter";
            // 96 carries the bits of 32 and 64 together, while 128 below is a bit of its own.
            case 96:
                return "Horizontal";
            case 128:
                return "Vertical";
            default:
                throw new IllegalArgumentException("Wrong direction option: " + direction);
        }
    }

    /*
        Get the DirectionOptions value for a given string representation.
     */
    public static int valueOf(String string)
    {
        // Names must match exactly, case included, so "left" throws. A null string throws
        // NullPointerException here, not IllegalArgumentException.
        if(string.equals("BadPosition"))
            return 0;
        if(string.equals("Left"))
            return 1;
        if(string.equals("Right"))
            return 2;
        if(string.equals("Top"))
            return 4;
        if(string.equals("Bottom"))
            return 8;
        if(string.equals("TopLeft"))
            return 5;
        if(string.equals("BottomLeft"))
            return 9;
        if(string.equals("TopRight"))
            return 6;
        if(string.equals("BottomRight"))
            return 10;
        if(string.equals("Center"))
            return 16;
        if(string.equals("HorizontalCenter"))
            return 32;
        if(string.equals("VerticalCenter"))
            return 64;
        if(string.equals("Horizontal"))
            return 96;
        if(string.equals("Vertical"))
            return 128;
        throw new IllegalArgumentException("Wrong direction option: " + string);
    }

}
