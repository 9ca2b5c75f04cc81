package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.FechaSistema;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Consultas de pedidos y fechas de operación en la base de datos local.
 */
public class PedidoDAO {

	/**
	 * Retorna la fecha de apertura y la del último cierre (yyyy-MM-dd); vacías si no hay fila.
	 */
	public static FechaSistema obtenerFechasSistema(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		FechaSistema fechas = new FechaSistema("", "");
		try {
			Statement stm = con1.createStatement();
			String consulta = "select fecha_apertura, fecha_ultimo_cierre from fecha_sistema";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			if (rs.next()) {
				fechas = new FechaSistema(rs.getString("fecha_apertura"), rs.getString("fecha_ultimo_cierre"));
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
		return fechas;
	}

	/**
	 * Retorna por cada datáfono un String[3]: nombre, cantidad de pedidos pagados con él en la fecha
	 * (yyyy-MM-dd) y el total de esos pedidos; los datáfonos sin pedidos salen con 0.
	 */
	public static ArrayList<String[]> obtenerTransaccionesDatafono(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> transacciones = new ArrayList<String[]>();
		try {
			String consulta = "select d.nombre, count(p.idpedido), coalesce(sum(p.valor), 0) from datafono d "
					+ "left join pedido p on p.iddatafono = d.iddatafono and p.fecha = ? group by d.iddatafono, d.nombre order by d.iddatafono";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				transacciones.add(new String[] { rs.getString(1), String.valueOf(rs.getInt(2)), String.valueOf(rs.getDouble(3)) });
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
		return transacciones;
	}
}
