/*
 * Describes a waste type by id, description and type. A Swing list or combo holding it shows its
 * description.
 */
package belriNo;

/**
 * Tipo de desecho definido en el servicio de inventario.
 */
public class Desecho {

	/**
	 * Identifier that callers read; toString leaves it out, so combos show only the text.
	 */
	private int idDesecho;
	private String descripcion;
	/**
	 * The type is free text, and the class places no limit on its values.
	 */
	private String tipo;

	public Desecho(int idDesecho, String descripcion, String tipo) {
		this.idDesecho = idDesecho;
		this.descripcion = descripcion;
		this.tipo = tipo;
	}

	/**
	 * Returns the description, which is what the combos show.
	 */
	@Override
	public String toString() {
		return this.descripcion;
	}

	public int getIdDesecho() {
		return idDesecho;
	}

	public void setIdDesecho(int idDesecho) {
		this.idDesecho = idDesecho;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
