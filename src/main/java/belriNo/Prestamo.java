/*
 * Holds one loan record made by a user, with its system date, real date, amount and description.
 * It mirrors Abono field for field and adds no checks.
 */
package belriNo;

public class Prestamo {

	private int idPrestamo;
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
	 * idPrestamo 0 marks a new record.
	 */
	public Prestamo(int idPrestamo, int idUsuario, String fechaSistema, String fechaReal, double valor, String descripcion) {
		this.idPrestamo = idPrestamo;
		this.idUsuario = idUsuario;
		this.fechaSistema = fechaSistema;
		this.fechaReal = fechaReal;
		this.valor = valor;
		this.descripcion = descripcion;
	}

	public int getIdPrestamo() {
		return idPrestamo;
	}

	public void setIdPrestamo(int idPrestamo) {
		this.idPrestamo = idPrestamo;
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
