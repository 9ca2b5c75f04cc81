/*
 * Holds the logged-in user in static fields shared by every window in the process. Until ingresar
 * fills them, the names are empty, the id is 0 and the access list is empty; sistema stays POS
 * because it has no setter.
 */
package quaveMex;

import java.util.ArrayList;

/**
 * Datos del usuario que ingresó al sistema, llenados por PrincipalLogueo.
 */
public class Sesion {

	private static String usuario = "";
	private static int idUsuario;
	private static String nombreLargo = "";
	private static ArrayList<String> accesosOpcion = new ArrayList<String>();
	private static String sistema = "POS";

	public static String getUsuario() {
		return usuario;
	}

	public static void setUsuario(String usuario) {
		Sesion.usuario = usuario;
	}

	public static int getIdUsuario() {
		return idUsuario;
	}

	public static void setIdUsuario(int idUsuario) {
		Sesion.idUsuario = idUsuario;
	}

	public static String getNombreLargo() {
		return nombreLargo;
	}

	public static void setNombreLargo(String nombreLargo) {
		Sesion.nombreLargo = nombreLargo;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it changes the session.
	 */
	public static ArrayList<String> getAccesosOpcion() {
		return accesosOpcion;
	}

	public static void setAccesosOpcion(ArrayList<String> accesosOpcion) {
		Sesion.accesosOpcion = accesosOpcion;
	}

	public static String getSistema() {
		return sistema;
	}

}
