/*
 * Reads inventory items, warehouse pre-retiros with their items, retiros and ingresos for grids;
 * changes a pre-retiro's state; saves a retiro with its items; and checks and values the inventory
 * varianza. Most grid readers are one SQL call into consultarFilas, which binds values in order
 * and returns each row as a String array, so callers index columns by position. The other methods
 * open a local connection, run one statement, close it, and fall back to a default after logging
 * any exception. Only the retiro insert groups several statements in one transaction.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.ModificadorInventario;
import belriNo.RetiroInventarioTmp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Items de inventario, pre-retiros (despachos) de la bodega, retiros, ingresos y varianza de
 * inventario en la base de datos local.
 */
public class InventarioDAO {

	/**
	 * Retorna los pre-retiros de la fecha del sistema dada, cada uno String[7]: id despacho, fecha
	 * real, fecha sistema, estado, observación, id tienda y nombre de la tienda.
	 */
	public static ArrayList<Object> obtenerPreRetirosGrid(String fecha, boolean auditoria)
	{
		// The left join keeps pre-retiros whose store is missing from tienda, showing an empty
		// name instead of dropping the row.
		return consultarFilas("select r.iddespacho, r.fecha_real, r.fecha_sistema, r.estado, r.observacion, r.idtienda, coalesce(t.nombre, '') "
				+ "from retiro_inventario_tmp r left join tienda t on t.idtienda = r.idtienda where r.fecha_sistema = ? order by r.iddespacho", 7, auditoria, fecha);
	}

	/**
	 * Retorna la tienda destino y la observación del pre-retiro; si no existe, uno con tienda 0 y
	 * textos vacíos.
	 */
	public static RetiroInventarioTmp obtenerRetiroInventarioTmp(int idDespacho, String bdBodega, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		RetiroInventarioTmp retiro = new RetiroInventarioTmp(0, "", "");
		try {
			// Only retiro_inventario_tmp gets the bdBodega prefix; tienda has none, so store names
			// come from the connection's default base.
			String consulta = "select r.idtienda, coalesce(t.nombre, '') as tienda, r.observacion from " + ConexionBaseDatos.prefijoTabla(bdBodega) + "retiro_inventario_tmp"
					+ " r left join tienda t on t.idtienda = r.idtienda where r.iddespacho = ?";
			if (auditoria) {
				logger.info(consulta + " " + idDespacho);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idDespacho);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				retiro = new RetiroInventarioTmp(rs.getInt("idtienda"), rs.getString("tienda"), rs.getString("observacion"));
			}
			rs.close();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return retiro;
	}

	/**
	 * Retorna los items del pre-retiro, cada uno String[6]: id, nombre, unidad, precio, cantidad
	 * pre-retirada y cantidad real, que empieza igual a la pre-retirada.
	 */
	public static ArrayList<Object> obtenerInventarioPreRetiro(int idDespacho, boolean auditoria)
	{
		// Inner join: detail rows whose item is missing from item_inventario are left out.
		return consultarFilas("select i.iditem, i.nombre, i.unidad, i.precio, d.cantidad, d.cantidad from retiro_inventario_tmp_detalle d "
				+ "join item_inventario i on i.iditem = d.iditem where d.iddespacho = ? order by i.nombre", 6, auditoria, idDespacho);
	}

	/**
	 * Cambia el estado del pre-retiro (PROCESADO, DESCARTADO); retorna si lo encontró.
	 */
	public static boolean cambiarEstadoRetiroInventarioTmp(int idDespacho, String estado, String bdBodega, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String actualizacion = "update " + ConexionBaseDatos.prefijoTabla(bdBodega) + "retiro_inventario_tmp set estado = ? where iddespacho = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + estado + " " + idDespacho);
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setString(1, estado);
			stm.setInt(2, idDespacho);
			// The result is true when the row count is above zero; any exception also leaves it
			// false.
			respuesta = stm.executeUpdate() > 0;
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return respuesta;
	}

	/**
	 * Guarda un retiro de inventario con sus items en una sola transacción; retorna su id, o 0 si
	 * falló (la causa queda en log[0]).
	 */
	public static int insertarRetirosInventarios(ArrayList<ModificadorInventario> items, String fecha, String observacion, String tienda,
			int idTienda, String[] log, String usuario, String afectaCostos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		int idRetiro = 0;
		try {
			// Auto-commit is turned off so the header and all detail rows become visible together
			// at commit, or none of them after rollback.
			con1.setAutoCommit(false);
			String insercion = "insert into retiro_inventario (fecha_sistema, observacion, destino, idtienda, usuario, afecta_costos) values (?, ?, ?, ?, ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + fecha + " " + idTienda);
			}
			PreparedStatement stm = con1.prepareStatement(insercion, Statement.RETURN_GENERATED_KEYS);
			stm.setString(1, fecha);
			stm.setString(2, observacion);
			stm.setString(3, tienda);
			stm.setInt(4, idTienda);
			stm.setString(5, usuario);
			stm.setString(6, afectaCostos);
			stm.executeUpdate();
			ResultSet rs = stm.getGeneratedKeys();
			// The generated key is read without checking next(); if none is returned, getInt
			// throws and the whole retiro is rolled back.
			rs.next();
			int idNuevo = rs.getInt(1);
			rs.close();
			stm.close();
			// One prepared statement is reused for every item, rebinding all four parameters on
			// each pass; an empty item list saves only the header.
			PreparedStatement stmDet = con1.prepareStatement("insert into retiro_inventario_detalle (idretiro, iditem, cantidad, precio) values (?, ?, ?, ?)");
			for (ModificadorInventario item : items) {
				stmDet.setInt(1, idNuevo);
				stmDet.setInt(2, item.getIdItem());
				stmDet.setDouble(3, item.getCantidad());
				stmDet.setDouble(4, item.getPrecio());
				stmDet.executeUpdate();
			}
			stmDet.close();
			con1.commit();
			// idRetiro is assigned only after commit succeeds, so any earlier failure leaves the
			// return value at 0.
			idRetiro = idNuevo;
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			// Appends the exception text to log[0], so the caller must pass an array with at least
			// one element.
			log[0] = log[0] + e.toString();
			try {
				con1.rollback();
				con1.close();
			} catch (Exception e1) {
			}
		}
		return idRetiro;
	}

	/**
	 * Retorna los items de inventario, cada uno String[4]: id, nombre, unidad y precio.
	 */
	public static ArrayList<Object> obtenerItemInventarioIngresar(boolean auditoria)
	{
		return consultarFilas("select iditem, nombre, unidad, precio from item_inventario order by nombre", 4, auditoria);
	}

	/**
	 * Retorna los retiros entre las fechas del sistema dadas, de la tienda (0 = todas), cada uno
	 * String[8]: id, fecha real, fecha sistema, observación, destino, id tienda, usuario y afecta
	 * costos.
	 */
	public static ArrayList<Object> obtenerRetirosGrid(String fechaDesde, String fechaHasta, int idTienda, boolean auditoria)
	{
		// (? = 0 or idtienda = ?) takes idTienda twice. With 0 the first test is true and every
		// store is listed; with 5, only rows of store 5 pass.
		return consultarFilas("select idretiro, fecha_real, fecha_sistema, observacion, destino, idtienda, usuario, afecta_costos from retiro_inventario "
				+ "where fecha_sistema between ? and ? and (? = 0 or idtienda = ?) order by idretiro", 8, auditoria, fechaDesde, fechaHasta, idTienda, idTienda);
	}

	/**
	 * Retorna los ingresos entre las fechas del sistema dadas, cada uno String[5]: id, fecha real,
	 * fecha sistema, observación y usuario.
	 */
	public static ArrayList<Object> obtenerIngresosGrid(String fechaDesde, String fechaHasta, boolean auditoria)
	{
		return consultarFilas("select idingreso, fecha_real, fecha_sistema, observacion, usuario from ingreso_inventario "
				+ "where fecha_sistema between ? and ? order by idingreso", 5, auditoria, fechaDesde, fechaHasta);
	}

	/**
	 * Retorna los items del retiro, cada uno String[5]: id, nombre, unidad, cantidad y precio.
	 */
	public static ArrayList<Object> obtenerItemsRetiro(int idRetiro, boolean auditoria)
	{
		// Left join with coalesce keeps detail rows whose item no longer exists in
		// item_inventario, showing an empty name and unit.
		return consultarFilas("select d.iditem, coalesce(i.nombre, ''), coalesce(i.unidad, ''), d.cantidad, d.precio from retiro_inventario_detalle d "
				+ "left join item_inventario i on i.iditem = d.iditem where d.idretiro = ? order by i.nombre", 5, auditoria, idRetiro);
	}

	/**
	 * Retorna los items del ingreso, cada uno String[5]: id, nombre, unidad, cantidad y precio.
	 */
	public static ArrayList<Object> obtenerItemsIngreso(int idIngreso, boolean auditoria)
	{
		// Same shape as obtenerItemsRetiro but reads ingreso_inventario_detalle, so both item
		// grids share one column layout.
		return consultarFilas("select d.iditem, coalesce(i.nombre, ''), coalesce(i.unidad, ''), d.cantidad, d.precio from ingreso_inventario_detalle d "
				+ "left join item_inventario i on i.iditem = d.iditem where d.idingreso = ? order by i.nombre", 5, auditoria, idIngreso);
	}

	/**
	 * Ejecuta la consulta con sus parámetros y retorna cada fila como String[columnas].
	 */
	private static ArrayList<Object> consultarFilas(String consulta, int columnas, boolean auditoria, Object... valores)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Object> filas = new ArrayList<Object>();
		try {
			// Only the SQL text is logged, not the bound values.
			if (auditoria) {
				logger.info(consulta);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			// Values bind in order to the ? marks through setObject, so the varargs must match the
			// placeholders one for one; obtenerRetirosGrid passes idTienda twice for that reason.
			for (int i = 0; i < valores.length; i++) {
				stm.setObject(i + 1, valores[i]);
			}
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[columnas];
				for (int i = 0; i < columnas; i++) {
					// Every column is read with getString, so numbers arrive as text and SQL NULLs
					// as null entries. If columnas exceeds the select's column count, getString
					// throws and the rows read so far are returned.
					fila[i] = rs.getString(i + 1);
				}
				filas.add(fila);
			}
			rs.close();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return filas;
	}


	/**
	 * Indica si ya se ingresó la varianza de inventario de la fecha (yyyy-MM-dd).
	 */
	public static boolean seIngresoVarianza(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String consulta = "select count(*) from varianza where fecha = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// Any number of varianza rows for the date counts as entered; a failed query also
				// yields false.
				respuesta = rs.getInt(1) > 0;
			}
			rs.close();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return respuesta;
	}

	/**
	 * Valor de la comida consumida entre fechaDesde y fecha (ambas incluidas): suma de la cantidad
	 * de cada ítem en la varianza por su precio; 0 si no hay.
	 */
	public static double obtenerValorConsumoComida(String fecha, String fechaDesde, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double valor = 0;
		try {
			// The inner join drops varianza rows whose item is missing, and each quantity is
			// priced at the item's current precio. For example, 2 units at 1500 and 0.5 at 4000
			// give 5000. coalesce returns 0 when no rows fall in the range.
			String consulta = "select coalesce(sum(v.cantidad * i.precio), 0) from varianza v "
					+ "join item_inventario i on i.iditem = v.iditem where v.fecha between ? and ?";
			if (auditoria) {
				logger.info(consulta + " " + fechaDesde + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			// fechaDesde binds as the lower bound and fecha as the upper, the reverse of the
			// parameter order; if fechaDesde is later than fecha, the range is empty and 0 is
			// returned.
			stm.setString(1, fechaDesde);
			stm.setString(2, fecha);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				valor = rs.getDouble(1);
			}
			rs.close();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return valor;
	}
}
