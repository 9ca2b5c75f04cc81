/*
 * Connects the screens to data: datafono and datafono-type work goes to DAO classes, and key
 * (llave) loans and events go to an HTTP inventory service. Each service method builds a GET URL
 * from the store's inventory base URL, reads the whole body, parses it with json-simple and maps
 * it to Llave or LlaveEvento objects. A body that fails to parse is only printed and yields an
 * empty or partial result. A failed request shows a dialog, and the method returns its starting
 * value.
 */
package miviTec;

import pelreVel.DatafonoDAO;
import pelreVel.DatafonoTipoDAO;
import pelreVel.GeneralDAO;
import pelreVel.LlaveDAO;
import pelreVel.TiendaDAO;

import belriNo.Correo;
import belriNo.CorreoElectronico;
import belriNo.Datafono;
import belriNo.DatafonoTipo;
import belriNo.Llave;
import belriNo.LlaveEvento;
import belriNo.Tienda;

import quaveMex.PrincipalLogueo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import utilidadesPOS.ControladorEnvioCorreo;

public class ActivosCtrl
{

	/**
	 * Set once by the constructor and passed to every DAO call. parCtrl is built from the static
	 * PrincipalLogueo.habilitaAuditoria instead, so the two flags can differ.
	 */
	private boolean auditoria;
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);

	public ActivosCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	/**
	 * Raw list; the element type is whatever the DAO puts in it.
	 */
	public ArrayList obtenerDatafonos()
	{
		ArrayList datafonos = DatafonoDAO.obtenerDatafonos(auditoria);
		return datafonos;
	}

	public ArrayList<Datafono> obtenerDatafonoObj()
	{
		ArrayList<Datafono> datafonos = DatafonoDAO.obtenerDatafonoObj(auditoria);
		return datafonos;
	}

	/**
	 * Returns the DAO's id as given, without checking it here.
	 */
	public int insertarDatafono(Datafono datIns)
	{
		int idDatIns = DatafonoDAO.insertarDatafono(datIns, auditoria);
		return idDatIns;
	}
	public boolean eliminarDatafono(int idDatafono)
	{
		boolean respuesta = DatafonoDAO.eliminarDatafono(idDatafono, auditoria);
		return respuesta;
	}
	/**
	 * The report mail is sent only when the DAO edit succeeded and getFuncional() is exactly "N".
	 * Any other value, including "n", sends nothing. The edit result is returned whatever the mail
	 * does, since the return value of enviarCorreo is not checked.
	 */
	public boolean editarDatafono(Datafono dat)
	{
		boolean respuesta = DatafonoDAO.editarDatafono(dat, auditoria);
		if(respuesta)
		{
			if(dat.getFuncional().equals(new String("N")))
			{
				Date fechaActual = new Date();
				Tienda tiendaReporte = TiendaDAO.obtenerTienda(auditoria);
                // The sender account and password are read from the two named parameters. The
                // recipients come from the REPORTEDANODATAFONO parameter.
                CorreoElectronico infoCorreo = ControladorEnvioCorreo.recuperarCorreo("CUENTACORREOREPPOS","CLAVECORREOREPPOS");
                Correo correo = new Correo();
				// The subject joins the store name with the current time as written by
				// Date.toString().
				correo.setAsunto(tiendaReporte.getNombretienda()+" :  DAÑO DATAFONO "+fechaActual.toString());
				correo.setContrasena(infoCorreo.getClaveCorreo());
				ArrayList correos = GeneralDAO.obtenerCorreosParametro("REPORTEDANODATAFONO",auditoria);
				correo.setUsuarioCorreo(infoCorreo.getCuentaCorreo());
				// The body names the terminal by placa and nombre and quotes the case number from
				// getReporteDano().
				correo.setMensaje("CUIDADO SE REPORTO DAÑO DEL SIGUIENTE DATÁFONO: "+"\n"+dat.getPlaca()+" "+dat.getNombre()+" con el número de caso "+dat.getReporteDano());


			    ControladorEnvioCorreo contro = new ControladorEnvioCorreo(correo, correos);
			    contro.enviarCorreo();

			}
		}
		return respuesta;
	}


	public ArrayList<Llave> obtenerLlavesObjeto()
	{
		ArrayList<Llave> llaves = LlaveDAO.obtenerLlavesObjeto(auditoria);
		return llaves;
	}

	//Se hace un llamado al servicio web
	public ArrayList<Llave> ConsultarLlaves(int tipoConsulta) {
		ArrayList<Llave> llaves = new ArrayList<Llave>();
        Llave llave = new Llave();

        Tienda tienda = parCtrl.obtenerTiendaObj();
        String rutaURL = tienda.getUrlInventario()+"ConsultarLlaves?idtienda="+tienda.getIdTienda()+"&tipoconsulta="+tipoConsulta;
        HttpGet request = new HttpGet(rutaURL);

        // try-with-resources closes the client when the block ends.
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

        	StringBuffer retorno = new StringBuffer();
            HttpResponse response = client.execute(request);
            // No charset is given, so the body is decoded with the platform default charset.
            BufferedReader rd = new BufferedReader
                (new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            // readLine drops line breaks, so the lines are joined with no separator. That is
            // harmless for JSON.
            while ((line = rd.readLine()) != null) {
            	retorno.append(line);
            }
            System.out.println(retorno );
            JSONParser parser = new JSONParser();

            try {

                // The body must be a top-level JSON array of objects. json-simple parses whole
                // numbers as Long, which is why idllave and idtienda are cast to Long before
                // intValue().
                Object objParser = parser.parse(retorno.toString());
                JSONArray jsonLlavesArray = (JSONArray) objParser;
                for(int i=0;i< jsonLlavesArray.size();i++){
                    JSONObject objTemp = (JSONObject) jsonLlavesArray.get(i);
                    int idLlave = ((Long)objTemp.get("idllave")).intValue();
                    int idTienda = ((Long)objTemp.get("idtienda")).intValue();
                    String nombre = (String)objTemp.get("nombre");
                    llave = new Llave(idLlave, nombre, idTienda);
                    llaves.add(llave);
                }

            }

            catch (Exception e) {
                System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO"+e.toString());
            }

        } catch (Exception e) {
	        JOptionPane.showMessageDialog(null,"No se pudo realizar la inserción del desecho por favor informar al equipo de tecnología.","Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }

        return llaves;
	}

	/**
	 * Same flow as ConsultarLlaves, with no tipoconsulta parameter. The service decides which keys
	 * count as lent out.
	 */
	public ArrayList<Llave> consultarLlavesPrestadas()
	{
		ArrayList<Llave> llaves = new ArrayList<Llave>();
        Llave llave = new Llave();

        Tienda tienda = parCtrl.obtenerTiendaObj();
        String rutaURL = tienda.getUrlInventario()+"ConsultarLlavesPrestadas?idtienda="+tienda.getIdTienda();
        HttpGet request = new HttpGet(rutaURL);

        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

        	StringBuffer retorno = new StringBuffer();
            HttpResponse response = client.execute(request);
            BufferedReader rd = new BufferedReader
                (new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = rd.readLine()) != null) {
            	retorno.append(line);
            }
            System.out.println(retorno );
            JSONParser parser = new JSONParser();

            try {

                // Same array layout as in ConsultarLlaves: idllave and idtienda as numbers, nombre
                // as text.
                Object objParser = parser.parse(retorno.toString());
                JSONArray jsonLlavesArray = (JSONArray) objParser;
                for(int i=0;i< jsonLlavesArray.size();i++){
                    JSONObject objTemp = (JSONObject) jsonLlavesArray.get(i);
                    int idLlave = ((Long)objTemp.get("idllave")).intValue();
                    int idTienda = ((Long)objTemp.get("idtienda")).intValue();
                    String nombre = (String)objTemp.get("nombre");
                    llave = new Llave(idLlave, nombre, idTienda);
                    llaves.add(llave);
                }

            }

            catch (Exception e) {
                System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO"+e.toString());
            }

        } catch (Exception e) {
	        JOptionPane.showMessageDialog(null,"No se pudo realizar la consulta de las llaves prestadas por favor informar al equipo de tecnología.","Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }

        return llaves;		
	}	
	
	public ArrayList<DatafonoTipo> obtenerTiposDatafono()
	{
		ArrayList<DatafonoTipo> tiposDatafono = DatafonoTipoDAO.obtenerTiposDatafono(auditoria);
		return tiposDatafono;
	}

	// Codifica un valor libre para usarlo como parámetro de la URL
	private static String codificarParametro(String valor)
	{
		try {
			return URLEncoder.encode(String.valueOf(valor), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(valor);
		}
	}

	/**
	 * Returns "OK" or "NOK" from the JSON "resultado" flag, "ERR" or "NOK" when the body isn't
	 * that JSON, and "" when the request itself fails.
	 */
	public String insertarLlaveEvento(LlaveEvento llavEvento){
		
		String respuestaFinal = "";
	    boolean resultado = false;
        Tienda tienda = parCtrl.obtenerTiendaObj();
        // Only the observation text is encoded. The ids and evento are appended as they are.
        String rutaURL = tienda.getUrlInventario()+"InsertarLlaveEvento?idllave="+llavEvento.getIdLlave()+"&idusuarioregistro="+llavEvento.getIdUsuarioRegistro()+"&idusuarioprestamo="+llavEvento.getIdUsuarioPrestamo()+"&observacion="+codificarParametro(llavEvento.getObservacion())+"&evento="+llavEvento.getEvento();
        HttpGet request = new HttpGet(rutaURL);
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

        	StringBuffer retorno = new StringBuffer();
            HttpResponse response = client.execute(request);
            BufferedReader rd = new BufferedReader
                (new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            while ((line = rd.readLine()) != null) {
            	retorno.append(line);
            }
            System.out.println(retorno );
            JSONParser parser = new JSONParser();
            try {
                Object objParser = parser.parse(retorno.toString());
                JSONObject objTemp = (JSONObject) objParser;                
	            // A missing or null "resultado" fails on unboxing and is handled by the catch
	            // below, like a body that isn't JSON.
	            resultado = (Boolean)objTemp.get("resultado");
	            if (resultado){
		            respuestaFinal = "OK";
	            }else{
		            respuestaFinal = "NOK";
	            }                
            }
            catch (Exception e) {
	            // The exact plain-text body "ERROR NO DISPONIBLE" maps to "ERR"; any other
	            // unparseable body maps to "NOK".
	            if (retorno.toString().equals(new String("ERROR NO DISPONIBLE"))){
		            respuestaFinal = "ERR";
	            }else{
		            respuestaFinal = "NOK";
	            }
                System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO"+e.toString());
            }
        } catch (Exception e) {
        	
	        // After a transport failure respuestaFinal is still "", so callers must treat it as a
	        // fourth outcome.
	        JOptionPane.showMessageDialog(null,"No se pudo realizar la inserción del evento con la llave por favor informar al equipo de tecnología.","Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }
        return respuestaFinal;
	}

	/**
	 * Never returns null. If the request or the parse fails, callers get the empty LlaveEvento
	 * made first, or the one built before the error.
	 */
	public LlaveEvento consultarUltimoEventoLlave(int idLlave){
		
		LlaveEvento llaveEvento = new LlaveEvento();
        Tienda tienda = parCtrl.obtenerTiendaObj();
        String rutaURL = tienda.getUrlInventario()+"ConsultarUltimoEventoLlave?idllave="+idLlave;
        HttpGet request = new HttpGet(rutaURL);
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

        	StringBuffer retorno = new StringBuffer();
            HttpResponse response = client.execute(request);
            BufferedReader rd = new BufferedReader
                (new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = rd.readLine()) != null) {
            	retorno.append(line);
            }
            System.out.println(retorno );
            JSONParser parser = new JSONParser();

            try {

                // The body must be a single JSON object. idevento, idusuarioregistro and
                // idusuarioprestamo are read as Long numbers, and observacion, fecha and evento as
                // strings.
                Object objParser = parser.parse(retorno.toString());
                JSONObject jsonEvento = (JSONObject) objParser;
                int idEvento = ((Long)jsonEvento.get("idevento")).intValue();
                int idUsuarioRegistro = ((Long)jsonEvento.get("idusuarioregistro")).intValue();
                int idUsuarioPrestamo = ((Long)jsonEvento.get("idusuarioprestamo")).intValue();
                String observacion = (String)jsonEvento.get("observacion");
                String fecha = (String)jsonEvento.get("fecha");
                String evento = (String)jsonEvento.get("evento");                
                // The key id comes from the argument, not from the response. fecha stays the
                // service's text and is not parsed into a date.
                llaveEvento = new LlaveEvento(idLlave,idUsuarioRegistro,idUsuarioPrestamo,observacion);
                llaveEvento.setEvento(evento);
                llaveEvento.setFecha(fecha);
                llaveEvento.setIdEvento(idEvento);

            }

            catch (Exception e) {
                System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO"+e.toString());
            }

        } catch (Exception e) {
	        JOptionPane.showMessageDialog(null,"No se pudo consultar el último evento de la llave por favor informar al equipo de tecnología.","Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }

        return llaveEvento;			
	}

	/**
	 * Returns every event the service lists for the key, in the service's order, each built field
	 * by field as in consultarUltimoEventoLlave.
	 */
	public ArrayList<LlaveEvento> consultarEventosLlave(int idLlave){
		
		ArrayList<LlaveEvento> llaveEventos = new ArrayList<LlaveEvento>();
		LlaveEvento llaveEvento = new LlaveEvento();
        Tienda tienda = parCtrl.obtenerTiendaObj();
        String rutaURL = tienda.getUrlInventario()+"ConsultarEventosLlave?idllave="+idLlave;
        HttpGet request = new HttpGet(rutaURL);
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {

        	StringBuffer retorno = new StringBuffer();
            HttpResponse response = client.execute(request);
            BufferedReader rd = new BufferedReader
                (new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            while ((line = rd.readLine()) != null) {
            	retorno.append(line);
            }
            System.out.println(retorno );
            JSONParser parser = new JSONParser();

            try {

                // Expects a JSON array. Events parsed before a failing element are kept, so a
                // parse error can return a partial history.
                Object objParser = parser.parse(retorno.toString());
                JSONArray jsonEventosArray = (JSONArray) objParser;
                for(int i=0;i< jsonEventosArray.size();i++){
                    JSONObject objTemp = (JSONObject) jsonEventosArray.get(i);
                    int idEvento = ((Long)objTemp.get("idevento")).intValue();
                    int idUsuarioRegistro = ((Long)objTemp.get("idusuarioregistro")).intValue();
                    int idUsuarioPrestamo = ((Long)objTemp.get("idusuarioprestamo")).intValue();
                    String observacion = (String)objTemp.get("observacion");
                    String fecha = (String)objTemp.get("fecha");
                    String evento = (String)objTemp.get("evento");                
                    llaveEvento = new LlaveEvento(idLlave,idUsuarioRegistro,idUsuarioPrestamo,observacion);
                    llaveEvento.setEvento(evento);
                    llaveEvento.setFecha(fecha);
                    llaveEvento.setIdEvento(idEvento);
                    llaveEventos.add(llaveEvento);                    
                }
            }
            catch (Exception e) {
                System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO"+e.toString());
            }
        } catch (Exception e) {
	        // A failed request shows a dialog and returns the empty list.
	        JOptionPane.showMessageDialog(null,"No se pudo consultar los eventos de llaves por favor informar al equipo de tecnología.","Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }

        return llaveEventos;			
	}	

}
