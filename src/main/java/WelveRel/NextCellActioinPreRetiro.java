/*
 * Reuses the inventory next-cell action unchanged for the pre-withdrawal table and adds no
 * behaviour of its own.
 */
package WelveRel;

import javax.swing.JTable;

/**
 * Acción de Enter/Tab en la tabla del pre-retiro: pasa a editar la cantidad real de la fila
 * siguiente, igual que en las demás tablas de items de inventario.
 */
public class NextCellActioinPreRetiro extends NextCellActioinRetInventarios
{
	public NextCellActioinPreRetiro(JTable tabla)
	{
		super(tabla);
	}
}
