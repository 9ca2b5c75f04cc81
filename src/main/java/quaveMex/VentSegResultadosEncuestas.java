/*
 * Shows a read-only summary of survey results for the current month at one store: employee name,
 * average score and number of ratings. The static tiendaActual must be assigned before the
 * constructor runs, because the constructor shows the store name and pintarResultadosEncuestas
 * uses its id. The constructor builds the layout and then calls pintarResultadosEncuestas. That
 * method fills the month field, builds the month's first and last dates as text, and loads the
 * rows from EmpleadoCtrl.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Tienda;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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

public class VentSegResultadosEncuestas extends JDialog {

	private JPanel contentPane;
	private JTable jTableResultadosEncuesta;
	
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private Usuario usuarioRegistro;
	Window ventanaPadre; 
	private JDialog jDialogPadre;
	private JTextField txtTienda;
	private JTextField txtMes;
	/**
	 * Static store set by the caller before construction; both the constructor and the results
	 * query read it.
	 */
	static Tienda tiendaActual;	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentSegResultadosEncuestas frame = new VentSegResultadosEncuestas(null,true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public VentSegResultadosEncuestas(JDialog parent, boolean modal) {
		super(parent,modal);
		setTitle("DEVOLUCIÓN DE LLAVES");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 773, 420);
		//centrar la ventana en la pantalla
		int ancho =Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto =Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds(ancho/2-this.getWidth()/2,
				alto/2-this.getHeight()/2,
				773,420);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		ventanaPadre = this;
		jDialogPadre = this;
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(24, 11, 699, 329);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblTienda = new JLabel("Tienda");
		lblTienda.setBounds(28, 46, 93, 14);
		panelDatos.add(lblTienda);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentSegResultadosEncuestas.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(478, 11, 198, 126);
		panelDatos.add(lblImagen);
		
		
		
		JLabel lblResultadoEncuestas = new JLabel("RESULTADO RESUMIDO DE ENCUESTAS");
		lblResultadoEncuestas.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblResultadoEncuestas.setBounds(131, 11, 351, 14);
		panelDatos.add(lblResultadoEncuestas);
		
		
		JButton btnSalir = new JButton("Salir");
		btnSalir.setBounds(264, 274, 166, 44);
		panelDatos.add(btnSalir);
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		
		txtTienda = new JTextField();
		txtTienda.setEditable(false);
		txtTienda.setBounds(131, 43, 255, 20);
		panelDatos.add(txtTienda);
		txtTienda.setColumns(50);
		// Reads the static store, so that store must already be assigned.
		txtTienda.setText(tiendaActual.getNombretienda());
			
		JLabel lblMes = new JLabel("Mes");
		lblMes.setBounds(28, 94, 93, 14);
		panelDatos.add(lblMes);
		
		txtMes = new JTextField();
		txtMes.setEditable(false);
		txtMes.setColumns(10);
		txtMes.setBounds(131, 91, 255, 20);
		panelDatos.add(txtMes);
		
		// Mostrar resultado de la tabla
	DefaultTableModel modelo = pintarResultadosEncuestas();
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(28, 148, 591, 99);
		panelDatos.add(scrollPane);
		jTableResultadosEncuesta = new JTable();
		scrollPane.setViewportView(jTableResultadosEncuesta);
		
		jTableResultadosEncuesta.setForeground(Color.black);
		jTableResultadosEncuesta.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTableResultadosEncuesta.setBackground(Color.WHITE);
		
		jTableResultadosEncuesta.setModel(modelo);
		
	}
	/**
	 * Takes a zero-based month as Calendar.MONTH returns it: 0 gives Enero and 11 gives Diciembre,
	 * and any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static String obtenerMes(int month) {
		String[] monthNames = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio",
				"Agosto","Septiembre","Octubre","Noviembre","Diciembre"};

		return monthNames[month];
	}
	public DefaultTableModel pintarResultadosEncuestas() {
		Date fechaActual = new Date();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarioActual = Calendar.getInstance();
        calendarioActual.setTime(fechaActual);
        
        // El mes en curso, el mismo que cubre la consulta de abajo
        txtMes.setText(obtenerMes(calendarioActual.get(Calendar.MONTH)));
        
        // Calendar.MONTH is zero-based, so one is added to build the dates; the month is not
        // zero-padded, so March 2025 gives 2025-3-01.
        int mesActual = calendarioActual.get(Calendar.MONTH)+1;
        int anoActual = calendarioActual.get(Calendar.YEAR);
        
        String fechaInferior = Integer.toString(anoActual)+"-"+Integer.toString(mesActual)+"-01";
        
        String fechaPosterior = Integer.toString(anoActual)+"-"+Integer.toString(mesActual);
        
        // Appends the month's last day, so April 2025 ends at 2025-4-30 and May 2025 at 2025-5-31.
        if (mesActual == 1 || mesActual == 3 || mesActual == 5 || mesActual == 7 || mesActual == 8 || mesActual == 10 || mesActual == 12) {
        	fechaPosterior = fechaPosterior + "-31";        	
        } else if (mesActual == 2) {
        	// 28 o 29 según si el año es bisiesto
        	fechaPosterior = fechaPosterior + "-" + calendarioActual.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if (mesActual == 4 || mesActual == 6 || mesActual == 9 || mesActual == 11) {
        	fechaPosterior = fechaPosterior + "-30";
        }
        
		Object[] columnsName = new Object[3];
		columnsName[0] = "Nombre Empleado";
		columnsName[1] = "Calificacion Promedio";
		columnsName[2] = "Cantidad Calificaciones";
		
		// No column is editable.
		boolean[] editarCampos =  { false, false, false};
		
		DefaultTableModel modelo = new DefaultTableModel(){
			public boolean isCellEditable(int rowIndex,  int columnIndex){  
				return editarCampos[columnIndex];  
			}

			@SuppressWarnings("rawtypes")
			Class[] types = new Class [] {
					 java.lang.String.class, java.lang.String.class, java.lang.String.class
			};

			@SuppressWarnings({ "unchecked", "rawtypes" })
			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

		};
		modelo.setColumnIdentifiers(columnsName);
		
		// The rows come from the range from day 01 to the last day of this month at this store.
		// Each returned array is read at indexes 0 to 2 in the column order above, and an empty
		// list leaves only the headers.
		ArrayList<String[]> resultados = empCtrl.obtenerResultadosEncuesta(fechaInferior, fechaPosterior,tiendaActual.getIdTienda());
		for(int y=0; y < resultados.size(); y++) {
			String[] temp = resultados.get(y);
			String[] fila = new String[3];
			
			fila[0] = temp[0];
			fila[1] = temp[1];
			fila[2] = temp[2];
			
			Object[] filaFinal  = { fila[0], fila[1], fila[2]};
			modelo.addRow(filaFinal);
		}
		return modelo;
	}
}
