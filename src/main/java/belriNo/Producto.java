/*
 * Product with an id, name and price that are set once in the constructor, since the class has
 * only getters.
 */
package belriNo;

public class Producto {
	private int idProducto;
	private String nombre;
	private double precio;

	public int getIdProducto() {
		return idProducto;
	}

	public String getNombre() {
		return nombre;
	}

	public double getPrecio() {
		return precio;
	}

	public Producto(int idProducto, String nombre, double precio) {
		super();
		this.idProducto = idProducto;
		this.nombre = nombre;
		this.precio = precio;
	}

}
