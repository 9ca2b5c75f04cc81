package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Llave;
import belriNo.LlaveEvento;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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

/**
 * Dialog to register the return of the keys in the static list llavesDevolver. That list must be
 * filled before this dialog is constructed, because the constructor reads it.
 */
public class VentSegAdmDevLlaves extends JDialog {
	private JPanel contentPane;
	private JScrollPane scrollPane;
	private JTable jTableLlavesPrestadas;
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private JTextField txtUsuarioRegistro;
	private Usuario usuarioRegistro;
	private JTextArea textAreaObservacion;
	Window ventanaPadre;   //referencia a esta misma ventana
	private JDialog jDialogPadre; 
	
	/**
	 * Static, so every instance shares it. If it is null when the dialog is built,
	 * pintarLlavesPrestadas throws a NullPointerException.
	 */
	static ArrayList<Llave> llavesDevolver;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentSegAdmDevLlaves frame = new VentSegAdmDevLlaves(null, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a read-only two-column model (id, name) from llavesDevolver. An empty list gives an
	 * empty table.
	 */
	public DefaultTableModel pintarLlavesPrestadas() {
		Object[] columnsName = new Object[2];
		columnsName[0] = "IdLlaves";
		columnsName[1] = "Nombre";
		
		boolean editarCampos[] = new boolean[] {
				false, false 
		};
		
		DefaultTableModel modelo = new DefaultTableModel(){
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                return editarCampos [columnIndex];
            }
		};
		modelo.setColumnIdentifiers(columnsName);

		for(int y = 0; y < llavesDevolver.size(); y++) {
			Llave llaveTemp = llavesDevolver.get(y);					// obtengo la llave en el array list
			String[] fila = new String[2];
			fila[0] = Integer.toString(llaveTemp.getIdLlave());
			fila[1] = llaveTemp.getNombre();
			modelo.addRow(fila);
		}
		return modelo;
	}
	/**
	 * Create the frame.
	 */
	public VentSegAdmDevLlaves(JDialog parent, boolean modal) {
		super(parent, modal);
		
		setTitle("DEVOLUCIÓN DE LLAVES");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 773, 420);
		// Centers the dialog on the screen with integer division. For example, on a 1920x1080
		// screen x = 960 - 386 = 574 and y = 540 - 210 = 330.
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// centrar la ventana
		this.setBounds((ancho / 2) - (this.getWidth() / 2),
					   (alto / 2) - ((this.getHeight() / 2)), 
					   773, 420);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout, so every component below relies on its absolute setBounds.
		contentPane.setLayout(null);
		
		this.ventanaPadre = this;		// para identificar a esta ventana cuando se quiere hacer algo con ella
		jDialogPadre = this;
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 329);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblUsuarioRegistro = new JLabel("Usuario Registro");
		lblUsuarioRegistro.setBounds(31, 143, 114, 14);
		panelDatos.add(lblUsuarioRegistro);
		
		// llenado de los datos de las llaves a devolver (lista estática cargada por quien abre la ventana)
		DefaultTableModel modelo = pintarLlavesPrestadas();			// metodo que pinta datos en la tabla
		
		JLabel lblLlaves = new JLabel("Llaves a devolver");
		lblLlaves.setBounds(26, 36, 93, 14);
		panelDatos.add(lblLlaves);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentSegAdmDevLlaves.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(478, 11, 198, 126);
		panelDatos.add(lblImagen);
		
		txtUsuarioRegistro = new JTextField();
		txtUsuarioRegistro.setEditable(false);
		txtUsuarioRegistro.setEnabled(false);
		txtUsuarioRegistro.setBounds(202, 140, 164, 20);
		panelDatos.add(txtUsuarioRegistro);
		txtUsuarioRegistro.setColumns(10);
		
		// capturar usuario quien registra la devolución de las llaves
		JButton btnNewButton = new JButton("Capturar");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The dialog is modal, so setVisible blocks until it closes. Only then is
				// usuarioIdentificado read.
				VentSegRegIdentiEmpleado ventRegEventoEmp = new VentSegRegIdentiEmpleado(((JDialog) (ventanaPadre)),
						true, true);						// clase creada para poder ingresar el evento con el guiño (empleado que metió o sacó un activo del almacén)	
				ventRegEventoEmp.setVisible(true);
				usuarioRegistro = VentSegRegIdentiEmpleado.usuarioIdentificado; // Obtener el usuario identificado en la ventana anterior

				// Only an id above 0 fills the text field. validarDatos checks that field, so it
				// decides whether a return can be saved.
				if(usuarioRegistro.getIdUsuario() > 0 ) {
					txtUsuarioRegistro.setText(usuarioRegistro.getNombreLargo());
				}
				else {
					JOptionPane.showMessageDialog(ventanaPadre, "No fue identificado el usuario que está registrando el préstamo de llaves, por favor volver a identificar ", "No ha identificado Usuario ", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		btnNewButton.setBounds(394, 128, 89, 44);
		panelDatos.add(btnNewButton);
		
		JLabel lblObservacin = new JLabel("Observación Devolución");
		lblObservacin.setBounds(31, 203, 119, 14);
		panelDatos.add(lblObservacin);
		
		textAreaObservacion = new JTextArea();
		textAreaObservacion.setRows(3);
		textAreaObservacion.setBounds(163, 183, 339, 51);
		panelDatos.add(textAreaObservacion);
		
		JLabel lblDevolucionLlaves = new JLabel("DEVOLUCION DE LLAVES");
		lblDevolucionLlaves.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblDevolucionLlaves.setBounds(202, 11, 211, 14);
		panelDatos.add(lblDevolucionLlaves);
		
		JButton btnDevolucionLlaves = new JButton("Devolver Llaves");
		btnDevolucionLlaves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This local shadows the ventanaPadre field. Message dialogs are anchored to the
				// window that holds the clicked button.
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) e.getSource());	//quien llama a esa ventana
				String respuesta = validarDatos();		// metodo que valida que se hayan ingresado todos los datos

				// Each name gets a leading space, so keys "A" and "B" give " A B".
				String nombreLlavesDevolver = "";
				for(int i = 0; i < llavesDevolver.size(); i++) {
					Llave llaveTemp = llavesDevolver.get(i);
					nombreLlavesDevolver = nombreLlavesDevolver + " " + llaveTemp.getNombre();
				}

				
				// An empty answer means validation passed. The field can only be non-empty after a
				// capture with id above 0, so usuarioRegistro is set here.
				if(respuesta.equals(new String(""))) {	
					int idUsuarioRegistro = usuarioRegistro.getIdUsuario();
					String observacion = "";
					try {
						observacion = textAreaObservacion.getText();
						
						// Verificar si se debe generar la observación de forma predefinida
						if(observacion.equals(new String(""))) {
							Date fecha = new Date();
							observacion = "Devolucion llaves " + nombreLlavesDevolver + " " + fecha.toString() + " a nombre de " + usuarioRegistro.getNombreLargo();
						}
						// acortar observaciones para que quepan en la BDatos
						if(observacion.length() > 200) {
							observacion = observacion.substring(0, 200);			// cortarlo a 200 caracteres máximo
						}

						// A second click reuses this text instead of generating a new date.
						textAreaObservacion.setText(observacion);				// muestro el resultado en el text area
						observacion = URLEncoder.encode(observacion, "UTF-8");	// codificar para grabar sin problema acentos y ñ
					}
					catch(Exception ex) {
						// If encoding fails, the events are still saved, with an empty
						// observation.
						observacion = "";
					}
					int resp;//esto es un JOptionPane que guarda en resp si se elegió yes=0, no=1
					resp = JOptionPane.showConfirmDialog(ventanaPadre, "Desea confirmar la devolución de las llaves " + nombreLlavesDevolver + ", quien las devuelve es " + usuarioRegistro.getNombreLargo() + ".",
							"Confirmación Devolución Llaves.", JOptionPane.YES_NO_OPTION);		//Paremos qué botón presiona
					
					// Choosing No or closing the dialog saves nothing and keeps the window open.
					if (resp==JOptionPane.YES_OPTION)																		
					{
						// Guardar el evento de devolución de cada llave
						ArrayList<String> resultados = new ArrayList<String>(); 
						String resultadoTemp = "";
						// One insert per key, each on its own. A failure on one key leaves the
						// earlier keys already stored.
						for(int i = 0; i < llavesDevolver.size(); i++) {
						 	Llave llaveTemp = llavesDevolver.get(i);
						 	LlaveEvento llavEvento = new LlaveEvento(
						 			llaveTemp.getIdLlave(),		// tomar el Id de cada llave registrada
						 			idUsuarioRegistro,
						 			idUsuarioRegistro,
						 			observacion						// va codificada, no legible por los humanos
						 	);
						 	llavEvento.setEvento("D");			// identificado que es devolución de llaves
						 	resultadoTemp = actCtrl.insertarLlaveEvento(llavEvento);	// guardar llave registrada 
						 	resultados.add(resultadoTemp);			// registrar el resultado de cada inserción para determinar si la inserción fue total
						}
						
						// validar respuesta de cada inserción
						String resultadoFinal = "OK"; 
						// A "NOK" or an "ERR" changes the result. The first one found stops the
						// scan.
						for (String resultado : resultados)  
                        { 
                            if(resultado.equals(new String("NOK"))) {
                            	resultadoFinal = "NOK";
                                break;
                            } else if(resultado.equals(new String("ERR"))) {
                            	resultadoFinal = "ERR";
                                break;
                            }
                        } 
						
						// mensaje indicativo si se pudo insertar las llaves y el evento de estas
						if (resultadoFinal.equals(new String("OK"))) {
							JOptionPane.showMessageDialog(ventanaPadre, "Se ingreso correctamente el evento con las llaves. ", "Registro Exitoso!", JOptionPane.INFORMATION_MESSAGE);
							limpiarCampos();					// si se ingresó correctamente
						}
						else if(resultadoFinal.equals(new String("NOK"))) {
							JOptionPane.showMessageDialog(ventanaPadre, "Se tuvo error al intentar insertar el evento con las llaves por favor informar al administrador del sistema. ", "ERROR INSERCIÓN", JOptionPane.INFORMATION_MESSAGE);
						}
						else if(resultadoFinal.equals(new String("ERR"))) {
							JOptionPane.showMessageDialog(ventanaPadre, "No se pudo registrar la devolución.", "ERROR INSERCIÓN", JOptionPane.INFORMATION_MESSAGE);
						}
						// Set after every confirmed attempt, whether it succeeded or not, and then
						// the dialog closes.
						VentSegAdmLlaves.vengoDevolverLlaves = true;					// Decirle que devolví las llaves
						dispose();
						return;
					}
				} 
				else{
					 JOptionPane.showMessageDialog(ventanaPadre, respuesta, "ERROR VALIDACIÓN INFORMACIÓN.", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnDevolucionLlaves.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnDevolucionLlaves.setBounds(64, 260, 163, 44);
		panelDatos.add(btnDevolucionLlaves);
		
		JButton btnLimpiar = new JButton("Limpiar");
		btnLimpiar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				limpiarCampos();
			}
		});
		btnLimpiar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnLimpiar.setBounds(274, 260, 163, 44);
		panelDatos.add(btnLimpiar);
		
		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(485, 260, 166, 44);
		panelDatos.add(btnSalir);
		// Acción que realizará si se presiona el botón Salir
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(186, 36, 282, 81);
		panelDatos.add(scrollPane_1);
		
		jTableLlavesPrestadas = new JTable();
		scrollPane_1.setViewportView(jTableLlavesPrestadas);
		jTableLlavesPrestadas.setForeground(Color.black);
		jTableLlavesPrestadas.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTableLlavesPrestadas.setBackground(Color.WHITE);
		jTableLlavesPrestadas.setModel(modelo);	
	}
	
	/**
	 * Clears only the screen fields. usuarioRegistro stays set, but validation checks the text
	 * field, so the user has to be captured again.
	 */
	public void limpiarCampos() {
		txtUsuarioRegistro.setText("");
		textAreaObservacion.setText("");

	}
	
	/**
	 * Returns "" when the data is valid. Otherwise it returns the messages joined together. As a
	 * side effect it writes the default or trimmed observation back into the text area.
	 */
	public String validarDatos() {
		String respuesta = "";
		
		String nombreLlavesDevolver = "";
		for(int i = 0; i < llavesDevolver.size(); i++) {
			Llave llaveTemp = llavesDevolver.get(i);
			nombreLlavesDevolver = nombreLlavesDevolver + " " + llaveTemp.getNombre();
		}	

		if(txtUsuarioRegistro.getText().equals(new String(""))) {
			respuesta += " Debe registrar la persona que está ingresando el préstamo de la llave.";
		}
		String observacion = textAreaObservacion.getText();
		
		// Observación predefinida, solo si ya hay un usuario capturado
		if(observacion.equals(new String("")) && usuarioRegistro != null) {
			Date fecha = new Date();
			observacion = "Devolucion llaves " + nombreLlavesDevolver + " " + fecha.toString() + " a nombre de " + usuarioRegistro.getNombreLargo();
		}
		
		// acortar observaciones para que quepan en la BDatos
		if(observacion.length() > 200) {
			observacion = observacion.substring(0, 200);			// cortarlo a 200 caracteres máximo
		}
		
		textAreaObservacion.setText(observacion);				// muestro el resultado en el text area
		
		return respuesta;
	}
}
