/*
 * Renders table cells, colouring only column 3 by its exact status text: PREINGRESADO yellow,
 * DESCARTADO red, PROCESADO green, all with black text.
 */
package WelveRel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CellRenderPreRetiro extends DefaultTableCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column){
        // DefaultTableCellRenderer reuses one component for every cell and stores this value as
        // its unselected background, so clearing it here falls back to the table background and
        // keeps a previous cell's colour from leaking into this one.
        setBackground(null);

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,    row, column);
        // A matched status colour is set after the superclass call, so it replaces the selection
        // highlight too; other texts keep the default colours.
        if(column == 3){
            String valPintar = value.toString();
            if(valPintar.equals(new String("PREINGRESADO"))){
                setForeground(Color.BLACK);
                setBackground(Color.YELLOW);
            }else if(valPintar.equals(new String("DESCARTADO"))){
                setForeground(Color.BLACK);
                setBackground(Color.RED);
            }else if(valPintar.equals(new String("PROCESADO"))){
                setForeground(Color.BLACK);
                setBackground(Color.GREEN);
            }
        }
        return this;
    }
}
