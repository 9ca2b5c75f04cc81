/*
 * Drives the terminal maintenance dialog through its Swing controls against the live database. It
 * checks listing, insertion, validation of required fields, editing with a damage email, deletion
 * that needs confirmation, and the per-terminal transaction report. Each test starts from an empty
 * datafono table and a reset Ventanas helper. Every change to the UI goes through
 * Ventanas.enEventos, and buttons are pressed by caption with Ventanas.clic. Dialog messages are
 * captured in Ventanas.mensajes instead of being shown. Rows are inserted before abrir(), so the
 * table already lists them when the dialog appears.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentPedCRUDDatafonoTest {

	/**
	 * Mail sink read as JSON lines, one object per message; the edit test counts its lines before
	 * acting and inspects only the lines appended afterwards.
	 */
	private static final Path CORREOS = Paths.get("/tmp/pos-stubs/correos.jsonl");
	private VentPedCRUDDatafono ventana;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Emptying the table makes row counts exact and makes row 0 always the terminal the test
		// inserted.
		BaseDatos.ejecutar("delete from datafono");
	}

	@After
	public void cerrar() {
		// ventana is still null when a test fails before abrir(), so disposal is guarded.
		if (ventana != null) {
			Ventanas.enEventos(() -> ventana.dispose());
		}
	}

	/**
	 * Every row gets the same franchise and functional flag 'S'; the generated id is read back by
	 * placa, so each call must use a distinct placa.
	 */
	private String insertarDatafono(String nombre, String placa, int tipo) {
		BaseDatos.ejecutar("insert into datafono (nombre, placa, franquicia, funcional, idtipodatafono) values (?, ?, 'REDEBAN', 'S', ?)", nombre, placa, tipo);
		return BaseDatos.valor("select iddatafono from datafono where placa = ?", placa);
	}

	private void abrir() {
		// Built on the event thread, so the dialog is fully constructed before the test reads its
		// components.
		Ventanas.enEventos(() -> ventana = new VentPedCRUDDatafono(null, true));
	}

	private void llenar(String nombre, String placa) {
		Ventanas.enEventos(() -> {
			// Ventanas.campo fetches the dialog's component by its field name.
			Ventanas.<JTextField>campo(ventana, "txtNombre").setText(nombre);
			Ventanas.<JTextField>campo(ventana, "txtPlaca").setText(placa);
		});
	}

	private JTable tabla() {
		return Ventanas.campo(ventana, "jTableDatafonos");
	}

	private void seleccionarFila(int fila) {
		// Editar and Eliminar act on the selected row; the first Editar click in the edit test
		// shows the warning given when nothing is selected.
		Ventanas.enEventos(() -> tabla().setRowSelectionInterval(fila, fila));
	}

	@Test
	public void listaDatafonosConNombreDeTipoYComboDeTipos() {
		String id = insertarDatafono("CAJA 1", "PL-001", 2);
		abrir();
		TableModel modelo = tabla().getModel();
		assertTrue(SwingUtilities.getAncestorOfClass(JScrollPane.class, tabla()) != null);
		// Eight columns; in the expected row, type id 2 is shown by name as FIJO, which is the
		// combo's second entry checked below.
		assertEquals(8, modelo.getColumnCount());
		assertEquals(1, modelo.getRowCount());
		assertEquals(Arrays.asList(id, "CAJA 1", "PL-001", "", "REDEBAN", "S", "", "FIJO"), fila(modelo, 0));
		JComboBox<?> tipos = Ventanas.campo(ventana, "cmbBoxTipoDatafono");
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < tipos.getItemCount(); i++) {
			nombres.add(tipos.getItemAt(i).toString());
		}
		// Combo index i corresponds to type id i + 1: index 1 (FIJO) is stored as idtipodatafono 2
		// in the insert test.
		assertEquals(Arrays.asList("INALÁMBRICO", "FIJO"), nombres);
	}

	@Test
	public void insertarAgregaDatafono() {
		abrir();
		llenar("CAJA 2", "PL-002");
		Ventanas.enEventos(() -> {
			// Index 1 selects FIJO, expected in the database as idtipodatafono "2".
			Ventanas.<JComboBox<?>>campo(ventana, "cmbBoxTipoDatafono").setSelectedIndex(1);
			// A checked box is stored as 'S'.
			Ventanas.<JCheckBox>campo(ventana, "cheBoxFuncional").setSelected(true);
		});
		Ventanas.clic(ventana, "Insertar");
		assertEquals("Se ha ingresado CORRECTAMENTE EL DATÁFONO.", Ventanas.ultimoMensaje());
		String[] fila = BaseDatos.consultar("select iddatafono, nombre, funcional, idtipodatafono from datafono where placa = 'PL-002'").get(0);
		// The id comes from the database and must be positive.
		assertTrue(Integer.parseInt(fila[0]) > 0);
		assertEquals(Arrays.asList("CAJA 2", "S", "2"), Arrays.asList(fila).subList(1, 4));
		// After inserting, the table is reloaded and the form is cleared, which the empty name
		// field shows.
		assertEquals(1, tabla().getRowCount());
		assertEquals("", Ventanas.<JTextField>campo(ventana, "txtNombre").getText());
	}

	@Test
	public void nombreOPlacaVaciosSeRechazanSinGuardar() {
		abrir();
		llenar("", "PL-003");
		Ventanas.clic(ventana, "Insertar");
		// Exactly one message is recorded: the blank name is reported and nothing is saved.
		assertEquals(Arrays.asList("Valor del campo Nombre es necesario"), Ventanas.mensajes);
		llenar("CAJA 3", "");
		Ventanas.clic(ventana, "Insertar");
		// The double space is part of the dialog's exact message text.
		assertEquals("Valor del campo PLACA  es necesario", Ventanas.ultimoMensaje());
		// Neither rejected attempt may have written a row.
		assertEquals("0", BaseDatos.valor("select count(*) from datafono"));
	}

	@Test
	public void editarInactivoGuardaYEnviaCorreoDeDano() throws Exception {
		BaseDatos.ejecutar("delete from correo_parametro where parametro = 'REPORTEDANODATAFONO'");
		// The damage mail recipients are replaced with exactly these two rows, and they are
		// compared in this order further down.
		BaseDatos.ejecutar("insert into correo_parametro values ('REPORTEDANODATAFONO', 'jefe@localhost'), ('REPORTEDANODATAFONO', 'soporte@localhost')");
		// nanoTime keeps the placa unique across runs, so the body search cannot match mail left
		// in the file by an earlier run.
		String placa = "PL-" + System.nanoTime();
		String id = insertarDatafono("CAJA 4", placa, 1);
		abrir();
		Ventanas.clic(ventana, "Editar");
		assertEquals("Debe Seleccionar algún Datáfono para editar ", Ventanas.ultimoMensaje());
		seleccionarFila(0);
		Ventanas.clic(ventana, "Editar");
		// Editar copies the selected row into the form, including the id field the save uses.
		assertEquals(id, Ventanas.<JTextField>campo(ventana, "txtIdDatafono").getText());
		assertEquals(placa, Ventanas.<JTextField>campo(ventana, "txtPlaca").getText());
		Ventanas.enEventos(() -> {
			Ventanas.<JTextField>campo(ventana, "txtNombre").setText("CAJA 4B");
			// The unchecked box is stored as 'N' together with the case number; this is the case
			// that is expected to send the damage mail.
			Ventanas.<JCheckBox>campo(ventana, "cheBoxFuncional").setSelected(false);
			Ventanas.<JTextField>campo(ventana, "txtReporteDano").setText("CASO-777");
		});
		// Zero when the mail file does not exist yet; later messages start at this index.
		int antes = CORREOS.toFile().exists() ? Files.readAllLines(CORREOS, StandardCharsets.UTF_8).size() : 0;
		Ventanas.clic(ventana, "Grabar Edicion");
		assertEquals("Se ha editado correctamente el registro ", Ventanas.ultimoMensaje());
		assertEquals(Arrays.asList("CAJA 4B", "N", "CASO-777"),
				Arrays.asList(BaseDatos.consultar("select nombre, funcional, reporte_dano from datafono where iddatafono = ?", id).get(0)));

		JSONObject correo = null;
		List<String> lineas = Files.readAllLines(CORREOS, StandardCharsets.UTF_8);
		// Only lines appended by the save are parsed; if several mention the placa, the last one
		// is kept.
		for (String linea : lineas.subList(antes, lineas.size())) {
			JSONObject temp = (JSONObject) new JSONParser().parse(linea);
			if (String.valueOf(temp.get("html")).contains(placa)) {
				correo = temp;
			}
		}
		assertTrue("no llegó el correo de daño", correo != null);
		// The subject begins with the store name followed by the fixed damage title.
		assertTrue(String.valueOf(correo.get("subject")).startsWith(BaseDatos.valor("select nombre from tienda") + " :  DAÑO DATAFONO"));
		String cuerpo = String.valueOf(correo.get("html"));
		assertTrue(cuerpo, cuerpo.contains(placa + " CAJA 4B con el número de caso CASO-777"));
		// The sender comes from parametros variable CUENTACORREOREPPOS.
		assertEquals(BaseDatos.valor("select valortexto from parametros where variable = 'CUENTACORREOREPPOS'"), correo.get("from"));
		assertEquals(Arrays.asList("jefe@localhost", "soporte@localhost"), correo.get("to"));
	}

	@Test
	public void eliminarSoloTrasConfirmar() {
		insertarDatafono("CAJA 5", "PL-005", 1);
		abrir();
		seleccionarFila(0);
		// The queued NO answers the confirmation that the first Eliminar click raises.
		Ventanas.responder(JOptionPane.NO_OPTION);
		Ventanas.clic(ventana, "Eliminar");
		// The last message is the confirmation prompt naming the terminal, and the row survives
		// the NO answer.
		assertEquals("Esta seguro que se desea eliminar el DATAFONO CAJA 5", Ventanas.ultimoMensaje());
		assertEquals("1", BaseDatos.valor("select count(*) from datafono"));
		seleccionarFila(0);
		// The second click is not answered with NO, so the delete goes ahead and the table is
		// reloaded empty.
		Ventanas.clic(ventana, "Eliminar");
		assertEquals("0", BaseDatos.valor("select count(*) from datafono"));
		assertEquals(0, tabla().getRowCount());
	}

	@Test
	public void reporteTransaccionesPorDatafonoDeLaFechaDelSistema() {
		// The report covers the opening date from fecha_sistema.
		String fecha = BaseDatos.valor("select fecha_apertura from fecha_sistema");
		String id1 = insertarDatafono("CAJA 6", "PL-006", 1);
		String id2 = insertarDatafono("CAJA 7", "PL-007", 1);
		BaseDatos.ejecutar("delete from pedido where iddatafono in (?, ?)", id1, id2);
		// CAJA 6 gets 10000 and 25500 on that date plus 9000 the day before; the expected row
		// shows 2 orders totalling 35.500, so the earlier day is excluded.
		BaseDatos.ejecutar("insert into pedido (fecha, valor, iddatafono) values (?, 10000, ?), (?, 25500, ?), (? - interval 1 day, 9000, ?)",
				fecha, id1, fecha, id1, fecha, id1);
		abrir();
		List<List<Object>> filas = new ArrayList<List<Object>>();
		// The handler is registered before the click that opens the report; it copies every row
		// and then disposes the window.
		Ventanas.alAbrir(VentPedReportes.class, w -> {
			TableModel modelo = Ventanas.<JTable>campo(w, "jTableReporte").getModel();
			for (int i = 0; i < modelo.getRowCount(); i++) {
				filas.add(fila(modelo, i));
			}
			Ventanas.enEventos(() -> w.dispose());
		});
		Ventanas.clic(ventana, "REPORTE TRANSACCIONES POR DATÁFONOS");
		// CAJA 7 has no orders yet is still listed, with 0 orders and total 0.
		assertEquals(Arrays.asList(Arrays.asList("CAJA 6", "2", "35.500"), Arrays.asList("CAJA 7", "0", "0")), filas);
	}

	/**
	 * Reads every column of one row into a list, so it can be compared with Arrays.asList.
	 */
	private static List<Object> fila(TableModel modelo, int fila) {
		List<Object> valores = new ArrayList<Object>();
		for (int c = 0; c < modelo.getColumnCount(); c++) {
			valores.add(modelo.getValueAt(fila, c));
		}
		return valores;
	}
}
