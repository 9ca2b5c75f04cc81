/*
 * Shows a modal dialog where a store confirms a warehouse pre-withdrawal identified by a dispatch
 * id. The constructor loads the pending record and the system opening date, builds the form, and
 * pintarItemsInventario fills a six-column table; the user types real quantities into its last
 * column. Confirming reads each row, collects rows that differ, checks the observation, calls
 * insertarRetirosInventarios and, on a positive id, processes the temporary record and may email a
 * summary; rejecting discards the temporary record and may email a notice. A background thread
 * started for each confirmation animates the progress bar while the shared volatile cantAvance
 * stays strictly between 0 and 100, and the handler ends it by setting 100.
 */
package quaveMex;

import WelveRel.NextCellActioinPreRetiro;

import miviTec.InventarioCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.PedidoCtrl;

import pelreVel.GeneralDAO;

import belriNo.Correo;
import belriNo.CorreoElectronico;
import belriNo.FechaSistema;
import belriNo.ItemInventarioNovedad;
import belriNo.ModificadorInventario;
import belriNo.RetiroInventarioTmp;
import belriNo.Tienda;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import utilidadesPOS.ControladorEnvioCorreo;

public class VentInvIngresarPreRetiro extends JDialog{
	private JPanel contentPanePrincipal;
	private JTable tablePreRetiro;
	private JTextField txtFechaInventario;

	String fechaSis;	
	/**
	 * Rebuilt empty on every confirmation click, then filled with one entry per row whose real
	 * quantity is above zero; it is the list handed to insertarRetirosInventarios.
	 */
	ArrayList<ModificadorInventario> inventarioRetirar = new ArrayList<ModificadorInventario>();
	InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);
	OperacionesTiendaCtrl tiendaCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);
	/**
	 * Replaced by inicializarHiloBarra before each start, because a Java Thread can be started
	 * only once; the initial value is never started.
	 */
	Thread hiloProgressBar = new Thread();
	/**
	 * Upper bound of the progress bar; the progress steps written to cantAvance use the same 0 to
	 * 100 scale.
	 */
	private int cantidadItems = 100;
	/**
	 * Shared between the event thread, which writes progress steps, and the bar thread, which
	 * reads it; volatile makes each write visible to the reader. Any value of 0, or of 100 and
	 * above, stops the bar loop.
	 */
	private volatile int cantAvance = 0;
	private JTextField txtIdDespacho;
	JButton btnConfirmarIngreso;	
	JButton btnRechazarIngresoInventario;
	private JTextArea textAreaObservacion;
	ArrayList<Integer> despachos;
	private JProgressBar progressBar;
	/**
	 * Dispatch whose pre-withdrawal is shown; 0 means none was given and disables confirming and
	 * rejecting.
	 */
	private int idDespacho=0;
	/**
	 * Pending pre-withdrawal record loaded once in the constructor; supplies the store name, store
	 * id and initial observation.
	 */
	private RetiroInventarioTmp infoPreRetiro;
	private JTextField txtTienda;
	private JButton btnNewButton;
	
	/**
	 * Kept so the anonymous add-item listener can pass this dialog as parent, since inside the
	 * listener this refers to the listener itself.
	 */
	private JDialog ventanaActual;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {

					VentInvIngresarPreRetiro frame = new VentInvIngresarPreRetiro(null,true,0);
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
	public VentInvIngresarPreRetiro(JDialog parent, boolean modal, int idDespacho) {
        super(parent,modal);
		this.idDespacho = idDespacho;
		ventanaActual = this;
		// Loaded before any component is built because pintarItemsInventario, called at the end of
		// the constructor, reads it.
		infoPreRetiro = invCtrl.obtenerRetiroInventarioTmp(idDespacho, "");
		setTitle("INGRESAR PRE-RETIRO DE BODEGA");
		// The window close button does nothing, so the dialog closes only through Cancelar, a
		// confirmed rejection or a successful confirmation.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Size is set first so getWidth and getHeight return 900 and 650 for centring; on a 1920
		// by 1080 screen the dialog lands at x 960-450=510, y 540-325=215.
		setBounds(0, 0, 900, 650);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		this.setBounds ( ancho/2-this.getWidth()/2, alto/2-this.getHeight()/2, 900, 650 );

		contentPanePrincipal = new JPanel();
		contentPanePrincipal.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanePrincipal);
		// Null layout: every component below is placed with absolute setBounds coordinates inside
		// the 900 by 650 window.
		contentPanePrincipal.setLayout(null);
		

		JScrollPane scrollPanePreRetiro = new JScrollPane();
		scrollPanePreRetiro.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPanePreRetiro.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPanePreRetiro.setBounds(10, 11, 864, 287);
		scrollPanePreRetiro.getVerticalScrollBar().setPreferredSize(new Dimension(40,Integer.MAX_VALUE));
		contentPanePrincipal.add(scrollPanePreRetiro);
		
		// Overrides editCellAt so starting an edit selects the cell's whole text, letting a typed
		// quantity replace the old value instead of being added to it.
		tablePreRetiro = new JTable() {
		      public boolean editCellAt(int rowIndex, int vColIndex, EventObject e){
		          boolean result = super.editCellAt(rowIndex, vColIndex, e);
		          final java.awt.Component editor = getEditorComponent();
		          if (editor != null && editor instanceof JTextComponent){
		              // After a mouse click the selection is deferred to a later event, so the
		              // click, which the editor also handles, does not move the caret and clear
		              // it; edits started from the keyboard select at once.
		              if (e instanceof MouseEvent){
		                  EventQueue.invokeLater(() -> ((JTextComponent)editor).selectAll());
		              }else{
		                  ((JTextComponent)editor).selectAll();
		              }
		          }          
		          return result;
		      }
		};
		scrollPanePreRetiro.setColumnHeaderView(tablePreRetiro);
		scrollPanePreRetiro.setViewportView(tablePreRetiro);
		

		//AGREGANDO LOS ENTER O TAB A LAS COLUMNAS ANTERIORES
		
		InputMap im = tablePreRetiro.getInputMap();
		// Enter and Tab go into the table's focused-component input map, which Swing consults
		// before ancestor bindings, so both keys run the same NextCell action instead of the table
		// defaults.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"Action.NextCell");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),"Action.NextCell");
		
		ActionMap am = tablePreRetiro.getActionMap();
		am.put("Action.NextCell",new NextCellActioinPreRetiro(tablePreRetiro));		
		
		btnConfirmarIngreso = new JButton("Ingresar a PRE-RETIRO");
		btnConfirmarIngreso.setFont(new Font("Tahoma", Font.BOLD, 14));
		
		btnConfirmarIngreso.addActionListener(new ActionListener() {
			// Confirmation flow; every early exit sets cantAvance to 100 so the progress thread
			// started here ends its loop.
			public void actionPerformed(ActionEvent evento) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evento.getSource());
				int respuestaInicio=0;
				respuestaInicio=JOptionPane.showConfirmDialog(ventanaPadre, "¿Va a confimar el retiro de la BODEGA, ESTA SEGURO?","Confirmación de Retiro de Bodega",JOptionPane.YES_NO_OPTION);
				if(respuestaInicio==JOptionPane.YES_OPTION){
					ArrayList<ItemInventarioNovedad> novedades = new ArrayList<ItemInventarioNovedad>();
					inventarioRetirar = new ArrayList<ModificadorInventario>();
					cantAvance = 1;
					// A fresh thread is needed on each click because the previous one, once run,
					// cannot be started again.
					inicializarHiloBarra();
					hiloProgressBar.start();
					// Commits a cell still being edited; otherwise the quantity just typed would
					// not yet be in the model when the rows are read.
					if(tablePreRetiro.isEditing()){
					   tablePreRetiro.getCellEditor().stopCellEditing();
					}
					cantAvance = 10;
					int controladorRetiro = 0;
					cantAvance = 30;
					int idItem=0;
					String nombreItem="";
					double cantidad=0D;
					double cantidadBodega=0D;
					double precio=0D;
					boolean hayDiferencias=false;
					// Columns read: 0 id, 1 name, 3 price, 4 pre-withdrawal quantity, 5 real
					// quantity, each cast to String.
					for (int i = 0; i < tablePreRetiro.getRowCount(); i++) {
						idItem = Integer.parseInt((String) tablePreRetiro.getValueAt(i, 0));
					    nombreItem = (String) tablePreRetiro.getValueAt(i, 1);
					    // If any of the three numbers fails to parse, for example a blank cell,
					    // all three become 0, so the row is skipped by the check below and the
					    // loop goes on.
					    try{
					    	cantidad=Double.parseDouble((String) tablePreRetiro.getValueAt(i, 5));
					    	cantidadBodega=Double.parseDouble((String) tablePreRetiro.getValueAt(i, 4));
					    	precio=Double.parseDouble((String) tablePreRetiro.getValueAt(i, 3));
					    }catch(Exception e){
					    	cantidad=0D;
					    	cantidadBodega=0D;
					    	precio=0D;
					    }
					    // Only rows with a positive real quantity are withdrawn; a row left at 0
					    // or typed negative is ignored and never counted as a difference.
					    if(cantidad>0D){
					    	// A difference is any row whose typed quantity is not exactly equal to
					    	// the pre-withdrawal quantity. For example, 4.0 against 5.0 sets
					    	// hayDiferencias, which later makes the observation mandatory and asks
					    	// for an extra confirmation; every differing row goes to novedades.
					    	if(cantidad!=cantidadBodega){
					    		hayDiferencias=true;
					    		ItemInventarioNovedad itemError = new ItemInventarioNovedad(nombreItem,cantidadBodega,cantidad,precio);
					    		novedades.add(itemError);
					    	}
					        controladorRetiro++;
					        ModificadorInventario mod = new ModificadorInventario(idItem, cantidad);
					        mod.setPrecio(precio);
					        inventarioRetirar.add(mod);
					    }
					}
					// The observation is checked only when a difference was found; with no
					// differences any text, even empty, passes.
					boolean valObs = validarCampoObservacion(hayDiferencias);
					if(valObs==false){
						JOptionPane.showMessageDialog(ventanaPadre, "La Observación del Retiro de inventario debe tener más de 20 carácteres y menos de 500. Actualmente tiene "+textAreaObservacion.getText().length()+" carácteres.",
								"Error Validación Datos", JOptionPane.ERROR_MESSAGE);
						cantAvance = 100;
						return;
					}
					String observacion = textAreaObservacion.getText();
					if(hayDiferencias==true){
						// A second confirmation is needed only for differences; answering No
						// returns with the table unchanged so the user can correct it.
						int resp= JOptionPane.showConfirmDialog(ventanaPadre, "¿Se tienen diferencias entre lo pre-retirado en la bodega y lo confirmado en este momento, ESTA SEGURO?","Confirmación Diferencias",JOptionPane.YES_NO_OPTION);
						if(resp!=JOptionPane.YES_OPTION){
							cantAvance = 100;
							return;
						}
					}
					cantAvance = 40;
					// controladorRetiro counts the rows added to inventarioRetirar; zero means
					// nothing would be withdrawn, so nothing is sent to the controller.
					if (controladorRetiro <= 0) {
						JOptionPane.showMessageDialog(null,"No ingreso ningun Item al inventario, si desea salir de clic sobre el botón cancelar ","No Ha Ingresado nada al Inventario",JOptionPane.ERROR_MESSAGE);
						cantAvance = 100;
						return;
					}
					// A one-element array lets the called method replace its entry, which a plain
					// String argument could not.
					String[] logProceso = new String[1];
					logProceso[0] = "";

					// Passes the system opening date read in the constructor, the observation and
					// the store from the pending record; a positive result is the new withdrawal
					// id and anything else is treated as failure.
					int idRetiro = invCtrl.insertarRetirosInventarios(inventarioRetirar, fechaSis,textAreaObservacion.getText(),infoPreRetiro.getTienda(),infoPreRetiro.getIdTienda(),logProceso,Sesion.getNombreLargo(),"S");
					
					if (idRetiro > 0) {
						cantAvance = 100;
						JOptionPane.showMessageDialog(null, "El Retiro de inventario Bodega " + idRetiro + " fue ingresado correctamente.",
								"Retiro de Inventario", JOptionPane.INFORMATION_MESSAGE);
						// Runs only after the withdrawal was stored, so the pending record is not
						// processed when insertion fails.
						invCtrl.procesarRetiroInventarioTmp(idDespacho, "");
						
						//ENVIO DE CORREO CON LA INFORMACIÓN.
						String mensajeNovedades="";
						String estadoNuevo="";
						String asuntoCorreo="";
						Tienda tienda = tiendaCtrl.obtenerTienda();
						// With differences the subject is flagged and the body gets an HTML table
						// with one row per entry in novedades; otherwise the subject says OK and
						// mensajeNovedades stays empty.
						if(hayDiferencias==true){
							estadoNuevo="INGRESADONOV";
							asuntoCorreo = "PRERETIRO - INVENTARIO CON NOVEDADES "+tienda.getNombretienda()+" : Despacho número "+idDespacho+" Observación: "+textAreaObservacion.getText();
									
							mensajeNovedades="<table border='2'><tr><td colspan='3'>  DIFERENCIAS EN EL RETIRO INVENTARIO </td> </tr>";
							mensajeNovedades=mensajeNovedades+"<tr><td><strong>NOMBRE ITEM</strong></td><td><strong>Cantidad Erronea</strong></td><td><strong>Cantidad real Verificada</strong></td></tr>";
							ItemInventarioNovedad novTemp;
							for(int z=0;z<novedades.size();z++){
								novTemp = novedades.get(z);
								mensajeNovedades=mensajeNovedades+"<tr><td>"+novTemp.getNombreItem()+"</td><td>"+novTemp.getCantidadInicial()+"</td><td>"+novTemp.getCantidadReal()+"</td></tr>";
							}
							mensajeNovedades=mensajeNovedades+"</table> <br/>";	
						}else{
							estadoNuevo="INGRESADOOK";
							asuntoCorreo = "INVENTARIO OK "+tienda.getNombretienda()+" : Despacho número "+idDespacho+" Observación: "+textAreaObservacion.getText();
						}
						
						//CORREO CON LAS NOVEDADES
						Correo correo = new Correo();
						// Mail goes out only when a sender account is set and the INFODESPACHOS
						// recipient list has at least one address; otherwise this step is skipped
						// and the dialog still closes.
						CorreoElectronico infoCorreo = ControladorEnvioCorreo.recuperarCorreo("CUENTACORREOREPPOS", "CLAVECORREOREPPOS");
		                 
		                 if (infoCorreo.getCuentaCorreo() != null && !infoCorreo.getCuentaCorreo().equals(new String(""))) {
		                	 correo.setAsunto(asuntoCorreo);
		                	 correo.setContrasena(infoCorreo.getClaveCorreo());

		                	 ArrayList correos = GeneralDAO	.obtenerCorreosParametro("INFODESPACHOS", false);
		         			if(correos.size()>0){
		         				correo.setUsuarioCorreo(infoCorreo.getCuentaCorreo());
		         				correo.setMensaje("Se ha ingresado el retiro de inventario con número de despacho  "+idDespacho+". "+asuntoCorreo+"<br>"+mensajeNovedades);
		         				ControladorEnvioCorreo contro = new ControladorEnvioCorreo( correo, correos );
		         				contro.enviarCorreo();
		         			}
		                   }	
						// Closes only on success; on failure the dialog stays open with the table
						// intact for another attempt.
						dispose();
					} else {
						cantAvance = 100;
						JOptionPane.showMessageDialog(null, "Se tuvo inconvenientes al ingresar el inventarios", "Error al ingresar inventarios", JOptionPane.ERROR_MESSAGE);
					}
				}//fin SI;
		
			}// fin Action Performed
		});// fin clase Button
		btnConfirmarIngreso.setBounds(10, 477, 206, 53);
		contentPanePrincipal.add(btnConfirmarIngreso);
		
		JButton btnCancelar = new JButton("Cancelar");
		// Closes after a confirmation without touching the pending record.
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evento.getSource());
				int resp= JOptionPane.showConfirmDialog(ventanaPadre, "¿Está seguro que desea salir sin confirmar el retiro de inventario de bodega?", "Confirmación de Salida de Pantalla",JOptionPane.YES_NO_OPTION);
				if(resp==JOptionPane.YES_OPTION){
					dispose();
				}	
			}
		});
		btnCancelar.setBounds(254, 487, 146, 37);
		contentPanePrincipal.add(btnCancelar);
		
		JLabel lblFechaIngresoInventario = new JLabel("FECHA RETIRO INVENTARIO");
		lblFechaIngresoInventario.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaIngresoInventario.setBounds(10, 544, 240, 14);
		contentPanePrincipal.add(lblFechaIngresoInventario);
		
		txtFechaInventario = new JTextField();
		txtFechaInventario.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtFechaInventario.setEnabled(false);
		txtFechaInventario.setEditable(false);
		txtFechaInventario.setBounds(237, 541, 135, 20);
		contentPanePrincipal.add(txtFechaInventario);
		txtFechaInventario.setColumns(10);
		PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
		// The date shown, and later stored with the withdrawal, is the system's opening date, not
		// the computer clock.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis=fecha.getFechaApertura();
		txtFechaInventario.setText(fechaSis);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setBounds(676, 485, 198, 126);
		ImageIcon icon=new ImageIcon(getClass().getResource("/imagenes/LogoPizzaAmericana.png"));
		Image imagen=icon.getImage();
		// The logo from the classpath is scaled to the label's 198 by 126 bounds.
		ImageIcon iconoEscalado=new ImageIcon(imagen.getScaledInstance(198, 126, java.awt.Image.SCALE_SMOOTH));
		lblImagen.setIcon(iconoEscalado);
		contentPanePrincipal.add(lblImagen);
		
		progressBar = new JProgressBar();		
		// Creates the thread object but does not start it; the bar stays idle until a confirmation
		// click.
		inicializarHiloBarra();		
		progressBar.setBounds(357, 580, 292, 31);
		contentPanePrincipal.add(progressBar);
		
		btnRechazarIngresoInventario = new JButton("Rechazar Inventario");
		btnRechazarIngresoInventario.setFont(new Font("Tahoma", Font.BOLD, 15));
		btnRechazarIngresoInventario.addActionListener(new ActionListener() {
			// Rejection discards the pending record first, then sends mail under the same
			// conditions as confirmation, including the observation text, and closes.
			public void actionPerformed(ActionEvent evento) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evento.getSource());
		        int resp=0;
		          resp = JOptionPane.showConfirmDialog(ventanaPadre, "¿Vas a decartar el  retiro de inventario, ESTA SEGURO?", "Confirmación de no Aceptación de Retiro", JOptionPane.YES_NO_OPTION);
		      if(resp==JOptionPane.YES_OPTION ){
		    	invCtrl.descartarRetiroInventarioTmp(idDespacho, "");
		      //AQUI LLAMAR CORREO ELECTRONICO
				Correo correo = new Correo();
				CorreoElectronico infoCorreo = ControladorEnvioCorreo.recuperarCorreo("CUENTACORREOREPPOS", "CLAVECORREOREPPOS");
                 
                 if (infoCorreo.getCuentaCorreo() != null && !infoCorreo.getCuentaCorreo().equals(new String(""))) {
                	Tienda tienda = tiendaCtrl.obtenerTienda();
               	 	correo.setAsunto("INVENTARIO RETIRO RECHAZADO "+tienda.getNombretienda()+" :  Despacho número "+idDespacho+fechaSis);
               	 	correo.setContrasena(infoCorreo.getClaveCorreo());

                	 ArrayList correos = GeneralDAO	.obtenerCorreosParametro("INFODESPACHOS", false);
        			if(correos.size()>0){
        				correo.setUsuarioCorreo(infoCorreo.getCuentaCorreo());
        				correo.setMensaje("Se ha rechazado el RETIRO DE INVENTARIO número "+idDespacho+" para la tienda "+tienda.getNombretienda()+" Observación: "+textAreaObservacion.getText());
        				ControladorEnvioCorreo contro = new ControladorEnvioCorreo( correo, correos );
        				contro.enviarCorreo();
        			}
                  }		    	
		       dispose();
		     }
			}
		});
		
		btnRechazarIngresoInventario.setBounds(443, 485, 206, 37);
		contentPanePrincipal.add(btnRechazarIngresoInventario);		
		JLabel lblIdDespachoBodega = new JLabel("ID DESPACHO BODEGA");
		lblIdDespachoBodega.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIdDespachoBodega.setBounds(387, 544, 190, 14);
		contentPanePrincipal.add(lblIdDespachoBodega);
		
		txtIdDespacho = new JTextField();
		txtIdDespacho.setText(null);
		txtIdDespacho.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtIdDespacho.setEnabled(false);
		txtIdDespacho.setEditable(false);
		txtIdDespacho.setColumns(10);
		txtIdDespacho.setBounds(557, 541, 109, 20);
		contentPanePrincipal.add(txtIdDespacho);
		
		JLabel lblObservacinGeneral = new JLabel("OBSERVACIÓN GENERAL");
		lblObservacinGeneral.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblObservacinGeneral.setBounds(18, 411, 198, 14);
		contentPanePrincipal.add(lblObservacinGeneral);
		
		JScrollPane scrollPaneObservacion = new JScrollPane();
		scrollPaneObservacion.setBounds(225, 369, 620, 107);
		contentPanePrincipal.add(scrollPaneObservacion);
		
		textAreaObservacion = new JTextArea();
		scrollPaneObservacion.setViewportView(textAreaObservacion);
		textAreaObservacion.setRows(3);
		
		JLabel lblTienda = new JLabel("TIENDA");
		lblTienda.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTienda.setBounds(20, 571, 97, 31);
		contentPanePrincipal.add(lblTienda);
		
		txtTienda = new JTextField();
		txtTienda.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtTienda.setEnabled(false);
		txtTienda.setEditable(false);
		txtTienda.setColumns(10);
		txtTienda.setBounds(115, 578, 216, 20);
		contentPanePrincipal.add(txtTienda);
		
		btnNewButton = new JButton("ADICIONAR ITEM");
		// Opens the add-item dialog with this dialog as parent and the live table, tagged
		// PRERETIRO.
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VentInvAdicionarItem ventAdicionar =new VentInvAdicionarItem(ventanaActual, tablePreRetiro,"PRERETIRO", true);
				ventAdicionar.setVisible(true);
			}
		});
		btnNewButton.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnNewButton.setBounds(300, 309, 258, 53);
		contentPanePrincipal.add(btnNewButton);		
		
		addWindowListener(
		new WindowAdapter() {
		    // Runs every time the dialog becomes active, for instance when the add-item dialog
		    // closes, and sets the table's current model back on it.
		    public void windowActivated(WindowEvent e) {
		    	DefaultTableModel modElementosExistentes = (DefaultTableModel) tablePreRetiro.getModel();
		    	tablePreRetiro.setModel(modElementosExistentes);
		    }
		});		
		
		// Must come last: it reads the buttons, observation area and text fields created above.
		pintarItemsInventario();
	}

	/**
	 * Fills the table for idDespacho. The data source depends on Sesion.getSistema(): POS uses
	 * obtenerInventarioPreRetiro, any other system obtenerInventarioPreRetiroBodega. Each element
	 * must be a String[] whose six entries follow the column order, since the confirm handler
	 * casts cells back to String.
	 */
	public void pintarItemsInventario() {
		// With no dispatch both action buttons are disabled and no rows are loaded; Cancelar and
		// ADICIONAR ITEM stay usable.
		if (idDespacho == 0) {
			JOptionPane.showMessageDialog(null, "NO HAY id Despacho Definido para realizar el retiro de la Bodega registrados.", "No hay despachos de Bodega", JOptionPane.ERROR_MESSAGE);
			btnConfirmarIngreso.setEnabled(false);
			btnRechazarIngresoInventario.setEnabled(false);
			return;
		}
		Object columnsName[] = new Object[6];
		columnsName[0] = "Id Item";
		columnsName[1] = "Nombre";
		columnsName[2] = "Unidad Medida";
		columnsName[3] = "Precio Medida";
		columnsName[4] = "Cantidad/Pre-Bodega";
		columnsName[5] = "Cantidad Real";		
		ArrayList<Object> itemsPreRetiro = new ArrayList<Object>();
		if(Sesion.getSistema().equals(new String("POS"))){
			itemsPreRetiro = invCtrl.obtenerInventarioPreRetiro(idDespacho);
		}else{
			itemsPreRetiro = invCtrl.obtenerInventarioPreRetiroBodega(idDespacho);	
		}
		// Only column 5, Cantidad Real, accepts edits; every index below 5 is read-only.
		DefaultTableModel modelo = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				if (columnIndex < 5) {// Aqui defino las columnas seleccionables, la columna 5 la defino aparta ya que va a contener la cantidad digitada
					return false;
				} else
					return true;
			}
		};
		modelo.setColumnIdentifiers(columnsName);

		for (int y = 0; y < itemsPreRetiro.size(); y++) {
			String[] fila = (String[]) itemsPreRetiro.get(y);
			modelo.addRow(fila);
		}
		tablePreRetiro.setModel(modelo);
		// The observation area starts with the text saved on the pending record.
		textAreaObservacion.setText(infoPreRetiro.getObservacion());
		txtIdDespacho.setText(Integer.toString(idDespacho));
		txtTienda.setText(infoPreRetiro.getTienda());
	}	
	
	/**
	 * Returns true when hayDif is false. When it is true, the observation must be 20 to 500
	 * characters inclusive: 19 characters fails, 20 and 500 pass, 501 fails.
	 */
	public boolean validarCampoObservacion(boolean hayDif){
		boolean respuesta=true;
		if(hayDif==true){
			String observacion = textAreaObservacion.getText();
			if(observacion.length()>=20 && observacion.length()<=500){
				respuesta=true;
			}else{
				respuesta=false;
			}
		}
		return respuesta;
	}	
	
	/**
	 * Builds, but does not start, a new progress thread. Once started it switches the bar to
	 * indeterminate mode, then every 5 ms posts cantAvance to the bar while the value is above 0
	 * and below 100; after the handler sets 100 it returns the bar to determinate mode without
	 * text.
	 */
	public void inicializarHiloBarra() {
		hiloProgressBar = new Thread() {
			public void run() {
				// The bar is only changed on the event thread; this thread just watches cantAvance.
				SwingUtilities.invokeLater(() -> {
					progressBar.setMinimum(0);
					progressBar.setMaximum(cantidadItems);
					progressBar.setIndeterminate(true);// Hace que se vea la barra de considencia
					progressBar.setStringPainted(true);// Muestra un String
					progressBar.setBorderPainted(true);// Muestra el borde
				});
				try {
					// Checked before any update, so if cantAvance is already 100 when the thread
					// runs, the loop is skipped and the bar is reset at once.
					while (cantAvance > 0 && cantAvance < 100) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								progressBar.setValue(cantAvance);
							}
						});
						Thread.sleep(5);
					}
					SwingUtilities.invokeLater(() -> {
						progressBar.setStringPainted(false);
						progressBar.setBorderPainted(true);
						progressBar.setIndeterminate(false);
					});
				} catch (Exception exc) {
					System.out.println(exc.toString());
				}
			}
		};
	}
	
}
