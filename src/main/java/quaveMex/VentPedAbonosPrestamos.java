/*
 * Shows a dialog for one domiciliario's abonos and préstamos on the current system date, with only
 * the tab picked by the constructor's esAbono flag enabled. Each tab lists rows that
 * OperacionesTiendaCtrl returns for fechaSis and idUsuario, and adds, edits or deletes records
 * through that same controller, then repaints its table and clears its input fields. Editing takes
 * two steps: Editar copies the selected row into the fields and keeps its id in a field, and
 * Confirmar Edición saves under that id. Deleting needs a confirmation and, when the session user
 * is not an administrator, a successful login in a quick-authorization dialog. The system date is
 * read once in the constructor, before either table is first filled.
 */
package quaveMex;

import miviTec.AutenticacionCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Abono;
import belriNo.FechaSistema;
import belriNo.Parametro;
import belriNo.Prestamo;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class VentPedAbonosPrestamos extends JDialog {
	
	/**
	 * Set by both delete handlers to the long name of whoever approved the deletion: the
	 * authorizing administrator, or the session user when that user is already an administrator.
	 */
	public static String usuario; 

	private JPanel contentPaneIngEgr;
	private JTextField txtValorPrestamo;
	private JTextField txtAbono;
	private JTable tableAbono;
	private JTable tablePrestamo;
	private JTextField txtFechaSistema;
	JTextArea textAreaAbono;
	JTextArea textAreaPrestamo;
	
//4)VARIABLES GLOBALES
	String fechaSis;
	/**
	 * Id of the abono loaded by Editar; Confirmar Edición reuses it, so it holds the last row
	 * picked until Editar runs again.
	 */
	int idAbonoActual;
	/**
	 * Id of the préstamo loaded by Editar, read back when the edit is confirmed.
	 */
	int idPrestamoActual;
	JDialog ventanaActual;
//5)CONTROLADORES
	OperacionesTiendaCtrl operTiendaCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);
	PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	AutenticacionCtrl autCtrl = new AutenticacionCtrl(PrincipalLogueo.habilitaAuditoria);
	private JTextField txtDomiciliario;
	private JTextField txtDomiPrestamo;
	/**
	 * Id of the domiciliario whose records are listed and created; it filters both table queries
	 * and goes into every new or edited record.
	 */
	private int idUsuario;
	/**
	 * Used as the owner of the quick-authorization dialog, so that modal dialog opens over this
	 * window.
	 */
	JDialog jDialogPadre;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Standalone launch: no parent, not modal, user id 0, empty name, with the
					// abono tab selected.
					VentPedAbonosPrestamos frame = new VentPedAbonosPrestamos(null, false,0,"",true);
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
	public VentPedAbonosPrestamos(JDialog parent, boolean modal,int idUsuario, String nombreUsuario, boolean esAbono) {
		// When modal is true, the caller's setVisible blocks until this dialog is disposed.
		super(parent, modal);
		ventanaActual = this;
		this.idUsuario = idUsuario;
		
		
		setTitle("ABONOS Y PRÉSTAMOS DIARIOS DOMICILIARIOS");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 650, 550);
		
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;		
		// Centers the window from the 650x550 size set just above; on a 1920x1080 screen x = 960 -
		// 325 = 635 and y = 540 - 275 = 265.
		setBounds(((ancho/2) - (this.getWidth()/2)),((alto/2)-(this.getHeight()/2)),650,550);
		
		contentPaneIngEgr = new JPanel();
		contentPaneIngEgr.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPaneIngEgr);
		// A null layout means every component below is placed by its own setBounds call.
		contentPaneIngEgr.setLayout(null);
		
//PESTAÑAS DE ABONOS Y DE PRÉSTAMOS		
		JTabbedPane tabbedPaneIngEgr = new JTabbedPane(JTabbedPane.TOP);
		tabbedPaneIngEgr.setBounds(26,25,600,500);
		contentPaneIngEgr.add(tabbedPaneIngEgr);
		
//1)PANEL ABONOS , PESTAÑA	
		JPanel panelAbonos = new JPanel();
		tabbedPaneIngEgr.addTab("Panel Abonos", null, panelAbonos, null);
		panelAbonos.setLayout(null);
		
		JLabel lblValorAbono = new JLabel("Valor del Abono");
		lblValorAbono.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblValorAbono.setBounds(55, 55, 133, 23);
		panelAbonos.add(lblValorAbono);
		jDialogPadre = this;
		txtAbono = new JTextField();
		txtAbono.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char car = e.getKeyChar();
				// Typed characters other than digits are discarded, so a minus sign or decimal
				// point cannot be typed and parsed values are whole, non-negative numbers.
				if (!Character.isDigit(car)){
					e.consume();
				}
			}
		});
		txtAbono.setColumns(15);
		txtAbono.setBounds(236, 57, 138, 20);
		panelAbonos.add(txtAbono);
		
		JLabel descripcionIng = new JLabel("Descripci\u00F3n");
		descripcionIng.setFont(new Font("Tahoma", Font.BOLD, 12));
		descripcionIng.setBounds(55, 104, 115, 23);
		panelAbonos.add(descripcionIng);
		
		textAreaAbono = new JTextArea();
		textAreaAbono.setRows(5);
		textAreaAbono.setLineWrap(true);
		textAreaAbono.setColumns(100);
		textAreaAbono.setBounds(210,104,253,55);
		panelAbonos.add(textAreaAbono);
		
		JButton btnAgregarAbono = new JButton("Agregar Abono");
		btnAgregarAbono.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnAgregarAbono.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				boolean validar = validarDatosAbono();
				if (validar) {
					// Parsing cannot fail here because validarDatosAbono already parsed the same
					// text.
					double valorAbono = Double.parseDouble(txtAbono.getText());
					String descripcion = textAreaAbono.getText();
					
					// Id 0 marks a new abono; the date stored is the system date read in the
					// constructor, not the clock.
					Abono aboNuevo = new Abono(0,idUsuario,fechaSis, "", valorAbono, descripcion);
					// The domiciliario's name is passed from the read-only field filled with
					// nombreUsuario.
					operTiendaCtrl.insertarAbono(aboNuevo, txtDomiciliario.getText());
					pintarAbonos();
					limpiarCamposAbono();
				}
			}
		});
		btnAgregarAbono.setBounds(26, 164, 176, 58);
		panelAbonos.add(btnAgregarAbono);
		
		JScrollPane scrollPaneAbono = new JScrollPane();
		scrollPaneAbono.setBounds(24, 233, 546, 125);
		panelAbonos.add(scrollPaneAbono);
		
		tableAbono = new JTable();
		scrollPaneAbono.setViewportView(tableAbono);
		tableAbono.setForeground(Color.black);
		
		JButton btnEliminarAbo = new JButton("Eliminar");
		btnEliminarAbo.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnEliminarAbo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				int filaSeleccionada = tableAbono.getSelectedRow();
				if (filaSeleccionada >= 0) {
					// The cast holds because pintarAbonos fills the model with String arrays;
					// column 0 holds the id.
					int idAbonoEli = Integer.parseInt((String) tableAbono.getValueAt(filaSeleccionada,0));
					int resp = JOptionPane.showConfirmDialog(ventanaActual, "Esta seguro que se desea eliminar el Abono con id " + idAbonoEli,"Confirmación de Eliminación Abono",JOptionPane.YES_NO_OPTION);
					if(resp == JOptionPane.YES_OPTION){
						
						//CONFIGURACION AUTENTICACION REMOTA
						Parametro parametroAud = parCtrl.obtenerParametro("CONFBIOMEREMOTA");
						String biometriaRemota = parametroAud.getValorTexto();
						if (biometriaRemota.equals(new String(""))) {
							biometriaRemota = "S";
						}
						//FIN CONFIGURACION AUTENTICACION REMOTA
						boolean esAdministrador = autCtrl.validarEsAdministrador(Sesion.getIdUsuario(), biometriaRemota);
						System.out.println("EN REVISIÓN " + Sesion.getIdUsuario() + " administrador " + esAdministrador);
						if (!esAdministrador) {
							//SI EL USUARIO NO ES ADMINISTRADOR ENTONCES ES NECESARIO UNA AUDITORIA DE UN ADMINISTRADOR
							final JOptionPane opt = new JOptionPane("El usuario no es administrador por lo tanto deberá ser autorizado.", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,null,new Object[]{});
							final JDialog dlg = opt.createDialog("NECESIDAD AUTORIZACIÓN");
							// The message has no buttons, so this background thread closes it
							// after 2.5 seconds; until then the modal setVisible below blocks.
							new Thread(new Runnable() {public void run() {try {Thread.sleep(2500);dlg.dispose();} catch (Throwable e) {}}}).start();
							dlg.setVisible(true);
							
							// Modal, so setVisible returns only after the login attempt is
							// finished and usuarioAutorizado has been set.
							VentSegAutenticacionLogueoRapidoJDialog ventAut = new VentSegAutenticacionLogueoRapidoJDialog(jDialogPadre,true);
							ventAut.setVisible(true);
							// An id of zero or below means no valid login, and the handler returns
							// without deleting anything.
							if (VentSegAutenticacionLogueoRapidoJDialog.usuarioAutorizado.getIdUsuario() <= 0) {
								final JOptionPane optNoAutorizado = new JOptionPane("La autorización no fue correcta.", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,null,new Object[]{});
								final JDialog dlgNoAutorizado = optNoAutorizado.createDialog("AUTORIZACIÓN NO CORRECTA");
								new Thread(new Runnable() {public void run() {try {Thread.sleep(2500);dlgNoAutorizado.dispose();} catch (Throwable e) {}}}).start();
								dlgNoAutorizado.setVisible(true);
								return;
							}
							usuario = VentSegAutenticacionLogueoRapidoJDialog.usuarioAutorizado.getNombreLargo();
						} else {
							usuario = Sesion.getNombreLargo();
						}
						
						// Reached only after confirmation and either administrator status or a
						// successful authorization.
						operTiendaCtrl.eliminarAbono(idAbonoEli);
						pintarAbonos();
						limpiarCamposAbono();
					}
				}
				else {
					JOptionPane.showMessageDialog(ventanaActual, "Debe seleccionar un ABONO para intentar eliminar.", "Eliminacion ABONO ", JOptionPane.ERROR_MESSAGE); 
				}
			}
		});
		btnEliminarAbo.setBounds(10, 381, 126, 60);
		panelAbonos.add(btnEliminarAbo);
		
		JButton btnEditarAbo = new JButton("Editar");
		btnEditarAbo.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnEditarAbo.setBounds(146, 381, 124, 60);
		panelAbonos.add(btnEditarAbo);
		
		JButton btnConfEdicionAbo = new JButton("Confirmar Edici\u00F3n");
		btnConfEdicionAbo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				boolean validar = validarDatosAbono();
				if (validar) {
					double valorAbono = Double.parseDouble(txtAbono.getText());
					String descripcion = textAreaAbono.getText();
					
					Abono aboEditar = new Abono(idAbonoActual,idUsuario,fechaSis, "", valorAbono, descripcion);
					boolean respuesta = operTiendaCtrl.editarAbono(aboEditar);
					if (respuesta) {
						JOptionPane.showMessageDialog(ventanaActual,"Se ha editado correctamente el Abono ","Confirmación Edición Abono",JOptionPane.INFORMATION_MESSAGE);
						pintarAbonos();
						limpiarCamposAbono();
						// Leaves edit mode only when the save succeeds; on failure Agregar and
						// Eliminar stay disabled so the user can correct the fields and confirm
						// again.
						btnEliminarAbo.setEnabled(true);
						btnAgregarAbono.setEnabled(true);
						btnConfEdicionAbo.setEnabled(false);
					}
				}
			}
		});
		btnConfEdicionAbo.setBounds(285, 381, 148, 60);
		// Starts disabled so Confirmar Edición cannot run before Editar has set idAbonoActual.
		btnConfEdicionAbo.setEnabled(false);
		panelAbonos.add(btnConfEdicionAbo);
		
		JButton btnSalirIng = new JButton("SALIR");
		btnSalirIng.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSalirIng.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnSalirIng.setBounds(455, 381, 115, 60);
		panelAbonos.add(btnSalirIng);
		
		JLabel lblDomiciliario = new JLabel("Domiciliario");
		lblDomiciliario.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblDomiciliario.setBounds(55, 11, 115, 23);
		panelAbonos.add(lblDomiciliario);
		
		txtDomiciliario = new JTextField();
		txtDomiciliario.setEditable(false);
		txtDomiciliario.setColumns(15);
		txtDomiciliario.setBounds(236, 10, 197, 20);
		panelAbonos.add(txtDomiciliario);
		
		// Both tabs show the same nombreUsuario, and each insert sends it along with the new
		// record.
		txtDomiciliario.setText(nombreUsuario);
		
		btnEditarAbo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = tableAbono.getSelectedRow();
				if (filaSeleccionada == -1) {
					JOptionPane.showMessageDialog(ventanaActual, "Debe Seleccionar algún Abono para editar ", "No ha Seleccionado para edición ", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Columns 4 and 5 carry value and description, matching the header order set in
				// pintarAbonos.
				idAbonoActual = Integer.parseInt((String) tableAbono.getValueAt(filaSeleccionada,0));
				txtAbono.setText((String) tableAbono.getValueAt(filaSeleccionada, 4));
				textAreaAbono.setText((String) tableAbono.getValueAt(filaSeleccionada, 5));
				
				// Adding or deleting while an edit is pending is blocked until Confirmar Edición
				// succeeds.
				btnEliminarAbo.setEnabled(false);
				btnAgregarAbono.setEnabled(false);
				btnConfEdicionAbo.setEnabled(true);
			}
		});
		
//2)PANEL PRÉSTAMOS , PESTAÑA
		JPanel panelPrestamos = new JPanel();
		tabbedPaneIngEgr.addTab("Panel Pr\u00E9stamos", null, panelPrestamos, null);
		panelPrestamos.setLayout(null);
		
		// Only one tab is usable per opening: index 0 for abonos when esAbono is true, otherwise
		// index 1 for préstamos.
		if (esAbono) {
			tabbedPaneIngEgr.setEnabledAt(1, false);
			tabbedPaneIngEgr.setSelectedIndex(0);
		} else {
			tabbedPaneIngEgr.setEnabledAt(0, false);
			tabbedPaneIngEgr.setSelectedIndex(1);
		}		
		
		JLabel lblValorDelEgreso = new JLabel("Valor del Pr\u00E9stamo");
		lblValorDelEgreso.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblValorDelEgreso.setBounds(55, 43, 133, 23);
		panelPrestamos.add(lblValorDelEgreso);
		
		txtValorPrestamo = new JTextField();
		// Same digit-only filter as the abono field.
		txtValorPrestamo.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char car = e.getKeyChar();
				if (!Character.isDigit(car)){
					e.consume();
				}
			}
		});
		txtValorPrestamo.setBounds(236, 45, 138, 20);
		panelPrestamos.add(txtValorPrestamo);
		txtValorPrestamo.setColumns(15);
		
		JLabel lblDescripcionEgr = new JLabel("Descripci\u00F3n");
		lblDescripcionEgr.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblDescripcionEgr.setBounds(55, 97, 115, 23);
		panelPrestamos.add(lblDescripcionEgr);
		
		textAreaPrestamo = new JTextArea();
		textAreaPrestamo.setLineWrap(true);
		textAreaPrestamo.setRows(5);
		textAreaPrestamo.setColumns(100);
		textAreaPrestamo.setBounds(236, 97, 198, 64);
		panelPrestamos.add(textAreaPrestamo);
		
		JScrollPane scrollPanePrestamos = new JScrollPane();
		scrollPanePrestamos.setBounds(21, 242, 564, 135);
		panelPrestamos.add(scrollPanePrestamos);
	
		tablePrestamo = new JTable();
		scrollPanePrestamos.setViewportView(tablePrestamo);
		tablePrestamo.setForeground(Color.black);
		
		JButton btnAgregarPrestamo = new JButton("Agregar Pr\u00E9stamo");
		btnAgregarPrestamo.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnAgregarPrestamo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean validar = validarDatosPrestamo();
				if (validar) {
					double valorPrestamo = Double.parseDouble(txtValorPrestamo.getText());
					String descripcion = textAreaPrestamo.getText();
					
					// New préstamos follow the abono pattern: id 0, system date, domiciliario name
					// taken from its field.
					Prestamo presNuevo = new Prestamo(0,idUsuario, fechaSis, "", valorPrestamo, descripcion);
					operTiendaCtrl.insertarPrestamo(presNuevo, txtDomiPrestamo.getText());
					pintarPrestamos();
					limpiarCamposPrestamo();
				}
			}
		});
		btnAgregarPrestamo.setBounds(55, 170, 162, 61);
		panelPrestamos.add(btnAgregarPrestamo);
		
		JButton btnEliminarPre = new JButton("Eliminar");
		btnEliminarPre.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnEliminarPre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = tablePrestamo.getSelectedRow();
				if (filaSeleccionada >= 0) {
					// Same flow as deleting an abono: confirm, check the CONFBIOMEREMOTA setting,
					// then require an administrator or a quick login before eliminarPrestamo.
					int idPrestamoEli = Integer.parseInt((String) tablePrestamo.getValueAt(filaSeleccionada,0));
					int resp = JOptionPane.showConfirmDialog(ventanaActual, "Esta seguro que se desea eliminar el Préstamo con id " + idPrestamoEli, "Confirmación de Eliminación Préstamo", JOptionPane.YES_NO_OPTION);
					if(resp == JOptionPane.YES_OPTION){
						
						//CONFIGURACION AUTENTICACION REMOTA
						Parametro parametroAud = parCtrl.obtenerParametro("CONFBIOMEREMOTA");
						String biometriaRemota = parametroAud.getValorTexto();
						if (biometriaRemota.equals(new String(""))) {
							biometriaRemota = "S";
						}
						//FIN CONFIGURACION AUTENTICACION REMOTA
						boolean esAdministrador = autCtrl.validarEsAdministrador(Sesion.getIdUsuario(), biometriaRemota);
						System.out.println("EN REVISIÓN " + Sesion.getIdUsuario() + " administrador " + esAdministrador);
						if (!esAdministrador) {
							//SI EL USUARIO NO ES ADMINISTRADOR ENTONCES ES NECESARIO UNA AUDITORIA DE UN ADMINISTRADOR
							final JOptionPane opt = new JOptionPane("El usuario no es administrador por lo tanto deberá ser autorizado.", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,null,new Object[]{});
							final JDialog dlg = opt.createDialog("NECESIDAD AUTORIZACIÓN");
							new Thread(new Runnable() {public void run() {try {Thread.sleep(2500);dlg.dispose();} catch (Throwable e) {}}}).start();
							dlg.setVisible(true);
							
							VentSegAutenticacionLogueoRapidoJDialog ventAut = new VentSegAutenticacionLogueoRapidoJDialog(jDialogPadre,true);
							ventAut.setVisible(true);
							// A failed or cancelled login ends the handler here and the préstamo
							// is kept.
							if (VentSegAutenticacionLogueoRapidoJDialog.usuarioAutorizado.getIdUsuario() <= 0) {
								final JOptionPane optNoAutorizado = new JOptionPane("La autorización no fue correcta.", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,null,new Object[]{});
								final JDialog dlgNoAutorizado = optNoAutorizado.createDialog("AUTORIZACIÓN NO CORRECTA");
								new Thread(new Runnable() {public void run() {try {Thread.sleep(2500);dlgNoAutorizado.dispose();} catch (Throwable e) {}}}).start();
								dlgNoAutorizado.setVisible(true);
								return;
							}
							usuario = VentSegAutenticacionLogueoRapidoJDialog.usuarioAutorizado.getNombreLargo();
						} else {
							usuario = Sesion.getNombreLargo();
						}
						
						// Repainting after the delete reloads the list so the removed row
						// disappears.
						operTiendaCtrl.eliminarPrestamo(idPrestamoEli);
						pintarPrestamos();
						limpiarCamposPrestamo();
					}
				}
				else {
					JOptionPane.showMessageDialog(ventanaActual, "Debe seleccionar un préstamo para intentar eliminar.", "Eliminacion Préstamo ", JOptionPane.ERROR_MESSAGE); 
				}
			}
		});
		btnEliminarPre.setBounds(10, 391, 126, 53);
		panelPrestamos.add(btnEliminarPre);
		
		JButton btnEditarPre = new JButton("Editar");
		btnEditarPre.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnEditarPre.setBounds(159, 391, 133, 53);
		panelPrestamos.add(btnEditarPre);
		
		JButton btnConfEdicionPre = new JButton("Confirmar Edici\u00F3n");
		btnConfEdicionPre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean validar = validarDatosPrestamo();
				if (validar) {
					double valorPrestamo = Double.parseDouble(txtValorPrestamo.getText());
					String descripcion = textAreaPrestamo.getText();
					
					// Uses the id saved by Editar; the record's date is reset to the current
					// system date.
					Prestamo presEditar = new Prestamo(idPrestamoActual,idUsuario,fechaSis, "", valorPrestamo, descripcion);
					boolean respuesta = operTiendaCtrl.editarPrestamo(presEditar);
					if (respuesta) {
						JOptionPane.showMessageDialog(ventanaActual,"Se ha editado correctamente el Préstamo ","Confirmación Edición Préstamo",JOptionPane.INFORMATION_MESSAGE);
						pintarPrestamos();
						limpiarCamposPrestamo();
						// Buttons return to normal only when editarPrestamo reports success.
						btnEliminarPre.setEnabled(true);
						btnAgregarPrestamo.setEnabled(true);
						btnConfEdicionPre.setEnabled(false);
					}
				}
			}
		});
		btnConfEdicionPre.setBounds(302, 388, 171, 56);
		// Like the Abonos button, it starts disabled until Editar picks a loan.
		btnConfEdicionPre.setEnabled(false);
		panelPrestamos.add(btnConfEdicionPre);
		
		JButton btnSalirEgr = new JButton("SALIR");
		btnSalirEgr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnEditarPre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = tablePrestamo.getSelectedRow();
				if (filaSeleccionada == -1) {
					JOptionPane.showMessageDialog(ventanaActual, "Debe Seleccionar algún Préstamo para editar ", "No ha Seleccionado para edición ", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Reads id, value and description from columns 0, 4 and 5 as laid out by
				// pintarPrestamos.
				idPrestamoActual = Integer.parseInt((String) tablePrestamo.getValueAt(filaSeleccionada,0));
				txtValorPrestamo.setText((String) tablePrestamo.getValueAt(filaSeleccionada, 4));
				textAreaPrestamo.setText((String) tablePrestamo.getValueAt(filaSeleccionada, 5));
				
				btnEliminarPre.setEnabled(false);
				btnAgregarPrestamo.setEnabled(false);
				btnConfEdicionPre.setEnabled(true);
			}
		});
		btnSalirEgr.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnSalirEgr.setBounds(478, 388, 107, 56);
		panelPrestamos.add(btnSalirEgr);
		
		JLabel lblDomiciliario_1 = new JLabel("Domiciliario");
		lblDomiciliario_1.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblDomiciliario_1.setBounds(55, 9, 133, 23);
		panelPrestamos.add(lblDomiciliario_1);
		
		txtDomiPrestamo = new JTextField();
		// Disabled rather than just non-editable, yet its text is still read on insert.
		txtDomiPrestamo.setEnabled(false);
		txtDomiPrestamo.setColumns(15);
		txtDomiPrestamo.setBounds(236, 11, 198, 20);
		panelPrestamos.add(txtDomiPrestamo);
		
		txtDomiPrestamo.setText(nombreUsuario);
		
		JLabel lblFechaDelSistema = new JLabel("FECHA DEL SISTEMA");
		lblFechaDelSistema.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblFechaDelSistema.setBounds(222, 11, 138, 21);
		contentPaneIngEgr.add(lblFechaDelSistema);
		
		// The system date must be set before the pintar calls below, since both queries filter by
		// fechaSis; the button handlers run later, once it is set.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		
		txtFechaSistema = new JTextField();
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setBounds(371, 12, 138, 20);
		contentPaneIngEgr.add(txtFechaSistema);
		txtFechaSistema.setColumns(10);
		txtFechaSistema.setText(fechaSis);
		
		// Fills both tables even though one tab is disabled.
		pintarPrestamos();
		pintarAbonos();
	}
	
	/**
	 * Rebuilds the préstamo table from scratch on each call, so it always reflects the store after
	 * any add, edit or delete.
	 */
	public void pintarPrestamos() {
        Object[] columnsName = new Object[6];
        columnsName[0] = "Id Prestamo";
		columnsName[1] = "Id Usuario";
		columnsName[2] = "Fecha Sistema";
		columnsName[3] = "Fecha Real";
		columnsName[4] = "Valor";
		columnsName[5] = "Descripci\u00F3n";
		// Each element must be a String array in header order; the edit and delete handlers cast
		// cells back to String.
		ArrayList prestamos = operTiendaCtrl.obtenerPrestamos(fechaSis,idUsuario);
		
		// Cells are read-only, so changes go only through the Editar and Confirmar Edición
		// buttons.
		DefaultTableModel modelo = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {return false;}
		};
		modelo.setColumnIdentifiers(columnsName);

		for (int y = 0; y < prestamos.size(); y++) {
        	String[] fila = (String[]) prestamos.get(y);
            modelo.addRow(fila);
		}
	    // Replacing the model clears any row selection.
	    tablePrestamo.setModel(modelo);
	}
	
	/**
	 * Mirrors pintarPrestamos for abonos with the same six-column layout and filter by system date
	 * and user.
	 */
	public void pintarAbonos() {
        Object[] columnsName = new Object[6];
        columnsName[0] = "Id Abono";
		columnsName[1] = "Id Usuario";
		columnsName[2] = "Fecha Sistema";
		columnsName[3] = "Fecha Real";
		columnsName[4] = "Valor";
		columnsName[5] = "Descripci\u00F3n";
		ArrayList abonos = operTiendaCtrl.obtenerAbonos(fechaSis,idUsuario);
		
		DefaultTableModel modelo = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {return false;}
		};
		modelo.setColumnIdentifiers(columnsName);

		for (int y = 0; y < abonos.size(); y++) {
        	String[] fila = (String[]) abonos.get(y);
            modelo.addRow(fila);
		}
	    tableAbono.setModel(modelo);
	}
	
	/**
	 * Clears only the inputs; idAbonoActual keeps its last value.
	 */
	public void limpiarCamposAbono() {
		txtAbono.setText("");
		textAreaAbono.setText("");
	}
	
	public void limpiarCamposPrestamo() {
		txtValorPrestamo.setText("");
		textAreaPrestamo.setText("");
	}
	
	/**
	 * Shows an error dialog and returns false at the first failing check: empty text, a value that
	 * does not parse, or a value above VentPedLiquidarDom.valorMaximoAbono. For example, with a
	 * limit of 50000 an entry of 60000 is rejected while 50000 passes.
	 */
	public boolean validarDatosAbono() {
		
		String valorAbono = txtAbono.getText();
		String descripcion = textAreaAbono.getText();
		
		if ("".equals(valorAbono)) {
			JOptionPane.showMessageDialog(ventanaActual, "Debe ingresar el valor del Abono", "Falta Información", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		double valor=0;
		try {
			valor = Double.parseDouble(valorAbono);
		} catch (Exception e) {
			System.out.println(e.toString());
			JOptionPane.showMessageDialog(ventanaActual, "El valor del abono debe ser numérico", "Falta Información", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The limit is a static value owned by the liquidation window.
		if (valor > VentPedLiquidarDom.valorMaximoAbono) {
			JOptionPane.showMessageDialog(ventanaActual, "El valor del abono no puede exceder el valor pendiente a liquidar", "Error en la información", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Checks only that the value is present and parses; unlike abonos there is no upper limit.
	 */
	public boolean validarDatosPrestamo() {
		
		String valorPrestamo = txtValorPrestamo.getText();
		
		if ("".equals(valorPrestamo)) {
			JOptionPane.showMessageDialog(ventanaActual, "Debe ingresar el valor del Préstamo", "Falta Información", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try {
			Double.parseDouble(valorPrestamo);
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
			JOptionPane.showMessageDialog(ventanaActual, "El valor del Préstamo debe ser numérico", "Falta Información", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
