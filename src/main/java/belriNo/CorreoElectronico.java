/*
 * Pairs a mail account with its password. Both are set in the constructor and can be replaced
 * through the setters.
 */
package belriNo;

/**
 * Cuenta de correo y clave usadas para enviar los reportes.
 */
public class CorreoElectronico {

	private String cuentaCorreo;
	/**
	 * Password that belongs to cuentaCorreo.
	 */
	private String claveCorreo;

	public CorreoElectronico(String cuentaCorreo, String claveCorreo) {
		this.cuentaCorreo = cuentaCorreo;
		this.claveCorreo = claveCorreo;
	}

	public String getCuentaCorreo() {
		return cuentaCorreo;
	}

	public void setCuentaCorreo(String cuentaCorreo) {
		this.cuentaCorreo = cuentaCorreo;
	}

	public String getClaveCorreo() {
		return claveCorreo;
	}

	public void setClaveCorreo(String claveCorreo) {
		this.claveCorreo = claveCorreo;
	}
}
