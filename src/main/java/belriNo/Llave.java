/*
 * Represents a key that belongs to a store and is identified by idLlave. Equality and hashing use
 * only that id, so the name and store are ignored when matching. The no-argument constructor
 * leaves the id at 0 and the name null.
 */
package belriNo;

public class Llave {

	private int idLlave;
	private String nombre;
	private int idTienda;

	public Llave() {
	}

	public Llave(int idLlave, String nombre, int idTienda) {
		this.idLlave = idLlave;
		this.nombre = nombre;
		this.idTienda = idTienda;
	}

	/**
	 * Returns the key name, which is what the combos show.
	 */
	@Override
	public String toString() {
		return this.nombre;
	}

	/**
	 * Two keys are equal when they have the same idLlave, so a new blank entry
	 * (id 909090) selects the one already in a combo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Llave)) {
			return false;
		}
		return this.idLlave == ((Llave) obj).idLlave;
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone, so it agrees with equals and keys behave correctly
		// in hash sets and maps.
		return Integer.hashCode(this.idLlave);
	}

	public int getIdLlave() {
		return idLlave;
	}

	public void setIdLlave(int idLlave) {
		this.idLlave = idLlave;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getIdTienda() {
		return idTienda;
	}

	public void setIdTienda(int idTienda) {
		this.idTienda = idTienda;
	}
}
