package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.FechaSistema;
import belriNo.Usuario;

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
	 * Domiciliarios que tienen pedidos en la fecha, por nombre.
	 */
	public static ArrayList<Usuario> obtenerDomiciliariosConPedidos(String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Usuario> domiciliarios = new ArrayList<Usuario>();
		try {
			String consulta = "select u.* from usuario u where u.idusuario in (select p.iddomiciliario from pedido p where p.fecha = ?) order by u.nombre_largo";
			if (auditoria) {
				logger.info(consulta + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				domiciliarios.add(new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), "",
						rs.getString("nombre_largo"), rs.getInt("idtipoempleado"), rs.getString("tipoempleado"),
						rs.getString("administrador").equals("S")));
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
		return domiciliarios;
	}

	/**
	 * Valor total de los pedidos del domiciliario en la fecha; 0 si no tiene.
	 */
	public static double obtenerTotalPedidosDomiciliario(String fecha, int idDomiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		double total = 0;
		try {
			String consulta = "select coalesce(sum(valor), 0) from pedido where fecha = ? and iddomiciliario = ?";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idDomiciliario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idDomiciliario);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				total = rs.getDouble(1);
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
		return total;
	}

	/**
	 * Pedidos entregados (con tiempo real de entrega) por el domiciliario en la fecha, cada uno
	 * String[3]: pedido, tiempo real y tiempo prometido en minutos enteros.
	 */
	public static ArrayList<String[]> obtenerDesempenoDomiciliario(String fecha, int idDomiciliario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> pedidos = new ArrayList<String[]>();
		try {
			String consulta = "select idpedido, tiempo_entrega, tiempo_prometido from pedido where fecha = ? and iddomiciliario = ? and tiempo_entrega > 0 order by idpedido";
			if (auditoria) {
				logger.info(consulta + " " + fecha + " " + idDomiciliario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, fecha);
			stm.setInt(2, idDomiciliario);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				String[] fila = new String[3];
				fila[0] = Integer.toString(rs.getInt("idpedido"));
				fila[1] = Integer.toString(rs.getInt("tiempo_entrega"));
				fila[2] = Integer.toString(rs.getInt("tiempo_prometido"));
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
}
