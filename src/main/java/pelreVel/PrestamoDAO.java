/*
 * Creates, edits, deletes and lists loan rows in the prestamos table for one user and system date.
 * Each method opens its own local connection and reports failure through its return value (0,
 * false, an empty list or 0) after logging, never by throwing. Each row carries two dates.
 * fecha_sistema is supplied by the caller and used for every lookup and total; fecha_real is set
 * by the database at insert time. Listing and total take the same fecha and idUsuario pair, so
 * they describe the same set of rows.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Prestamo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Préstamos (dinero que se entrega) a los domiciliarios en la base de datos local.
 */
public class PrestamoDAO {

	/**
	 * Inserta el préstamo con la fecha real actual; retorna el id nuevo, 0 si falla.
	 * @param domiciliario nombre del domiciliario, solo para el log
	 */
	public static int insertarPrestamo(Prestamo prestamo, String domiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		int idPrestamo = 0;
		try {
			// now() is evaluated by the database, so fecha_real records the server clock rather
			// than any value held in prestamo.
			String insercion = "insert into prestamos (idusuario, fecha_sistema, fecha_real, valor, descripcion) values (?, ?, now(), ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + prestamo.getIdUsuario() + " " + domiciliario + " " + prestamo.getValor());
			}
			// RETURN_GENERATED_KEYS must be requested when preparing the statement; without it,
			// getGeneratedKeys would not return the new idprestamo.
			PreparedStatement stm = con1.prepareStatement(insercion, Statement.RETURN_GENERATED_KEYS);
			stm.setInt(1, prestamo.getIdUsuario());
			stm.setString(2, prestamo.getFechaSistema());
			stm.setDouble(3, prestamo.getValor());
			stm.setString(4, prestamo.getDescripcion());
			stm.executeUpdate();
			ResultSet rs = stm.getGeneratedKeys();
			// If no key comes back the result stays 0, the same value as a failure.
			if (rs.next()) {
				idPrestamo = rs.getInt(1);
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
		return idPrestamo;
	}

	/**
	 * Cambia el valor y la descripción del préstamo; retorna si se modificó.
	 */
	public static boolean editarPrestamo(Prestamo prestamo, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// fecha_sistema and idusuario are left untouched, so an edit cannot move a loan to
			// another day or user.
			String actualizacion = "update prestamos set valor = ?, descripcion = ? where idprestamo = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + prestamo.getIdPrestamo() + " " + prestamo.getValor());
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setDouble(1, prestamo.getValor());
			stm.setString(2, prestamo.getDescripcion());
			stm.setInt(3, prestamo.getIdPrestamo());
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
	 * Deletes one loan by id. Returns true only when a row was removed, so an id that was already
	 * deleted gives false.
	 */
	public static boolean eliminarPrestamo(int idPrestamo, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String borrado = "delete from prestamos where idprestamo = ?";
			if (auditoria) {
				logger.info(borrado + " " + idPrestamo);
			}
			PreparedStatement stm = con1.prepareStatement(borrado);
			stm.setInt(1, idPrestamo);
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
	 * Préstamos del domiciliario en la fecha del sistema, cada uno String[6]: id, id usuario, fecha
	 * sistema, fecha real, valor (sin decimales cuando es entero) y descripción.
	 */
	public static ArrayList<String[]> obtenerPrestamos(String fecha, int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> prestamos = new ArrayList<String[]>();
		try {
			String consulta = "select idprestamo, idusuario, fecha_sistema, fecha_real, valor, descripcion from prestamos where fecha_sistema = ? and idusuario = ? order by idprestamo";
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
				fila[0] = rs.getString("idprestamo");
				fila[1] = rs.getString("idusuario");
				fila[2] = rs.getString("fecha_sistema");
				// fecha_real comes back as the driver's text form of the stored timestamp.
				fila[3] = rs.getString("fecha_real");
				// Math.rint returns the nearest integer, so the test is true only for values
				// without a fraction. Such values are written without a decimal part: 20000.0
				// becomes "20000", while 20000.5 stays "20000.5".
				fila[4] = (valor == Math.rint(valor)) ? Long.toString((long) valor) : Double.toString(valor);
				fila[5] = rs.getString("descripcion");
				prestamos.add(fila);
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
		return prestamos;
	}

	/**
	 * Suma de los préstamos del domiciliario en la fecha; 0 si no tiene.
	 */
	public static double obtenerTotalPrestamos(String fecha, int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double total = 0;
		try {
			// coalesce gives 0 instead of NULL when the user has no loans that day, which matches
			// the sum of the rows obtenerPrestamos lists.
			String consulta = "select coalesce(sum(valor), 0) from prestamos where fecha_sistema = ? and idusuario = ?";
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
