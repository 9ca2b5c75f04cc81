/*
 * Tests the key-lending window, opened from the main menu, against the inventory service stub and
 * the database. preparar creates two users and returns every key the stub still lists as lent. It
 * also registers a handler that answers each employee-identification dialog with the first user
 * and the current clave, then opens the menu and clicks its LLAVES button to reach the window.
 * Helpers read combos and table columns and post events straight to the stub, and prestar chains
 * capture, selection and the lend click.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belriNo.Llave;
import belriNo.Usuario;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

/**
 * Préstamo y devolución de llaves desde el menú, contra el sustituto del servicio de inventario.
 */
public class VentSegAdmLlavesTest {

	private PrincipalLogueo logueo;
	private VentSegAdmLlaves ventana;
	private String url;
	private int ana;
	private int beto;
	/**
	 * volatile because the identification handler reads it after a test changes it, and the two
	 * may run on different threads.
	 */
	private volatile String clave = "c1";

	@Before
	public void preparar() throws Exception {
		Ventanas.iniciar();
		BaseDatos.ejecutar("delete from usuario where identificacion in ('llave1', 'llave2')");
		// The first user's password c1 matches clave's starting value, so identification succeeds
		// until a test changes clave.
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo) values ('llave1', 'c1', 'ANA LLAVES'), ('llave2', 'c2', 'BETO LLAVES')");
		ana = Integer.parseInt(BaseDatos.valor("select idusuario from usuario where identificacion = 'llave1'"));
		beto = Integer.parseInt(BaseDatos.valor("select idusuario from usuario where identificacion = 'llave2'"));
		url = BaseDatos.valor("select url_inventario from tienda");
		// Devuelve en el sustituto las llaves que quedaron prestadas.
		for (Object llave : (JSONArray) new JSONParser().parse(pedir("ConsultarLlavesPrestadas?idtienda=" + BaseDatos.valor("select idtienda from tienda")))) {
			// A D event with the first user as both registrar and borrower returns each lent key,
			// so every test starts with all keys available.
			evento(((JSONObject) llave).get("idllave"), ana, ana, "D");
		}
		// Runs on every identification dialog; changing clave makes the next identification fail.
		Ventanas.alAbrir(VentSegRegIdentiEmpleado.class, w -> {
			Ventanas.enEventos(() -> {
				Ventanas.<JTextField>campo(w, "txtIdentificacion").setText("llave1");
				Ventanas.<JPasswordField>campo(w, "txtClave").setText(clave);
			});
			Ventanas.clic(w, "IDENTIFICAR");
		});
		// Se abre desde el botón del menú.
		Ventanas.enEventos(() -> {
			logueo = new PrincipalLogueo();
			logueo.abrirMenu();
		});
		// Queued rather than run and waited on, so this thread goes straight on to esperarVentana
		// while the click opens the window.
		SwingUtilities.invokeLater(() -> Ventanas.boton(logueo.menu.getContentPane(), "LLAVES").doClick(0));
		ventana = Ventanas.esperarVentana(VentSegAdmLlaves.class);
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> {
			// The lending window, the menu and the login window are all disposed in one
			// event-thread task.
			ventana.dispose();
			logueo.menu.dispose();
			logueo.dispose();
		});
	}

	private String pedir(String operacion) throws Exception {
		try (InputStream entrada = new URL(url + operacion).openStream(); Scanner lector = new Scanner(entrada, "UTF-8")) {
			return lector.useDelimiter("\\A").hasNext() ? lector.next() : "";
		}
	}

	private String evento(Object idLlave, int registro, int prestamo, String evento) throws Exception {
		return pedir("InsertarLlaveEvento?idllave=" + idLlave + "&idusuarioregistro=" + registro + "&idusuarioprestamo=" + prestamo + "&observacion=prueba&evento=" + evento);
	}

	private JComboBox<?> combo(String nombre) {
		return Ventanas.campo(ventana, nombre);
	}

	private JTable tabla() {
		return Ventanas.campo(ventana, "jTableLlavesPrestadas");
	}

	/**
	 * Searches cmbBoxLlavesC, which keeps lent keys too, so a key can still be found after it
	 * leaves cmbBoxLlaves.
	 */
	private Llave llave(String nombre) {
		for (int i = 0; i < combo("cmbBoxLlavesC").getItemCount(); i++) {
			Llave llave = (Llave) combo("cmbBoxLlavesC").getItemAt(i);
			if (llave.getNombre().equals(nombre)) {
				return llave;
			}
		}
		throw new AssertionError("No está la llave " + nombre);
	}

	private List<String> nombres(JComboBox<?> combo) {
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			nombres.add(combo.getItemAt(i).toString());
		}
		return nombres;
	}

	private List<Object> columna(TableModel modelo, int columna) {
		List<Object> valores = new ArrayList<Object>();
		for (int i = 0; i < modelo.getRowCount(); i++) {
			valores.add(modelo.getValueAt(i, columna));
		}
		return valores;
	}

	private void prestar(String llave, int prestatario) {
		Ventanas.clic(ventana, "Capturar");
		Ventanas.enEventos(() -> {
			combo("cmbBoxLlaves").setSelectedItem(llave(llave));
			// A new Usuario carrying only the borrower id and blank other fields.
			combo("cmbBoxUsuarioPrestamo").setSelectedItem(new Usuario(prestatario, "", "", "", 0, "", false));
		});
		Ventanas.clic(ventana, "Préstamo Llaves");
	}

	@Test
	public void capturarLlenaUsuarioRegistroYPrestatario() {
		Ventanas.clic(ventana, "Capturar");
		assertEquals("ANA LLAVES", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
		assertEquals(ana, ((Usuario) combo("cmbBoxUsuarioPrestamo").getSelectedItem()).getIdUsuario());
		assertTrue(nombres(combo("cmbBoxUsuarioPrestamo")).containsAll(Arrays.asList("ANA LLAVES", "BETO LLAVES")));
		assertEquals(0, Ventanas.mensajes.size());

		clave = "otra";
		Ventanas.clic(ventana, "Capturar");
		assertEquals("No fue identificado el usuario que está registrando el préstamo de llaves, por favor volver a identificar ", Ventanas.ultimoMensaje());
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
	}

	@Test
	public void prestamoSacaLaLlaveDeDisponiblesYLaListaPrestada() throws Exception {
		// The three keys in order plus an empty trailing entry; nothing is lent, because preparar
		// returned everything.
		assertEquals(Arrays.asList("PUERTA PRINCIPAL", "BODEGA", "CAJA FUERTE", ""), nombres(combo("cmbBoxLlaves")));
		assertEquals(0, tabla().getRowCount());
		prestar("BODEGA", beto);

		assertEquals(Arrays.asList("Desea confirmar el préstamo de las llaves BODEGA, quien las presto fue  ANA LLAVES.",
				"Se ingreso correctamente el evento con las llaves. "), Ventanas.mensajes);
		assertEquals(Arrays.asList("PUERTA PRINCIPAL", "CAJA FUERTE", ""), nombres(combo("cmbBoxLlaves")));
		assertEquals(Arrays.asList("BODEGA"), columna(tabla().getModel(), 2));
		// The registering user is cleared after a loan, so the next loan needs a new Capturar.
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
		JSONObject ultimo = (JSONObject) new JSONParser().parse(pedir("ConsultarUltimoEventoLlave?idllave=" + llave("BODEGA").getIdLlave()));
		// The stub's JSON numbers parse as Long, hence the casts of the user ids.
		assertEquals(Arrays.asList("P", (long) ana, (long) beto), Arrays.asList(ultimo.get("evento"), ultimo.get("idusuarioregistro"), ultimo.get("idusuarioprestamo")));
		// The stored observation is in URL-encoded form and starts with the encoded loan text.
		assertTrue(String.valueOf(ultimo.get("observacion")).startsWith("Pr%C3%A9stamos+llaves+BODEGA+"));
	}

	@Test
	public void prestamoIncompletoONoDisponibleSeRechaza() throws Exception {
		// Index 3 is the empty entry. With nothing captured either, all three missing-field
		// messages are joined into one.
		Ventanas.enEventos(() -> combo("cmbBoxLlaves").setSelectedIndex(3));
		Ventanas.clic(ventana, "Préstamo Llaves");
		assertEquals(" Debe seleccionar alguna llave. Debe registrar la persona que está ingresando el préstamo de la llave."
				+ " Debe registrar a nombre de quien se están prestando las llaves.", Ventanas.ultimoMensaje());
		// 909090 is the id the borrower combo holds after Limpiar, so only the borrower message
		// remains.
		prestar("CAJA FUERTE", 909090);
		assertEquals(" Debe registrar a nombre de quien se están prestando las llaves.", Ventanas.ultimoMensaje());

		// Otra caja la presta antes de confirmar aquí.
		evento(llave("CAJA FUERTE").getIdLlave(), beto, beto, "P");
		Ventanas.enEventos(() -> combo("cmbBoxUsuarioPrestamo").setSelectedItem(new Usuario(beto, "", "", "", 0, "", false)));
		Ventanas.clic(ventana, "Préstamo Llaves");
		assertEquals("No se pudo registrar el préstamo dado que las llaves ya no estaban disponibles. ", Ventanas.ultimoMensaje());
		// Four messages in total, so the last attempt produced two, ending with the failure.
		assertEquals(4, Ventanas.mensajes.size());
	}

	@Test
	public void clicEnLlavePrestadaMuestraUsuariosYFecha() throws Exception {
		evento(llave("PUERTA PRINCIPAL").getIdLlave(), ana, beto, "P");
		JSONObject ultimo = (JSONObject) new JSONParser().parse(pedir("ConsultarUltimoEventoLlave?idllave=" + llave("PUERTA PRINCIPAL").getIdLlave()));
		Ventanas.enEventos(() -> {
			// The model is rebuilt after a loan made outside the window, then a synthetic click at
			// (5,5) on the selected first row fills the detail fields.
			tabla().setModel(ventana.pintarLlavesPrestadas());
			tabla().setRowSelectionInterval(0, 0);
			tabla().dispatchEvent(new MouseEvent(tabla(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
		assertEquals("ANA LLAVES", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistroC").getText());
		assertEquals("BETO LLAVES", Ventanas.<JTextField>campo(ventana, "txtUsuarioPrestamoC").getText());
		// The loan date shown is the date of the stub's last event for that key.
		assertEquals(ultimo.get("fecha"), Ventanas.<JTextField>campo(ventana, "txtFechaPrestamoC").getText());
	}

	@Test
	public void devolverLlavesMarcadasLasDejaDisponibles() throws Exception {
		Ventanas.clic(ventana, "Devolver Llaves");
		// With nothing lent or marked, the return is refused.
		assertEquals("Debe seleccionar unas llaves a devolver. ", Ventanas.ultimoMensaje());
		prestar("BODEGA", beto);
		prestar("CAJA FUERTE", beto);
		List<Object> aDevolver = new ArrayList<Object>();
		Ventanas.alAbrir(VentSegAdmDevLlaves.class, w -> {
			// Records the keys the return dialog lists, then captures the user and confirms.
			aDevolver.addAll(columna(Ventanas.<JTable>campo(w, "jTableLlavesPrestadas").getModel(), 1));
			Ventanas.clic(w, "Capturar");
			Ventanas.clic(w, "Devolver Llaves");
		});
		Ventanas.enEventos(() -> {
			int fila = columna(tabla().getModel(), 2).indexOf("BODEGA");
			// Only BODEGA's column-0 checkbox is marked before the click, in the same event-thread
			// task.
			tabla().setValueAt(true, fila, 0);
			Ventanas.boton(ventana, "Devolver Llaves").doClick(0);
		});

		assertEquals(Arrays.asList("BODEGA"), aDevolver);
		assertEquals("Se ingreso correctamente el evento con las llaves. ", Ventanas.ultimoMensaje());
		// Al cerrar la devolución el sistema de ventanas reactiva esta ventana (Xvfb no lo hace).
		Ventanas.enEventos(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_ACTIVATED)));
		// After reactivation, BODEGA is back among the available keys and only CAJA FUERTE stays
		// lent.
		assertTrue(nombres(combo("cmbBoxLlaves")).contains("BODEGA"));
		assertEquals(Arrays.asList("CAJA FUERTE"), columna(tabla().getModel(), 2));
	}

	@Test
	public void devolucionDeLlaveYaDevueltaInformaError() throws Exception {
		prestar("BODEGA", beto);
		Ventanas.alAbrir(VentSegAdmDevLlaves.class, w -> {
			Ventanas.clic(w, "Capturar");
			try {
				// Returned through the stub between capture and confirmation, so the dialog's own
				// return fails.
				evento(llave("BODEGA").getIdLlave(), beto, beto, "D");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Ventanas.clic(w, "Devolver Llaves");
		});
		Ventanas.enEventos(() -> {
			tabla().setValueAt(true, 0, 0);
			Ventanas.boton(ventana, "Devolver Llaves").doClick(0);
		});
		assertEquals("No se pudo registrar la devolución.", Ventanas.ultimoMensaje());
	}

	@Test
	public void limpiarDejaCombosEnBlancoYCamposVacios() {
		Ventanas.clic(ventana, "Capturar");
		Ventanas.enEventos(() -> {
			combo("cmbBoxLlaves").setSelectedIndex(0);
			Ventanas.<JTextArea>campo(ventana, "textAreaObservacion").setText("nota");
		});
		Ventanas.clic(ventana, "Limpiar");
		// Limpiar selects the item with id 909090 in both combos and clears both text fields.
		assertEquals(909090, ((Llave) combo("cmbBoxLlaves").getSelectedItem()).getIdLlave());
		assertEquals(909090, ((Usuario) combo("cmbBoxUsuarioPrestamo").getSelectedItem()).getIdUsuario());
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
		assertEquals("", Ventanas.<JTextArea>campo(ventana, "textAreaObservacion").getText());
	}

	@Test
	public void historialMuestraEventosConNombres() throws Exception {
		Llave bodega = llave("BODEGA");
		evento(bodega.getIdLlave(), ana, beto, "P");
		evento(bodega.getIdLlave(), beto, beto, "D");
		List<List<Object>> filas = new ArrayList<List<Object>>();
		String[] titulo = new String[1];
		Ventanas.alAbrir(VentPedReportes.class, w -> {
			titulo[0] = Ventanas.<JLabel>campo(w, "lblTitulo").getText();
			TableModel modelo = Ventanas.<JTable>campo(w, "jTableReporte").getModel();
			// Reads the report's last two rows; Math.max keeps the start at 0 when there are fewer
			// rows.
			for (int i = Math.max(0, modelo.getRowCount() - 2); i < modelo.getRowCount(); i++) {
				filas.add(Arrays.asList(modelo.getValueAt(i, 1), modelo.getValueAt(i, 2), modelo.getValueAt(i, 3), modelo.getValueAt(i, 4)));
			}
			// Disposed inside the handler so the report window closes and the history click can
			// return.
			Ventanas.enEventos(() -> w.dispose());
		});
		Ventanas.enEventos(() -> combo("cmbBoxLlavesC").setSelectedItem(bodega));
		Ventanas.clic(ventana, "Historial de préstamos");
		assertEquals("HISTORIAL DE EVENTOS DE LA LLAVE " + bodega.getIdLlave(), titulo[0]);
		// Columns 1 to 4 hold the event, the registering user's name, the borrower's name and the
		// observation, with user ids resolved to long names.
		assertEquals(Arrays.asList(Arrays.asList("P", "ANA LLAVES", "BETO LLAVES", "prueba"), Arrays.asList("D", "BETO LLAVES", "BETO LLAVES", "prueba")), filas);
		assertEquals(0, Ventanas.mensajes.size());
	}
}
