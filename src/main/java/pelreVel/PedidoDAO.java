package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.FechaSistema;

import java.sql.Connection;
import java.sql.PreparedStatement;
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

	/**
	 * Vuelve a poner en la cola de comandas electrónicas los pedidos de la fecha, reemplazando lo que
	 * la cola tenía para esa fecha. Se hace en una transacción: si algo falla la cola queda como estaba.
	 */
	public static boolean repoblarPedidosComandaElectronica(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			con1.setAutoCommit(false);
			String borrado = "delete from comanda_electronica where fecha = ?";
			String insercion = "insert into comanda_electronica (idpedido, fecha, tipo, estado, direccion) "
					+ "select idpedido, fecha, tipo, estado, direccion from pedido where fecha = ? order by idpedido";
			if (auditoria) {
				logger.info(borrado + " " + fecha);
				logger.info(insercion + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(borrado);
			stm.setString(1, fecha);
			stm.executeUpdate();
			stm.close();
			stm = con1.prepareStatement(insercion);
			stm.setString(1, fecha);
			stm.executeUpdate();
			stm.close();
			con1.commit();
			con1.close();
			respuesta = true;
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.rollback();
				con1.close();
			} catch (Exception e1) {
			}
		}
		return respuesta;
	}
}
