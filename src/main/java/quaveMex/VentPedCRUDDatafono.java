package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.PedidoCtrl;

import belriNo.Datafono;
import belriNo.DatafonoTipo;
import belriNo.FechaSistema;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog to list, insert, edit and delete datáfonos through ActivosCtrl. It has two modes:
 * normal, where Insertar, Eliminar and Editar are enabled, and edit, where only Grabar Edicion is.
 * Only limpiarCampos leaves edit mode.
 */
public class VentPedCRUDDatafono extends JDialog {

	private JPanel contentPane;
	private JTextField txtIdDatafono;
	private JTextField txtNombre;
	private JTextField txtPlaca;
	private JScrollPane scrollPane ;
	private JTable jTableDatafonos;
	/**
	 * The audit flag is read once, when the dialog is created, so later changes to
	 * habilitaAuditoria do not reach these controllers.
	 */
	private ActivosCtrl actCtrl=new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl=new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private JComboBox cmbBoxFranquicia;
	private JComboBox cmbBoxTipoDatafono;
	private JCheckBox cheBoxFuncional;
	private JTextField txtReporteDano;
	private JButton btnEliminar;
	private JButton btnInsertar;
	private JButton btnGrabarEdicion;
	private JButton btnEditar;
	private JButton btnReporteDat;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Swing components are built and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					VentPedCRUDDatafono frame = new VentPedCRUDDatafono(null,true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Metodos para pintar en el JTable utilizando el DefaultModel
	 * 
	 */
	public DefaultTableModel pintarDatafonos() {
	
		Object[] columnsName = new Object[8];                                                                                                                              
		columnsName[0] = "IdDatafono" ;
		columnsName[1] = "Nombre";
		columnsName[2] = "Placa";
		columnsName[3] = "Terminal";
		columnsName[4] = "Franquicia";
		columnsName[5]="Funcional";
		columnsName[6]="Reporte Daño";
		columnsName[7]="Tipo Datafono";
		ArrayList<Object> datafonos=actCtrl.obtenerDatafonos();
		DefaultTableModel modelo=new DefaultTableModel();
		modelo.setColumnIdentifiers(columnsName);	
		
		for(int y=0;y<datafonos.size();y++){
			
			// Each element must be a String[] whose columns follow columnsName: id, name, placa,
			// terminal, franquicia, S/N, report, type name. Editar and Eliminar read cells by
			// these indexes.
			String[] fila=(String[]) datafonos.get(y);	
			modelo.addRow(fila);	
			
		}		
		return modelo;
	}
	
	/**
	 * Create the frame.
	 */
	public VentPedCRUDDatafono(Frame parent, boolean modal) {
		
		super(parent,modal);
		setTitle("ADMINISTRACIÓN DE DATÁFONOS");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The size has to be set first so that getWidth and getHeight return 773 and 600 for the
		// centering below.
		setBounds(0, 0, 773,600);
		
		//CENTRADO DE VENTANA
		int ancho=Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto=Toolkit.getDefaultToolkit().getScreenSize().height;
		// Integer division, for example on a 1920x1080 screen: x = 960 - 386 = 574 and y = 540 -
		// 300 = 240.
		setBounds((ancho/2)-(this.getWidth()/2), (alto/2)-(this.getHeight()/2), 773, 600);
		
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(22, 11, 699, 230);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblIdDatafono = new JLabel("Id Datáfono");
		lblIdDatafono.setBounds(128, 34, 93, 14);
		panelDatos.add(lblIdDatafono);
		
		JLabel lblPlaca = new JLabel("Placa");
		lblPlaca.setBounds(128, 101, 93, 14);
		panelDatos.add(lblPlaca);
		
		JLabel lblNombre = new JLabel("Nombre");
		lblNombre.setBounds(128, 69, 114, 14);
		panelDatos.add(lblNombre);
		
		txtPlaca = new JTextField();
		txtPlaca.setBounds(255, 98, 161, 20);
		panelDatos.add(txtPlaca);
		txtPlaca.setColumns(100);
		
		txtNombre = new JTextField();
		txtNombre.setBounds(255, 66, 161, 20);
		panelDatos.add(txtNombre);
		txtNombre.setColumns(50);
		
		txtIdDatafono = new JTextField();
		txtIdDatafono.setBounds(255, 31, 86, 20);
		panelDatos.add(txtIdDatafono);
		txtIdDatafono.setEnabled(false);
		txtIdDatafono.setColumns(10);
		
		JPanel panelJtable= new JPanel();
		panelJtable.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelJtable.setBounds(22, 289, 701, 243);
		contentPane.add(panelJtable);
		panelJtable.setLayout(null);
		/*****************************************
		 *  CREANDO JTABLE
		 */
		jTableDatafonos=new JTable();//se instancia el objeto JTable()
		jTableDatafonos.setForeground(Color.black);
		// The scroll pane shows the column header and scrolls the rows that do not fit.
		scrollPane = new JScrollPane(jTableDatafonos);
		scrollPane.setBounds(52, 25, 588, 76);
		
	/**
	 * AGREGANDO JTABLE EN EL PANEL DE LA VENTANA
	 */
			panelJtable.add(scrollPane);
	
	//AGREGAR BORDES AL JTABLE
	jTableDatafonos.setBorder(new LineBorder(new Color(0,0,0)));
	jTableDatafonos.setBackground(Color.WHITE);
	DefaultTableModel modelo=pintarDatafonos();
	jTableDatafonos.setModel(modelo);
	/**
	 * AGREGAR o INSERTAR DATAFONO
	 */
	btnInsertar = new JButton("Insertar");
	btnInsertar.setFont(new Font("Tahoma", Font.BOLD, 12));
	btnInsertar.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evento) {
			boolean validar=validarDatos();
			if(validar){
				// se recogen los datos del formulario de creacion
				String nombre=txtNombre.getText();
				String placa=txtPlaca.getText();
				String franquicia=(String) cmbBoxFranquicia.getSelectedItem();
				String funcional="";
				//SE OBTIENE EL TIPO DE DATAFONO SELECCIONADO
				
				DatafonoTipo datSel=(DatafonoTipo)cmbBoxTipoDatafono.getSelectedItem();
				// Requires at least one type in cmbBoxTipoDatafono. With an empty combo
				// getSelectedItem returns null.
				int idTipoDatafono=datSel.getIdTipoDatafono();
				if(cheBoxFuncional.isSelected()){
					funcional="S";
				}else{
					funcional="N";
				}
				String reporteDano="";
				// The damage report is kept only for a non-functional datáfono. A functional one
				// always saves an empty report.
				if(funcional.equals(new String("N"))){
					reporteDano=txtReporteDano.getText();
				}else{
					reporteDano="";
				}
				// se crea un objeto Datafono que sera insertado en la tabla de Datafonos
				Datafono datNuevo=new Datafono(0,nombre,placa,"",franquicia,funcional,reporteDano,idTipoDatafono);
				// se llama al controlador para que inserte en BD el elemento creado pasando como parametro
				int id=actCtrl.insertarDatafono(datNuevo);
				// el valor de retorno de la insercion es el id del datafono nuevo
				if (id > 0) {
					JOptionPane.showMessageDialog(null,
							"Se ha ingresado CORRECTAMENTE EL DATÁFONO.",
							"Confirmación Ingreso Datáfono.",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					// The form keeps the data so the user can try again.
					JOptionPane.showMessageDialog(null,
							"No se pudo ingresar el datáfono.",
							"Error Ingreso Datáfono.",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				//se vuelve a recargar el JTABLE de Datafonos con el nuevo elemento ingresado
				DefaultTableModel modelo=pintarDatafonos();
				jTableDatafonos.setModel(modelo);
				//Se invoca al metodo para que limpie los JTextField del frmulario
				limpiarCampos();
			}			
		}
	});
	btnInsertar.setBounds(52, 112, 89, 44);
	panelJtable.add(btnInsertar);
	/**
	 * ELIMINAR DATAFONO
	 */
	btnEliminar = new JButton("Eliminar");
	btnEliminar.setFont(new Font("Tahoma", Font.BOLD, 12));
	btnEliminar.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evento) {

			//Se declara el numero de fila seleccionada en el jTableDatafono
			int filaSeleccionada=jTableDatafonos.getSelectedRow();
			//sin fila seleccionada no hay nada que eliminar
			if(filaSeleccionada==-1){
				// With no selected row the click is ignored silently, while Editar shows a message
				// in the same case.
				return;
			}
			//Se obtiene el nombre del datafono, almacenado en la columna 1 de la fila seleccionada
			String datafonoEliminar=(String)jTableDatafonos.getValueAt(filaSeleccionada, 1);
			// Without a row sorter, the selected view row is also the model row, so column 0 holds
			// the id as a String.
			int idDatafono=Integer.parseInt((String)jTableDatafonos.getValueAt(filaSeleccionada, 0));
			
			int confirmacion=JOptionPane.showConfirmDialog(null, 
					"Esta seguro que se desea eliminar el DATAFONO " + datafonoEliminar,
					"Eliminacion Datáfono " , JOptionPane.YES_NO_OPTION);
			// Any answer other than YES cancels, including closing the confirmation dialog.
			if(confirmacion!=JOptionPane.YES_OPTION){
				return;
			}
			actCtrl.eliminarDatafono(idDatafono);
			//se recarga el jtable de datafonos
			DefaultTableModel modelo=pintarDatafonos();
			jTableDatafonos.setModel(modelo);
			
			
		}
	});
	btnEliminar.setBounds(204, 112, 89, 44);
	panelJtable.add(btnEliminar);
	
	//BOTON EDITAR
	btnEditar = new JButton("Editar");
	btnEditar.setFont(new Font("Tahoma", Font.BOLD, 12));
	
	btnEditar.setBounds(359, 112, 89, 44);
	panelJtable.add(btnEditar);
	//BOTON GRABAR EDICION
	btnGrabarEdicion = new JButton("Grabar Edicion");
	btnGrabarEdicion.setFont(new Font("Tahoma", Font.BOLD, 12));
	btnGrabarEdicion.setBounds(487, 112, 153, 44);
	panelJtable.add(btnGrabarEdicion);
	btnGrabarEdicion.setEnabled(false);
	
	JButton btnSalir = new JButton("Salir");
	btnSalir.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evento) {
			dispose();
		}
	});
	btnSalir.setFont(new Font("Tahoma", Font.BOLD, 12));
	
	btnSalir.setBounds(264,177, 166, 44);
	panelJtable.add(btnSalir);
	
	txtNombre.setText("");
	txtPlaca.setText("");
	
	
	JLabel lblFranquicia = new JLabel("Franquicia");
	lblFranquicia.setBounds(128, 136, 93, 14);
	panelDatos.add(lblFranquicia);
	
	cmbBoxFranquicia = new JComboBox<String>();
	cmbBoxFranquicia.setBounds(253, 133, 163, 20);
	panelDatos.add(cmbBoxFranquicia);
			
			JLabel lblFuncional = new JLabel("ACTIVO");
			lblFuncional.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblFuncional.setBounds(128, 204, 93, 14);
			panelDatos.add(lblFuncional);
			
			cheBoxFuncional = new JCheckBox("");
			//AGREGAR EL LISTENER que habilita el reporte de daño cuando el datáfono no está activo
			cheBoxFuncional.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evento) {
					if(!cheBoxFuncional.isSelected())
					{
						txtReporteDano.setEnabled(true);
					}else{
						txtReporteDano.setEnabled(false);
					}
				}
			});
			cheBoxFuncional.setBounds(255, 200, 97, 23);
			panelDatos.add(cheBoxFuncional);
			
			JLabel lblReporteDao = new JLabel("Reporte Daño");
			lblReporteDao.setBounds(366, 204, 93, 14);
			panelDatos.add(lblReporteDao);
			
			txtReporteDano = new JTextField();
			txtReporteDano.setText("");
			txtReporteDano.setColumns(100);
			txtReporteDano.setBounds(452, 201, 163, 20);
			panelDatos.add(txtReporteDano);
			
			JLabel lblImagen = new JLabel("");
			// getResource returns null if the image is not on the classpath.
			lblImagen.setIcon(new ImageIcon(VentPedCRUDDatafono.class.getResource("/imagenes/LogoPizzaAmericana.png")));
			lblImagen.setBounds(478, 11, 198, 126);
			panelDatos.add(lblImagen);
			
			JLabel lblTipoDatfono = new JLabel("Tipo Datáfono");
			lblTipoDatfono.setBounds(128, 171, 93, 14);
			panelDatos.add(lblTipoDatfono);
			
			cmbBoxTipoDatafono = new JComboBox<DatafonoTipo>();
			cmbBoxTipoDatafono.setBounds(253, 164, 163, 20);
			panelDatos.add(cmbBoxTipoDatafono);
			
			btnReporteDat = new JButton("REPORTE TRANSACCIONES POR DATÁFONOS");
			
			btnReporteDat.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evento) {
					FechaSistema fecha=pedCtrl.obtenerFechasSistema();//se obtiene el objeto FechaSistema
					String fechaSistema=fecha.getFechaApertura();//fecha registrada como fecha de operación definido desde el proceso de apertura del sistema.
					// The report runs for the operation date set at system opening, not the
					// machine clock. The dialog is modal, so this handler blocks until it closes.
					VentPedReportes ventReporte=new VentPedReportes(null,true,fechaSistema,14);
					ventReporte.setVisible(true);
				}
			});
			btnReporteDat.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
			btnReporteDat.setBounds(230, 239, 290, 51);
			contentPane.add(btnReporteDat);
	
	/**
	 * Creación de acción de evento para el boton EDITAR
	 */
	btnEditar.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// se define si se ha seleccionado una fila del jtable Datafonos
			int filaSeleccionada=jTableDatafonos.getSelectedRow();
			//si no se selecciono dato
			if(filaSeleccionada==-1){
				JOptionPane.showMessageDialog(null,"Debe Seleccionar algún Datáfono para editar ",
						"No ha Seleccionado para edición ",JOptionPane.ERROR_MESSAGE);
				return;
			}else{//Si ha seleccionado dato
				// Se debe poner a caminar el modo edicion.
				//inicar Valores de Interfas
				filaSeleccionada=jTableDatafonos.getSelectedRow();
				
				// The form is filled from the row by column index, in the order set in
				// pintarDatafonos.
				txtIdDatafono.setText((String)jTableDatafonos.getValueAt(filaSeleccionada, 0));
				txtNombre.setText((String)jTableDatafonos.getValueAt(filaSeleccionada, 1));
				txtPlaca.setText((String)jTableDatafonos.getValueAt(filaSeleccionada, 2));
				// se obtiene almacena en una variable el valor de la celda		
				cmbBoxFranquicia.setSelectedItem(jTableDatafonos.getValueAt(filaSeleccionada, 4));
				// se define si el dato de check box es si se selecciona y si no se deselecciona
				if(((String)jTableDatafonos.getValueAt(filaSeleccionada, 5)).equals(new String("S"))){
					// The report field is enabled explicitly because setSelected fires the item
					// listener only if the state actually changes.
					cheBoxFuncional.setSelected(true);
					txtReporteDano.setEnabled(false);
				}else{
					cheBoxFuncional.setSelected(false);
					txtReporteDano.setEnabled(true);
				}
				// se pone el reporte de daño del datafono
				txtReporteDano.setText((String)jTableDatafonos.getValueAt(filaSeleccionada, 6));
				String tipoDatSel=(String)jTableDatafonos.getValueAt(filaSeleccionada, 7);
				// The type is matched by name, since the table holds only the name. If no name
				// matches, the combo keeps whatever was selected before.
				for(int i = 0; i < cmbBoxTipoDatafono.getItemCount(); i++){
					DatafonoTipo datTemp=(DatafonoTipo)cmbBoxTipoDatafono.getItemAt(i);
					if(datTemp.getNombreTipo().equals(new String(tipoDatSel))){
						cmbBoxTipoDatafono.setSelectedIndex(i);
						break;
					}
				}
				// Enters edit mode. Insert, delete and a second edit stay blocked until
				// limpiarCampos runs after a successful save.
				btnEliminar.setEnabled(false);
				btnInsertar.setEnabled(false);
				btnEditar.setEnabled(false);
				
				
				btnGrabarEdicion.setEnabled(true);
			}// fin else (si ha seleccionado un dato)
		}// fin actionPerformen
	});
	
			
			/**
	 * Programanción de acción de evento para el boton Grabar Edicion
	 */
	btnGrabarEdicion.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evento) {
			//se validan los datos para editar
			boolean validar=validarDatos();
			if(validar){
				// se recogen los datos del formulario de edicion
				int idDatafono=Integer.parseInt(txtIdDatafono.getText());
				String nombre=txtNombre.getText();
				String placa=txtPlaca.getText();
				String franquicia=(String) cmbBoxFranquicia.getSelectedItem();
				String funcional="";
				//SE OBTIENE EL ID DEL TIPO DATAFONO SELECCIONADO
				DatafonoTipo datSel=(DatafonoTipo)cmbBoxTipoDatafono.getSelectedItem();
				int idTipoDatafono=datSel.getIdTipoDatafono();
				if(cheBoxFuncional.isSelected()){
					funcional="S";
				}else{
					funcional="N";
				}
				String reporteDano="";
				if(funcional.equals(new String("N"))){
					reporteDano=txtReporteDano.getText();
				}else{
					reporteDano="";
				}
				// se crea un objeto Datafono con datos del Datafono que sera editado en la tabla de Datafonos
				Datafono datafonoEditado=new Datafono(idDatafono,nombre,placa,"",franquicia,funcional,reporteDano,idTipoDatafono);
				// se llama al controlador para que edite en BD el elemento y pasa como parametro el datafono editado
				boolean respuesta=actCtrl.editarDatafono(datafonoEditado);
				//si la respuestaa de la BD es TRUE realiza correctamente la edicion
				if(respuesta){
					JOptionPane.showMessageDialog(null,
							"Se ha editado correctamente el registro ",
							"Confirmación Edición", JOptionPane.INFORMATION_MESSAGE);
					// se vuelve a llenar el JTABLE de los Datafonos
					DefaultTableModel modelo=pintarDatafonos();
					jTableDatafonos.setModel(modelo);//Se setean
					//se hace llamado a metodo que limpia los campos.
					limpiarCampos();
				}
			}// fin variable validar
		}
	});
			// The combos are filled last, after all components exist. The first item added becomes
			// the initial selection.
			initComboBoxFranquicia();//se invoca metodo que inicializa comboBoxFranquicia
			initComboBoxTipoDatafono();//se invoca metodo que inicializa el comboBoxTipoDatafono
	}
	/**
	 * Creación del metodo que limpia campos de texto
	 */
	public void limpiarCampos(){
		txtNombre.setText("");
		txtPlaca.setText("");
		txtIdDatafono.setText("");
		txtReporteDano.setText("");
		// This must match an item added in initComboBoxFranquicia; otherwise the selection does
		// not change.
		cmbBoxFranquicia.setSelectedItem("REDEBAN");
		cheBoxFuncional.setSelected(false);
		btnEliminar.setEnabled(true);
		btnInsertar.setEnabled(true);
		btnEditar.setEnabled(true);
		btnGrabarEdicion.setEnabled(false);
	}
	/**
	 * Creación de metodo que valida la información de texto ingresada por el usuario en el formulario
	 *
	 */
	public boolean validarDatos(){
		String nombre=txtNombre.getText();
		String placa=txtPlaca.getText();
		String franquicia=(String) cmbBoxFranquicia.getSelectedItem();
		 // validar nombre
		if(nombre.equals(new String(""))){
			JOptionPane.showMessageDialog(null, "Valor del campo Nombre es necesario", "Falta Información",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(placa.equals(new String(""))){
			JOptionPane.showMessageDialog(null, "Valor del campo PLACA  es necesario", "Falta Información",JOptionPane.ERROR_MESSAGE);
			return false;
		}
	
		return true;
	}// fin metodo validacion de datos
	
	/**
	 * Creación de Metodo para inicializar ComboBox de la Franquicia
	 */
	public void initComboBoxFranquicia(){
		cmbBoxFranquicia.addItem("REDEBAN");
		cmbBoxFranquicia.addItem("CREDIBANCO");
		// The empty entry can be selected and saved as the franquicia.
		cmbBoxFranquicia.addItem("");
	}
	/**
	 * inicializar combo box de Tipo de Datafono definidos en la app y en BD
	 */
	public void initComboBoxTipoDatafono(){
		
		// Types are added in the order the controller returns them, so the first one is the
		// default for a new datáfono.
		ArrayList<DatafonoTipo> tiposDat=actCtrl.obtenerTiposDatafono();
		for(int i=0;i<tiposDat.size();i++){
			DatafonoTipo tipoTemp=tiposDat.get(i);
			cmbBoxTipoDatafono.addItem(tipoTemp);
		}
		
	}
	
}//fin Clase
