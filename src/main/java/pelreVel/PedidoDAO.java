/*
 * Runs reporting and maintenance queries over pedido and its related tables: system dates, kitchen
 * and delivery performance, delivery users, card-terminal totals and totals per type. Every method
 * opens a new local connection, binds its parameters, reads rows into objects or String arrays and
 * then closes the connection. Failures are logged and turn into an empty or zero result. Kitchen
 * and delivery performance share one private query builder; the two differ only in the minutes
 * column and an optional delivery-user filter. Only repoblarPedidosComandaElectronica changes
 * several rows, and it does so inside a transaction.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Desempeno;
import belriNo.FechaSistema;
import belriNo.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Consultas de pedidos y fechas de operación en la base de datos local.
 */
public class PedidoDAO {

	/**
	 * Retorna la fecha de apertura y la del último cierre (yyyy-MM-dd); vacías si no hay fila.
	 */
	public static FechaSistema obtenerFechasSistema(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Empty strings are the result both when fecha_sistema has no row and when the query
		// fails.
		FechaSistema fechas = new FechaSistema("", "");
		try {
			Statement stm = con1.createStatement();
			String consulta = "select fecha_apertura, fecha_ultimo_cierre from fecha_sistema";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			// Only the first row is read; any further rows in fecha_sistema are ignored.
			if (rs.next()) {
				fechas = new FechaSistema(rs.getString("fecha_apertura"), rs.getString("fecha_ultimo_cierre"));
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
		return fechas;
	}

	/**
	 * Cantidad de pedidos, incorrectos y tiempos menor, mayor y promedio de la columna de minutos
	 * dada (tiempo_cocina o tiempo_entrega) entre las dos fechas; idDomiciliario 0 son todos.
	 */
	private static Desempeno obtenerDesempeno(String fechaInicial, String fechaFinal, int idDomiciliario, String columna, String bd, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// The date range is stored on the result before querying, so it is present even if the
		// query fails or finds nothing.
		Desempeno desempeno = new Desempeno();
		desempeno.setFechaInferior(fechaInicial);
		desempeno.setFechaPosterior(fechaFinal);
		try {
			// Column and table names cannot be bound as parameters, so columna and the
			// prefijoTabla(bd) result go straight into the SQL text. columna must therefore be a
			// real column of pedido; the two callers pass tiempo_cocina or tiempo_entrega. The
			// iddomiciliario clause is appended only for a non-zero id. With between, both dates
			// are inclusive.
			String consulta = "select count(*) as cantidad, sum(case when incorrecto = 'S' then 1 else 0 end) as incorrectos, min("
					+ columna + ") as menor, max(" + columna + ") as mayor, avg(" + columna + ") as promedio from "
					+ ConexionBaseDatos.prefijoTabla(bd) + "pedido where fecha between ? and ?" + (idDomiciliario != 0 ? " and iddomiciliario = ?" : "");
			if (auditoria) {
				logger.info(consulta + " " + fechaInicial + " " + fechaFinal + " " + idDomiciliario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fechaInicial);
			stm.setString(2, fechaFinal);
			// Parameter 3 exists only when the clause was appended, and this check must match the
			// one that built the SQL; binding it otherwise would fail with an index error.
			if (idDomiciliario != 0) {
				stm.setInt(3, idDomiciliario);
			}
			ResultSet rs = stm.executeQuery();
			// An aggregate query without group by always returns one row, so this branch runs even
			// for an empty range. In that case count is 0 and sum, min, max and avg are SQL NULL,
			// which getInt and getDouble read as 0. Example: three orders of 20, 35 and 30
			// minutes, one marked 'S', give cantidad 3, incorrectos 1, menor 20, mayor 35 and
			// promedio 28.33.
			if (rs.next()) {
				desempeno.setCantidadPedidos(rs.getInt("cantidad"));
				desempeno.setCantidadPedidosIncorrectos(rs.getInt("incorrectos"));
				desempeno.setTiempoMenorPedido(rs.getDouble("menor"));
				desempeno.setTiempoMayorPedido(rs.getDouble("mayor"));
				// The average goes into the entrega field whichever column was aggregated,
				// including tiempo_cocina.
				desempeno.setTiempoPromedioEntrega(rs.getDouble("promedio"));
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
		return desempeno;
	}

	/**
	 * Desempeño de cocina (tiempo_cocina) de los pedidos entre las dos fechas.
	 */
	public static Desempeno obtenerDesemCocina(String fechaInicial, String fechaFinal, String bd, boolean auditoria)
	{
		// An id of zero means no delivery-user filter, so every order in the range counts.
		return obtenerDesempeno(fechaInicial, fechaFinal, 0, "tiempo_cocina", bd, auditoria);
	}

	/**
	 * Desempeño (tiempo_entrega) de los pedidos del domiciliario entre las dos fechas.
	 */
	public static Desempeno obtenerDesemDom(String fechaInicial, String fechaFinal, int idDomiciliario, String bd, boolean auditoria)
	{
		// An idDomiciliario of 0 here also drops the filter and measures the delivery time of
		// every order.
		return obtenerDesempeno(fechaInicial, fechaFinal, idDomiciliario, "tiempo_entrega", bd, auditoria);
	}

	/**
	 * Usuarios que entregaron pedidos entre las dos fechas, por nombre.
	 */
	public static ArrayList<Usuario> obtenerDomiciliariosFecha(String fechaInicial, String fechaFinal, String bd, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Usuario> domiciliarios = new ArrayList<Usuario>();
		try {
			// Users are chosen through a subquery on iddomiciliario, so each appears once however
			// many orders they delivered. Both tables get the same prefijoTabla(bd) prefix.
			String consulta = "select u.idusuario, u.identificacion, u.nombre_largo, u.idtipoempleado, u.tipoempleado, u.administrador from "
					+ ConexionBaseDatos.prefijoTabla(bd) + "usuario u where u.idusuario in (select iddomiciliario from " + ConexionBaseDatos.prefijoTabla(bd) + "pedido"
					+ " where fecha between ? and ?) order by u.nombre_largo";
			if (auditoria) {
				logger.info(consulta + " " + fechaInicial + " " + fechaFinal);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fechaInicial);
			stm.setString(2, fechaFinal);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				// The password is left empty because it is not selected. administrador is true
				// only for the exact value "S".
				domiciliarios.add(new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), "", rs.getString("nombre_largo"),
						rs.getInt("idtipoempleado"), rs.getString("tipoempleado"), rs.getString("administrador").equals("S")));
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
		return domiciliarios;
	}

	/**
	 * Vuelve a poner en la cola de comandas electrónicas los pedidos de la fecha, reemplazando lo que
	 * la cola tenía para esa fecha. Se hace en una transacción: si algo falla la cola queda como estaba.
	 */
	public static boolean repoblarPedidosComandaElectronica(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// Turning auto-commit off makes the delete and the insert one unit: nothing is visible
			// until commit, and the catch rolls both back.
			con1.setAutoCommit(false);
			String borrado = "delete from comanda_electronica where fecha = ?";
			String insercion = "insert into comanda_electronica (idpedido, fecha, tipo, estado, direccion) "
					+ "select idpedido, fecha, tipo, estado, direccion from pedido where fecha = ? order by idpedido";
			if (auditoria) {
				logger.info(borrado + " " + fecha);
				logger.info(insercion + " " + fecha);
			}
			// The delete must run before the insert so that running again for the same date
			// replaces the queue rows instead of duplicating them.
			PreparedStatement stm = con1.prepareStatement(borrado);
			stm.setString(1, fecha);
			stm.executeUpdate();
			stm.close();
			stm = con1.prepareStatement(insercion);
			stm.setString(1, fecha);
			stm.executeUpdate();
			stm.close();
			// respuesta becomes true only after commit succeeds; an exception at any earlier step
			// leaves it false.
			con1.commit();
			con1.close();
			respuesta = true;
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				// Rolling back before closing discards an uncommitted delete. A failure here is
				// swallowed, and the method still returns false.
				con1.rollback();
				con1.close();
			} catch (Exception e1) {
			}
		}
		return respuesta;
	}

	/**
	 * Retorna los pedidos de la fecha pagados con el datáfono de ese nombre, cada uno como String[6]:
	 * id, tipo, estado, dirección, nombre del usuario que lo tomó y valor (sin separadores).
	 */
	public static ArrayList obtenerPedidosDatafono(String fecha, String nombreDatafono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> pedidos = new ArrayList<String[]>();
		try {
			// The inner join on datafono keeps only orders whose terminal has the given name. The
			// left join on usuario keeps orders whose user row is missing, with a null name in
			// position 4.
			String consulta = "select p.idpedido, p.tipo, p.estado, p.direccion, u.nombre_largo, p.valor from pedido p "
					+ "join datafono d on d.iddatafono = p.iddatafono left join usuario u on u.idusuario = p.idusuario "
					+ "where p.fecha = ? and d.nombre = ? order by p.idpedido";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + nombreDatafono);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setString(2, nombreDatafono);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[6];
				fila[0] = rs.getString("idpedido");
				fila[1] = rs.getString("tipo");
				fila[2] = rs.getString("estado");
				fila[3] = rs.getString("direccion");
				fila[4] = rs.getString("nombre_largo");
				// The value is rounded to the nearest whole number before formatting, so 15499.6
				// becomes "15500".
				fila[5] = String.valueOf(Math.round(rs.getDouble("valor")));
				pedidos.add(fila);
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
		return pedidos;
	}

	/**
	 * Pasa el pedido al datáfono indicado; retorna si se actualizó.
	 */
	public static boolean cambiarDatafonoPedido(int idPedido, int idDatafono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// Returns false when no order has that id; otherwise the given terminal id is written
			// as is.
			String actualizacion = "update pedido set iddatafono = ? where idpedido = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + idDatafono + " " + idPedido);
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setInt(1, idDatafono);
			stm.setInt(2, idPedido);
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
	 * Domiciliarios que tienen pedidos en la fecha, por nombre.
	 */
	public static ArrayList<Usuario> obtenerDomiciliariosConPedidos(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Usuario> domiciliarios = new ArrayList<Usuario>();
		try {
			// Same selection as obtenerDomiciliariosFecha, but for one date and without a table
			// prefix. u.* must include the six columns read below.
			String consulta = "select u.* from usuario u where u.idusuario in (select p.iddomiciliario from pedido p where p.fecha = ?) order by u.nombre_largo";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				// The in subquery makes each user appear once, and the password is not carried
				// over.
				domiciliarios.add(new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), "",
						rs.getString("nombre_largo"), rs.getInt("idtipoempleado"), rs.getString("tipoempleado"),
						rs.getString("administrador").equals("S")));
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
		return domiciliarios;
	}

	/**
	 * Valor total de los pedidos del domiciliario en la fecha; 0 si no tiene.
	 */
	public static double obtenerTotalPedidosDomiciliario(String fecha, int idDomiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double total = 0;
		try {
			// coalesce turns the NULL sum of no matching orders into 0, so the single result row
			// always holds a number.
			String consulta = "select coalesce(sum(valor), 0) from pedido where fecha = ? and iddomiciliario = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idDomiciliario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idDomiciliario);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				total = rs.getDouble(1);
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
		return total;
	}

	/**
	 * Pedidos entregados (con tiempo real de entrega) por el domiciliario en la fecha, cada uno
	 * String[3]: pedido, tiempo real y tiempo prometido en minutos enteros.
	 */
	public static ArrayList<String[]> obtenerDesempenoDomiciliario(String fecha, int idDomiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> pedidos = new ArrayList<String[]>();
		try {
			// tiempo_entrega > 0 keeps only orders with a recorded delivery time. Rows where it is
			// 0, negative or NULL are left out.
			String consulta = "select idpedido, tiempo_entrega, tiempo_prometido from pedido where fecha = ? and iddomiciliario = ? and tiempo_entrega > 0 order by idpedido";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idDomiciliario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idDomiciliario);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[3];
				fila[0] = Integer.toString(rs.getInt("idpedido"));
				fila[1] = Integer.toString(rs.getInt("tiempo_entrega"));
				fila[2] = Integer.toString(rs.getInt("tiempo_prometido"));
				pedidos.add(fila);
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
		return pedidos;
	}

	/**
	 * Retorna por cada datáfono un String[3]: nombre, cantidad de pedidos pagados con él en la fecha
	 * (yyyy-MM-dd) y el total de esos pedidos; los datáfonos sin pedidos salen con 0.
	 */
	public static ArrayList<String[]> obtenerTransaccionesDatafono(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> transacciones = new ArrayList<String[]>();
		try {
			// Starting from datafono with a left join keeps every terminal. The date test sits in
			// the on clause, because putting it in where would drop terminals with no orders that
			// day. count(p.idpedido) counts only matched orders, so an unmatched terminal gives 0
			// rather than 1 and a coalesced total of 0.
			String consulta = "select d.nombre, count(p.idpedido), coalesce(sum(p.valor), 0) from datafono d "
					+ "left join pedido p on p.iddatafono = d.iddatafono and p.fecha = ? group by d.iddatafono, d.nombre order by d.iddatafono";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				// The total goes through String.valueOf(double), so 0 prints as "0.0" and 125000
				// as "125000.0".
				transacciones.add(new String[] { rs.getString(1), String.valueOf(rs.getInt(2)), String.valueOf(rs.getDouble(3)) });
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
		return transacciones;
	}

	/**
	 * Retorna por cada tipo de pedido de la fecha un String[2]: tipo y valor total de sus pedidos.
	 */
	public static ArrayList<String[]> obtenerTotalesPedidosPorTipo(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> totales = new ArrayList<String[]>();
		try {
			// Only types with at least one order on that date appear. With no coalesce, a type
			// whose values are all NULL gets a NULL sum, which reads as 0.0.
			String consulta = "select tipo, sum(valor) from pedido where fecha = ? group by tipo order by tipo";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				totales.add(new String[] { rs.getString(1), String.valueOf(rs.getDouble(2)) });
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
		return totales;
	}

	/**
	 * Valor total de los pedidos entre las dos fechas (yyyy-MM-dd, ambas incluidas); 0 si no hay.
	 */
	public static double obtenerTotalPedidosEntreFechas(String fechaInicial, String fechaFinal, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double total = 0;
		try {
			// between includes both ends, so passing the same date twice gives the total for that
			// single day.
			String consulta = "select coalesce(sum(valor), 0) from pedido where fecha between ? and ?";
			if (auditoria) {
				logger.info(consulta + " " + fechaInicial + " " + fechaFinal);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fechaInicial);
			stm.setString(2, fechaFinal);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				total = rs.getDouble(1);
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
		return total;
	}
}
