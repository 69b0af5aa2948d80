/*
 * Runs a modal editor for the level-3 properties of the palette graphic and each figure it
 * contains. loadFigures fills the figure combo. Choosing a figure fetches its PropertyInfo from
 * NWPropertyDescription and copies each level-3 property into an EditableProperty. Those copies
 * sit in two parallel Vectors keyed by lower-cased name, and the list shows their names. Selecting
 * a name loads that copy into the form, and the focus-loss and action handlers write field edits
 * straight back into it. Deselecting a figure, or pressing OK, rebuilds the level-3 entries of
 * propertyInfo from the copies and registers it again; OK also calls store.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.beans.IconNode;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.inspector.EditableProperty;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.VerticalLayout;
import com.neusoft.monitor.propDlg.OKCanelActionPanel;
import com.neusoft.uniflow.procdef.NWProcMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NWNewPropertyDialog extends JDialog
{
    /**
     * Loaded once per class; when either image is null the matching button falls back to a text
     * label.
     */
    private static Image addIcon =
        Iconkit.instance().loadImageResource("com/neusoft/graphics/images/add_property.gif");
    private static Image deleteIcon =
        Iconkit.instance().loadImageResource("com/neusoft/graphics/images/delete_property.gif");

    /**
     * Items are IconNode objects; both the renderer and onFigureChanged cast to IconNode.
     */
    private JComboBox figureCombo;
    private JList propertyList;
    private JTextField nameField;
    private JTextField displayNameField;
    private JComboBox typeCombo;
    private JCheckBox requiredCheckBox;
    private JCheckBox visibleCheckBox;
    private JCheckBox readOnlyCheckBox;
    private JTextField valueField;
    private JTextField rendererField;

    /**
     * Property set of the figure currently selected. onFigureChanged replaces it, commitProperties
     * writes into it, and the name helpers read it.
     */
    private PropertyInfo propertyInfo;
    /**
     * Property shown in the form, or null when nothing is selected; the form is disabled while it
     * is null.
     */
    private EditableProperty editingProperty;
    
    /**
     * These two Vectors are parallel: index i of each describes the same property. Names are
     * stored lower-cased so lookups ignore case. Only putProperty and removeProperty change the
     * two Vectors in step; the clear calls in loadProperties empty both.
     */
    private Vector propertyNames = new Vector();
    private Vector editableProperties = new Vector();

    /**
     * Suffix counter for generated names property0, property1 and so on; it is not reset when the
     * figure changes.
     */
    private int nextPropertyIndex = 0;

    /**
     * Compared ignoring case by isNameAvailable and isNotReserved.
     */
    private static final String[] reservedNames =
        {"id", "x", "y", "width", "height", "style", "type" };

    /**
     * Order defines the numeric type code as combo index plus one: string is 1, int 2, long 3,
     * float 4, double 5, boolean 6. displayProperty, validateValue and onTypeChanged all rely on
     * this mapping.
     */
    private static final String[] typeNames =
        {
            "string",
            "int",
            "long",
            "float",
            "double",
            "boolean"};
    /**
     * Names of the current figure's properties that are not level 3, refreshed by loadProperties;
     * isNameAvailable rejects them using an exact-case match.
     */
    ArrayList fixedPropertyNames;

    /**
     * Holds property names in their original case, in display order.
     */
    private DefaultListModel listModel = new DefaultListModel();

    /**
     * buildContent must run before loadFigures, because loadFigures fills figureCombo and the list
     * model created there. The form starts disabled until a property is selected.
     */
    public NWNewPropertyDialog(Frame parent)
    {
        super(parent, ResourceHandler.getResource("PROPERY_EDIT_TITLE"), true);

        buildContent();
        loadFigures();
        setResizable(false);
        setAllEnabled(false);
    }    
    private void buildContent()
    {
        JPanel panel = new JPanel();
        // Figure chooser goes north, property list west, editing form centre, OK/Cancel bar south.
        panel.setLayout(new BorderLayout(12, 24));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        
        JPanel propDebugPanel = new JPanel();
        propDebugPanel.setLayout(new VerticalLayout());
        JLabel whichIsDebugging = new JLabel(ResourceHandler.getResource("WHITCH_PROPINFO"));
        whichIsDebugging.setHorizontalAlignment(JLabel.LEFT);
        figureCombo = new JComboBox();
        // A change of selection delivers a DESELECTED event for the old item and then a SELECTED
        // event for the new one; onFigureChanged depends on that pair.
        figureCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                onFigureChanged(e);
            }
        });
        figureCombo.setRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Every item is an IconNode, because loadFigures is the only code that fills this
                // combo.
                IconNode node = (IconNode)value;
                // The super call applies the selection colours; the icon and text are replaced
                // afterwards.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setIcon(node.getIcon());
                setText(node.getIconName());
                return this;
            }
        });
        propDebugPanel.add(whichIsDebugging);
        propDebugPanel.add(figureCombo);
        
        
        JPanel propInfoPanel = new JPanel();
        propInfoPanel.setLayout(new BorderLayout());
       
        JLabel propertyNameLabel = new JLabel(ResourceHandler.getResource("GROUP_PROPNAMES_TITLE"));
        propertyList = new JList();
        propertyList.setModel(listModel);
        propertyList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Ignores intermediate events, for example during a mouse drag, so the form
                // reloads only once the selection settles.
                if (!event.getValueIsAdjusting())
                    onSelectionChanged(event);
            }
        });
        JScrollPane listScroll = new JScrollPane(propertyList);
        listScroll.setPreferredSize(new Dimension(150, 200));
        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        JButton addButton = new JButton();
        if (addIcon != null)
            addButton.setIcon(new ImageIcon(addIcon));
        else
            addButton.setText(ResourceHandler.getResource("BUTTON_ADD"));
        addButton.setToolTipText(ResourceHandler.getResource("BUTTON_ADD"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onAddClicked(e);
            }
        });
        JButton removeButton = new JButton();
        if (deleteIcon != null)
            removeButton.setIcon(new ImageIcon(deleteIcon));
        else
            removeButton.setText(ResourceHandler.getResource("BUTTON_REMOVE"));
        removeButton.setToolTipText(ResourceHandler.getResource("BUTTON_REMOVE"));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onRemoveClicked(e);
            }
        });
        // Both buttons get the larger preferred width so they line up: widths 30 and 42 give both
        // buttons 42, at the add button's height.
        Dimension buttonSize1 = addButton.getPreferredSize();
        Dimension buttonSize2 = removeButton.getPreferredSize();
        buttonSize1.width = buttonSize1.width > buttonSize2.width ? buttonSize1.width : buttonSize2.width;
        addButton.setPreferredSize(buttonSize1);
        removeButton.setPreferredSize(buttonSize1);

        actionPanel.add(addButton);
        actionPanel.add(removeButton);

        propInfoPanel.add(propertyNameLabel, BorderLayout.NORTH);
        propInfoPanel.add(listScroll, BorderLayout.CENTER);
        propInfoPanel.add(actionPanel, BorderLayout.SOUTH);
        
        
        JPanel propertyPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gridCons = new GridBagConstraints();
        propertyPanel.setLayout(gridBag);
        Font labelFont = UIManager.getFont("Label.font");
        Font labelBoldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
        // The asterisk and bold font mark the fields that must not be empty, here and on the type
        // label.
        JLabel nameLabel = new JLabel("*" + ResourceHandler.getResource("PROPERY_NAME"));
        nameLabel.setFont(labelBoldFont);
        nameLabel.setHorizontalAlignment(JLabel.RIGHT);
        // gridCons is reused for every cell and setGridConstraints never touches the weights, so
        // these values apply to all later cells.
        gridCons.weightx = 1;
        gridCons.weighty = 0;
        // Label cells sit in column 0 with a right inset of 8 before the field, and a bottom inset
        // of 12 separates the rows.
        setGridConstraints(gridCons, 0, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 8);
        addToLayout(gridCons, gridBag, propertyPanel, nameLabel);
        nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(300, nameField.getPreferredSize().height));
        nameField.setMaximumSize(nameField.getPreferredSize());
        // The name is checked only when focus leaves the field, not on each keystroke.
        nameField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                onNameChanged(e);
            }
        });
        // A width of 0 equals GridBagConstraints.REMAINDER, so the field ends its row.
        setGridConstraints(gridCons, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 0);
        addToLayout(gridCons, gridBag, propertyPanel, nameField);
        
        JLabel displayNameLabel = new JLabel(ResourceHandler.getResource("PROPERY_DISPLAYNAME"));
        displayNameLabel.setHorizontalAlignment(JLabel.RIGHT);
        setGridConstraints(gridCons, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 8);
        addToLayout(gridCons, gridBag, propertyPanel, displayNameLabel);
        displayNameField = new JTextField();
        displayNameField.setPreferredSize(new Dimension(300, displayNameField.getPreferredSize().height));
        displayNameField.setMaximumSize(displayNameField.getPreferredSize());
        displayNameField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                onDisplayNameChanged(e);
            }
        });
        setGridConstraints(gridCons, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 0);
        addToLayout(gridCons, gridBag, propertyPanel, displayNameField);
        
        JLabel typeLabel = new JLabel("*" + ResourceHandler.getResource("PROPERY_TYPE"));
        typeLabel.setFont(labelBoldFont);
        typeLabel.setHorizontalAlignment(JLabel.RIGHT);
        setGridConstraints(gridCons, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 8);
        addToLayout(gridCons, gridBag, propertyPanel, typeLabel);
        typeCombo = new JComboBox(typeNames);
        typeCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                onTypeChanged(e);
            }
        });
        setGridConstraints(gridCons, 1, 2, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 0);
        addToLayout(gridCons, gridBag, propertyPanel, typeCombo);
        
        JPanel checkPanel = new JPanel();
        checkPanel.setLayout(new BoxLayout(checkPanel, BoxLayout.X_AXIS));
        requiredCheckBox = new JCheckBox(ResourceHandler.getResource("PROPERY_REQUIRED"));
        requiredCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onRequiredChanged(e);
            }
        });
        visibleCheckBox = new JCheckBox(ResourceHandler.getResource("PROPERY_VISIBLE"));
        visibleCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onVisibleChanged(e);
            }
        });
        readOnlyCheckBox = new JCheckBox(ResourceHandler.getResource("PROPERY_READONLY"));
        readOnlyCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onReadOnlyChanged(e);
            }
        });
        checkPanel.add(requiredCheckBox);
        checkPanel.add(visibleCheckBox);
        checkPanel.add(readOnlyCheckBox);
        // The check boxes occupy column 1 of row 3 with no label beside them.
        setGridConstraints(gridCons, 1, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 0);
        addToLayout(gridCons, gridBag, propertyPanel, checkPanel);
        
        JLabel valueLabel = new JLabel(ResourceHandler.getResource("PROPERY_VALUE"));
        valueLabel.setHorizontalAlignment(JLabel.RIGHT);
        setGridConstraints(gridCons, 0, 4, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 8);
        addToLayout(gridCons, gridBag, propertyPanel, valueLabel);
        valueField = new JTextField();
        valueField.setPreferredSize(new Dimension(300, valueField.getPreferredSize().height));
        valueField.setMaximumSize(valueField.getPreferredSize());
        valueField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                onValueChanged(e);
            }
        });
        setGridConstraints(gridCons, 1, 4, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 12, 0);
        addToLayout(gridCons, gridBag, propertyPanel, valueField);        
        
        JLabel rendererLabel = new JLabel(ResourceHandler.getResource("PROPERTY_RENDERAR"));
        rendererLabel.setHorizontalAlignment(JLabel.RIGHT);
        // The last row has a bottom inset of 0, since no row follows it.
        setGridConstraints(gridCons, 0, 5, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 8);
        addToLayout(gridCons, gridBag, propertyPanel, rendererLabel);
        rendererField = new JTextField();
        rendererField.setPreferredSize(new Dimension(300, rendererField.getPreferredSize().height));
        rendererField.setMaximumSize(rendererField.getPreferredSize());
        rendererField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                onRendererChanged(e);
            }
        });
        setGridConstraints(gridCons, 1, 5, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
        addToLayout(gridCons, gridBag, propertyPanel, rendererField);
        
        AbstractAction okAction = new AbstractAction(ResourceHandler.getResource("BUTTON_OK"))
        {
            public void actionPerformed(ActionEvent e)
            {
                onOkClicked(e);
            }
        };
        // Cancel only closes the dialog. Edits of figures already left were committed into
        // NWPropertyDescription in memory, but store is not called here.
        AbstractAction cancelAction = new AbstractAction(ResourceHandler.getResource("BUTTON_CANCEL"))
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        };
        OKCanelActionPanel actionBar = new OKCanelActionPanel(okAction, cancelAction);

        panel.add(propDebugPanel, BorderLayout.NORTH);
        panel.add(propInfoPanel, BorderLayout.WEST);
        panel.add(propertyPanel, BorderLayout.CENTER);
        panel.add(actionBar, BorderLayout.SOUTH);
        setContentPane(panel);
        // Pressing Enter triggers the OK button.
        getRootPane().setDefaultButton(actionBar.getDefaultButton());
        // Sizes the dialog from the preferred sizes set above, such as the 300-pixel fields and
        // the 150 by 200 list.
        pack();
    }
    
    /**
     * Sets only position, span, fill, anchor and insets; any field not listed keeps its previous
     * value.
     */
    private void setGridConstraints(GridBagConstraints cons, int x, int y,
        int width, int fill, int anchor,
        int top, int left,
        int bottom, int right)
    {
        cons.gridx = x;
        cons.gridy = y;
        cons.gridwidth = width;
        cons.fill = fill;
        cons.anchor = anchor;
        cons.insets.top = top;
        cons.insets.left = left;
        cons.insets.bottom = bottom;
        cons.insets.right = right;
    }
    /**
     * setConstraints copies the constraints, so the caller may reuse and change cons for the next
     * component.
     */
    private void addToLayout(GridBagConstraints cons, GridBagLayout layout, Container parent, Component component)
    {
        layout.setConstraints(component, cons);
        parent.add(component);
    }
    
    /**
     * Entry 0 is the palette graphic itself, followed by each figure it contains, all with 16 by
     * 16 icons. Because the graphic entry is always added, the model holds at least one item. Its
     * first item is selected, so its properties are loaded here directly.
     */
    private void loadFigures()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Graphic graphic = NWProcMain.getInstance().getPaletteView().graphic();
        
        model.addElement(new IconNode((String)graphic.getAttribute("name"), graphic, 16, 16));
        
        FigureEnumeration figures = graphic.figures();
        while (figures.hasMoreElements())
        {
            Figure figure = figures.nextFigure();
            model.addElement(new IconNode((String)figure.getAttribute("name"), figure, 16, 16));
        }

        figureCombo.setModel(model);
        if(model.getSize() > 0)
        {
            Figure figure = ((IconNode)model.getElementAt(0)).getFigure();
            propertyInfo = NWPropertyDescription.getInstance().getPropertyInfo((String)figure.getValue("type"));
            loadProperties();
        }
    }   
    
    /**
     * During the DESELECTED event propertyInfo still belongs to the old figure. Committing first
     * stores the old edits into the old info before the SELECTED event replaces propertyInfo.
     */
    private void onFigureChanged(ItemEvent e)
    {
        // Commit the edits of the deselected figure, then load the newly selected one.
    	if(e.getStateChange() == ItemEvent.DESELECTED)
        {
        	commitProperties();
        } 
        else 
        {
            Figure figure = ((IconNode)e.getItem()).getFigure();
            propertyInfo = 
                NWPropertyDescription.getInstance().getPropertyInfo((String)figure.getAttribute("type"));
            loadProperties();
        }
    }
    
    /**
     * Returns the property currently shown in the form, or null when none is selected.
     */
    public EditableProperty getProperty()
    {
        return editingProperty;
    }
    
    /**
     * The lookup lower-cases the name, so "Color" finds an entry stored as "color"; it returns
     * null when no entry matches.
     */
    private EditableProperty findProperty(String name)
    {
        int index = propertyNames.indexOf(name.toLowerCase());
        if(index >= 0)
        {
            return (EditableProperty)editableProperties.get(index);
        }
        return null;
    }
    
    /**
     * Removing first keeps each name at most once. A replaced entry moves to the end of both
     * Vectors, and "Size" replaces "size" because case is ignored.
     */
    private void putProperty(String name, EditableProperty property)
    {
        removeProperty(name);
        propertyNames.add(name.toLowerCase());
        editableProperties.add(property);
    }
    
    /**
     * Removes the same index from both Vectors to keep them parallel; an unknown name leaves both
     * unchanged.
     */
    private void removeProperty(String name)
    {
        int index = propertyNames.indexOf(name.toLowerCase());
        if(index >= 0)
        {
            editableProperties.remove(index);
            propertyNames.remove(index);
        }
    }
    
     /**
      * Sets each level-3 name in propertyInfo to null, so properties deleted in the dialog are not
      * left behind by the commit; properties of other levels are untouched.
      */
     private void clearDetailProperties()
    {
        ArrayList arrayList = getDetailNames();
        for(int i=0;i<arrayList.size();i++)
        {
            String propName = (String)arrayList.get(i);
            propertyInfo.setProperty(propName, null);
        }
    }
    
    /**
     * Each copy is rebuilt as an NWProperty at level 3, matching the filter in getDetailNames, so
     * the next load finds it again. propertyInfo is then registered under the text of its "type"
     * value.
     */
    private void commitProperties()
    {
        clearDetailProperties();
        for(int i=0;i<editableProperties.size();i++)
        {
            EditableProperty proTmp = ((EditableProperty)(editableProperties.get(i)));
            Property property  = new NWProperty(
                proTmp.getName(),
                proTmp.getDisplayName(),
                proTmp.getValue(),
                proTmp.getType(),
                proTmp.isReadOnly(),
                proTmp.isVisible(),
                proTmp.isRequired(),
                proTmp.getRenderarClass(),
                3,
                -1);
                
            // Keyed by the property's name in its own case, not by the lower-cased key of the
            // Vectors.
            propertyInfo.setProperty(property.getName(),property);
        }
        ((NWPropertyDescription)NWPropertyDescription.getInstance()).
        	setPropertyInfo(propertyInfo.getValue("type")+"",propertyInfo);
    }
    
    /**
     * Discards all current copies, so edits not committed first are lost. The list and both
     * Vectors are then refilled in the same order, taken from the level-3 names of propertyInfo.
     */
    private void loadProperties()
    {
        listModel.clear();
        propertyNames.clear();
        editableProperties.clear();
        ArrayList debugList = getDetailNames();
        for(int i=0;i<debugList.size();i++)
        {
            listModel.addElement(debugList.get(i));
            EditableProperty editProperty = new EditableProperty();
            Property property = propertyInfo.getProperty((String)debugList.get(i));
            editProperty.setName(property.getName());
            editProperty.setDisplayName(property.getDisplayName());
            editProperty.setType(property.getType());
            editProperty.setValue(property.getValue());
            editProperty.setRequired(property.isRequired());
            editProperty.setReadonly(property.isReadOnly());
            editProperty.setVisible(property.isVisible());
            editProperty.setRendererClass(property.getRendererClass());
            putProperty(property.getName(), editProperty);
        }
        // Refreshed per figure so isNameAvailable checks names against the figure now loaded.
        fixedPropertyNames = getOtherNames();
    }

    /**
     * The display-name field is enabled only for visible properties. The type code maps to the
     * combo index minus one, so type 1 (string) selects index 0. A changed index fires
     * onTypeChanged, which re-validates valueField; that is why valueField is filled before the
     * combo.
     */
    private void displayProperty(EditableProperty property)
    {
        nameField.setText(property.getName());
        displayNameField.setText(property.getDisplayName());
        visibleCheckBox.setSelected(property.isVisible());
        displayNameField.setEnabled(visibleCheckBox.isSelected());
        readOnlyCheckBox.setSelected(property.isReadOnly());
        requiredCheckBox.setSelected(property.isRequired());
        valueField.setText("" + property.getValue());
        rendererField.setText(property.getRenderarClass());
        typeCombo.setSelectedIndex(property.getType()-1);
    }

    /**
     * Selects the entry equal to the given name and scrolls to it; the selection listener then
     * loads it into the form.
     */
    public void setEditingProperty(String property)
    {
        propertyList.setSelectedValue(property, true);
    }

    /**
     * A null name, or one with no stored copy, clears editingProperty and disables the form.
     */
    private void selectProperty(String name)
    {
        if(name != null)
            editingProperty = findProperty(name);
        else 
            editingProperty = null;
        if(editingProperty != null)
        {
            setAllEnabled(true);
            displayProperty(editingProperty);
        }
        else
            setAllEnabled(false);
    }
    
    /**
     * Level 3 marks a property as editable in this dialog. The cast assumes propertyInfo is an
     * NWPropertyInfo. A null propertyInfo gives an empty list.
     */
    private ArrayList getDetailNames()
    {
        ArrayList arrayList = new ArrayList();
        
        if(propertyInfo != null)
        {
            String[] propName = propertyInfo.getPropertyNames();
            for(int i=0;i<propName.length;i++)
            {
                if(((NWPropertyInfo)propertyInfo).getLevel(propName[i]) == 3)
                {
                    arrayList.add(propName[i]);
                }
            }    
        }
        return arrayList;
    }
    
    /**
     * Returns the names getDetailNames leaves out, those whose level is not 3; a null propertyInfo
     * gives an empty list.
     */
    private ArrayList getOtherNames()
    {
        ArrayList arrayList = new ArrayList();
        String[] propName = propertyInfo == null ? new String[0] : propertyInfo.getPropertyNames();
        for(int i=0;i<propName.length;i++)
        {
            if(((NWPropertyInfo)propertyInfo).getLevel(propName[i]) != 3)
            {
                arrayList.add(propName[i]);
            }
        }
        return arrayList;
    }

    /**
     * Rejects a name already in the dialog or reserved, both ignoring case, or equal to a fixed
     * name in exact case. For example "Width" fails as reserved, and "PROPERTY0" fails when
     * property0 exists.
     */
    private boolean isNameAvailable(String name)
    {
        if(propertyNames.contains(name.toLowerCase()))
            return false;
        for(int i=0;i<reservedNames.length;i++)
            if(reservedNames[i].equalsIgnoreCase(name))
                return false;
        if(fixedPropertyNames.contains(name))
            return false;
        return true;
    }

    /**
     * Checks only the reserved names, ignoring case; onRemoveClicked uses it to decide which
     * selected names it may delete.
     */
    private boolean isNotReserved(String name)
    {
        for(int i=0;i<reservedNames.length;++i)
            if(reservedNames[i].equalsIgnoreCase(name))
                return false;
        return true;
    }
    
    /**
     * Tries to parse the text for the type code chosen in the combo. It then converts the text
     * with NWPropertyDescription.getValue, using the type of editingProperty, and writes the
     * stored value's text back into the field. It expects editingProperty to be set, which holds
     * whenever the form is enabled.
     */
    private void validateValue()
    {
        String value = valueField.getText();
        int type = typeCombo.getSelectedIndex() + 1;
        boolean legal = true;
        try
        {
            if(type == 2)            Integer.parseInt(value);
            else if(type == 4)       Float.parseFloat(value);
            else if(type == 5)       Double.parseDouble(value);
            else if(type == 3)       Long.parseLong(value);
            else if(type == 6)       Boolean.getBoolean(value);
        }
        catch(Exception ex)
        {
            legal = false;
        }
        editingProperty.setValue(NWPropertyDescription.getValue(valueField.getText(), 
                editingProperty.getType()));
        valueField.setText(editingProperty.getValue() + "");
    }

    /**
     * Toggles only the editing fields. The list, figure combo, add and remove buttons and
     * OK/Cancel stay usable.
     */
    protected void setAllEnabled(boolean enabled)
    {
        nameField.setEnabled(enabled);
        displayNameField.setEnabled(enabled);
        visibleCheckBox.setEnabled(enabled);
        readOnlyCheckBox.setEnabled(enabled);
        requiredCheckBox.setEnabled(enabled);
        valueField.setEnabled(enabled);
        typeCombo.setEnabled(enabled);
        rendererField.setEnabled(enabled);
    }

    
    /**
     * With several rows selected, getSelectedValue gives the lowest selected row, so only that
     * property is shown.
     */
    void onSelectionChanged(ListSelectionEvent e)
    {
        if(propertyList.getSelectedIndex() >= 0)
            selectProperty((String)propertyList.getSelectedValue());
        else
            selectProperty(null);
    }
    /**
     * The loop skips taken names: if property0 already exists, the next free one, property1, is
     * used. Generated names are already lower case, so indexOf matches the stored keys. Type 1
     * means string. Selecting the new last row makes the listener show it at once.
     */
    void onAddClicked(ActionEvent e)
    {
        EditableProperty property = new EditableProperty();

        String propName = "property" + (nextPropertyIndex++);
        while(propertyNames.indexOf(propName) >= 0)
            propName = "property" + (nextPropertyIndex++);
        property.setName(propName);
        property.setDisplayName(propName);
        property.setType(1);

        putProperty(propName, property);
        listModel.addElement(propName);
        propertyList.setSelectedIndex(listModel.getSize()-1);
    }
    /**
     * One confirmation covers every selected name. The loop stops at the first reserved name, so
     * with "a", "id" and "b" selected only "a" is removed. The form is then cleared.
     */
    void onRemoveClicked(ActionEvent e)
    {
        Object[] selectedValues = propertyList.getSelectedValues();
        if(selectedValues == null || selectedValues.length == 0)
            return;
        if(JOptionPane.showConfirmDialog(this, ResourceHandler.getResource("CONFIRM_DEL_PROP"), 
                ResourceHandler.getResource("CONFIRM_DLG_TITLE"), JOptionPane.YES_NO_OPTION) 
            != JOptionPane.YES_OPTION) 
        {
            return;
        }
        for(int i=0;i<selectedValues.length;i++)
        {
            String proName = "" + selectedValues[i];
            if(isNotReserved(proName))
            {
                removeProperty(proName);
                listModel.removeElement(proName);
            }
            else break;
        }
        selectProperty(null);
    }
    /**
     * An empty name restores the old one and shows an error. A name equal to the old one ignoring
     * case changes nothing. A valid rename re-files the copy under the new key, which moves it to
     * the end of the Vectors. The list entry is replaced at the same row and reselected.
     */
    void onNameChanged(FocusEvent e)
    {
        String proName = nameField.getText();
        if(proName == null || proName.equalsIgnoreCase(""))
        {
            nameField.setText(editingProperty.getName());
            new NWPropertyMessageDialog(this, this, ResourceHandler.getResource("PROPERTY_CANT_EMPTY"));
            return;
        }
        if(editingProperty.getName().equalsIgnoreCase(proName))
            return;
        if(isNameAvailable(proName))
        {
            String oldPropName = editingProperty.getName();
            removeProperty(oldPropName);
            editingProperty.setName(proName);
            putProperty(proName, editingProperty);

            // The old name comes from editingProperty in its original case, the same form
            // listModel holds, so indexOf finds the row.
            int index = listModel.indexOf(oldPropName);
            listModel.remove(index);
            listModel.add(index, proName);
            propertyList.setSelectedIndex(index);
        }
        else
        {
            nameField.setText(editingProperty.getName());
            new NWPropertyMessageDialog(this, this, ResourceHandler.getResource("INVALID_NEW_NAME"));
        }
    }
    /**
     * This handler and the ones below write the field straight into the selected copy; with
     * nothing selected the edit is ignored.
     */
    void onDisplayNameChanged(FocusEvent e)
    {
        if(editingProperty != null)
        {
            String display = displayNameField.getText();
            editingProperty.setDisplayName(display);
        }
    }
    void onReadOnlyChanged(ActionEvent e)
    {
        if(editingProperty != null)
        {
            editingProperty.setReadonly(readOnlyCheckBox.isSelected());
        }
    }
    /**
     * The display name can be edited only for a visible property, the same rule displayProperty
     * applies.
     */
    void onVisibleChanged(ActionEvent e)
    {
        if(editingProperty != null)
        {
            editingProperty.setVisible(visibleCheckBox.isSelected());
            displayNameField.setEnabled(visibleCheckBox.isSelected());
        }
    }
    void onRequiredChanged(ActionEvent e)
    {
        if(editingProperty != null)
        {
            editingProperty.setRequired(requiredCheckBox.isSelected());
        }
    }
    void onRendererChanged(FocusEvent e)
    {
        if(editingProperty != null)
        {
            editingProperty.setRendererClass(rendererField.getText());
        }
    }
    /**
     * Value edits are checked on focus loss through validateValue.
     */
    void onValueChanged(FocusEvent e)
    {
        validateValue();
    }
    /**
     * Handles only the SELECTED half of the event pair. It stores the new type code and re-checks
     * the current value text against it.
     */
    void onTypeChanged(ItemEvent e)
    {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            if(editingProperty != null)
                editingProperty.setType(typeCombo.getSelectedIndex()+1);
            validateValue();
        }
    }
    /**
     * The message box is modal, so the commit waits until the user closes it. Only the figure now
     * selected needs committing, since the others were committed on deselection. store then saves
     * the whole description before the dialog closes.
     */
    void onOkClicked(ActionEvent e)
    {
    	javax.swing.JOptionPane.showMessageDialog(this,ResourceHandler.getResource("PROMPT_RESTART"));
        commitProperties();
        ((NWPropertyDescription)NWPropertyDescription.getInstance()).store();
        dispose();
    }

}
