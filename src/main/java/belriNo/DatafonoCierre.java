/*
 * Mutable record pairing a terminal id with a date string, a calculated amount, an entered amount
 * and a note. The constructor fills only those five, so nombreDatafono and terminal stay null
 * until their setters are called.
 */
package belriNo;

public class DatafonoCierre {
	private int idDatafono;
	private String nombreDatafono;
	/**
	 * Kept as text, so no date format is checked here.
	 */
	private String fechaSistema;
	/**
	 * Both amounts are doubles stored exactly as given; no difference between valorCalculado and
	 * valorIngresado is computed in this class.
	 */
	private double valorCalculado;
	private double valorIngresado;
	private String observacion;
	private String terminal;

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getNombreDatafono() {
		return nombreDatafono;
	}

	public void setNombreDatafono(String nombreDatafono) {
		this.nombreDatafono = nombreDatafono;
	}

	public int getIdDatafono() {
		return idDatafono;
	}

	public void setIdDatafono(int idDatafono) {
		this.idDatafono = idDatafono;
	}

	public String getFechaSistema() {
		return fechaSistema;
	}

	public void setFechaSistema(String fechaSistema) {
		this.fechaSistema = fechaSistema;
	}

	public double getValorCalculado() {
		return valorCalculado;
	}

	public void setValorCalculado(double valorCalculado) {
		this.valorCalculado = valorCalculado;
	}

	public double getValorIngresado() {
		return valorIngresado;
	}

	public void setValorIngresado(double valorIngresado) {
		this.valorIngresado = valorIngresado;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public DatafonoCierre(int idDatafono, String fechaSistema, double valorCalculado, double valorIngresado,
			String observacion) {
		this.idDatafono = idDatafono;
		this.fechaSistema = fechaSistema;
		this.valorCalculado = valorCalculado;
		this.valorIngresado = valorIngresado;
		this.observacion = observacion;
	}
}
