/*
 * Stores the abonos of delivery staff in the local database. Each method opens its own connection,
 * runs one prepared statement on the abonos table and closes the connection before returning, so
 * calls share no state. When auditoria is true, the statement text and key values are logged
 * before the statement runs. Any exception is caught, logged through the log_file logger and
 * turned into the method's default result: 0 for an id or total, false for an update or delete,
 * and the rows read so far for a listing. Edits and deletes match by idabono, while listings and
 * totals filter by fecha_sistema plus idusuario.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Abono;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Abonos (pagos entregados) de los domiciliarios en la base de datos local.
 */
public class AbonoDAO {

	/**
	 * Inserta el abono con la fecha real actual; retorna el id nuevo, 0 si falla.
	 * @param domiciliario nombre del domiciliario, solo para el log
	 */
	public static int insertarAbono(Abono abono, String domiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Stays 0 if the insert throws or the driver returns no generated key, so callers read 0
		// as failure.
		int idAbono = 0;
		try {
			// fecha_real comes from the database clock via now(). fecha_sistema is the business
			// date supplied by the caller, and it is the value that listings and totals filter on.
			String insercion = "insert into abonos (idusuario, fecha_sistema, fecha_real, valor, descripcion) values (?, ?, now(), ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + abono.getIdUsuario() + " " + domiciliario + " " + abono.getValor());
			}
			// RETURN_GENERATED_KEYS lets the new idabono be read right after executeUpdate.
			PreparedStatement stm = con1.prepareStatement(insercion, Statement.RETURN_GENERATED_KEYS);
			stm.setInt(1, abono.getIdUsuario());
			stm.setString(2, abono.getFechaSistema());
			stm.setDouble(3, abono.getValor());
			stm.setString(4, abono.getDescripcion());
			stm.executeUpdate();
			ResultSet rs = stm.getGeneratedKeys();
			if (rs.next()) {
				idAbono = rs.getInt(1);
			}
			rs.close();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			// If closing also fails here, that second exception is dropped so the method still
			// returns its default.
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return idAbono;
	}

	/**
	 * Cambia el valor y la descripción del abono; retorna si se modificó.
	 */
	public static boolean editarAbono(Abono abono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// idusuario and fecha_sistema are not in the set list, so an abono cannot be moved to
			// another person or date through this method.
			String actualizacion = "update abonos set valor = ?, descripcion = ? where idabono = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + abono.getIdAbono() + " " + abono.getValor());
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setDouble(1, abono.getValor());
			stm.setString(2, abono.getDescripcion());
			stm.setInt(3, abono.getIdAbono());
			// True only when a row with that id existed; an unknown id gives false without any
			// error being logged.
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

	public static boolean eliminarAbono(int idAbono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String borrado = "delete from abonos where idabono = ?";
			if (auditoria) {
				logger.info(borrado + " " + idAbono);
			}
			PreparedStatement stm = con1.prepareStatement(borrado);
			stm.setInt(1, idAbono);
			// Same rule as the edit: false for an id that matches no row.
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
	 * Abonos del domiciliario en la fecha del sistema, cada uno String[6]: id, id usuario, fecha
	 * sistema, fecha real, valor (sin decimales cuando es entero) y descripción.
	 */
	public static ArrayList<String[]> obtenerAbonos(String fecha, int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> abonos = new ArrayList<String[]>();
		try {
			// The date is compared as text against fecha_sistema, so the caller must pass it in
			// the same format it was stored with.
			String consulta = "select idabono, idusuario, fecha_sistema, fecha_real, valor, descripcion from abonos where fecha_sistema = ? and idusuario = ? order by idabono";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idUsuario);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				double valor = rs.getDouble("valor");
				String[] fila = new String[6];
				fila[0] = rs.getString("idabono");
				fila[1] = rs.getString("idusuario");
				fila[2] = rs.getString("fecha_sistema");
				fila[3] = rs.getString("fecha_real");
				// A whole value loses its decimal part: 15000.0 becomes "15000", while 15000.5
				// stays "15000.5". The long cast is used only after Math.rint has confirmed the
				// value is whole.
				fila[4] = (valor == Math.rint(valor)) ? Long.toString((long) valor) : Double.toString(valor);
				fila[5] = rs.getString("descripcion");
				abonos.add(fila);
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
		return abonos;
	}

	/**
	 * Suma de los abonos del domiciliario en la fecha; 0 si no tiene.
	 */
	public static double obtenerTotalAbonos(String fecha, int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double total = 0;
		try {
			// coalesce turns the SQL NULL that sum gives over no rows into 0, so a person with no
			// abonos that day totals 0.
			String consulta = "select coalesce(sum(valor), 0) from abonos where fecha_sistema = ? and idusuario = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idUsuario);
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
