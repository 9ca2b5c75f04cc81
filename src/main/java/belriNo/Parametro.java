/*
 * Holds one configuration variable with both an int value and a text value, and callers read
 * whichever one that variable uses.
 */
package belriNo;

/**
 * Parametro de configuracion: nombre de la variable con su valor numerico y de texto.
 */
public class Parametro {

	private String variable;
	/**
	 * Numeric value, read for example for DIASMINIMOENCUESTA; BDGENERAL uses the text value
	 * instead.
	 */
	private int valorNumerico;
	private String valorTexto;

	public Parametro(String variable, int valorNumerico, String valorTexto) {
		this.variable = variable;
		this.valorNumerico = valorNumerico;
		this.valorTexto = valorTexto;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public int getValorNumerico() {
		return valorNumerico;
	}

	public void setValorNumerico(int valorNumerico) {
		this.valorNumerico = valorNumerico;
	}

	public String getValorTexto() {
		return valorTexto;
	}

	public void setValorTexto(String valorTexto) {
		this.valorTexto = valorTexto;
	}
}
