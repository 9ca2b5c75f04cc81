/*
 * Exercises CrudFirebase against a Firestore emulator and reads each write back with the SDK.
 * Every test starts from empty Pedido and Domiciliario collections and an empty log_pos_firebase
 * table, so assertions can count documents and read the single log row.
 */
package dravaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import com.google.cloud.firestore.DocumentSnapshot;
import com.google.cloud.firestore.Firestore;
import com.google.cloud.firestore.QueryDocumentSnapshot;

import pruebas.BaseDatos;

/**
 * Escribe en el emulador de Firestore que arranca scripts/servicios.sh (FIRESTORE_EMULATOR_HOST) y lee
 * lo escrito con el SDK.
 */
public class CrudFirebaseTest {

	private Firestore db;

	/**
	 * Runs before each test. Waiting on every delete's get() makes the cleanup finish before the
	 * test writes.
	 */
	@Before
	public void preparar() throws Exception {
		// ActualizarFirebase usa el cliente que dejó conectar.
		db = CrudFirebase.db = CrudFirebase.conectar();
		for (String coleccion : new String[] { "Pedido", "Domiciliario" }) {
			for (QueryDocumentSnapshot doc : db.collection(coleccion).get().get().getDocuments()) {
				doc.getReference().delete().get();
			}
		}
		BaseDatos.ejecutar("delete from log_pos_firebase");
	}

	private DocumentSnapshot leer(String coleccion, String id) throws Exception {
		return db.collection(coleccion).document(id).get().get();
	}

	/**
	 * Writes one order through the long main overload with fixed client data, courier code 77,
	 * latitude 6.25 and time 40; only the order id and the store id vary.
	 */
	private static void pedido(String idPedido, int idTienda) throws Exception {
		CrudFirebase.main(new String[0], idPedido, "CALLE 10 # 20-30", "CLIENTE UNO", "5550000", "NORTE", "PISO 2", "77",
				6.25, -75.5, idTienda, 1, "2024-05-01", "20:30", 40);
	}

	@Test
	public void pedidoSeGuardaConLlavePedidoTienda() throws Exception {
		pedido("120", 3);
		// The document id joins order and store with a dash: order 120 in store 3 is 120-3, so
		// equal order numbers in different stores do not collide.
		DocumentSnapshot doc = leer("Pedido", "120-3");
		assertTrue(doc.exists());
		assertEquals(120L, (long) doc.getLong("id_pedido"));
		assertEquals(3L, (long) doc.getLong("id_tienda"));
		assertEquals("CLIENTE UNO", doc.getString("nombre_cliente"));
		assertEquals("77", doc.getString("codigo_domiciliario"));
		assertEquals(6.25, doc.getDouble("latitud"), 0);
		assertEquals(40L, (long) doc.getLong("tiempopedido"));
	}

	@Test
	public void domiciliarioSeGuardaPorCodigoYSeFijanSusEntregados() throws Exception {
		CrudFirebase.insertarDomiciliarioFirebase("77", "DOMICILIARIO UNO", 3);
		CrudFirebase.insertarCalcularEntregados("77", 5);
		CrudFirebase.insertarCalcularEntregados("77", 2);
		DocumentSnapshot doc = leer("Domiciliario", "77");
		assertEquals("77", doc.getString("id"));
		assertEquals("DOMICILIARIO UNO", doc.getString("nombre"));
		// The second call replaces the count instead of adding to it: 5 then 2 leaves 2, not 7.
		assertEquals(2L, (long) doc.getLong("entregados"));
	}

	@Test
	public void eliminarPedidoBorraSoloEsePedido() throws Exception {
		pedido("120", 3);
		pedido("121", 3);
		assertTrue(CrudFirebase.eliminarPedido(120, 3));
		assertFalse(leer("Pedido", "120-3").exists());
		assertTrue(leer("Pedido", "121-3").exists());
	}

	@Test
	public void mainDepuraTodosLosPedidos() throws Exception {
		// Twelve orders in store 1, then the one-argument main, which must remove every order and
		// leave the courier document in place.
		for (int i = 1; i <= 12; i++) {
			pedido(String.valueOf(i), 1);
		}
		CrudFirebase.insertarDomiciliarioFirebase("77", "DOMICILIARIO UNO", 1);
		CrudFirebase.main(new String[0]);
		assertEquals(0, db.collection("Pedido").get().get().size());
		assertTrue(leer("Domiciliario", "77").exists());
	}

	@Test
	public void actualizarDocumentoInexistenteFallaYQuedaEnElLog() throws Exception {
		// Updating a missing document returns false, creates nothing, and writes a log row whose
		// text carries the NOT_FOUND status.
		assertFalse(CrudFirebase.ActualizarFirebase("Domiciliario", "999", Collections.<String, Object>singletonMap("nombre", "X")));
		assertFalse(leer("Domiciliario", "999").exists());
		String mensaje = BaseDatos.valor("select mensaje from log_pos_firebase");
		assertTrue(mensaje, mensaje.startsWith("ERROR ACTUALIZANDO PEDIDO :"));
		assertTrue(mensaje, mensaje.contains("NOT_FOUND"));
	}
}
