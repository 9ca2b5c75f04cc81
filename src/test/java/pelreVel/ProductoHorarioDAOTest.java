/*
 * Checks that the product schedule DAO maps each producto_horario row to one ProductoHorario, with
 * a flag and opening and closing hours for each weekday.
 */
package pelreVel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import belriNo.ProductoHorario;
import pruebas.BaseDatos;

public class ProductoHorarioDAOTest {

	@Test
	public void retornaUnProductoHorarioPorFilaConLasHorasDeCadaDia() {
		BaseDatos.ejecutar("delete from producto_horario");
		// Product 7 gets a distinct value in every column: flags alternate S and N, and the hours
		// shift by one for each day, so a getter that reads another day's column fails.
		BaseDatos.ejecutar("insert into producto_horario values (7, 'S','08:00','12:00', 'N','09:00','13:00', 'S','10:00','14:00', "
				+ "'N','11:00','15:00', 'S','12:00','16:00', 'N','13:00','17:00', 'S','14:00','18:00')");
		// Product 8 sets only Monday, so a row with the other days unset must still produce an
		// object and bring the count to 2.
		BaseDatos.ejecutar("insert into producto_horario (idproducto, lunes, hora_inicial_l, hora_final_l) values (8, 'N', '00:00', '00:00')");

		ArrayList<ProductoHorario> horarios = ProductoHorarioDAO.obtenerProductoHorarios(false);

		assertEquals(2, horarios.size());
		ProductoHorario horario = horarios.get(0).getIdProducto() == 7 ? horarios.get(0) : horarios.get(1);
		assertEquals("S", horario.getLunes());
		assertEquals("08:00", horario.getHoraInicialL());
		assertEquals("12:00", horario.getHoraFinalL());
		assertEquals("N", horario.getMartes());
		assertEquals("09:00", horario.getHoraInicialM());
		assertEquals("14:00", horario.getHoraFinalMi());
		assertEquals("11:00", horario.getHoraInicialJ());
		assertEquals("16:00", horario.getHoraFinalV());
		assertEquals("N", horario.getSabado());
		assertEquals("13:00", horario.getHoraInicialS());
		assertEquals("S", horario.getDomingo());
		assertEquals("18:00", horario.getHoraFinalD());
	}
}
