/*
 * Records one filled-in survey: who answered, who was rated, which survey, the store and the date.
 * The answers in EmpleadoEncuestaDetalle point back to it through idEmpleadoEncuesta.
 */
package belriNo;

/**
 * Encuesta diligenciada por un empleado (idUsuario) sobre otro (idUsuarioEvaluado).
 */
public class EmpleadoEncuesta {

	private int idEmpleadoEncuesta;
	private int idUsuario;
	/**
	 * Id of the employee being rated; the constructor does not compare it with idUsuario.
	 */
	private int idUsuarioEvaluado;
	private int idEncuesta;
	/**
	 * The date is kept as text, and no format is enforced here.
	 */
	private String fecha;
	/**
	 * Store the record belongs to, taken as given.
	 */
	private int idTienda;

	public EmpleadoEncuesta(int idEmpleadoEncuesta, int idUsuario, int idUsuarioEvaluado, int idEncuesta, String fecha, int idTienda) {
		this.idEmpleadoEncuesta = idEmpleadoEncuesta;
		this.idUsuario = idUsuario;
		this.idUsuarioEvaluado = idUsuarioEvaluado;
		this.idEncuesta = idEncuesta;
		this.fecha = fecha;
		this.idTienda = idTienda;
	}

	public int getIdEmpleadoEncuesta() {
		return idEmpleadoEncuesta;
	}

	public void setIdEmpleadoEncuesta(int idEmpleadoEncuesta) {
		this.idEmpleadoEncuesta = idEmpleadoEncuesta;
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public int getIdUsuarioEvaluado() {
		return idUsuarioEvaluado;
	}

	public void setIdUsuarioEvaluado(int idUsuarioEvaluado) {
		this.idUsuarioEvaluado = idUsuarioEvaluado;
	}

	public int getIdEncuesta() {
		return idEncuesta;
	}

	public void setIdEncuesta(int idEncuesta) {
		this.idEncuesta = idEncuesta;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public int getIdTienda() {
		return idTienda;
	}

	public void setIdTienda(int idTienda) {
		this.idTienda = idTienda;
	}
}
