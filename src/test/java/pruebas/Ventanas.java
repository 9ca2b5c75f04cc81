/*
 * Drives Swing dialogs from tests through one daemon thread that scans the showing windows every
 * 50 ms. Option panes are answered with queued replies, or a default, and their messages are
 * recorded. A window whose exact class has a registered action gets that action on a new thread. A
 * test calls iniciar first and queues replies or registers actions before the click that opens the
 * dialog. Each pane or window is handled once, tracked by identity.
 */
package pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Ayudas para manejar las ventanas Swing en las pruebas: cierra los JOptionPane guardando sus
 * mensajes, atiende las ventanas modales que se abren y hace clic en botones por su texto.
 */
public class Ventanas {

	public static final List<String> mensajes = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Replies are consumed in order, one per option pane, until iniciar clears them.
	 */
	private static final LinkedList<Object> respuestas = new LinkedList<Object>();
	private static final Map<Class<?>, Consumer<Window>> manejadores = Collections.synchronizedMap(new java.util.HashMap<Class<?>, Consumer<Window>>());
	/**
	 * Identity set of the panes and windows already handled, so the repeated scan neither answers
	 * nor launches twice. It is never cleared.
	 */
	private static final Set<Object> atendidos = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	private static Thread vigilante;

	/** Pone el locale del programa y arranca el vigilante de diálogos. */
	public static synchronized void iniciar()
	{
		Locale.setDefault(new Locale("es", "CO"));
		mensajes.clear();
		respuestas.clear();
		manejadores.clear();
		// State is reset on every call, but the watcher thread starts only once per JVM.
		if (vigilante != null) {
			return;
		}
		vigilante = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(50);
					for (Window ventana : Window.getWindows()) {
						if (ventana.isShowing()) {
							atender(ventana);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "vigilante-dialogos");
		vigilante.setDaemon(true);
		vigilante.start();
	}

	/** La próxima confirmación o entrada se responde con este valor (Integer o String). */
	public static void responder(Object respuesta)
	{
		synchronized (respuestas) {
			respuestas.add(respuesta);
		}
	}

	/** Cuando se muestre una ventana de esa clase, se ejecuta la acción en otro hilo. */
	public static void alAbrir(Class<? extends Window> clase, Consumer<Window> accion)
	{
		manejadores.put(clase, accion);
	}

	private static void atender(Window ventana)
	{
		JOptionPane panel = buscar(ventana, JOptionPane.class);
		if (panel != null) {
			if (!atendidos.add(panel)) {
				return;
			}
			mensajes.add(String.valueOf(panel.getMessage()));
			Object respuesta;
			synchronized (respuestas) {
				// With no queued reply the value is null, which becomes YES_OPTION for
				// confirmations or an empty string for input.
				respuesta = respuestas.isEmpty() ? null : respuestas.removeFirst();
			}
			final Object valor = respuesta;
			SwingUtilities.invokeLater(() -> {
				if (panel.getWantsInput()) {
					panel.setInputValue(valor == null ? "" : valor);
					panel.setValue(JOptionPane.OK_OPTION);
				} else {
					// A queued String is used as the value itself, which matches panes whose
					// buttons are text options such as Cancelar.
					panel.setValue(valor == null ? JOptionPane.YES_OPTION : valor);
				}
			});
			return;
		}
		// Handlers match the exact runtime class, not subclasses. The action runs off the event
		// thread so that it can block on enEventos or wait for other windows.
		Consumer<Window> accion = manejadores.get(ventana.getClass());
		if (accion != null && atendidos.add(ventana)) {
			new Thread(() -> accion.accept(ventana), "manejador-" + ventana.getClass().getSimpleName()).start();
		}
	}

	/** El último mensaje mostrado, o "" si no hubo ninguno. */
	public static String ultimoMensaje()
	{
		synchronized (mensajes) {
			return mensajes.isEmpty() ? "" : mensajes.get(mensajes.size() - 1);
		}
	}

	/** Hace clic en el botón con ese texto, en el hilo de eventos; espera a que termine. */
	public static void clic(Container contenedor, String texto)
	{
		AbstractButton boton = boton(contenedor, texto);
		if (boton == null) {
			throw new AssertionError("No hay botón " + texto);
		}
		// If the click opens a modal dialog, invokeAndWait returns only after that dialog closes,
		// so the dialog must be handled by the watcher.
		enEventos(() -> boton.doClick(0));
	}

	public static AbstractButton boton(Container contenedor, String texto)
	{
		for (AbstractButton boton : todos(contenedor, AbstractButton.class)) {
			if (texto.equals(boton.getText())) {
				return boton;
			}
		}
		return null;
	}

	/** Ejecuta en el hilo de eventos y espera. */
	public static void enEventos(Runnable accion)
	{
		try {
			// invokeAndWait throws when called on the event thread itself, so the action runs
			// inline there.
			if (SwingUtilities.isEventDispatchThread()) {
				accion.run();
			} else {
				SwingUtilities.invokeAndWait(accion);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Espera hasta 10 s a que haya una ventana visible de esa clase. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T esperarVentana(Class<T> clase)
	{
		// 200 tries of 50 ms give the 10 s limit; an interrupt stops the wait early and the call
		// fails.
		for (int i = 0; i < 200; i++) {
			for (Window ventana : Window.getWindows()) {
				if (clase.isInstance(ventana) && ventana.isShowing()) {
					return (T) ventana;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("No se mostró " + clase.getSimpleName());
	}

	/** Lee un campo (también privado) del objeto. */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object objeto, String nombre)
	{
		Class<?> clase = objeto.getClass();
		// Walks up the superclasses, so fields declared in a parent class are found too.
		while (clase != null) {
			try {
				Field campo = clase.getDeclaredField(nombre);
				campo.setAccessible(true);
				return (T) campo.get(objeto);
			} catch (NoSuchFieldException e) {
				clase = clase.getSuperclass();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("No hay campo " + nombre);
	}

	public static <T> List<T> todos(Component raiz, Class<T> clase)
	{
		List<T> encontrados = new ArrayList<T>();
		// Depth-first with the parent before its children, so buscar returns the first match in
		// component order.
		if (clase.isInstance(raiz)) {
			encontrados.add(clase.cast(raiz));
		}
		if (raiz instanceof Container) {
			for (Component hijo : ((Container) raiz).getComponents()) {
				encontrados.addAll(todos(hijo, clase));
			}
		}
		return encontrados;
	}

	public static <T> T buscar(Component raiz, Class<T> clase)
	{
		List<T> encontrados = todos(raiz, clase);
		return encontrados.isEmpty() ? null : encontrados.get(0);
	}
}
