/*
 * Reads labor survey definitions (header and ordered questions) and stores filled surveys as a
 * header row plus one detail row per answer. It also checks how long an employee has been at a
 * store, lists coworkers still to evaluate this month and summarizes results per evaluated
 * employee. Every method opens its own local connection, runs one statement, closes it, and after
 * logging any exception returns a default (empty object, empty list, 0 or false). Saving a survey
 * needs a fixed order: insertarEmpleadoEncuesta first, then insertarEmpleadoEncuestaDetalle for
 * each answer with the returned id. These calls share no transaction.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.EmpleadoEncuesta;
import belriNo.EmpleadoEncuestaDetalle;
import belriNo.EncuestaLaboral;
import belriNo.EncuestaLaboralDetalle;
import belriNo.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Encuestas laborales de los empleados: definición de las encuestas, encuestas diligenciadas y
 * fecha de inicio de cada empleado en la tienda. El argumento baseDatos es el nombre de la base
 * general, que se antepone a las tablas, o vacío para la base local; las dos se alcanzan por la
 * conexión local.
 */
public class EncuestaDAO {

	/**
	 * Retorna el encabezado de la encuesta; si no existe, uno con textos vacíos.
	 */
	public static EncuestaLaboral obtenerEncuestaLaboral(int idEncuesta, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Default with all five texts empty, returned when idEncuesta has no row or the query
		// fails.
		EncuestaLaboral encuesta = new EncuestaLaboral("", "", "", "", "");
		try {
			String consulta = "select nombre, encabezado, dependencia, codigo, version from " + ConexionBaseDatos.prefijoTabla(baseDatos)
					+ "encuesta_laboral where idencuesta = ?";
			if (auditoria) {
				logger.info(consulta + " " + idEncuesta);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idEncuesta);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				encuesta = new EncuestaLaboral(rs.getString("nombre"), rs.getString("encabezado"), rs.getString("dependencia"),
						rs.getString("codigo"), rs.getString("version"));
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
		return encuesta;
	}

	/**
	 * Retorna las preguntas de la encuesta en su orden.
	 */
	public static ArrayList<EncuestaLaboralDetalle> obtenerEncLaboralDetalle(int idEncuesta, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<EncuestaLaboralDetalle> preguntas = new ArrayList<EncuestaLaboralDetalle>();
		try {
			// Questions with the same orden fall back to idencuestadetalle, so the list order is
			// stable between calls. Numeric bounds, scale and default are read as doubles, and a
			// NULL in those columns comes back as 0.0.
			String consulta = "select idencuestadetalle, descripcion, tiporespuesta, valorinicial, valorfinal, valorescala, valordefecto, "
					+ "alertar, valoralertar from " + ConexionBaseDatos.prefijoTabla(baseDatos) + "encuesta_laboral_detalle where idencuesta = ? "
					+ "order by orden, idencuestadetalle";
			if (auditoria) {
				logger.info(consulta + " " + idEncuesta);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idEncuesta);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				preguntas.add(new EncuestaLaboralDetalle(rs.getInt("idencuestadetalle"), rs.getString("descripcion"),
						rs.getString("tiporespuesta"), rs.getDouble("valorinicial"), rs.getDouble("valorfinal"),
						rs.getDouble("valorescala"), rs.getDouble("valordefecto"), rs.getString("alertar"),
						rs.getString("valoralertar")));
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
		return preguntas;
	}

	/**
	 * Inserta el encabezado de la encuesta diligenciada con la fecha de hoy; retorna su id (0 si falla).
	 */
	public static int insertarEmpleadoEncuesta(EmpleadoEncuesta empEncuesta, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		// Stays 0 if the insert throws or no generated key is returned.
		int idEmpleadoEncuesta = 0;
		try {
			// fecha is set by the database's curdate(), not by the caller, so the stored date
			// follows the server clock.
			String insercion = "insert into " + ConexionBaseDatos.prefijoTabla(baseDatos) + "empleado_encuesta (idusuario, idusuarioevaluado, idencuesta, fecha, idtienda) "
					+ "values (?, ?, ?, curdate(), ?)";
			if (auditoria) {
				logger.info(insercion + " " + empEncuesta.getIdUsuario() + " " + empEncuesta.getIdUsuarioEvaluado());
			}
			// RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new header id.
			PreparedStatement stm = con1.prepareStatement(insercion, Statement.RETURN_GENERATED_KEYS);
			stm.setInt(1, empEncuesta.getIdUsuario());
			stm.setInt(2, empEncuesta.getIdUsuarioEvaluado());
			stm.setInt(3, empEncuesta.getIdEncuesta());
			stm.setInt(4, empEncuesta.getIdTienda());
			stm.executeUpdate();
			ResultSet rs = stm.getGeneratedKeys();
			if (rs.next()) {
				idEmpleadoEncuesta = rs.getInt(1);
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
		return idEmpleadoEncuesta;
	}

	/**
	 * Writes one answer row tied to the header id from insertarEmpleadoEncuesta; nothing is
	 * returned, so a failed insert shows only in the error log.
	 */
	public static void insertarEmpleadoEncuestaDetalle(EmpleadoEncuestaDetalle detalle, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		try {
			String insercion = "insert into " + ConexionBaseDatos.prefijoTabla(baseDatos) + "empleado_encuesta_detalle (idempleadoencuesta, idencuestadetalle, "
					+ "respuestasi, respuestano, observacion) values (?, ?, ?, ?, ?)";
			if (auditoria) {
				logger.info(insercion + " " + detalle.getIdEmpleadoEncuesta() + " " + detalle.getIdEncuestaDetalle());
			}
			PreparedStatement stm = con1.prepareStatement(insercion);
			stm.setInt(1, detalle.getIdEmpleadoEncuesta());
			stm.setInt(2, detalle.getIdEncuestaDetalle());
			// The three answer texts are stored as given; obtenerResultadosEncuesta later parses
			// observacion as a number for VN and VNDA questions.
			stm.setString(3, detalle.getRespuestaSi());
			stm.setString(4, detalle.getRespuestaNo());
			stm.setString(5, detalle.getObservacion());
			stm.executeUpdate();
			stm.close();
			con1.close();
		} catch (Exception e) {
			logger.error(e.toString());
			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Retorna si el empleado empezó en la tienda hace por lo menos diasMinimos días.
	 */
	public static boolean validarEvaluacionEmpleado(int idUsuario, int idTienda, int diasMinimos, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		boolean puedeEvaluar = false;
		try {
			// interval ? day subtracts diasMinimos days from today. With 30, a start date 45 days
			// ago matches and one 10 days ago does not; with 0, any start up to and including
			// today qualifies.
			String consulta = "select count(*) from " + ConexionBaseDatos.prefijoTabla(baseDatos) + "empleado_tienda where idusuario = ? and idtienda = ? "
					+ "and fecha_inicio <= curdate() - interval ? day";
			if (auditoria) {
				logger.info(consulta + " " + idUsuario + " " + idTienda + " " + diasMinimos);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idUsuario);
			stm.setInt(2, idTienda);
			stm.setInt(3, diasMinimos);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// count(*) always returns one row, so false here means no qualifying assignment,
				// while false from the catch means the query failed.
				puedeEvaluar = rs.getInt(1) > 0;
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
		return puedeEvaluar;
	}

	/**
	 * Retorna los empleados de la tienda que el empleado puede evaluar: ni él mismo ni los que ya
	 * evaluó en el mes en curso.
	 */
	public static ArrayList<Usuario> obtenerEmpleadosAEvaluar(int idUsuario, int idTienda, String baseDatos, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<Usuario> empleados = new ArrayList<Usuario>();
		// The same prefix is applied to all three tables in the query.
		String bd = ConexionBaseDatos.prefijoTabla(baseDatos);
		try {
			// date_format(curdate(), '%Y-%m-01') is the first day of the current month, so
			// evaluations from earlier months no longer exclude a coworker. The parameters go
			// idTienda, then idUsuario twice: once to drop the evaluator himself and once to find
			// his own evaluations.
			String consulta = "select u.idusuario, u.identificacion, u.nombre_largo, u.idtipoempleado, u.tipoempleado, u.administrador "
					+ "from " + bd + "empleado_tienda t join " + bd + "usuario u on u.idusuario = t.idusuario "
					+ "where t.idtienda = ? and t.idusuario <> ? and t.idusuario not in (select e.idusuarioevaluado from " + bd
					+ "empleado_encuesta e where e.idusuario = ? and e.fecha >= date_format(curdate(), '%Y-%m-01')) "
					+ "order by u.nombre_largo";
			if (auditoria) {
				logger.info(consulta + " " + idTienda + " " + idUsuario);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			stm.setInt(1, idTienda);
			stm.setInt(2, idUsuario);
			stm.setInt(3, idUsuario);
			ResultSet rs = stm.executeQuery();
			while (rs.next()) {
				// The password is not selected and is set to an empty string; "S".equals gives
				// false for a NULL administrador instead of throwing.
				empleados.add(new Usuario(rs.getInt("idusuario"), rs.getString("identificacion"), "", rs.getString("nombre_largo"),
						rs.getInt("idtipoempleado"), rs.getString("tipoempleado"), "S".equals(rs.getString("administrador"))));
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
	 * Retorna por empleado evaluado en la tienda entre las dos fechas: nombre, promedio de las
	 * respuestas numéricas (VN y VNDA, guardadas con coma decimal) y cantidad de encuestas.
	 * baseDatosEncuesta es donde están las preguntas.
	 */
	public static ArrayList<String[]> obtenerResultadosEncuesta(String fechaInferior, String fechaPosterior, int idTienda, String baseDatos,
			String baseDatosEncuesta, boolean auditoria)
	{
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ArrayList<String[]> resultados = new ArrayList<String[]>();
		// Filled surveys and users use baseDatos; only the question table uses baseDatosEncuesta,
		// so definitions may live in another base.
		String bd = ConexionBaseDatos.prefijoTabla(baseDatos);
		try {
			// The case expression yields NULL for non-numeric question types, and avg skips those
			// NULLs. Comma decimals become dots before the cast, so "3,5" becomes 3.5, and answers
			// 4 and 3,5 give a promedio of 3.75. The left joins repeat each survey once per detail
			// row, which is why cantidad uses count(distinct).
			String consulta = "select u.nombre_largo, avg(case when p.tiporespuesta in ('VN', 'VNDA') "
					+ "then cast(replace(d.observacion, ',', '.') as decimal(12,4)) end) promedio, "
					+ "count(distinct e.idempleadoencuesta) cantidad from " + bd + "empleado_encuesta e "
					+ "join " + bd + "usuario u on u.idusuario = e.idusuarioevaluado "
					+ "left join " + bd + "empleado_encuesta_detalle d on d.idempleadoencuesta = e.idempleadoencuesta "
					+ "left join " + ConexionBaseDatos.prefijoTabla(baseDatosEncuesta) + "encuesta_laboral_detalle p on p.idencuestadetalle = d.idencuestadetalle "
					+ "where e.idtienda = ? and e.fecha between ? and ? "
					+ "group by e.idusuarioevaluado, u.nombre_largo order by u.nombre_largo";
			if (auditoria) {
				logger.info(consulta + " " + idTienda + " " + fechaInferior + " " + fechaPosterior);
			}
			PreparedStatement stm = con1.prepareStatement(consulta);
			// between is inclusive, so a survey dated on fechaPosterior is counted.
			stm.setInt(1, idTienda);
			stm.setString(2, fechaInferior);
			stm.setString(3, fechaPosterior);
			ResultSet rs = stm.executeQuery();
			// DecimalFormat uses the default locale's symbols, so the separator may be a comma. An
			// employee with no numeric answer gets a NULL average, which getDouble reads as 0 and
			// which is shown as 0.00.
			DecimalFormat formato = new DecimalFormat("0.00");
			while (rs.next()) {
				String[] fila = new String[3];
				fila[0] = rs.getString("nombre_largo");
				fila[1] = formato.format(rs.getDouble("promedio"));
				fila[2] = Integer.toString(rs.getInt("cantidad"));
				resultados.add(fila);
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
		return resultados;
	}
}
