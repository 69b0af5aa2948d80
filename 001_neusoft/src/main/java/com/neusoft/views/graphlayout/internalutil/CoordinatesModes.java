package com.neusoft.views.graphlayout.internalutil;

/**
 *  This class defines the possible modes for external representations
 *  of node coordinates.
 *
 */
public final class CoordinatesModes {
    /**
     * Inverse view coordinates define a view
     * coordinate system where down is positive y and right is positive x
     */
    static public final int INVERSE_VIEW_COORDINATES = 0;

    /**
     * The manager coordinates define a view
     * coordinate system where down is negative y and right is positive x.
     */
    static public final int MANAGER_COORDINATES = 1;

    /**
     * View coordinates: a coordinate system where down is positive y and right is positive x,
     * i.e. coordinates used before a possible rotation and mirror transform was applied.
     */
    static public final int VIEW_COORDINATES = 2;

    /**
     * Get the string equivalent of a CoordinatesMode value.
     */
    static public String toString(int coordinatesMode) {
        // The value 1 is the only mode with y growing upward; 0 and 2 both grow downward and
        // differ only in whether rotation and mirroring have been applied.
        switch(coordinatesMode){
            case INVERSE_VIEW_COORDINATES:
                return "INVERSE_VIEW_COORDINATES";
            case MANAGER_COORDINATES:
                return "MANAGER_COORDINATES";
            case VIEW_COORDINATES:
                return "VIEW_COORDINATES";
            default:
                // The message omits the offending value, so the caller must log it to diagnose a
                // bad mode.
                throw new IllegalArgumentException("Wrong coordinates mode");
        }

    }

    /**
     *  Get the CoordinatesMode value for a given string representation.
     */
    static public int valueOf(String string) {
        // Exact, case sensitive comparison; null throws NullPointerException, while an empty or
        // unknown name throws the exception below.
        if (string.equals("INVERSE_VIEW_COORDINATES")) {
            return INVERSE_VIEW_COORDINATES;
        }
        if (string.equals("MANAGER_COORDINATES")) {
            return MANAGER_COORDINATES;
        }

        if (string.equals("VIEW_COORDINATES")) {
            return VIEW_COORDINATES;
        }

        throw new IllegalArgumentException("Wrong coordinates mode");
    };

}
