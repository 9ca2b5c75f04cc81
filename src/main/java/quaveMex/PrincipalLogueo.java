/*
 * Starts the POS and opens its menu. main sets the locale and builds the login frame on the Swing
 * event thread. The INGRESAR button calls ingresar, which checks the credentials through
 * AutenticacionCtrl, copies the user and its option accesses into the static Sesion, hides the
 * login and calls abrirMenu. abrirMenu builds a second frame with a two-column grid holding one
 * button per window, and each click creates and shows a fresh window. The static habilitaAuditoria
 * flag is read once, when the class loads, and every controller the windows create receives it.
 */
package quaveMex;

import capaConexionPOS.ConexionBaseDatos;

import miviTec.AutenticacionCtrl;

import belriNo.Usuario;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Inicio del POS: pide usuario y clave, llena la Sesion y muestra el menú con las ventanas.
 */
public class PrincipalLogueo extends JFrame {

	/**
	 * Read once when the class loads. Boolean.parseBoolean returns true only for the text true in
	 * any letter case, so a missing or different value leaves auditing off for every controller.
	 */
	public static boolean habilitaAuditoria = Boolean.parseBoolean(ConexionBaseDatos.obtenerConfiguracion("auditoria"));
	private JTextField txtUsuario;
	private JPasswordField txtClave;
	JFrame menu;
	private JPanel panelMenu;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Los montos se formatean y leen con el separador de miles '.' del locale es-CO.
		Locale.setDefault(new Locale("es", "CO"));
		// Swing components are built on the event dispatch thread. An exception in the constructor
		// is only printed, and then no window appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					PrincipalLogueo frame = new PrincipalLogueo();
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
	public PrincipalLogueo() {
		setTitle("INGRESO AL SISTEMA POS");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(0, 0, 420, 330);
		// The first setBounds fixes the 420x330 size so getWidth and getHeight can centre the
		// frame. On a 1920x1080 screen the corner lands at 960-210=750 and 540-165=375.
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho / 2) - (this.getWidth() / 2), (alto / 2) - (this.getHeight() / 2), 420, 330);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below keeps the absolute bounds it is given.
		contentPane.setLayout(null);

		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(PrincipalLogueo.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(110, 11, 198, 126);
		contentPane.add(lblImagen);

		JLabel lblUsuario = new JLabel("Usuario");
		lblUsuario.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblUsuario.setBounds(60, 150, 90, 20);
		contentPane.add(lblUsuario);

		txtUsuario = new JTextField();
		txtUsuario.setBounds(160, 150, 180, 22);
		contentPane.add(txtUsuario);

		JLabel lblClave = new JLabel("Clave");
		lblClave.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblClave.setBounds(60, 185, 90, 20);
		contentPane.add(lblClave);

		txtClave = new JPasswordField();
		txtClave.setBounds(160, 185, 180, 22);
		contentPane.add(txtClave);

		JButton btnIngresar = new JButton("INGRESAR");
		btnIngresar.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnIngresar.setBounds(140, 230, 130, 35);
		contentPane.add(btnIngresar);
		// Pressing Enter in either field presses INGRESAR.
		getRootPane().setDefaultButton(btnIngresar);
		btnIngresar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				ingresar();
			}
		});
	}

	/**
	 * Valida usuario y clave; si corresponden llena la Sesion y abre el menú.
	 */
	public void ingresar()
	{
		AutenticacionCtrl autCtrl = new AutenticacionCtrl(habilitaAuditoria);
		Usuario usuario = autCtrl.validarUsuario(txtUsuario.getText(), new String(txtClave.getPassword()));
		// An id of zero or less is how the returned Usuario marks a rejected login. Only the
		// password is cleared, so the user name stays for a retry.
		if (usuario.getIdUsuario() <= 0) {
			JOptionPane.showMessageDialog(this, "Usuario o clave incorrectos.", "Ingreso no permitido", JOptionPane.ERROR_MESSAGE);
			txtClave.setText("");
			return;
		}
		// Sesion is filled before abrirMenu because the menu title reads Sesion.getNombreLargo().
		Sesion.setUsuario(usuario.getNombreUsuario());
		Sesion.setIdUsuario(usuario.getIdUsuario());
		Sesion.setNombreLargo(usuario.getNombreLargo());
		Sesion.setAccesosOpcion(autCtrl.obtenerAccesosOpcion(usuario.getIdUsuario()));
		// The login frame is hidden, not disposed. From here on, the menu's EXIT_ON_CLOSE is what
		// ends the program.
		setVisible(false);
		abrirMenu();
	}

	/**
	 * Muestra el menú con un botón por cada ventana que el usuario abre directamente.
	 */
	public void abrirMenu()
	{
		menu = new JFrame("MENÚ POS - " + Sesion.getNombreLargo());
		menu.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Zero rows and two columns means the rows grow with the buttons: the fifteen options give
		// eight rows, with one button in the last row.
		panelMenu = new JPanel(new GridLayout(0, 2, 8, 8));
		panelMenu.setBorder(new EmptyBorder(10, 10, 10, 10));
		menu.setContentPane(panelMenu);
		// Modal dialogs get the menu as owner and block it until they close. Each click builds a
		// new instance, so no window state carries over between openings.
		agregarOpcion("PAGOS VIRTUALES", () -> new VentPedPagosVirtuales(menu, true).setVisible(true));
		agregarOpcion("LIQUIDAR COMIDA Y GASTOS", () -> new VentPedLiquidarComidaGastos(null, true).setVisible(true));
		agregarOpcion("LLAVES", () -> new VentSegAdmLlaves(menu, true).setVisible(true));
		agregarOpcion("PRE-RETIROS BODEGA", () -> new VentInvAdmPreRetiros(menu, true).setVisible(true));
		agregarOpcion("CONSULTAR RETIROS", () -> new VentInvAdmRetirosIngresos(menu, true, true).setVisible(true));
		agregarOpcion("CONSULTAR INGRESOS", () -> new VentInvAdmRetirosIngresos(menu, true, false).setVisible(true));
		agregarOpcion("ENCUESTA DE EMPLEADOS", () -> new VentSegEncuestaEmpleados(menu, true).setVisible(true));
		agregarOpcion("TIEMPOS COCINA", () -> new VentPedTiemposCocina(menu, true).setVisible(true));
		agregarOpcion("TIEMPOS DOMICILIARIOS", () -> new VentPedTiemposDomiciliarios(menu, true).setVisible(true));
		agregarOpcion("TABLET COCINA", () -> new VentPedTabChef(menu, true).setVisible(true));
		agregarOpcion("TOMAR PEDIDOS", () -> new VentPedTomarPedidos().setVisible(true));
		agregarOpcion("CIERRE DATÁFONOS", () -> new VentPedCierreDatafono(null, true).setVisible(true));
		agregarOpcion("LIQUIDAR DOMICILIARIOS", () -> new VentPedLiquidarDom(menu, true).setVisible(true));
		agregarOpcion("PÉRDIDA DATÁFONO", () -> new VentPedPerdidaDatafono(menu, true).setVisible(true));
		agregarOpcion("DATÁFONOS", () -> new VentPedCRUDDatafono(menu, true).setVisible(true));
		// pack sizes the frame to the grid once all buttons are added; only then is it centred on
		// the screen through the null argument.
		menu.pack();
		menu.setLocationRelativeTo(null);
		menu.setVisible(true);
	}

	/**
	 * Needs panelMenu to be set already, which abrirMenu does first. The Runnable runs on the
	 * event thread at each click of the button.
	 */
	private void agregarOpcion(String texto, final Runnable abrirVentana)
	{
		JButton btnOpcion = new JButton(texto);
		btnOpcion.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnOpcion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				abrirVentana.run();
			}
		});
		panelMenu.add(btnOpcion);
	}

}
