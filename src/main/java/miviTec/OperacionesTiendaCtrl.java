/*
 * Handles the store's money movements with delivery staff: store data, abonos (payments handed in)
 * and préstamos (amounts lent), each forwarded to its DAO with the audit flag.
 * obtenerValorPendienteDomiciliario is the only method with its own logic. It combines three
 * separate DAO totals for the same date and delivery person into the amount still owed. The
 * domiciliario name passed to the insert methods is only forwarded.
 */
package miviTec;

import pelreVel.AbonoDAO;
import pelreVel.PedidoDAO;
import pelreVel.PrestamoDAO;
import pelreVel.TiendaDAO;

import belriNo.Abono;
import belriNo.Prestamo;
import belriNo.Tienda;

import java.util.ArrayList;

/**
 * Controlador de las operaciones de la tienda.
 */
public class OperacionesTiendaCtrl
{

	/**
	 * Handed unchanged to every DAO call.
	 */
	private boolean auditoria;

	public OperacionesTiendaCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public Tienda obtenerTienda()
	{
		Tienda tienda = TiendaDAO.obtenerTienda(auditoria);
		return tienda;
	}

	public ArrayList<Tienda> obtenerTiendas()
	{
		ArrayList<Tienda> tiendas = TiendaDAO.obtenerTiendas(auditoria);
		return tiendas;
	}

	public int insertarAbono(Abono abono, String domiciliario)
	{
		// In AbonoDAO the domiciliario name is used only in the audit log line, not stored.
		int idAbono = AbonoDAO.insertarAbono(abono, domiciliario, auditoria);
		return idAbono;
	}

	public boolean editarAbono(Abono abono)
	{
		boolean respuesta = AbonoDAO.editarAbono(abono, auditoria);
		return respuesta;
	}

	public boolean eliminarAbono(int idAbono)
	{
		boolean respuesta = AbonoDAO.eliminarAbono(idAbono, auditoria);
		return respuesta;
	}

	public ArrayList<String[]> obtenerAbonos(String fecha, int idUsuario)
	{
		ArrayList<String[]> abonos = AbonoDAO.obtenerAbonos(fecha, idUsuario, auditoria);
		return abonos;
	}

	public int insertarPrestamo(Prestamo prestamo, String domiciliario)
	{
		int idPrestamo = PrestamoDAO.insertarPrestamo(prestamo, domiciliario, auditoria);
		return idPrestamo;
	}

	public boolean editarPrestamo(Prestamo prestamo)
	{
		boolean respuesta = PrestamoDAO.editarPrestamo(prestamo, auditoria);
		return respuesta;
	}

	public boolean eliminarPrestamo(int idPrestamo)
	{
		boolean respuesta = PrestamoDAO.eliminarPrestamo(idPrestamo, auditoria);
		return respuesta;
	}

	public ArrayList<String[]> obtenerPrestamos(String fecha, int idUsuario)
	{
		ArrayList<String[]> prestamos = PrestamoDAO.obtenerPrestamos(fecha, idUsuario, auditoria);
		return prestamos;
	}

	/**
	 * Lo que el domiciliario aún debe entregar en la fecha: total de sus pedidos más sus
	 * préstamos menos sus abonos.
	 */
	public double obtenerValorPendienteDomiciliario(String fecha, int idDomiciliario)
	{
		// Each of the three totals is a separate DAO query for the same fecha and idDomiciliario.
		double totalPedidos = PedidoDAO.obtenerTotalPedidosDomiciliario(fecha, idDomiciliario, auditoria);
		double totalPrestamos = PrestamoDAO.obtenerTotalPrestamos(fecha, idDomiciliario, auditoria);
		double totalAbonos = AbonoDAO.obtenerTotalAbonos(fecha, idDomiciliario, auditoria);
		// Example: pedidos 120000, préstamos 20000 and abonos 100000 give 40000 still owed. A
		// negative result means the abonos exceed what was owed.
		return totalPedidos + totalPrestamos - totalAbonos;
	}

}
