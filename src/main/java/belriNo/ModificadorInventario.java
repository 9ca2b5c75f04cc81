/*
 * Pairs an inventory item id with a quantity to add or withdraw, plus an optional price.
 */
package belriNo;

/**
 * Item de inventario con la cantidad a ingresar o retirar.
 */
public class ModificadorInventario {

	private int idItem;
	/**
	 * The quantity is a double, so fractional amounts fit; there is no sign or range check.
	 */
	private double cantidad;
	private double precio;

	/**
	 * precio starts at 0 and is set with setPrecio when needed.
	 */
	public ModificadorInventario(int idItem, double cantidad) {
		this.idItem = idItem;
		this.cantidad = cantidad;
	}

	public int getIdItem() {
		return idItem;
	}

	public void setIdItem(int idItem) {
		this.idItem = idItem;
	}

	public double getCantidad() {
		return cantidad;
	}

	public void setCantidad(double cantidad) {
		this.cantidad = cantidad;
	}

	public double getPrecio() {
		return precio;
	}

	public void setPrecio(double precio) {
		this.precio = precio;
	}
}
