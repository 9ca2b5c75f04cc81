/*
 * Lets a user pick a date range, load the delivery drivers for it into a combo box, and show one
 * driver's order count, wrong orders and delivery times. The two date pickers feed both buttons.
 * "Obt Domiciliarios" must run first: it fills the shared domiciliarios list and the combo from
 * the order controller. "Observar Estadísticas" then reads the dates and the chosen combo entry
 * again, asks the order controller for a Desempeno and writes its figures into the lower panel's
 * labels.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog with absolute-positioned panels. The top panel holds the inputs and buttons, the bottom
 * panel the report labels that the statistics button fills.
 */
public class VentPedTiemposDomiciliarios extends JDialog {

	private JPanel contentPane;
	private JScrollPane scrollPane;
	
	/**
	 * Each controller is built once per dialog, with the audit flag
	 * PrincipalLogueo.habilitaAuditoria as it stands when the dialog is created.
	 */
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private JComboBox cmbBoxDomiciliario;
	private JButton btnObtenerEstadisticas;
	private Usuario usuarioRegistro;
	
	/**
	 * Set to the dialog itself, so message boxes inside the anonymous listeners get the dialog as
	 * parent; inside those listeners this would be the listener object.
	 */
	Window ventanaPadre;
	/**
	 * Kept as a field, not a local, because the button listener that reads it is created before
	 * the picker is assigned further down. It is non-null by the time a click runs the listener.
	 */
	JDateChooser dateChooserFechaFinal;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Standalone launcher that builds the dialog on the Swing event thread with no parent
		// frame and modal set to true.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedTiemposDomiciliarios frame = new VentPedTiemposDomiciliarios(null, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds a seven-column table model from actCtrl.obtenerDatafonos(). Each list element must be
	 * a String array, ideally of seven entries to match the headers. With an empty list it returns
	 * a model with headers and no rows.
	 */
	public DefaultTableModel pintarDatafonos(){
		Object columnsName[] = new Object[7];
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
        
		for(int y=0;y<datafonos.size();y++){
			// The cast fails with ClassCastException if the controller puts any other type in the
			// list.
			String fila[] = (String []) datafonos.get(y);
			modelo.addRow(fila);	
		}	
		return modelo;
	}

	/**
	 * Create the dialog.
	 */
	public VentPedTiemposDomiciliarios(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("ADMINISTRACIÓN DE TIEMPOS DOMICILARIOS");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// The first setBounds only fixes the size, so getWidth and getHeight below return 773 and
		// 700 for the centring math.
		setBounds(0, 0, 773, 700);
	    int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
	    int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
	    // Centres on the primary screen using integer division. On a 1920x1080 screen: x = 960 -
	    // 386 = 574, y = 540 - 350 = 190.
	    setBounds(ancho/2-getWidth()/2, alto/2-getHeight()/2, 773, 700);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component's setBounds is its final position and size, so resizing the
		// dialog does not move anything.
		contentPane.setLayout(null);
		ventanaPadre = this;
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 348);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblDomiciliario = new JLabel("Domiciliario");
		lblDomiciliario.setBounds(70, 223, 93, 14);
		panelDatos.add(lblDomiciliario);
		
		// Report panel. Its empty-text labels are locals captured by the statistics listener,
		// which is the only code that sets their text.
		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelJtable.setBounds(22, 370, 701, 280);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
				
		JLabel lblNombreDomicilario = new JLabel("Nombre Domicilario");
		lblNombreDomicilario.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblNombreDomicilario.setBounds(10, 11, 213, 36);
		panelJtable.add(lblNombreDomicilario);
		
		JLabel lblNombre = new JLabel("");
		lblNombre.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblNombre.setBounds(231, 11, 385, 36);
		panelJtable.add(lblNombre);
		
		JLabel lblFechainicial = new JLabel("FechaInicial");
		lblFechainicial.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechainicial.setBounds(10, 58, 155, 36);
		panelJtable.add(lblFechainicial);
		
		JLabel lblFechaInicialV = new JLabel("");
		lblFechaInicialV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechaInicialV.setBounds(185, 58, 155, 36);
		panelJtable.add(lblFechaInicialV);
		
		JLabel lblFechafinal = new JLabel("FechaFinal");
		lblFechafinal.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechafinal.setBounds(373, 58, 155, 36);
		panelJtable.add(lblFechafinal);
		
		JLabel lblFechaFinalV = new JLabel("");
		lblFechaFinalV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblFechaFinalV.setBounds(508, 58, 155, 36);
		panelJtable.add(lblFechaFinalV);
		
		JLabel lblCantidadPedidos = new JLabel("Cantidad Pedidos");
		lblCantidadPedidos.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadPedidos.setBounds(10, 118, 224, 36);
		panelJtable.add(lblCantidadPedidos);
		
		JLabel lblCantidadPedidosV = new JLabel("");
		lblCantidadPedidosV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadPedidosV.setBounds(214, 118, 88, 36);
		panelJtable.add(lblCantidadPedidosV);
		
		JLabel lblPedidosIncorrectos = new JLabel("Pedidos Incorrectos");
		lblPedidosIncorrectos.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblPedidosIncorrectos.setBounds(332, 118, 213, 36);
		panelJtable.add(lblPedidosIncorrectos);
		
		JLabel lblCantidadIncorrectosV = new JLabel("");
		lblCantidadIncorrectosV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblCantidadIncorrectosV.setBounds(588, 118, 88, 36);
		panelJtable.add(lblCantidadIncorrectosV);
		
		JLabel lblMenorTiempo = new JLabel("Menor Tiempo");
		lblMenorTiempo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMenorTiempo.setBounds(10, 175, 170, 36);
		panelJtable.add(lblMenorTiempo);
		
		JLabel lblMayorTiempo = new JLabel("Mayor Tiempo");
		lblMayorTiempo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMayorTiempo.setBounds(353, 175, 163, 36);
		panelJtable.add(lblMayorTiempo);
		
		JLabel lblMenorTiempoV = new JLabel("");
		lblMenorTiempoV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMenorTiempoV.setBounds(189, 175, 113, 36);
		panelJtable.add(lblMenorTiempoV);
		
		JLabel lblMayorTiempoV = new JLabel("");
		lblMayorTiempoV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 23));
		lblMayorTiempoV.setBounds(536, 175, 113, 36);
		panelJtable.add(lblMayorTiempoV);
		
		JLabel lblTiempoPromedio = new JLabel("TIEMPO PROMEDIO");
		lblTiempoPromedio.setFont(new Font("Source Sans Pro Light", Font.BOLD, 25));
		lblTiempoPromedio.setBounds(104, 233, 243, 36);
		panelJtable.add(lblTiempoPromedio);
		
		// The average time is the only value drawn in red and in the larger font.
		JLabel lblTiempoPromedioV = new JLabel("");
		lblTiempoPromedioV.setForeground(Color.RED);
		lblTiempoPromedioV.setFont(new Font("Source Sans Pro Light", Font.BOLD, 25));
		lblTiempoPromedioV.setBounds(357, 233, 243, 36);
		panelJtable.add(lblTiempoPromedioV);		
		
		
		pintarDatafonos();
				
		JLabel lblFechaInicial = new JLabel("Fecha Inicial");
		lblFechaInicial.setFont(new Font("Source Sans Pro Light", Font.BOLD, 14));
		lblFechaInicial.setBounds(27, 117, 111, 14);
		panelDatos.add(lblFechaInicial);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentPedTiemposDomiciliarios.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(497, 11, 165, 100);
		panelDatos.add(lblImagen);
		
		cmbBoxDomiciliario = new JComboBox();
		cmbBoxDomiciliario.setBounds(246, 220, 331, 20);
		panelDatos.add(cmbBoxDomiciliario);
		
		// Local (effectively final) picker, captured by both button listeners below.
		JDateChooser dateChooserFechaInicial = new JDateChooser();
		dateChooserFechaInicial.setBounds(130, 117, 165, 20);
		panelDatos.add(dateChooserFechaInicial);
		
		btnObtenerEstadisticas = new JButton("Observar Estadísticas");
		btnObtenerEstadisticas.setBounds(102, 267, 173, 44);
		panelDatos.add(btnObtenerEstadisticas);
		btnObtenerEstadisticas.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(362, 267, 179, 44);
		panelDatos.add(btnSalir);
		btnSalir.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Same effect as closing the window, because the default close operation is
				// DISPOSE_ON_CLOSE.
				dispose();
			}});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		JButton btnObtDomiciliarios = new JButton("Obt Domiciliarios");
		// Validates both dates, loads the driver list for that range into the shared domiciliarios
		// field, then rebuilds the combo from it. An early return leaves the previous list and
		// combo untouched.
		btnObtDomiciliarios.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String fechaInicial = "";
				String fechaFinal = "";
				Date dateFechaInicial = dateChooserFechaInicial.getDate();
				Date dateFechaFinal = dateChooserFechaFinal.getDate();
				
				// Pattern gives a four-digit year, two-digit month and two-digit day joined by
				// hyphens. That text is passed to the controller and shown in the report labels.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// With no date picked, getDate returns null and formatting it throws. The
					// catch turns that into an empty string, which the checks below report to the
					// user.
					try {
						fechaInicial = format.format(dateFechaInicial);
					} catch (Exception e1) {
						System.out.println("ERROR EN CONVERSIÓN DE FECHA");
						fechaInicial = "";
					}
					try {
						fechaFinal = format.format(dateFechaFinal);
					} catch (Exception e1) {
						System.out.println("ERROR EN CONVERSIÓN DE FECHA");
						fechaFinal = "";
					}
					// The start date is checked before the end date, so with both missing only the
					// start-date message appears.
					if(fechaInicial.equals(new String("")))
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Inicial","Selección Fecha",JOptionPane.ERROR_MESSAGE);
						return;
					}	
					if(fechaFinal.equals(new String("")))
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Final","Selección Fecha",JOptionPane.ERROR_MESSAGE);
						return;
					}	
				// Replaces the whole list each time, so the combo always mirrors the most recent
				// date range.
				domiciliarios = pedCtrl.obtenerDomiciliariosFecha(fechaInicial,fechaFinal, "");
				initcmbBoxDomiciliarios();
			}});
		
		
		btnObtDomiciliarios.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnObtDomiciliarios.setBounds(267, 151, 136, 44);
		panelDatos.add(btnObtDomiciliarios);
		
		JLabel lblFechaFinal = new JLabel("Fecha Final");
		lblFechaFinal.setFont(new Font("Source Sans Pro Light", Font.BOLD, 14));
		lblFechaFinal.setBounds(331, 118, 111, 14);
		panelDatos.add(lblFechaFinal);
		
		dateChooserFechaFinal = new JDateChooser();
		dateChooserFechaFinal.setBounds(431, 117, 165, 20);
		panelDatos.add(dateChooserFechaFinal);
		
		JLabel lblTitulo = new JLabel("DESEMPEÑO DOMICILIARIOS");
		lblTitulo.setFont(new Font("Source Sans Pro Light", Font.BOLD, 27));
		lblTitulo.setBounds(91, 34, 368, 36);
		panelDatos.add(lblTitulo);
		
		
		// Re-reads both dates instead of reusing the ones used to load drivers. The report
		// therefore uses whatever range the pickers show now, which may differ from the range the
		// combo was loaded with.
		btnObtenerEstadisticas.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String fechaInicial = "";
				String fechaFinal = "";
				Date dateFechaInicial = dateChooserFechaInicial.getDate();
				Date dateFechaFinal = dateChooserFechaFinal.getDate();
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					try {
						fechaInicial = format.format(dateFechaInicial);
					} catch (Exception e1) {
						System.out.println("ERROR EN CONVERSIÓN DE FECHA");
						fechaInicial = "";
					}
					try {
						fechaFinal = format.format(dateFechaFinal);
					} catch (Exception e1) {
						System.out.println("ERROR EN CONVERSIÓN DE FECHA");
						fechaFinal = "";
					}
					if(fechaInicial.equals(new String("")))
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Inicial","Selección Fecha",JOptionPane.ERROR_MESSAGE);
						return;
					}	
					if(fechaFinal.equals(new String("")))
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar una fecha Final","Selección Fecha",JOptionPane.ERROR_MESSAGE);
						return;
					}	

				// The combo holds Usuario objects added by initcmbBoxDomiciliarios, so the cast
				// holds. The result is null when the combo is empty, e.g. before drivers were
				// loaded.
				Usuario usuarioSel = (Usuario)cmbBoxDomiciliario.getSelectedItem();
					if(usuarioSel == null)
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar un domiciliario para el informe","Selección Domiciliario",JOptionPane.ERROR_MESSAGE);
						return;
					}			    			
					// An entry whose id is 0 is refused the same way as no selection.
					if(usuarioSel.getIdUsuario() == 0)
					{			    				
						JOptionPane.showMessageDialog(ventanaPadre, "Debe seleccionar un domiciliario para el informe","Selección Domiciliario",JOptionPane.ERROR_MESSAGE);
						return;
					}			    			
				    	
				// The id of the chosen driver and the two formatted dates go to the controller.
				// Its result is used without a null check below.
				Desempeno desempeno = pedCtrl.obtenerDesemDom(fechaInicial,fechaFinal,usuarioSel.getIdUsuario(),"");
				
				lblNombre.setText(usuarioSel.getNombreLargo());
				lblFechaInicialV.setText(fechaInicial);
				lblFechaFinalV.setText(fechaFinal);
				// Counts are shown as plain integers. Times use Double.toString, so a value of
				// 12.5 shows as "12.5" and a whole value such as 30 shows as "30.0".
				lblCantidadPedidosV.setText(Integer.toString(desempeno.getCantidadPedidos()));
				lblCantidadIncorrectosV.setText(Integer.toString(desempeno.getCantidadPedidosIncorrectos()));
				lblMenorTiempoV.setText(Double.toString(desempeno.getTiempoMenorPedido()));
				lblMayorTiempoV.setText(Double.toString(desempeno.getTiempoMayorPedido()));
				lblTiempoPromedioV.setText(Double.toString(desempeno.getTiempoPromedioEntrega()));
			}});
		
		
	}
	
	public void limpiarCampos()
	{
    }
	
	/**
	 * Null until the first successful "Obt Domiciliarios" click, and reassigned on each later one.
	 */
	private ArrayList<Usuario> domiciliarios;
	
	/**
	 * Requires domiciliarios to be assigned, as the load button does just before calling it;
	 * otherwise size() throws NullPointerException.
	 */
	public void initcmbBoxDomiciliarios(){
		// Clears first so repeated loads replace entries instead of appending duplicates. Entries
		// are added in list order and shown through Usuario's toString.
		cmbBoxDomiciliario.removeAllItems();
		
		for(int i=0; i<domiciliarios.size(); i++){
			Usuario empTemp = domiciliarios.get(i);		
			cmbBoxDomiciliario.addItem(empTemp);
		}
	}
}
