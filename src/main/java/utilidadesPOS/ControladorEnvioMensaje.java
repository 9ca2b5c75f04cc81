/*
 * Posts one JSON object with the channel, number and text to a messaging URL read from
 * configuration, and reports success as a boolean. A new HTTP client is created and closed on
 * every call, so no connection is kept between messages.
 */
package utilidadesPOS;

import capaConexionPOS.ConexionBaseDatos;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Envía un mensaje de texto (canal SMS) o de WhatsApp (canal WHATSAPP) por el servicio de
 * mensajería, con un POST JSON {canal, numero, texto} a la URL mensajeria.url de
 * configuracion.properties.
 */
public class ControladorEnvioMensaje {

	/**
	 * Channel values that callers pass as canal; the method forwards any string it is given.
	 */
	public static final String SMS = "SMS";
	public static final String WHATSAPP = "WHATSAPP";

	/**
	 * Retorna true si el servicio aceptó el mensaje (respuesta 2xx).
	 */
	public static boolean enviarMensaje(String canal, String numero, String texto)
	{
		Logger logger = Logger.getLogger("log_file");
		JSONObject mensaje = new JSONObject();
		mensaje.put("canal", canal);
		mensaje.put("numero", numero);
		mensaje.put("texto", texto);
		HttpPost envio = new HttpPost(ConexionBaseDatos.obtenerConfiguracion("mensajeria.url"));
		envio.setEntity(new StringEntity(mensaje.toJSONString(), ContentType.APPLICATION_JSON));
		try (CloseableHttpClient cliente = HttpClients.createDefault();
				CloseableHttpResponse respuesta = cliente.execute(envio)) {
			int codigo = respuesta.getStatusLine().getStatusCode();
			String cuerpo = EntityUtils.toString(respuesta.getEntity(), "UTF-8");
			// Integer division keeps the hundreds digit: 201/100 = 2 passes and 404/100 = 4 fails.
			// The body is read first so that it can go into the error log.
			if (codigo / 100 != 2) {
				logger.error("Mensajería " + canal + " " + numero + ": " + codigo + " " + cuerpo);
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error(e.toString());
			return false;
		}
	}
}
