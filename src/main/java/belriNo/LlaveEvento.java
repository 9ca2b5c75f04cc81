/*
 * Records one loan or return of a key: which key, who registered it, who borrowed it, a note, the
 * event code and the date. The four-argument constructor leaves idEvento at 0, and evento and
 * fecha stay null until their setters run.
 */
package belriNo;

/**
 * Evento de prestamo (P) o devolucion (D) de una llave.
 */
public class LlaveEvento {

	private int idEvento;
	private int idLlave;
	/**
	 * User who entered the event, as opposed to idUsuarioPrestamo, the user the key is lent to.
	 */
	private int idUsuarioRegistro;
	private int idUsuarioPrestamo;
	private String observacion;
	/**
	 * The event code is text, and the class does not limit it to P or D.
	 */
	private String evento;
	/**
	 * The date is text, and no format is checked here.
	 */
	private String fecha;

	public LlaveEvento() {
	}

	/**
	 * idEvento, evento and fecha are set through their setters.
	 */
	public LlaveEvento(int idLlave, int idUsuarioRegistro, int idUsuarioPrestamo, String observacion) {
		this.idLlave = idLlave;
		this.idUsuarioRegistro = idUsuarioRegistro;
		this.idUsuarioPrestamo = idUsuarioPrestamo;
		this.observacion = observacion;
	}

	public int getIdEvento() {
		return idEvento;
	}

	public void setIdEvento(int idEvento) {
		this.idEvento = idEvento;
	}

	public int getIdLlave() {
		return idLlave;
	}

	public void setIdLlave(int idLlave) {
		this.idLlave = idLlave;
	}

	public int getIdUsuarioRegistro() {
		return idUsuarioRegistro;
	}

	public void setIdUsuarioRegistro(int idUsuarioRegistro) {
		this.idUsuarioRegistro = idUsuarioRegistro;
	}

	public int getIdUsuarioPrestamo() {
		return idUsuarioPrestamo;
	}

	public void setIdUsuarioPrestamo(int idUsuarioPrestamo) {
		this.idUsuarioPrestamo = idUsuarioPrestamo;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public String getEvento() {
		return evento;
	}

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
}
