/*
 * Runs setup and check SQL for the tests. Each helper opens its own connection through
 * ConexionBaseDatos and closes it before returning, so no two calls share a connection. valor is
 * built on consultar.
 */
package pruebas;

import capaConexionPOS.ConexionBaseDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Ejecuta SQL de preparación y de verificación de las pruebas en la base configurada.
 */
public class BaseDatos {

	/** Ejecuta una sentencia con sus parámetros. */
	public static void ejecutar(String sql, Object... valores)
	{
		try (Connection con = new ConexionBaseDatos().obtenerConexionBDLocal();
				PreparedStatement stm = con.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				// JDBC parameters are 1-based, so the first value fills the first marker. Fewer
				// values than markers makes execution fail.
				stm.setObject(i + 1, valores[i]);
			}
			stm.execute();
		} catch (Exception e) {
			// Any failure becomes an unchecked exception whose message is the SQL, so a test stops
			// at the failing statement.
			throw new RuntimeException(sql, e);
		}
	}

	/** Retorna las filas de la consulta, cada una como arreglo de textos. */
	public static List<String[]> consultar(String sql, Object... valores)
	{
		List<String[]> filas = new ArrayList<String[]>();
		try (Connection con = new ConexionBaseDatos().obtenerConexionBDLocal();
				PreparedStatement stm = con.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				stm.setObject(i + 1, valores[i]);
			}
			ResultSet rs = stm.executeQuery();
			int columnas = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] fila = new String[columnas];
				for (int c = 0; c < columnas; c++) {
					// Every column is read as text, so numbers and dates come back in the driver's
					// string form, and the tests compare them as strings.
					fila[c] = rs.getString(c + 1);
				}
				filas.add(fila);
			}
		} catch (Exception e) {
			throw new RuntimeException(sql, e);
		}
		return filas;
	}

	/** Primera columna de la primera fila, o null. */
	public static String valor(String sql, Object... valores)
	{
		List<String[]> filas = consultar(sql, valores);
		// Returns null when there are no rows; a null first column also yields null.
		return filas.isEmpty() ? null : filas.get(0)[0];
	}
}
