/*
 * Colors the cells of an inventory entry or withdrawal table from the quantity in the last column
 * of each row. A row whose quantity is above zero turns fully green. Otherwise only the last
 * column is shaded light yellow, and selected cells keep the table's selection colors.
 */
package WelveRel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Pinta las tablas de items a ingresar o retirar: la columna editable (la cantidad) en amarillo
 * claro y, en verde, las filas a las que ya se les dio una cantidad mayor que cero.
 */
public class CellRenderIngRetiro extends DefaultTableCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column){
		// El mismo componente pinta todas las celdas: se limpian los colores de la celda anterior.
		setBackground(null);
		setForeground(null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (isSelected) {
			return this;
		}
		// The quantity is always read from the last column, whatever column is being painted.
		int columnaCantidad = table.getColumnCount() - 1;
		double cantidad = 0;
		try {
			// A null, empty or non-numeric value such as "abc" fails to parse and leaves cantidad
			// at 0, so the row is not marked.
			cantidad = Double.parseDouble(String.valueOf(table.getValueAt(row, columnaCantidad)));
		} catch (Exception e) {
		}
		if (cantidad > 0) {
			setForeground(Color.BLACK);
			setBackground(Color.GREEN);
		} else if (column == columnaCantidad) {
			setForeground(Color.BLACK);
			setBackground(new Color(255, 255, 180));
		}
		return this;
	}
}
