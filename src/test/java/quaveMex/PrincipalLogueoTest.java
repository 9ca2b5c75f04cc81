/*
 * Tests the login window with a cashier user recreated before each test with one access option.
 * The window is driven on the event thread, and its private text fields are filled by reflection.
 */
package quaveMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pruebas.BaseDatos;
import pruebas.Ventanas;

public class PrincipalLogueoTest {

	private PrincipalLogueo logueo;

	@Before
	public void preparar() {
		Ventanas.iniciar();
		// Access rows are deleted first because they refer to the user by id; then the user is
		// inserted again with access SEG_009.
		BaseDatos.ejecutar("delete from usuario_acceso where idusuario in (select idusuario from usuario where identificacion = 'cajero1')");
		BaseDatos.ejecutar("delete from usuario where identificacion = 'cajero1'");
		BaseDatos.ejecutar("insert into usuario (identificacion, password, nombre_largo) values ('cajero1', 'clave1', 'CAJERO UNO')");
		BaseDatos.ejecutar("insert into usuario_acceso select idusuario, 'SEG_009' from usuario where identificacion = 'cajero1'");
		// Clears the session id so that the failed-login test can check it stays at 0.
		Sesion.setIdUsuario(0);
		Ventanas.enEventos(() -> logueo = new PrincipalLogueo());
	}

	@After
	public void cerrar() {
		Ventanas.enEventos(() -> {
			logueo.dispose();
			// menu is null after a failed login, so it is disposed only when it was created.
			if (logueo.menu != null) {
				logueo.menu.dispose();
			}
		});
	}

	private void ingresar(String usuario, String clave) {
		Ventanas.enEventos(() -> {
			logueo.setVisible(true);
			Ventanas.<JTextField>campo(logueo, "txtUsuario").setText(usuario);
			Ventanas.<JPasswordField>campo(logueo, "txtClave").setText(clave);
		});
		// The click runs on the event thread and returns after the handler, including any message
		// pane the watcher answers.
		Ventanas.clic(logueo, "INGRESAR");
	}

	@Test
	public void ingresoCorrectoLlenaSesionYAbreMenu() {
		ingresar("cajero1", "clave1");
		assertEquals("cajero1", Sesion.getUsuario());
		assertEquals(BaseDatos.valor("select idusuario from usuario where identificacion = 'cajero1'"), String.valueOf(Sesion.getIdUsuario()));
		assertEquals("CAJERO UNO", Sesion.getNombreLargo());
		assertTrue(Sesion.getAccesosOpcion().contains("SEG_009"));
		assertEquals("POS", Sesion.getSistema());
		// A successful login hides the login window and shows the menu.
		assertTrue(logueo.menu.isShowing());
		assertFalse(logueo.isShowing());
	}

	@Test
	public void claveErradaSeRechaza() {
		ingresar("cajero1", "otra");
		assertEquals("Usuario o clave incorrectos.", Ventanas.ultimoMensaje());
		assertEquals(0, Sesion.getIdUsuario());
		assertNull(logueo.menu);
	}
}
