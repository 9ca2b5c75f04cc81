/*
 * Looks up the mail addresses stored for a parameter name in correo_parametro, opening and closing
 * a local connection per call.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Consultas generales de la base de datos local.
 */
public class GeneralDAO {

	/**
	 * Retorna las direcciones de correo configuradas para el parámetro.
	 */
	public static ArrayList obtenerCorreosParametro(String parametro, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String> correos = new ArrayList<String>();
		try {
			String consulta = "select correo from correo_parametro where parametro = ?";
			if (auditoria) {
				logger.info(consulta + " " + parametro);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, parametro);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				correos.add(rs.getString("correo"));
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
		return correos;
	}
}
