/*
 * Reads and updates single rows of the parametros table, keyed by the variable name. Each method
 * opens its own local connection, runs one parameterized statement and closes it. On any exception
 * it logs the error and returns a default instead of throwing, so callers cannot tell a missing
 * row from a database error. The auditoria flag only controls whether the SQL text and the key are
 * written to the info log.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Parametro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Lee y modifica la tabla parametros de la base de datos local.
 */
public class ParametrosDAO {

	/**
	 * Retorna el parámetro; si no existe, uno con valor numérico 0 y texto vacío.
	 */
	public static Parametro obtenerParametro(String variable, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// This default is returned both when no row matches and when the query fails.
		Parametro parametro = new Parametro(variable, 0, "");
		try {
			String consulta = "select valornumerico, valortexto from parametros where variable = ?";
			if (auditoria) {
				logger.info(consulta + " " + variable);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, variable);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				parametro = new Parametro(variable, rs.getInt("valornumerico"), rs.getString("valortexto"));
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
		return parametro;
	}

	/**
	 * Writes both value columns of the row named by parametro.getVariable(). It returns true only
	 * when at least one row was updated, so an unknown variable gives false and no row is
	 * inserted.
	 */
	public static boolean editarParametro(Parametro parametro, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String actualizacion = "update parametros set valornumerico = ?, valortexto = ? where variable = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + parametro.getVariable());
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setInt(1, parametro.getValorNumerico());
			stm.setString(2, parametro.getValorTexto());
			stm.setString(3, parametro.getVariable());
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
