/*
 * List model of plain strings that starts empty; DefaultListModel supplies all of its behaviour.
 */
package quaveMex;

import javax.swing.DefaultListModel;

/**
 * Modelo de lista con los textos de los estados que muestran las ventanas de seguimiento.
 */
public class EstadoListModel extends DefaultListModel<String> {

	public EstadoListModel() {
		super();
	}

}
