/*
 * Plain mutable holder for one terminal's data: two int ids and six String fields, set all at once
 * by the constructor or one at a time by setters, with no check on any value. There is no
 * no-argument constructor, so every instance starts from the eight-argument one.
 */
package belriNo;

public class Datafono {
	private int idDatafono;
	private String nombre;
	private String placa;
	private String terminal;
	private String franquicia;
	/**
	 * A plain int key; nothing in this class resolves it to a type object.
	 */
	private int idTipoDatafono;
	private String funcional;
	private String reporteDano;

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getReporteDano() {
		return reporteDano;
	}

	public void setReporteDano(String reporteDano) {
		this.reporteDano = reporteDano;
	}

	public int getIdDatafono() {
		return idDatafono;
	}

	public void setIdDatafono(int idDatafono) {
		this.idDatafono = idDatafono;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getFranquicia() {
		return franquicia;
	}

	public void setFranquicia(String franquicia) {
		this.franquicia = franquicia;
	}

	public String getFuncional() {
		return funcional;
	}

	public void setFuncional(String funcional) {
		this.funcional = funcional;
	}

	public int getIdTipoDatafono() {
		return idTipoDatafono;
	}

	public void setIdTipoDatafono(int idTipoDatafono) {
		this.idTipoDatafono = idTipoDatafono;
	}

	/**
	 * Argument order differs from field order: funcional and reporteDano come before
	 * idTipoDatafono, so the two int ids are passed first and last.
	 */
	public Datafono(int idDatafono, String nombre, String placa, String terminal, String franquicia, String funcional,
			String reporteDano, int idTipoDatafono) {
		this.idDatafono = idDatafono;
		this.nombre = nombre;
		this.placa = placa;
		this.terminal = terminal;
		this.franquicia = franquicia;
		this.funcional = funcional;
		this.reporteDano = reporteDano;
		this.idTipoDatafono = idTipoDatafono;
	}

	@Override
	public String toString() {
		return this.nombre;
	}

}
