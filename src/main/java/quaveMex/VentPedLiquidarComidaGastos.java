/*
 * Builds a modal window that reports, for the store's current system date, the day's total sales,
 * the spending on temporary employees and the food consumed, each percentage rated against
 * thresholds read from parameters. All the work happens once, inside the constructor. The system
 * date is read first because every query and text field depends on it. Next the day and week
 * totals are loaded, the percentages are computed and the fields are filled in. The results are
 * then coloured green, orange or red. If the day's food figure or the temporary-employee figure
 * lands in red, an alert email is built and sent before the window is shown.
 */
package quaveMex;

import miviTec.ActivosCtrl;
import miviTec.EmpleadoCtrl;
import miviTec.InventarioCtrl;
import miviTec.OperacionesTiendaCtrl;
import miviTec.ParametrosCtrl;
import miviTec.PedidoCtrl;

import pelreVel.GeneralDAO;

import belriNo.Correo;
import belriNo.CorreoElectronico;
import belriNo.FechaSistema;
import belriNo.Parametro;
import belriNo.Tienda;
import belriNo.Usuario;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import utilidadesPOS.ControladorEnvioCorreo;

/**
 * The dialog keeps no values it recalculates later, so the figures only refresh when a new
 * instance is built.
 */
public class VentPedLiquidarComidaGastos extends JDialog{
	private JPanel contentPane;	
	private JScrollPane scrollPane;
	private ActivosCtrl actCtrl= new ActivosCtrl(PrincipalLogueo.habilitaAuditoria);
	private OperacionesTiendaCtrl operCtrl = new OperacionesTiendaCtrl(PrincipalLogueo.habilitaAuditoria);	
	private ParametrosCtrl parCtrl = new ParametrosCtrl(PrincipalLogueo.habilitaAuditoria);
	private PedidoCtrl pedCtrl = new PedidoCtrl(PrincipalLogueo.habilitaAuditoria);
	private EmpleadoCtrl empCtrl = new EmpleadoCtrl(PrincipalLogueo.habilitaAuditoria);	
	private InventarioCtrl invCtrl = new InventarioCtrl(PrincipalLogueo.habilitaAuditoria);	
	/**
	 * The pattern groups thousands and shows no decimals, so 35000.0 appears as "35,000" and a
	 * percentage of 9.6 appears as "10". DecimalFormat rounds half-even by default.
	 */
	private DecimalFormat formatea = new DecimalFormat("###,###");
	private JTextField txtFechaSistema;
	private JTextField txtTotalVentaDia;
	private JTextField txtGastoEmpTemporales;
	private JTextField txtConsumoComida;
	private JTextField txtPorcentajeComida;
	/**
	 * Holds the opening date of the current system day. Every sales, expense and consumption query
	 * below is keyed on it.
	 */
	private String fechaSis;	
	private int idUsuario = 0;
	private String nombreUsuario;
	
	ArrayList<Usuario> domiciliarios;
	
	private String idEfectivo;	
	private String idTarjeta;
	private String idVirtual;
	private double totalAbonos;
	private double totalPrestamos ;
	private double totalEfectivo;
	private double totalDatafono;
	private double totalVirtual;
	private double totalPedidos;
	
	private double pendienteLiquidacion = 0;
	JDialog ventanaPadre;
	
	public static double valorMaximoAbono = 0;
	private JTextField txtPorcentajeEmp;
	private JTextField txtPorcentajeComidaSem;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Opens the window with no owner on the Swing event thread. The constructor runs the
		// database queries, so any failure there is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					
					VentPedLiquidarComidaGastos frame = new VentPedLiquidarComidaGastos(null, true);
					frame.setVisible(true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	

	/**
	 * Components use absolute positions (null layout), so moving one field means adjusting its
	 * setBounds coordinates by hand.
	 */
	public VentPedLiquidarComidaGastos(final JDialog parent, boolean modal) {
		super(parent, modal);
		
		setTitle("LIQUIDACIÓN DE COMIDA Y GASTOS");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(0, 0, 800, 740);
		// The first setBounds already fixed the size at 800x740, so getWidth() and getHeight()
		// below return those values and not 0. On a 1920x1080 screen the window is placed at
		// x=560, y=170.
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto =  Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds((ancho/2)-getWidth()/2, (alto/2)-getHeight()/2,800,740);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));		
		setContentPane(contentPane);
		contentPane.setLayout(null);		
		// Keeps a reference to this dialog so the variance notice below can use it as its owner.
		ventanaPadre = this;
		
		// This must run before any field is filled, because the date is shown in txtFechaSistema
		// and passed to each later query.
		FechaSistema fecha = pedCtrl.obtenerFechasSistema();
		fechaSis = fecha.getFechaApertura();
		
		
				
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(new LineBorder(new Color(0, 0, 0), 4));
		panelDatos.setBounds(10, 11, 764, 681);
		contentPane.add(panelDatos);
		panelDatos.setLayout(null);
		
		JLabel lblImagen = new JLabel("");
		lblImagen.setIcon(new ImageIcon(VentPedLiquidarComidaGastos.class.getResource("/imagenes/LogoPizzaAmericana.png")));
		lblImagen.setBounds(556, 11, 198, 126);
		panelDatos.add(lblImagen);
		
		
		
	
		
		
		JLabel lblFechaSistema = new JLabel("FECHA SISTEMA");
		lblFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFechaSistema.setBounds(22, 5, 129, 26);
		panelDatos.add(lblFechaSistema);
		
		txtFechaSistema = new JTextField();
		txtFechaSistema.setEditable(false);
		txtFechaSistema.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtFechaSistema.setBounds(162, 5, 137, 26);
		panelDatos.add(txtFechaSistema);
		txtFechaSistema.setColumns(10);
		txtFechaSistema.setText(fechaSis);
		
		
		
	
		
	
		
		
		
		JLabel lblVentaDia = new JLabel("+ TOTAL VENTA DÍA");
		lblVentaDia.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVentaDia.setBounds(91, 58, 170, 42);
		panelDatos.add(lblVentaDia);
		
		txtTotalVentaDia = new JTextField();
		
		txtTotalVentaDia.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtTotalVentaDia.setEditable(false);
		txtTotalVentaDia.setColumns(10);
		txtTotalVentaDia.setBounds(271, 59, 228, 42);
		panelDatos.add(txtTotalVentaDia);
		
		JLabel lblConsumoComida = new JLabel("<HTML><CENTER>- CONSUMO COMIDA</CENTER></HTML>");
	
		lblConsumoComida.setForeground(Color.BLUE);
		lblConsumoComida.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblConsumoComida.setBounds(91, 199, 170, 42);
		panelDatos.add(lblConsumoComida);
				
		txtGastoEmpTemporales = new JTextField();
		txtGastoEmpTemporales.setFont(new Font("Tahoma", Font.BOLD, 14));		
		txtGastoEmpTemporales.setEditable(false);
		txtGastoEmpTemporales.setColumns(10);
		txtGastoEmpTemporales.setBounds(271, 136, 228, 42);
		panelDatos.add(txtGastoEmpTemporales);
		
		txtConsumoComida = new JTextField();
		txtConsumoComida.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtConsumoComida.setEditable(false);
		txtConsumoComida.setColumns(10);
		txtConsumoComida.setBounds(271, 200, 228, 42);
		panelDatos.add(txtConsumoComida);
		
		JLabel lblPorcentajeComida = new JLabel("<HTML><CENTER>PORCENTAJE CONSUMO COMIDA</CENTER></HTML>");
		lblPorcentajeComida.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPorcentajeComida.setBounds(271, 313, 170, 42);
		panelDatos.add(lblPorcentajeComida);
		
		txtPorcentajeComida = new JTextField();
		txtPorcentajeComida.setForeground(Color.BLACK);
		txtPorcentajeComida.setFont(new Font("Tahoma", Font.BOLD, 18));
		txtPorcentajeComida.setEditable(false);
		txtPorcentajeComida.setColumns(10);
		txtPorcentajeComida.setBounds(41, 313, 217, 42);
		panelDatos.add(txtPorcentajeComida);
		
		JButton btnSalir = new JButton("SALIR");
		btnSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSalir.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnSalir.setBounds(312, 517, 170, 59);
		panelDatos.add(btnSalir);
		
		txtPorcentajeEmp = new JTextField();
		txtPorcentajeEmp.setText("\ufffd%");
		txtPorcentajeEmp.setFont(new Font("Tahoma", Font.BOLD, 18));
		txtPorcentajeEmp.setEditable(false);
		txtPorcentajeEmp.setColumns(10);
		txtPorcentajeEmp.setBounds(41, 448, 217, 42);
		panelDatos.add(txtPorcentajeEmp);
		
		txtPorcentajeComidaSem = new JTextField();
		txtPorcentajeComidaSem.setText("\ufffd%");
		txtPorcentajeComidaSem.setForeground(Color.BLACK);
		txtPorcentajeComidaSem.setFont(new Font("Tahoma", Font.BOLD, 18));
		txtPorcentajeComidaSem.setEditable(false);
		txtPorcentajeComidaSem.setColumns(10);
		txtPorcentajeComidaSem.setBounds(41, 383, 217, 42);
		panelDatos.add(txtPorcentajeComidaSem);
		
		JLabel lblporcentajeConsumoEmp = new JLabel("<HTML><CENTER>PORCENTAJE CONSUMO EMP TEMP</CENTER></HTML>");
		lblporcentajeConsumoEmp.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblporcentajeConsumoEmp.setBounds(271, 448, 170, 42);
		panelDatos.add(lblporcentajeConsumoEmp);
		
		/************************** Cargar Totales pedidos hasta la fecha *****************************/
				double totalVendido = 0;
				// Each row is a String array whose index 1 holds the sales amount for one order
				// type. Rows {"A","20000"} and {"B","15000"} give 35000, shown as "35,000". An
				// empty list leaves the total at 0. A non-numeric amount throws
				// NumberFormatException, which aborts the constructor.
				ArrayList totTipoPedido = new ArrayList();
				totTipoPedido = pedCtrl.obtenerTotalesPedidosPorTipo(fechaSis);
				
				for(int y=0;y<totTipoPedido.size();y++)	{
				
		            String[] fila=(String[])totTipoPedido.get(y);
		            totalVendido += Double.parseDouble(fila[1]);
				}
				
				txtTotalVentaDia.setText(formatea.format(totalVendido));
				
				JLabel lblEmpleadosTemporales = new JLabel("<HTML><CENTER>- EMPLEADOS TEMPORALES</CENTER></HTML>");
				lblEmpleadosTemporales.setForeground(Color.BLUE);
				lblEmpleadosTemporales.setFont(new Font("Tahoma", Font.BOLD, 14));
				lblEmpleadosTemporales.setBounds(91, 136, 170, 42);
				panelDatos.add(lblEmpleadosTemporales);
													
				// The same date goes to the employee query, so this is the temporary-employee
				// spending for the system day only.
				double gastoEmpTemporales = empCtrl.obtenerGastoEmpleadoTemporalFecha(fechaSis);
				txtGastoEmpTemporales.setText(formatea.format(gastoEmpTemporales));
				
				
				//se valida si se ha ingresado la varianza o no 
				double valorConsumoComida = 0;
				double valorConsComidaSemana = 0;
				// Food consumption is only queried once the inventory variance for the day has
				// been entered. Otherwise both consumption values stay at their initial 0.
				boolean seIngVarianza = invCtrl.seIngresoVarianza(fechaSis);
				if (seIngVarianza) {
					// Passing the same date as both arguments limits the consumption to that
					// single day.
					valorConsumoComida = invCtrl.obtenerValorConsumoComida(fechaSis, fechaSis);
					txtConsumoComida.setText(formatea.format(valorConsumoComida));
					//teniendo en cuenta la varianza se calcula el consumo de comida para la semana en curso
					String fechaIniSemana = parCtrl.retornarFechaInicioSemana(fechaSis);
					// The week's start date is the second argument here, so this value covers the
					// days from the start of the week up to the system date.
					valorConsComidaSemana = invCtrl.obtenerValorConsumoComida(fechaSis, fechaIniSemana);
				} else {
					// Without a variance, both consumption values stay 0, so the day and week food
					// percentages come out as 0 (green). This dialog opens during construction,
					// before the window itself is visible.
					JOptionPane.showMessageDialog(ventanaPadre, "No se visualizarán costos de comida teniendo en cuenta que no se ha ingresado la varianza.","Por Favor Ingresar Varianza", JOptionPane.INFORMATION_MESSAGE);
					txtConsumoComida.setText("0");
				}
				
				
				
				// A day with no sales has no percentage: both show 0 instead of dividing by zero,
				// which would turn both indicators red and send the alert mail.
				double porcentajeComida = totalVendido == 0 ? 0 : (valorConsumoComida/totalVendido)*100;
				double porcentajeEmpTemporal = totalVendido == 0 ? 0 : (gastoEmpTemporales/totalVendido)*100;
				
								
				/***** vamos por el consumo semanal *****/
				double totalVendidoSemana = pedCtrl.obtenerTotalesPedidosSemanaEnCurso();								
				// This total comes from its own query, not from the day total above. A week with
				// no sales shows 0, like the day.
				double porcentajeComidaSem = totalVendidoSemana == 0 ? 0 : (valorConsComidaSemana/totalVendidoSemana)*100;
 						
				// Only the displayed text is rounded. The colour checks below compare the
				// unrounded values, so 10.4 shows "10%" but still counts as 10.4.
				txtPorcentajeComida.setText(formatea.format(porcentajeComida)+"%");
				txtPorcentajeComidaSem.setText(formatea.format(porcentajeComidaSem)+"%");				
				txtPorcentajeEmp.setText(formatea.format(porcentajeEmpTemporal)+"%");
				
				JLabel lblResComida = new JLabel("");				
				lblResComida.setFont(new Font("Tahoma", Font.BOLD, 20));
				lblResComida.setBounds(451, 313, 272, 42);
				panelDatos.add(lblResComida);
				
				JLabel lblResEmpleado = new JLabel("");		
				lblResEmpleado.setFont(new Font("Tahoma", Font.BOLD, 20));
				lblResEmpleado.setBounds(451, 448, 272, 42);
				panelDatos.add(lblResEmpleado);
				
				JLabel lblporce = new JLabel("<HTML><CENTER>PORCENTAJE COMIDA SEMANA</CENTER></HTML>");
				lblporce.setFont(new Font("Tahoma", Font.BOLD, 14));
				lblporce.setBounds(271, 383, 170, 42);
				panelDatos.add(lblporce);
				
				JLabel lblResComidaSem = new JLabel("");
				lblResComidaSem.setFont(new Font("Tahoma", Font.BOLD, 20));
				lblResComidaSem.setBounds(451, 383, 272, 42);
				panelDatos.add(lblResComidaSem);
				
				 // Each threshold is read as a whole number. The cast to long cuts any fraction,
				 // so 8.7 becomes 8. If the parameter is missing or its read throws, the catch
				 // leaves 0, and then any positive percentage fails the green test.
				 Parametro parametro = parCtrl.obtenerParametro("COMIDAVERDE");
				 // valNum is reused for all threshold reads. Each catch resets it to 0, so a
				 // failed read never inherits the previous threshold.
				 Long valNum=0L;
				 try{
				  valNum = (long)parametro.getValorNumerico();	
				 }
				 catch(Exception e){
					 System.out.println("SE TUVO ERROR TOMANDO LA CONSTANTE DE COMIDA VERDE");
					 valNum=0L;   
				 }
				  
				 double comidaVerde = valNum;
				 
				parametro = parCtrl.obtenerParametro("COMIDANARANJA");
				try{
					valNum = (long)parametro.getValorNumerico();
				} catch(Exception e) {
					System.out.println("SE TUVO ERROR TOMANDO LA CONSTANTE DE COMIDA NARANJA");
					valNum = 0L;
				}
				 double comidaNaranja = valNum;
				 
				 parametro = parCtrl.obtenerParametro("EMPLEADOTEMPVERDE");
				 try{
					  valNum = (long)parametro.getValorNumerico();	
					 }
					 catch(Exception e){
						 System.out.println("SE TUVO ERROR TOMANDO LA CONSTANTE DE EMPLEADO VERDE");
						 valNum=0L;   
					 }
					  
					 double empleadoTempVerde = valNum;
					 
					 parametro = parCtrl.obtenerParametro("EMPLEADOTEMPNARANJA");
					 try{
						  valNum = (long)parametro.getValorNumerico();	
						 }
						 catch(Exception e){
							 System.out.println("SE TUVO ERROR TOMANDO LA CONSTANTE DE EMPLEADO NARANJA");
							 valNum=0L;   
						 }
								  
					 double empleadoTempNaranja = valNum;
					 boolean indicadorCorreo = false;
			// There are three bands: at or below the green threshold is green, at or below the
			// orange threshold is orange, and anything above is red. With green 10 and orange 15,
			// a value of 12 is orange and 16 is red. Only the red band marks the alert mail.
			if(porcentajeComida<=comidaVerde){
				txtPorcentajeComida.setForeground(Color.GREEN);
				lblResComida.setText("EXCELENTE");
				lblResComida.setForeground(Color.GREEN);
			}else if(porcentajeComida<=comidaNaranja) {
				txtPorcentajeComida.setForeground(Color.ORANGE);
				lblResComida.setForeground(Color.ORANGE);
				lblResComida.setText("PODEMOS MEJORAR");
			}else{
				txtPorcentajeComida.setForeground(Color.RED);
				lblResComida.setForeground(Color.RED);
				lblResComida.setText("CUIDADO");
				indicadorCorreo = true;
				
			}
   
			// The weekly food rating uses the same two thresholds as the daily one, but it never
			// sets indicadorCorreo. A red week on its own therefore sends no mail.
			if (porcentajeComidaSem <= comidaVerde) {
				txtPorcentajeComidaSem.setForeground(Color.GREEN);
				lblResComidaSem.setText("EXCELENTE");
				lblResComidaSem.setForeground(Color.GREEN);
			} else if (porcentajeComidaSem <= comidaNaranja) {
				txtPorcentajeComidaSem.setForeground(Color.ORANGE);
				lblResComidaSem.setForeground(Color.ORANGE);
				lblResComidaSem.setText("PODEMOS MEJORAR");
			} else {
				txtPorcentajeComidaSem.setForeground(Color.RED);
				lblResComidaSem.setForeground(Color.RED);
				lblResComidaSem.setText("CUIDADO");
				
			}				
			
			
			
			// The temporary-employee percentage is rated against its own pair of thresholds, and
			// red here also marks the alert mail.
			if(porcentajeEmpTemporal<=empleadoTempVerde){
				txtPorcentajeEmp.setForeground(Color.GREEN);
				lblResEmpleado.setForeground(Color.GREEN);
				lblResEmpleado.setText("EXCELENTE");
			}else if(porcentajeEmpTemporal<=empleadoTempNaranja) {
				txtPorcentajeEmp.setForeground(Color.ORANGE);
				lblResEmpleado.setForeground(Color.ORANGE);
				lblResEmpleado.setText("PODEMOS MEJORAR");
			}else{
				txtPorcentajeEmp.setForeground(Color.RED);
				lblResEmpleado.setForeground(Color.RED);
				lblResEmpleado.setText("CUIDADO");
				indicadorCorreo = true;
				
			}			
			
			// Both red cases share one flag, so at most one mail goes out per opening. The message
			// always reports both daily percentages, whichever of them triggered it.
			if(indicadorCorreo){
				//Consultar los datos de la tienda
				Tienda tienda  = operCtrl.obtenerTienda();
				Correo correo = new Correo();				
				// The sender account and password come from the two named parameter keys, not from
				// values in this class.
				CorreoElectronico infoCorreo = ControladorEnvioCorreo.recuperarCorreo("CUENTACORREOREPPOS", "CLAVECORREOREPPOS");
				correo.setAsunto("ATENCIÓN CONTROL CONSUMO "+tienda.getNombretienda()+"-"+ fechaSis);
				// Recipients are the addresses stored under the CONTROLCONSUMO parameter.
				ArrayList correos = GeneralDAO.obtenerCorreosParametro("CONTROLCONSUMO",PrincipalLogueo.habilitaAuditoria);				
				correo.setContrasena(infoCorreo.getClaveCorreo());
				correo.setUsuarioCorreo(infoCorreo.getCuentaCorreo());															
				correo.setMensaje("La tienda "+tienda.getNombretienda()+" presenta valores por fuera del rango de tolerancia en el manejo de la comida y/o empleados temporales, "+
				          		  "LA COMIDA CONSUMIDA MUESTRA UN PORCENTAJE DE "+formatea.format(porcentajeComida)+"% . El gasto en domiciliarios de empresas temporales "+
								  "TIENE UN GASTO EN PORCENTAJE DE "+formatea.format(porcentajeEmpTemporal)+"%");		
				/***** mandar el correo *****/
				ControladorEnvioCorreo contro = new ControladorEnvioCorreo(correo,correos);
				// Sending happens inside the constructor, so every opening of this window with a
				// red daily value sends another mail, before the dialog is visible.
				contro.enviarCorreo();
							
			}
			
							
	}
}
