/*
 * Colors the status cells of a virtual payments table. The column is found by its header name, so
 * it works wherever that column sits.
 */
package WelveRel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Pinta la columna "Estado" de una tabla de pagos virtuales: PAGADO en verde y cualquier otro
 * estado (pendiente) en amarillo. Las demás columnas, y las tablas sin esa columna, quedan con
 * los colores por defecto.
 */
public class CellRenderPagoVirtual extends DefaultTableCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column){
        // El mismo componente pinta todas las celdas: se limpian los colores de la celda anterior.
        setBackground(null);
        setForeground(null);

        // The super call sets the text and the selection colors first, and the status colors below
        // override them, so even selected status cells show green or yellow.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Null values and every other column are skipped. The header must match "Estado" exactly,
        // with the same case.
        if(value != null && "Estado".equals(table.getColumnName(column))){
            String valPintar = value.toString();
            if(valPintar.equals("PAGADO")){
                setForeground(Color.BLACK);
                setBackground(Color.GREEN);
            }else if(!valPintar.equals("")){
                setForeground(Color.BLACK);
                setBackground(Color.YELLOW);
            }
        }
        return this;
    }
}
