package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Datafono;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Administra los datáfonos de la base de datos local.
 */
public class DatafonoDAO {

	/**
	 * Retorna cada datáfono como String[8]: id, nombre, placa, terminal, franquicia, funcional (S/N),
	 * reporte de daño y nombre del tipo.
	 */
	public static ArrayList obtenerDatafonos(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> datafonos = new ArrayList<String[]>();
		try {
			Statement stm = con1.createStatement();
			String consulta = "select d.iddatafono, d.nombre, d.placa, d.terminal, d.franquicia, d.funcional, d.reporte_dano, t.nombre "
					+ "from datafono d left join tipo_datafono t on t.idtipodatafono = d.idtipodatafono order by d.iddatafono";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				String[] fila = new String[8];
				for (int i = 0; i < 8; i++) {
					fila[i] = rs.getString(i + 1);
				}
				datafonos.add(fila);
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
		return datafonos;
	}

	public static ArrayList<Datafono> obtenerDatafonoObj(boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Datafono> datafonos = new ArrayList<Datafono>();
		try {
			Statement stm = con1.createStatement();
			String consulta = "select * from datafono order by iddatafono";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				datafonos.add(new Datafono(rs.getInt("iddatafono"), rs.getString("nombre"), rs.getString("placa"), rs.getString("terminal"),
						rs.getString("franquicia"), rs.getString("funcional"), rs.getString("reporte_dano"), rs.getInt("idtipodatafono")));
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
		return datafonos;
	}

	/**
	 * Inserta el datáfono y retorna su nuevo id; 0 si no se pudo insertar.
	 */
	public static int insertarDatafono(Datafono dat, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		int idDatafono = 0;
		try {
			String insercion = "insert into datafono (nombre, placa, terminal, franquicia, funcional, reporte_dano, idtipodatafono) values (?, ?, ?, ?, ?, ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + dat.getNombre());
			}
			PreparedStatement stm = con1.prepareStatement(insercion, Statement.RETURN_GENERATED_KEYS);
			stm.setString(1, dat.getNombre());
			stm.setString(2, dat.getPlaca());
			stm.setString(3, dat.getTerminal());
			stm.setString(4, dat.getFranquicia());
			stm.setString(5, dat.getFuncional());
			stm.setString(6, dat.getReporteDano());
			stm.setInt(7, dat.getIdTipoDatafono());
			stm.executeUpdate();
			ResultSet rs = stm.getGeneratedKeys();
			if (rs.next()) {
				idDatafono = rs.getInt(1);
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
		return idDatafono;
	}

	public static boolean eliminarDatafono(int idDatafono, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String borrado = "delete from datafono where iddatafono = ?";
			if (auditoria) {
				logger.info(borrado + " " + idDatafono);
			}
			PreparedStatement stm = con1.prepareStatement(borrado);
			stm.setInt(1, idDatafono);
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

	public static boolean editarDatafono(Datafono dat, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String actualizacion = "update datafono set nombre = ?, placa = ?, terminal = ?, franquicia = ?, funcional = ?, reporte_dano = ?, "
					+ "idtipodatafono = ? where iddatafono = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + dat.getIdDatafono());
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setString(1, dat.getNombre());
			stm.setString(2, dat.getPlaca());
			stm.setString(3, dat.getTerminal());
			stm.setString(4, dat.getFranquicia());
			stm.setString(5, dat.getFuncional());
			stm.setString(6, dat.getReporteDano());
			stm.setInt(7, dat.getIdTipoDatafono());
			stm.setInt(8, dat.getIdDatafono());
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
