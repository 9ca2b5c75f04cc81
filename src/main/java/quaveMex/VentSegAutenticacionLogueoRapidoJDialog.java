/*
 * Asks an administrator to authorise an operation. The opener shows this modal dialog and reads
 * the static usuarioAutorizado once it closes. AUTORIZAR, also triggered by Enter, runs autorizar:
 * it validates the credentials, reads the CONFBIOMEREMOTA parameter, and stores the user only if
 * AutenticacionCtrl confirms an administrator. CANCELAR, or closing the window, leaves the value
 * reset by the constructor.
 */
package quaveMex;

import miviTec.AutenticacionCtrl;
import miviTec.ParametrosCtrl;

import belriNo.Parametro;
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
 * Ingreso rápido de un administrador para autorizar una operación. Al cerrarse, usuarioAutorizado
 * tiene el administrador que ingresó, o un usuario con id 0 si no hubo autorización.
 */
public class VentSegAutenticacionLogueoRapidoJDialog extends JDialog {

	/**
	 * Static so the caller can read the outcome after the dialog is disposed; an id of 0 means not
	 * authorised.
	 */
	public static Usuario usuarioAutorizado = new Usuario(0, "", "", "", 0, "", false);
	private JPanel contentPane;
	private JTextField txtUsuario;
	private JPasswordField txtClave;
	AutenticacionCtrl autCtrl = new AutenticacionCtrl(PrincipalLogueo.habilitaAuditoria);
	ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);

	public VentSegAutenticacionLogueoRapidoJDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		// Cada apertura empieza sin autorización; cerrar la ventana sin ingresar no autoriza.
		usuarioAutorizado = new Usuario(0, "", "", "", 0, "", false);
		setTitle("AUTORIZACIÓN ADMINISTRADOR");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 400, 220);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho / 2) - (this.getWidth() / 2), (alto / 2) - (this.getHeight() / 2), 400, 220);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblUsuario = new JLabel("Usuario");
		lblUsuario.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblUsuario.setBounds(40, 30, 100, 20);
		contentPane.add(lblUsuario);

		txtUsuario = new JTextField();
		txtUsuario.setBounds(150, 30, 190, 22);
		contentPane.add(txtUsuario);

		JLabel lblClave = new JLabel("Clave");
		lblClave.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblClave.setBounds(40, 70, 100, 20);
		contentPane.add(lblClave);

		txtClave = new JPasswordField();
		txtClave.setBounds(150, 70, 190, 22);
		contentPane.add(txtClave);

		JButton btnAutorizar = new JButton("AUTORIZAR");
		btnAutorizar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnAutorizar.setBounds(60, 120, 130, 35);
		contentPane.add(btnAutorizar);
		// Pressing Enter in either field runs AUTORIZAR.
		getRootPane().setDefaultButton(btnAutorizar);
		btnAutorizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				autorizar();
			}
		});

		JButton btnCancelar = new JButton("CANCELAR");
		btnCancelar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnCancelar.setBounds(210, 120, 130, 35);
		contentPane.add(btnCancelar);
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				dispose();
			}
		});
	}

	/**
	 * Autoriza solo si usuario y clave corresponden a un administrador; en otro caso queda id 0 y
	 * quien abrió la ventana informa el rechazo.
	 */
	public void autorizar()
	{
		Usuario usuario = autCtrl.validarUsuario(txtUsuario.getText(), new String(txtClave.getPassword()));
		// The parameter's text value is passed to validarEsAdministrador as its second argument.
		Parametro parametroAud = parCtrl.obtenerParametro("CONFBIOMEREMOTA");
		String biometriaRemota = parametroAud.getValorTexto();
		// An empty value is replaced by S before the check.
		if (biometriaRemota.equals("")) {
			biometriaRemota = "S";
		}
		// The && skips the administrator query when the credentials were rejected with an id of 0
		// or less. A user who is not an administrator leaves the id-0 value set in the
		// constructor.
		if (usuario.getIdUsuario() > 0 && autCtrl.validarEsAdministrador(usuario.getIdUsuario(), biometriaRemota)) {
			usuarioAutorizado = usuario;
		}
		// Disposes in every case, so each opening allows one attempt; the caller finds the result
		// in usuarioAutorizado.
		dispose();
	}

}
