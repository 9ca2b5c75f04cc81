/*
 * Holds one payment record made by a user: the system date, the real date, the amount and a
 * description. It has plain getters and setters and does no checks.
 */
package belriNo;

public class Abono {

	private int idAbono;
	private int idUsuario;
	/**
	 * Both dates are kept as text; nothing here parses them or checks their format.
	 */
	private String fechaSistema;
	private String fechaReal;
	/**
	 * The amount is stored as a double, and any value is accepted, including zero or a negative.
	 */
	private double valor;
	private String descripcion;

	/**
	 * idAbono 0 marks a new record.
	 */
	public Abono(int idAbono, int idUsuario, String fechaSistema, String fechaReal, double valor, String descripcion) {
		this.idAbono = idAbono;
		this.idUsuario = idUsuario;
		this.fechaSistema = fechaSistema;
		this.fechaReal = fechaReal;
		this.valor = valor;
		this.descripcion = descripcion;
	}

	public int getIdAbono() {
		return idAbono;
	}

	public void setIdAbono(int idAbono) {
		this.idAbono = idAbono;
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getFechaSistema() {
		return fechaSistema;
	}

	public void setFechaSistema(String fechaSistema) {
		this.fechaSistema = fechaSistema;
	}

	public String getFechaReal() {
		return fechaReal;
	}

	public void setFechaReal(String fechaReal) {
		this.fechaReal = fechaReal;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
