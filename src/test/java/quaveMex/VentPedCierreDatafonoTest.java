/*
 * Exercises the daily terminal close dialog. VERIFICAR lists the selected terminal's orders for
 * the system date and their total, and INGRESAR CIERRE stores a close in datafono_cierre. A second
 * close on the same day edits the first one, a large difference needs an observation, and a double
 * click moves an order to another terminal. preparar builds two terminals named with the DAT
 * CIERRE prefix and their orders, then opens a fresh dialog; cerrar disposes it.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belriNo.Datafono;
import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentPedCierreDatafonoTest {

	/**
	 * Subquery shared by every cleanup and lookup, so only this class's terminals are touched.
	 */
	private static final String DE_MIS_DATAFONOS = "(select iddatafono from datafono where nombre like 'DAT CIERRE %')";
	private VentPedCierreDatafono ventana;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Closes and orders are deleted before the terminals: once the terminals are gone, this
		// name-based subquery would match nothing and leave old rows behind.
		BaseDatos.ejecutar("delete from datafono_cierre where iddatafono in " + DE_MIS_DATAFONOS);
		BaseDatos.ejecutar("delete from pedido where iddatafono in " + DE_MIS_DATAFONOS);
		BaseDatos.ejecutar("delete from datafono where nombre like 'DAT CIERRE %'");
		BaseDatos.ejecutar("insert into datafono (nombre, placa, idtipodatafono) values ('DAT CIERRE A', 'P1', 1), ('DAT CIERRE B', 'P2', 1)");
		// Terminal A has 20000 and 30000 on the opening date and 7000 one day earlier, which
		// VERIFICAR must leave out; B has 10000.
		pedido("DAT CIERRE A", 20000, 0);
		pedido("DAT CIERRE A", 30000, 0);
		pedido("DAT CIERRE A", 7000, 1);
		pedido("DAT CIERRE B", 10000, 0);
		Ventanas.enEventos(() -> ventana = new VentPedCierreDatafono(null, true));
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	/** Pedido del datáfono en la fecha de apertura menos diasAntes. */
	private void pedido(String datafono, int valor, int diasAntes) {
		// The cross join inserts one row per matching combination, so it relies on a single
		// fecha_sistema row, a single 'admin' user and a unique terminal name.
		BaseDatos.ejecutar("insert into pedido (fecha, tipo, estado, direccion, idusuario, valor, iddatafono) "
				+ "select f.fecha_apertura - interval ? day, 'DOMICILIO', 'ENTREGADO', 'CALLE 1', u.idusuario, ?, d.iddatafono "
				+ "from fecha_sistema f, usuario u, datafono d where u.identificacion = 'admin' and d.nombre = ?", diasAntes, valor, datafono);
	}

	private void verificar(String datafono) {
		Ventanas.enEventos(() -> {
			JComboBox<?> combo = Ventanas.campo(ventana, "cmbBoxDatafono");
			for (int i = 0; i < combo.getItemCount(); i++) {
				// The combo items are Datafono objects and are matched by getNombre.
				if (((Datafono) combo.getItemAt(i)).getNombre().equals(datafono)) {
					combo.setSelectedIndex(i);
				}
			}
		});
		Ventanas.clic(ventana, "VERIFICAR");
	}

	private String texto(String campo) {
		return Ventanas.<JTextField>campo(ventana, campo).getText();
	}

	private void ingresarCierre(String valor, String observacion) {
		Ventanas.enEventos(() -> {
			Ventanas.<JTextField>campo(ventana, "txtCierreIngresado").setText(valor);
			Ventanas.<JTextArea>campo(ventana, "textAreaObservacion").setText(observacion);
		});
		Ventanas.clic(ventana, "INGRESAR CIERRE");
	}

	private String cierre(String columna) {
		// Reads one column of the close row for this class's terminals; the tests expect at most
		// one such row.
		return BaseDatos.valor("select " + columna + " from datafono_cierre where iddatafono in " + DE_MIS_DATAFONOS);
	}

	@Test
	public void verificarListaLosPedidosDelDiaYSuTotalYSalirMarcaLaSalida() {
		verificar("DAT CIERRE A");
		JTable tabla = Ventanas.campo(ventana, "jTableOperaciones");
		// Only the two orders on the opening date are listed; column 5 shows the raw value without
		// grouping.
		assertEquals(2, tabla.getRowCount());
		assertEquals("ADMINISTRADOR", tabla.getValueAt(0, 4));
		assertEquals("20000", tabla.getValueAt(0, 5));
		// 20000 + 30000 = 50000, shown with the es-CO grouping '.'.
		assertEquals("50.000", texto("txtCierreCalculado"));
		assertEquals("0", texto("txtCierreIngresado"));
		assertEquals("DAT CIERRE A", texto("txtDatafonoSel"));
		assertTrue(Ventanas.mensajes.isEmpty());

		// exitDatafono is static and keeps its value across tests, so it is cleared before Salir
		// is checked.
		VentDomiciliarioEntSal.exitDatafono = false;
		Ventanas.clic(ventana, "Salir");
		assertTrue(VentDomiciliarioEntSal.exitDatafono);
		// Salir also disposes the dialog.
		assertFalse(ventana.isDisplayable());
	}

	@Test
	public void unSegundoCierreDelDiaEditaElPrimeroYRecortaLaObservacion() {
		verificar("DAT CIERRE A");
		// The queued answer confirms the prompt that INGRESAR CIERRE raises.
		Ventanas.responder("Confirmar");
		// "50.000" is stored as 50000, and the calculated field is reset afterwards.
		ingresarCierre("50.000", "");
		assertEquals("1", cierre("count(*)"));
		assertEquals("50000", cierre("valor_ingresado"));
		assertEquals("0", texto("txtCierreCalculado"));

		verificar("DAT CIERRE A");
		// Verifying again reports that the close already exists and loads the stored value into
		// the form.
		assertTrue(Ventanas.ultimoMensaje().startsWith("El cierre ya había sido realizado"));
		assertEquals("50.000", texto("txtCierreIngresado"));
		// Two answers are queued, in the order the prompts for an already existing close appear.
		Ventanas.responder(JOptionPane.OK_OPTION);
		Ventanas.responder("Confirmar");
		// 600 'x' characters: the 5000 difference (50000 − 45000) is more than 2000, so it needs
		// an observation, and this one is too long to store.
		ingresarCierre("45.000", new String(new char[600]).replace('\0', 'x'));
		// The trim notice is the second-to-last message, not the last.
		assertTrue(Ventanas.mensajes.get(Ventanas.mensajes.size() - 2).startsWith("La observación tenía una longitud mayor a 500"));
		// Still one row: the second close updated the first, keeping valor_calculado and cutting
		// the observation to 500.
		assertEquals("1", cierre("count(*)"));
		assertEquals("45000", cierre("valor_ingresado"));
		assertEquals("50000", cierre("valor_calculado"));
		assertEquals("500", cierre("length(observacion)"));
	}

	@Test
	public void conMilesAgrupadosConComaTambienSeGuarda() {
		// The locale is read when the dialog is built, so the dialog from preparar is disposed and
		// rebuilt after changing it.
		Ventanas.enEventos(() -> ventana.dispose());
		// US grouping gives "50,000", and the entered "49,000" must also parse as 49000.
		Locale.setDefault(Locale.US);
		try {
			Ventanas.enEventos(() -> ventana = new VentPedCierreDatafono(null, true));
			verificar("DAT CIERRE A");
			assertEquals("50,000", texto("txtCierreCalculado"));
			Ventanas.responder("Confirmar");
			ingresarCierre("49,000", "");
			assertEquals("49000", cierre("valor_ingresado"));
			assertEquals("50000", cierre("valor_calculado"));
		} finally {
			// Puts back es-CO, whose '.' grouping the other tests expect.
			Locale.setDefault(new Locale("es", "CO"));
		}
	}

	@Test
	public void diferenciaMayorA2000SinObservacionSeRechaza() {
		verificar("DAT CIERRE A");
		// 50000 − 47500 = 2500 is over 2000 with an empty observation, so it is rejected before
		// any confirmation and nothing is saved.
		ingresarCierre("47.500", "");
		assertTrue(Ventanas.ultimoMensaje().contains("de 2.500 . Por favor justificar"));
		assertEquals("0", cierre("count(*)"));
	}

	@Test
	public void dobleClicPasaElPedidoAOtroDatafono() {
		verificar("DAT CIERRE A");
		// The handler for the change-terminal window selects DAT CIERRE B and saves; it is
		// registered before the double click that opens that window.
		Ventanas.alAbrir(VentPedCambiarDatafono.class, w -> {
			Ventanas.enEventos(() -> {
				JComboBox<?> combo = Ventanas.campo(w, "cmbBoxDatafono");
				for (int i = 0; i < combo.getItemCount(); i++) {
					if (combo.getItemAt(i).toString().equals("DAT CIERRE B")) {
						combo.setSelectedIndex(i);
					}
				}
			});
			Ventanas.clic(w, "GUARDAR");
		});
		JTable tabla = Ventanas.campo(ventana, "jTableOperaciones");
		Ventanas.enEventos(() -> {
			tabla.setRowSelectionInterval(0, 0);
			// A synthetic MOUSE_CLICKED with a click count of 2 on the selected row 0, the 20000
			// order.
			tabla.dispatchEvent(new MouseEvent(tabla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
		});
		assertTrue(Ventanas.ultimoMensaje().contains("quedó en el datáfono DAT CIERRE B"));

		verificar("DAT CIERRE B");
		// B now has its own 10000 plus the moved 20000 = 30.000 in two rows, and A keeps only its
		// 30000.
		assertEquals(2, tabla.getRowCount());
		assertEquals("30.000", texto("txtCierreCalculado"));
		verificar("DAT CIERRE A");
		assertEquals("30.000", texto("txtCierreCalculado"));
	}
}
