/*
 * A modal Swing dialog that shows the system opening date and lets an operator view and change
 * kitchen tablet settings stored as parameters through ParametrosCtrl: the kitchen equipment
 * address, the electronic order mode and the sticker handling switch. The constructor lays out
 * fixed-position components, fills the combo, reads the stored parameters into the fields
 * comandaElectronica, manejoSticker and ipTabChefCocina, and then labels the two toggle buttons
 * from those fields. Each toggle handler writes through parCtrl, reloads the parameters and
 * relabels both toggles, so the labels follow what is stored after the change.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.FechaSistema;
import belriNo.Parametro;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class VentPedTabChef extends JDialog {

	private JPanel contentPane;
	private JTextField txtIpTablet;
	private JScrollPane scrollPane;
	private ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private JComboBox cmbBoxComandaElectronica;
	private JButton btnRepoblarTablet;
	private JTextField txtFechaSistema;
	PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	/**
	 * Holds the stored EQUIPOCOCINA text, or "" when it cannot be read.
	 */
	private String ipTabChefCocina = "";
	/**
	 * Holds the stored mode code "S", "S2", "S3" or "N", or "" when the parameter is missing; only
	 * the exact value "N" makes the toggle offer activation.
	 */
	private String comandaElectronica = "";
	/**
	 * Either "S" or "N", derived from whether IMPRESORASTICKER has any text.
	 */
	private String manejoSticker = "";
	/**
	 * Opening date read once in the constructor and passed to the repopulate call.
	 */
	String fechaSis;
	private JButton btnCambiarParametros;
	private JButton btnDesactivarComandaElectrnica;
	private JButton btnDesactivarManejoSticker;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the dialog on the event dispatch thread with no parent frame and modal set.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedTabChef frame = new VentPedTabChef(null, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public VentPedTabChef(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("CONFIGURACIONES TABLET COCINA");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 773, 400);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centering needs the first setBounds so getWidth and getHeight return 773 and 400; on a
		// 1920 by 1080 screen this gives x = 960 - 386 = 574 and y = 540 - 200 = 340.
		setBounds((ancho / 2) - (getWidth() / 2), (alto / 2) - (getHeight() / 2), 773, 400);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component below is placed only by its own setBounds.
		contentPane.setLayout(null);

		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(10, 11, 699, 339);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);

		JLabel lblIpTablet = new JLabel("IP TABLET COCINA");
		lblIpTablet.setBounds(64, 69, 178, 14);
		panelDatos.add(lblIpTablet);

		txtIpTablet = new JTextField();
		txtIpTablet.setBounds(273, 69, 161, 20);
		panelDatos.add(txtIpTablet);
		txtIpTablet.setColumns(50);
		txtIpTablet.setText("");

		JLabel lblComandaElectronica = new JLabel("HABILITAR COMANDA ELECTRÓNICA");
		lblComandaElectronica.setBounds(64, 112, 197, 14);
		panelDatos.add(lblComandaElectronica);

		cmbBoxComandaElectronica = new JComboBox();
		cmbBoxComandaElectronica.setBounds(271, 112, 163, 20);
		panelDatos.add(cmbBoxComandaElectronica);

		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentPedTabChef.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(478, 11, 198, 126);
		panelDatos.add(lblImagen);

		btnRepoblarTablet = new JButton("REPOBLAR TABLET COCINA");
		// Created disabled; when enabled, it asks pedCtrl to repopulate electronic orders for the
		// date in fechaSis.
		btnRepoblarTablet.setEnabled(false);
		btnRepoblarTablet.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnRepoblarTablet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pedCtrl.repoblarPedidosComandaElectronica(fechaSis);
			}
		});
		btnRepoblarTablet.setBounds(51, 244, 219, 67);
		panelDatos.add(btnRepoblarTablet);

		JLabel label = new JLabel("FECHA DEL SISTEMA");
		label.setFont(new Font("Tahoma", Font.BOLD, 13));
		label.setBounds(112, 25, 138, 21);
		panelDatos.add(label);

		txtFechaSistema = new JTextField();
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setColumns(10);
		txtFechaSistema.setBounds(261, 26, 138, 20);
		panelDatos.add(txtFechaSistema);

		// The date is read only here, so the field and fechaSis keep this value for the dialog's
		// whole life.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		txtFechaSistema.setText(fechaSis);

		JButton btnSalir = new JButton("SALIR");
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSalir.setBounds(562, 222, 114, 67);
		panelDatos.add(btnSalir);

		btnCambiarParametros = new JButton("CAMBIAR PARÁMETROS");
		btnCambiarParametros.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fijarParametrosComandaElectronica();
			}
		});
		btnCambiarParametros.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnCambiarParametros.setBounds(51, 159, 235, 67);
		panelDatos.add(btnCambiarParametros);

		btnDesactivarComandaElectrnica = new JButton("");
		btnDesactivarComandaElectrnica.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The handler branches on the button's current label, so these strings must match
				// exactly those set by validarEstadoBotDesacComanda; any other label skips both
				// branches and only reloads.
				String accion = btnDesactivarComandaElectrnica.getText();
				if (accion.equals(new String("ACTIVAR COM ELECT"))) {
					parCtrl.activarManejoComandaElec();
					comandaElectronica = "S";
					btnDesactivarComandaElectrnica.setText("DESACTIVAR COM ELECT");
				} else if (accion.equals(new String("DESACTIVAR COM ELECT"))) {
					parCtrl.desactivarManejoComandaElec();
					comandaElectronica = "N";
					btnDesactivarComandaElectrnica.setText("ACTIVAR COM ELECT");
				}
				// Reloading overwrites the value just assigned with whatever code is now stored,
				// and the next call relabels the button from that stored value.
				inicializarValoresComandaElec();
				validarEstadoBotDesacComanda();
			}
		});
		btnDesactivarComandaElectrnica.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnDesactivarComandaElectrnica.setBounds(314, 159, 235, 67);
		panelDatos.add(btnDesactivarComandaElectrnica);

		btnDesactivarManejoSticker = new JButton("");
		btnDesactivarManejoSticker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String accion = btnDesactivarManejoSticker.getText();
				if (accion.equals(new String("ACTIVAR MANEJO STICKER"))) {
					parCtrl.activarManejoSticker();
					manejoSticker = "S";
					btnDesactivarManejoSticker.setText("DESACTIVAR MANEJO STICKER");
				} else if (accion.equals(new String("DESACTIVAR MANEJO STICKER"))) {
					parCtrl.desactivarManejoSticker();
					manejoSticker = "N";
					btnDesactivarManejoSticker.setText("ACTIVAR MANEJO STICKER");
				}
				// The reload recomputes manejoSticker from IMPRESORASTICKER, so the "S" or "N"
				// assigned above is replaced by whether that parameter now has text.
				inicializarValoresComandaElec();
				validarEstadoBotDesacComanda();
			}
		});
		btnDesactivarManejoSticker.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnDesactivarManejoSticker.setBounds(317, 244, 235, 67);
		panelDatos.add(btnDesactivarManejoSticker);

		// Order matters: the combo must hold its items before a stored code can select one, and
		// both toggles stay blank until validarEstadoBotDesacComanda gives them text.
		initComboBoxComanda();
		inicializarValoresComandaElec();
		validarEstadoBotDesacComanda();
	}

	/**
	 * Saves the text field as EQUIPOCOCINA and the combo choice, translated to a code, as
	 * COMANDAELECTRONICA.
	 */
	public void fijarParametrosComandaElectronica() {
		String valIpTabChef = txtIpTablet.getText();
		Parametro parametro = new Parametro("EQUIPOCOCINA", 0, valIpTabChef);
		parCtrl.EditarParametro(parametro);

		String valComanda = (String) cmbBoxComandaElectronica.getSelectedItem();

		// Traduce la opción del combo al código que se guarda en el parámetro
		if (valComanda.equals(new String("SI Normal"))) {
			valComanda = "S";
		} else if (valComanda.equals(new String("SI Estilo Sticker"))) {
			valComanda = "S2";
		} else if (valComanda.equals(new String("SI Modelo Grafico"))) {
			valComanda = "S3";
		} else {
			valComanda = "N";
		}
		parametro = new Parametro("COMANDAELECTRONICA", 0, valComanda);
		parCtrl.EditarParametro(parametro);

		JOptionPane.showMessageDialog(null, "Fueron Actualizados los valores de las variables para las COMANDAS ELECTRÓNICAS. ",
				"Actualización", JOptionPane.INFORMATION_MESSAGE);
		
		// Uses the saved code directly instead of reloading; choosing "NO" saves "N" and the
		// toggle becomes ACTIVAR COM ELECT.
		comandaElectronica = valComanda;
		validarEstadoBotDesacComanda();
	}

	/**
	 * Reads three parameters, and any exception during a read, such as a null parameter, falls
	 * back to "" for the address and mode and "N" for stickers.
	 */
	public void inicializarValoresComandaElec() {
		Parametro parametro = parCtrl.obtenerParametro("EQUIPOCOCINA");
		try {
			ipTabChefCocina = parametro.getValorTexto();
		} catch (Exception e) {
			ipTabChefCocina = "";
		}

		parametro = parCtrl.obtenerParametro("COMANDAELECTRONICA");
		try {
			// A null text throws here, so it becomes "" like a missing parameter.
			comandaElectronica = Objects.requireNonNull(parametro.getValorTexto());
		} catch (Exception e) {
			comandaElectronica = "";
		}

		// Reverse of the translation in fijarParametrosComandaElectronica; an empty or unknown
		// code selects "NO", yet comandaElectronica stays "" so the toggle still reads DESACTIVAR
		// COM ELECT.
		if (comandaElectronica.equals(new String("S"))) {
			cmbBoxComandaElectronica.setSelectedItem(new String("SI Normal"));
		} else if (comandaElectronica.equals(new String("S2"))) {
			cmbBoxComandaElectronica.setSelectedItem(new String("SI Estilo Sticker"));
		} else if (comandaElectronica.equals(new String("S3"))) {
			cmbBoxComandaElectronica.setSelectedItem(new String("SI Modelo Grafico"));
		} else {
			cmbBoxComandaElectronica.setSelectedItem(new String("NO"));
		}

		// El manejo de sticker se considera activo si hay impresora de sticker configurada
		parametro = parCtrl.obtenerParametro("IMPRESORASTICKER");
		try {
			// An empty text gives "N", any non-empty text gives "S", and a null text throws and
			// lands in the catch as "N".
			if (parametro.getValorTexto().length() > 0) {
				manejoSticker = "S";
			} else {
				manejoSticker = "N";
			}
		} catch (Exception e) {
			manejoSticker = "N";
		}

		// Only the address is pushed back to the screen here; the toggle labels are set separately
		// by validarEstadoBotDesacComanda.
		txtIpTablet.setText(ipTabChefCocina);
	}

	public void initComboBoxComanda() {
		cmbBoxComandaElectronica.addItem("SI Normal");
		cmbBoxComandaElectronica.addItem("SI Estilo Sticker");
		cmbBoxComandaElectronica.addItem("SI Modelo Grafico");
		cmbBoxComandaElectronica.addItem("NO");
	}

	/**
	 * Only the exact value "N" yields an ACTIVAR label; every other value, including "" and "S2",
	 * yields DESACTIVAR, and these labels are what the toggle handlers branch on.
	 */
	public void validarEstadoBotDesacComanda() {
		if (comandaElectronica.equals(new String("N"))) {
			btnDesactivarComandaElectrnica.setText("ACTIVAR COM ELECT");
		} else {
			btnDesactivarComandaElectrnica.setText("DESACTIVAR COM ELECT");
		}

		if (manejoSticker.equals(new String("N"))) {
			btnDesactivarManejoSticker.setText("ACTIVAR MANEJO STICKER");
		} else {
			btnDesactivarManejoSticker.setText("DESACTIVAR MANEJO STICKER");
		}
	}
}
