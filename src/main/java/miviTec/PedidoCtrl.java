/*
 * Serves the order-related needs of the point of sale: system dates, kitchen and delivery
 * performance, card-terminal transactions and closings, and virtual payment links. Most methods
 * forward to PedidoDAO, DatafonoDAO, PagoVirtualDAO or ProductoDAO with the audit flag, and a bd
 * argument names the database to query. A few methods combine steps. The payment-link methods
 * build a text and send it through ControladorEnvioMensaje. The virtual-payment closing counts
 * pending payments before recording a forced close. The weekly total takes its date range from the
 * system opening date via ParametrosCtrl.
 */
package miviTec;

import pelreVel.DatafonoDAO;
import pelreVel.PagoVirtualDAO;
import pelreVel.ParametrosDAO;
import pelreVel.PedidoDAO;
import pelreVel.ProductoDAO;

import utilidadesPOS.ControladorEnvioMensaje;

import belriNo.Desempeno;
import belriNo.DatafonoCierre;
import belriNo.FechaSistema;
import belriNo.Usuario;

import java.util.ArrayList;
import belriNo.Producto;




/**
 * Controlador de los pedidos y de las fechas de operación.
 */
public class PedidoCtrl
{

	/**
	 * Handed unchanged to every DAO call; the static WhatsApp method cannot use it.
	 */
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
		// No closing row is not an error here. The DAO returns a closing with idDatafono 0, which
		// callers use to choose between insertarDatafonoCierre and editarDatafonoCierre.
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

	public ArrayList<String[]> obtenerTransaccionesDatafono(String fecha)
	{
		ArrayList<String[]> transacciones = PedidoDAO.obtenerTransaccionesDatafono(fecha, auditoria);
		return transacciones;
	}

	public ArrayList<Object> obtenerPagosVirtualesGrid(String fecha)
	{
		ArrayList<Object> pagos = PagoVirtualDAO.obtenerPagosVirtualesGrid(fecha, auditoria);
		return pagos;
	}

	/**
	 * Reenvía por mensaje de texto al celular el link de pago (URLLINKPAGO + idLink); retorna si el
	 * servicio de mensajería lo aceptó.
	 */
	public boolean reenviarLinkPagoVirtual(String idLink, String celular)
	{
		// The link is the URLLINKPAGO text with idLink appended directly and no separator. For
		// example, a parameter "abc/" and an idLink "77" give "abc/77", so the parameter must end
		// exactly where the id should begin.
		String link = ParametrosDAO.obtenerParametro("URLLINKPAGO", auditoria).getValorTexto() + idLink;
		boolean respuesta = ControladorEnvioMensaje.enviarMensaje(ControladorEnvioMensaje.SMS, celular,
				"Pizzeria: puede pagar su pedido en el link " + link);
		return respuesta;
	}

	/**
	 * Envía por WhatsApp al celular el link de pago del pedido; retorna si el servicio de mensajería
	 * lo aceptó.
	 */
	public static boolean notificarWhatsAppPagoVirtual(String nombre, String celular, int idPedido, String link)
	{
		// Static, so it needs no instance and no audit flag; it reads no parameters, and the
		// caller supplies the complete link.
		boolean respuesta = ControladorEnvioMensaje.enviarMensaje(ControladorEnvioMensaje.WHATSAPP, celular,
				"Hola " + nombre + ", puedes pagar tu pedido No. " + idPedido + " en este link: " + link);
		return respuesta;
	}

	/**
	 * "" si la fecha no tiene pagos virtuales pendientes (o ya tiene cierre de pagos virtuales); si
	 * no, el texto con los pagos pendientes, uno por línea.
	 */
	public String validarCierreDiarioPagosVirtuales(String fecha)
	{
		ArrayList<String[]> pendientes = PagoVirtualDAO.obtenerPagosPendientesCierre(fecha, auditoria);
		String respuesta = "";
		// Each row must have at least three columns, since indexes 0 to 2 are read.
		for (String[] pendiente : pendientes) {
			// Every entry starts with a newline, so a non-empty result begins with "\n". Two rows
			// give "\nPedido 15 - link A - x\nPedido 16 - link B - y", while no rows leave "".
			respuesta = respuesta + "\nPedido " + pendiente[0] + " - link " + pendiente[1] + " - " + pendiente[2];
		}
		return respuesta;
	}

	/**
	 * Registra el cierre forzado de pagos virtuales de la fecha; retorna el mensaje para el usuario.
	 */
	public String insertarCierrePagoVirtualForzar(String fecha)
	{
		// The count is taken before inserting, so the stored closing and the user message report
		// the same number. A count of 0 still records a forced close.
		int pendientes = PagoVirtualDAO.obtenerPagosPendientesCierre(fecha, auditoria).size();
		if (PagoVirtualDAO.insertarCierrePagoVirtualForzar(fecha, pendientes, auditoria)) {
			return "Se forzó el cierre de pagos virtuales del " + fecha + "; quedan " + pendientes + " pagos pendientes por verificar posteriormente.";
		}
		return "No se pudo registrar el cierre forzado de pagos virtuales del " + fecha + ".";
	}

	public ArrayList obtenerTotalesPedidosPorTipo(String fecha)
	{
		ArrayList totales = PedidoDAO.obtenerTotalesPedidosPorTipo(fecha, auditoria);
		return totales;
	}

	/**
	 * Total de los pedidos de la semana en curso: del lunes de la semana de la fecha de apertura
	 * del sistema hasta esa fecha.
	 */
	public double obtenerTotalesPedidosSemanaEnCurso()
	{
		// The week is based on the system opening date, not the machine clock.
		String fecha = PedidoDAO.obtenerFechasSistema(auditoria).getFechaApertura();
		// A new ParametrosCtrl is created only to reuse its week-start helper; it holds nothing
		// but the audit flag. If the opening date is a Thursday, the range starts three days
		// earlier, and if it is a Monday, both ends are the same day.
		String fechaInicio = new ParametrosCtrl(auditoria).retornarFechaInicioSemana(fecha);
		double total = PedidoDAO.obtenerTotalPedidosEntreFechas(fechaInicio, fecha, auditoria);
		return total;
	}

}
