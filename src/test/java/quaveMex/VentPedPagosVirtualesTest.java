/*
 * Drives the virtual-payments window against a seeded database and a message stub that appends one
 * JSON line per outgoing message to a file. Before each test both payment tables are emptied,
 * three payments for the system date and one for the previous day are inserted, and a fresh window
 * is built on the event thread. All four payments share one run-specific phone number, so messages
 * from other runs can be told apart. Message tests count the file's lines before acting and then
 * read only the lines added after that mark, so the stub file never needs clearing.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentPedPagosVirtualesTest {

	/**
	 * Each line is one JSON object whose numero, canal and texto keys are read by mensajesDesde.
	 */
	private static final Path MENSAJES = Paths.get("/tmp/pos-stubs/mensajes.jsonl");
	/**
	 * Exact button texts, HTML markup included, that the tests hand to Ventanas.clic, so they must
	 * equal the window's labels character for character.
	 */
	private static final String TEXTO = "<html><center>REENVIAR LINK MENSAJE TEXTO</html></center>";
	private static final String WHATSAPP = "<html><center>REENVIAR LINK WHATSAPP</html></center>";
	private static final String NUEVO_LINK = "<html><center>CREAR NUEVO LINK</html></center>";
	private static final String REVISAR = "<html><center>REVISAR CIERRE</html></center>";
	private static final String FORZAR = "<html><center>FORZAR EL CIERRE</html></center>";

	private VentPedPagosVirtuales ventana;
	private String fecha;
	private String celular;
	/**
	 * Order id of each seeded payment; index i matches link LNKi and table row i.
	 */
	private String[] pedidos = new String[3];

	/** Tres pagos virtuales de hoy (el segundo PAGADO) y uno de ayer, que no se lista. */
	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Clearing both tables means only this test's rows are listed, and no closing row from an
		// earlier run can hide the pending payments from the closing review.
		BaseDatos.ejecutar("delete from pago_virtual");
		BaseDatos.ejecutar("delete from pago_virtual_cierre");
		fecha = BaseDatos.valor("select fecha_apertura from fecha_sistema");
		// A "3" followed by nanoTime modulo 1e9; for example, nanoTime ending in 123456789 gives
		// "3123456789". It only needs to differ between runs so mensajesDesde keeps this run's
		// messages.
		celular = "3" + (System.nanoTime() % 1000000000L);
		String[] estados = { "PENDIENTE", "PAGADO", "PENDIENTE" };
		for (int i = 0; i < 3; i++) {
			BaseDatos.ejecutar("insert into pedido (fecha, tipo, valor) values (?, 'DOMICILIO', ?)", fecha, 30000 + i);
			// max(idpedido) taken right after the insert picks up the order just created, as long
			// as nothing else inserts orders in between.
			pedidos[i] = BaseDatos.valor("select max(idpedido) from pedido");
			// Only the second payment (LNK1) gets a payment type and a 12:30 timestamp on the
			// system date. The others keep an empty type and a null date, which the table shows as
			// an empty string.
			BaseDatos.ejecutar("insert into pago_virtual (idpedido, valor_pago, idlink, estado, tipo_pago, fecha_pago, tel_celular) values (?, ?, ?, ?, ?, ?, ?)",
					pedidos[i], 30000 + i, "LNK" + i, estados[i], i == 1 ? "TARJETA" : "", i == 1 ? fecha + " 12:30:00" : null, celular);
		}
		// Dated one day before the system date, so its payment must not appear in the list of
		// three.
		BaseDatos.ejecutar("insert into pedido (fecha, valor) values (? - interval 1 day, 5000)", fecha);
		// The subquery ties the payment to the newest order, the one inserted just above.
		BaseDatos.ejecutar("insert into pago_virtual (idpedido, valor_pago, idlink, tel_celular) select max(idpedido), 5000, 'LNKAYER', ? from pedido", celular);
		// Built only after seeding, because the table already holds the three rows when the tests
		// first look at it.
		Ventanas.enEventos(() -> ventana = new VentPedPagosVirtuales(null, false));
	}

	@After
	public void cerrar() {
		// ventana stays null if the constructor failed in preparar, and then there is nothing to
		// dispose.
		if (ventana != null) {
			Ventanas.enEventos(() -> ventana.dispose());
		}
	}

	private JTable tabla() {
		return Ventanas.campo(ventana, "jTablePagosVirtuales");
	}

	private void seleccionar(int fila) {
		Ventanas.enEventos(() -> tabla().setRowSelectionInterval(fila, fila));
	}

	private int lineas() throws Exception {
		// Returns 0 when the stub has not written the file yet, which is still a valid starting
		// line for mensajesDesde.
		return MENSAJES.toFile().exists() ? Files.readAllLines(MENSAJES, StandardCharsets.UTF_8).size() : 0;
	}

	/** Mensajes al celular de la prueba llegados al sustituto desde la línea dada: canal y texto. */
	private List<List<Object>> mensajesDesde(int desde) throws Exception {
		List<List<Object>> recibidos = new ArrayList<List<Object>>();
		List<String> todas = Files.readAllLines(MENSAJES, StandardCharsets.UTF_8);
		// subList skips the lines that existed before the action; lines for other phone numbers
		// are dropped by the numero check.
		for (String linea : todas.subList(desde, todas.size())) {
			JSONObject mensaje = (JSONObject) new JSONParser().parse(linea);
			if (celular.equals(mensaje.get("numero"))) {
				recibidos.add(Arrays.asList(mensaje.get("canal"), mensaje.get("texto")));
			}
		}
		return recibidos;
	}

	@Test
	public void listaLosPagosDeLaFechaYActualizar() {
		assertEquals(9, tabla().getColumnCount());
		assertEquals(3, tabla().getRowCount());
		List<Object> fila = new ArrayList<Object>();
		for (int c = 0; c < 9; c++) {
			fila.add(tabla().getValueAt(1, c));
		}
		String id = BaseDatos.valor("select idpagovirtual from pago_virtual where idlink = 'LNK1'");
		// Row 1 is LNK1. The nine columns are payment id, order, two value columns (both 30001),
		// link, state, type, payment date and phone.
		assertEquals(Arrays.asList(id, pedidos[1], "30001", "30001", "LNK1", "PAGADO", "TARJETA", fecha + " 12:30:00", celular), fila);
		// The null fecha_pago of a pending payment is shown as an empty string.
		assertEquals("", tabla().getValueAt(0, 7));

		// The row is changed directly in the database, so PAGADO can only appear in row 2 if
		// ACTUALIZAR reads the table again.
		BaseDatos.ejecutar("update pago_virtual set estado = 'PAGADO' where idlink = 'LNK2'");
		Ventanas.clic(ventana, "ACTUALIZAR");
		assertEquals("PAGADO", tabla().getValueAt(2, 5));
	}

	@Test
	public void reenviaElLinkPorTextoYWhatsApp() throws Exception {
		int antes = lineas();
		seleccionar(0);
		Ventanas.clic(ventana, TEXTO);
		Ventanas.clic(ventana, WHATSAPP);
		seleccionar(2);
		// On a pending row, CREAR NUEVO LINK sends an SMS that still carries that row's existing
		// link (LNK2), as the third expected message shows.
		Ventanas.clic(ventana, NUEVO_LINK);
		assertEquals(Arrays.asList(
				Arrays.asList("SMS", "Pizzeria: puede pagar su pedido en el link https://checkout.wompi.co/l/LNK0"),
				Arrays.asList("WHATSAPP", "Hola Cliente, puedes pagar tu pedido No. " + pedidos[0] + " en este link: https://checkout.wompi.co/l/LNK0"),
				Arrays.asList("SMS", "Pizzeria: puede pagar su pedido en el link https://checkout.wompi.co/l/LNK2")),
				mensajesDesde(antes));
		// None of the three sends showed a dialog.
		assertTrue(Ventanas.mensajes.isEmpty());
	}

	@Test
	public void pagadoOSinSeleccionNoSeReenvia() throws Exception {
		int antes = lineas();
		for (String boton : Arrays.asList(TEXTO, WHATSAPP, NUEVO_LINK)) {
			// Clearing the selection before each button gives the no-selection message; selecting
			// row 1 (PAGADO) then gives the already-paid message.
			Ventanas.enEventos(() -> tabla().clearSelection());
			Ventanas.clic(ventana, boton);
			assertEquals("No se ha seleccionado ningún registro de pago.", Ventanas.ultimoMensaje());
			seleccionar(1);
			Ventanas.clic(ventana, boton);
			assertEquals("No se creará nuevo link, dado que ya está pagado el pedido.", Ventanas.ultimoMensaje());
		}
		// Two messages per button across three buttons makes 6, and the empty stub list shows none
		// of the six attempts sent anything.
		assertEquals(6, Ventanas.mensajes.size());
		assertEquals(0, mensajesDesde(antes).size());
	}

	@Test
	public void revisarYForzarElCierreDelDia() {
		JButton forzar = Ventanas.campo(ventana, "btnforzarElCierre");
		// The force button starts disabled; only a review that finds pending payments enables it.
		assertFalse(forzar.isEnabled());
		Ventanas.clic(ventana, REVISAR);
		String aviso = Ventanas.ultimoMensaje();
		// Only the message's ending is checked. It lists today's two PENDIENTE payments in row
		// order and leaves out the paid LNK1 and the previous day's payment.
		assertTrue(aviso, aviso.endsWith("\nPedido " + pedidos[0] + " - link LNK0 - PENDIENTE\nPedido " + pedidos[2] + " - link LNK2 - PENDIENTE"));
		assertTrue(forzar.isEnabled());

		Ventanas.clic(ventana, FORZAR);
		// The count of 2 matches the two pending payments the review found.
		assertEquals("Se forzó el cierre de pagos virtuales del " + fecha + "; quedan 2 pagos pendientes por verificar posteriormente.", Ventanas.ultimoMensaje());
		assertFalse(forzar.isEnabled());
		// The closing row for the date stores forzado S and the same pending count.
		assertEquals(Arrays.asList("S", "2"), Arrays.asList(BaseDatos.consultar("select forzado, pagos_pendientes from pago_virtual_cierre where fecha = ?", fecha).get(0)));

		// Once the closing is forced, a second review reports nothing blocking and leaves the
		// button disabled, so the stored closing row is taken into account.
		Ventanas.clic(ventana, REVISAR);
		assertEquals("No hay pagos pendientes que detengan el cierre.", Ventanas.ultimoMensaje());
		assertFalse(forzar.isEnabled());
	}
}
