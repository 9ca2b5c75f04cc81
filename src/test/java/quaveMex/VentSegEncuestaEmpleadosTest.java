/*
 * Tests the colleague evaluation window end to end against a live database and real Swing windows.
 * Before each test, preparar empties the survey tables and seeds three employees in one store and
 * one in another store, each with a fixed number of days worked. Each test opens the window on the
 * event thread, identifies through the child login dialog, and clicks buttons by their text.
 * Results are checked through table cells, the last message shown, the rows written to the
 * database, and JSON lines appended to a mail log file. A child dialog is handled by registering a
 * callback with Ventanas.alAbrir before the click that opens it, so the callback is in place when
 * the dialog appears.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belriNo.Usuario;
import miviTec.OperacionesTiendaCtrl;
import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentSegEncuestaEmpleadosTest {

	/**
	 * Mail log holding one JSON object per line, with subject, to and html keys, as read by
	 * correos.
	 */
	private static final Path CORREOS = Paths.get("/tmp/pos-stubs/correos.jsonl");
	private VentSegEncuestaEmpleados ventana;
	private int tienda, idAna, idBeto, idCarla;
	private String ana;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Detail rows are deleted before the surveys they point to, and store links are deleted
		// before their users are removed.
		for (String tabla : new String[] { "empleado_encuesta_detalle", "empleado_encuesta", "empleado_tienda" }) {
			BaseDatos.ejecutar("delete from " + tabla);
		}
		// Only users whose identification starts with the enc- prefix are removed, so other users
		// in the database are kept.
		BaseDatos.ejecutar("delete from usuario where identificacion like 'enc-%'");
		// A maximum day of 31 lets loading pass on any day of the month; the second test sets it
		// to 0 to force a rejection.
		BaseDatos.ejecutar("update parametros set valornumerico = 31 where variable = 'DIAMAXIMOENCUESTA'");
		// Dario is later placed at this id plus 100, so he sits in a different store from the
		// other three employees.
		tienda = Integer.parseInt(BaseDatos.valor("select min(idtienda) from tienda"));
		// The nanoTime suffix makes the name unique to this run, so mail subjects that contain it
		// can only come from this run.
		ana = "ANA EVALUADORA " + System.nanoTime();
		// Ana and Beto have 60 days in the store and Carla has 10; the second test shows that
		// Carla is refused for too few days.
		idAna = empleado("enc-1", ana, tienda, 60);
		idBeto = empleado("enc-2", "BETO COMPAÑERO", tienda, 60);
		idCarla = empleado("enc-3", "CARLA NUEVA", tienda, 10);
		empleado("enc-4", "DARIO OTRA TIENDA", tienda + 100, 60);
	}

	@After
	public void cerrar() {
		if (ventana != null) {
			Ventanas.enEventos(() -> ventana.dispose());
		}
	}

	/**
	 * Inserts a user with the password clave and reads back the generated id by identification. It
	 * then links that user to the store with a start date the given number of days before today,
	 * so 60 gives curdate() minus 60 days.
	 */
	private int empleado(String identificacion, String nombre, int idTienda, int dias) {
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo) values (?, 'clave', ?)", identificacion, nombre);
		int id = Integer.parseInt(BaseDatos.valor("select idusuario from usuario where identificacion = ?", identificacion));
		BaseDatos.ejecutar("insert into empleado_tienda values (?, ?, curdate() - interval ? day)", id, idTienda, dias);
		return id;
	}

	private void abrir() {
		Ventanas.enEventos(() -> ventana = new VentSegEncuestaEmpleados(null, true));
		// The call is queued rather than run and awaited, so the test thread is not held while the
		// window is shown; esperarVentana then waits for it to appear.
		SwingUtilities.invokeLater(() -> ventana.setVisible(true));
		Ventanas.esperarVentana(VentSegEncuestaEmpleados.class);
	}

	private void identificar(String identificacion, String clave) {
		// The fill-in callback must be registered before the Identificar click below, because that
		// click opens the dialog.
		Ventanas.alAbrir(VentSegRegIdentiEmpleado.class, w -> {
			Ventanas.enEventos(() -> {
				Ventanas.<JTextField>campo(w, "txtIdentificacion").setText(identificacion);
				Ventanas.<JPasswordField>campo(w, "txtClave").setText(clave);
			});
			Ventanas.clic(w, "IDENTIFICAR");
		});
		Ventanas.clic(ventana, "Identificar");
		// Called after every identification so the list matches the new user before the next
		// assertion.
		reactivar();
	}

	// Xvfb has no window manager to activate the window again when a child dialog closes (at a time
	// of its own, which would reload the list under the test): tell its listeners as the window
	// manager would.
	private void reactivar() {
		Ventanas.enEventos(() -> {
			for (WindowListener oyente : ventana.getWindowListeners()) {
				// Each listener is called directly on the event thread; no real focus change takes
				// place.
				oyente.windowActivated(new WindowEvent(ventana, WindowEvent.WINDOW_ACTIVATED));
			}
		});
	}

	private JTable tabla() {
		// Column 0 holds the selection checkbox and column 2 holds the colleague name, as the
		// tests use them.
		return Ventanas.campo(ventana, "jTableEncuestasPosibles");
	}

	/**
	 * Collects the values of column c from top to bottom, giving an empty list when the table has
	 * no rows.
	 */
	private static List<Object> columna(JTable tabla, int c) {
		List<Object> valores = new ArrayList<Object>();
		for (int i = 0; i < tabla.getRowCount(); i++) {
			valores.add(tabla.getValueAt(i, c));
		}
		return valores;
	}

	private static int lineasCorreo() throws Exception {
		// The count is taken before an action so that correos only looks at mail written
		// afterwards; it is 0 while the file does not exist.
		return CORREOS.toFile().exists() ? Files.readAllLines(CORREOS, StandardCharsets.UTF_8).size() : 0;
	}

	private static List<JSONObject> correos(int desde, String texto) throws Exception {
		List<JSONObject> encontrados = new ArrayList<JSONObject>();
		// Polls up to 20 times at 100 ms intervals, about two seconds in all. It returns every
		// match from the first pass that finds one, or an empty list once the tries run out.
		for (int intento = 0; intento < 20 && encontrados.isEmpty(); intento++) {
			Thread.sleep(100);
			List<String> lineas = Files.readAllLines(CORREOS, StandardCharsets.UTF_8);
			// desde must not exceed the current line count, otherwise subList throws.
			for (String linea : lineas.subList(desde, lineas.size())) {
				JSONObject correo = (JSONObject) new JSONParser().parse(linea);
				// String.valueOf turns a missing subject into the text null instead of throwing.
				if (String.valueOf(correo.get("subject")).contains(texto)) {
					encontrados.add(correo);
				}
			}
		}
		return encontrados;
	}

	@Test
	public void identificaCargaYEvaluaUnCompaneroQueSaleDeLaLista() throws Exception {
		// This survey is dated a month ago, so Carla still appears in Ana's list below.
		BaseDatos.ejecutar("insert into empleado_encuesta (idusuario, idusuarioevaluado, idencuesta, fecha, idtienda) values (?, ?, 4, curdate() - interval 1 month, ?)",
				idAna, idCarla, tienda);
		abrir();
		Ventanas.clic(ventana, "Cargar Evaluaciones");
		assertEquals("Se debe identificar primero como empleado para poder cargar las evaluaciones. ", Ventanas.ultimoMensaje());
		identificar("enc-1", "clave");
		assertEquals(ana, Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
		Ventanas.clic(ventana, "Cargar Evaluaciones");
		// Ana herself does not appear, and neither does Dario from the other store.
		assertEquals(Arrays.asList("BETO COMPAÑERO", "CARLA NUEVA"), columna(tabla(), 2));

		Ventanas.clic(ventana, "Diligenciar Encuesta");
		assertEquals("No has seleccionado ningún empleado a evaluar.", Ventanas.ultimoMensaje());
		// Two rows are ticked to trigger the more-than-one check.
		Ventanas.enEventos(() -> {
			tabla().setValueAt(true, 0, 0);
			tabla().setValueAt(true, 1, 0);
		});
		Ventanas.clic(ventana, "Diligenciar Encuesta");
		assertEquals("Has seleccionado más de un empleado para evaluar, \n recuerda que debes seleccionar una sola persona.", Ventanas.ultimoMensaje());

		// Unticking row 1 leaves only Beto selected.
		Ventanas.enEventos(() -> tabla().setValueAt(false, 1, 0));
		List<String> vistos = new ArrayList<String>();
		Ventanas.alAbrir(VentSegDiligenciarEncuestaDesempeno.class, w -> {
			for (String etiqueta : new String[] { "lblNombreEncuesta", "lblNombreEmpleadoEvaluar" }) {
				vistos.add(Ventanas.<JLabel>campo(w, etiqueta).getText());
			}
			// A grid of components with one row per question; rows 0 to 4 follow the question
			// order checked at the end of this test.
			Object[][] filas = Ventanas.campo(w, "encLabDetalle");
			// The default whole part of the row 4 combo, which the assertion below expects to be
			// 5.
			vistos.add(String.valueOf(((JComboBox<?>) filas[4][3]).getSelectedItem()));
			Ventanas.enEventos(() -> ((JComboBox<?>) filas[4][3]).setSelectedItem("8"));
			Ventanas.clic(w, "CONFIRMAR INGRESO");
		});
		int antes = lineasCorreo();
		Ventanas.clic(ventana, "Diligenciar Encuesta");
		assertEquals(Arrays.asList("EVALUACIÓN DE DESEMPEÑO ENTRE COMPAÑEROS", "BETO COMPAÑERO", "5"), vistos);
		assertEquals("Se ha ingresado correctamente la encuesta.", Ventanas.ultimoMensaje());

		// The comparison fecha = curdate() comes back as the text 1.
		assertEquals(Arrays.asList(String.valueOf(idAna), String.valueOf(idBeto), "4", String.valueOf(tienda), "1"), Arrays.asList(BaseDatos.consultar(
				"select idusuario, idusuarioevaluado, idencuesta, idtienda, fecha = curdate() from empleado_encuesta where fecha = curdate()").get(0)));
		List<String> respuestas = new ArrayList<String>();
		for (String[] fila : BaseDatos.consultar("select p.tiporespuesta, d.respuestasi, d.respuestano, d.observacion from empleado_encuesta_detalle d "
				+ "join encuesta_laboral_detalle p on p.idencuestadetalle = d.idencuestadetalle order by p.orden")) {
			respuestas.add(String.join("|", fila));
		}
		// Untouched yes/no questions store N in respuestasi and S in respuestano, and the text
		// answer is empty. The VNDA value 8 chosen above is stored as 8,0.
		assertEquals(Arrays.asList("SNO|N|S|", "SN|N|S|", "A|||", "VN|||1,0", "VNDA|||8,0"), respuestas);

		// 8,0 is above the tolerance of 7 reported in the third test, so exactly one alert is
		// sent.
		List<JSONObject> alertas = correos(antes, "ALERTA SISTEMA SALUD EN EL TRABAJO " + ana);
		assertEquals(1, alertas.size());
		assertEquals(Arrays.asList("saludtrabajo@localhost"), alertas.get(0).get("to"));

		// Reloading drops Beto, who has now been evaluated this month.
		reactivar();
		assertEquals(Arrays.asList("CARLA NUEVA"), columna(tabla(), 2));

		// A wrong password clears the identified user and empties the list.
		identificar("enc-1", "mala");
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtUsuarioRegistro").getText());
		assertEquals(0, tabla().getRowCount());
	}

	@Test
	public void cargaRechazadaPasadoElDiaMaximoOSinLosDiasMinimosEnLaTienda() {
		abrir();
		identificar("enc-3", "clave");
		Ventanas.clic(ventana, "Cargar Evaluaciones");
		assertEquals("El empleado identificado no cumple con el mínimo de días de trabajo en dicha tienda para evaluar a sus compañeros.",
				Ventanas.ultimoMensaje());
		assertEquals(0, tabla().getRowCount());

		// abrir reassigns ventana and cerrar only disposes the last one, so this window is
		// disposed here.
		Ventanas.enEventos(() -> ventana.dispose());
		BaseDatos.ejecutar("update parametros set valornumerico = 0 where variable = 'DIAMAXIMOENCUESTA'");
		abrir();
		identificar("enc-1", "clave");
		Ventanas.clic(ventana, "Cargar Evaluaciones");
		// With a maximum day of 0, every day of the month is past the limit.
		assertTrue(Ventanas.ultimoMensaje(), Ventanas.ultimoMensaje().startsWith("Esta intentando registrar encuestas el día "));
		assertTrue(Ventanas.ultimoMensaje().endsWith(", sin embargo está permitido máximo hasta el día 0"));
		assertEquals(0, tabla().getRowCount());
	}

	@Test
	public void limpiarYAlertaSoloConVndaSobreElUmbralOSnEnLaRespuestaConfigurada() throws Exception {
		// Assigned before any dialog is built, because this test builds the dialogs without the
		// main window.
		VentSegDiligenciarEncuestaDesempeno.tiendaActual = new OperacionesTiendaCtrl(false).obtenerTienda();
		Usuario evaluador = new Usuario(idAna, "enc-1", "", ana, 1, "", false);
		Usuario evaluado = new Usuario(idBeto, "enc-2", "", "BETO COMPAÑERO", 1, "", false);
		int antes = lineasCorreo();
		// Pass 0 fills the form, clears it, then confirms; pass 1 confirms with SN set to yes and
		// VNDA set to 7,1. Only one alert is expected across both passes.
		for (int vez = 0; vez < 2; vez++) {
			// One-element array so the lambda can assign the dialog.
			VentSegDiligenciarEncuestaDesempeno[] encuesta = new VentSegDiligenciarEncuestaDesempeno[1];
			Ventanas.enEventos(() -> encuesta[0] = new VentSegDiligenciarEncuestaDesempeno(null, true, 4, evaluador, evaluado));
			Object[][] filas = Ventanas.campo(encuesta[0], "encLabDetalle");
			Ventanas.enEventos(() -> {
				((JRadioButton) filas[1][1]).setSelected(true);
				((JTextArea) filas[2][3]).setText("puntualidad");
				((JComboBox<?>) filas[3][3]).setSelectedIndex(2);
				((JComboBox<?>) filas[4][3]).setSelectedItem("7");
			});
			if (vez == 0) {
				Ventanas.clic(encuesta[0], "LIMPIAR FORMULARIO");
				assertEquals("Se ha limpiado correctamente la encuesta.", Ventanas.ultimoMensaje());
				// After clearing, the no button in column 2 is selected again.
				assertTrue(((JRadioButton) filas[1][2]).isSelected());
				assertEquals("", ((JTextArea) filas[2][3]).getText());
				assertEquals(0, ((JComboBox<?>) filas[3][3]).getSelectedIndex());
			} else {
				// The fraction ,1 combined with the whole part 7 gives 7,1, which is above the
				// tolerance of 7.
				Ventanas.enEventos(() -> ((JComboBox<?>) filas[4][2]).setSelectedItem(",1"));
			}
			Ventanas.clic(encuesta[0], "CONFIRMAR INGRESO");
			assertEquals("Se ha ingresado correctamente la encuesta.", Ventanas.ultimoMensaje());
		}
		List<JSONObject> alertas = correos(antes, ana);
		assertEquals(1, alertas.size());
		String cuerpo = String.valueOf(alertas.get(0).get("html"));
		assertTrue(cuerpo, cuerpo.contains("Para la pregunta ¿Lo has visto trabajar sin los elementos de protección? se tiene una respuesta de SI."));
		assertTrue(cuerpo, cuerpo.contains("El valor seleccionado fue 7,1 y el valor de tolerancia es 7"));
		// Both passes store a survey even though only one of them alerts.
		assertEquals("2", BaseDatos.valor("select count(*) from empleado_encuesta"));
	}

	@Test
	public void resultadosDelMesConAccesoSeg009YRechazoSinEl() {
		// Beto has two current-month surveys in this store. The expected 5,75 equals the mean of
		// their VN and VNDA values: (4,0 + 7,5 + 3,0 + 8,5) / 4 = 5,75. The older survey and the
		// one at the other store are not counted.
		encuesta(idAna, idBeto, "curdate()", tienda, "4,0", "7,5");
		encuesta(idCarla, idBeto, "curdate()", tienda, "3,0", "8,5");
		encuesta(idAna, idCarla, "curdate() - interval 1 month", tienda, "5,0", "9,0");
		encuesta(idAna, idBeto, "curdate()", tienda + 100, "1,0", "1,0");
		Sesion.setAccesosOpcion(new ArrayList<String>(Arrays.asList("SEG_009")));
		abrir();
		List<List<Object>> filas = new ArrayList<List<Object>>();
		String[] mes = new String[1];
		Ventanas.alAbrir(VentSegResultadosEncuestas.class, w -> {
			mes[0] = Ventanas.<JTextField>campo(w, "txtMes").getText();
			JTable resultados = Ventanas.campo(w, "jTableResultadosEncuesta");
			for (int c = 0; c < 3; c++) {
				filas.add(columna(resultados, c));
			}
			Ventanas.enEventos(() -> w.dispose());
		});
		Ventanas.clic(ventana, "?");
		assertEquals(Arrays.asList(Arrays.asList("BETO COMPAÑERO"), Arrays.asList("5,75"), Arrays.asList("2")), filas);
		// Calendar months are zero-based, and obtenerMes is given that index as it is.
		assertEquals(VentSegResultadosEncuestas.obtenerMes(Calendar.getInstance().get(Calendar.MONTH)), mes[0]);

		Sesion.setAccesosOpcion(new ArrayList<String>());
		Ventanas.clic(ventana, "?");
		assertTrue(Ventanas.ultimoMensaje().startsWith("Su perfil de usuario no tiene acceso a esta opción/pantalla."));
		// Still three columns, so the results callback added nothing after the refusal.
		assertEquals(3, filas.size());
	}

	/**
	 * The fecha text is spliced into the SQL, so it must be an SQL expression such as curdate().
	 * Detail rows attach to the newest survey id, one for each question of survey 4. Each row
	 * stores vn for VN questions, vnda for VNDA questions, and 9 for all others.
	 */
	private void encuesta(int evaluador, int evaluado, String fecha, int idTienda, String vn, String vnda) {
		BaseDatos.ejecutar("insert into empleado_encuesta (idusuario, idusuarioevaluado, idencuesta, fecha, idtienda) values (?, ?, 4, " + fecha + ", ?)",
				evaluador, evaluado, idTienda);
		BaseDatos.ejecutar("insert into empleado_encuesta_detalle (idempleadoencuesta, idencuestadetalle, observacion) select (select max(idempleadoencuesta) "
				+ "from empleado_encuesta), idencuestadetalle, case tiporespuesta when 'VN' then ? when 'VNDA' then ? else '9' end "
				+ "from encuesta_laboral_detalle where idencuesta = 4", vn, vnda);
	}
}
