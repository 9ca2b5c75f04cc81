/*
 * Describes a store by id, name and inventory URL. These are filled through setters after the
 * no-argument constructor, and combos show the store by name.
 */
package belriNo;

public class Tienda {

	private int idTienda;
	private String nombretienda;
	/**
	 * The inventory URL is kept as text and is not validated.
	 */
	private String urlInventario;

	public Tienda() {
	}

	/**
	 * Returns the store name, which is what the combos show.
	 */
	@Override
	public String toString() {
		return this.nombretienda;
	}

	public int getIdTienda() {
		return idTienda;
	}

	public void setIdTienda(int idTienda) {
		this.idTienda = idTienda;
	}

	public String getNombretienda() {
		return nombretienda;
	}

	public void setNombretienda(String nombretienda) {
		this.nombretienda = nombretienda;
	}

	public String getUrlInventario() {
		return urlInventario;
	}

	public void setUrlInventario(String urlInventario) {
		this.urlInventario = urlInventario;
	}
}
