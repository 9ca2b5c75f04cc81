package miviTec;

import pelreVel.PedidoDAO;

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

	public ArrayList<String[]> obtenerTransaccionesDatafono(String fecha)
	{
		ArrayList<String[]> transacciones = PedidoDAO.obtenerTransaccionesDatafono(fecha, auditoria);
		return transacciones;
	}

}
