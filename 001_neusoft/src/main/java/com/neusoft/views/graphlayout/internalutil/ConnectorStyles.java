package com.neusoft.views.graphlayout.internalutil;

/*
 * This class defines possible connector styles
 */
public final class ConnectorStyles {
    /**
     * Automatic pin style.
     */
    static public final int AUTOMATIC_PINS = 0;
    /**
     * Centered pins. 
     */
    static public final int CENTERED_PINS = 1;
    /**
     * Clipped pins.
     */
    static public final int CLIPPED_PINS = 2;
    /**
     * Evenly spaced pins.
     */
    static public final int EVENLY_SPACED_PINS = 3;

    /**
     * Get the string equivalent of a ConnectorStyle value.
     */
    static public String toString(int connectorStyle) {
        // The accepted values are exactly 0..3; negative or larger values throw below.
        switch(connectorStyle){
            case AUTOMATIC_PINS:
                return "AUTOMATIC_PINS";
            case CENTERED_PINS:
                return "CENTERED_PINS";
            case CLIPPED_PINS:
                return "CLIPPED_PINS";
            case EVENLY_SPACED_PINS:
                return "EVENLY_SPACED_PINS";
            default:
                throw new IllegalArgumentException("Wrong connector style " + connectorStyle);
        }

    }

    /**
     *  Get the ConnectorStyle value for a given string representation.
     */
    
    static public int valueOf(String string) {
        // Names must match toString output exactly, case included; a null argument throws
        // NullPointerException before any comparison.
        if (string.equals("AUTOMATIC_PINS")) {
            return AUTOMATIC_PINS;
        }
        if (string.equals("CENTERED_PINS")) {
            return CENTERED_PINS;
        }
        if (string.equals("CLIPPED_PINS")) {
            return CLIPPED_PINS;
        }
        if (string.equals("EVENLY_SPACED_PINS")) {
            return EVENLY_SPACED_PINS;
        }

        // Unlike the constants in the other option classes, there is no unspecified value, so an
        // unknown name cannot map to a default.
        throw new IllegalArgumentException("Wrong connector style " + string);
    };

}
