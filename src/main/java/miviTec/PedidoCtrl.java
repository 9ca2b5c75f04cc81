package miviTec;

import pelreVel.DatafonoDAO;
import pelreVel.PedidoDAO;

import belriNo.DatafonoCierre;
import belriNo.FechaSistema;

import java.util.ArrayList;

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

	public ArrayList obtenerPedidosDatafono(String fecha, String nombreDatafono)
	{
		ArrayList pedidos = PedidoDAO.obtenerPedidosDatafono(fecha, nombreDatafono, auditoria);
		return pedidos;
	}

	public boolean cambiarDatafonoPedido(int idPedido, int idDatafono)
	{
		boolean respuesta = PedidoDAO.cambiarDatafonoPedido(idPedido, idDatafono, auditoria);
		return respuesta;
	}

	public DatafonoCierre consultarDatafonoCierre(int idDatafono, String fecha)
	{
		DatafonoCierre cierre = DatafonoDAO.consultarDatafonoCierre(idDatafono, fecha, auditoria);
		return cierre;
	}

	public boolean insertarDatafonoCierre(DatafonoCierre cierre)
	{
		boolean respuesta = DatafonoDAO.insertarDatafonoCierre(cierre, auditoria);
		return respuesta;
	}

	public boolean editarDatafonoCierre(DatafonoCierre cierre)
	{
		boolean respuesta = DatafonoDAO.editarDatafonoCierre(cierre, auditoria);
		return respuesta;
	}

}
