package com.neusoft.views.graphlayout.internalutil;

/*
 * This class defines possible alignments for nodes and labels.
 */
public final class AlignmentOptions {
    /**
     * Unspecified alignment
     */
    static public final int UNSPECIFIED = -1;
    /**
     * Center alignment
     */
    static public final int CENTER = 0;
    /**
     * Left alignment
     */
    static public final int LEFT = 1;
    /**
     * Right alignment
     */
    static public final int RIGHT = 2;
    /**
     * Top alignment
     */
    static public final int TOP = 3;
    /**
     * Bottom alignment
     */
    static public final int BOTTOM = 4;
    /**
     * Border center alignment
     */
    static public final int BORDER_CENTER = 5;
    /**
     * East alignment
     */
    static public final int EAST = 6;
    /**
     * West alignment
     */
    static public final int WEST = 7;
    /**
     * North alignment
     */
    static public final int NORTH = 8;
    /**
     * South alignment
     */
    static public final int SOUTH = 9;
    /**
     * Alignment implying that the label should be centered and slightly overlapping its associated object.
     */
    static public final int TIP_OVER = 10;
    /**
     * Alignment implying that the label should be centered and slightly tipping its associated object, both sides.
     */
    static public final int TIP_OVER_BOTH_SIDES = 11;
    /**
     * Special value to denote that the label alignment is different for different labels of the
     * associated shape.
     */
    static public final int MIXED_STYLE = 99;

    /**
     * Synonym for MIXED_STYLE
     */
    static public final int MIXED = 99;

    /**
     * Get the string equivalent of an Alignment value.
     */
    static public String toString(int alignment) {
        // MIXED and MIXED_STYLE share the value 99, so only one case label can exist for it; it is
        // written as MIXED, and toString(MIXED_STYLE) returns "MIXED".
        switch(alignment){
            case UNSPECIFIED:
                return "UNSPECIFIED";
            case CENTER:
                return "CENTER";
            case LEFT:
                return "LEFT";
            case RIGHT:
                return "RIGHT";
            case TOP:
                return "TOP";
            case BOTTOM:
                return "BOTTOM";
            case MIXED:
                return "MIXED";
            case BORDER_CENTER:
                return "BORDER_CENTER";
            case EAST:
                return "EAST";
            case WEST:
                return "WEST";
            case NORTH:
                return "NORTH";
            case SOUTH:
                return "SOUTH";
            case TIP_OVER:
                return "TIP_OVER";
            case TIP_OVER_BOTH_SIDES:
                return "TIP_OVER_BOTH_SIDES";
            default:
                // Any int outside -1..11 and 99 lands here, for example 12 or 98, so callers must
                // pass only the constants above.
                throw new IllegalArgumentException("Wrong alignment option: " + alignment);
        }
    }

    /**
     *  Get the Alignment value for a given string representation.
     */
    
    static public int valueOf(String string) {
        // A null string throws NullPointerException here, not IllegalArgumentException. Matching
        // is exact and case sensitive, so "center" or " CENTER" is rejected.
        if (string.equals("UNSPECIFIED")) {
            return UNSPECIFIED;
        }
        if (string.equals("CENTER")) {
            return CENTER;
        }
        if (string.equals("LEFT")) {
            return LEFT;
        }
        if (string.equals("RIGHT")) {
            return RIGHT;
        }
        if (string.equals("TOP")) {
            return TOP;
        }
        if (string.equals("BOTTOM")) {
            return BOTTOM;
        }
        if (string.equals("MIXED")) {
            return MIXED;
        }
        // Both spellings map to 99, so valueOf(toString(x)) gives back x for every accepted value,
        // but "MIXED_STYLE" comes back out as "MIXED".
        if (string.equals("MIXED_STYLE")) {
            return MIXED;
        }
        if (string.equals("BORDER_CENTER")) {
            return BORDER_CENTER;
        }
        if (string.equals("EAST")) {
            return EAST;
        }
        if (string.equals("WEST")) {
            return WEST;
        }
        if (string.equals("NORTH")) {
            return NORTH;
        }
        if (string.equals("SOUTH")) {
            return SOUTH;
        }
        if (string.equals("TIP_OVER")) {
            return TIP_OVER;
        }
        if (string.equals("TIP_OVER_BOTH_SIDES")) {
            return TIP_OVER_BOTH_SIDES;
        }


        // An empty string or any unlisted name ends here; nothing falls back to UNSPECIFIED.
        throw new IllegalArgumentException("Wrong alignment option: " + string);
    };

}
