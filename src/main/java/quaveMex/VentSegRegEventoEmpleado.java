/*
 * Declares a dialog type that builds no components and holds only one public flag, which starts
 * false and is changed only by other code.
 */
package quaveMex;

import javax.swing.JDialog;

/**
 * Ventana de registro de eventos del empleado, que no hace parte de este programa: solo lleva la
 * marca que pone VentSegDiligenciarEncuestaDesempeno cuando se sale de las encuestas 2 y 3 sin
 * diligenciarlas.
 */
public class VentSegRegEventoEmpleado extends JDialog {

	public boolean indicadorNoEncuesta = false;

}
