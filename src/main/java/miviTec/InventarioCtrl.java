package miviTec;

import pelreVel.InventarioDAO;

/**
 * Controlador del inventario.
 */
public class InventarioCtrl
{

	private boolean auditoria;

	public InventarioCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public boolean seIngresoVarianza(String fecha)
	{
		boolean respuesta = InventarioDAO.seIngresoVarianza(fecha, auditoria);
		return respuesta;
	}

	/**
	 * Valor de la comida consumida entre fechaDesde y fecha (ambas incluidas) según la varianza.
	 */
	public double obtenerValorConsumoComida(String fecha, String fechaDesde)
	{
		double valor = InventarioDAO.obtenerValorConsumoComida(fecha, fechaDesde, auditoria);
		return valor;
	}

}
