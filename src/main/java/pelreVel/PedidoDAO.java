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
	 * Retorna los pedidos de la fecha pagados con el datáfono de ese nombre, cada uno como String[6]:
	 * id, tipo, estado, dirección, nombre del usuario que lo tomó y valor (sin separadores).
	 */
	public static ArrayList obtenerPedidosDatafono(String fecha, String nombreDatafono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> pedidos = new ArrayList<String[]>();
		try {
			String consulta = "select p.idpedido, p.tipo, p.estado, p.direccion, u.nombre_largo, p.valor from pedido p "
					+ "join datafono d on d.iddatafono = p.iddatafono left join usuario u on u.idusuario = p.idusuario "
					+ "where p.fecha = ? and d.nombre = ? order by p.idpedido";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + nombreDatafono);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setString(2, nombreDatafono);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[6];
				fila[0] = rs.getString("idpedido");
				fila[1] = rs.getString("tipo");
				fila[2] = rs.getString("estado");
				fila[3] = rs.getString("direccion");
				fila[4] = rs.getString("nombre_largo");
				fila[5] = String.valueOf(Math.round(rs.getDouble("valor")));
				pedidos.add(fila);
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
		return pedidos;
	}

	/**
	 * Pasa el pedido al datáfono indicado; retorna si se actualizó.
	 */
	public static boolean cambiarDatafonoPedido(int idPedido, int idDatafono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String actualizacion = "update pedido set iddatafono = ? where idpedido = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + idDatafono + " " + idPedido);
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setInt(1, idDatafono);
			stm.setInt(2, idPedido);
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
