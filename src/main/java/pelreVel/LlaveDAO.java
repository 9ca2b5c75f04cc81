/*
 * Loads every row of the llave table, ordered by idllave, as Llave objects with id, name and store
 * id, using a local connection opened and closed inside the call.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Llave;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Lee las llaves de la tienda de la base de datos local.
 */
public class LlaveDAO {

	/**
	 * Errors are only logged; the caller receives an empty or partly filled list and cannot tell a
	 * failure from an empty table.
	 */
	public static ArrayList<Llave> obtenerLlavesObjeto(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Llave> llaves = new ArrayList<Llave>();
		try {
			Statement stm = con1.createStatement();
			String consulta = "select * from llave order by idllave";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				llaves.add(new Llave(rs.getInt("idllave"), rs.getString("nombre"), rs.getInt("idtienda")));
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
		return llaves;
	}
}
