/*
 * Lets an identified employee pick one store coworker and open a performance survey for them. The
 * Identificar button opens a modal identification dialog and reads the identified user from that
 * dialog's static field. Cargar Evaluaciones runs cargarEvaluaciones, and so does a later
 * reactivation of the window. That method checks the day-of-month limit read at construction and
 * whether the evaluator is eligible at the current store, then fills the table through
 * pintarPosiblesEncuestas. Diligenciar Encuesta needs exactly one ticked row and opens the survey
 * dialog for that employee. The static realizarCargue flag is set before a child dialog opens, so
 * the windowActivated handler reloads the list once when focus returns.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.AutenticacionCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Parametro;
import belriNo.Tienda;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

public class VentSegEncuestaEmpleados extends JDialog {

	private JPanel contentPane;
	private JScrollPane scrollPane;
	private JTable jTableEncuestasPosibles;
	
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private AutenticacionCtrl autCtrl = new AutenticacionCtrl(PrincipalLogueo.habilitaAuditoria);
	private OperacionesTiendaCtrl operTiendaCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);
	private JTextField txtUsuarioRegistro;
	/**
	 * The evaluator chosen through Identificar, null until that button first runs;
	 * cargarEvaluaciones only goes ahead when it is non-null with a nonzero id.
	 */
	private Usuario usuarioRegistro;
	Window ventanaPadre; 
	private JDialog jDialogPadre;
	/**
	 * Last day of the month on which coworkers can be loaded, read from the DIAMAXIMOENCUESTA
	 * parameter in the constructor; a value of 10 allows days 1 through 10.
	 */
	private int diaMaximoEncuesta = 0;
	/**
	 * Store obtained once in the constructor; its id scopes both the eligibility check and the
	 * list of coworkers, and it is handed to the child dialogs through their static fields.
	 */
	private Tienda tiendaActual;
	/**
	 * Static, so it is shared by every instance; while true, the next windowActivated event
	 * reloads the list and then clears it.
	 */
	public static boolean realizarCargue = false;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentSegEncuestaEmpleados frame = new VentSegEncuestaEmpleados(null,true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Construye el modelo de la tabla con los empleados que se pueden evaluar.
	 */
	public DefaultTableModel pintarPosiblesEncuestas(ArrayList<Usuario> usuariosAEvaluar){
		Object[] columnsName = new Object[3];
		columnsName[0] = "ACT";
		columnsName[1] = "Id Empleado";
		columnsName[2] = "Nombre Empleado";
		// Only the ACT column is editable, so the user can tick a row but cannot change the id or
		// the name.
		boolean[] editarCampos =  { true, false, false};
		
		DefaultTableModel modelo = new DefaultTableModel(){
			public boolean isCellEditable(int rowIndex,  int columnIndex){  
				return editarCampos[columnIndex];  
			}

			// Declaring Boolean for column 0 makes the JTable draw and edit that column as a
			// checkbox; the other two columns hold strings.
			@SuppressWarnings("rawtypes")
			Class[] types = new Class [] {
					java.lang.Boolean.class, java.lang.String.class, java.lang.String.class
			};

			@SuppressWarnings({ "unchecked", "rawtypes" })
			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

		};
		modelo.setColumnIdentifiers(columnsName);
			// Adds one unticked row per user, in list order; an empty list leaves a model with
			// headers and no rows.
			for(int y=0; y < usuariosAEvaluar.size(); y++) {
				Usuario usuarioTemp = usuariosAEvaluar.get(y);
				String [] fila = new String[2];
				// The id is stored as text, which is why the survey button parses column 1 back
				// with Integer.parseInt.
				fila[0] = Integer.toString(usuarioTemp.getIdUsuario());
				fila[1] = usuarioTemp.getNombreLargo();
				
				Object[] filaFinal  = { false, fila[0], fila[1]};
				modelo.addRow(filaFinal);
				
			}
		return modelo;
	}
	/**
	 * Builds an absolutely positioned layout, then reads the survey-day limit and the current
	 * store; cargarEvaluaciones needs both before it can run.
	 */
	public VentSegEncuestaEmpleados(Frame parent, boolean modal) {
		super(parent,modal);
		setTitle("ENCUESTA DE EMPLEADOS");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 773, 460);
		//centrar la ventana en la pantalla
		int ancho =Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto =Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centers the 773x460 dialog; on a 1920x1080 screen the origin is 960-386 = 574 and
		// 540-230 = 310.
		setBounds(ancho/2-this.getWidth()/2,
				alto/2-this.getHeight()/2,
				773,460);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		// Both refer to this dialog; the anonymous listeners use them as the owner of child
		// dialogs and message boxes.
		ventanaPadre = this;
		jDialogPadre = this;
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 399);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblUsuarioRegistro = new JLabel("Empleado ");
		lblUsuarioRegistro.setBounds(73, 146, 114, 14);
		panelDatos.add(lblUsuarioRegistro);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentSegEncuestaEmpleados.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(478, 11, 198, 126);
		panelDatos.add(lblImagen);
		
		// Display only; a non-empty text here is what Cargar Evaluaciones takes as proof that an
		// evaluator was identified.
		txtUsuarioRegistro = new JTextField();
		txtUsuarioRegistro.setEditable(false);
		txtUsuarioRegistro.setEnabled(false);
		txtUsuarioRegistro.setBounds(197, 143, 164, 20);
		panelDatos.add(txtUsuarioRegistro);
		txtUsuarioRegistro.setColumns(10);
		
		JButton btnIdentificar = new JButton("Identificar");
		btnIdentificar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento){
				// Set before the modal dialog opens, so that when it closes and this window is
				// reactivated the list is reloaded for the new evaluator.
				realizarCargue = true;
				VentSegRegIdentiEmpleado ventRegEventoEmp = new VentSegRegIdentiEmpleado((JDialog) ventanaPadre, true, true); 	      
				// setVisible blocks here because the dialog is modal, so the static
				// usuarioIdentificado is read only after it has closed.
				ventRegEventoEmp.setVisible(true);
				usuarioRegistro = VentSegRegIdentiEmpleado.usuarioIdentificado;
				// Only an id above zero counts as a successful identification.
				if ( usuarioRegistro.getIdUsuario() > 0 ){
					txtUsuarioRegistro.setText(usuarioRegistro.getNombreLargo());
				}else {
					// Drops an earlier identification and its list, so no survey is filed for it.
					txtUsuarioRegistro.setText("");
					jTableEncuestasPosibles.setModel(new DefaultTableModel());
					JOptionPane.showMessageDialog(ventanaPadre,
							"No fue identificado el usuario para iniciar el registro de encuestas, por favor volver a identificar ",
							"No ha identificado Usuario ", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		btnIdentificar.setBounds(411, 143, 163, 44);
		panelDatos.add(btnIdentificar);
		
		JLabel lblProcesoEncuestaEmpleados = new JLabel("PROCESO DE ENCUESTA EMPLEADOS");
		lblProcesoEncuestaEmpleados.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblProcesoEncuestaEmpleados.setBounds(126, 71, 318, 14);
		panelDatos.add(lblProcesoEncuestaEmpleados);
		
		JButton btnLimpiar = new JButton("Limpiar");
		btnLimpiar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				
				limpiarCampos();
			}
		});
		btnLimpiar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnLimpiar.setBounds(281, 344, 163, 44);
		panelDatos.add(btnLimpiar);
		
		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(493, 344, 166, 44);
		panelDatos.add(btnSalir);
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JButton btnDiligenciarEncuesta = new JButton("Diligenciar Encuesta");
		btnDiligenciarEncuesta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Obtener el Empleado a quien se le ha realizado el seguimiento
				int cantidadSelecciones= 0;
				int idEmpleadoAEvaluar = 0;
				// Counts every ticked row and keeps the id of the last one; only a count of
				// exactly one passes the checks below, so two ticks show the multiple-selection
				// error.
				for (int i=0; i < jTableEncuestasPosibles.getRowCount(); i++) {
					// Column 0 holds Boolean values placed by pintarPosiblesEncuestas, so this
					// cast unboxes the checkbox state.
					boolean usuarioCheq = (boolean) jTableEncuestasPosibles.getValueAt(i, 0); 
					if (usuarioCheq) {
						idEmpleadoAEvaluar = Integer.parseInt((String) jTableEncuestasPosibles.getValueAt(i, 1));
						cantidadSelecciones ++;
					}
				}
				if ( cantidadSelecciones == 0) {
					JOptionPane.showMessageDialog(ventanaPadre,
							"No has seleccionado ningún empleado a evaluar.",
							"Falta Selección ", JOptionPane.ERROR_MESSAGE);
					return;
					
				}
				if ( cantidadSelecciones > 1) {
					JOptionPane.showMessageDialog(ventanaPadre,
							"Has seleccionado más de un empleado para evaluar, \n recuerda que debes seleccionar una sola persona.",
							"Múltiple Selección", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Requests a reload, so the list is refreshed when the survey dialog closes and
				// this window becomes active again.
				realizarCargue = true;
				//Obtener el empleado a evaluar
				Usuario usuarioEvaluar = empCtrl.obtenerEmpleadoGeneral(idEmpleadoAEvaluar);
				
				// The static store on the survey dialog is assigned before that dialog is
				// constructed.
				VentSegDiligenciarEncuestaDesempeno.tiendaActual=tiendaActual;
		            VentSegDiligenciarEncuestaDesempeno ventEncIniVul = new VentSegDiligenciarEncuestaDesempeno(((JDialog) ventanaPadre), true,4,usuarioRegistro,usuarioEvaluar); 
		            ventEncIniVul.setVisible(true);  
			}
		});
		btnDiligenciarEncuesta.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnDiligenciarEncuesta.setBounds(24, 344, 232, 44);
		panelDatos.add(btnDiligenciarEncuesta);
		
		JButton btnCargarEvaluaciones = new JButton("Cargar Evaluaciones");
		btnCargarEvaluaciones.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Validación que se haya identificado el usuario que está realizando el seguimiento
				if ( txtUsuarioRegistro.getText().length() == 0) {
			    	  JOptionPane.showMessageDialog(ventanaPadre,
			                "Se debe identificar primero como empleado para poder cargar las evaluaciones. ",
			                "No ha identificado Empleado ", JOptionPane.ERROR_MESSAGE);   
			          return;
				}
				
				cargarEvaluaciones();		
			}
		});
		btnCargarEvaluaciones.setBounds(185, 174, 185, 35);
		panelDatos.add(btnCargarEvaluaciones);
		JButton btnResultado = new JButton("?");
		btnResultado.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Validar que tenga permiso para ver los resultados
				boolean tienePermiso = autCtrl.validarAccesoOpcion("SEG_009",Sesion.getAccesosOpcion());
				if (tienePermiso) {
					// The results dialog reads this static store in its constructor, so it is
					// assigned before the dialog is built.
					VentSegResultadosEncuestas.tiendaActual = tiendaActual;
				VentSegResultadosEncuestas ventResEncuestas = new VentSegResultadosEncuestas(jDialogPadre, true); 
				ventResEncuestas.setVisible(true);
				} else {
					JOptionPane.showMessageDialog(null,
							"Su perfil de usuario no tiene acceso a esta opción/pantalla. \n Si desea crear un empleado o enrolarlo de nuevo por favor tenga en cuenta \n que esta accion se realiza de manera centralizada en la Bodega.", "Ingreso no permitido",
							JOptionPane.ERROR_MESSAGE);
				}
				
			}
		});
		btnResultado.setFont(new Font("Tahoma", Font.BOLD, 24));
		btnResultado.setBounds(587, 146, 89, 41);
		panelDatos.add(btnResultado);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(22, 226, 654, 107);
		panelDatos.add(scrollPane_1);
		jTableEncuestasPosibles = new JTable();
		scrollPane_1.setViewportView(jTableEncuestasPosibles);
		
		jTableEncuestasPosibles.setForeground(Color.black);
		jTableEncuestasPosibles.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTableEncuestasPosibles.setBackground(Color.WHITE);
		
		jTableEncuestasPosibles.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evento) {
				jTableEncuestasPosibles.getSelectedRow();
			}
		});
		//Verificar si el seguimiento se puede realizar de acuerdo con la fecha. 
		Parametro parametroAud= parCtrl.obtenerParametro("DIAMAXIMOENCUESTA");
		
		// Read once here, so a change to the parameter takes effect only in a newly opened window.
		diaMaximoEncuesta = parametroAud.getValorNumerico();
		
		tiendaActual = operTiendaCtrl.obtenerTienda();
		// Fires on every activation, including when a modal child closes; the flag limits the
		// reload to one per request.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				if(realizarCargue) {
					cargarEvaluaciones();
					// Cleared after the load so that later focus changes do not rebuild the table.
					realizarCargue = false;
				}
			}
		});
	}
	
	/**
	 * Does nothing when no evaluator is set or its id is 0. Otherwise it applies the date check,
	 * then the eligibility check, and only then replaces the table model.
	 */
	public void cargarEvaluaciones() {
		if(usuarioRegistro!=null) {
		if ( usuarioRegistro.getIdUsuario() != 0) {
			
    
    	  //Verificar si el seguimiento se puede realizar de acuerdo con la fecha. 
    	  Date fechaActual = new Date();
          Calendar calendarioActual = Calendar.getInstance();
          calendarioActual.setTime(fechaActual);
          
          int diaActual = calendarioActual.get(Calendar.DAY_OF_MONTH);
          // Compares only the day of the month: with a limit of 10, day 10 passes and day 11 is
          // rejected, while a limit of 0 rejects every day.
          if (diaActual > diaMaximoEncuesta) {
        	  JOptionPane.showMessageDialog(ventanaPadre,
            		"Esta intentando registrar encuestas el día "+diaActual+" del mes, sin embargo está permitido máximo hasta el día "+diaMaximoEncuesta,
                    "No ha identificado Usuario ", JOptionPane.ERROR_MESSAGE);   
              return;
          }
          
          //Evaluar si el Empleado con el que se está validando cumple el mínimo de días en esta tienda
          boolean puedeEvaluar = empCtrl.validarEvaluacionEmpleado(usuarioRegistro.getIdUsuario(), tiendaActual.getIdTienda());
          
          if (!puedeEvaluar) {
        	  JOptionPane.showMessageDialog(ventanaPadre,
            		"El empleado identificado no cumple con el mínimo de días de trabajo en dicha tienda para evaluar a sus compañeros.",
                    "No puede calificar empleados de esta tienda. ", JOptionPane.ERROR_MESSAGE);   
              return;
          }
          
          // Obtener posibles empleados a evaluar
          ArrayList<Usuario> usuariosAEvaluar = empCtrl.obtenerEmpleadosAEvaluar(usuarioRegistro.getIdUsuario(), tiendaActual.getIdTienda() );
          
          DefaultTableModel modelo = pintarPosiblesEncuestas(usuariosAEvaluar);
          
    		// Replacing the whole model drops any ticks left from a previous load.
    		jTableEncuestasPosibles.setModel(modelo);
			
		}
		}
	}
		/**
		 * Controlador de evento clic del boton LIMPIAR
		 * 
		 */
		public void limpiarCampos() {

		}
}
