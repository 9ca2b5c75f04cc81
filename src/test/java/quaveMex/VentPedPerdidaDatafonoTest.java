/*
 * Tests the card-terminal loss window, which stores loss entries ("desechos") in the inventory
 * service stub over HTTP. preparar creates a known user and makes it the session user. It then
 * reads the service URL, store id and system date from the database and deletes every entry the
 * stub holds for that store and date, so the window's table starts empty. registrar inserts
 * entries straight through the service to set up duplicates and rows to delete, while llenar fills
 * the form and clicks the insert button the way a cashier would.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

/**
 * Pérdida de datáfono contra el sustituto del servicio de inventario (stubs/inventario.js).
 */
public class VentPedPerdidaDatafonoTest {

	/**
	 * Static, so it keeps counting across tests in the same JVM; its last digit separates numbers
	 * generated within the same second.
	 */
	private static int consecutivo;
	private VentPedPerdidaDatafono ventana;
	private String url;
	private String idTienda;
	private String fecha;

	@Before
	public void preparar() throws Exception {
		Ventanas.iniciar();
		BaseDatos.ejecutar("delete from usuario where identificacion = 'perdida1'");
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo) values ('perdida1', 'x', 'CAJERA PERDIDA')");
		// Set before any window opens, because the window shows this user's long name.
		Sesion.setUsuario("perdida1");
		url = BaseDatos.valor("select url_inventario from tienda");
		idTienda = BaseDatos.valor("select idtienda from tienda");
		fecha = BaseDatos.valor("select fecha_apertura from fecha_sistema");
		// Deja sin desechos la tienda en la fecha del sistema.
		for (Object fila : (JSONArray) new JSONParser().parse(pedir("ObtenerDesechosTiendaFecha?idtienda=" + idTienda + "&fecha=" + fecha))) {
			// Deleting every id the query returns leaves zero entries for this store and date,
			// which the insert test relies on.
			pedir("EliminarDesechoTienda?iddesechotienda=" + ((JSONObject) fila).get("iddesechotienda"));
		}
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> {
			if (ventana != null) {
				ventana.dispose();
			}
		});
	}

	private String pedir(String operacion) throws Exception {
		try (InputStream entrada = new URL(url + operacion).openStream(); Scanner lector = new Scanner(entrada, "UTF-8")) {
			// The \A delimiter makes next() return the whole response body; an empty body returns
			// "" instead of letting next() throw NoSuchElementException.
			return lector.useDelimiter("\\A").hasNext() ? lector.next() : "";
		}
	}

	/** Un número de desecho que el sustituto no tiene aún. */
	private static String numeroNuevo() {
		// Seconds modulo 1e8, times 10, plus the counter's last digit. For example, 1234567890
		// seconds with consecutivo at 3 gives 34567890 * 10 + 3 = "345678903".
		return String.valueOf((System.currentTimeMillis() / 1000) % 100000000 * 10 + consecutivo++ % 10);
	}

	private void registrar(String numero, String descripcion, String motivo) throws Exception {
		// The service answers a plain "OK" on success. Motive and description are URL-encoded
		// because they carry spaces and accents, and iddesecho is sent empty.
		assertEquals("OK", pedir("InsertarDesechoTienda?numerodesecho=" + numero + "&idtienda=" + idTienda + "&fecha=" + fecha
				+ "&motivo=" + URLEncoder.encode(motivo, "UTF-8") + "&descripcion=" + URLEncoder.encode(descripcion, "UTF-8") + "&iddesecho="));
	}

	private void abrir() {
		// Opened only after any registrar calls, so the table loads the entries already in the
		// stub.
		Ventanas.enEventos(() -> ventana = new VentPedPerdidaDatafono(null, true));
	}

	private void llenar(String numero, String descripcion, String motivo) {
		// The three fields are set in one event-thread task, and the click follows. The rejection
		// test reuses one number because each failed check stops before anything is stored.
		Ventanas.enEventos(() -> {
			Ventanas.<JTextField>campo(ventana, "txtPedidoTienda").setText(numero);
			Ventanas.<JTextArea>campo(ventana, "textAreaDescripcion").setText(descripcion);
			Ventanas.<JTextArea>campo(ventana, "textAreaMotivo").setText(motivo);
		});
		Ventanas.clic(ventana.getContentPane(), "Ingresar Desecho");
	}

	private JTable tabla() {
		return Ventanas.campo(ventana, "tableDesechos");
	}

	@Test
	public void ingresarDesechoLoListaYLimpiaCampos() {
		abrir();
		assertEquals("CAJERA PERDIDA", Ventanas.<JLabel>campo(ventana, "lblUsuarioLogueado").getText());
		assertEquals(0, tabla().getRowCount());
		JComboBox<?> tipos = Ventanas.campo(ventana, "comboBoxMotivo");
		// The combo holds four motive types; index 1 is listed as "2" in column 4 of the new row.
		assertEquals(4, tipos.getItemCount());
		Ventanas.enEventos(() -> {
			tipos.setSelectedIndex(1);
			Ventanas.<JTextField>campo(ventana, "txtValorPerdida").setText("350000");
		});
		String numero = numeroNuevo();
		llenar(numero, "Datáfono no devuelto", "Cliente José, calle 5");

		assertEquals("Se ingreso correctamente el desecho.", Ventanas.ultimoMensaje());
		// A successful insert clears the number, description and motive fields.
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtPedidoTienda").getText());
		assertEquals("", Ventanas.<JTextArea>campo(ventana, "textAreaDescripcion").getText());
		assertEquals("", Ventanas.<JTextArea>campo(ventana, "textAreaMotivo").getText());
		assertEquals(1, tabla().getRowCount());
		assertEquals(numero, tabla().getValueAt(0, 1));
		assertEquals("Datáfono no devuelto", tabla().getValueAt(0, 2));
		assertEquals("Cliente José, calle 5", tabla().getValueAt(0, 3));
		assertEquals("2", tabla().getValueAt(0, 4));
		// The loss value typed as 350000 is listed as "350000.0".
		assertEquals("350000.0", tabla().getValueAt(0, 5));
	}

	@Test
	public void numeroUsadoYTextosVaciosOLargosSeRechazan() throws Exception {
		String usado = numeroNuevo();
		registrar(usado, "primero", "cliente");
		abrir();
		// A new char[201] is all '\0'; replacing it gives 201 'x' characters, one more than the
		// 200 allowed.
		String largo = new String(new char[201]).replace('\0', 'x');

		// The checks fire in this order: duplicate number, empty description, long description,
		// empty motive, long motive. Each call keeps its other field valid so only one rule fails.
		llenar(usado, "otra vez", "cliente");
		assertEquals("El número de desecho ya fue utilizado por favor ingresar otro y comunicar al personal de Calidad y Logística", Ventanas.ultimoMensaje());
		String numero = numeroNuevo();
		llenar(numero, "", "cliente");
		assertEquals("La descripción está vacía.", Ventanas.ultimoMensaje());
		llenar(numero, largo, "cliente");
		assertEquals("La descripción no puede tener más de 200 carácteres y tiene 201 carácteres.", Ventanas.ultimoMensaje());
		llenar(numero, "desc", "");
		assertEquals("El motivo está vacío.", Ventanas.ultimoMensaje());
		llenar(numero, "desc", largo);
		assertEquals("El motivo no puede tener más de 200 carácteres y tiene 201 carácteres.", Ventanas.ultimoMensaje());

		// Five rejections produced exactly five messages, and the new number never reached the
		// stub.
		assertEquals(5, Ventanas.mensajes.size());
		assertEquals("{\"existe\":false}", pedir("ValidarExistenciaNumeroDesecho?numerodesecho=" + numero));
		// The only row is the one registrar created before the window opened.
		assertEquals(1, tabla().getRowCount());
	}

	@Test
	public void eliminarDesechoQuitaLaFilaSeleccionada() throws Exception {
		String primero = numeroNuevo();
		String segundo = numeroNuevo();
		registrar(primero, "uno", "cliente uno");
		registrar(segundo, "dos", "cliente dos");
		abrir();
		// The table must be the view of its enclosing scroll pane.
		assertSame(tabla(), ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, tabla())).getViewport().getView());
		assertEquals(2, tabla().getRowCount());
		// The stub's row order is not fixed, so the row to delete is found by its number in column
		// 1.
		int fila = primero.equals(tabla().getValueAt(0, 1)) ? 0 : 1;
		Ventanas.enEventos(() -> tabla().setRowSelectionInterval(fila, fila));

		// With the confirmation answered NO, the row and the stub entry both stay.
		Ventanas.responder(JOptionPane.NO_OPTION);
		Ventanas.clic(ventana.getContentPane(), "Eliminar Desecho");
		assertEquals(2, tabla().getRowCount());
		assertEquals("{\"existe\":true}", pedir("ValidarExistenciaNumeroDesecho?numerodesecho=" + primero));

		Ventanas.clic(ventana.getContentPane(), "Eliminar Desecho");

		// Index 1 is the confirmation of the second click (index 0 is the declined one); the text
		// has two spaces before the number.
		assertEquals("Esta seguro que se desea eliminar el número desecho  " + primero, Ventanas.mensajes.get(1));
		assertEquals("Se elimino correctamente el desecho.", Ventanas.ultimoMensaje());
		assertEquals(1, tabla().getRowCount());
		assertEquals(segundo, tabla().getValueAt(0, 1));
		assertEquals("{\"existe\":false}", pedir("ValidarExistenciaNumeroDesecho?numerodesecho=" + primero));
	}
}
