/*
 * Reads employees from the usuario table of the named general base and sums one day's
 * temporary-employee expense from a local table. Each public method opens its own local
 * connection, runs one query and closes the connection. When no row matches or any exception
 * occurs, it logs only the exception text and returns a default: an empty Usuario, an empty list
 * or 0. Both usuario queries build their objects through leerUsuario, so the column mapping lives
 * in one place.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Consultas de los empleados. La tabla usuario se lee de la base de datos general, cuyo nombre se
 * recibe (parámetro BDGENERAL); se llega a ella por la conexión local, anteponiendo el nombre de la
 * base a la tabla.
 */
public class EmpleadoDAO {

	/**
	 * Retorna el empleado de la base general; si no existe, un Usuario con id 0 y nombre vacío.
	 */
	public static Usuario obtenerEmpleadoGeneral(int idUsuario, String bdGeneral, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Placeholder kept when the id matches no row or the query throws; callers see id 0 in
		// either case.
		Usuario usuario = new Usuario(0, "", "", "", 0, "", false);
		try {
			String consulta = "select * from " + ConexionBaseDatos.prefijoTabla(bdGeneral) + "usuario where idusuario = ?";
			if (auditoria) {
				logger.info(consulta + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idUsuario);
			ResultSet rs = stm.executeQuery();
			// Only the first matching row is read, so idusuario is treated as unique.
			if (rs.next()) {
				usuario = leerUsuario(rs);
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
		return usuario;
	}

	/**
	 * Retorna los empleados de la base general ordenados por nombre largo.
	 */
	public static ArrayList<Usuario> obtenerEmpleadosGeneralArray(String bdGeneral, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Usuario> empleados = new ArrayList<Usuario>();
		try {
			String consulta = "select * from " + ConexionBaseDatos.prefijoTabla(bdGeneral) + "usuario order by nombre_largo";
			if (auditoria) {
				logger.info(consulta);
			}
			// Prepared without parameters; the only variable part of the text is the base prefix.
			PreparedStatement stm = con1.prepareStatement(consulta);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				empleados.add(leerUsuario(rs));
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
		return empleados;
	}

	/**
	 * Maps the current row to a Usuario; administrador becomes true only for the exact value "S",
	 * so "s" or "N" give false. Read errors propagate to the caller's catch.
	 */
	private static Usuario leerUsuario(ResultSet rs) throws Exception
	{
		return new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), rs.getString("password"),
				rs.getString("nombre_largo"), rs.getInt("idtipoempleado"), rs.getString("tipoempleado"),
				rs.getString("administrador").equals("S"));
	}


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
			// coalesce turns the NULL sum of no matching rows into 0, so the aggregate always
			// yields one numeric row; for example, gastos of 20000 and 15000 on the date return
			// 35000.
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
