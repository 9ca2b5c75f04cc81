/*
 * Describes a system user: login name, password, long name, employee type and administrator flag.
 * Identity rests on idUsuario alone, because equals and hashCode ignore every other field, so two
 * objects with the same id but different names match. AutenticacionCtrl builds one with id 0 to
 * mark a failed login.
 */
package belriNo;

/**
 * Empleado/usuario del sistema.
 */
public class Usuario {

	private int idUsuario;
	private String nombreUsuario;
	/**
	 * Password as stored; AutenticacionCtrl compares it with the typed key using equals.
	 */
	private String password;
	private String nombreLargo;
	/**
	 * The employee type is kept both as an id and as a name, and nothing keeps the two in step.
	 */
	private int idTipoEmpleado;
	private String tipoEmpleado;
	/**
	 * Flag set at construction. AutenticacionCtrl.validarEsAdministrador asks UsuarioDAO instead
	 * of reading this field.
	 */
	private boolean administrador;

	public Usuario(int idUsuario, String nombreUsuario, String password, String nombreLargo, int idTipoEmpleado, String tipoEmpleado, boolean administrador) {
		this.idUsuario = idUsuario;
		this.nombreUsuario = nombreUsuario;
		this.password = password;
		this.nombreLargo = nombreLargo;
		this.idTipoEmpleado = idTipoEmpleado;
		this.tipoEmpleado = tipoEmpleado;
		this.administrador = administrador;
	}

	/**
	 * Returns the long name, which is what the combos show.
	 */
	@Override
	public String toString() {
		return this.nombreLargo;
	}

	/**
	 * Two users are equal when they have the same idUsuario, so a new blank
	 * entry (id 909090) selects the one already in a combo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Usuario)) {
			return false;
		}
		return this.idUsuario == ((Usuario) obj).idUsuario;
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone, so it agrees with equals.
		return Integer.hashCode(this.idUsuario);
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getNombreUsuario() {
		return nombreUsuario;
	}

	public void setNombreUsuario(String nombreUsuario) {
		this.nombreUsuario = nombreUsuario;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNombreLargo() {
		return nombreLargo;
	}

	public void setNombreLargo(String nombreLargo) {
		this.nombreLargo = nombreLargo;
	}

	public int getIdTipoEmpleado() {
		return idTipoEmpleado;
	}

	public void setIdTipoEmpleado(int idTipoEmpleado) {
		this.idTipoEmpleado = idTipoEmpleado;
	}

	public String getTipoEmpleado() {
		return tipoEmpleado;
	}

	public void setTipoEmpleado(String tipoEmpleado) {
		this.tipoEmpleado = tipoEmpleado;
	}

	public boolean isAdministrador() {
		return administrador;
	}

	public void setAdministrador(boolean administrador) {
		this.administrador = administrador;
	}
}
