package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * PROVISIONAL de [encuestas]: esta clase la escribe el issue [llaves], con el mismo
 * obtenerEmpleadoGeneral(int, String, boolean); al unir las ramas queda la suya y se borra esta.
 */
public class EmpleadoDAO {

	/**
	 * Retorna el empleado de la base general, cuyo nombre se recibe; si no existe, un Usuario con id 0.
	 */
	public static Usuario obtenerEmpleadoGeneral(int idUsuario, String bdGeneral, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		Usuario usuario = new Usuario(0, "", "", "", 0, "", false);
		try {
			String consulta = "select * from `" + bdGeneral.replace("`", "``") + "`.usuario where idusuario = ?";
			if (auditoria) {
				logger.info(consulta + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idUsuario);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				usuario = new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), "", rs.getString("nombre_largo"),
						rs.getInt("idtipoempleado"), rs.getString("tipoempleado"), "S".equals(rs.getString("administrador")));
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
}
