/*
 * Records desecho entries for the store through a remote inventory service over HTTP GET, and
 * lists the entries recorded for the system's opening date. The constructor loads the store and
 * the system dates from the controllers, builds the absolute-positioned form, fills the type combo
 * with initComboBoxDesechos and the table with consultarDesechos, all before the dialog is shown.
 * The insert button runs validarDatos, which both checks the inputs and copies them into fields,
 * then sends an InsertarDesechoTienda query. The delete button sends EliminarDesechoTienda for the
 * selected row's id. Each service call opens its own client and reads the whole body as one
 * string; the insert and delete calls count a trimmed body of OK as success, after which
 * realizarLimpiezaCampos clears the texts and reloads the table.
 */
package quaveMex;

import miviTec.AutenticacionCtrl;
import miviTec.InventarioCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Desecho;
import belriNo.FechaSistema;
import belriNo.Tienda;
import belriNo.Usuario;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class VentPedPerdidaDatafono extends JDialog{

	private JPanel contentPanePrincipal;
	private JTextField txtPedidoTienda;
	private JTable tableDesechos;
	/**
	 * Opening date rearranged into dd/MM/yyyy from the yyyy-MM-dd text; it is set in the
	 * constructor.
	 */
	private String fechaSistema;
	/**
	 * The same opening date parsed into a Date; it stays null if parsing fails.
	 */
	private Date datFechaSistema;
	/**
	 * Each controller is built with the audit flag from PrincipalLogueo: parCtrl supplies the
	 * store, pedCtrl the system dates and aut the logged-in employee.
	 */
	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl =	new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(
			PrincipalLogueo.habilitaAuditoria);
	AutenticacionCtrl aut = new AutenticacionCtrl(
			PrincipalLogueo.habilitaAuditoria);
	private JTextField txtFechaSistema;
	
	/**
	 * Source of the inventory service base URL and the store id. Every request builds on it, so it
	 * must be set before initComboBoxDesechos and consultarDesechos run.
	 */
	Tienda tienda;
	JTextArea textAreaDescripcion;
	JTextArea textAreaMotivo;
	/**
	 * Raw opening date from the system dates. It is sent unchanged as the fecha parameter of the
	 * insert and listing queries and shown in txtFechaSistema.
	 */
	String fechaSis;
	String strNumDesecho;
	String motivo;
	String descripcion;
	/**
	 * Holds the logged-in employee's long name. Its text is what the insert sends as usuario.
	 */
	JLabel lblUsuarioLogueado;
	/**
	 * Its text is sent as typed, after URL encoding, as the gramos parameter.
	 */
	private JTextField txtValorPerdida;
	/** Desecho types from the inventory service; the chosen one is sent as iddesecho. */
	private JComboBox comboBoxMotivo = new JComboBox();

	/**
	 * Launch the application.
	 * 
	 */
	public static void main(String[] args) {
		// Opens the dialog on the event dispatch thread with no parent frame and modal set.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedPerdidaDatafono frame = new VentPedPerdidaDatafono(null, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public VentPedPerdidaDatafono(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("POSIBLE PÉRDIDA DE DATÁFONO");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Setting the size first makes getWidth and getHeight return 800 and 650 for the centering
		// below.
		setBounds(0, 0, 800, 650);

		// Centering works from the screen size; for example, a 1920x1080 screen gives x = 960 -
		// 400 = 560 and y = 540 - 325 = 215.
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;

		// para centrar
		setBounds(ancho / 2 - this.getWidth() / 2, alto / 2 - this.getHeight()	/ 2, 800,	650);

		contentPanePrincipal = new JPanel();
		contentPanePrincipal.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanePrincipal);
		// With a null layout, every component below is placed by explicit setBounds coordinates,
		// so moving one means editing its numbers.
		contentPanePrincipal.setLayout(null);
		
		// Loaded here because the combo, the table and the insert URL all read tienda, and the
		// calls below dereference it.
		tienda = parCtrl.obtenerTiendaObj();       
		
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		
		JLabel lblFechaSistema = new JLabel(
				"Fecha Sistema");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblFechaSistema.setBounds(31, 17, 136, 14);
		contentPanePrincipal.add(lblFechaSistema);
		
		JLabel lblPedido = new JLabel(
				"# Pedido Tienda");
		lblPedido.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPedido.setBounds(358, 17, 125, 14);
		contentPanePrincipal.add(lblPedido);
		
		// Its text is read by validarDatos as the desecho number, checked for reuse and sent as
		// numerodesecho.
		txtPedidoTienda = new JTextField();
		txtPedidoTienda.setBounds(504, 14, 150, 20);
		contentPanePrincipal.add(txtPedidoTienda);
		txtPedidoTienda.setColumns(10);
		
		JLabel lblUnidad = new JLabel(
				"-");
		lblUnidad.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUnidad.setBounds(588, 141, 125, 14);
		contentPanePrincipal.add(lblUnidad);
		
		JButton btnIngresarDesecho = new JButton(
				"Ingresar Desecho");
		btnIngresarDesecho.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnIngresarDesecho.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento){
				// validarDatos shows its own message for each failed check, so a false result
				// simply ends the click.
				if(validarDatos()){
					
					String usuario = lblUsuarioLogueado.getText();
					// Each value starts as a fallback for when encoding throws: the number keeps
					// its raw text and the other values become empty strings.
					String numDesechoEncode = strNumDesecho;
					String motivoEncode = "";
					String descripcionEncode = "";
					String usuarioEncode = "";
					String valorPerdidaEncode = "";
					
					try
					{
						// Encoding keeps spaces and ampersands from breaking the query; for
						// example, a descripción of a b&c is sent as a+b%26c.
						numDesechoEncode= URLEncoder.encode(strNumDesecho, "UTF-8");
						motivoEncode= URLEncoder.encode(motivo, "UTF-8");
						descripcionEncode= URLEncoder.encode(descripcion, "UTF-8");
						usuarioEncode= URLEncoder.encode(usuario, "UTF-8");
						valorPerdidaEncode= URLEncoder.encode(txtValorPerdida.getText(), "UTF-8");
					}
					catch (Exception e )
					{
						System.out.println ("ERROR EN ENCODING DE LA URL");
					}
					
					// The chosen type goes as iddesecho, empty when no types could be loaded; the
					// loss value goes as the desecho's gramos.
					Desecho desechoSel = (Desecho) comboBoxMotivo.getSelectedItem();
					// Builds the full GET query. fechaSis and the store id are inserted as they
					// are, and the typed values in their encoded form.
					String rutaURL = tienda.getUrlInventario() + "InsertarDesechoTienda?numerodesecho=" + numDesechoEncode + 
							"&idtienda=" + tienda.getIdTienda() +"&fecha=" + fechaSis + "&motivo=" + motivoEncode +
							"&descripcion=" + descripcionEncode + "&iddesecho=" + (desechoSel == null ? "" : desechoSel.getIdDesecho()) +
							"&gramos=" + valorPerdidaEncode + "&usuario=" + usuarioEncode;
					
					System.out.println(rutaURL);
					
					HttpGet request = new HttpGet(rutaURL);					
				     
					// try-with-resources closes the client after the body is read, and a new
					// client is made for every request.
					try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
						
						StringBuffer retorno = new StringBuffer();
						
			            HttpResponse response = client.execute(request);			            
			            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));		        
			            String line = "";
			            

			            // Lines are joined without separators, so a body of OK followed by a line
			            // break still compares equal after trim.
			            while ((line = rd.readLine()) != null) {
			                retorno.append(line);		                		                
			            }
			            System.out.println(retorno);
			            // A body other than OK leaves the form untouched and shows no message;
			            // only an exception reaches the error dialog below.
			            if(retorno.toString().trim().equals( new String("OK") )){
							JOptionPane.showMessageDialog(null, "Se ingreso correctamente el desecho.", "Ingreso Desecho", JOptionPane.INFORMATION_MESSAGE);
							realizarLimpiezaCampos();
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog( null, "No se pudo realizar la inserción del desecho por favor informar al equipo de tecnología.", "Ingreso Desecho",JOptionPane.INFORMATION_MESSAGE);
						e.printStackTrace();
					}				
				}
			}
		});
		btnIngresarDesecho.setBounds(326, 385, 187, 36);
		contentPanePrincipal.add(btnIngresarDesecho);
		
		JScrollPane scrollPaneDesechos = new JScrollPane();
		scrollPaneDesechos.setBounds(147, 471, 507, 84);
		contentPanePrincipal.add(scrollPaneDesechos);
		
		tableDesechos = new JTable();
		scrollPaneDesechos.setColumnHeaderView(tableDesechos);
		scrollPaneDesechos.setViewportView(tableDesechos);
		
		JLabel lblDesechosDelDia = new JLabel(
				"DESECHOS INGRESADOS DEL DÍA");
		lblDesechosDelDia.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDesechosDelDia.setBounds(277, 446, 265, 14);
		contentPanePrincipal.add(lblDesechosDelDia);
		
		JButton btnEliminarDesecho = new JButton(
				"Eliminar Desecho");
		btnEliminarDesecho.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnEliminarDesecho.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento){
				int filaSeleccionada = tableDesechos.getSelectedRow();
				// sin fila seleccionada no hay desecho que eliminar
				if(filaSeleccionada < 0){
					return;
				}
				// Columns are read by position: column 0 is the id and column 1 the number, as
				// laid out by pintarDesechosTienda. That method stores every cell as a String,
				// which is what lets the String casts and parseInt work here.
				String numeroDesEli = (String)tableDesechos.getValueAt(filaSeleccionada, 1);
				int idDesTienEli = Integer.parseInt((String)tableDesechos.getValueAt(filaSeleccionada, 0));
				int confirmacion = JOptionPane.showConfirmDialog(null, "Esta seguro que se desea eliminar el número desecho  " +  numeroDesEli, "Eliminacion de un Desecho ", JOptionPane.YES_NO_OPTION);
				// Answering No or closing the confirmation both skip the delete.
				if(confirmacion != JOptionPane.YES_OPTION){
					return;
				}
		        // Only the numeric row id is sent, so no encoding is needed.
		        String rutaURL = tienda.getUrlInventario()	+ "EliminarDesechoTienda?iddesechotienda=" + idDesTienEli;
				
				HttpGet request = new HttpGet(rutaURL);					
			     
				try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
					
					StringBuffer retorno = new StringBuffer();
					
		            HttpResponse response = client.execute(request);
		            
		            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        
		            String line = "";
		            

		            while ((line = rd.readLine()) != null) {
		                retorno.append(line);		                		                
		            }
		            System.out.println(retorno);
		            if(retorno.toString().trim().equals( new String("OK") )){
						JOptionPane.showMessageDialog(null, "Se elimino correctamente el desecho.", "Eliminación Desecho", JOptionPane.INFORMATION_MESSAGE);
						// Reloading the table drops the deleted row; this call also clears
						// whatever is typed in the form.
						realizarLimpiezaCampos();
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog( null, "No se pudo realizar la eliminación del desecho por favor informar al equipo de tecnología.", "Eliminación Desecho",JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
				}
				
			}
		});
		btnEliminarDesecho.setBounds(202, 566, 198, 34);
		contentPanePrincipal.add(btnEliminarDesecho);
		
		
		// Fetches the system dates a second time, through a local controller that hides the field
		// of the same name.
		PedidoCtrl pedCtrl = new PedidoCtrl( PrincipalLogueo.habilitaAuditoria);
		FechaSistema fechSistema = pedCtrl.obtenerFechasSistema();
				 
		//Dando formato a la fecha 
		String fechTemporal = fechSistema.getFechaApertura();
		// Rearranges a yyyy-MM-dd prefix by position: characters 0-3 are the year, 5-6 the month
		// and 8-9 the day. A text shorter than 10 characters throws
		// StringIndexOutOfBoundsException, and the dialog is then not built.
		fechaSistema =   fechTemporal.substring(8,10)+ "/" + fechTemporal.substring(5,7) + "/" + 
					               fechTemporal.substring(0,4) ;
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
        
        try
        {
            // parse reads only the leading date, so trailing time text does not make it fail; on a
            // ParseException, datFechaSistema stays null.
            datFechaSistema = formatoFecha.parse(fechTemporal );
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }
		
		//Implementando cargue de imagen
		JLabel lblImagen = new JLabel("");
		lblImagen.setBounds(560, 14, 198, 126);
		// getResource returns null when the image is not on the classpath, and building the icon
		// then fails.
		ImageIcon icon = new ImageIcon(getClass().getResource("/imagenes/LogoPizzaAmericana.png"));
		  Image imagen = icon.getImage();
		  // The logo is scaled to exactly the label's 198x126 bounds, so its aspect ratio is not
		  // kept.
		  ImageIcon iconoEscalado = new ImageIcon(imagen.getScaledInstance(198, 126, Image.SCALE_SMOOTH));
		  lblImagen.setIcon(iconoEscalado);
		  contentPanePrincipal.add(lblImagen);
		  
		txtFechaSistema = new JTextField();
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setBounds(177, 14, 150, 20);
		contentPanePrincipal.add(txtFechaSistema);
		txtFechaSistema.setColumns(10);
		// Shows the raw opening date, not the rearranged fechaSistema.
		txtFechaSistema.setText(fechaSis);
		
				
		JLabel lblDescripcin = new JLabel(
				"Descripción Desecho");
		lblDescripcin.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDescripcin.setBounds(72, 117, 125, 14);
		contentPanePrincipal.add(lblDescripcin);
		
		textAreaDescripcion = new JTextArea();
		textAreaDescripcion.setBounds(226, 102, 375, 70);
		contentPanePrincipal.add(textAreaDescripcion);
		
		JLabel lblDatosCliente = new JLabel(
				"Datos Cliente");
		lblDatosCliente.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDatosCliente.setBounds(72, 188, 125, 14);
		contentPanePrincipal.add(lblDatosCliente);
		
		// This area, under the Datos Cliente label, is the one validarDatos reads as motivo and
		// the insert sends as motivo.
		textAreaMotivo = new JTextArea();
		textAreaMotivo.setBounds(226, 183, 375, 70);
		contentPanePrincipal.add(textAreaMotivo);
		
		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// dispose releases the dialog, the same as the DISPOSE_ON_CLOSE set for the
				// window's close button.
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnSalir.setBounds(440, 566, 198, 34);
		contentPanePrincipal.add(btnSalir);
		
		ButtonGroup buttonGroup = new ButtonGroup();		
		// Runs after tienda is loaded because it builds its request URL from it.
		initComboBoxDesechos();
		
		String formato = "yyyy/MM/dd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formato);
		
		// The listing needs both tienda and fechaSis, which are set above.
		consultarDesechos();		
		
		lblUsuarioLogueado = new JLabel("");
		lblUsuarioLogueado.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUsuarioLogueado.setBounds(410, 299, 261, 14);
		contentPanePrincipal.add(lblUsuarioLogueado);
		// The label's text is read only when the insert button is clicked, so filling it after the
		// table loads does not affect the requests above.
		Usuario usuario = aut.obtenerEmpleadoPorIdentificacion(Sesion
				.getUsuario());
		lblUsuarioLogueado.setText(usuario.getNombreLargo());
		
		comboBoxMotivo.setBounds(183, 60, 136, 20);
		contentPanePrincipal.add(comboBoxMotivo);
		
		JLabel lblMotivo = new JLabel(
				"Motivo");
		lblMotivo.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMotivo.setBounds(31, 63, 125, 14);
		contentPanePrincipal.add(lblMotivo);
		
		JLabel lblValorPerdida = new JLabel(
				"Valor Perdida");
		lblValorPerdida.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblValorPerdida.setBounds(358, 63, 125, 14);
		contentPanePrincipal.add(lblValorPerdida);
		
		txtValorPerdida = new JTextField();
		txtValorPerdida.setColumns(10);
		txtValorPerdida.setBounds(504, 60, 150, 20);
		contentPanePrincipal.add(txtValorPerdida);
	}

	/**
	 * Metodo que obtiene la lista de tipos de desechos del servicio de inventario
	 */
	public void initComboBoxDesechos() {
		        
		// Expects a JSON array of objects with iddesecho, descripcion and tipo.
		String rutaURL = tienda.getUrlInventario() + "ObtenerDesechos";				
		
		HttpGet request = new HttpGet(rutaURL);				
	     
		try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
			
			StringBuffer retorno = new StringBuffer();
			
            HttpResponse response = client.execute(request);
            
            
            BufferedReader rd = 
                new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        
            String line = "";
            

            while ((line = rd.readLine()) != null) {
                retorno.append(line);		                		                
            }
                        
            System.out.println(retorno);
            
            // The inner try separates a body that cannot be parsed, which is only logged, from a
            // failed request, which the outer catch reports in a dialog.
            JSONParser parser=new JSONParser();
            try
   	    	{
   	    		Object objParser = parser.parse(retorno.toString());	 
   	    		 
   	    		JSONArray jsonDesechosArray = (JSONArray) objParser;
   	    		 
   	    		Desecho desecho = new Desecho(0,"","");
   	    		 	    		
   	    		for(int i = 0  ;  i < jsonDesechosArray.size() ; i++){
   	    			JSONObject objTemp = (JSONObject) jsonDesechosArray.get(i);   	    				    		 
   	    			 
   	    			// json-simple parses whole numbers as Long, so the id is cast to Long before
   	    			// narrowing to int. A missing id or a non-array body throws and ends the loop,
   	    			// keeping the items already added.
   	    			int idDesecho = ((Long) objTemp.get("iddesecho")).intValue();   	    			 
   	    			String descripcion = (String)objTemp.get("descripcion");
   	    			String tipo = (String)objTemp.get("tipo");   	    			
   	    			   	    			 
   	    			desecho = new Desecho(idDesecho, descripcion, tipo);
   	    			// The combo holds the Desecho objects themselves, and the insert listener
   	    			// casts the selection back to Desecho to read its id. The default renderer
   	    			// shows each item's toString.
   	    			comboBoxMotivo.addItem(desecho);
   	    		 } 	    		 	    		 
   	    	}
   	    	catch(Exception e)
   	    	{
   	    		System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO" + e.toString());
   	    	}						
		} catch (Exception e) {
			JOptionPane.showMessageDialog(	null, "No se pudo cargar los tipos de desechos", "Validación Desecho", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}		
	}
	
	/**
	 * Besides validating, this stores strNumDesecho, descripcion and motivo in fields that the
	 * insert listener reads, so it must run before those fields are used. Returns true only when
	 * the number is filled and not reported as used and both texts are 1 to 200 characters long.
	 */
	public boolean validarDatos(){
		boolean respuesta = false;		
		
		strNumDesecho = txtPedidoTienda.getText();
		if(strNumDesecho.length() == 0){
			JOptionPane.showMessageDialog( null, "El número de desecho está vacío.", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String numDesechoEncode = strNumDesecho;
		try
		{
			numDesechoEncode = URLEncoder.encode(strNumDesecho, "UTF-8");
		}
		catch (Exception e )
		{
			System.out.println ("ERROR EN ENCODING DE LA URL");
		}
		
		// Asks the service whether the number is already recorded; the answer is expected as a
		// JSON object with a boolean existe.
		String rutaURL = tienda.getUrlInventario() + "ValidarExistenciaNumeroDesecho?numerodesecho=" + numDesechoEncode;				
		
		HttpGet request = new HttpGet(rutaURL);				
	     
		try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
			
			StringBuffer retorno = new StringBuffer();
			
            HttpResponse response = client.execute(request);
            
            
            BufferedReader rd = 
                new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        
            String line = "";
            

            while ((line = rd.readLine()) != null) {
                retorno.append(line);		                		                
            }
                        
            System.out.println(retorno);
            
            JSONParser parser=new JSONParser();
            try
   	    	{
   	    		Object objParser = parser.parse(retorno.toString());	 
   	    		 
   	    		JSONObject jsonGeneral = (JSONObject) objParser;
   	    		
   	    		// If the body cannot be parsed or lacks existe, the inner catch logs it and
   	    		// validation continues with the text checks.
   	    		boolean existe = (Boolean)jsonGeneral.get("existe"); 
   	    		
   	    		if(existe){
   	    			JOptionPane.showMessageDialog( null, "El número de desecho ya fue utilizado por favor ingresar otro y comunicar al personal de Calidad y Logística", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
					return false;
   	    		}
   	    	}
   	    	catch(Exception e)
   	    	{
   	    		System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO" + e.toString());
   	    	}						
		} catch (Exception e) {
			JOptionPane.showMessageDialog(	null, "No se pudo validar la existencia del número de desecho", "Validación Desecho", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}		
		
		// length counts UTF-16 chars; for example, a 201-character text triggers the message below
		// with the count 201.
		descripcion = textAreaDescripcion.getText();		
		if(descripcion.length() == 0){
			JOptionPane.showMessageDialog( null, "La descripción está vacía.", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(descripcion.length() > 200){
			JOptionPane.showMessageDialog( null, "La descripción no puede tener más de 200 carácteres y tiene " + descripcion.length() + " carácteres.", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Read from the area under the Datos Cliente label.
		motivo = textAreaMotivo.getText();
		if(motivo.length() == 0){
			JOptionPane.showMessageDialog( null, "El motivo está vacío.", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(motivo.length() > 200){
			JOptionPane.showMessageDialog( null, "El motivo no puede tener más de 200 carácteres y tiene " + motivo.length() + " carácteres.", "Validación Desecho", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		respuesta = true;
		return respuesta;		
	}
	
	/**
	 * Funcion que obtiene la lista de desechos y despliega esta lista en el table Desechos
	 */
	public void consultarDesechos(){				
		// Replaces the whole model, so rows are rebuilt from the service rather than patched; a
		// failed load leaves a table with only the headers.
		DefaultTableModel model = pintarDesechosTienda();
		tableDesechos.setModel(model);
	}
	
	/**
	 * Metodo que obtiene la lista de desechos de la tienda en la fecha del sistema y la devuelve como modelo de tabla
	 */
	public DefaultTableModel pintarDesechosTienda(){
		
		// The delete listener relies on this column order, reading the id from column 0 and the
		// number from column 1.
		Object[] columnsName = new Object[6];
	    columnsName[0] = "Id Desecho Tienda";
	    columnsName[1] = "Numero Desecho";
	    columnsName[2] = "Descripcion";
	    columnsName[3] = "Motivo";
	    columnsName[4] = "Desecho";
	    columnsName[5] = "Gramos";
	    
		DefaultTableModel modeloDesechos = new DefaultTableModel();
		modeloDesechos.setColumnIdentifiers(columnsName);		
			
		// Lists the store's rows for fechaSis, which goes in as the raw opening date text.
		String rutaURL = tienda.getUrlInventario() + "ObtenerDesechosTiendaFecha?idtienda=" + tienda.getIdTienda() +"&fecha=" + fechaSis;				
		
		HttpGet request = new HttpGet(rutaURL);				
	     
		try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
			
			StringBuffer retorno = new StringBuffer();
			
            HttpResponse response = client.execute(request);
            
            
            BufferedReader rd = 
                new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        
            String line = "";
            

            while ((line = rd.readLine()) != null) {
                retorno.append(line);		                		                
            }
                        
            System.out.println(retorno);
            
            JSONParser parser=new JSONParser();
            try
   	    	{
   	    		Object objParser = parser.parse(retorno.toString());	 
   	    		 
   	    		JSONArray jsonDesechosArray = (JSONArray) objParser;   	    		
   	    		 	    		 	    		
   	    		for(int i = 0  ;  i < jsonDesechosArray.size() ; i++){
   	    			JSONObject objTemp = (JSONObject) jsonDesechosArray.get(i);   	    				    		 
   	    			 
   	    			// json-simple yields Long for whole numbers and Double for numbers with a
   	    			// fraction or exponent. These casts therefore expect integer ids and a gramos
   	    			// value written as a decimal; any other shape throws, and the inner catch
   	    			// keeps the rows added before it.
   	    			int idDesechoTienda = ((Long) objTemp.get("iddesechotienda")).intValue();
   	    			int numeroDesecho = ((Long) objTemp.get("numerodesecho")).intValue();
   	    			int idDesecho = ((Long) objTemp.get("iddesecho")).intValue();   	    			 
   	    			String descripcion = (String)objTemp.get("descripcion");
   	    			String motivo = (String)objTemp.get("motivo");   	    			
   	    			double gramos = ((Double) objTemp.get("gramos")).doubleValue();
   	    			   	    			 
   	    			// Every cell is stored as a String; the delete listener's String casts depend
   	    			// on this.
   	    			String []fila = new String[6];	    			  	    			 	    			   
   	    			fila[0]= Integer.toString(idDesechoTienda);
   	    			fila[1]= Integer.toString(numeroDesecho);
   	    			fila[2]= descripcion;
   	    			fila[3]= motivo;
   	    			fila[4]= Integer.toString(idDesecho);   	    			
   	    			fila[5]= Double.toString(gramos);
   	    			modeloDesechos.addRow(fila);
   	    		} 	    		 	    		 
   	    	}
   	    	catch(Exception e)
   	    	{
   	    		System.out.println("ERROR PARSEANDO JSON RESPUESTA SERVICIO" + e.toString());
   	    	}						
		} catch (Exception e) {
			JOptionPane.showMessageDialog(	null, "No se pudo cargar los tipos de desechos", "Validación Desecho", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}		
		
		// Returned even after an error, holding the headers and any rows parsed before it.
		return modeloDesechos;
		
	}
	
	/**
	 * Metodo para limpiar los campos y refrescar la tabla de desechos
	 */
	public void realizarLimpiezaCampos() {
		// txtValorPerdida and the combo selection are not reset, so they carry over to the next
		// entry.
		txtPedidoTienda.setText("");
		textAreaMotivo.setText("");
		textAreaDescripcion.setText("");	
		// Reloading here is what shows a newly inserted row or drops a deleted one.
		consultarDesechos();
	}
}
