/*
 * A dialog for closing out a card terminal ("datáfono") for the system's opening date. The
 * constructor reads that date from PedidoCtrl once into fechaSis and fills the combo with Datafono
 * objects. VERIFICAR lists the selected terminal's orders for that date and sums them into the
 * calculated total. It then looks up an existing closing record, which sets yaCerrado and
 * pre-fills the entered value. INGRESAR CIERRE is enabled only after that step. It validates and
 * confirms the two totals, then edits or inserts a DatafonoCierre depending on yaCerrado.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.AutenticacionCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Datafono;
import belriNo.DatafonoCierre;
import belriNo.FechaSistema;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class VentPedCierreDatafono extends JDialog {

	private JPanel contentPane;
	private JComboBox cmbBoxDatafono;
	private AutenticacionCtrl autCtrl =  new AutenticacionCtrl(PrincipalLogueo.habilitaAuditoria);;
	ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	OperacionesTiendaCtrl operCtrl =  new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);
	Thread hiloValidacion;
	FechaSistema fechasSistema;
	String fechaMayor;
	Window ventanaPadre;
	private JTable jTableOperaciones;
	/**
	 * System opening date loaded in the constructor; it is the date key for the order query, the
	 * closing lookup and the saved DatafonoCierre.
	 */
	String fechaSis;
	private JTextField txtCierreCalculado;
	private JTextField txtCierreIngresado;
	private JTextField txtFecha;
	private JTextField txtDatafonoSel;
	private JButton btnIngresarCierre;
	private JTextArea textAreaObservacion;
	/**
	 * Set only by verificarCierreDatafono; true makes INGRESAR CIERRE edit the existing record
	 * instead of inserting a new one.
	 */
	private boolean yaCerrado=false;
	/**
	 * Grouping pattern with no decimals, so totals are rounded on display, e.g. 1234.6 shows as
	 * "1,235". Every parse in this class strips both '.' and ',', so the locale's grouping symbol
	 * does not matter.
	 */
	DecimalFormat df = new DecimalFormat("#,###");
	 

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {

					VentPedCierreDatafono frame = new VentPedCierreDatafono(null, true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public VentPedCierreDatafono(JDialog parent, boolean modal) {
		super(parent, modal);
		
		this.setTitle("CIERRE DE DATÁFONOS");
		// The window's close button does nothing; only Salir disposes the dialog and raises the
		// exit flag.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setBounds(0, 0, 800, 700);
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centers the 800x700 dialog, e.g. on a 1920-wide screen x = 960 - 400 = 560.
		this.setBounds(ancho / 2 - this.getWidth() / 2, alto / 2 - this.getHeight() / 2, 800, 700);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		ImageIcon img = new ImageIcon("iconos\\LogoPequePizzaAmericana.jpg");
		this.setIconImage(img.getImage());
	
		// Kept as the owner for message dialogs and cast to JDialog for the change-terminal
		// dialog.
		ventanaPadre=this;
		JButton btnVerificar = new JButton("VERIFICAR");
		btnVerificar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evento) {
				Datafono datSel=(Datafono) cmbBoxDatafono.getSelectedItem();
				// The table is painted first so the calculated total is filled. The lookup then
				// sets the entered value and yaCerrado, and only then is saving enabled.
				pintarPedidosDatafono(datSel.getNombre());
				txtDatafonoSel.setText(datSel.getNombre());
				verificarCierreDatafono(datSel.getIdDatafono(),fechaSis);
				btnIngresarCierre.setEnabled(true);
				
	
			}
		});
		btnVerificar.setFont(new Font("Calibri", Font.BOLD, 20));
		btnVerificar.setBounds(24, 74, 233, 64);
		contentPane.add(btnVerificar);
					
		JButton btnSalir = new JButton("Salir");
		btnSalir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evento) {
				dispose();
				// Static flag on VentDomiciliarioEntSal, raised after this dialog is disposed.
				VentDomiciliarioEntSal.exitDatafono=true;				
			}
		});
		btnSalir.setFont(new Font("Calibri", Font.BOLD, 20));
		btnSalir.setBounds(194, 597, 114, 53);
		contentPane.add(btnSalir);
		
		cmbBoxDatafono = new JComboBox();
		cmbBoxDatafono.setBounds(38, 21, 181, 42);
		contentPane.add(cmbBoxDatafono);
		
		JScrollPane scrPaneOperaciones = new JScrollPane();
		scrPaneOperaciones.setBounds(10, 146, 764, 291);
		contentPane.add(scrPaneOperaciones);
		
		jTableOperaciones = new JTable();
		scrPaneOperaciones.setViewportView(jTableOperaciones);

		jTableOperaciones.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evento) {
				// A double-click opens a modal dialog for the order id in column 0 with the
				// current terminal name. The table is not repainted afterwards; VERIFICAR must be
				// pressed again.
				if (evento.getClickCount() == 2) {
					int filaSeleccionada = jTableOperaciones.getSelectedRow();
					int idPedido = Integer.parseInt(jTableOperaciones.getValueAt(filaSeleccionada, 0).toString());
					VentPedCambiarDatafono ventCambioDatafono= new VentPedCambiarDatafono((JDialog)ventanaPadre, true, txtDatafonoSel.getText(), idPedido);
					ventCambioDatafono.setVisible(true);
				}
			}
		});
		
		JLabel lblTotalCalculadoCierre = new JLabel("TOTAL CALCULADO CIERRE");
		lblTotalCalculadoCierre.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTotalCalculadoCierre.setBounds(125, 537, 215, 14);
		contentPane.add(lblTotalCalculadoCierre);
		
		txtCierreCalculado = new JTextField();
		txtCierreCalculado.setFont(new Font("Tahoma", Font.BOLD, 14));
		// Read-only; only pintarPedidosDatafono writes this field.
		txtCierreCalculado.setEnabled(false);
		txtCierreCalculado.setEditable(false);
		txtCierreCalculado.setBounds(344, 536, 197, 20);
		contentPane.add(txtCierreCalculado);
		txtCierreCalculado.setColumns(10);
		
		JLabel lblValorIngresadoCierre = new JLabel("VALOR INGRESADO CIERRE");
		lblValorIngresadoCierre.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblValorIngresadoCierre.setBounds(125, 574, 215, 14);
		contentPane.add(lblValorIngresadoCierre);
		
		txtCierreIngresado = new JTextField();
		txtCierreIngresado.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtCierreIngresado.setColumns(10);
		txtCierreIngresado.setBounds(344, 573, 197, 20);
		contentPane.add(txtCierreIngresado);
		
		txtCierreIngresado.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char car = e.getKeyChar();

				// Every non-digit character is dropped, so separators can only come from the
				// reformatting on key release.
				if (!Character.isDigit(car)) {
					e.consume();
				}
			}

			@Override
			public void keyReleased(KeyEvent evento) {

				// After each key, the separators are stripped and the text is regrouped, e.g.
				// typing the last 0 of "15000" turns it into "15,000". An empty field is left
				// alone.
				if (txtCierreIngresado.getText().length() >= 1) {
					txtCierreIngresado.setText(df.format(Integer.valueOf(txtCierreIngresado.getText().replace(".", "").replace(",", ""))));
				}
			}
		});
		
		btnIngresarCierre = new JButton("INGRESAR CIERRE");
		btnIngresarCierre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Datafono datSel=(Datafono) cmbBoxDatafono.getSelectedItem();
				int idDatSel=datSel.getIdDatafono();
				// Both grouping symbols are removed before parsing, as on key release, so "15.000"
				// and "15,000" become 15000.0.
				Double valorCalculado=Double.parseDouble(txtCierreCalculado.getText().replace(".", "").replace(",", ""));
				Double valorIngresado=Double.parseDouble(txtCierreIngresado.getText().replace(".", "").replace(",", ""));
				String observacion=textAreaObservacion.getText();
				// The stored observation is capped at 500 characters; longer text is cut after the
				// warning rather than rejected.
				if (observacion.length()>500) {
					JOptionPane.showMessageDialog(ventanaPadre,
							"La observación tenía una longitud mayor a 500 carácteres, por lo tanto fue recortada a 500 carácteres para ser almacenada.",
							"Observación demasiado larga.", JOptionPane.ERROR_MESSAGE);
					observacion=observacion.substring(0, 500);
				}
				DatafonoCierre datCierre = new DatafonoCierre(idDatSel,fechaSis,valorCalculado,valorIngresado,observacion);
				double diferencia=Math.abs(valorCalculado-valorIngresado);
				
				// A gap of more than 2000 needs an observation. For example, calculated 50,000
				// against entered 47,500 (gap 2,500) blocks saving while the observation is empty,
				// but a gap of exactly 2000 passes.
				if ((Math.abs(valorCalculado-valorIngresado)>2000)&&observacion.equals(new String(""))) {
					JOptionPane.showMessageDialog(ventanaPadre,
							"Se tiene una diferencia entre el cierre real "+df.format(valorIngresado)+" y el sistema "+df.format(valorCalculado)
							+" de "+df.format(diferencia)+" . Por favor justificar en la observación porque la diferencia.",
							"Diferencia Cierre Datáfonos", JOptionPane.ERROR_MESSAGE);
					return;
				}
				boolean respuesta = false;

				// "Confirmar" is option index 0, which equals YES_OPTION. "Cancelar" returns 1 and
				// closing the prompt returns CLOSED_OPTION, so neither of those saves.
				int seleccion = JOptionPane.showOptionDialog(ventanaPadre,
						"El datáfono tiene un valor en el sistema de "+df.format(valorCalculado)+" y un valor ingresado del cierre real de "+df.format(valorIngresado)+". Desea confirmar este ingreso?",
						"Confirmar Cierre Datáfono", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
						new Object[] { "Confirmar", "Cancelar" }, "Confirmar");

				if (seleccion == JOptionPane.YES_OPTION) {					
					
					if (yaCerrado) {
						respuesta = pedCtrl.editarDatafonoCierre(datCierre);
					} else {
						respuesta = pedCtrl.insertarDatafonoCierre(datCierre);
					}		
					// On success the form is reset. An empty name clears the table and sets the
					// calculated total back to "0". Saving again needs a new VERIFICAR.
					if (respuesta) {
						txtCierreIngresado.setText("");
						txtCierreCalculado.setText("");
						txtDatafonoSel.setText("");
						pintarPedidosDatafono("");
						btnIngresarCierre.setEnabled(false);
					}
				}

			}
		});
		// Disabled until VERIFICAR, so fechaSis and yaCerrado are set before any save.
		btnIngresarCierre.setEnabled(false);
		btnIngresarCierre.setFont(new Font("Calibri", Font.BOLD, 20));
		btnIngresarCierre.setBounds(344, 597, 208, 53);
		contentPane.add(btnIngresarCierre);
		
		txtFecha = new JTextField();
		txtFecha.setEnabled(false);
		txtFecha.setEditable(false);
		txtFecha.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtFecha.setBounds(325, 74, 148, 31);
		contentPane.add(txtFecha);
		txtFecha.setColumns(10);
		
		
		
		//Se carga la fecha del sistema
		 fechasSistema	 = pedCtrl.obtenerFechasSistema();
		 fechaSis = fechasSistema.getFechaApertura();
		 txtFecha.setText(fechaSis);
		
		JLabel lblFechaSistema = new JLabel("FECHA SISTEMA");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaSistema.setBounds(340, 49, 127, 14);
		contentPane.add(lblFechaSistema);
		
		JLabel lblDatfonoSeleccionado = new JLabel("DATÁFONO SELECCIONADO");
		lblDatfonoSeleccionado.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDatfonoSeleccionado.setBounds(509, 49, 215, 14);
		contentPane.add(lblDatfonoSeleccionado);
		
		txtDatafonoSel = new JTextField();
		txtDatafonoSel.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtDatafonoSel.setEnabled(false);
		txtDatafonoSel.setEditable(false);
		txtDatafonoSel.setColumns(10);
		txtDatafonoSel.setBounds(505, 74, 219, 31);
		contentPane.add(txtDatafonoSel);
		
		textAreaObservacion = new JTextArea();
		textAreaObservacion.setBounds(24, 460, 672, 66);
		contentPane.add(textAreaObservacion);
		
		JLabel lblObservacion = new JLabel("OBSERVACIÓN");
		lblObservacion.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblObservacion.setBounds(38, 437, 215, 14);
		contentPane.add(lblObservacion);
		inicializarcmbBoxDatafono();
		
		
	}
	
	
/**
 * Builds a fresh read-only model on each call from String[] rows returned by PedidoCtrl, and sums
 * column 5 into the calculated-total field. For example, values "12000", "8500" and "abc" give
 * 12000 + 8500 + 0 = 20500, shown as "20,500". An empty name skips the query and shows "0".
 */
public void pintarPedidosDatafono(String datafono) {

		
		Object nombreColumnas[] = { "Id Pedido", "Tipo", "Estado", "Dirección", "Usuario", "Valor" };
		ArrayList datos = new ArrayList();
		
		
		if (!datafono.equals(new String(""))) {
			datos = pedCtrl.obtenerPedidosDatafono(fechaSis, datafono);
		}
		
		DefaultTableModel modelo = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};

		modelo.setColumnIdentifiers(nombreColumnas);
		double totalDatafono=0;
		for (int y = 0; y < datos.size(); y++) {
			

			String fila[] = (String[]) datos.get(y);
			double totalPedido;
			try {
				// A value that cannot be parsed counts as 0, so the row still appears but adds
				// nothing to the total.
				totalPedido=Double.parseDouble(fila[5]);
			} 
			catch ( Exception e) {
				totalPedido=0;				
			}
			totalDatafono=totalDatafono+totalPedido;
			modelo.addRow(fila);
		}
		
		txtCierreCalculado.setText(df.format(totalDatafono));

		jTableOperaciones.setModel(modelo);
	}

	/**
	 * Adds each Datafono object itself, so VERIFICAR can cast the selection back to read its id
	 * and name. The combo's default renderer shows each item's toString().
	 */
	public void inicializarcmbBoxDatafono() {
		ActivosCtrl actCtrl = new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
		ArrayList<Datafono> datafonos = actCtrl.obtenerDatafonoObj();

		for (int i = 0; i < datafonos.size(); i++) {
			Datafono fila = datafonos.get(i);
			cmbBoxDatafono.addItem(fila);
		}

	}

	/**
	 * A record whose id is 0 is treated as "no closing yet". Otherwise the user is warned, the
	 * stored entered value is shown, and yaCerrado switches saving to an edit.
	 */
	public void verificarCierreDatafono(int idDatafono, String fecha) {
		DatafonoCierre datCierre = pedCtrl.consultarDatafonoCierre(idDatafono, fecha);		 
		if (datCierre.getIdDatafono() != 0) {
			JOptionPane.showMessageDialog(ventanaPadre,
					"El cierre ya había sido realizado, igual lo puede repetir. ",
					"Datáfono Cerrado ", JOptionPane.ERROR_MESSAGE);
			// Mismo formato que el resto de valores para que al ingresar el cierre se lea bien
			txtCierreIngresado.setText(df.format(datCierre.getValorIngresado()));
			yaCerrado=true;

		} else {
			// Starts a new closing at "0", which the save step parses as 0.0.
			txtCierreIngresado.setText("0");
			yaCerrado=false;
		}

	}
}
