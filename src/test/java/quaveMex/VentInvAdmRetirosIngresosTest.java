/*
 * Tests the window that lists inventory withdrawals or intakes by date range and store. Rows are
 * dated relative to the system date, the start date is moved through the private date chooser, and
 * detail windows are read by a handler that closes them.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class VentInvAdmRetirosIngresosTest {

	private VentInvAdmRetirosIngresos ventana;
	private JTable tabla;

	@Before
	public void preparar() {
		VentInvIngresarPreRetiroTest.prepararInventario();
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> ventana.dispose());
	}

	private void abrir(boolean esRetiro) {
		Ventanas.enEventos(() -> ventana = new VentInvAdmRetirosIngresos(null, true, esRetiro));
		tabla = Ventanas.campo(ventana, "jTableRetiros");
	}

	/** Corre la fecha desde dias días atrás, elige la tienda de ese índice (-1 TODAS) y consulta; retorna los ids. */
	private List<Object> consultar(int dias, int tienda) {
		Ventanas.enEventos(() -> {
			JDateChooser desde = Ventanas.campo(ventana, "dateChooserFechaDesde");
			// Moves the start date back by whole days; 86400000 ms is one day, so dias 3 starts
			// three days earlier.
			desde.setDate(new Date(desde.getDate().getTime() - dias * 86400000L));
			JComboBox<?> tiendas = Ventanas.campo(ventana, "comboBoxTienda");
			tiendas.setSelectedIndex(tienda < 0 ? tiendas.getItemCount() - 1 : tienda);
		});
		Ventanas.clic(ventana, "CONSULTAR");
		List<Object> ids = new ArrayList<Object>();
		for (List<Object> fila : VentInvIngresarPreRetiroTest.filas(tabla)) {
			ids.add(fila.get(0));
		}
		return ids;
	}

	/** Abre el detalle de la fila y retorna las filas que mostró. */
	private List<List<Object>> verDetalle(int fila, String boton) {
		List<List<Object>> detalle = new ArrayList<List<Object>>();
		// Registered before the click, because the detail dialog is modal and the click returns
		// only after the handler disposes it.
		Ventanas.alAbrir(VentInvVisualizarRetIng.class, w -> {
			detalle.addAll(VentInvIngresarPreRetiroTest.filas(Ventanas.campo(w, "jTableItems")));
			Ventanas.enEventos(() -> w.dispose());
		});
		Ventanas.enEventos(() -> tabla.setRowSelectionInterval(fila, fila));
		Ventanas.clic(ventana, boton);
		return detalle;
	}

	@Test
	public void consultarRetirosYIngresosPorFechasYTiendaYVerDetalle() {
		// Withdrawals 7, 8 and 17 are dated on the system date, one day back and ten days back.
		// Only 7 goes to store 1; the others go to store 2.
		BaseDatos.ejecutar("insert into retiro_inventario (idretiro, fecha_sistema, observacion, destino, idtienda, usuario) select 7 + d, fecha_apertura - interval d day, "
				+ "'obs', if(d = 0, 'TIENDA PRINCIPAL', 'TIENDA NORTE'), if(d = 0, 1, 2), 'BODEGUERO' from fecha_sistema, (select 0 d union select 1 union select 10) dias");
		BaseDatos.ejecutar("insert into retiro_inventario_detalle values (8, 101, 3, 12000), (8, 102, 1.5, 3000)");
		BaseDatos.ejecutar("insert into ingreso_inventario (idingreso, fecha_sistema, observacion, usuario) select 4 + d, fecha_apertura - interval d day, "
				+ "concat('compra ', d), 'BODEGUERO' from fecha_sistema, (select 0 d union select 3) dias");
		BaseDatos.ejecutar("insert into ingreso_inventario_detalle values (7, 103, 6, 8000)");
		abrir(true);
		// When the window opens, only withdrawal 7, dated on the system date, is listed.
		assertEquals(1, tabla.getRowCount());
		// One day back with the store at index 1 leaves only 8; withdrawal 17 stays outside the
		// range.
		assertEquals(Arrays.asList("8"), consultar(1, 1));
		assertEquals(Arrays.asList("obs", "TIENDA NORTE", "2", "BODEGUERO", "S"), VentInvIngresarPreRetiroTest.filas(tabla).get(0).subList(3, 8));
		// dias 0 keeps the start date already moved, so with all stores both 7 and 8 are listed.
		assertEquals(Arrays.asList("7", "8"), consultar(0, -1));
		Ventanas.clic(ventana, "VER DETALLE DEL RETIRO");
		assertEquals("No se ha seleccionado ningún Pre-Retiro para descartar", Ventanas.ultimoMensaje());
		// Row 1 is withdrawal 8, whose two items show the name and unit from item_inventario.
		assertEquals(Arrays.asList(Arrays.asList("102", "HARINA", "KG", "1.5", "3000"), Arrays.asList("101", "QUESO", "KG", "3", "12000")),
				verDetalle(1, "VER DETALLE DEL RETIRO"));
		cerrar();

		abrir(false);
		assertEquals(1, tabla.getRowCount());
		// Going three days back brings in intake 7, dated three days before the system date, after
		// intake 4.
		assertEquals(Arrays.asList("4", "7"), consultar(3, 0));
		assertEquals(Arrays.asList("compra 3", "BODEGUERO"), VentInvIngresarPreRetiroTest.filas(tabla).get(1).subList(3, 5));
		assertEquals(Arrays.asList(Arrays.asList("103", "SALSA", "LT", "6", "8000")), verDetalle(1, "VER DETALLE DEL INGRESO"));
	}
}
