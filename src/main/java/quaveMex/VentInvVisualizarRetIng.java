/*
 * Shows the detail of one inventory movement for reading only. The constructor stores the id and
 * the kind, builds the title, the table and SALIR, and then fills the table through pintarItems.
 * pintarItems asks InventarioCtrl for either the retiro items or the ingreso items, depending on
 * esRetiro.
 */
package quaveMex;

import miviTec.InventarioCtrl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Muestra, solo para consulta, los items de un retiro (esRetiro true) o de un ingreso de
 * inventario con sus cantidades y precios.
 */
public class VentInvVisualizarRetIng extends JDialog {

	private JPanel contentPane;
	private JTable jTableItems;
	private int idRetIng;
	private boolean esRetiro;
	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);

	public VentInvVisualizarRetIng(JDialog parent, boolean modal, int idRetIng, boolean esRetiro) {
		super(parent, modal);
		// Both fields must be set before pintarItems runs at the end of the constructor, because
		// it reads them to choose the query.
		this.idRetIng = idRetIng;
		this.esRetiro = esRetiro;
		if (esRetiro) {
			// For example, esRetiro true with id 12 gives DETALLE DEL RETIRO DE INVENTARIO 12,
			// which the label below repeats.
			setTitle("DETALLE DEL RETIRO DE INVENTARIO " + idRetIng);
		} else {
			setTitle("DETALLE DEL INGRESO DE INVENTARIO " + idRetIng);
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// A fixed 700x500 box, centred by subtracting half of each size from the screen centre.
		setBounds((ancho / 2) - 350, (alto / 2) - 250, 700, 500);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblTitulo = new JLabel(getTitle());
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTitulo.setBounds(22, 11, 640, 25);
		contentPane.add(lblTitulo);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(22, 47, 640, 340);
		contentPane.add(scrollPane);

		jTableItems = new JTable();
		jTableItems.setForeground(Color.black);
		jTableItems.setBorder(new LineBorder(new Color(0, 0, 0)));
		scrollPane.setViewportView(jTableItems);

		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSalir.setBounds(267, 400, 166, 44);
		contentPane.add(btnSalir);

		// Runs last, once jTableItems exists. The items are loaded once and are not refreshed
		// while the dialog stays open.
		jTableItems.setModel(pintarItems());
	}

	/**
	 * Arma el modelo, no editable, con los items del retiro o del ingreso.
	 */
	public DefaultTableModel pintarItems() {
		DefaultTableModel modelo = new DefaultTableModel() {
			public boolean isCellEditable(int fila, int columna) {
				return false;
			}
		};
		modelo.setColumnIdentifiers(new Object[] { "Id Item", "Nombre", "Unidad Medida", "Cantidad", "Precio" });
		ArrayList<Object> items;
		if (esRetiro) {
			items = invCtrl.obtenerItemsRetiro(idRetIng);
		} else {
			items = invCtrl.obtenerItemsIngreso(idRetIng);
		}
		// Each row must be a String[] for the cast, or a ClassCastException ends construction. An
		// empty result leaves only the five headers.
		for (Object fila : items) {
			modelo.addRow((String[]) fila);
		}
		return modelo;
	}
}
