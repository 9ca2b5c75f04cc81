/*
 * Moves editing down a table one row at a time, wrapping around at the end. Each call first
 * commits the open editor, then starts editing the first editable column of the next row.
 */
package WelveRel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Acción de Enter/Tab en las tablas de items de inventario: confirma la celda que se edita y
 * pasa a editar la columna editable (la cantidad) de la fila siguiente; después de la última
 * fila vuelve a la primera.
 */
public class NextCellActioinRetInventarios extends AbstractAction
{
	private JTable tabla;

	public NextCellActioinRetInventarios(JTable tabla)
	{
		this.tabla = tabla;
	}

	public void actionPerformed(ActionEvent evento)
	{
		int filas = tabla.getRowCount();
		if (filas == 0) {
			return;
		}
		// The row is read before the editor is stopped because the editing row is lost once
		// stopCellEditing succeeds. With nothing selected, getSelectedRow gives -1, so editing
		// starts at row 0.
		int fila = tabla.isEditing() ? tabla.getEditingRow() : tabla.getSelectedRow();
		// Un valor que el editor no acepta deja la edición en la misma celda.
		if (tabla.isEditing() && !tabla.getCellEditor().stopCellEditing()) {
			return;
		}
		// Example: with 5 rows, row 4 moves to (4+1)%5 = 0.
		fila = (fila + 1) % filas;
		for (int columna = 0; columna < tabla.getColumnCount(); columna++) {
			// If the next row has no editable column, nothing changes.
			if (tabla.isCellEditable(fila, columna)) {
				tabla.changeSelection(fila, columna, false, false);
				// El foco queda en la tabla, que pasa las teclas al editor; así el siguiente
				// Enter/Tab vuelve a llegar a esta acción.
				tabla.editCellAt(fila, columna);
				return;
			}
		}
	}
}
