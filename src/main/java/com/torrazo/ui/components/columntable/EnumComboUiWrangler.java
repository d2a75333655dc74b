/*
 * Column wrangler for cells that hold enum constants. The cell renderer and the combo box's list
 * renderer both show each constant as the text from StringResource.getString. The editor refills a
 * single combo box with the enum's constants each time editing starts. Constants whose names begin
 * with an underscore are not offered as choices. The cell's current value is preselected when its
 * class matches the enum class.
 */
package com.torrazo.ui.components.columntable;

import com.torrazo.utilities.StringResource;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

public class EnumComboUiWrangler<M, E> extends DefaultUiWrangler<M, E>
{

    /**
     * The enum class decides which constants the editor offers. Values that are not enums reach
     * the default renderer unchanged.
     */
    public EnumComboUiWrangler(Class<? extends Enum<?>> enumClass)
    {
        setCellEditor(new EnumComboCellEditor(enumClass));
        setCellRenderer(new DefaultColumnTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                if (value instanceof Enum<?>)
                {
                    value = StringResource.getString((Enum<?>) value);
                }

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

    }

    private class EnumComboCellEditor extends DefaultCellEditor
    {
        private Class<? extends Enum<?>> enumClass;

        public EnumComboCellEditor(Class<? extends Enum<?>> enumClass)
        {
            // DefaultCellEditor keeps this one combo box, which every edit reuses.
            super(new JComboBox());
            ((JComboBox) getComponent()).setRenderer(new DefaultListCellRenderer()
            {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus)
                {
                    if (value instanceof Enum)
                    {
                        value = StringResource.getString((Enum<?>) value);
                    }

                    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                }
            });
            this.enumClass = enumClass;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column)
        {
            // The superclass call sets the combo box to the cell value, and the box is then
            // emptied and refilled below.
            JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

            comboBox.removeAllItems();

            Object currentSelection = null;
            // A value counts as the current selection only when its class is enumClass itself or a
            // supertype of it. A null value or any other value leaves the first added constant
            // selected, because adding to an empty JComboBox selects that item.
            if (value != null && value.getClass().isAssignableFrom(enumClass))
            {
                currentSelection = value;
            }

            for (Enum<?> e : enumClass.getEnumConstants())
            {
                // For example, constants RED, _HIDDEN and BLUE give the choices RED and BLUE, in
                // declaration order.
                if (!e.name().startsWith("_"))
                {
                    comboBox.addItem(e);
                }
            }

            if (currentSelection != null)
            {
                // setSelectedItem on a non-editable combo box changes the selection only when the
                // item is in its list. A current value such as _HIDDEN therefore leaves the first
                // choice selected.
                comboBox.setSelectedItem(currentSelection);
            }

            return comboBox;
        }

    }

}
