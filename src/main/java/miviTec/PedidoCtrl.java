package miviTec;

import pelreVel.PedidoDAO;

import belriNo.FechaSistema;
import belriNo.Usuario;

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

	public ArrayList<Usuario> obtenerDomiciliariosConPedidos(String fecha)
	{
		ArrayList<Usuario> domiciliarios = PedidoDAO.obtenerDomiciliariosConPedidos(fecha, auditoria);
		return domiciliarios;
	}

	public ArrayList<String[]> obtenerDesempenoDomiciliario(String fecha, int idDomiciliario)
	{
		ArrayList<String[]> pedidos = PedidoDAO.obtenerDesempenoDomiciliario(fecha, idDomiciliario, auditoria);
		return pedidos;
	}

}
