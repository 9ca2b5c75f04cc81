/*
 * Checks the kitchen-tablet settings window against the parametros table. preparar sets
 * EQUIPOCOCINA, COMANDAELECTRONICA and IMPRESORASTICKER to known values before each window opens,
 * and the two parametro overloads write and read valortexto by variable name. One test edits the
 * IP and the comanda combo and saves them. The other flips the toggle buttons and checks that each
 * one writes only its own parameter.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentPedTabChefTest {

	private VentPedTabChef ventana;

	private static void parametro(String variable, String valor) {
		BaseDatos.ejecutar("update parametros set valortexto = ? where variable = ?", valor, variable);
	}

	private static String parametro(String variable) {
		return BaseDatos.valor("select valortexto from parametros where variable = ?", variable);
	}

	private void abrir() {
		Ventanas.enEventos(() -> ventana = new VentPedTabChef(null, true));
	}

	@Before
	public void preparar() {
		Ventanas.iniciar();
		parametro("EQUIPOCOCINA", "127.0.0.1");
		// S3 is shown as the selected item "SI Modelo Grafico".
		parametro("COMANDAELECTRONICA", "S3");
		parametro("IMPRESORASTICKER", "");
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	@Test
	public void muestraYCambiaParametrosDeLaTablet() {
		abrir();
		assertEquals(BaseDatos.valor("select fecha_apertura from fecha_sistema"), Ventanas.<JTextField>campo(ventana, "txtFechaSistema").getText());
		JTextField ip = Ventanas.campo(ventana, "txtIpTablet");
		JComboBox<?> combo = Ventanas.campo(ventana, "cmbBoxComandaElectronica");
		assertEquals("127.0.0.1", ip.getText());
		assertEquals("SI Modelo Grafico", combo.getSelectedItem());
		assertEquals(4, combo.getItemCount());
		// With these settings the repopulate button stays disabled.
		assertFalse(Ventanas.boton(ventana, "REPOBLAR TABLET COCINA").isEnabled());
		// With the electronic comanda on, the toggle offers to turn it off.
		assertTrue(Ventanas.boton(ventana, "DESACTIVAR COM ELECT") != null);

		Ventanas.enEventos(() -> {
			ip.setText("tablet-cocina.local");
			combo.setSelectedItem("NO");
		});
		Ventanas.clic(ventana, "CAMBIAR PARÁMETROS");
		assertEquals("tablet-cocina.local", parametro("EQUIPOCOCINA"));
		// Choosing NO in the combo is stored as N.
		assertEquals("N", parametro("COMANDAELECTRONICA"));
		assertTrue(Ventanas.ultimoMensaje().startsWith("Fueron Actualizados"));
		// After saving, the toggle's label follows the new value.
		assertTrue(Ventanas.boton(ventana, "ACTIVAR COM ELECT") != null);
	}

	@Test
	public void losInterruptoresGuardanYSiguenElParametro() {
		// Starting from N makes the first toggle the activate button.
		parametro("COMANDAELECTRONICA", "N");
		abrir();
		Ventanas.clic(ventana, "ACTIVAR COM ELECT");
		assertEquals("S", parametro("COMANDAELECTRONICA"));
		Ventanas.clic(ventana, "DESACTIVAR COM ELECT");
		assertEquals("N", parametro("COMANDAELECTRONICA"));
		assertTrue(Ventanas.boton(ventana, "ACTIVAR COM ELECT") != null);

		Ventanas.clic(ventana, "ACTIVAR MANEJO STICKER");
		// Activation stores some non-empty printer value; the exact value is not checked.
		assertFalse(parametro("IMPRESORASTICKER").isEmpty());
		Ventanas.clic(ventana, "DESACTIVAR MANEJO STICKER");
		assertEquals("", parametro("IMPRESORASTICKER"));
		assertTrue(Ventanas.boton(ventana, "ACTIVAR MANEJO STICKER") != null);
		// The sticker toggles leave COMANDAELECTRONICA untouched.
		assertEquals("N", parametro("COMANDAELECTRONICA"));
	}
}
