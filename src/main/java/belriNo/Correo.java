/*
 * Mutable holder for an outgoing mail. After the no-argument constructor every field is null, so
 * each one has to be filled through its setter before use.
 */
package belriNo;

/**
 * Datos de un correo a enviar: asunto, mensaje y la cuenta remitente con su clave.
 */
public class Correo {

	private String asunto;
	/**
	 * Password of the sender account named in usuarioCorreo.
	 */
	private String contrasena;
	private String usuarioCorreo;
	private String mensaje;

	public Correo() {
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getContrasena() {
		return contrasena;
	}

	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}

	public String getUsuarioCorreo() {
		return usuarioCorreo;
	}

	public void setUsuarioCorreo(String usuarioCorreo) {
		this.usuarioCorreo = usuarioCorreo;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
}
