/*
 * Reads virtual payments joined to their orders for a given order date, lists those still unpaid
 * when the day has no closing yet, and records a forced closing for the day. Each method opens its
 * own local connection, runs one statement and closes it; on any exception it logs the text and
 * returns its default, an empty list or false. Once insertarCierrePagoVirtualForzar has stored a
 * closing for a date, obtenerPagosPendientesCierre returns nothing for that date.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Pagos virtuales (links de pago) de los pedidos y su cierre diario, en la base de datos local.
 */
public class PagoVirtualDAO {

	/**
	 * Retorna los pagos virtuales de los pedidos de la fecha, cada uno como String[9]: id, pedido,
	 * valor del pago, valor del pedido (sin separadores), id del link, estado, tipo de pago, fecha de
	 * pago ("" si no se ha pagado) y teléfono celular.
	 */
	public static ArrayList<Object> obtenerPagosVirtualesGrid(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Object> pagos = new ArrayList<Object>();
		try {
			// The inner join keeps only payments whose pedido exists, and the date filter applies
			// to the order's fecha, not to the payment date.
			String consulta = "select v.idpagovirtual, v.idpedido, v.valor_pago, p.valor, v.idlink, v.estado, v.tipo_pago, "
					+ "coalesce(date_format(v.fecha_pago, '%Y-%m-%d %H:%i:%s'), '') as fecha_pago, v.tel_celular "
					+ "from pago_virtual v join pedido p on p.idpedido = v.idpedido where p.fecha = ? order by v.idpagovirtual";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[9];
				fila[0] = Integer.toString(rs.getInt("idpagovirtual"));
				fila[1] = Integer.toString(rs.getInt("idpedido"));
				// Math.round drops the decimals before formatting: 12500.4 becomes "12500" and
				// 12500.5 becomes "12501".
				fila[2] = String.valueOf(Math.round(rs.getDouble("valor_pago")));
				fila[3] = String.valueOf(Math.round(rs.getDouble("valor")));
				fila[4] = rs.getString("idlink");
				fila[5] = rs.getString("estado");
				fila[6] = rs.getString("tipo_pago");
				// Already an empty string for unpaid rows because of the coalesce in the query;
				// otherwise it is text in yyyy-MM-dd HH:mm:ss form.
				fila[7] = rs.getString("fecha_pago");
				fila[8] = rs.getString("tel_celular");
				pagos.add(fila);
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
		return pagos;
	}

	/**
	 * Pagos virtuales no PAGADOS de los pedidos de la fecha, cada uno String[3]: pedido, id del link
	 * y estado. Vacío si la fecha ya tiene cierre de pagos virtuales.
	 */
	public static ArrayList<String[]> obtenerPagosPendientesCierre(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> pendientes = new ArrayList<String[]>();
		try {
			// The not exists subquery checks the closing table for the same date. If any closing
			// row exists, every payment is filtered out; otherwise all payments whose estado is
			// not exactly PAGADO are returned.
			String consulta = "select v.idpedido, v.idlink, v.estado from pago_virtual v join pedido p on p.idpedido = v.idpedido "
					+ "where p.fecha = ? and v.estado <> 'PAGADO' "
					+ "and not exists (select 1 from pago_virtual_cierre c where c.fecha = ?) order by v.idpagovirtual";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			// fecha is bound twice, once for the orders and once for the closing check.
			stm.setString(2, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				pendientes.add(new String[] { Integer.toString(rs.getInt("idpedido")), rs.getString("idlink"), rs.getString("estado") });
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
		return pendientes;
	}

	/**
	 * Registra el cierre forzado de pagos virtuales de la fecha con la cantidad de pagos que quedaron
	 * pendientes; retorna false si no se pudo (por ejemplo, si la fecha ya tiene cierre).
	 */
	public static boolean insertarCierrePagoVirtualForzar(String fecha, int pagosPendientes, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// This method always writes forzado as 'S'; the only variable values are the date and
			// the pending count.
			String insercion = "insert into pago_virtual_cierre (fecha, forzado, pagos_pendientes) values (?, 'S', ?)";
			if (auditoria) {
				logger.info(insercion + " " + fecha + " " + pagosPendientes);
			}
			PreparedStatement stm = con1.prepareStatement(insercion);
			stm.setString(1, fecha);
			stm.setInt(2, pagosPendientes);
			// True only when the insert reports a row; any exception, such as a constraint
			// violation, leaves false.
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
}
