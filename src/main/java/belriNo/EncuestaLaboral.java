/*
 * Carries the header data of a work survey: its name, header, department, code and version. All of
 * them are strings, taken as given and changeable through setters.
 */
package belriNo;

/**
 * Encabezado de una encuesta laboral.
 */
public class EncuestaLaboral {

	private String nombreEncuesta;
	private String encabezado;
	private String dependencia;
	/**
	 * Code of the survey form; neither its format nor its uniqueness is checked.
	 */
	private String codigo;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String version;

	public EncuestaLaboral(String nombreEncuesta, String encabezado, String dependencia, String codigo, String version) {
		this.nombreEncuesta = nombreEncuesta;
		this.encabezado = encabezado;
		this.dependencia = dependencia;
		this.codigo = codigo;
		this.version = version;
	}

	public String getNombreEncuesta() {
		return nombreEncuesta;
	}

	public void setNombreEncuesta(String nombreEncuesta) {
		this.nombreEncuesta = nombreEncuesta;
	}

	public String getEncabezado() {
		return encabezado;
	}

	public void setEncabezado(String encabezado) {
		this.encabezado = encabezado;
	}

	public String getDependencia() {
		return dependencia;
	}

	public void setDependencia(String dependencia) {
		this.dependencia = dependencia;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
