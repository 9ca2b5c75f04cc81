/*
 * Mutable record of one item's name, starting quantity, actual quantity and price, all set by the
 * single constructor and changeable by setters.
 */
package belriNo;

public class ItemInventarioNovedad {
	private String nombreItem;
	private double cantidadInicial;
	/**
	 * No difference between cantidadInicial and cantidadReal is stored or computed here; a caller
	 * derives it, for example 10.0 initial and 8.5 real give 1.5.
	 */
	private double cantidadReal;
	private double precio;

	public double getPrecio() {
		return precio;
	}

	public void setPrecio(double precio) {
		this.precio = precio;
	}

	public String getNombreItem() {
		return nombreItem;
	}

	public void setNombreItem(String nombreItem) {
		this.nombreItem = nombreItem;
	}

	public double getCantidadInicial() {
		return cantidadInicial;
	}

	public void setCantidadInicial(double cantidadInicial) {
		this.cantidadInicial = cantidadInicial;
	}

	public double getCantidadReal() {
		return cantidadReal;
	}

	public void setCantidadReal(double cantidadReal) {
		this.cantidadReal = cantidadReal;
	}
	
	public ItemInventarioNovedad(String nombreItem, double cantidadInicial, double cantidadReal, double precio) {
		this.nombreItem = nombreItem;
		this.cantidadInicial = cantidadInicial;
		this.cantidadReal = cantidadReal;
		this.precio = precio;
	}
}
