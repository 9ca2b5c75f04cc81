package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.FechaSistema;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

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
}
