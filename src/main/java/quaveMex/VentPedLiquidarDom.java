/*
 * Settles delivery drivers for the system date. The constructor reads the opening date from
 * PedidoCtrl, lists in the combo only the drivers with orders on that date, and shows the selected
 * driver's pending amount through actualizarValorPendiente. ABONOS, PRÉSTAMOS and DESEMPEÑO open
 * modal dialogs for the selected driver and re-read the pending amount after each one closes, so
 * payments or loans made there show at once. The static valorMaximoAbono is rewritten on every
 * read and is shared with VentPedAbonosPrestamos.
 */
package quaveMex;

import miviTec.OperacionesTiendaCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;
import belriNo.Usuario;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Liquidación de los domiciliarios en la fecha del sistema: muestra lo que el domiciliario
 * escogido aún debe entregar y abre sus abonos, préstamos y desempeño.
 */
public class VentPedLiquidarDom extends JDialog {

	/**
	 * Lo que el domiciliario escogido aún debe entregar (pedidos + préstamos - abonos); tope de
	 * cada abono en VentPedAbonosPrestamos.
	 */
	public static double valorMaximoAbono = 0;

	private JPanel contentPane;
	private JTextField txtFechaSistema;
	private JComboBox<Usuario> comboDomiciliario;
	private JTextField txtValorPendiente;
	String fechaSis;
	/**
	 * Kept so the anonymous listeners can pass this dialog as the owner of the dialogs they open.
	 */
	JDialog ventanaActual;
	PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	OperacionesTiendaCtrl operTiendaCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);

	public VentPedLiquidarDom(Frame parent, boolean modal) {
		super(parent, modal);
		ventanaActual = this;
		setTitle("LIQUIDACIÓN DOMICILIARIOS");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 560, 330);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho / 2) - (this.getWidth() / 2), (alto / 2) - (this.getHeight() / 2), 560, 330);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		// Every query in this window uses this one date, so the driver list and the pending
		// amounts refer to the same day.
		fechaSis = fecha.getFechaApertura();

		JLabel lblFechaSistema = new JLabel("FECHA DEL SISTEMA");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblFechaSistema.setBounds(40, 20, 170, 22);
		contentPane.add(lblFechaSistema);

		txtFechaSistema = new JTextField();
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setBounds(230, 20, 140, 22);
		contentPane.add(txtFechaSistema);
		txtFechaSistema.setText(fechaSis);

		JLabel lblDomiciliario = new JLabel("Domiciliario");
		lblDomiciliario.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblDomiciliario.setBounds(40, 65, 170, 22);
		contentPane.add(lblDomiciliario);

		comboDomiciliario = new JComboBox<Usuario>();
		comboDomiciliario.setFont(new Font("Tahoma", Font.PLAIN, 13));
		comboDomiciliario.setBounds(230, 65, 280, 24);
		contentPane.add(comboDomiciliario);
		ArrayList<Usuario> domiciliarios = pedCtrl.obtenerDomiciliariosConPedidos(fechaSis);
		// The combo is filled before its listener is attached, so adding items triggers no reads;
		// the combo model selects the first item added.
		for (Usuario domiciliario : domiciliarios) {
			comboDomiciliario.addItem(domiciliario);
		}
		// Fires on each selection change. It uses txtValorPendiente, which is created further down
		// but exists before the user can change the selection.
		comboDomiciliario.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				actualizarValorPendiente();
			}
		});

		JLabel lblValorPendiente = new JLabel("Valor pendiente por entregar");
		lblValorPendiente.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblValorPendiente.setBounds(40, 110, 190, 22);
		contentPane.add(lblValorPendiente);

		txtValorPendiente = new JTextField();
		txtValorPendiente.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtValorPendiente.setEditable(false);
		txtValorPendiente.setBounds(230, 110, 180, 24);
		contentPane.add(txtValorPendiente);

		JButton btnAbonos = new JButton("ABONOS");
		btnAbonos.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnAbonos.setBounds(40, 170, 140, 50);
		contentPane.add(btnAbonos);
		btnAbonos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Usuario domiciliario = (Usuario) comboDomiciliario.getSelectedItem();
				if (domiciliario != null) {
					// The last argument true opens the dialog for abonos; PRÉSTAMOS passes false
					// to the same dialog. setVisible blocks here until the modal dialog closes.
					new VentPedAbonosPrestamos(ventanaActual, true, domiciliario.getIdUsuario(), domiciliario.getNombreLargo(), true).setVisible(true);
				}
				// Runs after the dialog closes, and also when no driver is selected, in which case
				// it just shows 0.
				actualizarValorPendiente();
			}
		});

		JButton btnPrestamos = new JButton("PRÉSTAMOS");
		btnPrestamos.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnPrestamos.setBounds(200, 170, 140, 50);
		contentPane.add(btnPrestamos);
		btnPrestamos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Usuario domiciliario = (Usuario) comboDomiciliario.getSelectedItem();
				if (domiciliario != null) {
					new VentPedAbonosPrestamos(ventanaActual, true, domiciliario.getIdUsuario(), domiciliario.getNombreLargo(), false).setVisible(true);
				}
				actualizarValorPendiente();
			}
		});

		JButton btnDesempeno = new JButton("DESEMPEÑO");
		btnDesempeno.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnDesempeno.setBounds(360, 170, 140, 50);
		contentPane.add(btnDesempeno);
		btnDesempeno.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Usuario domiciliario = (Usuario) comboDomiciliario.getSelectedItem();
				if (domiciliario != null) {
					// Same pattern as ABONOS: the modal view blocks, and the pending amount is
					// re-read afterwards.
					new VentPedDesempenoDomiciliario(ventanaActual, true, domiciliario.getIdUsuario(), domiciliario.getNombreLargo()).setVisible(true);
				}
				actualizarValorPendiente();
			}
		});

		JButton btnSalir = new JButton("SALIR");
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnSalir.setBounds(200, 235, 140, 40);
		contentPane.add(btnSalir);
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});

		// The notice appears before the dialog itself is shown. The window still opens, with an
		// empty combo and a pending value of 0.
		if (domiciliarios.isEmpty()) {
			JOptionPane.showMessageDialog(ventanaActual, "No hay domiciliarios con pedidos en la fecha " + fechaSis, "Liquidación domiciliarios", JOptionPane.INFORMATION_MESSAGE);
		}
		// Shows the first driver's amount on opening, because the listener was not attached yet
		// when that item was selected.
		actualizarValorPendiente();
	}

	/**
	 * Vuelve a leer lo que el domiciliario escogido aún debe entregar; 0 si no hay domiciliario.
	 */
	public void actualizarValorPendiente()
	{
		Usuario domiciliario = (Usuario) comboDomiciliario.getSelectedItem();
		// Zeroing first ensures no earlier driver's amount survives when the combo is empty.
		valorMaximoAbono = 0;
		if (domiciliario != null) {
			valorMaximoAbono = operTiendaCtrl.obtenerValorPendienteDomiciliario(fechaSis, domiciliario.getIdUsuario());
		}
		// The default NumberFormat follows the locale set in PrincipalLogueo.main, so 125000 shows
		// as 125.000.
		txtValorPendiente.setText(NumberFormat.getNumberInstance().format(valorMaximoAbono));
	}

}
