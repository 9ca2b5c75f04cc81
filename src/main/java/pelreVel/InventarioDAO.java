package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Consultas del inventario en la base de datos local.
 */
public class InventarioDAO {

	/**
	 * Indica si ya se ingresó la varianza de inventario de la fecha (yyyy-MM-dd).
	 */
	public static boolean seIngresoVarianza(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String consulta = "select count(*) from varianza where fecha = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				respuesta = rs.getInt(1) > 0;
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
		return respuesta;
	}

	/**
	 * Valor de la comida consumida entre fechaDesde y fecha (ambas incluidas): suma de la cantidad
	 * de cada ítem en la varianza por su precio; 0 si no hay.
	 */
	public static double obtenerValorConsumoComida(String fecha, String fechaDesde, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double valor = 0;
		try {
			String consulta = "select coalesce(sum(v.cantidad * i.precio), 0) from varianza v "
					+ "join item_inventario i on i.iditem = v.iditem where v.fecha between ? and ?";
			if (auditoria) {
				logger.info(consulta + " " + fechaDesde + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fechaDesde);
			stm.setString(2, fecha);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				valor = rs.getDouble(1);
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
		return valor;
	}
}
