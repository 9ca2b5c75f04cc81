/*
 * Sends one HTML message over SMTP with STARTTLS and reads stored mail credentials from
 * parameters. Both public send methods lead into one private method, and they differ only in the
 * configuration key prefix it is given. The sender account in the Correo both signs in and appears
 * as the sender.
 */
package utilidadesPOS;

import capaConexionPOS.ConexionBaseDatos;

import pelreVel.ParametrosDAO;

import belriNo.Correo;
import belriNo.CorreoElectronico;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Envía un correo a una lista de destinatarios por SMTP, desde la cuenta Gmail o desde la
 * institucional; el servidor de cada una se toma de configuracion.properties.
 */
public class ControladorEnvioCorreo {

	private Correo correo;
	/**
	 * Raw list; each element becomes a TO address through String.valueOf.
	 */
	private ArrayList destinatarios;

	public ControladorEnvioCorreo(Correo correo, ArrayList destinatarios)
	{
		this.correo = correo;
		this.destinatarios = destinatarios;
	}

	/** Envía desde la cuenta Gmail. */
	public boolean enviarCorreo()
	{
		return enviar("correo.gmail");
	}

	/** Envía desde la cuenta institucional. */
	public boolean enviarCorreoInstitucional()
	{
		return enviar("correo.institucional");
	}

	/**
	 * servidor is a key prefix: for correo.gmail it reads correo.gmail.host and
	 * correo.gmail.puerto.
	 */
	private boolean enviar(String servidor)
	{
		Logger logger = Logger.getLogger("log_file");
		Properties propiedades = new Properties();
		propiedades.put("mail.smtp.host", ConexionBaseDatos.obtenerConfiguracion(servidor + ".host"));
		propiedades.put("mail.smtp.port", ConexionBaseDatos.obtenerConfiguracion(servidor + ".puerto"));
		propiedades.put("mail.smtp.auth", "true");
		propiedades.put("mail.smtp.starttls.enable", "true");
		try {
			Session sesion = Session.getInstance(propiedades);
			MimeMessage mensaje = new MimeMessage(sesion);
			mensaje.setFrom(new InternetAddress(correo.getUsuarioCorreo()));
			// All recipients go into one message. A single malformed address throws before
			// Transport.send runs, so nobody receives the mail.
			for (Object destinatario : destinatarios) {
				mensaje.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(destinatario)));
			}
			mensaje.setSubject(correo.getAsunto(), "UTF-8");
			mensaje.setContent(correo.getMensaje(), "text/html; charset=UTF-8");
			// The Correo's user is both the From address and the SMTP login.
			Transport.send(mensaje, correo.getUsuarioCorreo(), correo.getContrasena());
			return true;
		} catch (Exception e) {
			logger.error(e.toString());
			return false;
		}
	}

	/**
	 * Retorna la cuenta y la clave de correo guardadas en los dos parámetros dados.
	 */
	public static CorreoElectronico recuperarCorreo(String parametroCuenta, String parametroClave)
	{
		boolean auditoria = false;
		String cuenta = ParametrosDAO.obtenerParametro(parametroCuenta, auditoria).getValorTexto();
		String clave = ParametrosDAO.obtenerParametro(parametroClave, auditoria).getValorTexto();
		return new CorreoElectronico(cuenta, clave);
	}
}
