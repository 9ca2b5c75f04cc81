/*
 * Reads every row of tipo_datafono, ordered by idtipodatafono, into DatafonoTipo objects over a
 * fresh local connection that is closed before returning. On any failure the error is logged, the
 * connection is closed and the list built so far is returned.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.DatafonoTipo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Lee los tipos de datáfono de la base de datos local.
 */
public class DatafonoTipoDAO {

	/**
	 * Returns an empty list when the table is empty or when the query fails before the first row;
	 * auditoria only logs the SQL text.
	 */
	public static ArrayList<DatafonoTipo> obtenerTiposDatafono(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<DatafonoTipo> tipos = new ArrayList<DatafonoTipo>();
		try {
			Statement stm = con1.createStatement();
			String consulta = "select * from tipo_datafono order by idtipodatafono";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				tipos.add(new DatafonoTipo(rs.getInt("idtipodatafono"), rs.getString("nombre"), rs.getInt("transacciones"), rs.getDouble("costo")));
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
		return tipos;
	}
}
