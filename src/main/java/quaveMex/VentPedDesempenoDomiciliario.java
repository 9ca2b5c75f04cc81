/*
 * Shows one delivery driver's delivered orders for the system business date in a table of order,
 * actual time and promised time, with the share of on-time, slightly late and late deliveries as
 * percentages. The constructor stores the driver's id and name and resolves the business date
 * through PedidoCtrl. It then lays out fixed-position components and calls
 * pintarDesempenoDomiciliario, which fetches the rows, classifies each one, fills the percentage
 * and name fields and returns the table model. The constructor installs that model and only then
 * attaches a cell renderer to each of its columns.
 */
package quaveMex;

import WelveRel.CellRenderPagoVirtual;

import miviTec.InventarioCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class VentPedDesempenoDomiciliario extends JDialog {

	private JPanel contentPane;
	
	private JScrollPane scrollPane;
	JTable jTableDesemDomiciliario;
	private int idTipoEmpleado=0;
	
	EstadoListModel estListModel1=new EstadoListModel();
	EstadoListModel estListModel2=new EstadoListModel();
	
	
	/**
	 * The audit flag is read from PrincipalLogueo when each dialog instance is created, so every
	 * controller gets the value current at that moment.
	 */
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);
	String fechaSis="";
	private JTextField txtDomiciliosCumplidos;
	private JTextField txtDomiciliosLeveRetraso;
	private JTextField txtDomiciliosRetrasados;
	int idDomiciliario;
	String nombreDomiciliario;
	private JTextField txtNombreDomiciliario;
			
	/**
	 * Standalone launch on the Swing event thread with no parent, non-modal, driver id 125 and an
	 * empty name, which replaces the "NaN" placeholder in the name field.
	 */
	public static void main(String[] args) {
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					
					VentPedDesempenoDomiciliario frame = new VentPedDesempenoDomiciliario(null,false,125,"");
					frame.setVisible(true);
										
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
		});
	}

/**
 * Depends on fechaSis and idDomiciliario being set and on all four text fields already existing,
 * because it writes into them; the constructor calls it only after building them. Each call
 * queries PedidoCtrl again and returns a new model.
 */
public DefaultTableModel pintarDesempenoDomiciliario() {
		
		
		Object[] columnsName = new Object[3];
		
		
		  columnsName[0] = "PEDIDO"; 
		  columnsName[1] = "TIEMPO REAL"; 
		  columnsName[2] = "TIEMPO PROMETIDO";
		
		// Each element is expected to be a String array with the order in index 0, the actual time
		// in index 1 and the promised time in index 2.
		ArrayList pedidosEntregados=pedCtrl.obtenerDesempenoDomiciliario(fechaSis,idDomiciliario);
		DefaultTableModel modelo = new DefaultTableModel();
		
		modelo.setColumnIdentifiers(columnsName);
		
		int totalDomicilios=0;
		int pedidosCumplidos=0;
		int pedidosPocoRetrasados=0;
		int pedidosRetrasados=0;
		
		totalDomicilios=pedidosEntregados.size();
		
		for (int y = 0; y < pedidosEntregados.size(); y++) {
			String [] fila = (String [])pedidosEntregados.get(y);	
			// A time that is not an integer string throws NumberFormatException, which ends the
			// method and with it the constructor.
			int tiempoReal= Integer.parseInt(fila[1]);
			int tiempoPrometido= Integer.parseInt(fila[2]);
			
			// Example with a promised time of 30: an actual time of 30 or less counts as on time.
			// 31 to 35 counts as slightly late, because the limit is the promised time plus 5. 36
			// or more counts as late.
			if (tiempoReal<=tiempoPrometido) {
				pedidosCumplidos++;
			}else if (tiempoReal<=(tiempoPrometido+5)) {
				pedidosPocoRetrasados++;
			}else {
				pedidosRetrasados++;
			}
			
			// The whole array becomes the row, so the table shows the raw strings, not the parsed
			// numbers.
			modelo.addRow(fila);
			
		}
		
		
		double porcCumplidos=0.0;
		// Example: 3 on time out of 4 gives 3.0/4.0*100 = 75.0, shown as "75.0"; one in three
		// shows "33.33333333333333". With no rows, 0.0/0.0 is NaN, so all three fields show "NaN".
		porcCumplidos=(((double)pedidosCumplidos/(double)totalDomicilios)*100);
		txtDomiciliosCumplidos.setText(Double.toString(porcCumplidos));
		
		double porcLeveRetraso=0.0;
		porcLeveRetraso=(((double)pedidosPocoRetrasados/(double)totalDomicilios)*100);
		txtDomiciliosLeveRetraso.setText(Double.toString(porcLeveRetraso));
		
		double porcRetraso=0.0;
		porcRetraso=(((double)pedidosRetrasados/(double)totalDomicilios)*100);
		txtDomiciliosRetrasados.setText(Double.toString(porcRetraso));
		
		txtNombreDomiciliario.setText(nombreDomiciliario);
		
		return modelo;
		
	}
	

	
	public VentPedDesempenoDomiciliario(JDialog parent, boolean modal, int idDomiciliario, String nombreDomiciliario) {
		
		super(parent, modal);
		
		setTitle("RESUMEN DESEMPEÑO DOMICILIARIO");
		
		// Because the default close operation does nothing, the window's close button only works
		// through this listener, which disposes the dialog just like the SALIR button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				dispose();
			}
		});
		
		this.idDomiciliario=idDomiciliario;
		this.nombreDomiciliario=nombreDomiciliario;
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		
		// se calcula el ancho y alto de la pantalla del ordenador
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		
		
		// se establece el tamano y la posicion de la ventana
		setBounds(ancho / 2 - this.getWidth() / 2, alto / 2 - this.getHeight() / 2,760, 560);
		
		// The dialog is placed at 100,100 with a size of 760x560. Since this call comes last,
		// these are the bounds in effect.
		setBounds(100, 100, 760, 560);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every child needs explicit bounds to appear.
		contentPane.setLayout(null);
		ImageIcon img=new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		setIconImage(img.getImage());
   	
		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 5));
		panelJtable.setBounds(10, 11, 724, 499);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
				
		// The business date is resolved before the table is filled, because
		// pintarDesempenoDomiciliario queries by fechaSis.
		FechaSistema fecha=pedCtrl.obtenerFechasSistema();
		fechaSis=fecha.getFechaApertura();
		// When the opening date equals this fixed literal, the date of the last closing is used
		// instead. equals compares the text, not the object.
		if (fechaSis.equals(new String("1904-03-01"))) {
			fechaSis=fecha.getFechaUltimoCierre();
		}
		
		JScrollPane scrollDesemDomiciliario = new JScrollPane();
		scrollDesemDomiciliario.setBounds(23, 41, 679, 217);
		panelJtable.add(scrollDesemDomiciliario);

		jTableDesemDomiciliario = new JTable();

		scrollDesemDomiciliario.setViewportView(jTableDesemDomiciliario);

		jTableDesemDomiciliario.setForeground(Color.black); // color de texto
		jTableDesemDomiciliario.setBorder(new LineBorder(new Color(0, 0, 0))); // color del borde
		jTableDesemDomiciliario.setBackground(Color.WHITE); // color del fondo de la table
		
		
		ButtonGroup buttonGroup = new ButtonGroup();

		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSalir.setBounds(275, 427, 152, 61);
		panelJtable.add(btnSalir);
		
		JLabel lblPorcentajedomiciliosCumplidos = new JLabel("Porcentaje Domicilios Cumplidos");
		lblPorcentajedomiciliosCumplidos.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblPorcentajedomiciliosCumplidos.setBounds(125, 278, 220, 25);
		panelJtable.add(lblPorcentajedomiciliosCumplidos);
		
		txtDomiciliosCumplidos = new JTextField();
		txtDomiciliosCumplidos.setFont(new Font("Tahoma", Font.BOLD, 16));
		txtDomiciliosCumplidos.setEditable(false);
		txtDomiciliosCumplidos.setBounds(399, 269, 177, 34);
		panelJtable.add(txtDomiciliosCumplidos);
		txtDomiciliosCumplidos.setColumns(10);
		
		JLabel lblPorcentajeDomiciliosLeve = new JLabel("Porcentaje Domicilios Leve Retraso");
		lblPorcentajeDomiciliosLeve.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblPorcentajeDomiciliosLeve.setBounds(125, 332, 244, 25);
		panelJtable.add(lblPorcentajeDomiciliosLeve);
		
		txtDomiciliosLeveRetraso = new JTextField();
		txtDomiciliosLeveRetraso.setFont(new Font("Tahoma", Font.BOLD, 16));
		txtDomiciliosLeveRetraso.setEditable(false);
		txtDomiciliosLeveRetraso.setColumns(10);
		txtDomiciliosLeveRetraso.setBounds(399, 323, 177, 34);
		panelJtable.add(txtDomiciliosLeveRetraso);
		
		JLabel lblPorcentajeDomiciliosRetrasados = new JLabel("Porcentaje Domicilios Retrasados");
		lblPorcentajeDomiciliosRetrasados.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblPorcentajeDomiciliosRetrasados.setBounds(125, 391, 244, 25);
		panelJtable.add(lblPorcentajeDomiciliosRetrasados);
		
		txtDomiciliosRetrasados = new JTextField();
		txtDomiciliosRetrasados.setFont(new Font("Tahoma", Font.BOLD, 16));
		txtDomiciliosRetrasados.setEditable(false);
		txtDomiciliosRetrasados.setColumns(10);
		txtDomiciliosRetrasados.setBounds(399, 382, 177, 34);
		panelJtable.add(txtDomiciliosRetrasados);
		
		JLabel lblNombreDomiciliario = new JLabel("Nombre Domiciliario");
		lblNombreDomiciliario.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblNombreDomiciliario.setBounds(51, 11, 162, 25);
		panelJtable.add(lblNombreDomiciliario);
		
		txtNombreDomiciliario = new JTextField();
		// This placeholder is overwritten with nombreDomiciliario when the table is filled.
		txtNombreDomiciliario.setText("NaN");
		txtNombreDomiciliario.setFont(new Font("Tahoma", Font.BOLD, 16));
		txtNombreDomiciliario.setEditable(false);
		txtNombreDomiciliario.setColumns(10);
		txtNombreDomiciliario.setBounds(212, 14, 456, 25);
		panelJtable.add(txtNombreDomiciliario);
		
		
		
		//pinto tabla desempeno domiciliario
		DefaultTableModel modelo = pintarDesempenoDomiciliario();
		jTableDesemDomiciliario.setModel(modelo);
		// After setModel, which creates the columns that get the renderer.
		setCellRender(jTableDesemDomiciliario);
		
	}
	
	/**
	 * se asigna el renderizador de celdas a cada columna de una table
	 * @param table
	 */	
	
	public void setCellRender(JTable table) {
		// A table's columns exist only once a model is set, so calling this earlier would assign
		// nothing. Each column gets its own renderer instance.
		Enumeration<TableColumn> en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			TableColumn tc = en.nextElement();
			tc.setCellRenderer(new CellRenderPagoVirtual());
		}
	
	}
	
}
