/*
 * Tests the pre-withdrawal flow: listing and discarding dispatches, accepting or rejecting one,
 * adding items, and the mail each outcome sends. Dispatches are inserted on the system date,
 * windows are opened on the event thread, and their tables are read through the DefaultTableModel
 * data. Mail checks read a JSON-lines file of sent messages and keep only those addressed to a
 * recipient unique to the run, so earlier runs do not interfere.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

/** Pre-retiros: VentInvAdmPreRetiros, VentInvIngresarPreRetiro y VentInvAdicionarItem. */
public class VentInvIngresarPreRetiroTest {

	/**
	 * A new value is made with System.nanoTime on every preparation, and correo uses it to pick
	 * this test's mail.
	 */
	static String destinatario;
	private JDialog ventana;

	@Before
	public void preparar() {
		prepararInventario();
	}

	/** Limpia las tablas de inventario; cuatro items, la tienda 2 y un destinatario único de INFODESPACHOS. */
	static void prepararInventario() {
		Ventanas.iniciar();
		for (String tabla : "retiro_inventario_tmp retiro_inventario_tmp_detalle retiro_inventario retiro_inventario_detalle ingreso_inventario ingreso_inventario_detalle item_inventario".split(" ")) {
			BaseDatos.ejecutar("delete from " + tabla);
		}
		BaseDatos.ejecutar("insert into item_inventario values (101, 'QUESO', 'KG', 12000), (102, 'HARINA', 'KG', 3000), (103, 'SALSA', 'LT', 8000), (104, 'CAJA PIZZA', 'UND', 900)");
		// The upsert leaves store 2 named TIENDA NORTE whether or not it already existed.
		BaseDatos.ejecutar("insert into tienda values (2, 'TIENDA NORTE', '') on duplicate key update nombre = 'TIENDA NORTE'");
		destinatario = "bodega" + System.nanoTime() + "@localhost";
		BaseDatos.ejecutar("delete from correo_parametro where parametro = 'INFODESPACHOS'");
		// Points the INFODESPACHOS parameter at this run's recipient.
		BaseDatos.ejecutar("insert into correo_parametro values ('INFODESPACHOS', ?)", destinatario);
		// Saved withdrawals record this long name as the user.
		Sesion.setNombreLargo("BODEGUERO");
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	/** Despacho de la fecha del sistema con pares (iditem, cantidad); retorna su id. */
	private String despacho(int idTienda, String estado, String observacion, int... items) {
		BaseDatos.ejecutar("insert into retiro_inventario_tmp (fecha_sistema, estado, observacion, idtienda) select fecha_apertura, ?, ?, ? from fecha_sistema",
				estado, observacion, idTienda);
		String id = BaseDatos.valor("select max(iddespacho) from retiro_inventario_tmp");
		// items is read in pairs: 101, 5, 102, 2 means item 101 with quantity 5 and item 102 with
		// quantity 2.
		for (int i = 0; i < items.length; i += 2) {
			BaseDatos.ejecutar("insert into retiro_inventario_tmp_detalle values (?, ?, ?)", id, items[i], items[i + 1]);
		}
		return id;
	}

	private String estado(String id) {
		return BaseDatos.valor("select estado from retiro_inventario_tmp where iddespacho = ?", id);
	}

	/** Items del retiro guardado: iditem:cantidad:precio. */
	private String detalle() {
		// Joins the items in id order as id:quantity:price separated by spaces, for example
		// 101:5:12000 102:2:3000, so one string compares the whole detail.
		return BaseDatos.valor("select group_concat(concat(iditem, ':', cantidad, ':', precio) order by iditem separator ' ') from retiro_inventario_detalle");
	}

	/** El único correo que llegó al destinatario de INFODESPACHOS de la prueba. */
	private JSONObject correo() throws Exception {
		List<JSONObject> correos = new ArrayList<JSONObject>();
		for (String linea : Files.readAllLines(Paths.get("/tmp/pos-stubs/correos.jsonl"))) {
			JSONObject correo = (JSONObject) new JSONParser().parse(linea);
			if (((List<?>) correo.get("to")).contains(destinatario)) {
				correos.add(correo);
			}
		}
		// Exactly one mail must reach the recipient; none or a second one fails here.
		assertEquals(1, correos.size());
		return correos.get(0);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List<List<Object>> filas(JTable tabla) {
		// The model's rows come back as lists that compare directly with Arrays.asList; the cast
		// holds only for a DefaultTableModel.
		return (List) ((DefaultTableModel) tabla.getModel()).getDataVector();
	}

	private JTable abrirIngreso(String idDespacho) {
		Ventanas.enEventos(() -> ventana = new VentInvIngresarPreRetiro(null, true, Integer.parseInt(idDespacho)));
		return Ventanas.campo(ventana, "tablePreRetiro");
	}

	private JTable abrirAdministracion(int fila) {
		Ventanas.enEventos(() -> ventana = new VentInvAdmPreRetiros(null, true));
		JTable tabla = Ventanas.campo(ventana, "jTablePreRetiros");
		Ventanas.enEventos(() -> tabla.setRowSelectionInterval(fila, fila));
		return tabla;
	}

	@Test
	public void administracionListaLosDelDiaYDescartaSoloTrasConfirmar() {
		String d1 = despacho(1, "PREINGRESADO", "despacho uno", 101, 5);
		String d2 = despacho(2, "PROCESADO", "despacho dos", 102, 1);
		// A third dispatch dated the day before must not be listed, so only two rows appear.
		BaseDatos.ejecutar("insert into retiro_inventario_tmp (fecha_sistema, idtienda) select fecha_apertura - interval 1 day, 1 from fecha_sistema");
		JTable tabla = abrirAdministracion(1);
		assertEquals(2, tabla.getRowCount());
		List<Object> fila = new ArrayList<Object>(filas(tabla).get(1));
		// Column 1 is left out of the comparison; the rest is id, date, state, observation, store
		// id and store name.
		fila.remove(1);
		assertEquals(Arrays.asList(d2, BaseDatos.valor("select fecha_apertura from fecha_sistema"), "PROCESADO", "despacho dos", "2", "TIENDA NORTE"), fila);
		// Processing a row already processed shows a message instead of opening the intake window.
		Ventanas.clic(ventana, "PROCESAR RETIRO");
		assertEquals("No se procesará el pre-retiro pues ya fue procesado.", Ventanas.ultimoMensaje());

		Ventanas.enEventos(() -> tabla.setRowSelectionInterval(0, 0));
		// The reply is the option text: Cancelar leaves the dispatch unchanged, and the other
		// option marks it DESCARTADO in the database and in the table.
		Ventanas.responder("Cancelar");
		Ventanas.clic(ventana, "DESCARTAR RETIRO");
		assertEquals("PREINGRESADO", estado(d1));
		Ventanas.responder("Descartar Pre-Inventario");
		Ventanas.clic(ventana, "DESCARTAR RETIRO");
		assertEquals(Arrays.asList("DESCARTADO", "DESCARTADO"), Arrays.asList(estado(d1), tabla.getValueAt(0, 3)));
		// After the discard no row is selected, so a second discard reports that nothing was
		// chosen.
		Ventanas.clic(ventana, "DESCARTAR RETIRO");
		assertEquals("No se ha seleccionado ningún Pre-Retiro para descartar", Ventanas.ultimoMensaje());
		Ventanas.enEventos(() -> tabla.setRowSelectionInterval(0, 0));
		Ventanas.clic(ventana, "PROCESAR RETIRO");
		assertEquals("No se procesará el pre-retiro pues ya fue descartado. ", Ventanas.ultimoMensaje());
	}

	@Test
	public void procesarAbreElIngresoYRechazarloLoDescartaYEnviaCorreo() throws Exception {
		String id = despacho(2, "PREINGRESADO", "caja golpeada", 101, 5);
		JTable tabla = abrirAdministracion(0);
		// The intake window is modal, so Rechazar Inventario is clicked from the watcher's handler
		// thread.
		Ventanas.alAbrir(VentInvIngresarPreRetiro.class, w -> Ventanas.clic(w, "Rechazar Inventario"));
		Ventanas.clic(ventana, "PROCESAR RETIRO");
		assertEquals(Arrays.asList("DESCARTADO", "DESCARTADO"), Arrays.asList(estado(id), tabla.getValueAt(0, 3)));
		// Rejecting saves no withdrawal and marks the dispatch DESCARTADO.
		assertEquals("0", BaseDatos.valor("select count(*) from retiro_inventario"));
		JSONObject correo = correo();
		// The subject joins the id and the system date with no separator, and it names TIENDA
		// PRINCIPAL although the dispatch went to store 2.
		assertEquals("INVENTARIO RETIRO RECHAZADO TIENDA PRINCIPAL :  Despacho número " + id + BaseDatos.valor("select fecha_apertura from fecha_sistema"),
				correo.get("subject"));
		assertTrue(String.valueOf(correo.get("html")).contains("número " + id + " para la tienda TIENDA PRINCIPAL Observación: caja golpeada"));
	}

	@Test
	public void ingresarSinDiferenciasConItemAdicionalGuardaRetiroYEnviaInventarioOk() throws Exception {
		String id = despacho(2, "PREINGRESADO", "", 101, 5, 102, 2);
		JTable tabla = abrirIngreso(id);
		// Each row starts with the dispatched quantity in both of its last two columns.
		assertEquals(Arrays.asList(Arrays.asList("102", "HARINA", "KG", "3000", "2", "2"), Arrays.asList("101", "QUESO", "KG", "12000", "5", "5")), filas(tabla));
		Ventanas.enEventos(() -> {
			// From the last cell of row 0, the next-cell action must start editing row 1 at column
			// 5.
			tabla.changeSelection(0, 5, false, false);
			tabla.getActionMap().get("Action.NextCell").actionPerformed(null);
		});
		assertEquals(Arrays.asList(1, 5), Arrays.asList(tabla.getEditingRow(), tabla.getEditingColumn()));

		List<List<Object>> ofrecidos = new ArrayList<List<Object>>();
		Ventanas.alAbrir(VentInvAdicionarItem.class, w -> {
			JTable agrega = Ventanas.campo(w, "tableAgrega");
			filas(agrega).forEach(f -> ofrecidos.add(new ArrayList<Object>(f)));
			// A non-number is tried first and must be rejected with a message; then 10 is
			// accepted.
			for (String cantidad : new String[] { "diez", "10" }) {
				Ventanas.enEventos(() -> agrega.setValueAt(cantidad, 0, 4));
				Ventanas.clic(w, "INGRESAR ITEMS");
			}
		});
		Ventanas.clic(ventana, "ADICIONAR ITEM");
		// Only the items not yet in the dispatch, 104 and 103, are offered, with quantity 0.
		assertEquals(Arrays.asList(Arrays.asList("104", "CAJA PIZZA", "UND", "900", "0"), Arrays.asList("103", "SALSA", "LT", "8000", "0")), ofrecidos);
		assertEquals("Alguna de las cantidades no cumple con las características de número por favor corrija ", Ventanas.mensajes.get(0));
		// The added item becomes a third row with 10 in both quantity columns.
		assertEquals(Arrays.asList("104", "CAJA PIZZA", "UND", "900", "10", "10"), filas(tabla).get(2));

		Ventanas.clic(ventana, "Ingresar a PRE-RETIRO");
		String idRetiro = BaseDatos.valor("select idretiro from retiro_inventario");
		assertEquals("El Retiro de inventario Bodega " + idRetiro + " fue ingresado correctamente.", Ventanas.ultimoMensaje());
		assertEquals(Arrays.asList("TIENDA NORTE", "2", "BODEGUERO", "S"), Arrays.asList(BaseDatos.consultar("select destino, idtienda, usuario, afecta_costos from retiro_inventario").get(0)));
		// Prices come from the items, and the added item 104 is saved with the others.
		assertEquals("101:5:12000 102:2:3000 104:10:900", detalle());
		assertEquals("PROCESADO", estado(id));
		JSONObject correo = correo();
		assertEquals("INVENTARIO OK TIENDA PRINCIPAL : Despacho número " + id + " Observación: ", correo.get("subject"));
		assertFalse(String.valueOf(correo.get("html")).contains("<table"));
	}

	@Test
	public void desdeUnPreingresoLaCantidadLlegaASuColumna() {
		// For PREINGRESO the target table has five columns, and the quantity must land in the last
		// one, index 4.
		DefaultTableModel destino = new DefaultTableModel(new Object[] { "Id Item", "Nombre", "Unidad Medida", "Precio", "Cantidad" }, 0);
		Ventanas.alAbrir(VentInvAdicionarItem.class, w -> {
			Ventanas.enEventos(() -> Ventanas.<JTable>campo(w, "tableAgrega").setValueAt("7", 0, 4));
			Ventanas.clic(w, "INGRESAR ITEMS");
		});
		// setVisible on the modal dialog returns only after it closes, which happens after the
		// handler's click.
		Ventanas.enEventos(() -> (ventana = new VentInvAdicionarItem(null, new JTable(destino), "PREINGRESO", true)).setVisible(true));
		assertEquals(1, destino.getRowCount());
		assertEquals("7", destino.getValueAt(0, 4));
	}

	@Test
	public void conDiferenciasExigeObservacionYElCorreoListaCadaDiferencia() throws Exception {
		String id = despacho(1, "PREINGRESADO", "", 101, 5, 102, 2, 103, 4);
		JTable tabla = abrirIngreso(id);
		JTextArea observacion = Ventanas.campo(ventana, "textAreaObservacion");
		Ventanas.enEventos(() -> {
			// Rows 1 and 2 get fewer units than were dispatched; row 0 is left as sent.
			tabla.setValueAt("4", 1, 5);
			tabla.setValueAt("3", 2, 5);
			observacion.setText("faltantes");
		});
		Ventanas.clic(ventana, "Ingresar a PRE-RETIRO");
		// The 9 is the length of faltantes. With differences the observation must be longer than
		// 20 characters, and nothing is saved until it is.
		assertEquals("La Observación del Retiro de inventario debe tener más de 20 carácteres y menos de 500. Actualmente tiene 9 carácteres.",
				Ventanas.ultimoMensaje());
		assertEquals("0", BaseDatos.valor("select count(*) from retiro_inventario"));

		String texto = "Llegó menos queso y menos salsa de lo despachado";
		Ventanas.enEventos(() -> observacion.setText(texto));
		Ventanas.clic(ventana, "Ingresar a PRE-RETIRO");
		// Saved quantities are the received ones: QUESO 4 and SALSA 3 instead of 5 and 4.
		assertEquals("101:4:12000 102:2:3000 103:3:8000", detalle());
		assertEquals("PROCESADO", estado(id));
		JSONObject correo = correo();
		assertEquals("PRERETIRO - INVENTARIO CON NOVEDADES TIENDA PRINCIPAL : Despacho número " + id + " Observación: " + texto, correo.get("subject"));
		String cuerpo = String.valueOf(correo.get("html"));
		// The body's table lists only the changed items, with their name, dispatched quantity and
		// received quantity, each to one decimal.
		assertTrue(cuerpo, cuerpo.contains("<tr><td>QUESO</td><td>5.0</td><td>4.0</td></tr><tr><td>SALSA</td><td>4.0</td><td>3.0</td></tr></table>"));
		assertFalse(cuerpo.contains("HARINA"));
	}
}
