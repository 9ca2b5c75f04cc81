package miviTec;

import pelreVel.PedidoDAO;
import pelreVel.ProductoDAO;

import belriNo.Desempeno;
import belriNo.FechaSistema;
import belriNo.Usuario;

import java.util.ArrayList;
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

	public Desempeno obtenerDesemCocina(String fechaInicial, String fechaFinal, String bd)
	{
		Desempeno desempeno = PedidoDAO.obtenerDesemCocina(fechaInicial, fechaFinal, bd, auditoria);
		return desempeno;
	}

	public ArrayList<Usuario> obtenerDomiciliariosFecha(String fechaInicial, String fechaFinal, String bd)
	{
		ArrayList<Usuario> domiciliarios = PedidoDAO.obtenerDomiciliariosFecha(fechaInicial, fechaFinal, bd, auditoria);
		return domiciliarios;
	}

	public Desempeno obtenerDesemDom(String fechaInicial, String fechaFinal, int idDomiciliario, String bd)
	{
		Desempeno desempeno = PedidoDAO.obtenerDesemDom(fechaInicial, fechaFinal, idDomiciliario, bd, auditoria);
		return desempeno;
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
