/*
 * Shows a modal dialog where the user picks a start and end date and sees the kitchen's order
 * statistics for that range. The constructor lays out two fixed-position panels: the top one holds
 * the date choosers and buttons, and the bottom one holds caption labels beside empty value
 * labels. Clicking the statistics button formats both dates as strings and stops with an error
 * dialog if either is missing. Otherwise it asks PedidoCtrl for a Desempeno and writes its counts
 * and times into the value labels.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Desempeno;
import belriNo.Usuario;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The dialog keeps no query state between clicks; each click reads the choosers again and
 * overwrites every value label.
 */
public class VentPedTiemposCocina extends JDialog {
	
	private JPanel contentPane;
	private JScrollPane scrollPane;
	/**
	 * Each controller reads PrincipalLogueo.habilitaAuditoria once, when the dialog is
	 * constructed, so a later change to that flag does not affect an open dialog.
	 */
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private JButton btnObtenerEstadisticas; //Botón para obtener las estadísticas de desempeño de cocina
	private Usuario usuarioRegistro;
	/**
	 * Holds this dialog, so the click listener can centre its error messages over the dialog.
	 */
	Window ventanaPadre;
	/**
	 * Kept as a field, while the start-date chooser is a constructor local; the listener reaches
	 * both, the local through capture.
	 */
	JDateChooser dateChooserFechaFinal;
	private ArrayList<Usuario> domiciliarios; 

	/**
	 * Launches the dialog with no parent frame for standalone use, creating it on the Swing event
	 * thread through invokeLater.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedTiemposCocina frame = new VentPedTiemposCocina(null,true);
					frame.setVisible(true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds a seven-column table model with one row per entry returned by
	 * actCtrl.obtenerDatafonos. An empty list yields a model with headers only.
	 */
	public DefaultTableModel pintarDatafonos() {

		Object[] columnsName = new Object[7];
		columnsName[0] = "IdDatafono";
		columnsName[1] = "Nombre";
		columnsName[2] = "Placa";
		columnsName[3] = "Terminal";
		columnsName[4] = "Franquicia";
		columnsName[5] = "Funcional";
		columnsName[6] = "Reporte Daño";

		ArrayList<Object> datafonos = actCtrl.obtenerDatafonos();
		
		DefaultTableModel modelo = new DefaultTableModel();
		modelo.setColumnIdentifiers(columnsName);

		//Como son ArrayList, asi recorro el vector
		for (int y = 0; y < datafonos.size(); y++) {
			// Each entry must be a String array, or the cast throws ClassCastException. Its
			// elements fill the columns in order, so element 0 goes under IdDatafono.
			String[] fila = (String[]) datafonos.get(y);
			modelo.addRow(fila);
		}
		return modelo;
	}
	
	/**
	 * The parent may be null, as main passes, and modal true blocks input to other windows until
	 * the dialog closes.
	 */
	public VentPedTiemposCocina(Frame parent, boolean modal) {
		
		super(parent, modal);
		
		setTitle("ADMINISTRACIÓN DE TIEMPOS COCINA");
	
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The size is set first so that getWidth and getHeight report 773 by 700 for the centring
		// below.
		setBounds(0,0, 773, 700);
		
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		
		// Centres the dialog with integer division. On a 1366 by 768 screen, x = 683 - 386 = 297
		// and y = 384 - 350 = 34. A screen smaller than the dialog gives negative coordinates.
		setBounds((ancho/2)-(this.getWidth()/2), (alto/2)-(this.getHeight()/2), 773, 700);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component appears only where its own setBounds puts it, and
		// nothing resizes with the dialog.
		contentPane.setLayout(null);
		
		ventanaPadre=this;
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 348);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
 //-----------------------------NUEVO PANEL PARA GRIDS DE ESTADÍSTICAS -----//
		
		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelJtable.setBounds(22, 370, 701,280);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
		 JLabel lblFechainicial = new JLabel("FechaInicial");
		 lblFechainicial.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechainicial.setBounds(23,33, 155, 36);
		panelJtable.add(lblFechainicial);
		
		
		// Each label whose name ends in V starts empty and gets text only after a successful
		// query. The listener refers to these locals, so they must stay effectively final.
		JLabel lblFechaInicialV = new JLabel("");
		 lblFechaInicialV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechaInicialV.setBounds(198, 33, 155, 36);
		panelJtable.add(lblFechaInicialV);
		
		JLabel lblFechafinal = new JLabel("FechaFinal");
		 lblFechafinal.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechafinal.setBounds(386, 33, 155, 36);
		panelJtable.add(lblFechafinal);
		
		JLabel lblFechaFinalV = new JLabel("");
		 lblFechaFinalV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechaFinalV.setBounds(521, 33, 155, 36);
		panelJtable.add(lblFechaFinalV);
		
		JLabel lblCantidadPedidos = new JLabel("Cantidad Pedidos");
		 lblCantidadPedidos.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadPedidos.setBounds(23, 93, 224, 36);
		panelJtable.add(lblCantidadPedidos);
		
		JLabel lblCantidadPedidosV = new JLabel("");
		 lblCantidadPedidosV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadPedidosV.setBounds(227, 93, 88, 36);
		panelJtable.add(lblCantidadPedidosV);
		
		JLabel lblPedidosIncorrectos = new JLabel("Pedidos Incorrectos");
		 lblPedidosIncorrectos.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblPedidosIncorrectos.setBounds(345, 93, 213, 36);
		panelJtable.add(lblPedidosIncorrectos);
		
		JLabel lblCantidadIncorrectosV = new JLabel("");
		 lblCantidadIncorrectosV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadIncorrectosV.setBounds(588, 118, 88, 36);
		panelJtable.add(lblCantidadIncorrectosV);
		
		JLabel lblMenorTiempo = new JLabel("Menor Tiempo");
		 lblMenorTiempo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMenorTiempo.setBounds(23, 150, 170, 36);
		panelJtable.add(lblMenorTiempo);
		
		JLabel lblMayorTiempo = new JLabel("Mayor Tiempo");
		lblMayorTiempo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMayorTiempo.setBounds(366, 150, 163, 36);
		panelJtable.add(lblMayorTiempo);
		
		JLabel lblMenorTiempoV = new JLabel("");
		 lblMenorTiempoV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMenorTiempoV.setBounds(202, 150, 113, 36);
		panelJtable.add(lblMenorTiempoV);
		
		JLabel lblMayorTiempoV = new JLabel("");
		lblMayorTiempoV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMayorTiempoV.setBounds(549, 150, 113, 36);
		panelJtable.add(lblMayorTiempoV);
		
		JLabel lblTiempoPromedio = new JLabel("TIEMPO PROMEDIO");
		 lblTiempoPromedio.setFont(new Font("Source Sans Pro Light", Font.BOLD, 25));
		lblTiempoPromedio.setBounds(117, 208, 243, 36);
		panelJtable.add(lblTiempoPromedio);
		
		JLabel lblTiempoPromedioV = new JLabel("");
		 lblTiempoPromedioV.setForeground(Color.RED);
		 lblTiempoPromedioV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 25));
		lblTiempoPromedioV.setBounds(370, 208, 243, 36);
		panelJtable.add(lblTiempoPromedioV);
		
		// Queries actCtrl for datafonos while the dialog is being built, so that query runs each
		// time the dialog is created.
		pintarDatafonos();
	
		//---------------------------FIN DEL NUEVO PANEL DE ESTADÍSTICAS---------------//

		JLabel lblFechaInicial = new JLabel("Fecha Inicial");
		lblFechaInicial.setFont(new Font("Source Sans Pro Light", Font.BOLD, 14));
		lblFechaInicial.setBounds(56, 136, 111, 14);
		panelDatos.add(lblFechaInicial);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentPedTiemposCocina.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(497, 11, 165, 100);
		panelDatos.add(lblImagen);
		
		// Declared as a local, so it is reachable only from the listener that captures it below.
		JDateChooser dateChooserFechaInicial = new JDateChooser();
		dateChooserFechaInicial.setBounds(159, 136, 165, 20);
		panelDatos.add(dateChooserFechaInicial);
		
		btnObtenerEstadisticas = new JButton("Observar Estadísticas"); //Botón que dispara la consulta de estadísticas
		btnObtenerEstadisticas.setBounds(110, 218, 173, 44);
		panelDatos.add(btnObtenerEstadisticas);
		btnObtenerEstadisticas.setFont(new Font("Tahoma", Font.BOLD, 12));

		//Botón salir
		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(383, 218, 179, 44);
		panelDatos.add(btnSalir);
		// Closing through dispose matches DISPOSE_ON_CLOSE, so Salir and the window's close box
		// end the dialog the same way.
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JLabel lblFechaFinal = new JLabel("Fecha Final");
		lblFechaFinal.setFont(new Font("Source Sans Pro Light", Font.BOLD, 14));
		lblFechaFinal.setBounds(360, 137, 111, 14);
		panelDatos.add(lblFechaFinal);
		
		dateChooserFechaFinal = new JDateChooser();
		dateChooserFechaFinal.setBounds(460, 136, 165, 20);
		panelDatos.add(dateChooserFechaFinal);
		
		
		JLabel lblTitulo = new JLabel("DESEMPEÑO COCINA");
		lblTitulo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 27));
		lblTitulo.setBounds(91, 34, 368, 36);
		panelDatos.add(lblTitulo);
//------------------------------------EVENTO PARA LA ACCIÓN CLIC BOTÓN OBSERVAR ESTADÍSTICAS-------------------//
		btnObtenerEstadisticas.addActionListener(new ActionListener() { //Si el usuario hace clic en Observar Estadísticas
			public void actionPerformed(ActionEvent arg0) {
		
				String fechaInicial = ""; //String para almacenar Fecha seleccionada por el usuario
				String fechaFinal = ""; //String para almacenar Fecha seleccionada por el usuario
				
				Date dateFechaInicial = dateChooserFechaInicial.getDate(); //Fecha capturada en el datechooser
				Date dateFechaFinal = dateChooserFechaFinal.getDate(); //Fecha capturada en el datechooser
				
				// The pattern gives zero-padded fixed-width strings: day 5 of month 3 comes out as
				// four year digits, then -03-05. This is the string form passed to
				// obtenerDesemCocina.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
				
					// When no date is chosen, getDate returns null and formatting throws. The
					// catch turns that into an empty string, which the checks below treat as "not
					// selected".
					fechaInicial =  format.format(dateFechaInicial);
					
				} catch (Exception e) {
					System.out.println("ERROR EN CONVERSIÓN DE FECHA");
					fechaInicial = ""; 
				}
				
				try {
				
					fechaFinal =  format.format(dateFechaFinal);
					
				} catch (Exception e) {
					System.out.println("ERROR EN CONVERSIÓN DE FECHA");
					fechaFinal = ""; 
				}
				
				// The start date is checked before the end date, so when both are missing only the
				// start-date message appears. Returning leaves the previous results on screen.
				if(fechaInicial.equals(new String(""))) {
					JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Inicial", "Selección Fecha",
							JOptionPane.ERROR_MESSAGE);
					return; 
				}
				
				if(fechaFinal.equals(new String(""))) {
					JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Final", "Selección Fecha",
							JOptionPane.ERROR_MESSAGE);
					return; 
				}
				
				// The query runs only after both dates pass the checks. The empty third argument
				// is passed unchanged.
				Desempeno desempeno = pedCtrl.obtenerDesemCocina(fechaInicial, fechaFinal, "");
				
				lblFechaInicialV.setText(fechaInicial);
				lblFechaFinalV.setText(fechaFinal);
				// The counts display as plain integers. The times use Double.toString, so an
				// average of 12 shows as 12.0 and 12.5 shows as 12.5.
				lblCantidadPedidosV.setText(Integer.toString(desempeno.getCantidadPedidos()));
				lblCantidadIncorrectosV.setText(Integer.toString(desempeno.getCantidadPedidosIncorrectos()));
				lblMenorTiempoV.setText(Double.toString(desempeno.getTiempoMenorPedido()));
				lblMayorTiempoV.setText(Double.toString(desempeno.getTiempoMayorPedido()));
				lblTiempoPromedioV.setText(Double.toString(desempeno.getTiempoPromedioEntrega()));
		
			}
		});
		
		
	} //----- CONSTRUCTOR CLASE 
	
	
//----------------------------------------METODO PARA LIMPIAR LOS COMPONENTES---------------------//
		public void limpiarCampos() {


	}
}
