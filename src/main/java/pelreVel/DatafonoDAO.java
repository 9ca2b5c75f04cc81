/*
 * Manages card terminals (datafono) and their daily closings (datafono_cierre) in the local
 * database. Every method opens its own local connection, runs one statement, closes it, and on any
 * exception logs the error and returns its default: the rows read so far, id 0, false, or an empty
 * closing. Terminals are keyed by iddatafono. A closing is identified by iddatafono together with
 * fecha, which is why the closing query and edit match on both and never change them. There are
 * two listings: a String[] grid with the type name joined in, and Datafono objects that carry the
 * raw idtipodatafono.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.Datafono;
import belriNo.DatafonoCierre;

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
		// The declared return type is a raw ArrayList, but every element added is a String[8].
		ArrayList<String[]> datafonos = new ArrayList<String[]>();
		try {
			Statement stm = con1.createStatement();
			// The left join keeps terminals whose type has no match; for those, the last column
			// comes back null.
			String consulta = "select d.iddatafono, d.nombre, d.placa, d.terminal, d.franquicia, d.funcional, d.reporte_dano, t.nombre "
					+ "from datafono d left join tipo_datafono t on t.idtipodatafono = d.idtipodatafono order by d.iddatafono";
			if (auditoria) {
				logger.info(consulta);
			}
			ResultSet rs = stm.executeQuery(consulta);
			while (rs.next()) {
				String[] fila = new String[8];
				// Columns are read by position 1 to 8, so reordering the select list changes the
				// meaning of each index in fila.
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
			// select * is read by column name, so extra columns are ignored. If a named column is
			// missing, an exception is raised and only the objects built before it are returned.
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
		// Stays 0 when the insert throws or no generated key comes back.
		int idDatafono = 0;
		try {
			String insercion = "insert into datafono (nombre, placa, terminal, franquicia, funcional, reporte_dano, idtipodatafono) values (?, ?, ?, ?, ?, ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + dat.getNombre());
			}
			// RETURN_GENERATED_KEYS lets the new iddatafono be read after executeUpdate.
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
			// False when no terminal had that id.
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
			// Every field is overwritten from dat, so the caller must pass a fully loaded
			// Datafono, not only the fields that changed.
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

	/**
	 * Retorna el cierre del datáfono en la fecha; si no lo hay, uno con idDatafono 0.
	 */
	public static DatafonoCierre consultarDatafonoCierre(int idDatafono, String fecha, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// This default has idDatafono 0, the requested fecha, zero amounts and an empty
		// observation. It is returned both when no row exists and when the query throws.
		DatafonoCierre cierre = new DatafonoCierre(0, fecha, 0, 0, "");
		try {
			String consulta = "select iddatafono, fecha, valor_calculado, valor_ingresado, observacion from datafono_cierre "
					+ "where iddatafono = ? and fecha = ?";
			if (auditoria) {
				logger.info(consulta + " " + idDatafono + " " + fecha);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idDatafono);
			stm.setString(2, fecha);
			ResultSet rs = stm.executeQuery();
			// Only the first row is read; the where clause on iddatafono and fecha selects the
			// closing for that terminal and day.
			if (rs.next()) {
				cierre = new DatafonoCierre(rs.getInt("iddatafono"), rs.getString("fecha"), rs.getDouble("valor_calculado"),
						rs.getDouble("valor_ingresado"), rs.getString("observacion"));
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
		return cierre;
	}

	/**
	 * Inserta el cierre del datáfono; falla (false) si ya hay uno para el datáfono y la fecha.
	 */
	public static boolean insertarDatafonoCierre(DatafonoCierre cierre, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			// The closing's getFechaSistema value is stored in the fecha column, the same column
			// that consultarDatafonoCierre and editarDatafonoCierre match on.
			String insercion = "insert into datafono_cierre (iddatafono, fecha, valor_calculado, valor_ingresado, observacion) values (?, ?, ?, ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + cierre.getIdDatafono() + " " + cierre.getFechaSistema());
			}
			PreparedStatement stm = con1.prepareStatement(insercion);
			stm.setInt(1, cierre.getIdDatafono());
			stm.setString(2, cierre.getFechaSistema());
			stm.setDouble(3, cierre.getValorCalculado());
			stm.setDouble(4, cierre.getValorIngresado());
			stm.setString(5, cierre.getObservacion());
			// True when the row was inserted. A rejected insert surfaces as an exception, which is
			// logged and gives false.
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

	/**
	 * Reemplaza los valores y la observación del cierre del datáfono en esa fecha.
	 */
	public static boolean editarDatafonoCierre(DatafonoCierre cierre, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean respuesta = false;
		try {
			String actualizacion = "update datafono_cierre set valor_calculado = ?, valor_ingresado = ?, observacion = ? "
					+ "where iddatafono = ? and fecha = ?";
			if (auditoria) {
				logger.info(actualizacion + " " + cierre.getIdDatafono() + " " + cierre.getFechaSistema());
			}
			PreparedStatement stm = con1.prepareStatement(actualizacion);
			stm.setDouble(1, cierre.getValorCalculado());
			stm.setDouble(2, cierre.getValorIngresado());
			stm.setString(3, cierre.getObservacion());
			stm.setInt(4, cierre.getIdDatafono());
			stm.setString(5, cierre.getFechaSistema());
			// False when no closing exists for that terminal and date. The caller must then insert
			// instead, because this method never creates a row.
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
