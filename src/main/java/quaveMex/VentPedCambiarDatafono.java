/*
 * Moves one order to another card terminal. The constructor fills the combo with every Datafono
 * from ActivosCtrl and preselects the one whose name matches the current terminal. GUARDAR calls
 * guardar, which sends the order id and the chosen terminal's id to PedidoCtrl. The dialog closes
 * only when the change succeeds; on failure it stays open for another choice.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Datafono;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that moves one order to another card terminal, chosen from the combo.
 */
public class VentPedCambiarDatafono extends JDialog {

	private JPanel contentPanePrincipal;
	private JComboBox cmbBoxDatafono;
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private int idPedido;

	/**
	 * Create the dialog.
	 */
	public VentPedCambiarDatafono(JDialog parent, boolean modal, String nombreDatafono, int idPedido) {
		super(parent, modal);
		// Kept for guardar, which runs later from the button.
		this.idPedido = idPedido;
		setTitle("CAMBIAR DATÁFONO PEDIDO");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 400, 260);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds(ancho / 2 - getWidth() / 2, alto / 2 - getHeight() / 2, 400, 260);

		contentPanePrincipal = new JPanel();
		contentPanePrincipal.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanePrincipal);
		contentPanePrincipal.setLayout(null);

		JLabel lblPedido = new JLabel("PEDIDO " + idPedido + " - DATÁFONO ACTUAL: " + nombreDatafono);
		lblPedido.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblPedido.setBounds(24, 20, 350, 20);
		contentPanePrincipal.add(lblPedido);

		JLabel lblNuevo = new JLabel("NUEVO DATÁFONO");
		lblNuevo.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblNuevo.setBounds(24, 60, 150, 20);
		contentPanePrincipal.add(lblNuevo);

		cmbBoxDatafono = new JComboBox();
		cmbBoxDatafono.setFont(new Font("Tahoma", Font.BOLD, 12));
		cmbBoxDatafono.setBounds(24, 85, 330, 35);
		contentPanePrincipal.add(cmbBoxDatafono);
		ArrayList<Datafono> datafonos = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria).obtenerDatafonoObj();
		// The combo shows each Datafono through its toString. Matching is by exact name: if two
		// terminals share it, the last one stays selected. If none matches, the first item added
		// stays selected, since DefaultComboBoxModel selects its first element.
		for (Datafono dat : datafonos) {
			cmbBoxDatafono.addItem(dat);
			if (dat.getNombre().equals(nombreDatafono)) {
				cmbBoxDatafono.setSelectedItem(dat);
			}
		}

		JButton btnGuardar = new JButton("GUARDAR");
		btnGuardar.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnGuardar.setBounds(130, 145, 130, 50);
		contentPanePrincipal.add(btnGuardar);
		btnGuardar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				guardar();
			}
		});
	}

	private void guardar() {
		Datafono datSel = (Datafono) cmbBoxDatafono.getSelectedItem();
		// Null only when the combo has no terminals; then nothing is saved and no message is
		// shown.
		if (datSel == null) {
			return;
		}
		// Choosing the current terminal still calls the controller. Only the boolean result
		// decides which message appears and whether the dialog closes.
		if (pedCtrl.cambiarDatafonoPedido(idPedido, datSel.getIdDatafono())) {
			JOptionPane.showMessageDialog(this, "El pedido " + idPedido + " quedó en el datáfono " + datSel.getNombre() + ".",
					"Cambio de Datáfono", JOptionPane.INFORMATION_MESSAGE);
			dispose();
		} else {
			JOptionPane.showMessageDialog(this, "No se pudo cambiar el datáfono del pedido " + idPedido + ".",
					"Cambio de Datáfono", JOptionPane.ERROR_MESSAGE);
		}
	}

}
