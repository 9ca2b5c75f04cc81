/*
 * Passes login checks and access lookups on to UsuarioDAO, sending along the auditoria flag given
 * at construction on every call. A caller logs in with validarUsuario, fetches the user's access
 * options once with obtenerAccesosOpcion, then checks each option against that list with
 * validarAccesoOpcion.
 */
package miviTec;

import pelreVel.UsuarioDAO;

import belriNo.Usuario;

import java.util.ArrayList;

/**
 * Controlador del ingreso de usuarios al sistema.
 */
public class AutenticacionCtrl
{

	private boolean auditoria;

	public AutenticacionCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	/**
	 * Retorna el usuario si la identificación y la clave corresponden; si no, un Usuario con id 0.
	 */
	public Usuario validarUsuario(String identificacion, String clave)
	{
		Usuario usuario = UsuarioDAO.obtenerEmpleadoPorIdentificacion(identificacion, auditoria);
		// The id check runs first, so the password is compared only for a user found with a
		// positive id. The match with equals is exact and case-sensitive.
		if (usuario.getIdUsuario() > 0 && usuario.getPassword().equals(clave)) {
			return usuario;
		}
		return new Usuario(0, identificacion, "", "", 0, "", false);
	}

	public Usuario obtenerEmpleadoPorIdentificacion(String identificacion)
	{
		Usuario usuario = UsuarioDAO.obtenerEmpleadoPorIdentificacion(identificacion, auditoria);
		return usuario;
	}

	public ArrayList<String> obtenerAccesosOpcion(int idUsuario)
	{
		ArrayList<String> accesos = UsuarioDAO.obtenerAccesosOpcion(idUsuario, auditoria);
		return accesos;
	}

	/**
	 * Retorna si el usuario es administrador. biometriaRemota escoge entre la base general y la
	 * local; aquí las dos son la base local.
	 */
	public boolean validarEsAdministrador(int idUsuario, String biometriaRemota)
	{
		boolean esAdministrador = UsuarioDAO.validarEsAdministrador(idUsuario, auditoria);
		return esAdministrador;
	}

	/**
	 * Retorna si la opción está entre los accesos dados (los de la Sesion).
	 */
	public boolean validarAccesoOpcion(String opcion, ArrayList<String> accesosOpcion)
	{
		// A null list counts as no access instead of throwing.
		return accesosOpcion != null && accesosOpcion.contains(opcion);
	}

}
