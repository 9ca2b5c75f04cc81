/*
 * A small modal dialog for choosing a delivery charge from three mutually exclusive check boxes,
 * with the first one preselected. ACEPTAR passes 411 or 246 to
 * VentPedTomarPedidos.agregarCostoDomicilio for the first two choices. For the third it passes
 * nothing, and in every case it then closes.
 */
package quaveMex;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class VentPedCostoDomicilio extends JDialog {

	private int idCliente=0;
	public boolean creacionDomicilio;

	// Getter para acceder a un miembro privado desde otra clase
	
	
	public int getIdCliente() {
		// Returns idCliente, which starts at 0 and is not assigned anywhere else in this class.
		return idCliente;
	}

	
	
	
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {					
					VentPedCostoDomicilio frame = new VentPedCostoDomicilio(null,true);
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
	public VentPedCostoDomicilio(JFrame parent, boolean modal) {
		
		
		super(parent, modal);
		creacionDomicilio= this.creacionDomicilio;
		setTitle("ASIGNAR COSTO DOMICILIO");		
		setBounds(0, 0, 300, 300);		
		int ancho = Toolkit.getDefaultToolkit().getScreenSize().width;
		int alto = Toolkit.getDefaultToolkit().getScreenSize().height;
		setBounds(ancho / 2 - getWidth() / 2, alto / 2 - getHeight() / 2, 300, 300);
		
		getContentPane().setLayout(null);
		
		JButton btnSeleccionar = new JButton("ACEPTAR");
		btnSeleccionar.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSeleccionar.setBounds(88, 175, 109, 53);
		getContentPane().add(btnSeleccionar);
		
		JCheckBox chckbxDomicilio2000 = new JCheckBox("Domicilio($2000)");
		chckbxDomicilio2000.setSelected(true);
		chckbxDomicilio2000.setFont(new Font("Tahoma", Font.BOLD, 11));
		chckbxDomicilio2000.setBounds(46, 29, 172, 23);
		getContentPane().add(chckbxDomicilio2000);
		
		JCheckBox chckbxDomicilio3500 = new JCheckBox("Domicilio($3500)");
		chckbxDomicilio3500.setFont(new Font("Tahoma", Font.BOLD, 11));
		chckbxDomicilio3500.setBounds(46, 75, 172, 23);
		getContentPane().add(chckbxDomicilio3500);
		
		JCheckBox chckbxNoCobra = new JCheckBox("NO COBRA O YA COBRÓ");
		chckbxNoCobra.setFont(new Font("Tahoma", Font.BOLD, 11));
		chckbxNoCobra.setBounds(46, 122, 172, 23);
		getContentPane().add(chckbxNoCobra);
		
		// The group makes the check boxes act like radio buttons. Since the first box starts
		// selected, exactly one choice is always active.
		ButtonGroup costosDomicilio=new ButtonGroup();
		costosDomicilio.add(chckbxDomicilio2000);
		costosDomicilio.add(chckbxDomicilio3500);
		costosDomicilio.add(chckbxNoCobra);
		
		btnSeleccionar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Se agrega al pedido el costo de domicilio según la opción elegida
				if (chckbxDomicilio2000.isSelected()) {
					// Passes the fixed value 411 to the order-taking window's static method.
					VentPedTomarPedidos.agregarCostoDomicilio(411);
				}
				else if (chckbxDomicilio3500.isSelected()) {
					// Passes the fixed value 246 instead.
					VentPedTomarPedidos.agregarCostoDomicilio(246);
				}
				else if (chckbxNoCobra.isSelected()) {}
				
				// Closes the dialog whatever the choice; nothing is returned to the caller.
				dispose();	
			}
		});	
		
	}

	

}
