/*
 * Builds a fixed-layout dialog with an identification field, a password field and one button.
 * Pressing the button, or Enter, checks the pair through AutenticacionCtrl, stores the returned
 * user in the static field and closes the dialog. Callers read that static field after the dialog
 * returns, so all instances share that state.
 */
package quaveMex;

import miviTec.AutenticacionCtrl;

import belriNo.Usuario;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Stand-in of the biometric reader of the stores: the employee identifies himself by typing his
 * identification and password, checked through AutenticacionCtrl. When the dialog closes,
 * usuarioIdentificado holds the employee, or a Usuario with id 0 when nobody was identified.
 */
public class VentSegRegIdentiEmpleado extends JDialog {

	/**
	 * Static and shared by every instance, and every construction resets it. A caller must read it
	 * after this dialog closes and before another one is built.
	 */
	public static Usuario usuarioIdentificado = new Usuario(0, "", "", "", 0, "", false);
	private AutenticacionCtrl autCtrl = new AutenticacionCtrl(PrincipalLogueo.habilitaAuditoria);
	private JTextField txtIdentificacion;
	private JPasswordField txtClave;

	/**
	 * Create the dialog. registroEvento is kept from the biometric window's signature; the typed
	 * identification does not use it.
	 */
	public VentSegRegIdentiEmpleado(JDialog parent, boolean modal, boolean registroEvento) {
		super(parent, modal);
		// Reset here so that closing the window without pressing IDENTIFICAR leaves the id-0 user
		// instead of the previous employee.
		usuarioIdentificado = new Usuario(0, "", "", "", 0, "", false);
		setTitle("IDENTIFICACIÓN DEL EMPLEADO");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 360, 220);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centers the window. On a 1920-wide screen x = 960 - 180 = 780. The first setBounds is
		// needed so that getWidth and getHeight already return the final size.
		setBounds((ancho / 2) - (this.getWidth() / 2), (alto / 2) - (this.getHeight() / 2), 360, 220);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblIdentificacion = new JLabel("Identificación");
		lblIdentificacion.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblIdentificacion.setBounds(30, 30, 100, 20);
		contentPane.add(lblIdentificacion);

		txtIdentificacion = new JTextField();
		txtIdentificacion.setBounds(140, 30, 170, 22);
		contentPane.add(txtIdentificacion);

		JLabel lblClave = new JLabel("Clave");
		lblClave.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblClave.setBounds(30, 70, 100, 20);
		contentPane.add(lblClave);

		txtClave = new JPasswordField();
		txtClave.setBounds(140, 70, 170, 22);
		contentPane.add(txtClave);

		JButton btnIdentificar = new JButton("IDENTIFICAR");
		btnIdentificar.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnIdentificar.setBounds(110, 115, 130, 35);
		contentPane.add(btnIdentificar);
		// Makes Enter in either field press IDENTIFICAR.
		getRootPane().setDefaultButton(btnIdentificar);
		btnIdentificar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// The dialog closes after every attempt, whatever validarUsuario returns, so each
				// dialog allows one try.
				usuarioIdentificado = autCtrl.validarUsuario(txtIdentificacion.getText(), new String(txtClave.getPassword()));
				dispose();
			}
		});
	}

}
