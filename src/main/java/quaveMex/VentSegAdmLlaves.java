/*
 * Swing modal dialog for lending and returning keys: the upper panel records a loan, and the lower
 * panel lists keys currently out and opens the return and history dialogs. Key and employee data
 * come from the ActivosCtrl, EmpleadoCtrl and ParametrosCtrl controllers, and this dialog fills
 * its widgets from their results and passes the user's choices back to them. A loan goes through
 * Capturar (identify the registering user), then picking a key and a borrower, then Préstamo
 * Llaves, which runs validarDatos, encodes the observation, asks for confirmation and inserts a
 * LlaveEvento with event "P". Child dialogs exchange data through static fields that are set
 * before, or read after, their modal setVisible calls. Each time the dialog is activated the
 * loaned-keys table is rebuilt, and the static vengoDevolverLlaves flag also makes it reload the
 * loan key list.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Llave;
import belriNo.LlaveEvento;
import belriNo.Parametro;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

public class VentSegAdmLlaves extends JDialog {

	private JPanel contentPane;
	private JScrollPane scrollPane;
	private JTable jTableLlavesPrestadas;
	/**
	 * The three controllers read PrincipalLogueo.habilitaAuditoria once, when this dialog is
	 * constructed, so a later change to that flag does not reach an open dialog.
	 */
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	/**
	 * Keys offered for a new loan; ends with a blank entry whose id 909090 validarDatos rejects.
	 */
	private JComboBox cmbBoxLlaves;
	/**
	 * Keys listed for the history report; no blank entry is added here, so it is empty only when
	 * the query returns nothing.
	 */
	private JComboBox cmbBoxLlavesC;
	private JComboBox cmbBoxUsuarioPrestamo;
	private JButton btnDevolverLlaves;
	private JTextField txtUsuarioRegistro;
	/**
	 * Stays null until Capturar succeeds; validarDatos checks for null before building the default
	 * observation from it.
	 */
	private Usuario  usuarioRegistro;
	private JTextArea textAreaObservacion;
	/**
	 * Both ventanaPadre and jDialogPadre hold this dialog, so the anonymous listeners can use it
	 * as the parent for message boxes and child dialogs.
	 */
	Window ventanaPadre;
	private JTextField txtFechaPrestamoC;
	private JTextField txtUsuarioPrestamoC;
	private JTextField txtUsuarioRegistroC;
	private JDialog jDialogPadre;

	//*********Indica si viene a devolver llaves**********************
	static boolean  vengoDevolverLlaves = false;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the dialog on the event dispatch thread with no parent frame, for running this
		// screen alone.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentSegAdmLlaves frame = new VentSegAdmLlaves(null , true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a fresh table model from the loaned-keys query on each call; callers swap it into
	 * jTableLlavesPrestadas instead of editing rows in place.
	 */
	public DefaultTableModel pintarLlavesPrestadas(){

		Object[] columnsName = new Object[3] ;
		columnsName[0]="ACT";
		columnsName[1]="IdLlaves";
		columnsName[2]="Nombre";
		// Only column 0, the checkbox, accepts edits; id and name are read-only.
		boolean[] editarCampos = { true , false , false};
		ArrayList<Llave> llavesPrestadas = actCtrl.consultarLlavesPrestadas();
		DefaultTableModel modelo = new DefaultTableModel() {                                                             
			//solo la columna de selección es editable
			public boolean isCellEditable(int rowIndex, int columnIndex) { 
				return editarCampos[columnIndex];
			} 
			Class[] types = new Class[] {
				Boolean.class, String.class ,String.class
			};

			// Returning Boolean for column 0 makes JTable draw a checkbox there, and the return
			// button casts that cell straight to boolean.
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}
		};

		modelo.setColumnIdentifiers(columnsName);

		for(int y=0;y<llavesPrestadas.size();y++)
		{
			Llave llaveTemp = llavesPrestadas.get(y); 
			String[] fila = new String[2];
			// Ids are stored as strings, so every reader of column 1 has to parse them back with
			// Integer.parseInt.
			fila[0]=Integer.toString(llaveTemp.getIdLlave());
			fila[1]=llaveTemp.getNombre();
			// Each row starts unchecked, so any rebuild also clears earlier selections.
			Object[] filaFinal = {false , fila[0] , fila[1] };
			modelo.addRow(filaFinal);

		}
		return modelo;
	}

	/**
	 * Create the frame.
	 */
	public VentSegAdmLlaves(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("ADMINISTRACIÓN DE LLAVES");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 773, 600);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centres the window on screen using the size set just above; for example, on a 1920x1080
		// screen x = 960 - 386 = 574 and y = 540 - 300 = 240.
		setBounds((ancho / 2) - (this.getWidth() / 2),
				(alto / 2) - (this.getHeight() / 2), 773, 600);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component is placed by its own setBounds pixel values.
		contentPane.setLayout(null);

		ventanaPadre=this;
		jDialogPadre = this;

		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 267);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);

		JLabel lblUsuarioPrestamo = new JLabel("Usuario Préstamo");
		lblUsuarioPrestamo.setBounds(52, 120, 93, 14);
		panelDatos.add(lblUsuarioPrestamo);

		JLabel lblUsuarioRegistro = new JLabel("Usuario Registro");
		lblUsuarioRegistro.setBounds(52, 77, 114, 14);
		panelDatos.add(lblUsuarioRegistro);

		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelJtable.setBounds(22, 289, 701, 261);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
		// The model is built here, but it is attached to the table only once the table exists
		// further down.
		DefaultTableModel modelo =pintarLlavesPrestadas();

		btnDevolverLlaves = new JButton("Devolver Llaves");
		btnDevolverLlaves.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnDevolverLlaves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				//************Tomo las llaves que fueron checkeadas y  las coloco en devolverLlaves de ventDevLlaves
				//******Tomo las llaves seleccionadas********************
				ArrayList<Llave> llavesDevolver = new ArrayList<Llave>();
				Llave llaveTemp = new Llave();
				boolean algunaSeleccion = false;
				for(int i =0;i<jTableLlavesPrestadas.getRowCount();i++)
				{
					// Unboxes the checkbox value; a non-Boolean value in this column would throw
					// here.
					boolean llaveCheq = (boolean) jTableLlavesPrestadas.getValueAt(i, 0);
					if(llaveCheq)
					{
						algunaSeleccion=true;
						int idLlaveDevolver= Integer.parseInt((String) jTableLlavesPrestadas.getValueAt(i, 1));
						String nombreLlaveDev =(String) jTableLlavesPrestadas.getValueAt(i, 2);
						// Rebuilds each checked key from the table cells, with 0 as the third
						// constructor argument, instead of reading it from the query again.
						llaveTemp = new Llave (idLlaveDevolver , nombreLlaveDev  , 0);
						llavesDevolver.add(llaveTemp);
					}
				}

				//******SI HA SELECCIONADO ALGUNAS LLAVES ENTONCES ********
				if(algunaSeleccion)
				{
					// The list is passed through a static field, set before the return dialog is
					// created and shown.
					VentSegAdmDevLlaves.llavesDevolver=llavesDevolver;
					VentSegAdmDevLlaves ventDevLlaves = new VentSegAdmDevLlaves(jDialogPadre, true);
					// Modal, so this call blocks until the return dialog closes; reactivating this
					// window then refreshes the table through the listeners below.
					ventDevLlaves.setVisible(true);
				}
				//******SI NO HA SELECCIONADO ALGUNAS LLAVES ENTONCES ********
				else
				{
					JOptionPane.showMessageDialog(ventanaPadre,
							"Debe seleccionar unas llaves a devolver. ", "No ha seleccionado llaves. "  ,JOptionPane.ERROR_MESSAGE);

				}
			}
		});
		btnDevolverLlaves.setBounds(51, 206, 183, 44);
		panelJtable.add(btnDevolverLlaves);

		//****************************************************
		//****Siempre que se acceda a la tabla se actualiza pintarLlavesPrestadas()
		//****Si se vino de devolver llaves se reinicia el combo box de llaves
		//****************************************************
		contentPane.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evento) {
				if(vengoDevolverLlaves)
				{
					initComboBoxLlaves();
					vengoDevolverLlaves = false;
				}
				DefaultTableModel modelo =pintarLlavesPrestadas();
				// Reloads the table from the controller, which drops any ticked checkboxes.
				jTableLlavesPrestadas.setModel(modelo);
			}
		});


		// Does the same refresh as the focus listener above, but on window activation, which also
		// fires when a modal child dialog closes.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				if(vengoDevolverLlaves)
				{
					initComboBoxLlaves();
					vengoDevolverLlaves = false;
				}
				DefaultTableModel modelo =pintarLlavesPrestadas();
				jTableLlavesPrestadas.setModel(modelo);
			}
		});




		JLabel lblDevolucinDeLlaves = new JLabel("DEVOLUCIÓN DE LLAVES");
		lblDevolucinDeLlaves.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblDevolucinDeLlaves.setBounds(210, 11, 211, 14);
		panelJtable.add(lblDevolucinDeLlaves);

		JLabel lblFechaPrstamo = new JLabel("Fecha Préstamo");
		lblFechaPrstamo.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblFechaPrstamo.setBounds(32, 137, 93, 14);
		panelJtable.add(lblFechaPrstamo);

		txtFechaPrestamoC = new JTextField();
		txtFechaPrestamoC.setFont(new Font("Tahoma", Font.BOLD, 11));
		// The three fields in this panel are read-only and are filled only by clicking a row in
		// the loaned-keys table.
		txtFechaPrestamoC.setEditable(false);
		txtFechaPrestamoC.setColumns(10);
		txtFechaPrestamoC.setBounds(123, 137, 164, 20);
		panelJtable.add(txtFechaPrestamoC);

		JLabel lblUsuarioprestamo = new JLabel("Usuario Prestamo");
		lblUsuarioprestamo.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblUsuarioprestamo.setBounds(316, 137, 93, 14);
		panelJtable.add(lblUsuarioprestamo);

		txtUsuarioPrestamoC = new JTextField();
		txtUsuarioPrestamoC.setFont(new Font("Tahoma", Font.BOLD, 11));
		txtUsuarioPrestamoC.setEditable(false);
		txtUsuarioPrestamoC.setColumns(10);
		txtUsuarioPrestamoC.setBounds(407, 137, 211, 20);
		panelJtable.add(txtUsuarioPrestamoC);

		JLabel lblUsuarioRegistro_1 = new JLabel("Usuario Registro");
		lblUsuarioRegistro_1.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lblUsuarioRegistro_1.setBounds(316, 167, 93, 14);
		panelJtable.add(lblUsuarioRegistro_1);

		txtUsuarioRegistroC = new JTextField();
		txtUsuarioRegistroC.setFont(new Font("Tahoma", Font.BOLD, 11));
		txtUsuarioRegistroC.setEditable(false);
		txtUsuarioRegistroC.setColumns(10);
		txtUsuarioRegistroC.setBounds(407, 167, 211, 20);
		panelJtable.add(txtUsuarioRegistroC);

		JButton btnHistorialDePrstamos = new JButton("Historial de préstamos");
		btnHistorialDePrstamos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Llave llaveSel = (Llave) cmbBoxLlavesC.getSelectedItem();
				// Without keys there is no selection and no history to show.
				if (llaveSel == null) {
					return;
				}
				// The key id goes to the report dialog through a static field, which must be set
				// before the dialog is built.
				VentPedReportes.idLlave=llaveSel.getIdLlave();
				VentPedReportes ventReporteLlaves =  new VentPedReportes(jDialogPadre,true,"",15);//Dialog para cargar los reportes de llavesEventos
				ventReporteLlaves.setVisible(true);

			}
		});
		btnHistorialDePrstamos.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnHistorialDePrstamos.setBounds(471, 206, 183, 44);
		panelJtable.add(btnHistorialDePrstamos);

		cmbBoxLlavesC = new JComboBox();
		cmbBoxLlavesC.setBounds(297, 219, 163, 20);
		panelJtable.add(cmbBoxLlavesC);
		// This local scrollPane shadows the field of the same name, which stays null.
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(22, 38, 654, 88);
		panelJtable.add(scrollPane);


		jTableLlavesPrestadas= new JTable();
		scrollPane.setViewportView(jTableLlavesPrestadas);
		jTableLlavesPrestadas.setForeground(Color.black);
		jTableLlavesPrestadas.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTableLlavesPrestadas.setBackground(Color.WHITE);
		jTableLlavesPrestadas.setModel(modelo);



		jTableLlavesPrestadas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evento) {
				//****************************************************************
				//***Contruir evento de que da click en la fila seleccionada **
				//****************************************************************


				//***********Obtener información de la fila seleccionada **************
				int filaSeleccionada = jTableLlavesPrestadas.getSelectedRow();


				// getSelectedRow returns -1 when no row is selected, so clicks outside a row do
				// nothing.
				if(filaSeleccionada!=-1){

					int idLlaveConsultar = Integer.parseInt( (String) jTableLlavesPrestadas.getValueAt(filaSeleccionada, 1));

					// Looks up the most recent event for the clicked key and shows who registered
					// it, who borrowed it and when, resolving both user ids to full names.
					LlaveEvento ultimoLlaveEvento = actCtrl.consultarUltimoEventoLlave(idLlaveConsultar);

					txtUsuarioRegistroC.setText(empCtrl.obtenerEmpleadoGeneral(ultimoLlaveEvento.getIdUsuarioRegistro()).getNombreLargo());
					txtUsuarioPrestamoC.setText(empCtrl.obtenerEmpleadoGeneral(ultimoLlaveEvento.getIdUsuarioPrestamo()).getNombreLargo());
					txtFechaPrestamoC.setText(ultimoLlaveEvento.getFecha());	
				}

			}
		});


		JLabel lblLlaves = new JLabel("Llaves");
		lblLlaves.setBounds(52, 39, 93, 14);
		panelDatos.add(lblLlaves);

		cmbBoxLlaves = new JComboBox();
		cmbBoxLlaves.setBounds(213, 36, 163, 20);
		panelDatos.add(cmbBoxLlaves);

		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentSegAdmLlaves.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(478, 11, 198, 126);
		panelDatos.add(lblImagen);

		cmbBoxUsuarioPrestamo = new JComboBox();
		cmbBoxUsuarioPrestamo.setBounds(213, 120, 163, 20);
		panelDatos.add(cmbBoxUsuarioPrestamo);

		txtUsuarioRegistro = new JTextField();
		txtUsuarioRegistro.setEditable(false);
		txtUsuarioRegistro.setEnabled(false);
		txtUsuarioRegistro.setBounds(212, 74, 164, 20);
		panelDatos.add(txtUsuarioRegistro);
		txtUsuarioRegistro.setColumns(10);

		JButton btnNewButton = new JButton("Capturar");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Modal identification dialog; its result is read from the static
				// usuarioIdentificado only after setVisible returns.
				VentSegRegIdentiEmpleado ventRegEventoEmp =  new VentSegRegIdentiEmpleado( (JDialog)  ventanaPadre, true,true);
				ventRegEventoEmp.setVisible(true);
				//**************Se consulta el usuario registrado y se coloca en los respecitivos campos*********
				usuarioRegistro =VentSegRegIdentiEmpleado.usuarioIdentificado;
				// An id above 0 counts as a successful identification; any other value goes to the
				// else branch.
				if(usuarioRegistro.getIdUsuario()>0)
				{
					txtUsuarioRegistro.setText(usuarioRegistro.getNombreLargo());
					//**************************************************************************
					//**********Seleccionar el usuario que se está identificando en el combo box******
					//**********de usuario préstamo
					//**************************************************************************

					for(int i=0;i<cmbBoxUsuarioPrestamo.getModel().getSize();i++)
					{
						Usuario usuarioTemp = (Usuario) cmbBoxUsuarioPrestamo.getModel().getElementAt(i);
						//*****Comparo los IDs de los combobox con el idempleado *********
						if(usuarioTemp.getIdUsuario()==usuarioRegistro.getIdUsuario())
						{
							cmbBoxUsuarioPrestamo.setSelectedItem(usuarioTemp);
						}
					}

				}
				else {
					// Clears an earlier identification, so the loan cannot pass validation with it.
					txtUsuarioRegistro.setText("");
					JOptionPane.showMessageDialog(ventanaPadre,
							"No fue identificado el usuario que está registrando el préstamo de llaves, por favor volver a identificar " , "No ha identificado Usuario " ,JOptionPane.ERROR_MESSAGE);

				}

			}
		});
		btnNewButton.setBounds(389, 62, 89, 44);
		panelDatos.add(btnNewButton);

		JLabel lblObservacin = new JLabel("Observación");
		lblObservacin.setBounds(52, 170, 93, 14);
		panelDatos.add(lblObservacin);

		textAreaObservacion = new JTextArea();
		textAreaObservacion.setRows(3);
		textAreaObservacion.setBounds(155, 151, 339, 51);
		panelDatos.add(textAreaObservacion);

		JLabel lblPrstamosDeLlaves = new JLabel("PRÉSTAMO DE LLAVES");
		lblPrstamosDeLlaves.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblPrstamosDeLlaves.setBounds(202, 11, 211, 14);
		panelDatos.add(lblPrstamosDeLlaves);

		JButton btnPrstamoLlaves = new JButton("Préstamo Llaves");
		btnPrstamoLlaves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// This local shadows the field and resolves to the window that contains the
				// clicked button.
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) e.getSource());

				// An empty string from validarDatos means every check passed; otherwise it holds
				// the concatenated messages.
				String respuesta = validarDatos();
				//**************************************************************
				//*******Si todos los campos son válidos se registra el préstamo*****
				//**************************************************************
				if (respuesta.equals(new String("")))
				{

					Llave llaveSel =(Llave) cmbBoxLlaves.getSelectedItem();
					// Safe to dereference only because validation passed, and that needs the
					// registering user's text field to be filled, which only Capturar does.
					int idUsuarioRegistro =usuarioRegistro.getIdUsuario();
					//******Usuario al cual se le están prestando las llaves
					Usuario usuarioPrestamo = (Usuario) cmbBoxUsuarioPrestamo.getSelectedItem();

					//Se codifica la observación en UTF-8
					String observacion ="";
					try 
					{
						observacion = textAreaObservacion.getText(); 



						// Repeats the default-observation logic of validarDatos so the loan always
						// records a non-empty observation.
						if(observacion.equals(new String("")))
						{

							Date fecha = new Date();
							observacion = ("Préstamos llaves " + llaveSel.getNombre()+" " + fecha.toString() + " a nombre de "+ usuarioRegistro.getNombreLargo()  );

						}

						//****Limitar observación a 200 caracteres *******
						if(observacion.length() > 200)
						{
							// Truncation happens before encoding, so the encoded text can exceed
							// 200 characters; each é becomes %C3%A9, six characters.
							observacion = observacion.substring(0 , 200);
						}
						textAreaObservacion.setText(observacion);
						// URL-encodes the text as UTF-8, for example "llave sala" becomes
						// "llave+sala"; if anything in the block throws, the observation is sent
						// empty.
						observacion = URLEncoder.encode(observacion, "UTF-8");

					} catch (Exception ex) {
						observacion ="";
					} 


					int resp = JOptionPane.showConfirmDialog(ventanaPadre,
							"Desea confirmar el préstamo de las llaves " + llaveSel.getNombre()+
							", quien las presto fue  " + usuarioRegistro.getNombreLargo()+".",    
							"Confirmación Préstamo Llaves.",
							JOptionPane.YES_NO_OPTION);

					// YES_OPTION and OK_OPTION share the value 0, so this matches the Yes button.
					if(resp == JOptionPane.OK_OPTION)
					{
						LlaveEvento llavEvento = new LlaveEvento(llaveSel.getIdLlave() ,idUsuarioRegistro,
								usuarioPrestamo.getIdUsuario(),observacion );
						//******Por defecto es prestamo**********
						llavEvento.setEvento("P");

						// The controller replies with a status string: "OK", "NOK" or "ERR" select
						// the messages below, and any other value shows nothing.
						String resultado = actCtrl.insertarLlaveEvento(llavEvento);


						if (resultado.equals(new String("OK")))
						{
							JOptionPane.showMessageDialog(ventanaPadre,
									"Se ingreso correctamente el evento con las llaves. " ,"Registro Exitoso!",
									JOptionPane.INFORMATION_MESSAGE);


							//*****Limpieza de campos despues de un ingreso exitoso*****
							limpiarCampos();
							//*****recargar las llaves disponibles******
							initComboBoxLlaves();
							//****recargar las llaves prestadas*******
							DefaultTableModel modelo =pintarLlavesPrestadas();
							jTableLlavesPrestadas.setModel(modelo);

						}
						else if (resultado.equals(new String("NOK")))
						{
							JOptionPane.showMessageDialog(ventanaPadre,
									"Se tuvo error al intentar insertar el evento con las llaves por favor informar al administrador del sistema. " ,"ERROR INSERCIÓN",
									JOptionPane.INFORMATION_MESSAGE);


						}
						else if (resultado.equals(new String("ERR")))
						{
							// "ERR" is shown as the key no longer being available, so the list may
							// be stale; nothing is reloaded in this branch.
							JOptionPane.showMessageDialog(ventanaPadre,
									"No se pudo registrar el préstamo dado que las llaves ya no estaban disponibles. " ,"ERROR INSERCIÓN",
									JOptionPane.INFORMATION_MESSAGE);


						}

					}

				} else
				{
					JOptionPane.showMessageDialog(ventanaPadre,
							respuesta, "ERROR VALIDACIÓN INFORMACIÓN.", JOptionPane.INFORMATION_MESSAGE);
				}

			}
		});
		btnPrstamoLlaves.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnPrstamoLlaves.setBounds(68, 213, 163, 44);
		panelDatos.add(btnPrstamoLlaves);

		JButton btnLimpiar = new JButton("Limpiar");
		btnLimpiar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				limpiarCampos();
			}
		});
		btnLimpiar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnLimpiar.setBounds(278, 213, 163, 44);
		panelDatos.add(btnLimpiar);

		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(489, 213, 166, 44);
		panelDatos.add(btnSalir);
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));

		initComboBoxLlaves();
		initComboBoxLlavesConsulta();
		initcmbBoxUsuarioPrestamo();

	}

	/**
	 * Resets the loan form by selecting the blank sentinel entries, clearing the registering
	 * user's name and the observation.
	 */
	public void limpiarCampos()
	{
		//***********Se reinician todos los valores****************
		Llave llaveVacia = new Llave (909090,"",0);
		cmbBoxLlaves.setSelectedItem(llaveVacia);
		// validarDatos tests this text field, not the usuarioRegistro field, so clearing it forces
		// a new Capturar before the next loan.
		txtUsuarioRegistro.setText("");
		Usuario comodin = new Usuario(909090,"","","",1,"",false);
		cmbBoxUsuarioPrestamo.setSelectedItem(comodin);
		textAreaObservacion.setText("");

	}



	//*****************************************************************************************


	public void initComboBoxLlaves()
	{
		// Items are removed before reloading so repeated calls do not duplicate entries.
		cmbBoxLlaves.removeAllItems();
		//************consultar las llaves disponibles*************
		ArrayList<Llave> llaves = actCtrl.ConsultarLlaves(1);

		for(int i=0;i<llaves.size();i++)
		{		
			Llave llaveTemp = llaves.get(i);

			cmbBoxLlaves.addItem(llaveTemp); 

		}

		//*****Se pone un campo vacío en el combo box ********
		Llave llaveVacia = new Llave (909090,"",0);
		// The blank entry goes last; with the default combo box model the first item added becomes
		// selected, so a real key is preselected whenever any exist.
		cmbBoxLlaves.addItem(llaveVacia); 

	}


	public void initComboBoxLlavesConsulta()
	{
		cmbBoxLlavesC.removeAllItems();
		//************consultar todas las llaves*************
		ArrayList<Llave> llaves = actCtrl.ConsultarLlaves(0);

		for(int i=0;i<llaves.size();i++)
		{		
			Llave llaveTemp = llaves.get(i);

			cmbBoxLlavesC.addItem(llaveTemp); 

		}

	}


	public void initcmbBoxUsuarioPrestamo()
	{
		cmbBoxUsuarioPrestamo.removeAllItems();

		String strConexion="";
		//Buscar parámetro de la base de datos general
		Parametro parBase =  parCtrl.obtenerParametro("BDGENERAL");
		strConexion = parBase.getValorTexto() ;

		ArrayList<Usuario> empleados = empCtrl.obtenerEmpleadosGeneralArray(strConexion);

		for(int i=0;i<empleados.size();i++)
		{		
			Usuario empTemp = empleados.get(i);

			cmbBoxUsuarioPrestamo.addItem(empTemp); 

		}

		//*****Se pone un campo vacío en el combo box ********
		Usuario comodin = new Usuario(909090,"","","",1,"",false);
		cmbBoxUsuarioPrestamo.addItem(comodin);
		// Unlike the key combo box, the blank borrower is selected explicitly, so validation fails
		// until a person is chosen or Capturar picks one.
		cmbBoxUsuarioPrestamo.setSelectedItem(comodin);


	}
	/**
	 * @return
	 * **********************************************************************************************
	 * ***************************METODO PARA VALIDAR LA INFORMACIÓN REGISTRADA EN PANTALLA ********
	 * **********************************************************************************************/
	public String validarDatos()
	{
		// Each failed check appends its own message, so several errors show together in one
		// dialog.
		String respuesta = "";

		//**********Se valida que se haya seleccionado  alguna llave**********************************
		Llave llaveSel =(Llave) cmbBoxLlaves.getSelectedItem();

		// Assumes a selected item exists; 909090 is the id of the blank entry appended by
		// initComboBoxLlaves.
		if(llaveSel.getIdLlave()==909090)
		{
			respuesta = respuesta + " Debe seleccionar alguna llave.";
		}


		//**********Se valida que se haya registrado el usuario que está insertando ******************
		if(txtUsuarioRegistro.getText().equals(new String("")))
		{
			respuesta = respuesta + " Debe registrar la persona que está ingresando el préstamo de la llave.";
		}
		//**********Se valida que se haya seleccionado  a que persona se le están prestando ***********
		Usuario usuarioPrestamo = (Usuario) cmbBoxUsuarioPrestamo.getSelectedItem();
		if(usuarioPrestamo.getIdUsuario()==909090)
		{
			respuesta = respuesta + " Debe registrar a nombre de quien se están prestando las llaves.";
		}

		//**********Se valida que asigne una observación, en caso de no tenerla ya tiene una por defecto.*********
		String observacion = textAreaObservacion.getText();

		// Without a captured user no default observation is built, but the missing-registrar
		// message above already fails validation.
		if(observacion.equals(new String("")) && usuarioRegistro != null)
		{

			Date fecha = new Date();
			observacion = ("Préstamos llaves " + llaveSel.getNombre()+" " + fecha.toString() + " a nombre de "+ usuarioRegistro.getNombreLargo()  );

		}

		//****Limitar observación a 200 caracteres *******
		if(observacion.length() > 200)
		{
			observacion = observacion.substring(0 , 200);
		}

		// Validation has a side effect: the default or truncated observation is written back into
		// the text area before the loan code reads it again.
		textAreaObservacion.setText(observacion);

		return respuesta;
	}
}
