/*
 * Reads employee rows and their option permissions from the local database, opening a new
 * connection for each call. The lookup by identificación returns a full Usuario, including the
 * stored password. Access checks use idUsuario, the key shared by usuario and usuario_acceso.
 * Errors are logged and give the same result as a missing row.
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
 * Lee los usuarios (empleados) y sus accesos de la base de datos local.
 */
public class UsuarioDAO {

	/**
	 * Retorna el usuario con esa identificación; si no existe, un Usuario con id 0.
	 */
	public static Usuario obtenerEmpleadoPorIdentificacion(String identificacion, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// The placeholder keeps the searched identificacion but has id 0, so callers can detect
		// "not found" by the id.
		Usuario usuario = new Usuario(0, identificacion, "", "", 0, "", false);
		try {
			String consulta = "select * from usuario where identificacion = ?";
			if (auditoria) {
				logger.info(consulta + " " + identificacion);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setString(1, identificacion);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// Unlike the delivery-user lists in PedidoDAO, this call passes the password
				// column as the third constructor value.
				usuario = new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), rs.getString("password"),
						rs.getString("nombre_largo"), rs.getInt("idtipoempleado"), rs.getString("tipoempleado"),
						rs.getString("administrador").equals("S"));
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
	 * Retorna los códigos de las opciones a las que tiene acceso el usuario.
	 */
	public static ArrayList<String> obtenerAccesosOpcion(int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String> accesos = new ArrayList<String>();
		try {
			// With no order by, rows come back in whatever order the database returns, and
			// duplicate option rows appear twice.
			String consulta = "select opcion from usuario_acceso where idusuario = ?";
			if (auditoria) {
				logger.info(consulta + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idUsuario);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				accesos.add(rs.getString("opcion"));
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
		return accesos;
	}

	/**
	 * Retorna si el usuario está marcado como administrador (administrador = 'S').
	 */
	public static boolean validarEsAdministrador(int idUsuario, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean esAdministrador = false;
		try {
			// A missing user and a failed query both leave false, so only a row whose value is
			// exactly "S" yields true.
			String consulta = "select administrador from usuario where idusuario = ?";
			if (auditoria) {
				logger.info(consulta + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idUsuario);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				esAdministrador = rs.getString("administrador").equals("S");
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
		return esAdministrador;
	}
}
