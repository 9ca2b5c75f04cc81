/*
 * Shows a dialog in which one user fills in a configured work survey about another user, then
 * stores the answers and emails alerts. Parameters and the survey definition are loaded through
 * the controllers, and each question gets one grid row whose widgets depend on its answer type.
 * Those widgets, along with the question's id, type and alert settings, are kept in the shared
 * encLabDetalle table, which the clear, alert and insert methods all read by row. Confirming runs
 * procesarAlertas before insertarEncuestaEmpleado, and the insert closes the dialog when it
 * finishes.
 */
package quaveMex;

import miviTec.EncuestaCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Correo;
import belriNo.EmpleadoEncuesta;
import belriNo.EmpleadoEncuestaDetalle;
import belriNo.EncuestaLaboral;
import belriNo.EncuestaLaboralDetalle;
import belriNo.Parametro;
import belriNo.Tienda;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import utilidadesPOS.ControladorEnvioCorreo;

public class VentSegDiligenciarEncuestaDesempeno extends JDialog {

	private JPanel contentPane;
	private JScrollPane scrollPane;
	private JLabel lblImagen;
	private JLabel lblNombreEncuesta;
	private JLabel lblDependencia;
	private JLabel lblCodigo;
	private JLabel lblVersion;
	private JLabel lblNombreEmpleado;
	private JLabel lblIdentificacion;
	private JLabel lblPuntoVenta;
	private JLabel lblEncabezado;
	/**
	 * The user who fills in the survey; its id is stored as the survey owner and its names fill
	 * the header labels and the alert subject.
	 */
	private Usuario usuarioDueñoEncuesta;
	/**
	 * The user being evaluated; its id is stored with the survey and its long name is shown under
	 * VAS A EVALUAR A.
	 */
	private Usuario usuarioAEvaluar;
	/**
	 * Static store whose id is written into the survey header row, so it must be set before
	 * CONFIRMAR INGRESO is pressed.
	 */
	static Tienda tiendaActual;
	private JScrollPane scrollPaneEncuesta;
	private JPanel panelEncuesta;
	private GridBagLayout gbl_panelEncuesta;
	
	// controladores
	EncuestaCtrl encCtrl = new EncuestaCtrl(PrincipalLogueo.habilitaAuditoria);
	ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	OperacionesTiendaCtrl tiendaCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);
			
	
	/**
	 * Survey header loaded in inicializarComponentes; it supplies the header labels and the window
	 * title.
	 */
	EncuestaLaboral encLaboral;
	/**
	 * Question definitions in display order; its size sets the row count of encLabDetalle and
	 * bounds every loop over the answers.
	 */
	ArrayList<EncuestaLaboralDetalle> encLaboralDetalle;
	
	/**
	 * One row per question with eight slots: 0 detail id, 1 SI button, 2 NO button or VNDA decimal
	 * combo, 3 observation area or value combo, 4 answer type, 5 alert flag, 6 alert value, 7
	 * question text. Slot 2 and slot 3 hold different widget types depending on slot 4, so every
	 * reader must branch on the type before casting.
	 */
	Object[][] encLabDetalle;
	
	
	/**
	 * Parameter text passed to every survey controller call; an empty parameter becomes "S".
	 */
	String biometriaRemota = "";
	/**
	 * Parameter text passed when loading the survey and its questions; an empty parameter becomes
	 * "S".
	 */
	String encuestaLocal = "";
	
	/**
	 * Id returned by the header insert; each detail row inserted afterwards refers to it.
	 */
	private int idEmpleadoEncuesta = 0;
	private int idEncuesta = 0;
	/**
	 * Window holding the button that was last pressed, taken when the button is clicked, and used
	 * as parent of the message dialogs.
	 */
	Window ventanaPadre;
	/**
	 * Parent dialog; for surveys 2 and 3 it is cast to VentSegRegEventoEmpleado on exit, so the
	 * dialog must be opened from that window in those cases.
	 */
	JDialog ventanaAnterior;
	
	/**
	 * Taken once when the dialog is built, so the alert subject shows the opening time rather than
	 * the sending time.
	 */
	Date fechaActual = new Date();
	private JLabel lblNombreEmpleadoEvaluar;
	

	
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Opens survey 1 with no parent and no users.
					VentSegDiligenciarEncuestaDesempeno frame = new VentSegDiligenciarEncuestaDesempeno(null, false, 1,null,null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Metodo que permite inicializar los componentes de la ventana
	 * @param idEncuesta
	 */
	public void inicializarComponentes(int idEncuesta){
		
		// Blank parameter values fall back to "S" for both flags, so the survey calls below always
		// receive a non-empty flag.
		Parametro parametroAud = parCtrl.obtenerParametro("CONFBIOMEREMOTA");
		biometriaRemota = parametroAud.getValorTexto();
		if (biometriaRemota.equals(new String(""))) {
			biometriaRemota = "S";
		}
		
		parametroAud = parCtrl.obtenerParametro("INFOENCUESTALOCAL");
		encuestaLocal = parametroAud.getValorTexto();
		if (encuestaLocal.equals(new String(""))) {
			encuestaLocal = "S";
		}
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		// Needs the labels built and both user fields set, which is why the constructor calls this
		// method only after creating the header panels.
		encLaboral = encCtrl.obtenerEncuestaLaboral(idEncuesta,biometriaRemota,encuestaLocal);
		encLaboralDetalle = encCtrl.obtenerEncLaboralDetalle(idEncuesta,biometriaRemota,encuestaLocal);
		lblNombreEncuesta.setText(encLaboral.getNombreEncuesta());
		lblEncabezado.setText(encLaboral.getEncabezado());
		lblDependencia.setText(encLaboral.getDependencia());
		lblCodigo.setText(encLaboral.getCodigo());
		lblVersion.setText(encLaboral.getVersion());
		lblNombreEmpleado.setText(usuarioDueñoEncuesta.getNombreLargo());
		lblIdentificacion.setText(usuarioDueñoEncuesta.getNombreUsuario());
		lblNombreEmpleadoEvaluar.setText(usuarioAEvaluar.getNombreLargo());
		Tienda tienda = tiendaCtrl.obtenerTienda();
		lblPuntoVenta.setText(tienda.getNombretienda());
		
		
		this.setTitle("DILIGENCIAMIENTO ENCUESTA " + encLaboral.getNombreEncuesta());
		
		// Allocated here with one row per question and filled by inicializarEncuesta, which must
		// run after this method.
		encLabDetalle = new Object[encLaboralDetalle.size()][8];
		
	}

	/**
	 * Create the dialog.
	 */
	public VentSegDiligenciarEncuestaDesempeno(JDialog ventanaPadre2,boolean modal,int idEncuesta,Usuario usuario,Usuario usuarioEvaluar) {
		super(ventanaPadre2,modal);
		// The close handler sets indicadorNoEncuesta on the parent only for survey 2, while SALIR
		// does so for surveys 2 and 3; default closing is disabled so this handler decides how the
		// window goes away.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				if (idEncuesta == 2){
					VentSegRegEventoEmpleado ventObjetivo = (VentSegRegEventoEmpleado)ventanaAnterior;
					ventObjetivo.indicadorNoEncuesta = true;
				}
				dispose();
			}});
		
		usuarioDueñoEncuesta = usuario;
		usuarioAEvaluar = usuarioEvaluar;
		this.idEncuesta = idEncuesta;
		ventanaAnterior = ventanaPadre2;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The size is set first so getWidth and getHeight return 900 and 720 for the centering
		// below.
		setBounds(0, 0, 900, 720);
		
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		
		
		// Centers the dialog on the screen; on a 1920 by 1080 screen the origin is 960 - 450 = 510
		// across and 540 - 360 = 180 down.
		setBounds(ancho/2 - this.getWidth()/2, alto/2 - this.getHeight()/2, 900, 720);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		// Relative path with backslash separators, resolved against the working directory, while
		// the logo below is loaded from the classpath.
		ImageIcon img = new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		setIconImage(img.getImage());
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBackground(Color.WHITE);
		panelDatos.setBounds(10, 0, 864, 144);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		lblImagen = new JLabel("");
		lblImagen.setBounds(10, 11, 198, 126);
		ImageIcon icon = new ImageIcon(getClass().getResource("/imagenes/LogoPizzaAmericana.png")); 
		Image imagen = icon.getImage();
		ImageIcon iconoEscalado = new ImageIcon(imagen.getScaledInstance(198, 126, Image.SCALE_SMOOTH));
		lblImagen.setIcon(iconoEscalado);
		panelDatos.add(lblImagen);
		
		lblNombreEncuesta = new JLabel("");
		lblNombreEncuesta.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblNombreEncuesta.setBounds(218, 11, 373, 42);
		panelDatos.add(lblNombreEncuesta);
		
		lblDependencia = new JLabel("");
		lblDependencia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblDependencia.setBounds(218, 64, 373, 42);
		panelDatos.add(lblDependencia);
		
		lblCodigo = new JLabel("");
		lblCodigo.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblCodigo.setBounds(633, 11, 179, 42);
		panelDatos.add(lblCodigo);
		
		lblVersion = new JLabel("");
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblVersion.setBounds(633, 64, 179, 42);
		panelDatos.add(lblVersion);
		
		JPanel panelInfEmpleado = new JPanel();
		panelInfEmpleado.setLayout(null);
		panelInfEmpleado.setBounds(10, 155, 864, 125);
		contentPane.add(panelInfEmpleado);
		
		lblNombreEmpleado = new JLabel("");
		lblNombreEmpleado.setBounds(156, 11, 423, 14);
		panelInfEmpleado.add(lblNombreEmpleado);
		
		JLabel lblNombre = new JLabel("NOMBRE EMPLEADO:");
		lblNombre.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblNombre.setBounds(10, 11, 136, 14);
		panelInfEmpleado.add(lblNombre);
		
		JLabel lblIden = new JLabel("IDENTIFICACION:");
		lblIden.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblIden.setBounds(10, 36, 136, 14);
		panelInfEmpleado.add(lblIden);
		
		lblIdentificacion = new JLabel("");
		lblIdentificacion.setBounds(156, 36, 130, 14);
		panelInfEmpleado.add(lblIdentificacion);
		
		JLabel lblPunto = new JLabel("PUNTO DE VENTA:");
		lblPunto.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblPunto.setBounds(294, 36, 136, 14);
		panelInfEmpleado.add(lblPunto);
		
		lblPuntoVenta = new JLabel("");
		lblPuntoVenta.setFont(new Font("Tahoma", Font.BOLD, 15));
		lblPuntoVenta.setBounds(424, 23, 224, 27);
		panelInfEmpleado.add(lblPuntoVenta);
		
		lblEncabezado = new JLabel("");
		lblEncabezado.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEncabezado.setBounds(10, 89, 757, 25);
		panelInfEmpleado.add(lblEncabezado);
		
		JLabel lblVasAEvaluar = new JLabel("VAS A EVALUAR A:");
		lblVasAEvaluar.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblVasAEvaluar.setBounds(10, 61, 136, 14);
		panelInfEmpleado.add(lblVasAEvaluar);
		
		lblNombreEmpleadoEvaluar = new JLabel((String) null);
		lblNombreEmpleadoEvaluar.setBounds(156, 61, 423, 14);
		panelInfEmpleado.add(lblNombreEmpleadoEvaluar);
		
		// Runs after all header labels exist and before the question panel is created, because it
		// fills those labels and allocates encLabDetalle.
		this.inicializarComponentes(idEncuesta);
		
		scrollPaneEncuesta = new JScrollPane();
		scrollPaneEncuesta.setBounds(10, 280, 864, 358);
		contentPane.add(scrollPaneEncuesta);
		
		panelEncuesta = new JPanel();
		scrollPaneEncuesta.setViewportView(panelEncuesta);
		gbl_panelEncuesta = new GridBagLayout();
		// The question panel uses a grid so each question occupies one row whose columns line up
		// across rows inside the scroll pane.
		panelEncuesta.setLayout(gbl_panelEncuesta);
		
		JButton btnConfirmarIngreso = new JButton("CONFIRMAR INGRESO");
		btnConfirmarIngreso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Stores the window that owns the button so the confirmation and result messages
				// appear over it.
				ventanaPadre = SwingUtilities.getWindowAncestor((Component)arg0.getSource());
				int resp = JOptionPane.showConfirmDialog(ventanaPadre, "¿Está seguro que desea ingresar la encuesta para "+usuarioDueñoEncuesta.getNombreLargo() +", evaluando al empleado "+ usuarioAEvaluar.getNombreLargo() +"?", "Confirmación Ingreso Encuesta Mejor Empleado",JOptionPane.YES_NO_OPTION);
				if (resp == JOptionPane.YES_OPTION) {
					// Alerts are built and sent from the current selections before the insert,
					// because the insert disposes the dialog when it finishes.
					procesarAlertas();
					insertarEncuestaEmpleado();
				}
				
			}
		});
		btnConfirmarIngreso.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnConfirmarIngreso.setBounds(22, 640, 289, 41);
		contentPane.add(btnConfirmarIngreso);
		
		JButton btnLimpiarFormulario = new JButton("LIMPIAR FORMULARIO");
		btnLimpiarFormulario.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ventanaPadre = SwingUtilities.getWindowAncestor((Component)e.getSource());
				int resp = JOptionPane.showConfirmDialog(ventanaPadre, "¿Está seguro que desea limpiar la encuesta para "+usuarioDueñoEncuesta.getNombreLargo() +"?", "Confirmación Limpiar Encuesta",JOptionPane.YES_NO_OPTION);
				if (resp == JOptionPane.YES_OPTION) {
					// Only resets the widgets; nothing is written to storage.
					limpiarFormulario();
				}				
			}
		});
		btnLimpiarFormulario.setBounds(378, 640, 199, 41);
		contentPane.add(btnLimpiarFormulario);
		
		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Tells the parent event window that no survey was recorded before closing,
				// without saving anything.
				if (idEncuesta == 2 || idEncuesta == 3){
					VentSegRegEventoEmpleado ventObjetivo = (VentSegRegEventoEmpleado)ventanaAnterior;
					ventObjetivo.indicadorNoEncuesta = true;
					System.out.println("La encuesta era "+idEncuesta);
				}
				dispose();
			}
		});
		btnSalir.setBounds(653, 640, 169, 41);
		contentPane.add(btnSalir);
		
		inicializarEncuesta();
	}
	
	/**
	 * Metodo que permite inicializar la encuesta
	 */
	public void inicializarEncuesta(){
		// A single constraints object is reused for every cell, so any field not set for a cell,
		// such as ipadx, keeps the value from the previous cell.
		GridBagConstraints c = new GridBagConstraints();
		Border border = LineBorder.createGrayLineBorder();
		// Each question becomes grid row i: column 0 shows the number, columns 1 to 5 the text,
		// and the answer widgets start at column 6 or 8.
		for (int i = 0; i < encLaboralDetalle.size(); i++) {
			EncuestaLaboralDetalle encLabDet = encLaboralDetalle.get(i);
			
			// Guardamos en la primera columna hidden el id del detalle de la encuesta
			encLabDetalle[i][0] = encLabDet.getIdEncuestaDetalle();
			// Guardamos en la quinta columna hidden el tipo de respuesta
			encLabDetalle[i][4] = encLabDet.getTipoRespuesta();
			// Guardamos en la sexta columna hidden si se debe alertar
			encLabDetalle[i][5] = encLabDet.getAlertar();
			// Guardamos en la septima columna hidden el valor que se tendria en cuenta para generar alertar
			encLabDetalle[i][6] = encLabDet.getValorAlertar();
			
			// Guardamos en la octava columna la descripcion de la pregunta
			encLabDetalle[i][7] = encLabDet.getDescripcion();
			
			// Ingresamos el numero de pregunta de la encuesta laboral
			JLabel numPregunta = new JLabel("PREGUNTA # "+(i+1));
			numPregunta.setBorder(border);
			c.gridx = 0;
			c.gridy = i;
			c.gridwidth = 1;
			panelEncuesta.add(numPregunta, c);
			
			// Ingresamos la descripcion de la pregunta
			JLabel descripcion = new JLabel(encLabDet.getDescripcion());
			descripcion.setBorder(border);
			c.gridx = 1;
			c.gridy = i;
			c.gridwidth = 5;
			c.ipadx = 10;
			panelEncuesta.add(descripcion, c);
			
			if (encLabDet.getTipoRespuesta().equals(new String("SNO"))) {
				JRadioButton yesButton = new JRadioButton("SI");
				// NO starts selected and both buttons share a group, so every yes or no question
				// has exactly one answer even if the user touches nothing.
				JRadioButton noButton = new JRadioButton("NO",true);
				ButtonGroup bgroup = new ButtonGroup();
				bgroup.add(yesButton);
				encLabDetalle[i][1] = yesButton;
				bgroup.add(noButton);
				encLabDetalle[i][2] = noButton;
				c.gridx = 6;
				c.gridy = i;
				c.ipadx = 10;
				c.gridwidth = 1;
				panelEncuesta.add(yesButton,c);
				c.gridx = 7;
				c.gridy = i;
				c.gridwidth = 1;
				c.ipadx = 10;
				panelEncuesta.add(noButton,c);
				
				// Ingresamos el campo de observacion
				JTextArea observacion = new JTextArea(1, 50);
				// SNO rows keep the observation area in slot 3 next to the buttons, so the insert
				// saves both the choice and the note.
				encLabDetalle[i][3] = observacion;
				c.gridx = 8;
				c.gridy = i;
				c.gridwidth = 2;
				c.ipadx = 20;
				panelEncuesta.add(observacion, c);
			}else if (encLabDet.getTipoRespuesta().equals(new String("SN"))) {
				JRadioButton yesButton = new JRadioButton("SI");
				JRadioButton noButton = new JRadioButton("NO",true);
				ButtonGroup bgroup = new ButtonGroup();
				bgroup.add(yesButton);
				encLabDetalle[i][1] = yesButton;
				bgroup.add(noButton);
				encLabDetalle[i][2] = noButton;
				c.gridx = 6;
				c.gridy = i;
				c.ipadx = 10;
				c.gridwidth = 1;
				panelEncuesta.add(yesButton,c);
				c.gridx = 7;
				c.gridy = i;
				c.gridwidth = 1;
				c.ipadx = 10;
				panelEncuesta.add(noButton,c);
				
			}else if (encLabDet.getTipoRespuesta().equals(new String("A"))) {
				// Ingresamos el campo de observacion
				JTextArea observacion = new JTextArea(2, 50);
				// Free text rows keep only the area in slot 3; slots 1 and 2 stay empty.
				encLabDetalle[i][3] = observacion;
				c.gridx = 6;
				c.gridy = i;
				c.gridwidth = 4;
				c.ipadx = 70;
				panelEncuesta.add(observacion, c);
				
			}else if (encLabDet.getTipoRespuesta().equals(new String("VN"))) {
				// Ingresamos el combo con los valores numericos
				JComboBox cmbBoxValorNumerico = new JComboBox();
				
				double valorInicial = encLabDet.getValorInicial();
				double valorFinal = encLabDet.getValorFinal();
				double valorEscala = encLabDet.getValorEscala();
				// Values are formatted with one decimal using the default locale's separator, and
				// the formatted string is what gets stored. For example, start 1, end 3, step 0.5
				// gives 1.0, 1.5, 2.0, 2.5, 3.0. The step must be greater than zero or the loop
				// never ends. The end gets a thousandth of a step of room, so the rounding that a
				// fractional step such as 0.1 accumulates does not drop the last value.
				DecimalFormat df = new DecimalFormat("#.0");				
				for (double j = valorInicial; j <= valorFinal + valorEscala / 1000; j = j + valorEscala) {
					cmbBoxValorNumerico.addItem(df.format(j));					
				}
				
				// The combo holds formatted strings, so the insert saves the displayed text, not a
				// number.
				encLabDetalle[i][3] = cmbBoxValorNumerico;
				c.gridx = 6;
				c.gridy = i;
				c.gridwidth = 4;
				c.ipadx = 20;
				panelEncuesta.add(cmbBoxValorNumerico, c);
				
			}else if (encLabDet.getTipoRespuesta().equals(new String("VNDA"))) {
				// Ingresamos los combos con la parte entera y la parte decimal
				JComboBox cmbBoxValorNumerico = new JComboBox();
				// The integer combo goes to slot 3 and the decimal combo to slot 2, the slot that
				// yes or no rows use for the NO button.
				JComboBox cmbBoxValorNumericoDecimal = new JComboBox();
				
				double valorInicial = encLabDet.getValorInicial();
				double valorFinal = encLabDet.getValorFinal();
				// The integer part always steps by one; the configured step only decides, below,
				// whether decimals are offered. For example, start 1 and end 5 give 1, 2, 3, 4, 5.
				double valorEscala = 1;
				double valorDefecto = encLabDet.getValorDefecto();
				
				DecimalFormat df = new DecimalFormat("#");
				for (double j = valorInicial; j <= valorFinal; j = j + valorEscala) {
					cmbBoxValorNumerico.addItem(df.format(j));					
				}
				
				// With a step of 1 the decimal combo holds only ",0" and is not added to the
				// panel, but it is still stored, so readers always concatenate two combos and get
				// values such as "3,0".
				if (encLabDet.getValorEscala() == 1 ){
					
					cmbBoxValorNumericoDecimal.addItem(new String(",0"));
					
					encLabDetalle[i][3] = cmbBoxValorNumerico;
					encLabDetalle[i][2] = cmbBoxValorNumericoDecimal;
					c.gridx = 8;
					c.gridy = i;
					c.gridwidth = 1;
					c.ipadx = 10;
					
					// The default value is selected by its text, so with start 1 and default 3 it
					// selects "3". A default that is not in the list keeps the first number.
					cmbBoxValorNumerico.setSelectedItem(df.format(valorDefecto));
					cmbBoxValorNumericoDecimal.setSelectedIndex(0);
					panelEncuesta.add(cmbBoxValorNumerico, c);
				}else{					
					// Ten decimal choices from ",0" to ",9" are offered, so with integers 1 to 5
					// the user can reach values from 1,0 to 5,9 in tenths.
					cmbBoxValorNumericoDecimal.addItem(new String(",0"));
					cmbBoxValorNumericoDecimal.addItem(new String(",1"));
					cmbBoxValorNumericoDecimal.addItem(new String(",2"));
					cmbBoxValorNumericoDecimal.addItem(new String(",3"));
					cmbBoxValorNumericoDecimal.addItem(new String(",4"));
					cmbBoxValorNumericoDecimal.addItem(new String(",5"));
					cmbBoxValorNumericoDecimal.addItem(new String(",6"));
					cmbBoxValorNumericoDecimal.addItem(new String(",7"));
					cmbBoxValorNumericoDecimal.addItem(new String(",8"));
					cmbBoxValorNumericoDecimal.addItem(new String(",9"));
					
					encLabDetalle[i][3] = cmbBoxValorNumerico;
					encLabDetalle[i][2] = cmbBoxValorNumericoDecimal;
					c.gridx = 8;
					c.gridy = i;
					c.gridwidth = 1;
					c.ipadx = 10;
					
					// The integer combo sits at column 8 and the decimal one at column 9, leaving
					// columns 6 and 7 empty for these rows.
					cmbBoxValorNumerico.setSelectedItem(df.format(valorDefecto));
					cmbBoxValorNumericoDecimal.setSelectedIndex(0);
					panelEncuesta.add(cmbBoxValorNumerico, c);
					
					c.gridx = 9;
					c.gridy = i;
					c.gridwidth = 1;
					c.ipadx = 10;
					panelEncuesta.add(cmbBoxValorNumericoDecimal, c);
				}				
			}
		}

	}
	
	/**
	 * Metodo que permite ingresar la encuesta de empleado
	 */
	public void insertarEncuestaEmpleado(){
		// The header row is built from the owner id, the evaluated user id, the survey id and the
		// store id.
		EmpleadoEncuesta empEncuesta = new EmpleadoEncuesta(0, usuarioDueñoEncuesta.getIdUsuario(), usuarioAEvaluar.getIdUsuario(), idEncuesta, "", tiendaActual.getIdTienda());
		EmpleadoEncuestaDetalle empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, 0, 0, "", "", "");
		
		String respuestaSi = "N";
		String respuestaNo = "N";
		String observacion = "";
		String tipoRespuesta = "";
		
		// The header is inserted on the first pass, so every detail row can carry its id; with no
		// questions nothing is inserted, but the success message still appears.
		for (int j = 0; j < encLaboralDetalle.size(); j++) {
			if (j == 0){
				idEmpleadoEncuesta = encCtrl.insertarEmpleadoEncuesta(empEncuesta,biometriaRemota);	
			}
			
			// The flags reset on every row so that an answer from one question does not carry into
			// the next.
			tipoRespuesta = (String)encLabDetalle[j][4]; 
			respuestaSi = "N";
			respuestaNo = "N";
			if (tipoRespuesta.equals(new String("SNO"))) {
				JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
				if (respSi.isSelected()) respuestaSi = "S";
				JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
				if (respNo.isSelected()) respuestaNo = "S";
				JTextArea obser = (JTextArea)encLabDetalle[j][3];
				observacion = obser.getText();
				
				// Slot 0 holds the question's detail id as an Integer, unboxed here to link the
				// answer to its question.
				empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, idEmpleadoEncuesta, (Integer)encLabDetalle[j][0], respuestaSi, respuestaNo, observacion);
				encCtrl.insertarEmpleadoEncuestaDetalle(empEncuestaDetalle,biometriaRemota);
			}else if (tipoRespuesta.equals(new String("SN"))) {
				JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
				if (respSi.isSelected()) respuestaSi = "S";
				JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
				if (respNo.isSelected()) respuestaNo = "S";
				empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, idEmpleadoEncuesta, (Integer)encLabDetalle[j][0], respuestaSi, respuestaNo, "");
				encCtrl.insertarEmpleadoEncuestaDetalle(empEncuestaDetalle,biometriaRemota);
			}else if (tipoRespuesta.equals(new String("A"))) {
				JTextArea obser = (JTextArea)encLabDetalle[j][3];
				observacion = obser.getText();
				empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, idEmpleadoEncuesta, (Integer)encLabDetalle[j][0], "", "", observacion);
				encCtrl.insertarEmpleadoEncuestaDetalle(empEncuestaDetalle,biometriaRemota);
			}else if (tipoRespuesta.equals(new String("VN"))) {
				JComboBox cmbBoxValorNumerico = (JComboBox)encLabDetalle[j][3];
				String valorSel = (String)cmbBoxValorNumerico.getSelectedItem();
				empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, idEmpleadoEncuesta, (Integer)encLabDetalle[j][0], "", "", valorSel);
				encCtrl.insertarEmpleadoEncuestaDetalle(empEncuestaDetalle,biometriaRemota);
			}else if (tipoRespuesta.equals(new String("VNDA"))) {
				JComboBox cmbBoxValorNumerico = (JComboBox)encLabDetalle[j][3];
				JComboBox cmbBoxValorNumericoDecimal = (JComboBox)encLabDetalle[j][2];
				// The two selections are joined as text, for example "3" and ",5" give "3,5", so
				// VNDA answers are stored with a comma whatever the locale.
				String valorSel = (String)cmbBoxValorNumerico.getSelectedItem() + (String)cmbBoxValorNumericoDecimal.getSelectedItem();
				empEncuestaDetalle = new EmpleadoEncuestaDetalle(0, idEmpleadoEncuesta, (Integer)encLabDetalle[j][0], "", "", valorSel);
				encCtrl.insertarEmpleadoEncuestaDetalle(empEncuestaDetalle,biometriaRemota);
			}
		}
		
		// The dialog is disposed after the message, so the survey cannot be submitted twice from
		// the same window.
		JOptionPane.showMessageDialog(ventanaPadre, "Se ha ingresado correctamente la encuesta.", "Ingreso Encuesta", JOptionPane.INFORMATION_MESSAGE);
		this.dispose();
	}
	
	/**
	 * Metodo que permite limpiar el formulario de la encuesta
	 */
	public void limpiarFormulario(){
		String tipoRespuesta = "";
		
		// Yes/no questions go back to NO, text areas are emptied, and VN and VNDA combos return to
		// their first value.
		for (int j = 0; j < encLaboralDetalle.size(); j++) {
			tipoRespuesta = (String)encLabDetalle[j][4]; 
			if (tipoRespuesta.equals(new String("SNO"))) {
				JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
				respSi.setSelected(false);
				JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
				respNo.setSelected(true);
				JTextArea obser = (JTextArea)encLabDetalle[j][3];
				obser.setText("");
			}else if (tipoRespuesta.equals(new String("SN"))) {
				JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
				respSi.setSelected(false);
				JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
				respNo.setSelected(true);
			}else if (tipoRespuesta.equals(new String("A"))) {
				JTextArea obser = (JTextArea)encLabDetalle[j][3];
				obser.setText("");
			}else if (tipoRespuesta.equals(new String("VN"))) {
				JComboBox cmbBoxValorNumerico = (JComboBox)encLabDetalle[j][3];
				cmbBoxValorNumerico.setSelectedIndex(0);
			}else if (tipoRespuesta.equals(new String("VNDA"))) {
				((JComboBox)encLabDetalle[j][3]).setSelectedIndex(0);
				((JComboBox)encLabDetalle[j][2]).setSelectedIndex(0);
			}
		}
		// The message appears over the window stored when the button was pressed.
		JOptionPane.showMessageDialog(ventanaPadre, "Se ha limpiado correctamente la encuesta.", "Limpieza Encuesta", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Metodo que permite procesar las alertas de la encuesta
	 */
	public void procesarAlertas(){
		// Collects one line of text for each question that triggers an alert; the email is sent
		// only when this ends up non-empty.
		String alertaGenerada = "";
		
		String respuestaSi = "N";
		String respuestaNo = "N";
		String observacion = "";
		String tipoRespuesta = "";
		String alertar = "";
		String valorAlertar = "";
		
		for (int j = 0; j < encLaboralDetalle.size(); j++) {
			tipoRespuesta = (String)encLabDetalle[j][4];
			alertar = (String)encLabDetalle[j][5];
			valorAlertar = (String)encLabDetalle[j][6];
			respuestaSi = "N";
			respuestaNo = "N";
			// Only questions whose alert flag is "S" are checked; the rest are skipped.
			if (alertar.equals(new String("S"))){
				
				if (tipoRespuesta.equals(new String("SNO"))) {
					JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
					if (respSi.isSelected()) respuestaSi = "S";
					JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
					if (respNo.isSelected()) respuestaNo = "S";
					JTextArea obser = (JTextArea)encLabDetalle[j][3];
					observacion = obser.getText();
					
				}else if (tipoRespuesta.equals(new String("SN"))) {
					JRadioButton respSi = (JRadioButton)encLabDetalle[j][1];
					if (respSi.isSelected()) respuestaSi = "S";
					JRadioButton respNo = (JRadioButton)encLabDetalle[j][2];
					if (respNo.isSelected()) respuestaNo = "S";
					
					// For SN rows the alert value names which answer triggers the alert: with "S"
					// choosing SI adds a line, and with "N" choosing NO adds one.
					if (valorAlertar.contentEquals(new String("S"))){
						if (respuestaSi.equals(new String("S"))) {
							alertaGenerada = alertaGenerada + " \nPara la pregunta " + encLabDetalle[j][7] +" se tiene una respuesta de SI.";
						}
					}else if(valorAlertar.contentEquals(new String("N"))){
						if (respuestaNo.equals(new String("S"))) {
							alertaGenerada = alertaGenerada + " \nPara la pregunta " + encLabDetalle[j][7] +" se tiene una respuesta de NO.";
						}
					}
					
				}else if (tipoRespuesta.equals(new String("VN"))) {
					JComboBox cmbBoxValorNumerico = (JComboBox)encLabDetalle[j][3];
					String selectedItem = (String)cmbBoxValorNumerico.getSelectedItem();
					
				}else if (tipoRespuesta.equals(new String("VNDA"))) {
					JComboBox cmbBoxValorNumerico = (JComboBox)encLabDetalle[j][3];
					JComboBox cmbBoxValorNumericoDecimal = (JComboBox)encLabDetalle[j][2];
					// Builds the same comma text the insert stores, for example "5" and ",0" give
					// "5,0".
					String valorSel = (String)cmbBoxValorNumerico.getSelectedItem() + (String)cmbBoxValorNumericoDecimal.getSelectedItem();
					double dValorSel = 0;
					double dValorAlertar = 0;
					
					// Ajustamos los valores al separador de decimales del sistema
					DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
				    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
				    char sep = symbols.getDecimalSeparator();
				    System.out.println("EL SEPARADOR ES  "+sep);
				    // Both the selection and the threshold use commas, so they are rewritten with
				    // dots only when the system separator is a dot; with a comma separator they
				    // already parse as they are.
				    if (sep == '.'){
				        valorSel = valorSel.replace(",", ".");
				        valorAlertar = valorAlertar.replace(",", ".");
				    }						    
				    NumberFormat nf = NumberFormat.getInstance();				    
				    try {
						dValorSel = nf.parse(valorSel).doubleValue();
						dValorAlertar = nf.parse(valorAlertar).doubleValue();
					} catch (Exception e) {
						dValorSel = 0;
						dValorAlertar = 0;
					}
					
					// Strictly greater triggers the alert: with threshold "4,5", a selection of
					// "5,0" gives 5.0 > 4.5 and adds a line, while "4,5" itself adds nothing.
					if (dValorSel > dValorAlertar){
						alertaGenerada = alertaGenerada + " \nPara la pregunta " + encLabDetalle[j][7] +" se dan valores por fuera del rango de tolerancia, . El valor seleccionado fue "+ valorSel +" y el valor de tolerancia es "+valorAlertar ;						
					}
				}
			}
		}
		
		// One email holds every alert line, sent from the account and password stored as
		// parameters to the address list stored under SISTEMASEGURIDADTRABAJO.
		if (alertaGenerada.length() > 0){
			String correoPublico = parCtrl.obtenerParametro("CUENTACORREOPUBLICA").getValorTexto();
			String claveCorreoPublico = parCtrl.obtenerParametro("CLAVECORREOPUBLICA").getValorTexto();		
			Correo correo = new Correo();
			correo.setAsunto("ALERTA SISTEMA SALUD EN EL TRABAJO " + usuarioDueñoEncuesta.getNombreLargo() + " " + fechaActual.toString());
			ArrayList correos = new ArrayList();
			correos = parCtrl.obtenerCorreosParametro("SISTEMASEGURIDADTRABAJO");
			correo.setContrasena(claveCorreoPublico);
			correo.setUsuarioCorreo(correoPublico);
			correo.setMensaje(alertaGenerada);
			ControladorEnvioCorreo contro = new ControladorEnvioCorreo(correo,correos);
			// An account containing "@gmail.com" is sent through enviarCorreo; any other account
			// goes through enviarCorreoInstitucional.
			if(correoPublico.contains("@gmail.com")){
				contro.enviarCorreo();
			}else{
				contro.enviarCorreoInstitucional();
			}
			
		}
	}
	
}
