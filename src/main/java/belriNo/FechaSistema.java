/*
 * Holds the system's opening date and last closing date as yyyy-MM-dd text; the class neither
 * parses nor checks them.
 */
package belriNo;

/**
 * Fechas de operacion del sistema, en formato yyyy-MM-dd.
 */
public class FechaSistema {

	private String fechaApertura;
	/**
	 * In that format the strings sort in date order. For example, 2023-01-31 sorts before
	 * 2023-02-01, so the two dates can be compared as text.
	 */
	private String fechaUltimoCierre;

	public FechaSistema(String fechaApertura, String fechaUltimoCierre) {
		this.fechaApertura = fechaApertura;
		this.fechaUltimoCierre = fechaUltimoCierre;
	}

	public String getFechaApertura() {
		return fechaApertura;
	}

	public void setFechaApertura(String fechaApertura) {
		this.fechaApertura = fechaApertura;
	}

	public String getFechaUltimoCierre() {
		return fechaUltimoCierre;
	}

	public void setFechaUltimoCierre(String fechaUltimoCierre) {
		this.fechaUltimoCierre = fechaUltimoCierre;
	}
}
