/*
 * Displays a modal error message box over the given parent as soon as it is constructed, titled
 * from a resource string.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.util.ResourceHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

class NWPropertyMessageDialog
{
    public NWPropertyMessageDialog(NWNewPropertyDialog owner, Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message, 
            ResourceHandler.getResource("MSG_DLG_TITLE"), JOptionPane.ERROR_MESSAGE);
    }
}
