/*
 * Defines one survey question: its text, the kind of answer it takes, the range, scale and default
 * for numeric answers, and when to raise an alert. It is a plain data holder. The answers given to
 * the question are stored as EmpleadoEncuestaDetalle rows with the same idEncuestaDetalle.
 */
package belriNo;

/**
 * Pregunta de una encuesta laboral.
 */
public class EncuestaLaboralDetalle {

	private int idEncuestaDetalle;
	private String descripcion;
	private String tipoRespuesta;
	/**
	 * Lower end of the numeric range; nothing checks that it stays below valorFinal.
	 */
	private double valorInicial;
	private double valorFinal;
	private double valorEscala;
	/**
	 * Default answer value; nothing checks that it lies between valorInicial and valorFinal.
	 */
	private double valorDefecto;
	/**
	 * The alert switch is kept as text, not as a boolean.
	 */
	private String alertar;
	/**
	 * The alert value is text, while the range fields are doubles, so any comparison with a
	 * numeric answer is done by the caller.
	 */
	private String valorAlertar;

	/**
	 * tipoRespuesta is SNO, SN, A, VN or VNDA; the valor* fields apply to the numeric types.
	 */
	public EncuestaLaboralDetalle(int idEncuestaDetalle, String descripcion, String tipoRespuesta, double valorInicial, double valorFinal, double valorEscala, double valorDefecto, String alertar, String valorAlertar) {
		this.idEncuestaDetalle = idEncuestaDetalle;
		this.descripcion = descripcion;
		this.tipoRespuesta = tipoRespuesta;
		this.valorInicial = valorInicial;
		this.valorFinal = valorFinal;
		this.valorEscala = valorEscala;
		this.valorDefecto = valorDefecto;
		this.alertar = alertar;
		this.valorAlertar = valorAlertar;
	}

	public int getIdEncuestaDetalle() {
		return idEncuestaDetalle;
	}

	public void setIdEncuestaDetalle(int idEncuestaDetalle) {
		this.idEncuestaDetalle = idEncuestaDetalle;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getTipoRespuesta() {
		return tipoRespuesta;
	}

	public void setTipoRespuesta(String tipoRespuesta) {
		this.tipoRespuesta = tipoRespuesta;
	}

	public double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public double getValorEscala() {
		return valorEscala;
	}

	public void setValorEscala(double valorEscala) {
		this.valorEscala = valorEscala;
	}

	public double getValorDefecto() {
		return valorDefecto;
	}

	public void setValorDefecto(double valorDefecto) {
		this.valorDefecto = valorDefecto;
	}

	public String getAlertar() {
		return alertar;
	}

	public void setAlertar(String alertar) {
		this.alertar = alertar;
	}

	public String getValorAlertar() {
		return valorAlertar;
	}

	public void setValorAlertar(String valorAlertar) {
		this.valorAlertar = valorAlertar;
	}
}
