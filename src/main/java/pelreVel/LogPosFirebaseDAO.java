/*
 * Writes one message row into log_pos_firebase per call, on a local connection that is opened and
 * closed inside the method.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Registra en la base de datos local los errores de la sincronización con Firebase.
 */
public class LogPosFirebaseDAO {

	/**
	 * Inserta un mensaje en la tabla log_pos_firebase con la fecha y hora actuales
	 * @param mensaje Descripción del error
	 * @param auditoria Si es true se registra la inserción en el log
	 */
	public static void insertarLogPosFirebase(String mensaje, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		try {
			// now() stamps the row with the database server's clock, not the application's.
			String insercion = "insert into log_pos_firebase (fecha, mensaje) values (now(), ?)";
			if (auditoria) {
				logger.info(insercion + " " + mensaje);
			}
			PreparedStatement stm = con1.prepareStatement(insercion);
			stm.setString(1, mensaje);
			stm.executeUpdate();
			stm.close();
			con1.close();
		} catch (Exception e) {
			// A failed insert is logged and swallowed, so errors here never reach the caller.
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
	}
}
