/*
 * Builds a dialog that lists either inventory withdrawals or inventory receipts for a date range,
 * with the mode fixed by the esRetiro flag given to the constructor. The constructor reads the
 * system opening date through PedidoCtrl and uses it as both report bounds. It fills the table
 * through pintarRetiros, which asks InventarioCtrl for rows and returns a fresh model. The
 * CONSULTAR button checks the date pickers with validarBusqueda, copies the chosen dates and store
 * into fields, then calls pintarRetiros again. The detail button reads the id in column 0 and
 * opens VentInvVisualizarRetIng for that record.
 */
package quaveMex;

import WelveRel.CellRenderPreRetiro;

import miviTec.InventarioCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;
import belriNo.Tienda;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class VentInvAdmRetirosIngresos extends JDialog {

	private JPanel contentPane;
	private JScrollPane scrollPane;
	JTable jTableRetiros;
    private int idTipoEmpleado = 0;
    
	EstadoListModel estListModel1 = new EstadoListModel();
	EstadoListModel estListModel2 = new EstadoListModel();
	
	/**
	 * Both controllers take the audit flag from PrincipalLogueo.habilitaAuditoria, so queries from
	 * this dialog follow the login-wide audit setting.
	 */
	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	/**
	 * fechaSis holds the opening date as text. The two report bounds are the yyyy-MM-dd strings
	 * passed to the controller, and pintarRetiros reads them, so they must be set before each
	 * call.
	 */
	String fechaSis = "";
	String fechaReporteDesde = "";
	String fechaReporteHasta = "";

	private JTextField txtFechaSistema;
	/**
	 * One formatter both parses fechaSis and formats the picked dates, so the opening date and the
	 * query bounds share the yyyy-MM-dd layout.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Picks the title, labels, column set and controller query for the whole life of the dialog;
	 * it is set once in the constructor.
	 */
	private boolean esRetiro = false;
	
	private JDateChooser dateChooserFechaDesde;
	private JDateChooser dateChooserFechaHasta;
	
	/**
	 * Used only by the withdrawals query. It starts at 0, the same id given to the TODAS entry of
	 * the store combo.
	 */
	private int idTiendaSel = 0;
	private JComboBox comboBoxTienda;
	
	/**
	 * Opens a stand-alone, non-modal dialog in withdrawal mode with no parent, on the Swing event
	 * thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentInvAdmRetirosIngresos frame = new VentInvAdmRetirosIngresos(null, false, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Withdrawal mode gives 8 columns and filters by store; receipt mode gives 5 columns and
	 * ignores the store. Each element the controller returns must be a String[] laid out in header
	 * order, or the cast below throws. An empty list yields a model with headers and no rows.
	 */
	public DefaultTableModel pintarRetiros()  {
		Object[] columnsName;
		String[] fila;
		
		if(esRetiro){
			columnsName = new Object[ 8 ];
			columnsName[ 0 ] = "IdRetiro " ;
			columnsName[ 1 ] = "Fecha Real" ;
			columnsName[ 2 ] = "Fecha Sistema" ;
			columnsName[ 3 ] = "Observacion" ;
			columnsName[ 4 ] = "Destino" ;
			columnsName[ 5 ] = "idTienda" ;
			columnsName[ 6 ] = "Usuario" ;
			columnsName[ 7 ] = "Afecta Costos" ;
		}
		else{
			columnsName = new Object[ 5 ];
			columnsName[ 0 ] = "IdIngreso " ;
			columnsName[ 1 ] = "Fecha Real" ;
			columnsName[ 2 ] = "Fecha Sistema" ;
			columnsName[ 3 ] = "Observacion" ;
			columnsName[ 4 ] = "Usuario" ;
		}
		
		ArrayList<Object> retirosIngresos;
		if(esRetiro){
			retirosIngresos = invCtrl.obtenerRetirosGrid(fechaReporteDesde, fechaReporteHasta, idTiendaSel);
		}
		else{
			retirosIngresos = invCtrl.obtenerIngresosGrid(fechaReporteDesde, fechaReporteHasta);
		}
		
		DefaultTableModel modelo = new DefaultTableModel();
		modelo.setColumnIdentifiers(columnsName);

		for(int y=0; y< retirosIngresos.size(); y++) {
            fila = (String[]) retirosIngresos.get(y);
            modelo.addRow(fila);
		}
		
		return modelo;
	}
	
	public VentInvAdmRetirosIngresos(Frame parent, boolean modal, boolean esRetiro) {
		super(parent,modal);
		this.esRetiro=esRetiro;

		if(esRetiro){
			setTitle("CONSULTAR RETIROS INVENTARIOS");
		}
		else{
			setTitle("CONSULTAR INGRESOS INVENTARIO");
		}
		
		// With the default close operation set to do nothing, this listener is the one place the
		// window-close button ends the dialog, by disposing it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evento) {
				dispose();
			}
		});
		
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 820, 600);

		// Centrar Ventana padre
	    int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
	    int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
	    setBounds(ancho/2 - getWidth()/2, alto/2 - getHeight()/2, 820, 600);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		ImageIcon img = new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		setIconImage(img.getImage());
		
		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 5));
		panelJtable.setBounds(10, 158, 784, 392);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
		
		// Both bounds start at the opening date, so the first table shows only that day, before
		// the user picks any range.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		fechaReporteDesde=fechaSis;
		fechaReporteHasta=fechaSis;
		
		// The store combo does not exist yet at this point, so this first withdrawal query runs
		// with idTiendaSel still 0.
		DefaultTableModel modelo = pintarRetiros();
		
		JScrollPane scrollPanePreRetiros = new JScrollPane();
		scrollPanePreRetiros.setBounds(23, 11, 737, 247);
		panelJtable.add(scrollPanePreRetiros);
		// Widens the vertical scrollbar to 40 pixels; the large height leaves the layout to set
		// the actual length.
		scrollPanePreRetiros.getVerticalScrollBar().setPreferredSize(new Dimension(40,Integer.MAX_VALUE));
		
		jTableRetiros = new JTable();
		scrollPanePreRetiros.setViewportView(jTableRetiros);
		jTableRetiros.setForeground(Color.black);
		jTableRetiros.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTableRetiros.setBackground(Color.WHITE);
		jTableRetiros.setModel(modelo);
		setCellRender(jTableRetiros);
		

		ButtonGroup bg = new ButtonGroup();
		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSalir.setBounds(523, 269, 205, 61);
		panelJtable.add(btnSalir);
		
		JButton btnVerDetRetiro;
		if(esRetiro){
			btnVerDetRetiro = new JButton("VER DETALLE DEL RETIRO");
		}
		else{
			btnVerDetRetiro = new JButton("VER DETALLE DEL INGRESO");
		}
		btnVerDetRetiro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) e.getSource());
				
				// getSelectedRow returns -1 when nothing is selected. Otherwise column 0 holds the
				// id as a String, which parseInt turns into the number passed on. The last
				// constructor argument repeats the dialog's mode.
				int filaSeleccionada = jTableRetiros.getSelectedRow();
				if(filaSeleccionada != -1) 
				{ 
					if(esRetiro){
						int idRetiro = Integer.parseInt((String) jTableRetiros.getValueAt(filaSeleccionada, 0));
						// The window ancestor is this dialog, a JDialog, so the cast holds, and
						// the detail window opens as a modal child of it.
						VentInvVisualizarRetIng ventVisRetiro = new VentInvVisualizarRetIng((JDialog) ventanaPadre, true, idRetiro, true);
						ventVisRetiro.setVisible(true);
					}
					else{
						int idIngreso = Integer.parseInt((String) jTableRetiros.getValueAt(filaSeleccionada, 0));
						VentInvVisualizarRetIng ventVisIngreso = new VentInvVisualizarRetIng((JDialog) ventanaPadre, true, idIngreso, false);
						ventVisIngreso.setVisible(true);
					}
				}
				else{
					JOptionPane.showMessageDialog(ventanaPadre,
	                        "No se ha seleccionado ningún Pre-Retiro para descartar",
	                        "Descartar Pre-retiro", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnVerDetRetiro.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnVerDetRetiro.setBounds(33, 269, 304, 61);
		panelJtable.add(btnVerDetRetiro);
		
		JLabel lblFechaSistema = new JLabel("FECHA SISTEMA");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaSistema.setBounds(10, 14, 135, 14);
		contentPane.add(lblFechaSistema);
		
		txtFechaSistema = new JTextField();
		txtFechaSistema.setText("2020-08-20");
		txtFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtFechaSistema.setEnabled(false);
		txtFechaSistema.setEditable(false);
				
		txtFechaSistema.setColumns(10);
		txtFechaSistema.setBounds(155, 11, 115, 20);
		contentPane.add(txtFechaSistema);
		// Replaces the text set above with the opening date; the field is disabled and read-only,
		// so it only displays that date.
		txtFechaSistema.setText(fechaSis);
		
		JLabel lblFechaRetiros;
		if(esRetiro){
			lblFechaRetiros = new JLabel("FECHA RETIROS");
		}
		else{
			lblFechaRetiros = new JLabel("FECHA INGRESOS");
		}
		lblFechaRetiros.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaRetiros.setBounds(295, 14, 167, 14);
		contentPane.add(lblFechaRetiros);
		
		dateChooserFechaHasta = new JDateChooser();
		dateChooserFechaHasta.setBounds(411, 43, 150, 37);
		dateChooserFechaHasta.setLocale(new Locale("es"));
		dateChooserFechaHasta.setDateFormatString("yyyy-MM-dd");
		
		// The latest date the user can pick is the opening date. If parsing fails for any reason,
		// such as fechaSis being null, the current machine date serves as both the limit and the
		// initial value.
		try {
			dateChooserFechaHasta.getJCalendar().setMaxSelectableDate(format.parse(fechaSis));
			dateChooserFechaHasta.setDate(format.parse(fechaSis));
		} catch (Exception e) {
			dateChooserFechaHasta.getJCalendar().setMaxSelectableDate(new Date());
			dateChooserFechaHasta.setDate(new Date());
		}
		Date d = dateChooserFechaHasta.getDate();
		contentPane.add(dateChooserFechaHasta);
		
		dateChooserFechaDesde = new JDateChooser();
		dateChooserFechaDesde.setLocale(new Locale("es"));
		dateChooserFechaDesde.setDateFormatString("yyyy-MM-dd");
		dateChooserFechaDesde.setBounds(82, 43, 150, 37);
		// Same limit and fallback as the HASTA picker, so both pickers start on the same day.
		try {
			dateChooserFechaDesde.getJCalendar().setMaxSelectableDate(format.parse(fechaSis));
			dateChooserFechaDesde.setDate(format.parse(fechaSis));
		} catch (Exception e) {
			dateChooserFechaDesde.getJCalendar().setMaxSelectableDate(new Date());
			dateChooserFechaDesde.setDate(new Date());
		}
		contentPane.add(dateChooserFechaDesde);
		
		JButton btnConsultar = new JButton("CONSULTAR");
		btnConsultar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evento.getSource());
				
				// A non-empty message means at least one picker has no date. The query is skipped,
				// and the table keeps its previous result.
				String validacion = validarBusqueda();
				if(validacion.length() > 0) {
					JOptionPane.showMessageDialog(ventanaPadre,
							validacion, "Datos erróneos para la consulta",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				Date dateFechaReporteDesde = dateChooserFechaDesde.getDate();
				Date dateFechaReporteHasta = dateChooserFechaHasta.getDate();
				// The combo always holds at least the TODAS entry, which starts selected, so the
				// selected item is a Tienda here.
				idTiendaSel = ((Tienda)comboBoxTienda.getSelectedItem()).getIdTienda();
				
				// The validation above has already ruled out null dates. If formatting still
				// fails, both bounds become empty strings, and the query still runs with them.
				try {
					fechaReporteDesde = format.format(dateFechaReporteDesde);
					fechaReporteHasta = format.format(dateFechaReporteHasta);
				} catch(Exception e) {
					System.out.println("ERROR EN CONVERSIÓN DE FECHA");
					fechaReporteDesde="";
					fechaReporteHasta="";
				}
				
				DefaultTableModel modelo = pintarRetiros();
				// A new model replaces the old one on each query; rows are never appended to the
				// previous result. setModel rebuilds the columns, so the renderer is set again.
				jTableRetiros.setModel(modelo);
				setCellRender(jTableRetiros);
				
			}
		}); 
				
		btnConsultar.setFont(new Font("Tahoma", Font.BOLD, 15));
		btnConsultar.setBounds(548, 101, 188, 37);
		contentPane.add(btnConsultar);
		
		JLabel lblDesde = new JLabel("DESDE");
		lblDesde.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDesde.setBounds(10, 51, 135, 14);
		contentPane.add(lblDesde);
		
		JLabel lblHasta = new JLabel("HASTA");
		lblHasta.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblHasta.setBounds(308, 53, 135, 14);
		contentPane.add(lblHasta);
		
		JLabel lblTienda = new JLabel("TIENDA");
		lblTienda.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTienda.setBounds(10, 118, 198, 14);
		contentPane.add(lblTienda);
		
		comboBoxTienda = new JComboBox();
		comboBoxTienda.setBounds(185, 101, 188, 37);
		contentPane.add(comboBoxTienda);
		
		initComboBoxTienda();
	}
	
	/**
	 * Installs a separate CellRenderPreRetiro instance on every current column. Columns created
	 * later by another setModel lose it, so callers repeat this after each model change.
	 */
	public void setCellRender(JTable table) {
		Enumeration<TableColumn> en = table.getColumnModel().getColumns();
		while(en.hasMoreElements()) {
            TableColumn tc = en.nextElement();
            tc.setCellRenderer(new CellRenderPreRetiro());                           
		}
	}
	
	/**
	 * Checks only that each picker holds a date, not that DESDE falls before HASTA. Each missing
	 * date adds a sentence with a leading space. With both missing, the result is " La fecha desde
	 * esta incorrecta. La fecha Hasta esta incorrecta.", and an empty string means the dates are
	 * valid.
	 */
	public String validarBusqueda() {
		String validacion = "";
		
		Date dateFechaReporteDesde = dateChooserFechaDesde.getDate();
		Date dateFechaReporteHasta = dateChooserFechaHasta.getDate();
		
		if(dateFechaReporteDesde==null)
			validacion = validacion + " La fecha desde esta incorrecta.";
		if(dateFechaReporteHasta==null)
			validacion = validacion + " La fecha Hasta esta incorrecta.";
		
		return validacion;
	}
	
	public void initComboBoxTienda() {
		// This controller is built with a fixed true flag rather than the login-wide audit setting
		// used by the other controllers.
		OperacionesTiendaCtrl operCtrl = new OperacionesTiendaCtrl(true);
		Tienda tiendaTemp;
		ArrayList<Tienda> tiendas = operCtrl.obtenerTiendas();
		
		// Stores appear in the order the controller returns them, before the TODAS entry added
		// next.
		for(int i=0; i<tiendas.size(); i++) {
			tiendaTemp = tiendas.get(i);
			comboBoxTienda.addItem(tiendaTemp);
		}
		
		// Opcion para consultar todas las tiendas, seleccionada por defecto
		tiendaTemp = new Tienda();
		tiendaTemp.setIdTienda(0);
		tiendaTemp.setNombretienda("TODAS");
		comboBoxTienda.addItem(tiendaTemp);
		// The last index is the TODAS entry just added. With 3 stores the count is 4, so index 3
		// is selected; with no stores, TODAS is index 0.
		comboBoxTienda.setSelectedIndex(comboBoxTienda.getItemCount()-1);
	}
	
	
}
