/*
 * A modal dialog lists inventory items that are not yet in a caller's table and lets the user type
 * a quantity for each one. The constructor builds a fixed layout and shows the system opening date
 * read through PedidoCtrl. It then calls pintarItemsInventario, which loads the items from
 * InventarioCtrl, drops those whose id is already in elementosExistentes and applies the cell
 * renderer. On confirm, each row with a positive quantity is recorded in inventarioRetirar and
 * copied into the caller's table model, in a row shape chosen by pantallaOrigen. The caller's
 * JTable is shared state: it is read when the items load and written on confirm, so its model must
 * be a DefaultTableModel whose column 0 holds integer id strings.
 */
package quaveMex;

import WelveRel.CellRenderIngRetiro;
import WelveRel.NextCellActioinRetInventarios;

import miviTec.InventarioCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;
import belriNo.ModificadorInventario;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

public class VentInvAdicionarItem extends JDialog {
	
	private JPanel contentPanePrincipal;
	private JTable tableAgrega;
	private JTextField txtFechaInventario;
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	String fechaSis;	
	/**
	 * Gets one ModificadorInventario (id, quantity) for each row with a positive quantity each
	 * time the confirm button runs.
	 */
	ArrayList <ModificadorInventario> inventarioRetirar = new ArrayList <ModificadorInventario>();
	InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);	
	/**
	 * The caller's table. Its column 0 filters which items are offered, and confirmed rows are
	 * appended to its model.
	 */
	private JTable elementosExistentes;
	/**
	 * Only "PRERETIRO" and "PREINGRESO" copy rows into the caller's table. Any other value, such
	 * as the "" used by main, still counts the rows and closes the dialog, but appends nothing.
	 */
	private String pantallaOrigen = "";

	/**
	 * Opens the dialog standalone with no parent, an empty caller table and an empty origin, so
	 * every available item is listed.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentInvAdicionarItem frame = new VentInvAdicionarItem(null, new JTable(), "", true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public VentInvAdicionarItem(JDialog parent, JTable elementosExistentes, String pantallaOrigen, boolean modal) {
		super(parent, modal);
		this.elementosExistentes = elementosExistentes;
		this.pantallaOrigen = pantallaOrigen;
		setTitle("ADICIONAR ITEM INVENTARIO");
		// The window's close box does nothing, so only the two buttons can dispose the dialog;
		// CANCELAR asks for confirmation first.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setBounds(0, 0, 800, 410);
		// centrar la ventana en la pantalla
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width; // obtener tamano ancho de la pantalla	
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height; // obtener tamano alto de la pantalla	
		// Centers the 800x410 dialog. On a 1920x1080 screen, x = 960 - 400 = 560 and y = 540 - 205
		// = 335.
		this.setBounds(ancho / 2 - this.getWidth() / 2, alto / 2 - this.getHeight() / 2, 800, 410);		
		contentPanePrincipal = new JPanel();
		contentPanePrincipal.setBorder(new EmptyBorder(5, 5, 5, 5));	
		setContentPane(contentPanePrincipal);
		contentPanePrincipal.setLayout(null);
		
		JScrollPane scrollPaneIngInventarios = new JScrollPane();
		scrollPaneIngInventarios.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneIngInventarios.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneIngInventarios.setBounds(10, 11, 764, 252);
		// Widens the vertical scrollbar to 40 pixels.
		scrollPaneIngInventarios.getVerticalScrollBar().setPreferredSize(new Dimension(40, Integer.MAX_VALUE));

		contentPanePrincipal.add(scrollPaneIngInventarios);
				
		// esto hay que hacerlo para poder poner el JTextField Seleccionado cuando sea clicked
		tableAgrega = new JTable() {
			//seleccionar el texto al iniciar la edicion de la celda
			public boolean editCellAt(int row, int column, EventObject e) {
				boolean result = super.editCellAt(row, column, e);
				final Component editor = getEditorComponent();
				if (editor == null || !(editor instanceof JTextComponent))
					return result;
				// For a mouse start, selection is deferred until the current event has been
				// handled, so the click that opened the editor runs first. For a keyboard start,
				// the text is selected at once, so typed digits replace the value instead of
				// adding to it.
				if (e instanceof MouseEvent) {
					EventQueue.invokeLater(() -> ((JTextComponent) editor).selectAll());
				} else {
					((JTextComponent) editor).selectAll();
				}
				return result;
			}
		};
	
		scrollPaneIngInventarios.setColumnHeaderView(tableAgrega);
		scrollPaneIngInventarios.setViewportView(tableAgrega);
		// asigna las teclas enter y tab a la accion de saltar a la siguiente celda
		InputMap im = tableAgrega.getInputMap();
		// Enter and Tab both replace their default table bindings with the same next-cell action.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Action.NextCell");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "Action.NextCell");

		ActionMap am = tableAgrega.getActionMap();
		am.put("Action.NextCell", new NextCellActioinRetInventarios(tableAgrega));
		JButton btnIngresarItems = new JButton("INGRESAR ITEMS");
		btnIngresarItems.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnIngresarItems.addActionListener(new ActionListener() {


			public void actionPerformed(ActionEvent evt) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evt.getSource());
				
				// Commits the value still being typed. Without this, the last edited quantity
				// would not yet be in the model when the rows are read below.
				if (tableAgrega.isEditing())			 
					tableAgrega.getCellEditor().stopCellEditing(); 
									
				// All rows are validated before any is processed, so one bad price or quantity
				// aborts the whole confirm with nothing added. A null or non-numeric cell such as
				// "abc" or "1,5" makes parsing throw, and the catch handles it. A negative number
				// passes here but is skipped below.
				for (int i = 0;i<tableAgrega.getRowCount();i++) {								
					String strCantidad = (String)tableAgrega.getValueAt(i, 4);
					try {
						Double.parseDouble(strCantidad);
						Double.parseDouble((String)tableAgrega.getValueAt(i, 3));

					}catch (Exception e) { 
						JOptionPane.showMessageDialog(ventanaPadre,"Alguna de las cantidades no cumple con las caracter\u00edsticas de n\u00famero por favor corrija ","Error Validaci\u00f3n Datos",JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				
				int controladorIngreso = 0;
				
				for (int row = 0;row<tableAgrega.getRowCount();row++) {
					int idItem = Integer.parseInt((String) tableAgrega.getValueAt(row, 0));
					double cantidad = Double.parseDouble((String) tableAgrega.getValueAt(row, 4));															
					double precio = Double.parseDouble((String) tableAgrega.getValueAt(row, 3));															
					// Only quantities above zero count. A row left at its initial "0", or one set
					// to "-2", adds nothing to inventarioRetirar or to the caller's table.
					if (cantidad > 0) {
						controladorIngreso++;										
						ModificadorInventario mod = new ModificadorInventario(idItem, cantidad);						
						inventarioRetirar.add(mod);	
						DefaultTableModel modElementosExistentes = (DefaultTableModel) elementosExistentes.getModel();
						// The retiro shape has six columns, with the quantity written twice. For
						// example, {"7","Queso","KG","1200","3"} becomes
						// {"7","Queso","KG","1200","3","3"}. PREINGRESO copies the five columns as
						// they are.
						if (pantallaOrigen.equals(new String("PRERETIRO"))) {
							String [] filaNueva = new String [6];
							filaNueva[0] = (String) tableAgrega.getValueAt(row, 0);
							filaNueva[1] = (String) tableAgrega.getValueAt(row, 1);
							filaNueva[2] = (String) tableAgrega.getValueAt(row, 2);
							filaNueva[3] = (String) tableAgrega.getValueAt(row, 3);
							filaNueva[4] = (String) tableAgrega.getValueAt(row, 4);
							filaNueva[5] = (String) tableAgrega.getValueAt(row, 4);
							modElementosExistentes.addRow(filaNueva);
						}else if (pantallaOrigen.equals(new String("PREINGRESO"))){
							String [] filaNueva = new String [5];
							filaNueva[0] = (String) tableAgrega.getValueAt(row, 0);
							filaNueva[1] = (String) tableAgrega.getValueAt(row, 1);
							filaNueva[2] = (String) tableAgrega.getValueAt(row, 2);							
							filaNueva[3] = (String) tableAgrega.getValueAt(row, 3);
							filaNueva[4] = (String) tableAgrega.getValueAt(row, 4);
							modElementosExistentes.addRow(filaNueva);
						}																		
				}
				}
				
				// The dialog closes only if at least one row had a positive quantity. Otherwise it
				// shows an error and stays open, so the user can fix the entries or cancel.
				if (controladorIngreso > 0) {
					String [] logProceso = new String[1];
					logProceso[0] = "";
					dispose();
				}else {
					JOptionPane.showMessageDialog(ventanaPadre,"No retiro ningun Item al inventario, si desea salir de clic sobre el bot\u00f3n cancelar ","No Ha retirado nada al Inventario",JOptionPane.ERROR_MESSAGE);
				}
		
			}
		});
		btnIngresarItems.setBounds(93, 274, 234, 50);
		contentPanePrincipal.add(btnIngresarItems);

		JButton btnCancelar = new JButton("CANCELAR");
		btnCancelar.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Window ventanaPadre = SwingUtilities.getWindowAncestor((Component) evt.getSource());
				int resp = JOptionPane.showConfirmDialog(ventanaPadre,
						"\u00bfEst\u00e1 seguro que desea salir sin confirmar el retiro o sin guardar temporalmente?",
						"Confirmaci\u00f3n de Salida de Pantalla", JOptionPane.YES_NO_OPTION);
				if (resp == JOptionPane.YES_OPTION) {
					dispose();
				}
			}
		});
		btnCancelar.setBounds(421, 274, 227, 50);
		contentPanePrincipal.add(btnCancelar);

		JLabel lblFechaRetiroInventario = new JLabel("FECHA RETIRO INVENTARIO");
		lblFechaRetiroInventario.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaRetiroInventario.setBounds(123, 338, 240, 14);
		contentPanePrincipal.add(lblFechaRetiroInventario);
		txtFechaInventario = new JTextField();
		txtFechaInventario.setFont(new Font("Tahoma", Font.BOLD, 14));
		// Display only: the field is both disabled and not editable, and its text comes from the
		// system date below.
		txtFechaInventario.setEnabled(false);
		txtFechaInventario.setEditable(false);
		txtFechaInventario.setBounds(395, 335, 135, 20);
		contentPanePrincipal.add(txtFechaInventario);
		txtFechaInventario.setColumns(10);
		
		
		PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);		
		// Shows the opening date of the system dates that PedidoCtrl returns.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		txtFechaInventario.setText(fechaSis);
		
		// cargar y escalar el logo
		ImageIcon icon = new ImageIcon(getClass().getResource("/imagenes/LogoPizzaAmericana.png"));		
		Image imagen = icon.getImage();
		ImageIcon iconFinal = new ImageIcon(imagen.getScaledInstance(198, 126,Image.SCALE_SMOOTH));
		
		// Must run after tableAgrega exists, because it replaces that table's model.
		pintarItemsInventario();

	}
	
	
	/**
	 * Builds a new model and sets it on tableAgrega. Because setModel rebuilds the table's
	 * columns, the renderer is applied again after it.
	 */
	public void pintarItemsInventario() {
		Object[] columnsName = new Object[5];
		columnsName[0] = "Id Item";
		columnsName[1] = "Nombre";
		columnsName[2] = "Unidad Medida";
		columnsName[3] = "Precio";
		columnsName[4] = "Cantidad";
		ArrayList <Object> itemsIng = new ArrayList <Object>();
		// "POS" sessions load the POS item list; any other system loads the warehouse list.
		if (Sesion.getSistema().equals(new String ("POS"))){
			itemsIng = invCtrl.obtenerItemInventarioIngresar();	
		}else {
			itemsIng = invCtrl.obtenerItemInventarioIngresarBodega();
		}
		
		DefaultTableModel modelo = new DefaultTableModel()  {
			public boolean isCellEditable(int rowIndex, int columnIndex) {

				// Only column 4 (Cantidad) is editable. Id, name, unit and price are read-only.
				if (columnIndex < 4) {
					return false;
				}
				return true;
			}
			
		} ;
		modelo.setColumnIdentifiers(columnsName);
		// Each item is a String[] that supplies id, name, unit and price in its first four
		// entries. It is kept only if its id is absent from column 0 of the caller's table, found
		// by a linear scan. For example, if the caller holds ids 3 and 7 and the list has 3, 5 and
		// 7, only 5 is shown.
		for (int y = 0; y <itemsIng.size();y++) {
			    String[] fila = (String [])itemsIng.get(y);
				int idItemPosible = Integer.parseInt(fila[0]);
				boolean noEncontrado = true;
				for (int i = 0;i<elementosExistentes.getRowCount();i++) {
					int idItem = Integer.parseInt((String)elementosExistentes.getValueAt(i, 0));
					if (idItemPosible == idItem) {
						noEncontrado = false;
						break;
					}
				}
				if (noEncontrado) {
					String[] filaDef = new String [5];
					filaDef[0] = fila[0];
					filaDef[1] = fila[1];
					filaDef[2] = fila[2];
					filaDef[3] = fila[3];
					// Quantities start at "0", so confirming an untouched row adds nothing.
					filaDef[4] = "0";
					modelo.addRow(filaDef);
				}
			
		}
		tableAgrega.setModel(modelo);
		setCellRender(tableAgrega);
	}
	

	/**
	 * A new CellRenderIngRetiro instance is set on each column. It must be called after setModel,
	 * because the columns are rebuilt there and would lose their renderers.
	 */
	public void setCellRender(JTable table) {
		// asigna el renderizador CellRenderIngRetiro a todas las columnas de la tabla
		Enumeration<TableColumn> en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			TableColumn tc = en.nextElement();

			tc.setCellRenderer(new CellRenderIngRetiro());
		}
	}

}
