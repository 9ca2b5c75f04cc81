/*
 * Checks that the delivery-cost dialog, opened from the order-taking window, adds one product line
 * per chargeable option. costoDomicilio registers a handler for the next VentPedCostoDomicilio
 * that picks an option and accepts, and then clicks the button that opens the dialog. fila joins
 * one row's cells with "|" for comparison.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.Ventanas;

public class VentPedTomarPedidosTest {

	private VentPedTomarPedidos ventana;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		Ventanas.enEventos(() -> {
			ventana = new VentPedTomarPedidos();
			ventana.setVisible(true);
		});
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	/** Abre el costo de domicilio desde la toma del pedido, elige la opción y acepta. */
	private void costoDomicilio(String opcion) {
		// Registered before the click, so the handler is in place when the dialog opens.
		Ventanas.alAbrir(VentPedCostoDomicilio.class, w -> {
			if (opcion != null) {
				Ventanas.enEventos(() -> Ventanas.boton(w, opcion).setSelected(true));
			}
			Ventanas.clic(w, "ACEPTAR");
		});
		Ventanas.clic(ventana, "COSTO DOMICILIO");
	}

	private static String fila(JTable tabla, int fila) {
		StringBuilder texto = new StringBuilder();
		for (int c = 0; c < tabla.getColumnCount(); c++) {
			texto.append(tabla.getValueAt(fila, c)).append('|');
		}
		return texto.toString();
	}

	@Test
	public void cadaCostoDeDomicilioAgregaSuProducto() {
		JTable tabla = Ventanas.campo(ventana, "tblDetallePedido");
		costoDomicilio(null);
		costoDomicilio("Domicilio($3500)");
		costoDomicilio("NO COBRA O YA COBRÓ");
		// The default choice (null) adds product 411 and the $3500 option adds 246; the no-charge
		// option adds nothing, which leaves two rows.
		assertEquals(2, tabla.getRowCount());
		assertEquals("411|DOMICILIO $2000|1|2.000|", fila(tabla, 0));
		assertEquals("246|DOMICILIO $3500|1|3.500|", fila(tabla, 1));
	}
}
