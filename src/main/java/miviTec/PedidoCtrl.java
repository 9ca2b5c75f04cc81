package miviTec;

import pelreVel.PedidoDAO;
import pelreVel.ProductoDAO;

import belriNo.FechaSistema;
import belriNo.Producto;

/**
 * Controlador de los pedidos y de las fechas de operación.
 */
public class PedidoCtrl
{

	private boolean auditoria;

	public PedidoCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public FechaSistema obtenerFechasSistema()
	{
		FechaSistema fechas = PedidoDAO.obtenerFechasSistema(auditoria);
		return fechas;
	}

	public boolean repoblarPedidosComandaElectronica(String fecha)
	{
		boolean respuesta = PedidoDAO.repoblarPedidosComandaElectronica(fecha, auditoria);
		return respuesta;
	}

	public Producto obtenerProducto(int idProducto)
	{
		Producto producto = ProductoDAO.obtenerProducto(idProducto, auditoria);
		return producto;
	}

}
