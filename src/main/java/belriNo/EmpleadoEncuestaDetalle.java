/*
 * Stores one answer of a filled-in survey. It is tied to its EmpleadoEncuesta through
 * idEmpleadoEncuesta, and to the question through idEncuestaDetalle, the same id that
 * EncuestaLaboralDetalle carries.
 */
package belriNo;

/**
 * Respuesta a una pregunta de una encuesta diligenciada.
 */
public class EmpleadoEncuestaDetalle {

	/**
	 * Id of this answer row, taken as given by the constructor.
	 */
	private int idEmpleadoEncuestaDetalle;
	private int idEmpleadoEncuesta;
	private int idEncuestaDetalle;
	/**
	 * The yes and no answers are two separate strings instead of a single flag. The class does not
	 * keep them consistent, so the caller decides how both are filled.
	 */
	private String respuestaSi;
	private String respuestaNo;
	/**
	 * Free-text note for the answer; nothing checks it for null or empty.
	 */
	private String observacion;

	public EmpleadoEncuestaDetalle(int idEmpleadoEncuestaDetalle, int idEmpleadoEncuesta, int idEncuestaDetalle, String respuestaSi, String respuestaNo, String observacion) {
		this.idEmpleadoEncuestaDetalle = idEmpleadoEncuestaDetalle;
		this.idEmpleadoEncuesta = idEmpleadoEncuesta;
		this.idEncuestaDetalle = idEncuestaDetalle;
		this.respuestaSi = respuestaSi;
		this.respuestaNo = respuestaNo;
		this.observacion = observacion;
	}

	public int getIdEmpleadoEncuestaDetalle() {
		return idEmpleadoEncuestaDetalle;
	}

	public void setIdEmpleadoEncuestaDetalle(int idEmpleadoEncuestaDetalle) {
		this.idEmpleadoEncuestaDetalle = idEmpleadoEncuestaDetalle;
	}

	public int getIdEmpleadoEncuesta() {
		return idEmpleadoEncuesta;
	}

	public void setIdEmpleadoEncuesta(int idEmpleadoEncuesta) {
		this.idEmpleadoEncuesta = idEmpleadoEncuesta;
	}

	public int getIdEncuestaDetalle() {
		return idEncuestaDetalle;
	}

	public void setIdEncuestaDetalle(int idEncuestaDetalle) {
		this.idEncuestaDetalle = idEncuestaDetalle;
	}

	public String getRespuestaSi() {
		return respuestaSi;
	}

	public void setRespuestaSi(String respuestaSi) {
		this.respuestaSi = respuestaSi;
	}

	public String getRespuestaNo() {
		return respuestaNo;
	}

	public void setRespuestaNo(String respuestaNo) {
		this.respuestaNo = respuestaNo;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
}
