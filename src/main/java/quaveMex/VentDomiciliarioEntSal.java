package quaveMex;

import javax.swing.JDialog;

/**
 * Ventana de entradas y salidas de domiciliarios; aquí solo guarda la marca que deja el cierre de
 * datáfonos al salir.
 */
public class VentDomiciliarioEntSal extends JDialog {

	// Queda en true cuando se sale de la ventana de cierre de datáfonos
	public static boolean exitDatafono;

}
