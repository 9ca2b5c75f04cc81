package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Consultas de los empleados en la base de datos local.
 */
public class EmpleadoDAO {

	/**
	 * Gasto del día (yyyy-MM-dd) en domiciliarios contratados por empresas temporales; 0 si no hay.
	 */
	public static double obtenerGastoEmpleadoTemporalFecha(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double gasto = 0;
		try {
			String consulta = "select coalesce(sum(valor), 0) from empleado_temporal_gasto where fecha = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				gasto = rs.getDouble(1);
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
		return gasto;
	}
}
