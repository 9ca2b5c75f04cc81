/*
 * Takes an order. The frame's table shows the static modeloPedido, which the constructor empties
 * so each window starts a new order. COSTO DOMICILIO opens VentPedCostoDomicilio modally, with
 * this frame as owner. That dialog adds the delivery line by calling the static
 * agregarCostoDomicilio, which looks the product up in PedidoCtrl and appends one row.
 */
package quaveMex;

import miviTec.PedidoCtrl;

import belriNo.Producto;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Toma del pedido: muestra las líneas del pedido en curso y permite asignarle el costo del domicilio.
 */
public class VentPedTomarPedidos extends JFrame {

	private JPanel contentPane;
	private JTable tblDetallePedido;
	// Líneas del pedido en curso; estático para que VentPedCostoDomicilio agregue el costo del domicilio
	private static DefaultTableModel modeloPedido = new DefaultTableModel(new Object[] { "CÓDIGO", "PRODUCTO", "CANTIDAD", "VALOR" }, 0) {
		// Rows are read-only; lines enter only through addRow.
		public boolean isCellEditable(int fila, int columna) {
			return false;
		}
	};

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Launched this way, without login, PrincipalLogueo.main never runs, so the es-CO locale
		// is not set and number formats follow the JVM default.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedTomarPedidos frame = new VentPedTomarPedidos();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public VentPedTomarPedidos() {
		setTitle("TOMAR PEDIDOS");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 640, 420);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho / 2) - (getWidth() / 2), (alto / 2) - (getHeight() / 2), 640, 420);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblDetalle = new JLabel("DETALLE DEL PEDIDO");
		lblDetalle.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblDetalle.setBounds(20, 11, 200, 20);
		contentPane.add(lblDetalle);

		// Cada ventana empieza un pedido nuevo
		modeloPedido.setRowCount(0);
		// All windows share the model, so opening a second window empties the table already shown
		// in the first.
		tblDetallePedido = new JTable(modeloPedido);
		JScrollPane scrollPane = new JScrollPane(tblDetallePedido);
		scrollPane.setBounds(20, 40, 590, 250);
		contentPane.add(scrollPane);

		JButton btnCostoDomicilio = new JButton("COSTO DOMICILIO");
		btnCostoDomicilio.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnCostoDomicilio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setVisible blocks until the dialog closes. Rows added meanwhile show in the
				// table through the model's change events.
				new VentPedCostoDomicilio(VentPedTomarPedidos.this, true).setVisible(true);
			}
		});
		btnCostoDomicilio.setBounds(20, 305, 200, 55);
		contentPane.add(btnCostoDomicilio);

		JButton btnSalir = new JButton("SALIR");
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSalir.setBounds(496, 305, 114, 55);
		contentPane.add(btnSalir);
	}

	/**
	 * Agrega al pedido en curso una línea con el producto (nombre y precio de la tabla producto).
	 */
	public static void agregarCostoDomicilio(int idProducto) {
		PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
		Producto producto = pedCtrl.obtenerProducto(idProducto);
		// An id of 0 in the result marks a product that was not found. The error dialog has no
		// owner, and no row is added.
		if (producto.getIdProducto() == 0) {
			JOptionPane.showMessageDialog(null, "No existe el producto " + idProducto + " para el costo del domicilio.",
					"Costo domicilio", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Quantity is always 1. VALOR holds text formatted in the default locale rather than a
		// number; under es-CO, a price of 5000 gives 5.000.
		modeloPedido.addRow(new Object[] { producto.getIdProducto(), producto.getNombre(), 1,
				NumberFormat.getInstance().format(producto.getPrecio()) });
	}
}
