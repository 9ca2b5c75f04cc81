/*
 * Checks that repopulating the electronic kitchen queue for one day rebuilds that day's queue from
 * the orders table and leaves other days alone.
 */
package miviTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pruebas.BaseDatos;

public class PedidoCtrlTest {

	@Test
	public void repoblarReemplazaLaColaDeLaFecha() {
		String fecha = "2030-01-10";
		BaseDatos.ejecutar("delete from comanda_electronica");
		BaseDatos.ejecutar("delete from pedido where fecha in ('2030-01-10', '2030-01-09')");
		// Two orders on the tested day and one on the day before. The queue starts with one old
		// entry for each day.
		BaseDatos.ejecutar("insert into pedido (fecha, tipo, estado, direccion) values (?, 'DOMICILIO', 'EN HORNO', 'CALLE 1'), (?, 'MESA', 'TOMADO', ''), ('2030-01-09', 'MESA', 'ENTREGADO', '')", fecha, fecha);
		BaseDatos.ejecutar("insert into comanda_electronica (idpedido, fecha) values (999999, ?), (999998, '2030-01-09')", fecha);

		assertTrue(new PedidoCtrl(false).repoblarPedidosComandaElectronica(fecha));

		List<String[]> cola = BaseDatos.consultar("select c.idpedido, c.tipo, c.direccion from comanda_electronica c where c.fecha = ? order by c.idcomanda", fecha);
		List<String[]> pedidos = BaseDatos.consultar("select idpedido, tipo, direccion from pedido where fecha = ? order by idpedido", fecha);
		assertEquals(2, cola.size());
		// Queue rows in idcomanda order must match the orders in idpedido order on id, type and
		// address, so the old 999999 entry must be gone.
		for (int i = 0; i < 2; i++) {
			assertEquals(String.join("|", pedidos.get(i)), String.join("|", cola.get(i)));
		}
		// The other day's entry survives.
		assertEquals("999998", BaseDatos.valor("select idpedido from comanda_electronica where fecha = '2030-01-09'"));
	}
}
