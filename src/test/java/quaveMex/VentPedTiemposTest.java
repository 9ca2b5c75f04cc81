/*
 * Checks the kitchen and delivery time-statistics windows against orders seeded on three fixed
 * days for two delivery users. fechas sets the two date choosers by their order in the window, and
 * estadisticas joins the label texts of content-pane component 1 with "|". Each test compares that
 * string with figures worked out from the seeded rows. Other tests check the messages for a
 * missing date or a missing delivery user.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;

import belriNo.Usuario;

import com.toedter.calendar.JDateChooser;

import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

/**
 * Cinco pedidos en tres días, dos domiciliarios y un pedido incorrecto en el rango; el tercer día
 * queda por fuera del rango consultado.
 */
public class VentPedTiemposTest {

	private JDialog ventana;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Deleting those days' orders and the two users first means reruns always start from the
		// same five rows.
		BaseDatos.ejecutar("delete from pedido where fecha between '2001-03-01' and '2001-03-03'");
		BaseDatos.ejecutar("delete from usuario where identificacion in ('dom8a', 'dom8b')");
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo) values ('dom8a', 'x', 'DOMICILIARIO A'), ('dom8b', 'x', 'DOMICILIARIO B')");
		// Arguments are date, delivery user, kitchen time, delivery time and the incorrect flag;
		// the 2001-03-03 row falls outside the queried range.
		pedido("2001-03-01", "dom8a", 10, 20, "N");
		pedido("2001-03-01", "dom8b", 14, 30, "S");
		pedido("2001-03-02", "dom8a", 20, 25, "N");
		pedido("2001-03-02", "dom8b", 12, 41, "N");
		pedido("2001-03-03", "dom8a", 50, 60, "S");
	}

	private void pedido(String fecha, String domiciliario, int cocina, int entrega, String incorrecto) {
		// INSERT ... SELECT resolves the user id from the identification, so a missing user
		// inserts no row.
		BaseDatos.ejecutar("insert into pedido (fecha, iddomiciliario, tiempo_cocina, tiempo_entrega, incorrecto) "
				+ "select ?, idusuario, ?, ?, ? from usuario where identificacion = ?", fecha, cocina, entrega, incorrecto, domiciliario);
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	/** Pone las fechas en los dos selectores (null deja uno vacío). */
	private void fechas(String inicial, String fin) {
		Ventanas.enEventos(() -> {
			// The first chooser found is taken as the initial date and the second as the final
			// date.
			List<JDateChooser> selectores = Ventanas.todos(ventana, JDateChooser.class);
			try {
				SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
				// A null date clears the chooser.
				selectores.get(0).setDate(inicial == null ? null : formato.parse(inicial));
				selectores.get(1).setDate(fin == null ? null : formato.parse(fin));
			} catch (Exception e) {
				// parse throws a checked exception, which the lambda cannot throw, so it is
				// wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	/** Textos de las etiquetas del panel de estadísticas, separados por |. */
	private String estadisticas() {
		List<String> textos = new ArrayList<String>();
		// Component 1 of the content pane is the statistics panel whose labels are read.
		for (JLabel etiqueta : Ventanas.todos(((Container) ventana.getContentPane().getComponent(1)), JLabel.class)) {
			textos.add(etiqueta.getText());
		}
		return String.join("|", textos);
	}

	@Test
	public void cocinaDaCifrasDelRango() {
		Ventanas.enEventos(() -> ventana = new VentPedTiemposCocina(null, true));
		fechas("2001-03-01", "2001-03-02");
		Ventanas.clic(ventana, "Observar Estadísticas");
		// The first two days hold four orders, one flagged incorrect. Kitchen times 10, 14, 20 and
		// 12 give a minimum of 10, a maximum of 20 and an average of 56 / 4 = 14.0.
		assertEquals("FechaInicial|2001-03-01|FechaFinal|2001-03-02|Cantidad Pedidos|4|Pedidos Incorrectos|1"
				+ "|Menor Tiempo|Mayor Tiempo|10.0|20.0|TIEMPO PROMEDIO|14.0", estadisticas());
	}

	@Test
	public void cocinaRechazaFechasFaltantes() {
		Ventanas.enEventos(() -> ventana = new VentPedTiemposCocina(null, true));
		Ventanas.clic(ventana, "Observar Estadísticas");
		assertEquals("Debe seleccionar una fecha Inicial", Ventanas.ultimoMensaje());
		fechas("2001-03-01", null);
		Ventanas.clic(ventana, "Observar Estadísticas");
		assertEquals("Debe seleccionar una fecha Final", Ventanas.ultimoMensaje());
		// After both rejections, the initial-date value label (index 1) is still empty, so no
		// statistics were written.
		assertEquals("", estadisticas().split("\\|")[1]);
	}

	@Test
	public void domiciliarioDaCifrasDelRango() {
		Ventanas.enEventos(() -> ventana = new VentPedTiemposDomiciliarios(null, true));
		fechas("2001-03-01", "2001-03-02");
		Ventanas.clic(ventana, "Obt Domiciliarios");
		JComboBox<Usuario> combo = Ventanas.campo(ventana, "cmbBoxDomiciliario");
		// Obt Domiciliarios fills the combo with the two delivery users who have orders in the
		// range.
		assertEquals(2, combo.getItemCount());
		assertEquals("DOMICILIARIO A", combo.getItemAt(0).getNombreLargo());
		assertEquals("DOMICILIARIO B", combo.getItemAt(1).getNombreLargo());
		Ventanas.enEventos(() -> combo.setSelectedIndex(0));
		Ventanas.clic(ventana, "Observar Estadísticas");
		// User A's delivery times of 20 and 25 give an average of 22.5 with no incorrect orders,
		// because the flagged order on the third day is out of range.
		assertEquals("Nombre Domicilario|DOMICILIARIO A|FechaInicial|2001-03-01|FechaFinal|2001-03-02|Cantidad Pedidos|2"
				+ "|Pedidos Incorrectos|0|Menor Tiempo|Mayor Tiempo|20.0|25.0|TIEMPO PROMEDIO|22.5", estadisticas());
		Ventanas.enEventos(() -> combo.setSelectedIndex(1));
		Ventanas.clic(ventana, "Observar Estadísticas");
		// User B's times of 30 and 41 average 35.5, and the first day's flagged order counts as
		// one incorrect.
		assertEquals("Nombre Domicilario|DOMICILIARIO B|FechaInicial|2001-03-01|FechaFinal|2001-03-02|Cantidad Pedidos|2"
				+ "|Pedidos Incorrectos|1|Menor Tiempo|Mayor Tiempo|30.0|41.0|TIEMPO PROMEDIO|35.5", estadisticas());
	}

	@Test
	public void domiciliarioRechazaFechasYDomiciliarioFaltantes() {
		Ventanas.enEventos(() -> ventana = new VentPedTiemposDomiciliarios(null, true));
		fechas(null, "2001-03-02");
		Ventanas.clic(ventana, "Obt Domiciliarios");
		assertEquals("Debe seleccionar una fecha Inicial", Ventanas.ultimoMensaje());
		fechas("2001-03-01", null);
		Ventanas.clic(ventana, "Obt Domiciliarios");
		assertEquals("Debe seleccionar una fecha Final", Ventanas.ultimoMensaje());
		fechas("2001-03-01", "2001-03-02");
		Ventanas.clic(ventana, "Observar Estadísticas");
		assertEquals("Debe seleccionar un domiciliario para el informe", Ventanas.ultimoMensaje());
		// Exactly three messages, one per rejection.
		assertEquals(3, Ventanas.mensajes.size());
	}
}
