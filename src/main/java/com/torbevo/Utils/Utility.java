/*
 * Static text checks used by the interactors, the DAO and the screens.
 */
package com.torbevo.Utils;

public class Utility {

    /**
     * True for null or for text that is only white space.
     */
    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
