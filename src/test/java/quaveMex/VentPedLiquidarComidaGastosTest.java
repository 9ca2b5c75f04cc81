/*
 * Checks the food and expense liquidation dialog. When it opens, it shows day sales, temporary
 * staff expense, food consumption and percentages whose text colour reflects their level, and it
 * emails an alert when a figure turns red. preparar pins the opening date to FECHA, keeping the
 * original to restore in cerrar. It seeds orders, one inventory item priced 1000, and expense
 * rows, and points CONTROLCONSUMO mail at a recipient unique to the run. Each test adds varianza
 * rows before abrir(), since the figures are computed when the dialog opens.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

/**
 * Liquidación de comida y gastos sobre una fecha del sistema fija (miércoles 2031-01-08, semana desde
 * el lunes 2031-01-06).
 */
public class VentPedLiquidarComidaGastosTest {

	private static final Path CORREOS = Paths.get("/tmp/pos-stubs/correos.jsonl");
	private static final String FECHA = "2031-01-08";
	private static final String LUNES = "2031-01-06";
	private VentPedLiquidarComidaGastos ventana;
	/**
	 * Opening date before the test, written back in cerrar so other test classes see their usual
	 * date.
	 */
	private String fechaOriginal;
	/**
	 * Unique per run, so mail from earlier runs in the shared file never matches.
	 */
	private String destinatario;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		fechaOriginal = BaseDatos.valor("select fecha_apertura from fecha_sistema");
		BaseDatos.ejecutar("update fecha_sistema set fecha_apertura = ?", FECHA);
		BaseDatos.ejecutar("delete from varianza");
		BaseDatos.ejecutar("delete from empleado_temporal_gasto");
		BaseDatos.ejecutar("delete from item_inventario where iditem = 9101");
		// Clears orders in the week around FECHA, so the totals come only from the rows seeded
		// here.
		BaseDatos.ejecutar("delete from pedido where fecha between '2031-01-05' and '2031-01-12'");
		destinatario = "control" + System.nanoTime() + "@localhost";
		BaseDatos.ejecutar("delete from correo_parametro where parametro = 'CONTROLCONSUMO'");
		BaseDatos.ejecutar("insert into correo_parametro values ('CONTROLCONSUMO', ?)", destinatario);
		// Venta del día 100.000 en dos tipos; la semana suma 200.000 (el domingo anterior no cuenta).
		BaseDatos.ejecutar("insert into pedido (fecha, tipo, valor) values (?, 'DOMICILIO', 60000), (?, 'MESA', 40000), (?, 'MESA', 100000), ('2031-01-05', 'MESA', 900000)",
				FECHA, FECHA, LUNES);
		// Priced at 1000, so consumption is the varianza quantity × 1000: 25 gives 25.000.
		BaseDatos.ejecutar("insert into item_inventario (iditem, nombre, unidad, precio) values (9101, 'QUESO', 'KG', 1000)");
		// Only the 6000 row on FECHA counts as the day's expense: 6000 / 100000 = 6%.
		BaseDatos.ejecutar("insert into empleado_temporal_gasto (fecha, empresa, valor) values (?, 'TEMPORALES SA', 6000), ('2031-01-07', 'TEMPORALES SA', 50000)", FECHA);
	}

	@After
	public void cerrar() {
		BaseDatos.ejecutar("update fecha_sistema set fecha_apertura = ?", fechaOriginal);
		BaseDatos.ejecutar("delete from correo_parametro where parametro = 'CONTROLCONSUMO'");
		// Restores a default recipient row after this test's unique one is removed.
		BaseDatos.ejecutar("insert into correo_parametro values ('CONTROLCONSUMO', 'control@localhost')");
		if (ventana != null) {
			Ventanas.enEventos(() -> ventana.dispose());
		}
	}

	private void varianza(String fecha, double cantidad) {
		BaseDatos.ejecutar("insert into varianza (fecha, iditem, cantidad) values (?, 9101, ?)", fecha, cantidad);
	}

	private int lineasCorreo() throws Exception {
		// Zero when the mail file does not exist yet.
		return CORREOS.toFile().exists() ? Files.readAllLines(CORREOS, StandardCharsets.UTF_8).size() : 0;
	}

	/** Correos nuevos (desde la línea dada) dirigidos al destinatario de esta prueba. */
	private List<JSONObject> correosNuevos(int antes) throws Exception {
		List<JSONObject> correos = new ArrayList<JSONObject>();
		if (!CORREOS.toFile().exists()) {
			return correos;
		}
		List<String> lineas = Files.readAllLines(CORREOS, StandardCharsets.UTF_8);
		for (String linea : lineas.subList(antes, lineas.size())) {
			JSONObject correo = (JSONObject) new JSONParser().parse(linea);
			// Matches the recipient as a substring of the "to" value.
			if (String.valueOf(correo.get("to")).contains(destinatario)) {
				correos.add(correo);
			}
		}
		return correos;
	}

	private void abrir() {
		Ventanas.enEventos(() -> ventana = new VentPedLiquidarComidaGastos(null, true));
	}

	private JTextField campo(String nombre) {
		return Ventanas.campo(ventana, nombre);
	}

	private void verificar(String nombre, String texto, Color color) {
		// The field name is used as the assertion message so a failure says which field differs.
		assertEquals(nombre, texto, campo(nombre).getText());
		assertEquals(nombre, color, campo(nombre).getForeground());
	}

	@Test
	public void muestraCifrasDelDiaYSemanaConSuColorSinCorreo() throws Exception {
		varianza(FECHA, 25);
		varianza(LUNES, 41);
		int antes = lineasCorreo();
		abrir();
		assertEquals(FECHA, campo("txtFechaSistema").getText());
		assertEquals("100.000", campo("txtTotalVentaDia").getText());
		assertEquals("6.000", campo("txtGastoEmpTemporales").getText());
		assertEquals("25.000", campo("txtConsumoComida").getText());
		// 25 × 1000 = 25000 against sales of 100000 gives 25%, shown green.
		verificar("txtPorcentajeComida", "25%", Color.GREEN);
		// The week's varianza is 25 + 41 = 66, so 66000 against 200000 gives 33%, orange.
		verificar("txtPorcentajeComidaSem", "33%", Color.ORANGE);
		verificar("txtPorcentajeEmp", "6%", Color.ORANGE);
		assertTrue(Ventanas.mensajes.isEmpty());
		// No figure is red, so no mail is sent.
		assertTrue(correosNuevos(antes).isEmpty());
	}

	@Test
	public void consumoEnRojoEnviaCorreoDeAlerta() throws Exception {
		varianza(FECHA, 40);
		int antes = lineasCorreo();
		abrir();
		// 40 × 1000 = 40000 against 100000 gives 40%, red, which triggers the alert; the week is
		// 40000 / 200000 = 20%.
		verificar("txtPorcentajeComida", "40%", Color.RED);
		verificar("txtPorcentajeComidaSem", "20%", Color.GREEN);
		List<JSONObject> correos = correosNuevos(antes);
		assertEquals(1, correos.size());
		JSONObject correo = correos.get(0);
		String tienda = BaseDatos.valor("select nombre from tienda");
		// The subject joins the store name and FECHA with a hyphen.
		assertEquals("ATENCIÓN CONTROL CONSUMO " + tienda + "-" + FECHA, correo.get("subject"));
		assertEquals(BaseDatos.valor("select valortexto from parametros where variable = 'CUENTACORREOREPPOS'"), correo.get("from"));
		assertEquals(Arrays.asList(destinatario), correo.get("to"));
		String cuerpo = String.valueOf(correo.get("html"));
		assertTrue(cuerpo, cuerpo.startsWith("La tienda " + tienda + " presenta valores"));
		assertTrue(cuerpo, cuerpo.contains("PORCENTAJE DE 40% .") && cuerpo.contains("GASTO EN PORCENTAJE DE 6%"));
	}

	@Test
	public void sinVarianzaDelDiaAvisaYDejaComidaEnCero() throws Exception {
		varianza(LUNES, 500);
		abrir();
		// Only the Monday has varianza, so a single warning is shown and both the day and the week
		// percentages stay at 0% despite the 500.
		assertEquals(Arrays.asList("No se visualizarán costos de comida teniendo en cuenta que no se ha ingresado la varianza."), Ventanas.mensajes);
		assertEquals("0", campo("txtConsumoComida").getText());
		verificar("txtPorcentajeComida", "0%", Color.GREEN);
		verificar("txtPorcentajeComidaSem", "0%", Color.GREEN);
		assertEquals("100.000", campo("txtTotalVentaDia").getText());
	}
}
