/*
 * Looks up one product by id in the local producto table over a fresh connection and returns its
 * name and price. When the row is missing or the query fails, it returns a placeholder product
 * instead.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Producto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Consultas de productos en la base de datos local.
 */
public class ProductoDAO {

	/**
	 * Retorna el producto con su nombre y precio; si no existe, uno con id 0.
	 */
	public static Producto obtenerProducto(int idProducto, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Id 0, an empty name and price 0 mark "not found". Callers can test the id, since a real
		// row carries its own idproducto.
		Producto producto = new Producto(0, "", 0);
		try {
			String consulta = "select idproducto, nombre, precio from producto where idproducto = ?";
			if (auditoria) {
				logger.info(consulta + " " + idProducto);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idProducto);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				producto = new Producto(rs.getInt("idproducto"), rs.getString("nombre"), rs.getDouble("precio"));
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
		return producto;
	}
}
