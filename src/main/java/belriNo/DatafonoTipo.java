/*
 * Mutable record for a terminal type: its id, a display name, a transaction count and a cost, all
 * set by the single constructor and changeable by setters.
 */
package belriNo;

public class DatafonoTipo {
	
	private int idTipoDatafono;
	private String nombreTipo;
	private int transacciones;
	private double costo;
	
	public DatafonoTipo(int idTipoDatafono, String nombreTipo, int transacciones, double costo) {
		this.idTipoDatafono = idTipoDatafono;
		this.nombreTipo = nombreTipo;
		this.transacciones = transacciones;
		this.costo = costo;
	}
	public int getIdTipoDatafono() {
		return idTipoDatafono;
	}
	public void setIdTipoDatafono(int idTipoDatafono) {
		this.idTipoDatafono = idTipoDatafono;
	}
	public String getNombreTipo() {
		return nombreTipo;
	}
	public void setNombreTipo(String nombreTipo) {
		this.nombreTipo = nombreTipo;
	}
	public int getTransacciones() {
		return transacciones;
	}
	public void setTransacciones(int transacciones) {
		this.transacciones = transacciones;
	}
	public double getCosto() {
		return costo;
	}
	public void setCosto(double costo) {
		this.costo = costo;
	}
	@Override
	public String toString() {
		return this.nombreTipo;
	}
}
