/*
 * Reads the tienda table in id order. obtenerTiendas runs the query on a fresh local connection,
 * and obtenerTienda takes the first element of that list, so both share one query and one failure
 * behaviour.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Tienda;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Lee las tiendas de la base de datos local.
 */
public class TiendaDAO {

	/**
	 * Retorna la tienda del POS, la primera de la tabla tienda; sin filas, una Tienda vacía.
	 */
	public static Tienda obtenerTienda(boolean auditoria)
	{
		ArrayList<Tienda> tiendas = obtenerTiendas(auditoria);
		// A failed query also yields an empty list, so both an empty table and an error give a new
		// Tienda.
		if (tiendas.isEmpty()) {
			return new Tienda();
		}
		return tiendas.get(0);
	}

	/**
	 * Returns every store ordered by idtienda, each with its id, name and url_inventario. The list
	 * is empty on error.
	 */
	public static ArrayList<Tienda> obtenerTiendas(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Tienda> tiendas = new ArrayList<Tienda>();
		try {
			Statement stm = con1.createStatement();
			// The order by makes the first element the one with the lowest id, which obtenerTienda
			// relies on.
			String consulta = "select idtienda, nombre, url_inventario from tienda order by idtienda";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				Tienda tienda = new Tienda();
				tienda.setIdTienda(rs.getInt("idtienda"));
				tienda.setNombretienda(rs.getString("nombre"));
				tienda.setUrlInventario(rs.getString("url_inventario"));
				tiendas.add(tienda);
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
		return tiendas;
	}
}
