/*
 * Mutable bag of figures for a span between two date strings: an order count, average, smallest
 * and largest time values, and a count of incorrect orders. Nothing here computes these figures;
 * they are stored as given and read back through getters.
 */
package belriNo;

/**
 * Has no constructor and its fields are package-private, so classes in belriNo can set them
 * directly. Until set, numbers are 0 and dates null.
 */
public class Desempeno {
	/**
	 * The two bounds are plain strings, so their format and order are not checked; fechaInferior
	 * may hold a later date than fechaPosterior.
	 */
	String fechaInferior;
	String fechaPosterior;
	int cantidadPedidos;
	/**
	 * The three time values are doubles with no unit fixed by this class.
	 */
	double tiempoPromedioEntrega;
	double tiempoMenorPedido;
	double tiempoMayorPedido;
	int cantidadPedidosIncorrectos;
	
	public String getFechaInferior() {
		return fechaInferior;
	}
	public void setFechaInferior(String fechaInferior) {
		this.fechaInferior = fechaInferior;
	}
	public String getFechaPosterior() {
		return fechaPosterior;
	}
	public void setFechaPosterior(String fechaPosterior) {
		this.fechaPosterior = fechaPosterior;
	}
	public int getCantidadPedidos() {
		return cantidadPedidos;
	}
	public void setCantidadPedidos(int cantidadPedidos) {
		this.cantidadPedidos = cantidadPedidos;
	}
	public double getTiempoPromedioEntrega() {
		return tiempoPromedioEntrega;
	}
	public void setTiempoPromedioEntrega(double tiempoPromedioEntrega) {
		this.tiempoPromedioEntrega = tiempoPromedioEntrega;
	}
	public double getTiempoMenorPedido() {
		return tiempoMenorPedido;
	}
	public void setTiempoMenorPedido(double tiempoMenorPedido) {
		this.tiempoMenorPedido = tiempoMenorPedido;
	}
	public double getTiempoMayorPedido() {
		return tiempoMayorPedido;
	}
	public void setTiempoMayorPedido(double tiempoMayorPedido) {
		this.tiempoMayorPedido = tiempoMayorPedido;
	}
	public int getCantidadPedidosIncorrectos() {
		return cantidadPedidosIncorrectos;
	}
	public void setCantidadPedidosIncorrectos(int cantidadPedidosIncorrectos) {
		this.cantidadPedidosIncorrectos = cantidadPedidosIncorrectos;
	}

}
