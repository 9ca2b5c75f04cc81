/*
 * Connects the inventory screens to InventarioDAO and adds only the audit flag to each call.
 * Pre-retiros, keyed by idDespacho, are read first and then closed by setting their state to
 * PROCESADO or DESCARTADO, both through the same DAO state change. bdBodega names the database
 * that holds them. The ...Bodega variants call exactly the same DAO methods as their point-of-sale
 * counterparts, so both sides read the same data. Withdrawal and entry grids are filtered by a
 * date range, and their items are then fetched by retiro or ingreso id.
 */
package miviTec;

import pelreVel.InventarioDAO;

import belriNo.ModificadorInventario;
import belriNo.RetiroInventarioTmp;

import java.util.ArrayList;

/**
 * Controlador del inventario.
 */
public class InventarioCtrl
{

	/**
	 * Handed unchanged to every InventarioDAO call.
	 */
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
		// Both dates go to the DAO in the order fecha, fechaDesde, which is the reverse of the
		// parameter names' usual from/to order.
		double valor = InventarioDAO.obtenerValorConsumoComida(fecha, fechaDesde, auditoria);
		return valor;
	}

	public ArrayList<Object> obtenerPreRetirosGrid(String fecha)
	{
		ArrayList<Object> preRetiros = InventarioDAO.obtenerPreRetirosGrid(fecha, auditoria);
		return preRetiros;
	}

	/**
	 * bdBodega: base de datos con los pre-retiros de la bodega; vacío, la base local.
	 */
	public RetiroInventarioTmp obtenerRetiroInventarioTmp(int idDespacho, String bdBodega)
	{
		RetiroInventarioTmp retiro = InventarioDAO.obtenerRetiroInventarioTmp(idDespacho, bdBodega, auditoria);
		return retiro;
	}

	public ArrayList<Object> obtenerInventarioPreRetiro(int idDespacho)
	{
		ArrayList<Object> items = InventarioDAO.obtenerInventarioPreRetiro(idDespacho, auditoria);
		return items;
	}

	/**
	 * Lado de la bodega: lee las mismas tablas de pre-retiros que el POS.
	 */
	public ArrayList<Object> obtenerInventarioPreRetiroBodega(int idDespacho)
	{
		// Makes the same DAO call as obtenerInventarioPreRetiro. Changing one of the two without
		// the other would make the warehouse and point-of-sale views differ.
		ArrayList<Object> items = InventarioDAO.obtenerInventarioPreRetiro(idDespacho, auditoria);
		return items;
	}

	public boolean procesarRetiroInventarioTmp(int idDespacho, String bdBodega)
	{
		// Processing and discarding differ only in the state text passed to
		// cambiarEstadoRetiroInventarioTmp. A new closing state means adding a method like these
		// two with its own text.
		boolean respuesta = InventarioDAO.cambiarEstadoRetiroInventarioTmp(idDespacho, "PROCESADO", bdBodega, auditoria);
		return respuesta;
	}

	public boolean descartarRetiroInventarioTmp(int idDespacho, String bdBodega)
	{
		boolean respuesta = InventarioDAO.cambiarEstadoRetiroInventarioTmp(idDespacho, "DESCARTADO", bdBodega, auditoria);
		return respuesta;
	}

	/**
	 * Guarda el retiro con sus items; retorna su id, o 0 si no se pudo (la causa queda en log[0]).
	 */
	public int insertarRetirosInventarios(ArrayList<ModificadorInventario> items, String fecha, String observacion, String tienda, int idTienda,
			String[] log, String usuario, String afectaCostos)
	{
		// The log array is passed by reference, so any message the DAO writes into it is visible
		// to the caller after this returns. The caller therefore has to supply an array, not null.
		int idRetiro = InventarioDAO.insertarRetirosInventarios(items, fecha, observacion, tienda, idTienda, log, usuario, afectaCostos, auditoria);
		return idRetiro;
	}

	public ArrayList<Object> obtenerItemInventarioIngresar()
	{
		ArrayList<Object> items = InventarioDAO.obtenerItemInventarioIngresar(auditoria);
		return items;
	}

	/**
	 * Lado de la bodega: lee la misma tabla de items que el POS.
	 */
	public ArrayList<Object> obtenerItemInventarioIngresarBodega()
	{
		// Same DAO call as obtenerItemInventarioIngresar; keep the two in step.
		ArrayList<Object> items = InventarioDAO.obtenerItemInventarioIngresar(auditoria);
		return items;
	}

	/**
	 * idTienda 0 trae los retiros de todas las tiendas.
	 */
	public ArrayList<Object> obtenerRetirosGrid(String fechaDesde, String fechaHasta, int idTienda)
	{
		// idTienda is forwarded as given; the DAO decides how the value 0 is treated.
		ArrayList<Object> retiros = InventarioDAO.obtenerRetirosGrid(fechaDesde, fechaHasta, idTienda, auditoria);
		return retiros;
	}

	public ArrayList<Object> obtenerIngresosGrid(String fechaDesde, String fechaHasta)
	{
		ArrayList<Object> ingresos = InventarioDAO.obtenerIngresosGrid(fechaDesde, fechaHasta, auditoria);
		return ingresos;
	}

	public ArrayList<Object> obtenerItemsRetiro(int idRetiro)
	{
		ArrayList<Object> items = InventarioDAO.obtenerItemsRetiro(idRetiro, auditoria);
		return items;
	}

	public ArrayList<Object> obtenerItemsIngreso(int idIngreso)
	{
		ArrayList<Object> items = InventarioDAO.obtenerItemsIngreso(idIngreso, auditoria);
		return items;
	}

}
