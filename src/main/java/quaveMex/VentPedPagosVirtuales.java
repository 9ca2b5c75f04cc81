package quaveMex;

import WelveRel.CellRenderPagoVirtual;

import miviTec.PedidoCtrl;

import belriNo.FechaSistema;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog that lists the virtual payments for the system opening date. It lets the user refresh
 * them, resend a payment link by text or WhatsApp, and check or force the daily closing for that
 * date.
 */
public class VentPedPagosVirtuales extends JDialog {
    private int idTipoEmpleado = 0;
	private JPanel contentPane;
	private JScrollPane scrollPane;
	EstadoListModel estListModel1 = new EstadoListModel();
	EstadoListModel estListModel2 = new EstadoListModel();
	/**
	 * Created when the dialog is built, so it uses the value of PrincipalLogueo.habilitaAuditoria
	 * at that moment, not later changes.
	 */
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	String fechaSis = "";
	private JTextField txtFechaSistema;
	private JButton btnforzarElCierre;
	
	//TABLA DE PAGOS VIRTUALES
	JTable jTablePagosVirtuales;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Runs the dialog alone, with no parent and not modal, on the event dispatch
					// thread.
					VentPedPagosVirtuales frame = new VentPedPagosVirtuales(null,false);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//PINTANDO LOS PAGOS VIRTUALES EN LA JTABLE
	public DefaultTableModel pintarPagosVirtuales(){
		
		//CREANDO ARREGLO PARA PONER EL ENCABEZADO EN EL GRID
		Object[] columnsName = new Object[9];
		// The handlers read cells by position: 1 is the order, 4 the link id, 5 the state, 8 the
		// mobile phone. Reordering these headers means updating every getValueAt index below.
		columnsName[0] = "IdPedVirtual ";		
		columnsName[1] = "Pedido";
		columnsName[2] = "Valor Pago";
		columnsName[3] = "Valor Pedido";
		columnsName[4] = "idLink";
		columnsName[5] = "Estado";
		columnsName[6] = "Tipo Pago";
		columnsName[7] = "Fecha Pago";
		 columnsName[8] = "Tel Celular";	

		//CREANDO LISTA DE PAGOS VIRTUALES PARA PINTAR EN EL GRID
		ArrayList<Object> pagosVirtuales = pedCtrl.obtenerPagosVirtualesGrid(fechaSis); 
		//CREANDO MODELO PARA LA TABLA
		DefaultTableModel modelo = new DefaultTableModel(); 
		
		//METIENDO LOS ENCABEZADOS 
		modelo.setColumnIdentifiers(columnsName); 

		//METIENDO LOS PAGOS VIRTUALES EN EL GRID
        for (int y = 0; y <pagosVirtuales.size(); ++y) {       	
        	// Every element from obtenerPagosVirtualesGrid must be a String[], or this cast throws
        	// ClassCastException. DefaultTableModel pads a shorter row with null up to the 9
        	// columns. A null in column 5 would make the state checks throw when equals is called
        	// on it.
        	String[] fila = (String[]) pagosVirtuales.get(y);
        	System.out.println(fila);
        	modelo.addRow(fila);        	
        }
        
		//RETORNE EL MODELO AL GRID DISEÑADO
		return modelo;		
	}
	
		
	/**
	 * Create the frame.
	 */
	public VentPedPagosVirtuales(java.awt.Frame parent, boolean modal) {
		// Parent may be null, as in main. modal decides whether the caller blocks until this
		// dialog is disposed.
		super(parent, modal);
		setTitle("SEGUIMIENTO PAGOS VIRTUALES");	
	    addWindowListener(new java.awt.event.WindowAdapter() {
	        @Override
	        public void windowClosing(java.awt.event.WindowEvent evento) {
	        	dispose();
	        }//FIN WINDOWCLOSING
	    });
		//el cierre en la X lo maneja el WindowListener
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		//TAMANO DEL MONITOR
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		//semi centrarla
		setBounds(ancho/2-getWidth()/2, alto/2-getHeight()/2-(0),760,560);		
		setBounds(100, 100, 760,560);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		
		//INGRESAR ICONO
		ImageIcon img = new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		setIconImage(img.getImage());
		
		
		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 5));
		panelJtable.setBounds(10, 53, 724, 442);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
		
		//CALCULANDO FECHA SISTEMA
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		// fechaSis must be set before pintarPagosVirtuales runs just below. Until then it is the
		// field's initial empty string, and the grid query would use it.
		fechaSis = fecha.getFechaApertura();
		
		//CREANDO MODELO PARA LA TABLA
		DefaultTableModel modelo = pintarPagosVirtuales(); 
		
		JButton btnActualizar = new JButton("ACTUALIZAR");
		btnActualizar.setFont(new Font("Tahoma", Font.BOLD, 14));
		
		
		
		JButton btnReenviarMensaje = new JButton("<html><center>REENVIAR LINK MENSAJE TEXTO</html></center>");			
		btnReenviarMensaje.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnReenviarMensaje.setBounds(23, 345, 152, 70);
		panelJtable.add(btnReenviarMensaje);
		
		//ACA SE PINTA LA TABLA CON LOS PAGOS VIRTUALES
		JScrollPane scrollPanePagosVirtuales = new JScrollPane();			
			scrollPanePagosVirtuales.setBounds(23, 11, 679, 247);
			panelJtable.add(scrollPanePagosVirtuales);
			
			jTablePagosVirtuales = new JTable();
			scrollPanePagosVirtuales.setViewportView(jTablePagosVirtuales);
			jTablePagosVirtuales.setForeground(Color.black);
			jTablePagosVirtuales.setBorder(new LineBorder(new Color(0, 0, 0)));
			jTablePagosVirtuales.setBackground(Color.WHITE);
			jTablePagosVirtuales.setModel(modelo);
			// setModel rebuilds the table's columns from the new model, which drops any renderer
			// set on the old ones. Every place that swaps the model calls setCellRender again
			// right after.
			setCellRender(jTablePagosVirtuales);
		
		final ButtonGroup btnGroup = new ButtonGroup();
		
		  //ACCION DEL BOTON ACTUALIZAR
		  btnActualizar.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evento) {
	            	//CREANDO MODELO PARA LA TABLA
	        		DefaultTableModel model = pintarPagosVirtuales();
	        	
	        		//REEMPLAZAR EL MODELO DEL JTABLE			
	        		jTablePagosVirtuales.setModel(model);
	        		//ASIGNAR EL RENDER.
	        		setCellRender(jTablePagosVirtuales);
	            }//FIN actionPerformed
	        });//FIN btnActualizar.addActionListener
		  btnActualizar.setBounds(23, 269, 336, 61);
		  panelJtable.add(btnActualizar);
		  
		  JButton btnSalir = new JButton("SALIR");
			btnSalir.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			btnSalir.setFont(new Font("Tahoma", Font.BOLD, 14));
			btnSalir.setBounds(550, 269, 152, 61);
			panelJtable.add(btnSalir);
		
		//CODIGO DEL BOTON CREAR NUEVO LINK
			JButton btnCrearNuevoLink = new JButton("<html><center>CREAR NUEVO LINK</html></center>");
			// Unlike the two resend buttons, this one reloads the grid before reading the row. The
			// PAGADO check then sees the current state from the controller, not the one shown when
			// the grid was last painted.
			btnCrearNuevoLink.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					//saber que registro TIENE SELECCIONADO antes de refrescar, setModel borra la seleccion
					int filaSeleccionada = jTablePagosVirtuales.getSelectedRow();
					//CREANDO MODELO PARA LA TABLA
	        		DefaultTableModel model = pintarPagosVirtuales();
	        	
	        		//REEMPLAZAR EL MODELO DEL JTABLE			
	        		jTablePagosVirtuales.setModel(model);
	        		//ASIGNAR EL RENDER.
	        		setCellRender(jTablePagosVirtuales);
					//OBTENER LA VENTANA PADRE
					
					Window ventanaPadre = SwingUtilities.getWindowAncestor((Component)evento.getSource());
					//OBTENER EL ESTADO DEL PAGO VIRTUAL
					//validar que este seleccionado un registro
					if (filaSeleccionada != -1 && filaSeleccionada < jTablePagosVirtuales.getRowCount()) {
						//saber si el estado es PAGADO
						String estadoPago = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 5);
						// The row index was read before the refresh, so it is applied to the new
						// model. If the rows changed order or count, it can point at a different
						// payment. That is why the check above also bounds it by the new row
						// count.
						if (estadoPago.equals(new String("PAGADO"))){
							JOptionPane.showMessageDialog(ventanaPadre,"No se creará nuevo link, dado que ya está pagado el pedido.", "Crear nuevo link de pagos", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						//OBTENER EL ID DEL LINK
						String idLink = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 4);
						//OBTENER TELEFONO CELULAR
						String telCelular = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 8);
						//invocar a la función reenviarLinkPagoVirtual
						pedCtrl.reenviarLinkPagoVirtual(idLink, telCelular);
					}else{
						//SI NO ESTA SELECCIONADO UN REGISTRO MANDAR MENSAJE
						JOptionPane.showMessageDialog(ventanaPadre,"No se ha seleccionado ningún registro de pago.", "Crear nuevo link de pagos", JOptionPane.INFORMATION_MESSAGE);
					}//FIN filaSeleccionada != -1				
					
				}//FIN actionPerformed
			});//FIN btnCrearNuevoLink
			btnCrearNuevoLink.setFont(new Font("Tahoma", Font.BOLD, 14));
			btnCrearNuevoLink.setBounds(388, 269, 152, 61);
			panelJtable.add(btnCrearNuevoLink);

			//CODIGO DEL BOTON REVISAR CIERRE
			JButton btnRevisarCierre = new JButton("<html><center>REVISAR CIERRE</html></center>");
			btnRevisarCierre.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					//OBTENER LA VENTANA PADRE					
					Window ventanaPadre = SwingUtilities.getWindowAncestor((Component)evento.getSource());
					//invocar a la funcion de validar el cierre
					String respuesta = pedCtrl.validarCierreDiarioPagosVirtuales(fechaSis);
					//saber si la respuesta es vacia
					if(respuesta.equals(new String(""))) {
						// An empty answer means nothing pending for fechaSis. Any other text is
						// appended to the warning and enables forcing. A null answer would throw
						// on equals.
						JOptionPane.showMessageDialog(ventanaPadre,"No hay pagos pendientes que detengan el cierre.", "Verficación pagos pendientes ", JOptionPane.INFORMATION_MESSAGE);	
					}else {
						JOptionPane.showMessageDialog(ventanaPadre,"Existen pagos pendientes, debe o solucionar estos pagos \n o forzar el cierre para que se realice la verificación posteriormente. " + respuesta, "Verficación pagos pendientes ", JOptionPane.INFORMATION_MESSAGE);
						//HABILITAR EL BOTON DE FORZAR EL CIERRE.
						btnforzarElCierre.setEnabled(true);
					}//FIN respuesta.equals(new String(""))
					
				}//FIN actionPerformed
			});//FIN btnRevisarCierre
			//CODIGO DE FONT DEL BOTON REVISAR CIERRE
			btnRevisarCierre.setFont(new Font("Tahoma", Font.BOLD, 14));
			btnRevisarCierre.setBounds(388, 354, 152, 61);
			panelJtable.add(btnRevisarCierre);
			
			//CODIGO DEL BOTON Forzar El Cierre
			btnforzarElCierre = new JButton("<html><center>FORZAR EL CIERRE</html></center>");
			// This button is enabled only after REVISAR CIERRE gets a non-empty answer. It
			// disables itself after one use, so forcing again needs a new review first.
			btnforzarElCierre.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					//OBTENER LA VENTANA PADRE					
					Window ventanaPadre = SwingUtilities.getWindowAncestor((Component)evento.getSource());
					//INSERTAR EL CIERRE
					String respuesta = pedCtrl.insertarCierrePagoVirtualForzar(fechaSis);
					JOptionPane.showMessageDialog(ventanaPadre,respuesta, "Forzar Cierre", JOptionPane.INFORMATION_MESSAGE);
					//INHABILITAR EL BOTON DE FORZAR CIERRE
					btnforzarElCierre.setEnabled(false);
				}//FIN actionPerformed
			});//FIN btnforzarElCierre
			//INHABILITAR EL BOTON DE FORZAR CIERRE
			btnforzarElCierre.setEnabled(false);
			//CODIGO DE FONT DEL BOTON FORZAR EL CIERRE
			btnforzarElCierre.setFont(new Font("Tahoma", Font.BOLD, 14));
			btnforzarElCierre.setBounds(550, 354, 152, 61);
			panelJtable.add(btnforzarElCierre);
			
			
			JButton btnReenviarWhatsApp = new JButton("<html><center>REENVIAR LINK WHATSAPP</html></center>");
			// No refresh here, so the PAGADO check uses whatever the grid last showed. Column 1
			// must hold a plain integer. Integer.parseInt throws NumberFormatException otherwise,
			// and nothing here catches it.
			btnReenviarWhatsApp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					//OBTENER LA VENTANA PADRE					
					Window ventanaPadre = SwingUtilities.getWindowAncestor((Component)evento.getSource());
					//saber que registro TIENE SELECCIONADO
					int filaSeleccionada = jTablePagosVirtuales.getSelectedRow();
					//OBTENER EL ESTADO DEL PAGO VIRTUAL
					//validar que este seleccionado un registro
					if (filaSeleccionada != -1) {
						//saber si el estado es PAGADO
						String estadoPago = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 5);
						if (estadoPago.equals(new String("PAGADO"))){
							JOptionPane.showMessageDialog(ventanaPadre,"No se creará nuevo link, dado que ya está pagado el pedido.", "Crear nuevo link de pagos", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						//OBTENER EL ID DEL LINK
						String idLink = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 4);
						//OBTENER TELEFONO CELULAR
						String telCelular = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 8);
						//OBTENER EL ID DEL PEDIDO
						int idPedido =  Integer.parseInt(((String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 1)));
						//invocar a la notificación por WhatsApp
						PedidoCtrl.notificarWhatsAppPagoVirtual("Cliente", telCelular, idPedido, "https://checkout.wompi.co/l/" + idLink);
					}else{
						//SI NO ESTA SELECCIONADO UN REGISTRO MANDAR MENSAJE
						JOptionPane.showMessageDialog(ventanaPadre,"No se ha seleccionado ningún registro de pago.", "Reenvío mensaje de WhatsApp.", JOptionPane.INFORMATION_MESSAGE);
					}//FIN filaSeleccionada != -1		
				}//FIN actionPerformed
			});//FIN btnReenviarWhatsApp
			btnReenviarWhatsApp.setFont(new Font("Tahoma", Font.BOLD, 14));
			btnReenviarWhatsApp.setBounds(207, 345, 152, 70);
			panelJtable.add(btnReenviarWhatsApp);
			
			JLabel lblFechaSistema = new JLabel("FECHA SISTEMA");
			lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFechaSistema.setBounds(212, 14, 167, 14);
			contentPane.add(lblFechaSistema);
			
			txtFechaSistema = new JTextField();
			txtFechaSistema.setText("2020-08-20");
			txtFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
			txtFechaSistema.setEnabled(false);
			txtFechaSistema.setEditable(false);
			txtFechaSistema.setColumns(10);
			txtFechaSistema.setBounds(370, 11, 135, 20);
			contentPane.add(txtFechaSistema);
			//poner la fechasistema
			txtFechaSistema.setText(fechaSis);

			//CODIGO DEL BOTON REENVIAR MENSAJE
			btnReenviarMensaje.addActionListener(new ActionListener() {
				// Same flow as the WhatsApp resend, without the order id. The state and link come
				// from the grid as last painted.
				public void actionPerformed(ActionEvent evento) {
					//OBTENER LA VENTANA PADRE					
					Window ventanaPadre = SwingUtilities.getWindowAncestor((Component)evento.getSource());
					//saber que registro TIENE SELECCIONADO
					int filaSeleccionada = jTablePagosVirtuales.getSelectedRow();
					//OBTENER EL ESTADO DEL PAGO VIRTUAL
					//validar que este seleccionado un registro
					if (filaSeleccionada != -1) {
						//saber si el estado es PAGADO
						String estadoPago = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 5);
						if (estadoPago.equals(new String("PAGADO"))){
							JOptionPane.showMessageDialog(ventanaPadre,"No se creará nuevo link, dado que ya está pagado el pedido.", "Crear nuevo link de pagos", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						//OBTENER EL ID DEL LINK
						String idLink = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 4);
						//OBTENER TELEFONO CELULAR
						String telCelular = (String) jTablePagosVirtuales.getValueAt(filaSeleccionada, 8);
						//invocar a la función reenviarLinkPagoVirtual
						pedCtrl.reenviarLinkPagoVirtual(idLink, telCelular);
					}else{
						//SI NO ESTA SELECCIONADO UN REGISTRO MANDAR MENSAJE
						JOptionPane.showMessageDialog(ventanaPadre,"No se ha seleccionado ningún registro de pago.", "Reenvío mensaje de Texto.", JOptionPane.INFORMATION_MESSAGE);	
					}//FIN filaSeleccionada != -1				
				}//FIN actionPerformed btnReenviarMensaje
			});//FIN btnReenviarMensaje
            	           
	
	}//FIN VENTPEDPAGOSVIRTUALES

	//METODO PARA EL RENDER
	public void setCellRender(JTable table) {
		// Sets a new CellRenderPagoVirtual on each current column. Call it after every setModel,
		// since the columns it touches are replaced then.
		Enumeration<TableColumn> en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			TableColumn tc = en.nextElement();
			// Each column gets its own renderer instance, so none is shared across columns.
			tc.setCellRenderer(new CellRenderPagoVirtual());
		}
	}//FIN METODO RENDER
}
