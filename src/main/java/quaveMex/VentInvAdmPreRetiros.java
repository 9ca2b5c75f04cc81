/*
 * Shows the pre-withdrawals recorded for the system's opening date in a table and lets the user
 * process or discard one that is still pending. The constructor reads the opening date through
 * pedCtrl and stores it in fechaSis, then pintarPreRetiros builds the table model from invCtrl
 * rows for that date. Both action handlers read the selected row's state from column 3 and its id
 * from column 0. After a change they rebuild the model and call setCellRender again. fechaSis must
 * be set before pintarPreRetiros runs, because it is the query filter.
 */
package quaveMex;

import WelveRel.CellRenderPreRetiro;

import miviTec.InventarioCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;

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
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public class VentInvAdmPreRetiros extends JDialog {
	private JPanel contentPane;
	private JScrollPane scrollPane;

	JTable jTablePreRetiros;	
	private int idTipoEmpleado = 0;
	EstadoListModel estListModel1 = new EstadoListModel();
	EstadoListModel estListModel2 = new EstadoListModel();

	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	/**
	 * Opening date used to filter the grid query; it stays empty until the constructor fills it
	 * from the system dates.
	 */
	String fechaSis = "";	
	private JTextField txtFechaSistema;	

	/**
	 * Launches the dialog on the event dispatch thread with no parent and non-modal, so it can be
	 * opened on its own.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentInvAdmPreRetiros frame = new VentInvAdmPreRetiros(null, false);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a brand-new model on every call, with seven headers and one row per element returned
	 * for fechaSis. The handlers depend on column 0 holding the id and column 3 holding the state.
	 * Because each call returns a fresh model, callers replace the table's model. JTable then
	 * recreates its columns from the new model, so renderers must be installed again afterwards.
	 */
	public DefaultTableModel pintarPreRetiros() {
		Object columnsName[] = new Object[7];
		columnsName[0] = new String("IdDespacho ");
		columnsName[1] = new String("Fecha Real");
		columnsName[2] = new String("Fecha Sistema");
		columnsName[3] = new String("Estado");
		columnsName[4] = new String("Observacion");
		columnsName[5] = new String("idTienda");
		columnsName[6] = new String("Tienda");
		ArrayList<Object> preRetiros = invCtrl.obtenerPreRetirosGrid(this.fechaSis);		
		DefaultTableModel modelo = new DefaultTableModel();
		modelo.setColumnIdentifiers(columnsName);
		for (int y = 0; y < preRetiros.size(); y++) {
			// Each element must be a String[]; any other type makes this cast throw
			// ClassCastException and aborts the whole rebuild.
			String[] fila = (String[]) preRetiros.get(y);
			System.out.println(fila);
			modelo.addRow(fila);
		}
		return modelo;
	}	

	public VentInvAdmPreRetiros(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("ADMINISTRACIÓN DE PRE RETIROS");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				dispose();
			}
		});
		// The window only closes through the listener above, which disposes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	
		// The first setBounds only fixes the size, so getWidth and getHeight return 820 and 500
		// for the centering below.
		setBounds(100, 100, 820, 500);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centers the dialog on the screen; for example, on a 1920x1080 screen x = 960 - 410 = 550
		// and y = 540 - 250 = 290.
		setBounds(ancho / 2 - getWidth() / 2, alto / 2 - getHeight() / 2, 820, 500);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component below is placed by its explicit setBounds.
		contentPane.setLayout(null);

		ImageIcon img = new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		setIconImage(img.getImage());

		JPanel panelJtable = new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 5));
		panelJtable.setBounds(8+2, 42+11, 784, 376);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);				
		// The date must be read before pintarPreRetiros, which passes fechaSis to the grid query.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		this.fechaSis = fecha.getFechaApertura();		
		DefaultTableModel modelo = pintarPreRetiros();				
		JScrollPane scrollPanePreRetiros = new JScrollPane();
		scrollPanePreRetiros.setBounds(15 + 8, 0 + 11, 737, 247);
		panelJtable.add(scrollPanePreRetiros);
		// Widens the vertical scrollbar to 40 pixels; the maximum height lets it stretch the full
		// length of the pane.
		scrollPanePreRetiros.getVerticalScrollBar().setPreferredSize(new Dimension(40, Integer.MAX_VALUE));
		jTablePreRetiros = new JTable();
		scrollPanePreRetiros.setViewportView(jTablePreRetiros);
		jTablePreRetiros.setForeground(Color.black);
		jTablePreRetiros.setBorder(new LineBorder(new Color(0, 0, 0)));
		jTablePreRetiros.setBackground(Color.WHITE);		
		jTablePreRetiros.setModel(modelo);
		// Renderers are applied after setModel, because setting a model rebuilds the table's
		// columns.
		setCellRender(jTablePreRetiros);				
		ButtonGroup grupoDeBotones = new ButtonGroup();
		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSalir.setBounds(177 + 280 + 66, 265 + 2 + 2, 205, 61);
		panelJtable.add(btnSalir);
		
		JButton btnProcesarRetiro = new JButton("PROCESAR RETIRO");
 
		btnProcesarRetiro.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Obtiene la ventana que contiene el botón
				Window ventanaPadre = SwingUtilities.getWindowAncestor( (Component)e.getSource() );

				// getSelectedRow returns -1 when nothing is selected. Otherwise it returns a view
				// index, which getValueAt below also expects.
				int FilaSeleccionada = jTablePreRetiros.getSelectedRow();
				if(FilaSeleccionada != -1) {
					String estadoPreRetiro = (String) jTablePreRetiros.getValueAt(FilaSeleccionada, 3);
					// Only states other than PROCESADO and DESCARTADO reach the processing window.
					if(estadoPreRetiro.equals(new String("PROCESADO")) ) {
						JOptionPane.showMessageDialog(ventanaPadre, "No se procesará el pre-retiro pues ya fue procesado.", "Procesar Pre-retiro", JOptionPane.INFORMATION_MESSAGE);
					} else if(estadoPreRetiro.equals(new String("DESCARTADO"))) {
						JOptionPane.showMessageDialog(ventanaPadre, "No se procesará el pre-retiro pues ya fue descartado. ", "Procesar Pre-retiro", JOptionPane.INFORMATION_MESSAGE);
					} else {
						// Obtiene el idDespacho de la tabla
						int idDespacho = Integer.parseInt( (String) jTablePreRetiros.getValueAt(FilaSeleccionada, 0));						
						// Lanza la ventana de  ingresar pre-retiro									
						VentInvIngresarPreRetiro ventPreRetiro = new VentInvIngresarPreRetiro((JDialog) ventanaPadre, true, idDespacho);
						ventPreRetiro.setVisible(true);	
						// Refrescar el modelo de las tablas
						DefaultTableModel modelo = pintarPreRetiros();				
						jTablePreRetiros.setModel(modelo);
						setCellRender(jTablePreRetiros);				
					}
				} else {
					// no se seleccionó fila	
					JOptionPane.showMessageDialog(ventanaPadre,
							"No se ha seleccionado ningún Pre-Retiro para descartar", "Descartar Pre-retiro",
							JOptionPane.INFORMATION_MESSAGE);
				}								
			}			
		});
		btnProcesarRetiro.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnProcesarRetiro.setBounds(27 + 6, 265 + 2 + 2, 205, 61);
 
		// agrega el botón a la ventana contenedora
		panelJtable.add(btnProcesarRetiro);
		
		JButton btnDescartarRetiro = new JButton("DESCARTAR RETIRO");
		btnDescartarRetiro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// Obtiene la ventana que contiene el botón
				Window ventanaPadre = SwingUtilities.getWindowAncestor( (Component)e.getSource() );
				// Same selection rule as the process handler: -1 means no row selected.
				int FilaSeleccionada = jTablePreRetiros.getSelectedRow();
				if(FilaSeleccionada != -1) {
					String estadoPreRetiro = (String) jTablePreRetiros.getValueAt(FilaSeleccionada, 3);
					// Calling equals on the constant gives false for a null state, which then
					// falls through to the confirmation branch.
					if("PROCESADO".equals(estadoPreRetiro)) {
						JOptionPane.showMessageDialog(ventanaPadre, "No se procesará el pre-retiro pues ya fue procesado.", "Procesar Pre-retiro", JOptionPane.INFORMATION_MESSAGE);
					} else if("DESCARTADO".equals(estadoPreRetiro)) {
						JOptionPane.showMessageDialog(ventanaPadre, "No se procesará el pre-retiro pues ya fue descartado. ", "Procesar Pre-retiro", JOptionPane.INFORMATION_MESSAGE);
					} else {
						// Configura las opciones
						int seleccion = -1;						
						String[] opciones = { "Descartar Pre-Inventario", "Cancelar" };
						// The return value is the index of the chosen option: 0 for discard, 1 for
						// cancel, and -1 if the dialog is closed. Only 0 leads to the discard.
						seleccion = JOptionPane.showOptionDialog(ventanaPadre, "Esta seguro de descartar el pre-retiro, no habrá posibilidad de recuperarlo?",
								"Descartar Pre-Inventario", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opciones, "");
						if (seleccion == 0) {							
							// The id is parsed only after confirmation, so a cancelled dialog
							// never touches column 0.
							int idDespacho = Integer.parseInt( (String) jTablePreRetiros.getValueAt(FilaSeleccionada, 0));
							invCtrl.descartarRetiroInventarioTmp(idDespacho,"");
							// Refrescar el modelo de las tablas
							DefaultTableModel modelo = pintarPreRetiros();				
							jTablePreRetiros.setModel(modelo);
							setCellRender(jTablePreRetiros);				
						}
					}					
				} else {
					// no se seleccionó fila	
					JOptionPane.showMessageDialog(ventanaPadre,
							"No se ha seleccionado ningún Pre-Retiro para descartar", "Descartar Pre-retiro",
							JOptionPane.INFORMATION_MESSAGE);
				}								
			}
		});
		btnDescartarRetiro.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnDescartarRetiro.setBounds(280, 265 + 2 + 2, 205, 61);
		panelJtable.add(btnDescartarRetiro);
		
		JLabel lblFechaSistema = new JLabel("FECHA SISTEMA");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaSistema.setBounds(212, 14, 167, 14);
		contentPane.add(lblFechaSistema);

		txtFechaSistema = new JTextField();
		// This text is overwritten with fechaSis at the end of the constructor.
		txtFechaSistema.setText("2020-08-20");
		txtFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		// Disabled and not editable, so the field only displays the date and cannot be changed.
		txtFechaSistema.setEnabled(false);
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setColumns(10);
		txtFechaSistema.setBounds(372-2, 11, 135, 20);
		contentPane.add(txtFechaSistema);		
		txtFechaSistema.setText(fechaSis);		
	}

	/**
	 * Installs a new CellRenderPreRetiro instance on every column of the table's current column
	 * model. It must be called again after each setModel, since the columns it decorated are
	 * replaced.
	 */
	public void setCellRender(JTable table) {
		Enumeration<TableColumn> en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			TableColumn tc = en.nextElement();
			tc.setCellRenderer(new CellRenderPreRetiro());
		}
	}	
}
