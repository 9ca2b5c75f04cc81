/*
 * Shows one report in a table, chosen by a numeric type. The constructor builds the title label,
 * the table and Salir, and then pintarReporte fills the table. Type 14 lists, for the given date,
 * the order count and total per terminal from PedidoCtrl. Type 15 lists the events of the key in
 * the static idLlave from ActivosCtrl, turning each event's user ids into long names through
 * EmpleadoCtrl. The report is built once and not refreshed while the dialog is open.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.PedidoCtrl;

import belriNo.LlaveEvento;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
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
 * Muestra un reporte en una tabla según el tipo: 14 transacciones por datáfono de la fecha dada
 * (cantidad de pedidos y su total), 15 eventos de la llave idLlave.
 */
public class VentPedReportes extends JDialog {

	/** Llave del reporte tipo 15; se fija antes de crear la ventana. */
	public static int idLlave;
	private JPanel contentPane;
	private JTable jTableReporte;
	private JLabel lblTitulo;
	private String fecha;
	private int tipo;
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);

	/**
	 * Only type 14 uses fecha and only type 15 uses idLlave. Any other tipo leaves the title blank
	 * and the table without columns.
	 */
	public VentPedReportes(JDialog parent, boolean modal, String fecha, int tipo) {
		super(parent, modal);
		this.fecha = fecha;
		this.tipo = tipo;
		setTitle("REPORTES");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho / 2) - 350, (alto / 2) - 250, 700, 500);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		// Created empty and before pintarReporte, which writes the report title into it.
		lblTitulo = new JLabel("");
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTitulo.setBounds(22, 11, 640, 25);
		contentPane.add(lblTitulo);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(22, 47, 640, 340);
		contentPane.add(scrollPane);

		jTableReporte = new JTable();
		jTableReporte.setForeground(Color.black);
		jTableReporte.setBorder(new LineBorder(new Color(0, 0, 0)));
		scrollPane.setViewportView(jTableReporte);

		JButton btnSalir = new JButton("Salir");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnSalir.setBounds(267, 400, 166, 44);
		contentPane.add(btnSalir);

		// Runs last, after tipo, fecha and the label are set.
		jTableReporte.setModel(pintarReporte());
	}

	/**
	 * Arma el modelo de la tabla del reporte del tipo de la ventana.
	 */
	public DefaultTableModel pintarReporte() {
		DefaultTableModel modelo = new DefaultTableModel() {
			public boolean isCellEditable(int fila, int columna) {
				return false;
			}
		};
		if (tipo == 14) {
			lblTitulo.setText("TRANSACCIONES POR DATÁFONO DEL " + fecha);
			modelo.setColumnIdentifiers(new Object[] { "Datáfono", "Cantidad Pedidos", "Total" });
			// The pattern uses the default locale's symbols, so under es-CO a total of 1500000.5
			// shows as 1.500.000,5 and 2000 shows as 2.000.
			DecimalFormat formato = new DecimalFormat("#,##0.##");
			ArrayList<String[]> transacciones = pedCtrl.obtenerTransaccionesDatafono(fecha);
			for (String[] fila : transacciones) {
				// Column 2 must be numeric text, or Double.parseDouble throws
				// NumberFormatException. Columns 0 and 1 are shown as given.
				modelo.addRow(new Object[] { fila[0], fila[1], formato.format(Double.parseDouble(fila[2])) });
			}
		} else if (tipo == 15) {
			lblTitulo.setText("HISTORIAL DE EVENTOS DE LA LLAVE " + idLlave);
			modelo.setColumnIdentifiers(new Object[] { "Fecha", "Evento", "Usuario Registro", "Usuario Préstamo", "Observación" });
			ArrayList<LlaveEvento> eventos = actCtrl.consultarEventosLlave(idLlave);
			for (LlaveEvento evento : eventos) {
				// Each event makes two EmpleadoCtrl lookups, one for the user who registered it
				// and one for the borrower, so the cost grows with the number of events.
				modelo.addRow(new Object[] { evento.getFecha(), evento.getEvento(), empCtrl.obtenerEmpleadoGeneral(evento.getIdUsuarioRegistro()).getNombreLargo(),
						empCtrl.obtenerEmpleadoGeneral(evento.getIdUsuarioPrestamo()).getNombreLargo(), evento.getObservacion() });
			}
		}
		return modelo;
	}
}
