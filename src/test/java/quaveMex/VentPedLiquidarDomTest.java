/*
 * Tests courier liquidation and the child windows it opens for payments (abonos), loans
 * (préstamos) and delivery performance. preparar creates a courier, a cashier and an
 * administrator, plus three delivered orders totalling 120000. It logs the cashier in and
 * registers a handler that answers the quick authorization dialog as the administrator with
 * claveJefe. It then opens the liquidation with the courier selected. The static
 * VentPedLiquidarDom.valorMaximoAbono follows the amount still owed: 120000 with no movements,
 * 60000 after a 60000 payment, 270000 with a 150000 loan.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import belriNo.Usuario;

import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentPedLiquidarDomTest {

	private VentPedLiquidarDom liquidar;
	private int idDomi;
	private String fecha;
	/**
	 * volatile so a change made inside a test reaches the authorization handler registered in
	 * preparar, which may run on another thread.
	 */
	private volatile String claveJefe = "clave9";

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Child rows go before the users they refer to.
		BaseDatos.ejecutar("delete from abonos");
		BaseDatos.ejecutar("delete from prestamos");
		BaseDatos.ejecutar("delete from pedido where iddomiciliario in (select idusuario from usuario where identificacion = 'domi9')");
		BaseDatos.ejecutar("delete from usuario where identificacion in ('domi9', 'cajero9', 'jefe9')");
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo, tipoempleado, administrador) values "
				+ "('domi9', 'd', 'DOMI NUEVE', 'DOMICILIARIO', 'N'), ('cajero9', 'c', 'CAJERO NUEVE', 'CAJERO', 'N'), ('jefe9', 'clave9', 'JEFE NUEVE', 'ADMINISTRADOR', 'S')");
		idDomi = id("domi9");
		fecha = BaseDatos.valor("select fecha_apertura from fecha_sistema");
		// Each entry is {valor, tiempo_entrega, tiempo_prometido}: 25 and 33 and 45 minutes
		// against 30 promised, which the performance test expects as one third each on time,
		// slightly late and late.
		int[][] pedidos = { { 30000, 25, 30 }, { 40000, 33, 30 }, { 50000, 45, 30 } };
		for (int[] p : pedidos) {
			BaseDatos.ejecutar("insert into pedido (fecha, tipo, estado, iddomiciliario, valor, tiempo_entrega, tiempo_prometido) values (?, 'DOMICILIO', 'ENTREGADO', ?, ?, ?, ?)",
					fecha, idDomi, p[0], p[1], p[2]);
		}
		// A cashier who is not an administrator, so deletions ask for authorization.
		Sesion.setIdUsuario(id("cajero9"));
		// The abono deletion test depends on this handler answering each time the dialog opens,
		// reading claveJefe at that moment.
		Ventanas.alAbrir(VentSegAutenticacionLogueoRapidoJDialog.class, w -> {
			escribir(w, "txtUsuario", "jefe9");
			escribir(w, "txtClave", claveJefe);
			Ventanas.clic(w, "AUTORIZAR");
		});
		Ventanas.enEventos(() -> {
			liquidar = new VentPedLiquidarDom(null, true);
			// Only the id is set; the other Usuario fields are placeholders.
			Ventanas.<JComboBox<Usuario>>campo(liquidar, "comboDomiciliario").setSelectedItem(new Usuario(idDomi, "", "", "", 0, "", false));
		});
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> liquidar.dispose());
		// Resets the session user.
		Sesion.setIdUsuario(0);
	}

	private static int id(String identificacion) {
		return Integer.parseInt(BaseDatos.valor("select idusuario from usuario where identificacion = ?", identificacion));
	}

	private static void escribir(Object ventana, String campo, String texto) {
		Ventanas.enEventos(() -> Ventanas.<JTextField>campo(ventana, campo).setText(texto));
	}

	private static String texto(Object ventana, String campo) {
		return Ventanas.<JTextField>campo(ventana, campo).getText();
	}

	private static Container pestana(Window ventana, int indice) {
		// Tab 0 holds payments and tab 1 holds loans.
		return (Container) Ventanas.buscar(ventana, JTabbedPane.class).getComponentAt(indice);
	}

	private static JTable seleccionarPrimera(Window ventana, String tabla) {
		JTable jTable = Ventanas.campo(ventana, tabla);
		Ventanas.enEventos(() -> jTable.setRowSelectionInterval(0, 0));
		return jTable;
	}

	/** Hace clic en el botón de la liquidación y maneja la ventana hija que abre; la cierra al final. */
	private void hija(String boton, Consumer<Window> accion) {
		// Failures inside the handler are stored here and rethrown after the click, and the child
		// window is always disposed in finally.
		Throwable[] error = new Throwable[1];
		Consumer<Window> manejo = w -> {
			try {
				accion.accept(w);
			} catch (Throwable t) {
				error[0] = t;
			} finally {
				Ventanas.enEventos(w::dispose);
			}
		};
		// Both handlers are registered, so whichever window the button opens gets handled.
		Ventanas.alAbrir(VentPedAbonosPrestamos.class, manejo);
		Ventanas.alAbrir(VentPedDesempenoDomiciliario.class, manejo);
		Ventanas.clic(liquidar, boton);
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
	}

	@Test
	public void abonoSeAgregaEditaYNoExcedeLoPendiente() {
		// 30000 + 40000 + 50000 owed and nothing paid yet.
		assertEquals(120000, VentPedLiquidarDom.valorMaximoAbono, 0);
		hija("ABONOS", w -> {
			Container tab = pestana(w, 0);
			Ventanas.clic(tab, "Agregar Abono");
			assertEquals("Debe ingresar el valor del Abono", Ventanas.ultimoMensaje());
			escribir(w, "txtAbono", "50000");
			Ventanas.clic(tab, "Agregar Abono");
			assertEquals(1, seleccionarPrimera(w, "tableAbono").getRowCount());
			Ventanas.clic(tab, "Editar");
			assertEquals("50000", texto(w, "txtAbono"));
			escribir(w, "txtAbono", "60000");
			Ventanas.clic(tab, "Confirmar Edici\u00F3n");
			assertEquals("Se ha editado correctamente el Abono ", Ventanas.ultimoMensaje());
		});
		assertEquals(60000, Double.parseDouble(BaseDatos.valor("select valor from abonos where idusuario = ? and fecha_sistema = ?", idDomi, fecha)), 0);
		// 120000 − 60000 = 60000 left, also shown as "60.000" in the pending field.
		assertEquals(60000, VentPedLiquidarDom.valorMaximoAbono, 0);
		assertEquals("60.000", texto(liquidar, "txtValorPendiente"));
		hija("ABONOS", w -> {
			escribir(w, "txtAbono", "70000");
			Ventanas.clic(pestana(w, 0), "Agregar Abono");
			// 70000 exceeds the 60000 pending, so it is rejected and only the earlier payment
			// remains.
			assertEquals("El valor del abono no puede exceder el valor pendiente a liquidar", Ventanas.ultimoMensaje());
		});
		assertEquals("1", BaseDatos.valor("select count(*) from abonos"));
	}

	@Test
	public void prestamoSinTopeSeAgregaEditaYElAdministradorLoElimina() {
		hija("PR\u00C9STAMOS", w -> {
			Container tab = pestana(w, 1);
			// Confirmar Edición stays disabled until Editar loads a row.
			assertFalse(Ventanas.boton(tab, "Confirmar Edici\u00F3n").isEnabled());
			Ventanas.clic(tab, "Agregar Pr\u00E9stamo");
			assertEquals("Debe ingresar el valor del Pr\u00E9stamo", Ventanas.ultimoMensaje());
			escribir(w, "txtValorPrestamo", "200000");
			Ventanas.clic(tab, "Agregar Pr\u00E9stamo");
			seleccionarPrimera(w, "tablePrestamo");
			Ventanas.clic(tab, "Editar");
			escribir(w, "txtValorPrestamo", "150000");
			Ventanas.clic(tab, "Confirmar Edici\u00F3n");
			assertEquals("Se ha editado correctamente el Pr\u00E9stamo ", Ventanas.ultimoMensaje());
		});
		// The edited 150000 loan adds to what is owed: 120000 + 150000 = 270000, with no cap on
		// the loan.
		assertEquals(270000, VentPedLiquidarDom.valorMaximoAbono, 0);
		// Logged in as the administrator, the deletion runs without asking for authorization.
		Sesion.setIdUsuario(id("jefe9"));
		hija("PR\u00C9STAMOS", w -> {
			seleccionarPrimera(w, "tablePrestamo");
			Ventanas.clic(pestana(w, 1), "Eliminar");
		});
		assertEquals("0", BaseDatos.valor("select count(*) from prestamos"));
		assertFalse(Ventanas.mensajes.contains("El usuario no es administrador por lo tanto deber\u00E1 ser autorizado."));
		assertEquals(120000, VentPedLiquidarDom.valorMaximoAbono, 0);
	}

	@Test
	public void eliminarAbonoSinSerAdministradorPideClaveDeAdministrador() {
		BaseDatos.ejecutar("insert into abonos (idusuario, fecha_sistema, valor, descripcion) values (?, ?, 10000, 'efectivo')", idDomi, fecha);
		// The first deletion is authorized with a wrong password and must leave the payment in
		// place.
		claveJefe = "mala";
		hija("ABONOS", w -> {
			seleccionarPrimera(w, "tableAbono");
			Ventanas.clic(pestana(w, 0), "Eliminar");
			assertEquals("La autorizaci\u00F3n no fue correcta.", Ventanas.ultimoMensaje());
			assertEquals("1", BaseDatos.valor("select count(*) from abonos"));
			// Set before the second click, so the handler answers with the right password.
			claveJefe = "clave9";
			seleccionarPrimera(w, "tableAbono");
			Ventanas.clic(pestana(w, 0), "Eliminar");
			assertEquals(0, Ventanas.<JTable>campo(w, "tableAbono").getRowCount());
		});
		assertEquals("0", BaseDatos.valor("select count(*) from abonos"));
	}

	@Test
	public void desempenoConEntregasATiempoLevesYTarde() {
		// Built the same way as the expected field text, since the percentages are compared as raw
		// Double.toString output.
		String tercio = Double.toString(((double) 1 / (double) 3) * 100);
		hija("DESEMPE\u00D1O", w -> {
			assertEquals(3, Ventanas.<JTable>campo(w, "jTableDesemDomiciliario").getRowCount());
			assertEquals(tercio, texto(w, "txtDomiciliosCumplidos"));
			assertEquals(tercio, texto(w, "txtDomiciliosLeveRetraso"));
			assertEquals(tercio, texto(w, "txtDomiciliosRetrasados"));
			assertEquals("DOMI NUEVE", texto(w, "txtNombreDomiciliario"));
		});
		// Con la fecha de apertura 1904-03-01 se muestra la del último cierre.
		String cierre = BaseDatos.valor("select fecha_ultimo_cierre from fecha_sistema");
		// Delivered in 20 minutes against 30 promised, so on the last close date this is the only
		// order and it counts as on time: 100.0.
		BaseDatos.ejecutar("insert into pedido (fecha, iddomiciliario, valor, tiempo_entrega, tiempo_prometido) values (?, ?, 1000, 20, 30)", cierre, idDomi);
		BaseDatos.ejecutar("update fecha_sistema set fecha_apertura = '1904-03-01'");
		VentPedDesempenoDomiciliario[] ventana = new VentPedDesempenoDomiciliario[1];
		try {
			Ventanas.enEventos(() -> ventana[0] = new VentPedDesempenoDomiciliario(null, false, idDomi, "DOMI NUEVE"));
			// The table field is read directly from the window.
			assertEquals(1, ventana[0].jTableDesemDomiciliario.getRowCount());
			assertEquals("100.0", texto(ventana[0], "txtDomiciliosCumplidos"));
		} finally {
			// Runs in finally so the opening date is restored even when an assertion fails.
			BaseDatos.ejecutar("update fecha_sistema set fecha_apertura = ?", fecha);
			Ventanas.enEventos(() -> ventana[0].dispose());
		}
	}
}
