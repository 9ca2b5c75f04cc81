/*
 * Reads database settings once from configuracion.properties, lets system properties override each
 * key, and builds MariaDB connections from them. The settings are cached in a static field shared
 * by all instances, so changes to the file after the first read are not seen.
 */
package capaConexionPOS;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Entrega las conexiones JDBC a la base de datos MariaDB local, con los datos del archivo
 * configuracion.properties del classpath.
 */
public class ConexionBaseDatos {

	private static Properties configuracion;

	/**
	 * Retorna el valor de una clave de configuracion.properties; una propiedad del sistema con el
	 * mismo nombre tiene prioridad.
	 */
	public static synchronized String obtenerConfiguracion(String clave)
	{
		// The file is loaded on the first call. The method is synchronized, so concurrent first
		// calls load it only once.
		if (configuracion == null) {
			configuracion = new Properties();
			try (InputStream entrada = ConexionBaseDatos.class.getResourceAsStream("/configuracion.properties")) {
				configuracion.load(entrada);
			} catch (Exception e) {
				// If the file cannot be read, the error is logged and the empty Properties stays
				// cached, so later keys come only from system properties or are null.
				Logger.getLogger("log_file").error(e.toString());
			}
		}
		// Example: running with -Dbd.host=otro makes obtenerConfiguracion("bd.host") return otro,
		// whatever the file says.
		return System.getProperty(clave, configuracion.getProperty(clave));
	}

	/**
	 * Abre una conexión a la base de datos local; retorna null si no se puede conectar.
	 */
	public Connection obtenerConexionBDLocal()
	{
		String url = "jdbc:mariadb://" + obtenerConfiguracion("bd.host") + ":" + obtenerConfiguracion("bd.puerto") + "/"
				+ obtenerConfiguracion("bd.nombre");
		try {
			// Each call opens a new connection, and the caller must close it.
			return DriverManager.getConnection(url, obtenerConfiguracion("bd.usuario"), obtenerConfiguracion("bd.clave"));
		} catch (Exception e) {
			Logger.getLogger("log_file").error(e.toString());
			return null;
		}
	}

	/**
	 * Prefijo que antepone a una tabla el nombre de otra base de datos del mismo servidor (la general
	 * o la de la bodega), alcanzada por la misma conexión; vacío para la base local.
	 */
	public static String prefijoTabla(String baseDatos)
	{
		if (baseDatos == null || baseDatos.isEmpty()) {
			return "";
		}
		// Backticks inside the name are doubled, so a`b becomes `a``b`. as a MariaDB quoted
		// identifier.
		return "`" + baseDatos.replace("`", "``") + "`.";
	}
}
