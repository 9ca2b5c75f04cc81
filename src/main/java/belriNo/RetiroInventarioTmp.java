/*
 * Carries the store and the note of a pending inventory withdrawal before it is confirmed.
 */
package belriNo;

/**
 * Datos de un pre-retiro de inventario pendiente de confirmar.
 */
public class RetiroInventarioTmp {

	private int idTienda;
	/**
	 * The store name is kept next to idTienda so callers can show it without another lookup; the
	 * two are not checked to match.
	 */
	private String tienda;
	private String observacion;

	public RetiroInventarioTmp(int idTienda, String tienda, String observacion) {
		this.idTienda = idTienda;
		this.tienda = tienda;
		this.observacion = observacion;
	}

	public int getIdTienda() {
		return idTienda;
	}

	public void setIdTienda(int idTienda) {
		this.idTienda = idTienda;
	}

	public String getTienda() {
		return tienda;
	}

	public void setTienda(String tienda) {
		this.tienda = tienda;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
}
